/*
 * Combines two validators so that a record passes when either accepts it.
 */
package util.validators;

import dsd.records.Record;

public class OrValidator extends Validator {

	private final Validator left;
	private final Validator right;

	public OrValidator(Validator left, Validator right) {
		this.left = left;
		this.right = right;
	}

	@Override
	public boolean validate(Record record) {
		// Short-circuits, so right is only consulted when left rejects.
		if (!(left.validate(record) || right.validate(record))) {
			return false;
		}
		return true;
	}

}
