/*
 * Tests the fault creators on a small in-memory concept. Attribute faults must return one record
 * that changes only their attribute and must leave the input record as it was. Record faults
 * delete, duplicate or add a made-up record. FaultDecorator applies a ProbabilitsticFaultCreator
 * to each record of a list, with selection and firing each tried at their extremes.
 */
package demos.bernhard.thesis.faults;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dsd.DSDFactory;
import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.records.Record;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

class FaultCreatorTest {

	private final Concept c = DSDFactory.makeConcept("staff", DSDFactory.makeDatasource("faults"));
	/**
	 * serial is the only attribute record() leaves unset; the insertion test checks that a made-up
	 * record still gets a Long for it.
	 */
	private final Attribute no = DSDFactory.makeAttribute("emp_no", c, Integer.class, false, true, true);
	private final Attribute name = DSDFactory.makeAttribute("first_name", c, String.class, false, false, false);
	private final Attribute born = DSDFactory.makeAttribute("birth_date", c, Date.class, false, false, false);
	private final Attribute pay = DSDFactory.makeAttribute("pay", c, Double.class, false, false, false);
	private final Attribute serial = DSDFactory.makeAttribute("serial", c, Long.class, true, false, false);

	/**
	 * Every record gets the same values except emp_no, which is n.
	 */
	private Record record(int n) {
		Record r = new Record(c);
		r.addValue(no, n);
		r.addValue(name, "Maria");
		r.addValue(born, new java.sql.Date(0));
		r.addValue(pay, 10.0);
		return r;
	}

	/**
	 * The size check makes each attribute fault return exactly one record before its field is
	 * read.
	 */
	private static Object field(List<Record> res, String label) {
		assertEquals(1, res.size());
		return res.get(0).getField(label);
	}

	@Test
	void attributeFaultsChangeOnlyTheirAttribute() {
		Record r = record(1);
		// Deletion must leave the original one letter longer than the result; insertion is checked
		// the other way round.
		assertTrue(oneLetterMore("Maria", (String) field(new LetterDeletionFaultCreator("first_name").createFault(r), "first_name")));
		assertTrue(oneLetterMore((String) field(new LetterInsertionFaultCreator("first_name").createFault(r), "first_name"), "Maria"));
		String swapped = (String) field(new LetterSwapFaultCreator("first_name").createFault(r), "first_name");
		// A swap must keep a capital first and lower case after it, and the sorted lower-case
		// letters must still be those of Maria.
		assertTrue(Character.isUpperCase(swapped.charAt(0)) && swapped.substring(1).equals(swapped.substring(1).toLowerCase()));
		assertEquals("aaimr", swapped.toLowerCase().chars().sorted().collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append).toString());
		// The expected 10.5 is pay's 10.0 plus 0.5.
		assertEquals(10.5, field(new NormalNoiseFaultCreator("pay", 0, 0.5).createFault(r), "pay"));
		assertNull(field(new NullFaultCreator<String>("first_name").createFault(r), "first_name"));
		// With F as the only enum value, the random choice can only be F.
		EnumRandomFaultCreator<String> e = new EnumRandomFaultCreator<>("first_name");
		e.addEnumValue("F");
		List<Record> res = e.createFault(r);
		assertEquals("F", field(res, "first_name"));
		assertEquals(1, res.get(0).getField("emp_no"));
		// The input still holds Maria after every fault above, so the creators leave the record
		// they are given unchanged.
		assertEquals("Maria", r.getField(name));
	}

	@Test
	void recordFaultsDeleteDuplicateAndInsert() {
		Record r = record(1);
		assertEquals(List.of(), new DeletionFaultCreator().createFault(r));
		assertEquals(List.of(r, r), new DuplicationFaultCreator().createFault(r));
		// Probability 1.0 with count 2 gives the original first, then two made-up records; index 2
		// is the last.
		List<Record> res = new InsertionFaultCreator(1.0, 2).createFault(r);
		assertEquals(3, res.size());
		assertSame(r, res.get(0));
		Record nonsense = res.get(2);
		assertNotSame(r, nonsense);
		// Each made-up field has its attribute's data type, java.sql.Date for the Date attribute,
		// and serial, which record() left empty, gets a Long.
		assertTrue(nonsense.getField(no) instanceof Integer);
		assertTrue(nonsense.getField(name) instanceof String);
		assertTrue(nonsense.getField(born) instanceof java.sql.Date);
		assertTrue(nonsense.getField(pay) instanceof Double);
		assertTrue(nonsense.getField(serial) instanceof Long);
	}

	@Test
	void decoratorPassesUnselectedRecordsAndDropsDeletedOnes() {
		List<Record> records = List.of(record(1), record(2), record(3));
		// In never the second argument, the selection chance, is 0.0, so no record is touched; in
		// silent below the first argument, the firing chance, is 0.0.
		ProbabilitsticFaultCreator never = new ProbabilitsticFaultCreator(1.0, 0.0);
		never.addFaultCreator(new DeletionFaultCreator());
		assertEquals(records, toList(new FaultDecorator(records, never)));
		// selected, but no creator fires
		ProbabilitsticFaultCreator silent = new ProbabilitsticFaultCreator(0.0, 1, new DeletionFaultCreator());
		assertEquals(records, toList(new FaultDecorator(records, silent)));
		// With both chances at one, every record is deleted and nothing comes out.
		ProbabilitsticFaultCreator always = new ProbabilitsticFaultCreator(1.0, 1, new DeletionFaultCreator());
		assertEquals(List.of(), toList(new FaultDecorator(records, always)));
		// the next creator works on the last record: the nonsense one is duplicated
		ProbabilitsticFaultCreator chain = new ProbabilitsticFaultCreator(1.0, 1, new InsertionFaultCreator(1.0, 1));
		chain.addFaultCreator(new DuplicationFaultCreator());
		// Insertion gives the original and a made-up record, then duplication replaces that last
		// one with two copies of itself: the original followed by the same made-up record three
		// times.
		List<Record> res = toList(new FaultDecorator(List.of(records.get(0)), chain));
		assertEquals(4, res.size());
		assertSame(records.get(0), res.get(0));
		assertSame(res.get(1), res.get(3));
	}

	/**
	 * True when removing one character of longer at some position gives shorter.
	 */
	private static boolean oneLetterMore(String longer, String shorter) {
		for (int i = 0; i < longer.length(); i++)
			if ((longer.substring(0, i) + longer.substring(i + 1)).equals(shorter))
				return true;
		return false;
	}

	private static List<Record> toList(Iterable<Record> it) {
		List<Record> res = new ArrayList<>();
		it.forEach(res::add);
		return res;
	}
}
