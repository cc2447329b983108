/*
 * Compares two records by reading one attribute from each and passing both values to a wrapped
 * string distance.
 */
package util.distances;

import dsd.elements.Attribute;
import dsd.records.Record;

public class StringRecordDistance extends SingleAttributeRecordDistance {

	private Distance<String> distance;

	public StringRecordDistance(Attribute attribute, Distance<String> distance) {
		super(attribute);
		this.distance = distance;
	}

	@Override
	public Double apply(Record r1, Record r2) {
		Object v1 = r1.getField(attribute);
		Object v2 = r2.getField(attribute);

		// Null values are passed on to the wrapped distance, while any non-null value that is not
		// a String throws IllegalArgumentException.
		if ((v1 != null && !(v1 instanceof String)) || (v2 != null && !(v2 instanceof String))) {
			throw new IllegalArgumentException("No string attribute distance calculation possible for non-string values.");
		}
		return distance.apply((String) v1, (String) v2);
	}
}
