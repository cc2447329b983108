/*
 * Checks record distances: equality of values across concepts, a string distance on one attribute,
 * and a numeric distance that also parses numeric text.
 */
package util.distances;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import dsd.DSDFactory;
import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.Datasource;
import dsd.records.Record;

import org.junit.jupiter.api.Test;

class RecordDistanceTest {

	private final Datasource ds = DSDFactory.makeDatasource("records");
	private final Concept c = DSDFactory.makeConcept("person", ds);
	private final Attribute name = DSDFactory.makeAttribute("name", c, String.class, true, false, false);
	private final Attribute age = DSDFactory.makeAttribute("age", c, Integer.class, true, false, false);

	/**
	 * Always fills the name and age attributes of person, even for records of another concept, so
	 * records of different concepts carry the same Attribute keys.
	 */
	private Record record(Concept concept, Object n, Object a) {
		Record r = new Record(concept);
		r.addValue(name, n);
		r.addValue(age, a);
		return r;
	}

	@Test
	void equalValuesOfOtherConceptsAreEqualRecords() {
		Concept other = DSDFactory.makeConcept("person_copy", ds);
		EqualRecordDistance d = new EqualRecordDistance();
		// A person record and a person_copy record with equal values are at distance 0, and one
		// differing value gives 1.
		assertEquals(0.0, d.apply(record(c, "Ann", 30), record(other, "Ann", 30)));
		assertEquals(1.0, d.apply(record(c, "Ann", 30), record(c, "Ann", 31)));
	}

	@Test
	void stringRecordDistanceComparesOneAttribute() {
		StringRecordDistance d = new StringRecordDistance(name, new LevenshteinDistance());
		// One substitution turns abc into abd, and here that yields 1/6.
		assertEquals(1.0 / 6, d.apply(record(c, "abc", 1), record(c, "abd", 2)), 1e-9);
		// A string distance on the Integer attribute age is rejected with
		// IllegalArgumentException.
		assertThrows(IllegalArgumentException.class,
				() -> new StringRecordDistance(age, new LevenshteinDistance()).apply(record(c, "a", 1), record(c, "a", 2)));
	}

	@Test
	void numericalRecordDistanceTakesNumbersAndNumericText() {
		NumericalRecordDistance d = new NumericalRecordDistance(age, new AbsoluteValueDistance());
		assertEquals(5.0, d.apply(record(c, "a", 30), record(c, "b", 35)));
		// The texts "2" and "3.5" are parsed as numbers, giving 1.5. Text that does not parse,
		// such as "x", throws instead.
		assertEquals(1.5, d.apply(record(c, "a", "2"), record(c, "b", "3.5")));
		assertThrows(IllegalArgumentException.class, () -> d.apply(record(c, "a", 30), record(c, "b", "x")));
	}
}
