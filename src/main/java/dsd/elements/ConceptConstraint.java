/*
 * Pairs a concept with a Validator; validate passes each record straight to that validator.
 */
package dsd.elements;

import dsd.records.Record;

import util.validators.Validator;

/**
 * A rule that the records of a concept should satisfy.
 */
public class ConceptConstraint extends DSDElement {

	private final Concept concept;
	private final Validator validator;

	public ConceptConstraint(String label, String uri, Concept concept, Validator validator) {
		super(label, uri);
		this.concept = concept;
		this.validator = validator;
	}

	public Concept getConcept() {
		return concept;
	}

	public Validator getValidator() {
		return validator;
	}

	public boolean validate(Record r) {
		return validator.validate(r);
	}
}
