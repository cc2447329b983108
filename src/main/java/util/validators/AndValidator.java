/*
 * Combines two validators so that a record passes only when both accept it.
 */
package util.validators;

import dsd.records.Record;

public class AndValidator extends Validator {

	private final Validator left;
	private final Validator right;

	public AndValidator(Validator left, Validator right) {
		this.left = left;
		this.right = right;
	}

	@Override
	public boolean validate(Record record) {
		// Short-circuits, so right is never consulted once left rejects.
		if (!(left.validate(record) && right.validate(record))) {
			return false;
		}
		return true;
	}

}
