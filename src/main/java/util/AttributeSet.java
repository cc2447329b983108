package util;

import dsd.elements.Attribute;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The attributes of a concept by label, in insertion order.
 */
public class AttributeSet implements Iterable<Attribute> {

	private final Map<String, Attribute> attributes = new LinkedHashMap<>();

	public void add(Attribute a) {
		attributes.put(a.getLabel(), a);
	}

	/** The attribute with this label, or null. */
	public Attribute get(String label) {
		return attributes.get(label);
	}

	/** The first attribute, or null when there is none. */
	public Attribute first() {
		return attributes.isEmpty() ? null : attributes.values().iterator().next();
	}

	public int size() {
		return attributes.size();
	}

	@Override
	public Iterator<Attribute> iterator() {
		return attributes.values().iterator();
	}
}
