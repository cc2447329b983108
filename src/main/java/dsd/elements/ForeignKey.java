/*
 * A foreign key from attributes of the owning concept to attributes of referencedConcept.
 */
package dsd.elements;

import java.util.List;

/**
 * Attributes of a concept that reference attributes of another concept.
 */
public class ForeignKey extends DSDElement {

	private final List<Attribute> attributes;
	private final Concept referencedConcept;
	private final List<Attribute> referencedAttributes;

	public ForeignKey(String label, String uri, List<Attribute> attributes, Concept referencedConcept,
			List<Attribute> referencedAttributes) {
		super(label, uri);
		// The lists are kept as given and pair by position: attributes.get(i) references
		// referencedAttributes.get(i).
		this.attributes = attributes;
		this.referencedConcept = referencedConcept;
		this.referencedAttributes = referencedAttributes;
	}

	public List<Attribute> getAttributes() {
		return attributes;
	}

	public Concept getReferencedConcept() {
		return referencedConcept;
	}

	public List<Attribute> getReferencedAttributes() {
		return referencedAttributes;
	}
}
