/*
 * Checks two completeness measures. Fillness is the share of records with a filled value in each
 * attribute. Unique ratio is the share of reference records and reference values that a datasource
 * covers.
 */
package taltetor.completeness;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static quality.DataQualityStore.getDQValue;
import static taltetor.ListConnector.concept;

import dsd.DSDFactory;
import dsd.elements.Concept;
import dsd.elements.Datasource;

import org.junit.jupiter.api.Test;

import taltetor.ListConnector;
import util.goldstandard.KeyAttributeGS;

class RecordCompletenessTest {

	@Test
	void filledCountsNullAndEmptyAsUnfilled() throws Exception {
		Datasource ds = DSDFactory.makeDatasource("filled");
		Concept c = concept(ds, "c", "id", "name");
		// Only the name "a" counts as filled, because the empty string and null both count as
		// unfilled, giving 1/3; every id is filled, giving 1.0.
		FilledCalculator.calculate(ds, new ListConnector().add(c, "1", "a").add(c, "2", "").add(c, "3", null));
		assertEquals(1.0, getDQValue(c.getAttribute("id"), "Completeness", "Fillness"));
		assertEquals(1 / 3.0, getDQValue(c.getAttribute("name"), "Completeness", "Fillness"), 1e-9);
	}

	@Test
	void uniqueRatioCountsEachReferenceRecordAndValueOnce() {
		Datasource gold = DSDFactory.makeDatasource("gold");
		Concept g = concept(gold, "g", "id", "name");
		KeyAttributeGS gs = new KeyAttributeGS(gold, "id",
				new ListConnector().add(g, "1", "a").add(g, "2", "b").add(g, "3", "c"));
		// Setting the key label to id makes records match reference records by their id value.
		gs.setKeyLabel("id");
		Datasource ds = DSDFactory.makeDatasource("unique");
		// note has no reference attribute
		Concept c = concept(ds, "c", "id", "name", "note");
		UniqueRatioCompletenessCalculator.calculate(ds, gs,
				new ListConnector().add(c, "1", "a", "n").add(c, "1", "a", null).add(c, "2", "x", "n").add(c, "9", "z", "n"));
		// records 1 and 2 of 3; names a of a, b, c
		assertEquals(2 / 3.0, getDQValue(c, "Completeness", "UniqueRatio"), 1e-9);
		assertEquals(1 / 3.0, getDQValue(c.getAttribute("name"), "Completeness", "UniqueRatio"), 1e-9);
		// 0.5 is the mean of the concept's 2/3 and the name attribute's 1/3.
		assertEquals(0.5, getDQValue(c, "Completeness", "Mean-UniqueRatio"), 1e-9);
	}
}
