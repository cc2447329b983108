/*
 * Defines what a gold standard answers: the reference counterpart of a schema element or a record,
 * plus the reference records of a concept and their count.
 */
package util.goldstandard;

import dsd.elements.Concept;
import dsd.elements.DSDElement;
import dsd.records.Record;

import java.io.IOException;

public abstract class GoldStandard {

	public abstract <T extends DSDElement> boolean hasReference(T c);

	public abstract <T extends DSDElement> T getReference(T c);

	public abstract boolean hasReference(Record r);

	public abstract Record getReference(Record r);

	public abstract Iterable<Record> getRecords(Concept refc);

	public abstract int getNrRecords(Concept refc) throws IOException;
}
