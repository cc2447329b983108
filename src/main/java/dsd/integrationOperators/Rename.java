package dsd.integrationOperators;

import dsd.elements.Attribute;
import dsd.records.Record;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.StreamSupport;

import util.AttributeSet;

/**
 * Gives attributes of its input new labels. A renamed attribute is a copy that keeps the URI and
 * the properties of its source.
 */
public class Rename extends Operator {

	private final Operator from;
	private final AttributeSet attributes = new AttributeSet();
	/** The input's attributes, in the order of attributes. */
	private final List<Attribute> sources = new ArrayList<>();

	/** @param labels new label by old label; attributes not named keep theirs */
	public Rename(Operator from, Map<String, String> labels) {
		this.from = from;
		for (Attribute a : from.getAttributes()) {
			sources.add(a);
			String label = labels.get(a.getLabel());
			attributes.add(label == null ? a : copy(a, label));
		}
	}

	static Attribute copy(Attribute a, String label) {
		return new Attribute(label, a.getURI(), a.getDataType(), a.isNullable(), a.isAutoIncrement(), a.isUnique());
	}

	public Operator getFrom() {
		return from;
	}

	@Override
	public Iterable<Record> getRecords() {
		return () -> StreamSupport.stream(from.getRecords().spliterator(), false).map(r -> {
			Record n = new Record(null);
			int i = 0;
			for (Attribute a : attributes)
				n.addValue(a, r.getField(sources.get(i++)));
			return n;
		}).iterator();
	}

	@Override
	public int getNrRecords() {
		return from.getNrRecords();
	}

	@Override
	public AttributeSet getAttributes() {
		return attributes;
	}
}
