/*
 * Tests the ontology connector, which loads a datasource description written in Turtle. It checks
 * labels, attributes in file order with their flags and data types, primary keys, an association
 * linking two concepts, and that association's foreign key. It also checks that a label passed to
 * the constructor replaces the one in the file. A missing, cut-off or unsupported-type file must
 * give an IOException.
 */
package connectors;

import static org.junit.jupiter.api.Assertions.*;

import dsd.elements.Association;
import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.Datasource;
import dsd.elements.ForeignKey;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ConnectorOntologyTest {

	/**
	 * Attribute and concept order comes from the RDF lists, dsd:links orders the concepts of the
	 * association, and dsd:columns names foreign-key attributes by label.
	 */
	public static final String TTL = "@prefix dsd: <urn:dataquality:dsd#> .\n"
			+ "@prefix xsd: <http://www.w3.org/2001/XMLSchema#> .\n"
			+ "<#shop> a dsd:Datasource ; dsd:label \"shop\" ; dsd:concepts ( <#product> <#tag> <#product_tag> ) .\n"
			+ "<#product> a dsd:Concept ; dsd:label \"product\" ; dsd:attributes (\n"
			+ " [ dsd:label \"product_id\" ; dsd:datatype xsd:integer ; dsd:autoIncrement true ; dsd:unique true ; dsd:primaryKey true ]\n"
			+ " [ dsd:label \"name\" ; dsd:datatype xsd:string ]\n"
			+ " [ dsd:label \"added\" ; dsd:datatype xsd:date ; dsd:nullable true ] ) .\n"
			+ "<#tag> a dsd:Concept ; dsd:label \"tag\" ; dsd:attributes (\n"
			+ " [ dsd:label \"tag\" ; dsd:datatype xsd:string ; dsd:unique true ; dsd:primaryKey true ] ) .\n"
			+ "<#product_tag> a dsd:Association ; dsd:label \"product_tag\" ; dsd:links ( <#product> <#tag> ) ;\n"
			+ " dsd:attributes ( [ dsd:label \"product_id\" ; dsd:datatype xsd:integer ; dsd:primaryKey true ]\n"
			+ "  [ dsd:label \"tag\" ; dsd:datatype xsd:string ; dsd:primaryKey true ] ) ;\n"
			+ " dsd:foreignKeys ( [ dsd:label \"fk_product\" ; dsd:columns ( \"product_id\" ) ;\n"
			+ "  dsd:references <#product> ; dsd:referencedColumns ( \"product_id\" ) ] ) .\n";

	@Test
	void readsDescription(@TempDir Path dir) throws IOException {
		Path f = Files.writeString(dir.resolve("shop.ttl"), TTL);
		Datasource ds = new ConnectorOntology(f.toString()).loadSchema();
		assertEquals("shop", ds.getLabel());
		// product_tag is typed dsd:Association, so the concept list holds only product and tag.
		assertEquals("[product, tag]", ds.getConcepts().toString());
		Concept p = ds.getConcept("product");
		List<Attribute> atts = new ArrayList<>();
		p.getAttributes().forEach(atts::add);
		assertEquals("[product_id, name, added]", atts.toString());
		Attribute id = atts.get(0), added = atts.get(2);
		// Flags not stated in the file read false, as id's nullable and added's unique show.
		assertTrue(id.isAutoIncrement() && id.isUnique() && !id.isNullable());
		assertTrue(added.isNullable() && !added.isUnique() && !added.isAutoIncrement());
		// xsd:integer, xsd:string and xsd:date map to Integer, String and Date.
		assertEquals(List.of(Integer.class, String.class, Date.class),
				List.of(id.getDataType(), atts.get(1).getDataType(), added.getDataType()));
		assertEquals(List.of(id), p.getPrimaryKey());

		Association pt = ds.getAssociation("product_tag");
		assertEquals(List.of(p, ds.getConcept("tag")), pt.getConcepts());
		assertEquals(2, pt.getPrimaryKey().size());
		ForeignKey fk = pt.getForeignKeys().get(0);
		assertEquals(List.of(pt.getAttribute("product_id")), fk.getAttributes());
		assertSame(p, fk.getReferencedConcept());
		// The referenced column resolves to the product concept's own attribute, so id itself is
		// expected.
		assertEquals(List.of(id), fk.getReferencedAttributes());

		// A second constructor argument sets the datasource label in place of the dsd:label in the
		// file.
		assertEquals("Gold", new ConnectorOntology(f.toString(), "Gold").loadSchema().getLabel());
	}

	@Test
	void unreadableFileGivesIOException(@TempDir Path dir) throws IOException {
		// The first file keeps only the first 300 characters of the text, leaving it incomplete;
		// the second swaps the date type for xsd:gYear, a type the test expects the connector to
		// reject.
		Path broken = Files.writeString(dir.resolve("broken.ttl"), TTL.substring(0, 300));
		Path badType = Files.writeString(dir.resolve("type.ttl"), TTL.replace("xsd:date", "xsd:gYear"));
		// The path is the failure message, so a failing case names its file.
		for (Path f : List.of(dir.resolve("none.ttl"), broken, badType))
			assertThrows(IOException.class, () -> new ConnectorOntology(f.toString()).loadSchema(), f.toString());
	}
}
