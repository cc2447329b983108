/*
 * Checks the pertinence ratio: matched records over the concept's own records, with 0 for a
 * concept that has none.
 */
package taltetor.pertinence;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dsd.DSDFactory;
import dsd.elements.Concept;
import dsd.integrationOperators.Tables;

import org.junit.jupiter.api.Test;

import quality.DataQualityStore;

import util.goldstandard.GoldStandard;

class RatioPertinenceCalculatorTest {

	@Test
	void matchedRecordsOverRecordsOfTheConcept() throws Exception {
		Tables t = new Tables("t");
		// Keys 1..6 match the gold standard and x1 and x2 do not, so 6 of 8 records give 0.75.
		Concept c = t.add("c", Tables.keys(1, 6, 2));
		Concept none = DSDFactory.makeConcept("none", t.ds);
		GoldStandard gs = Tables.gold(10);
		RatioPertinenceCalculator.calculate(c, gs, t);
		RatioPertinenceCalculator.calculate(none, gs, t);
		assertEquals(0.75, DataQualityStore.getDQValue(c, "Pertinence", "Ratio"));
		// none has no records at all and still gets a stored value of 0.0.
		assertEquals(0.0, DataQualityStore.getDQValue(none, "Pertinence", "Ratio"));
	}
}
