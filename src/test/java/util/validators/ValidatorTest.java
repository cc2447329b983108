/*
 * Checks value validators on one concept's attributes, alone and combined, by wrapping each in a
 * concept constraint and validating records. JUnit makes a new instance for each test, so every
 * test starts with fresh fields and a datasource without constraints.
 */
package util.validators;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dsd.DSDFactory;
import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.ConceptConstraint;
import dsd.elements.Datasource;
import dsd.records.Record;

import java.util.List;

import org.junit.jupiter.api.Test;

class ValidatorTest {

	private final Datasource ds = DSDFactory.makeDatasource("shop");
	private final Concept c = DSDFactory.makeConcept("customer", ds);
	private final Attribute postal = DSDFactory.makeAttribute("postal_code", c, String.class, true, false, false);
	private final Attribute amount = DSDFactory.makeAttribute("amount", c, Double.class, true, false, false);
	private final Attribute email = DSDFactory.makeAttribute("email", c, String.class, true, false, false);

	/**
	 * Postal codes are stored as strings; the tests expect "35200" inside the bounds and "999"
	 * below them.
	 */
	private final Validator range = new NumberRangeValidator(postal, 10000d, 1000000d);
	/**
	 * With false, zero passes (0.0 in the good record). The strict form in
	 * strictnessAndPartialMatches rejects 0.
	 */
	private final Validator notNegative = new PositiveNumberValidator(amount, false);
	/**
	 * With true the whole value must match: lowercase letters, digits or underscores, a dot, an @,
	 * then a dotted part.
	 */
	private final Validator mail = new RegularExpressionValidator(email, "[_a-z0-9]*\\.[_a-z0-9]*@[a-z0-9]*\\.[a-z0-9]*", true);

	private Record record(Object p, Object a, Object e) {
		Record r = new Record(c);
		r.addValue(postal, p);
		r.addValue(amount, a);
		r.addValue(email, e);
		return r;
	}

	/**
	 * Each call makes a new constraint through the factory and validates r against it.
	 */
	private boolean check(Validator v, Record r) {
		ConceptConstraint cc = DSDFactory.makeConceptConstraint("rule", ds, c, v);
		return cc.validate(r);
	}

	@Test
	void constraintsOfTheDatasourceValidateItsRecords() {
		Record good = record("35200", 0.0, "mary.smith@shop.org");
		Record bad = record("999", -1.5, "Mary-Smith@shop.org");
		DSDFactory.makeConceptConstraint("PostalCodeRange", ds, c, range);
		// Checked before the loop, whose check calls add constraints of their own on ds.
		assertEquals(List.of("PostalCodeRange"), ds.getConceptConstraints().stream().map(x -> x.getLabel()).toList());
		for (Validator v : List.of(range, notNegative, mail)) {
			// Each validator accepts its field of good and rejects its field of bad. 999 is below
			// 10000, -1.5 is negative, and the uppercase M and the hyphen fall outside the
			// pattern.
			assertTrue(check(v, good));
			assertFalse(check(v, bad));
		}
	}

	@Test
	void nullAndNonNumericValuesFail() {
		// Null and non-numeric values fail instead of throwing, while the number check still
		// accepts "2.5" given as a string.
		assertFalse(check(range, record(null, null, null)));
		assertFalse(check(range, record("abc", "x", null)));
		assertFalse(check(notNegative, record("abc", "x", null)));
		assertFalse(check(mail, record(null, null, null)));
		assertTrue(check(notNegative, record(null, "2.5", null)));
	}

	@Test
	void strictnessAndPartialMatches() {
		assertFalse(check(new PositiveNumberValidator(amount, true), record(null, 0, null)));
		// Without a full match the pattern only needs to occur, as ann.lee@ does after the "to: "
		// prefix. mail demands a full match and rejects the same value.
		assertTrue(check(new RegularExpressionValidator(email, "[a-z]+\\.[a-z]+@", false), record(null, null, "to: ann.lee@x.org")));
		assertFalse(check(mail, record(null, null, "to: ann.lee@x.org")));
	}

	@Test
	void combinedValidators() {
		// r passes range and mail but fails notNegative with -3. That makes the and false, and the
		// or and both negations true.
		Record r = record("35200", -3, "ann.lee@x.org");
		assertFalse(check(new AndValidator(range, notNegative), r));
		assertTrue(check(new OrValidator(notNegative, mail), r));
		assertTrue(check(new NotValidator(notNegative), r));
		assertTrue(check(new AndValidator(range, new NotValidator(notNegative)), r));
	}
}
