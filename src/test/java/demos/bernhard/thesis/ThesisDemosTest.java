/*
 * Runs two programs end to end against the employees database. The setup writes faulty copies of
 * the employees table into employees_real1 and employees_real2, then the estimation program prints
 * quality figures for them, which are checked in the captured standard output. A second test
 * writes two records through RecordWriter, one made by the insertion fault, and reads them back by
 * last name.
 */
package demos.bernhard.thesis;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import connectors.ConnectorMySQL;

import demos.bernhard.thesis.faults.InsertionFaultCreator;

import dsd.elements.Concept;
import dsd.elements.Datasource;
import dsd.records.Record;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;
import java.util.stream.StreamSupport;

import org.junit.jupiter.api.Test;

/**
 * Runs against the stand-in server on port 3306 (stubs/db/start.sh).
 */
class ThesisDemosTest {

	private final ConnectorMySQL conn = ConnectorMySQL.getInstance("jdbc:mysql://localhost:3306/", "employees", "dquser", "PASSWORD");

	@Test
	void setupWritesFaultyCopiesThenEstimationComparesTheirUnion() throws Exception {
		Datasource ds = conn.loadSchema();
		int employees = conn.getNrRecords(ds.getConcept("employees"));
		// Counts are taken before the run because the copies keep rows from earlier runs, so only
		// their growth is checked.
		int before1 = conn.getNrRecords(ds.getConcept("employees_real1"));
		int before2 = conn.getNrRecords(ds.getConcept("employees_real2"));
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// System.out is swapped for a buffer and restored in finally, so output after a failing
		// main still reaches the console.
		System.setOut(new PrintStream(buf, true));
		try {
			EmployeesTestSetup.main(new String[0]);
			EmployeesEstimationTest.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		String printed = buf.toString();
		// Both progress lines must appear, next to each other and in this order.
		assertTrue(printed.contains("table 1 finished\ntable 2 finished\n"), printed);
		// unselected records pass through: each copy holds at least every employee again
		assertTrue(conn.getNrRecords(ds.getConcept("employees_real1")) - before1 >= employees);
		assertTrue(conn.getNrRecords(ds.getConcept("employees_real2")) - before2 >= employees);
		for (String s : new String[] { "Completeness for employees_real1: ", "CompletenessEstim for real12: ",
				"AccuracyEstim for real12: ", "PertinenceEstim for real12: ", "Error for Precision = " })
			assertTrue(printed.contains(s), s);
		// The union's completeness must print as a nonzero fraction below one, or as exactly 1.0;
		// (?s) lets .* cross line breaks.
		assertTrue(printed.matches("(?s).*Completeness for real12: (0\\.[0-9]*[1-9]|1\\.0)\n.*"), printed);
	}

	@Test
	void recordWriterInsertsTheListedFields() throws Exception {
		Datasource ds = conn.loadSchema();
		Concept employees = ds.getConcept("employees");
		Record r = new Record(employees);
		r.addValue(employees.getAttribute("birth_date"), java.sql.Date.valueOf("1970-01-02"));
		r.addValue(employees.getAttribute("first_name"), "Writer");
		// The time-based suffix makes a clash with rows from earlier runs unlikely, so the
		// read-back finds only this test's record.
		r.addValue(employees.getAttribute("last_name"), "Check" + System.nanoTime() % 100000);
		r.addValue(employees.getAttribute("gender"), "F");
		r.addValue(employees.getAttribute("hire_date"), java.sql.Date.valueOf("1999-09-09"));
		// the nonsense record EmployeesTestSetup's insertion fault makes must be accepted too
		Record nonsense = new InsertionFaultCreator(1.0, 1).createFault(r).get(1);
		// The trailing labels name the columns written, so only these five fields are inserted.
		new RecordWriter("jdbc:mysql://localhost:3306/", "employees", "dquser", "PASSWORD", "birth_date", "first_name",
				"last_name", "gender", "hire_date").write(List.of(r, nonsense), "employees_real2");

		Concept real2 = ds.getConcept("employees_real2");
		for (Record w : List.of(r, nonsense)) {
			// Each written record must be found exactly once by its last name, with the same first
			// name and birth date.
			List<String> found = StreamSupport.stream(conn.records(real2).spliterator(), false)
					.filter(x -> w.getField("last_name").equals(x.getField("last_name"))).map(x -> x.getField("first_name") + "|" + x.getField("birth_date")).toList();
			assertEquals(List.of(w.getField("first_name") + "|" + w.getField("birth_date")), found);
		}
	}
}
