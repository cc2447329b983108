package dsd.integrationOperators;

import dsd.elements.Attribute;
import dsd.records.Record;

import java.util.stream.StreamSupport;

import util.AttributeSet;

/**
 * Keeps the input records whose value of an attribute reads as the given text (SQL
 * {@code col = 'value'}); a null value never matches.
 */
public class Selection extends Operator {

	private final Operator from;
	private final Attribute attribute;
	private final String value;

	public Selection(Operator from, Attribute attribute, String value) {
		this.from = from;
		this.attribute = attribute;
		this.value = value;
	}

	public Operator getFrom() {
		return from;
	}

	/** The share of the input records this selection keeps. */
	public double getPercentage() {
		return (double) getNrRecords() / from.getNrRecords();
	}

	@Override
	public Iterable<Record> getRecords() {
		return () -> StreamSupport.stream(from.getRecords().spliterator(), false).filter(r -> {
			Object v = r.getField(attribute);
			return v != null && value.equals(v.toString());
		}).iterator();
	}

	@Override
	public int getNrRecords() {
		return (int) StreamSupport.stream(getRecords().spliterator(), false).count();
	}

	@Override
	public AttributeSet getAttributes() {
		return from.getAttributes();
	}
}
