package util.distances;

import dsd.elements.Attribute;

public class DSDAttributeDistance extends Distance<Attribute> implements Similarity<Attribute>{
	private Distance<String> stringDistance;
	private double stringMaxDistance;
	
	/**
	 * 
	 * @param stringDistance the implementation of string distance to be used in this distance measurement
	 * @param stringMaxDistance the maximum distance between two attribute labels that would still count them as the same
	 */
	public DSDAttributeDistance(Distance<String> stringDistance, double stringMaxDistance) {
		this.stringDistance = stringDistance;
		this.stringMaxDistance = stringMaxDistance; 
	}
	
	/**
	 * calculates a distance value between <code>a1</code> and <code>a2</code>
	 * <br> <code>dist(a1, a2) =
	 * 		0											if a1 = a2											</code>
	 * <br> <code>1 											if dataType(a1) and dataType(a2) are unrelated and neither is String	</code>
	 * <br> <code>1 - ( dataTypeSim(a1, a2) + atIncSim(a1, a2) + nullSim(a1, a2)	</code>
	 * <br> <code> 	+ uniqueSim(a1, a2) + stringSim(a1, a2)) / 5 				</code>
	 */
	@Override
	public Double apply(Attribute a1, Attribute a2) {
		// Equal attributes return 0 before any field is read.
		if(a1.equals(a2))
			return 0.0;
		
		// Five criteria each add up to 1 to intersect: data type, auto-increment, nullable, unique
		// and label.
		double intersect = 0.0;
		double union = 5.0;
		
		Class<?> c1 = a1.getDataType();
		Class<?> c2 = a2.getDataType();
		// A subtype relation counts half. Unrelated types end comparison with 1 unless one side is
		// String.
		if(c1.equals(c2))
			intersect += 1.0;
		else if (c1.isAssignableFrom(c2) || c2.isAssignableFrom(c1))
			intersect += 0.5;
		else if (!c1.equals(String.class) && !c2.equals(String.class))	//everything has a string representation
			return 1.0;
		
		intersect += a1.isAutoIncrement() == a2.isAutoIncrement() ? 1 : 0;
		
		intersect += a1.isNullable() == a2.isNullable() ? 1 : 0;
		
		intersect += a1.isUnique() == a2.isUnique() ? 1 : 0;
		
		double stringVal = stringDistance.apply(a1.getLabel(), a2.getLabel());
		// Labels count as the same only when strictly below the threshold. Example: same type and
		// flags, labels too far apart: 1 - 4/5 = 0.2.
		if(stringVal < stringMaxDistance) {
			intersect += 1.0;
		}
		
		return 1.0 - intersect/union;
	}

	@Override
	public double getSimilarity(Attribute o1, Attribute o2) {
		return 1.0 - apply(o1, o2);
	}

	@Override
	public String getParameterSettings() {
		StringBuilder sb = new StringBuilder();
		sb.append("StringDist: ");
		sb.append(stringDistance.getClass().getCanonicalName());
		sb.append(", t_sd: ");
		sb.append(this.stringMaxDistance);
		return sb.toString();
	}
}
