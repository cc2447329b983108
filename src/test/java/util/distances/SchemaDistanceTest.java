package util.distances;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dsd.DSDFactory;
import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.Datasource;

import java.util.Date;

import org.junit.jupiter.api.Test;

class SchemaDistanceTest {

	private final Datasource ds = DSDFactory.makeDatasource("schema");

	private Concept concept(String label, Class<?> birthType, String... extra) {
		Concept c = DSDFactory.makeConcept(label, ds);
		DSDFactory.makeAttribute("emp_no", c, Integer.class, false, true, true);
		DSDFactory.makeAttribute("first_name", c, String.class, true, false, false);
		DSDFactory.makeAttribute("birth_date", c, birthType, true, false, false);
		for (String e : extra)
			DSDFactory.makeAttribute(e, c, e.equals("salary") ? Double.class : String.class, true, false, false);
		return c;
	}

	@Test
	void attributeDistanceWeighsFiveCriteria() {
		Concept c = concept("a", Date.class, "salary", "title");
		DSDAttributeDistance d = new DSDAttributeDistance(new LevenshteinDistance(), 0.22);
		Attribute empNo = c.getAttribute("emp_no");
		assertEquals(0.0, d.apply(empNo, concept("b", Date.class).getAttribute("emp_no")));
		// a subtype counts half
		assertEquals(0.1, d.apply(c.getAttribute("birth_date"), concept("b", java.sql.Date.class).getAttribute("birth_date")), 1e-9);
		// unrelated types, neither of them String
		assertEquals(1.0, d.apply(c.getAttribute("salary"), empNo));
		// String against Double: only the three flags agree
		assertEquals(0.4, d.apply(c.getAttribute("salary"), c.getAttribute("title")), 1e-9);
	}

	@Test
	void conceptDistanceCountsCorrectIncorrectExtraAndMissingElements() {
		Concept c = concept("employees", Date.class, "salary");
		Concept ref = concept("employee", java.sql.Date.class, "gender", "title");
		DSDConceptAssocDistance d = new DSDConceptAssocDistance();
		// emp_no, first_name and the kind agree exactly
		assertEquals(3, d.getNoCorrectElements(c, ref));
		// birth_date's type and the label are near misses
		assertEquals(2, d.getNoIncorrectElements(c, ref));
		assertEquals(1, d.getNoExtraElements(c, ref));
		assertEquals(2, d.getNoMissingElements(c, ref));
		// 3 attribute pairs, the label and the kind match; 1 + 2 attributes are left over
		assertEquals(5.0 / 8, d.getSimilarity(c, ref), 1e-9);
		assertEquals(0.0, d.apply(c, c));
		// the label and the kind match, the 3 attributes of one side have no partner
		assertEquals(0.6, d.apply(concept("x", Date.class), DSDFactory.makeConcept("x", ds)), 1e-9);
	}
}
