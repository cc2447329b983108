/*
 * Checks gold standards whose reference is a database reached through ConnectorMySQL. One matches
 * records against another database by concept label and values. The other treats one concept as
 * the reference for other concepts of the same database. The expected counts follow the data
 * loaded into those databases.
 */
package util.goldstandard;

import static org.junit.jupiter.api.Assertions.*;

import connectors.ConnectorMySQL;

import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.Datasource;
import dsd.records.Record;

import java.io.IOException;
import java.io.UncheckedIOException;

import quality.DataQualityStore;

import taltetor.completeness.UniqueRatioCompletenessCalculator;

import org.junit.jupiter.api.Test;

/** Needs the stand-in servers of stubs/db/start.sh. */
class MySQLGoldStandardsTest {

	/**
	 * Counts the records of c in conn that have a reference in gs, reading the whole concept on
	 * each call.
	 */
	static int matches(GoldStandard gs, ConnectorMySQL conn, Concept c) {
		int n = 0;
		for (Record r : conn.records(c))
			n += gs.hasReference(r) ? 1 : 0;
		return n;
	}

	@Test
	void strictMySQLGSMatchesByLabelAndValues() throws IOException {
		String url = "jdbc:mysql://localhost:3366/";
		ConnectorMySQL refconn = ConnectorMySQL.getInstance(url, "sakila1", "dquser", "<password>");
		ConnectorMySQL conn = ConnectorMySQL.getInstance(url, "sakila", "dquser", "<password>");
		StrictMySQLGS gs = new StrictMySQLGS("gold", refconn);
		Datasource ds = conn.loadSchema();
		Concept actor = ds.getConcept("actor"), payment = ds.getConcept("payment");
		// The reference concept belongs to the reference connector's datasource, and attribute
		// references resolve to that concept's own attributes.
		Concept refActor = gs.getReference(actor);
		assertEquals("sakila1", refActor.getDatasource().getLabel());
		assertSame(gs.getReference(payment).getAttribute("amount"), gs.getReference(payment.getAttribute("amount")));
		// actor 5 and payments 4 and 5 differ from the reference
		assertEquals(4, matches(gs, conn, actor));
		assertEquals(3, matches(gs, conn, payment));
		// Counting actor a second time gives 4 again, so matching leaves no state that changes a
		// later count.
		assertEquals(4, matches(gs, conn, actor));
		assertEquals(6, gs.getNrRecords(refActor));
		// the references found are the reference connector's own records: 4 of its 6 distinct ones
		UniqueRatioCompletenessCalculator.calculate(actor, gs, conn);
		// The calculator stores its result in DataQualityStore under Completeness and UniqueRatio,
		// where it is read back here.
		assertEquals(4.0 / 6, DataQualityStore.getDQValue(actor, "Completeness", "UniqueRatio"), 1e-9);
		// A null concept counts no records instead of failing.
		assertEquals(0, gs.getNrRecords(null));
		// A database that cannot be read makes the constructor throw UncheckedIOException.
		assertThrows(UncheckedIOException.class, () -> new StrictMySQLGS("gold", ConnectorMySQL.getInstance(url, "no_such_db", "dquser", "<password>")));
	}

	@Test
	void strictConceptMySQLGSIgnoresExcludedAttributes() throws IOException {
		ConnectorMySQL conn = ConnectorMySQL.getInstance("jdbc:mysql://localhost:3306/", "employees", "dquser",
				"PASSWORD");
		Datasource ds = conn.loadSchema();
		Concept employees = ds.getConcept("employees"), real1 = ds.getConcept("employees_real1");
		StrictConceptMySQLGS gs = new StrictConceptMySQLGS(employees, conn);
		// While emp_no still counts, employees_real1 does not match employees.
		assertFalse(gs.hasReference(real1));
		gs.excludeAttribute("emp_no");
		// The cache is rebuilt after the exclusion so that the lookups below see it.
		gs.buildCache();
		assertSame(employees, gs.getReference(real1));
		assertFalse(gs.hasReference(ds.getConcept("departments")));

		// Builds a real1 record from the first employees record by copying each field by attribute
		// label, so every compared value agrees.
		Record e = conn.getRecords(employees).next(), r = new Record(real1);
		for (Attribute a : real1.getAttributes())
			r.addValue(a, e.getField(a.getLabel()));
		assertEquals(e.toString(), gs.getReference(r).toString());
		// Overwriting first_name with another value breaks the match.
		r.addValue(real1.getAttribute("first_name"), "Georg");
		assertFalse(gs.hasReference(r));
		assertEquals(30, gs.getNrRecords(employees));
	}
}
