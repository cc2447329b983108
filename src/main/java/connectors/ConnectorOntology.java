/*
 * Builds a Datasource from a Turtle file that Jena parses into the model field. The helpers p,
 * string, flag, list and attributes all create properties through that model, so they only work
 * during or after loadSchema. A first pass makes every concept and its attributes, in list order,
 * and maps each RDF resource to its concept. A second pass adds association links and foreign
 * keys, because both resolve other concepts through that map.
 */
package connectors;

import dsd.DSDFactory;
import dsd.elements.Association;
import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.Datasource;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.jena.rdf.model.Model;
import org.apache.jena.rdf.model.ModelFactory;
import org.apache.jena.rdf.model.Property;
import org.apache.jena.rdf.model.RDFList;
import org.apache.jena.rdf.model.RDFNode;
import org.apache.jena.rdf.model.Resource;
import org.apache.jena.rdf.model.ResIterator;
import org.apache.jena.rdf.model.Statement;
import org.apache.jena.riot.Lang;
import org.apache.jena.riot.RDFDataMgr;
import org.apache.jena.shared.JenaException;
import org.apache.jena.vocabulary.RDF;
import org.apache.jena.vocabulary.XSD;

/**
 * Reads a data source description from a Turtle file in the plain vocabulary of namespace
 * urn:dataquality:dsd# (described in the README): a dsd:Datasource whose RDF lists keep the order
 * of its concepts, associations and attributes.
 */
public class ConnectorOntology implements DSConnector {

	public static final String NS = "urn:dataquality:dsd#";

	/**
	 * Only these XSD types are accepted; decimal and double both map to Double, and date and
	 * dateTime both map to Date.
	 */
	private static final Map<String, Class<?>> DATATYPES = Map.of(XSD.xstring.getURI(), String.class,
			XSD.integer.getURI(), Integer.class, XSD.xlong.getURI(), Long.class, XSD.decimal.getURI(), Double.class,
			XSD.xdouble.getURI(), Double.class, XSD.xboolean.getURI(), Boolean.class, XSD.date.getURI(), Date.class,
			XSD.dateTime.getURI(), Date.class);

	private final Path path;
	private final String name;
	/**
	 * Set anew by each loadSchema call.
	 */
	private Model model;

	public ConnectorOntology(String path) {
		this(path, null);
	}

	/** The datasource is labelled name instead of the label in the file. */
	public ConnectorOntology(String path, String name) {
		this.path = Paths.get(path);
		this.name = name;
	}

	/** A missing, unreadable or malformed file gives an IOException. */
	@Override
	public Datasource loadSchema() throws IOException {
		model = ModelFactory.createDefaultModel();
		try (InputStream in = Files.newInputStream(path)) {
			// The file's URI is the base, so relative IRIs in the file resolve against the file's
			// location.
			RDFDataMgr.read(model, in, path.toUri().toString(), Lang.TURTLE);
			ResIterator it = model.listResourcesWithProperty(RDF.type, p("Datasource"));
			if (!it.hasNext())
				throw new IOException("No dsd:Datasource in " + path);
			// When the file holds several dsd:Datasource resources, only the first one the
			// iterator returns is used.
			Resource rds = it.next();
			Datasource ds = DSDFactory.makeDatasource(name != null ? name : string(rds, "label"));
			Map<Resource, Concept> concepts = new LinkedHashMap<>();
			// The RDF list fixes the order, so concepts and attributes are made in file order,
			// which becomes column order.
			for (Resource rc : list(rds, "concepts")) {
				Concept c = rc.hasProperty(RDF.type, p("Association"))
						? DSDFactory.makeAssociation(string(rc, "label"), ds)
						: DSDFactory.makeConcept(string(rc, "label"), ds);
				concepts.put(rc, c);
				for (Resource ra : list(rc, "attributes")) {
					// A missing dsd:datatype makes getRequiredProperty throw a
					// PropertyNotFoundException; as a JenaException it ends up as the IOException
					// below.
					Class<?> type = DATATYPES.get(ra.getRequiredProperty(p("datatype")).getResource().getURI());
					if (type == null)
						throw new IOException("Unknown datatype of " + string(ra, "label") + " in " + path);
					Attribute a = DSDFactory.makeAttribute(string(ra, "label"), c, type, flag(ra, "nullable"),
							flag(ra, "autoIncrement"), flag(ra, "unique"));
					// Primary key attributes are added in the order of the attribute list.
					if (flag(ra, "primaryKey"))
						c.addPrimaryKey(a);
				}
			}
			for (Map.Entry<Resource, Concept> e : concepts.entrySet()) {
				Concept c = e.getValue();
				if (c instanceof Association)
					for (Resource rl : list(e.getKey(), "links"))
						((Association) c).addConcept(concepts.get(rl));
				for (Resource rfk : list(e.getKey(), "foreignKeys")) {
					// References go through the map from pass one, so the referenced concept must
					// be one listed under dsd:concepts.
					Concept ref = concepts.get(rfk.getRequiredProperty(p("references")).getResource());
					DSDFactory.makeForeignKey(string(rfk, "label"), c, attributes(c, rfk, "columns"), ref,
							attributes(ref, rfk, "referencedColumns"));
				}
			}
			return ds;
		} catch (JenaException e) {
			// Jena parse errors and missing required properties reach the caller as IOException,
			// with the Jena exception as cause.
			throw new IOException("Cannot read " + path + ": " + e.getMessage(), e);
		}
	}

	private Property p(String localName) {
		return model.createProperty(NS + localName);
	}

	private String string(Resource r, String property) {
		return r.getRequiredProperty(p(property)).getString();
	}

	private boolean flag(Resource r, String property) {
		Statement s = r.getProperty(p(property));
		// An absent flag counts as false.
		return s != null && s.getBoolean();
	}

	/** The members of the list r holds under property; empty when it holds none. */
	private List<Resource> list(Resource r, String property) {
		List<Resource> res = new ArrayList<>();
		// Absent property gives null and so an empty list, just as an empty rdf:nil list does.
		Resource head = r.getPropertyResourceValue(p(property));
		if (head != null)
			for (RDFNode n : head.as(RDFList.class).asJavaList())
				res.add(n.asResource());
		return res;
	}

	/** The attributes of c whose labels the list of the foreign key fk holds under property. */
	private List<Attribute> attributes(Concept c, Resource fk, String property) {
		List<Attribute> res = new ArrayList<>();
		// The list holds attribute labels as literals, resolved against c; columns and
		// referencedColumns pair by position.
		for (RDFNode n : fk.getRequiredProperty(p(property)).getResource().as(RDFList.class).asJavaList())
			res.add(c.getAttribute(n.asLiteral().getString()));
		return res;
	}
}
