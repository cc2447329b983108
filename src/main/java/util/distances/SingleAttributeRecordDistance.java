/*
 * Base for record distances that compare two records on a single attribute kept for subclasses.
 */
package util.distances;

import dsd.elements.Attribute;
import dsd.records.Record;

public abstract class SingleAttributeRecordDistance extends Distance<Record> {

	protected Attribute attribute;

	public SingleAttributeRecordDistance(Attribute attribute) {
		this.attribute = attribute;
	}
}
