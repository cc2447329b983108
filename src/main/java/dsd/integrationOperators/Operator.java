package dsd.integrationOperators;

import dsd.records.Record;

import util.AttributeSet;

/**
 * A node of an integration: it yields records with its attributes.
 */
public abstract class Operator {

	/** The records of this operator; every call to iterator() starts a new pass. */
	public abstract Iterable<Record> getRecords();

	public abstract int getNrRecords();

	public abstract AttributeSet getAttributes();
}
