package connectors;

import dsd.elements.Concept;
import dsd.elements.Datasource;
import dsd.integrated.IntegratedConcept;
import dsd.records.Record;

import java.util.Iterator;

/**
 * Reads the records of integrated concepts through their integration operators.
 */
public class IntegratedInstanceConnector implements DSInstanceConnector {

	private final IntegratedConcept concept;

	public IntegratedInstanceConnector(IntegratedConcept concept) {
		this.concept = concept;
	}

	/** The integrated datasource of the concept given at construction. */
	@Override
	public Datasource loadSchema() {
		return concept.getDatasource();
	}

	/** The records of c, an IntegratedConcept. */
	@Override
	public Iterable<Record> records(Concept c) {
		return ((IntegratedConcept) c).getIntegrationOperator().getRecords();
	}

	@Override
	public Iterator<Record> getRecords(Concept c) {
		return records(c).iterator();
	}

	@Override
	public int getNrRecords(Concept c) {
		return ((IntegratedConcept) c).getIntegrationOperator().getNrRecords();
	}
}
