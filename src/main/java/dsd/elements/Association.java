package dsd.elements;

import java.util.ArrayList;
import java.util.List;

/**
 * A concept that links other concepts.
 */
public class Association extends Concept {

	private final List<Concept> concepts = new ArrayList<>();

	public Association(String label, String uri, Datasource datasource) {
		super(label, uri, datasource);
	}

	/** The concepts this association links. */
	public List<Concept> getConcepts() {
		return concepts;
	}

	public void addConcept(Concept c) {
		concepts.add(c);
	}
}
