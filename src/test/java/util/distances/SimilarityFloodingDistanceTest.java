package util.distances;

import static org.junit.jupiter.api.Assertions.*;

import dsd.DSDFactory;
import dsd.elements.Concept;
import dsd.elements.Datasource;

import org.junit.jupiter.api.Test;

class SimilarityFloodingDistanceTest {

	static Datasource ds(String label) {
		Datasource ds = DSDFactory.makeDatasource(label);
		Concept person = DSDFactory.makeConcept("person", ds);
		person.addPrimaryKey(DSDFactory.makeAttribute("id", person, Integer.class, false, true, true));
		DSDFactory.makeAttribute("name", person, String.class, false, false, false);
		Concept city = DSDFactory.makeConcept("city", ds);
		DSDFactory.makeAttribute("zip", city, Integer.class, true, false, false);
		DSDFactory.makeAttribute("city_name", city, String.class, true, false, true);
		DSDFactory.makeAttribute("country", city, String.class, true, false, false);
		return ds;
	}

	@Test
	void conceptIsMostSimilarToItsCounterpart() {
		Datasource d1 = ds("a"), d2 = ds("b");
		SimilarityFloodingDistance sfd = new SimilarityFloodingDistance(d1, d2);
		for (Concept c : d1.getConcepts())
			for (Concept other : d2.getConcepts())
				if (!other.getLabel().equals(c.getLabel()))
					assertTrue(sfd.getSimilarity(c, d2.getConcept(c.getLabel())) > sfd.getSimilarity(c, other), c.getLabel());
		assertThrows(IllegalArgumentException.class, () -> sfd.getSimilarity(ds("c").getConcept("city"), d2.getConcept("city")));
	}
}
