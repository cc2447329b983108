package util.distances;

import dsd.elements.Attribute;
import dsd.records.Record;

public class NumericalRecordDistance extends SingleAttributeRecordDistance{

	Distance<Double> distance;
	public NumericalRecordDistance(Attribute attribute, Distance<Double> distance) {
		super(attribute);
		this.distance = distance;
	}

	@Override
	/**
	 * calculate the distance based on the distance of the given numeric attribute.
	 * <br>Requires the corresponding attribute value of each record to be an instance of Number or class String.
	 * <br> The string type is also numeric, but requires a numeric string to hold a value of this distance's attribute.
	 * Otherwise an illegal argument exception will be thrown by the distance.
	 */
	public Double apply(Record r1, Record r2) {
		Object v1 = r1.getField(attribute);
		Object v2 = r2.getField(attribute);
		// Two Numbers are compared as doubles. Two Strings are parsed with Double.valueOf, which
		// throws NumberFormatException, an IllegalArgumentException, for non-numeric text. A mixed
		// pair falls through to the exception. A null field value throws NullPointerException at
		// getClass.
		if(Number.class.isAssignableFrom(v1.getClass()) && Number.class.isAssignableFrom(v2.getClass()))
			return distance.apply(((Number)v1).doubleValue(), ((Number)v2).doubleValue());
		else if(v1 instanceof String && v2 instanceof String) {
			double d1 = Double.valueOf(v1.toString());
			double d2 = Double.valueOf(v2.toString());
			return distance.apply(d1, d2);
		}
		else
			throw new IllegalArgumentException("No numerical attribute distance calculation possible for non-numeric values.");
	}

}
