/*
 * Checks the completeness ratio: the concept's records that match the gold standard, over the gold
 * standard's records.
 */
package taltetor.completeness;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dsd.elements.Concept;
import dsd.integrationOperators.Tables;

import org.junit.jupiter.api.Test;

import quality.DataQualityStore;

class RatioCompletenessCalculatorTest {

	@Test
	void matchedRecordsOverReferenceRecords() throws Exception {
		Tables t = new Tables("t");
		Concept c = t.add("c", Tables.keys(1, 6, 2));
		RatioCompletenessCalculator.calculate(c, Tables.gold(10), t);
		// 6 of the 10 reference keys appear in c. The wrong keys x1 and x2 leave this ratio
		// unchanged.
		assertEquals(0.6, DataQualityStore.getDQValue(c, "Completeness", "Ratio"));
	}
}
