/*
 * Checks the accuracy ratio of a concept against a gold standard with keys 1..10.
 */
package taltetor.accuracy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dsd.elements.Concept;
import dsd.integrationOperators.Tables;

import org.junit.jupiter.api.Test;

import quality.DataQualityStore;

class RatioAccuracyCalculatorTest {

	@Test
	void matchedRecordsOverBothRecordSets() throws Exception {
		Tables t = new Tables("t");
		// Keys 1..6 match the gold standard, while x1 and x2 are two records with no match, making
		// 8 records in all.
		Concept c = t.add("c", Tables.keys(1, 6, 2));
		RatioAccuracyCalculator.calculate(c, Tables.gold(10), t);
		// 6 / (8 + 10 - 6)
		assertEquals(0.5, DataQualityStore.getDQValue(c, "Accuracy", "Ratio"));
	}
}
