/*
 * The leaf operator of an integration: it wraps a source concept and its connector and hands
 * records and counts straight through to that connector, with the concept's own attributes as its
 * attributes.
 */
package dsd.integrationOperators;

import connectors.DSInstanceConnector;

import dsd.elements.Concept;
import dsd.records.Record;

import java.io.IOException;
import java.io.UncheckedIOException;

import util.AttributeSet;

/**
 * A table: the records of a source concept, as its datasource's connector gives them.
 */
public class Identity extends Operator {

	private final Concept content;
	private final DSInstanceConnector conn;

	public Identity(Concept content, DSInstanceConnector conn) {
		this.content = content;
		this.conn = conn;
	}

	public Concept getContent() {
		return content;
	}

	@Override
	public Iterable<Record> getRecords() {
		// Each pass relies on the connector's records Iterable, so repeated passes behave as that
		// connector does.
		return conn.records(content);
	}

	@Override
	public int getNrRecords() {
		try {
			return conn.getNrRecords(content);
		} catch (IOException e) {
			// Operator.getNrRecords declares no checked exception, so a connector's IOException is
			// rethrown unchecked.
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public AttributeSet getAttributes() {
		return content.getAttributes();
	}
}
