package util.validators;

import dsd.elements.Attribute;
import dsd.records.Record;

/**
 * Passes records whose value of the attribute is a number (or numeric text) within [min, max].
 */
public class NumberRangeValidator extends AttributeValidator {

	private final double min;
	private final double max;

	public NumberRangeValidator(Attribute attribute, double min, double max) {
		super(attribute);
		this.min = min;
		this.max = max;
	}

	@Override
	public boolean validate(Record record) {
		Double v = PositiveNumberValidator.toNumber(record.getField(attribute));
		return v != null && v >= min && v <= max;
	}
}
