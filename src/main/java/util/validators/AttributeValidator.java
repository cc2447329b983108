/*
 * Base for validators bound to a single attribute, fixed at construction and readable by callers,
 * whose subclasses supply the record check.
 */
package util.validators;

import dsd.elements.Attribute;
import dsd.records.Record;

public abstract class AttributeValidator extends Validator {

	protected final Attribute attribute;

	@Override
	public abstract boolean validate(Record record);

	public AttributeValidator(Attribute attribute) {
		this.attribute = attribute;
	}

	public Attribute getAttribute() {
		return attribute;
	}

}
