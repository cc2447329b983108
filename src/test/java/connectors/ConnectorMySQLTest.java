/*
 * Tests the MySQL connector against two databases on a local server. It checks schema loading with
 * data types, key flags, foreign keys and a declared reference association. It then reads records
 * twice, once through each iteration method, and expects an IOException for an unknown database.
 */
package connectors;

import static org.junit.jupiter.api.Assertions.*;

import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.Datasource;
import dsd.elements.ForeignKey;
import dsd.elements.ReferenceAssociation;
import dsd.records.Record;

import java.io.IOException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Needs the stand-in servers of stubs/db/start.sh. */
class ConnectorMySQLTest {

	static final String URL = "jdbc:mysql://localhost:3366/";

	/**
	 * film_actor is declared a reference association before loadSchema, so the schema reports it
	 * as an association; film_category is not declared and does not come back as one.
	 */
	static ConnectorMySQL sakila() {
		ConnectorMySQL conn = ConnectorMySQL.getInstance(URL, "sakila", "dquser", "<password>");
		conn.defineReferenceAssociation("film_actor");
		return conn;
	}

	@Test
	void loadsSchemaWithKeys() throws IOException {
		Datasource ds = sakila().loadSchema();
		assertEquals("sakila", ds.getLabel());
		Concept customer = ds.getConcept("customer"), address = ds.getConcept("address");
		assertEquals(Concept.class, customer.getClass());
		List<Class<?>> types = new ArrayList<>();
		customer.getAttributes().forEach(a -> types.add(a.getDataType()));
		// The expected types follow the eight customer columns in table order.
		assertEquals(List.of(Integer.class, String.class, String.class, String.class, Integer.class, Boolean.class,
				Date.class, Date.class), types);
		Attribute id = customer.getAttribute("customer_id"), email = customer.getAttribute("email");
		assertTrue(id.isAutoIncrement() && id.isUnique() && !id.isNullable());
		assertTrue(email.isNullable() && !email.isUnique() && !email.isAutoIncrement());
		assertEquals(Double.class, ds.getConcept("payment").getAttribute("amount").getDataType());
		// assertSame below checks that the foreign key points to the very address concept object
		// of this datasource, not an equal copy.
		ForeignKey fk = customer.getForeignKeys().get(0);
		assertEquals(List.of(customer.getAttribute("address_id")), fk.getAttributes());
		assertSame(address, fk.getReferencedConcept());
		assertEquals(List.of(address.getAttribute("address_id")), fk.getReferencedAttributes());

		ReferenceAssociation fa = (ReferenceAssociation) ds.getAssociation("film_actor");
		assertEquals(List.of(ds.getConcept("actor"), ds.getConcept("film")), fa.getConcepts());
		assertEquals(List.of(fa.getAttribute("actor_id"), fa.getAttribute("film_id")), fa.getPrimaryKey());
		// actor_id is one column of a two-column key, so on its own it is not unique.
		assertFalse(fa.getAttribute("actor_id").isUnique());
		assertNull(ds.getAssociation("film_category"));

		// A second database checks that uniqueness is also reported for dept_name.
		Concept dep = ConnectorMySQL.getInstance(URL, "employees", "dquser", "<password>").loadSchema()
				.getConcept("departments");
		assertTrue(dep.getAttribute("dept_name").isUnique());
	}

	@Test
	void readsRecords() throws IOException {
		ConnectorMySQL conn = sakila();
		Concept actor = conn.loadSchema().getConcept("actor");
		List<Record> records = new ArrayList<>();
		conn.records(actor).forEach(records::add);
		conn.getRecords(actor).forEachRemaining(records::add);
		// records() and getRecords() each read all five actors, giving ten in total; index 5 is
		// the first record of the second pass.
		assertEquals(10, records.size());
		assertEquals(5, conn.getNrRecords(actor));
		Record r = records.get(5);
		// Each record keeps the concept it was read from in assignedFrom.
		assertSame(actor, r.assignedFrom);
		assertEquals(1, r.getField(actor.getAttribute("actor_id")));
		assertEquals("PENELOPE", r.getField(actor.getAttribute("first_name")));
		assertEquals(Timestamp.valueOf("2006-02-15 04:34:33"), r.getField(actor.getAttribute("last_update")));

		ConnectorMySQL emp = ConnectorMySQL.getInstance(URL, "employees", "dquser", "<password>");
		Concept employees = emp.loadSchema().getConcept("employees");
		// getField also accepts a label; date columns come back as java.sql.Date, while
		// last_update above comes back as a Timestamp.
		assertEquals(java.sql.Date.valueOf("1953-09-02"), emp.getRecords(employees).next().getField("birth_date"));
	}

	@Test
	void unknownDatabaseGivesIOException() {
		assertThrows(IOException.class,
				() -> ConnectorMySQL.getInstance(URL, "no_such_db", "dquser", "<password>").loadSchema());
	}
}
