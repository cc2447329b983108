package util.distances;

import dsd.records.Record;

public class EqualRecordDistance extends Distance<Record> {

	@Override
	/**
	 * Non-Metric distance: equality checking of the two elements (based on their string representation).
	 */
	public Double apply(Record r1, Record r2) {
		// Only 0 or 1; records count as equal exactly when their toString output matches.
		return r1.toString().equals(r2.toString()) ? 0.0 : 1.0;
	}

}
