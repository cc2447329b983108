/*
 * Boolean check over a record, which the And, Or and Not subclasses nest into trees.
 */
package util.validators;

import dsd.records.Record;

public abstract class Validator {

	public abstract boolean validate(Record record);
}
