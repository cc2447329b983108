/*
 * A table-like element of a datasource: attributes in column order, a primary key kept in the
 * order of addPrimaryKey calls, and outgoing foreign keys. Its lists are returned as held, not
 * copied.
 */
package dsd.elements;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import util.AttributeSet;

public class Concept extends DSDElement {

	private final Datasource datasource;
	private final AttributeSet attributes = new AttributeSet();
	private final List<Attribute> primaryKey = new ArrayList<>();
	private final List<ForeignKey> foreignKeys = new ArrayList<>();

	public Concept(String label, String uri, Datasource datasource) {
		super(label, uri);
		this.datasource = datasource;
	}

	public Datasource getDatasource() {
		return datasource;
	}

	/** The attributes in column order. */
	public AttributeSet getAttributes() {
		// IntegratedConcept overrides this, and getAttribute and getSortedAttributes go through
		// it, so they see the override too.
		return attributes;
	}

	public Attribute getAttribute(String label) {
		return getAttributes().get(label);
	}

	/** The attributes sorted by label. */
	public List<Attribute> getSortedAttributes() {
		// Sorts a fresh list, so the column order of the attribute set stays unchanged.
		List<Attribute> res = new ArrayList<>();
		getAttributes().forEach(res::add);
		res.sort(Comparator.comparing(Attribute::getLabel));
		return res;
	}

	public List<Attribute> getPrimaryKey() {
		return primaryKey;
	}

	public List<ForeignKey> getForeignKeys() {
		return foreignKeys;
	}

	public void addAttribute(Attribute a) {
		attributes.add(a);
	}

	public void addPrimaryKey(Attribute a) {
		// Appended, so key order is call order; a repeated call adds the attribute twice.
		primaryKey.add(a);
	}

	public void addForeignKey(ForeignKey fk) {
		foreignKeys.add(fk);
	}
}
