/*
 * Checks that an attribute's consistency ratio is the share of records that pass a concept
 * constraint on it.
 */
package taltetor.consistency;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static taltetor.ListConnector.concept;

import dsd.DSDFactory;
import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.Datasource;

import org.junit.jupiter.api.Test;

import quality.DataQualityStore;
import taltetor.ListConnector;
import util.validators.NumberRangeValidator;

class AttributeConsistencyCalculatorTest {

	@Test
	void ratesTheShareOfRecordsPassingTheConstraint() throws Exception {
		Datasource ds = DSDFactory.makeDatasource("consistency");
		Concept c = concept(ds, "address", "postal_code");
		Attribute a = c.getAttribute("postal_code");
		DSDFactory.makeConceptConstraint("range", ds, c, new NumberRangeValidator(a, 10, 100));
		AttributeConsistencyCalculator.calculate(ds,
				new ListConnector().add(c, "50").add(c, "5").add(c, "abc").add(c, "100"));
		assertEquals(0.5, DataQualityStore.getDQValue(a, "Consistency", "Ratio"));
	}
}
