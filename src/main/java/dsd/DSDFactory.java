/*
 * Static factory for data source description elements. Each method builds an element, gives it a
 * URI of its parent's URI plus "/" plus its label, and registers it with its parent: concepts in
 * their datasource, attributes and foreign keys in their concept, constraints in the given
 * datasource.
 */
package dsd;

import dsd.elements.Association;
import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.ConceptConstraint;
import dsd.elements.Datasource;
import dsd.elements.ForeignKey;
import dsd.elements.ReferenceAssociation;
import dsd.integrated.IntegratedConcept;
import dsd.integrated.IntegratedDatasource;
import dsd.integrationOperators.Operator;

import java.util.List;

import util.validators.Validator;

/**
 * Makes the elements of a data source description and adds each to its parent. An element's URI is
 * its parent's URI, a slash and its label. Every datasource made is listed by
 * DSDElement.getAllDatasources().
 */
public class DSDFactory {

	public static Datasource makeDatasource(String label) {
		// A root datasource's URI is just its label: "shop" yields concept "shop/orders" and
		// attribute "shop/orders/id".
		return new Datasource(label, label);
	}

	public static IntegratedDatasource makeIntegratedDatasource(String label) {
		return new IntegratedDatasource(label, label);
	}

	public static Concept makeConcept(String label, Datasource ds) {
		// Datasource.addConcept keys by label, so a second concept with the same label replaces
		// the first in the datasource's lookup.
		return add(new Concept(label, uri(ds.getURI(), label), ds), ds);
	}

	public static Association makeAssociation(String label, Datasource ds) {
		return add(new Association(label, uri(ds.getURI(), label), ds), ds);
	}

	public static ReferenceAssociation makeReferenceAssociation(String label, Datasource ds) {
		return add(new ReferenceAssociation(label, uri(ds.getURI(), label), ds), ds);
	}

	public static IntegratedConcept makeIntegratedConcept(String label, IntegratedDatasource ds, Operator op) {
		return add(new IntegratedConcept(label, uri(ds.getURI(), label), ds, op), ds);
	}

	public static Attribute makeAttribute(String label, Concept c, Class<?> dataType, boolean nullable,
			boolean autoIncrement, boolean unique) {
		// The attribute's URI comes from its concept's URI, not the datasource's.
		Attribute a = new Attribute(label, uri(c.getURI(), label), dataType, nullable, autoIncrement, unique);
		c.addAttribute(a);
		return a;
	}

	public static ForeignKey makeForeignKey(String label, Concept c, List<Attribute> attributes, Concept refConcept,
			List<Attribute> refAttributes) {
		ForeignKey fk = new ForeignKey(label, uri(c.getURI(), label), attributes, refConcept, refAttributes);
		// The foreign key is stored on c, the referencing concept, not on refConcept.
		c.addForeignKey(fk);
		return fk;
	}

	public static ConceptConstraint makeConceptConstraint(String label, Datasource ds, Concept c, Validator validator) {
		// The URI hangs under the concept, but the constraint is stored in ds's list; the code
		// does not check that ds is c's datasource.
		ConceptConstraint cc = new ConceptConstraint(label, uri(c.getURI(), label), c, validator);
		ds.getConceptConstraints().add(cc);
		return cc;
	}

	/**
	 * Generic, so callers get back the exact subtype they passed in.
	 */
	private static <T extends Concept> T add(T c, Datasource ds) {
		ds.addConcept(c);
		return c;
	}

	private static String uri(String parent, String label) {
		return parent + "/" + label;
	}
}
