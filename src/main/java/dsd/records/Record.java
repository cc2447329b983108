package dsd.records;

import dsd.elements.Attribute;
import dsd.elements.Concept;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The values of one realization of a concept, keyed by attribute. Equality is identity: two
 * records with equal values are two duplicates.
 */
public class Record {

	/** The concept the record was read from; may be null. */
	public Concept assignedFrom;

	private final Map<Attribute, Object> fields = new LinkedHashMap<>();

	public Record(Concept assignedFrom) {
		this.assignedFrom = assignedFrom;
	}

	public void addValue(Attribute a, Object value) {
		fields.put(a, value);
	}

	public Object getField(Attribute a) {
		return fields.get(a);
	}

	/** The value of the record's own field with this label; null if there is none. */
	public Object getField(String label) {
		for (Map.Entry<Attribute, Object> e : fields.entrySet())
			if (e.getKey().getLabel().equals(label))
				return e.getValue();
		return null;
	}

	/** The record's attributes, in insertion order. */
	public Set<Attribute> getFields() {
		return fields.keySet();
	}

	/** The field values only, in insertion order: equal values give equal text. */
	@Override
	public String toString() {
		return fields.values().toString();
	}
}
