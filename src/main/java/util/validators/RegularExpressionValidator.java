package util.validators;

import dsd.elements.Attribute;
import dsd.records.Record;

import java.util.regex.Pattern;

/**
 * Passes records whose value of the attribute matches a regular expression: the whole value when
 * wholeMatch is true, else any part of it. A null value fails.
 */
public class RegularExpressionValidator extends AttributeValidator {

	private final Pattern pattern;
	private final boolean wholeMatch;

	public RegularExpressionValidator(Attribute attribute, String regex, boolean wholeMatch) {
		super(attribute);
		this.pattern = Pattern.compile(regex);
		this.wholeMatch = wholeMatch;
	}

	@Override
	public boolean validate(Record record) {
		Object value = record.getField(attribute);
		if (value == null)
			return false;
		return wholeMatch ? pattern.matcher(value.toString()).matches() : pattern.matcher(value.toString()).find();
	}
}
