/*
 * Holds a datasource's concepts, and separately its associations, each keyed by label and kept in
 * insertion order, plus a list of concept constraints.
 */
package dsd.elements;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Datasource extends DSDElement {

	private final Map<String, Concept> concepts = new LinkedHashMap<>();
	private final Map<String, Association> associations = new LinkedHashMap<>();
	private final List<ConceptConstraint> constraints = new ArrayList<>();

	public Datasource(String label, String uri) {
		super(label, uri);
		// Registers itself in DSDElement's static list, so every datasource made, integrated ones
		// included, is listed by getAllDatasources.
		datasources.add(this);
	}

	/** Adds a concept; associations are kept apart from the other concepts. */
	public void addConcept(Concept c) {
		// Because there are two maps, a concept and an association may share a label; getConcept
		// then returns the plain concept.
		if (c instanceof Association)
			associations.put(c.getLabel(), (Association) c);
		else
			concepts.put(c.getLabel(), c);
	}

	public List<Concept> getConcepts() {
		// A fresh copy, so changing it does not change the datasource.
		return new ArrayList<>(concepts.values());
	}

	public List<Association> getAssociations() {
		return new ArrayList<>(associations.values());
	}

	public List<Concept> getConceptsAndAssociations() {
		// Plain concepts come first, then associations, each group in insertion order.
		List<Concept> res = getConcepts();
		res.addAll(associations.values());
		return res;
	}

	/** The concept, or else the association, with this label; null if there is none. */
	public Concept getConcept(String label) {
		Concept c = concepts.get(label);
		return c != null ? c : associations.get(label);
	}

	public Association getAssociation(String label) {
		return associations.get(label);
	}

	public List<ConceptConstraint> getConceptConstraints() {
		return constraints;
	}
}
