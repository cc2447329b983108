package connectors;

import dsd.elements.Concept;
import dsd.records.Record;

import java.io.IOException;
import java.util.Iterator;

/**
 * Reads the records of a datasource's concepts. Records hold the concept's own attributes as
 * keys.
 */
public interface DSInstanceConnector extends DSConnector {

	/** The records of c; every call to iterator() starts a new pass. */
	Iterable<Record> records(Concept c);

	Iterator<Record> getRecords(Concept c);

	int getNrRecords(Concept c) throws IOException;
}
