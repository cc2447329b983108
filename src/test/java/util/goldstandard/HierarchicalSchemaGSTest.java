/*
 * Checks how a hierarchical schema gold standard sorts source concepts against a reference
 * datasource into correct, incorrect, extra and missing ones. It also checks how a similarity
 * threshold pushes a near match out of the matched set.
 */
package util.goldstandard;

import static org.junit.jupiter.api.Assertions.*;

import dsd.DSDFactory;
import dsd.elements.Concept;
import dsd.elements.Datasource;

import java.util.Date;

import org.junit.jupiter.api.Test;

import quality.DataQualityStore;

class HierarchicalSchemaGSTest {

	/** person and city in both; city has an extra zip in the reference; gadget vs country. */
	static Datasource ds(String label, boolean ref) {
		Datasource ds = DSDFactory.makeDatasource(label);
		Concept person = DSDFactory.makeConcept("person", ds);
		person.addPrimaryKey(DSDFactory.makeAttribute("id", person, Integer.class, false, true, true));
		DSDFactory.makeAttribute("name", person, String.class, false, false, false);
		DSDFactory.makeAttribute("born", person, Date.class, true, false, false);
		Concept city = DSDFactory.makeConcept("city", ds);
		DSDFactory.makeAttribute("city_id", city, Integer.class, false, false, true);
		DSDFactory.makeAttribute("city_name", city, String.class, false, false, false);
		Concept other = DSDFactory.makeConcept(ref ? "country" : "gadget", ds);
		if (ref) {
			DSDFactory.makeAttribute("zip", city, String.class, true, false, false);
			DSDFactory.makeAttribute("code", other, String.class, true, false, false);
		} else
			DSDFactory.makeAttribute("x", other, Boolean.class, false, false, false);
		return ds;
	}

	@Test
	void countsCorrectIncorrectExtraMissing() {
		// Both sides share person exactly. The source city lacks the reference's zip, and gadget
		// and country each exist on one side only.
		Datasource ds = ds("src", false), gs = ds("ref", true);
		HierarchicalSchemaGS hs = new HierarchicalSchemaGS(ds, gs);
		// person counts as correct, city as incorrect, gadget as extra and country as missing: one
		// each.
		assertEquals(1, hs.getNoCorrectElementsDS());
		assertEquals(1, hs.getNoIncorrectElementsDS());
		assertEquals(1, hs.getNoExtraElementsDS());
		assertEquals(1, hs.getNoMissingElementsDS());
		Concept city = ds.getConcept("city"), gadget = ds.getConcept("gadget");
		assertSame(gs.getConcept("person"), hs.getReference(ds.getConcept("person")));
		assertSame(gs.getConcept("city"), hs.getReference(city));
		assertFalse(hs.hasReference(gadget));
		// City's 4 correct elements against the unmatched zip give 4 / (4 + 1) = 0.8, the
		// similarity the threshold case below relies on. gadget has no reference, so it counts 0.
		assertEquals(4, hs.getNoCorrectElements(city));
		assertEquals(0, hs.getNoCorrectElements(gadget));
		// The missing reference concept carries an IsMissingElement annotation of true in
		// DataQualityStore.
		assertEquals(true, DataQualityStore.getAnnotations(gs.getConcept("country")).getAllAnnotationObjects()
				.get("IsMissingElement"));

		// city is 0.8 similar to its reference: not above a threshold of 0.8
		hs = new HierarchicalSchemaGS(ds, gs, 0.8);
		// Once unmatched, city is both an extra source concept and a missing reference concept, so
		// each count rises from 1 to 2.
		assertFalse(hs.hasReference(city));
		assertEquals(2, hs.getNoExtraElementsDS());
		assertEquals(2, hs.getNoMissingElementsDS());
	}
}
