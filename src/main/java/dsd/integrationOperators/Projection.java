/*
 * Maps each input record lazily to a new record that holds only the chosen attributes, and takes
 * its record count from its input.
 */
package dsd.integrationOperators;

import dsd.elements.Attribute;
import dsd.records.Record;

import java.util.List;
import java.util.stream.StreamSupport;

import util.AttributeSet;

/**
 * Keeps the given attributes of its input, in the given order; duplicates stay.
 */
public class Projection extends Operator {

	private final Operator from;
	private final AttributeSet attributes = new AttributeSet();

	public Projection(Operator from, List<Attribute> attributes) {
		this.from = from;
		// The parameter shadows the field, so this.attributes is the target; the order given is
		// the output order.
		attributes.forEach(this.attributes::add);
	}

	public Operator getFrom() {
		return from;
	}

	@Override
	public Iterable<Record> getRecords() {
		return () -> StreamSupport.stream(from.getRecords().spliterator(), false).map(r -> {
			// Projected records have no concept; values are copied under the same attribute
			// objects.
			Record p = new Record(null);
			for (Attribute a : attributes)
				p.addValue(a, r.getField(a));
			return p;
		}).iterator();
	}

	@Override
	public int getNrRecords() {
		// One output record per input record, so the count is the input's count.
		return from.getNrRecords();
	}

	@Override
	public AttributeSet getAttributes() {
		return attributes;
	}
}
