package util.validators;

import dsd.elements.Attribute;
import dsd.records.Record;

/**
 * Passes records whose value of the attribute is a positive number (or numeric text); with
 * strict false, zero passes too.
 */
public class PositiveNumberValidator extends AttributeValidator {

	private final boolean strict;

	public PositiveNumberValidator(Attribute attribute, boolean strict) {
		super(attribute);
		this.strict = strict;
	}

	@Override
	public boolean validate(Record record) {
		Double v = toNumber(record.getField(attribute));
		return v != null && (v > 0 || (!strict && v == 0));
	}

	/** The value as a number; null for null or non-numeric values. */
	static Double toNumber(Object value) {
		if (value instanceof Number)
			return ((Number) value).doubleValue();
		try {
			return value == null ? null : Double.valueOf(value.toString().trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
