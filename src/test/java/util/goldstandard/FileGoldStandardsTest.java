/*
 * Checks three file-based gold standards: one read from an ontology, one pairing CSV records, and
 * one finding records by a key attribute. Each test writes its inputs into a fresh temporary
 * folder through csv and reads source records through records. It then asks for references of the
 * datasource, concepts, attributes and records, including cases that have none.
 */
package util.goldstandard;

import static org.junit.jupiter.api.Assertions.*;

import connectors.ConnectorCSV;
import connectors.ConnectorOntologyTest;

import dsd.DSDFactory;
import dsd.elements.Concept;
import dsd.elements.Datasource;
import dsd.records.Record;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileGoldStandardsTest {

	@TempDir
	Path dir;

	/**
	 * Writes content to name inside the temporary folder and returns the path as a string, the
	 * form connectors and gold standards take. The ontology test uses it for its Turtle text too.
	 */
	String csv(String name, String content) throws IOException {
		return Files.writeString(dir.resolve(name), content).toString();
	}

	/**
	 * Copies the connector's record iterable into a list, in file order, so tests can pick records
	 * by position.
	 */
	List<Record> records(ConnectorCSV conn, Concept c) {
		List<Record> res = new ArrayList<>();
		conn.records(c).forEach(res::add);
		return res;
	}

	@Test
	void ontologyGSPairsFirstConceptAndSortedAttributes() throws IOException {
		String ttl = csv("ref.ttl", ConnectorOntologyTest.TTL);
		Datasource ds = DSDFactory.makeDatasource("src");
		Concept item = DSDFactory.makeConcept("item", ds);
		DSDFactory.makeAttribute("zeta", item, String.class, false, false, false);
		DSDFactory.makeAttribute("alpha", item, String.class, false, false, false);
		OntologyGS gs = new OntologyGS(ttl, "Ref", ds);
		assertEquals("Ref", gs.getReference(ds).getLabel());
		// item is the only source concept, so it pairs with the reference's product. Its
		// attributes sorted by label put alpha before zeta, which pair with added and name in that
		// order.
		assertEquals("product", gs.getReference(item).getLabel());
		assertEquals("added", gs.getReference(item.getAttribute("alpha")).getLabel());
		assertEquals("name", gs.getReference(item.getAttribute("zeta")).getLabel());

		// A missing ontology file surfaces as UncheckedIOException from the constructor.
		assertThrows(UncheckedIOException.class, () -> new OntologyGS(dir.resolve("none.ttl").toString(), "Ref", ds));
	}

	@Test
	void orderedCSVGSAssignsEachReferenceRecordOnce() throws IOException {
		// the last record has no name
		ConnectorCSV conn = new ConnectorCSV(csv("s.csv", "id,name\n1,Ann\n2,Bob\n2,Bob\n3,Cy\n4\n"), ",", "\n", "s");
		Datasource ds = conn.loadSchema();
		Concept c = ds.getConcepts().get(0);
		// The gold file holds 2,Bob twice and 1,Ann once, in a different order from the source. It
		// has no 3,Cy and no record without a name.
		OrderedCSVGS gs = new OrderedCSVGS(csv("g.csv", "key,label\n2,Bob\n1,Ann\n2,Bob\n"), "g", ds, conn);
		Concept refc = gs.getReference(c);
		assertEquals("key", gs.getReference(c.getAttribute("id")).getLabel());
		List<Record> rs = records(conn, c);
		assertEquals("[1, Ann]", gs.getReference(rs.get(0)).toString());
		// Source records 1 and 2 are both 2,Bob and get distinct gold records. Record 3 (3,Cy) and
		// record 4, which has no name, get none.
		assertNotSame(gs.getReference(rs.get(1)), gs.getReference(rs.get(2)));
		assertTrue(gs.hasReference(rs.get(2)));
		assertFalse(gs.hasReference(rs.get(3)));
		assertFalse(gs.hasReference(rs.get(4)));
		// The three gold rows are counted under the reference concept. The source concept has no
		// gold records, so getRecords gives null.
		assertEquals(3, gs.getNrRecords(refc));
		assertNull(gs.getRecords(c));
		assertThrows(UncheckedIOException.class, () -> new OrderedCSVGS(dir.resolve("none.csv").toString(), "g", ds, conn));
	}

	@Test
	void keyAttributeGSFindsRecordsByKey() throws IOException {
		ConnectorCSV gold = new ConnectorCSV(csv("gold.csv", "id,name\n1,Ann\n2,Bob\n2,Robert\n"), ",", "\n", "gold");
		Datasource goldds = gold.loadSchema();
		Concept goldc = goldds.getConcepts().get(0);
		KeyAttributeGS gs = new KeyAttributeGS(goldds, "id", gold);
		// The key label is set before any lookup, to the id column both files share.
		gs.setKeyLabel("id");
		ConnectorCSV src = new ConnectorCSV(csv("src.csv", "id,name,age\n2,Bobby,4\n9,Zed,5\n"), ",", "\n", "src");
		Concept c = src.loadSchema().getConcepts().get(0);
		List<Record> rs = records(src, c);
		// Gold holds two records for key 2, and the reference found for source key 2 is the later
		// one, Robert. Key 9 has no reference.
		assertEquals("Robert", gs.getReference(rs.get(0)).getField("name"));
		assertFalse(gs.hasReference(rs.get(1)));
		assertSame(goldc, gs.getReference(c));
		assertSame(goldc.getAttribute("name"), gs.getReference(c.getAttribute("name")));
		assertFalse(gs.hasReference(c.getAttribute("age")));
		// The three gold rows hold two distinct keys, counted as 2. A concept outside the gold
		// datasource counts 0.
		assertEquals(2, gs.getNrRecords(goldc));
		assertEquals(0, gs.getNrRecords(c));
	}
}
