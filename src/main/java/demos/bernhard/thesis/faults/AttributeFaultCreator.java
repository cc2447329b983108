package demos.bernhard.thesis.faults;

import dsd.elements.Attribute;
import dsd.records.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * This abstract FaultCreator can be used to create faults on the given attribute. The fault itself is determined by subclasses.
 * 
 */

public abstract class AttributeFaultCreator<T> extends FaultCreator {

	public final String attributename;

	public AttributeFaultCreator(String attributename) {
		this.attributename = attributename;
	}

	/**
	 * Copies every field into a new record; only the field whose label equals attributename
	 * exactly (case-sensitive) passes through createFault(T). The cast is unchecked, so a type
	 * mismatch surfaces as a ClassCastException in the subclass.
	 */
	@Override
	public List<Record> createFault(Record r) {
		// The copy is tagged with this creator's concept field, not with the source record's
		// concept.
		Record f = new Record(concept);
		for (Attribute a : r.getFields()) {
			Object value = a.getLabel().equals(attributename) ? createFault((T) r.getField(a)) : r.getField(a);
			f.addValue(a, value);
		}
			List<Record> result = new ArrayList<>();
			result.add(f);
			return result;
	}

	/**
	 * is executed by createFault(Record r) on the corresponding attribute
	 * @param originalValue
	 * @return
	 */
	public abstract T createFault(T originalValue);

}
