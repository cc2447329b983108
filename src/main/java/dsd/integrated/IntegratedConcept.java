package dsd.integrated;

import dsd.elements.Concept;
import dsd.integrationOperators.Operator;

import util.AttributeSet;

/**
 * A concept made by an integration operator; its attributes are the operator's attributes.
 */
public class IntegratedConcept extends Concept {

	private final Operator integrationOperator;

	public IntegratedConcept(String label, String uri, IntegratedDatasource datasource, Operator integrationOperator) {
		super(label, uri, datasource);
		this.integrationOperator = integrationOperator;
	}

	public Operator getIntegrationOperator() {
		return integrationOperator;
	}

	@Override
	public AttributeSet getAttributes() {
		return integrationOperator.getAttributes();
	}
}
