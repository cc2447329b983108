/*
 * Inverts the wrapped validator's verdict, so a record passes exactly when the wrapped check
 * rejects it.
 */
package util.validators;

import dsd.records.Record;

public class NotValidator extends Validator{

	private final Validator left;


	public NotValidator(Validator left) {
		this.left = left;
	}

	@Override
	public boolean validate(Record record) {
		if (!left.validate(record)) {
			return true;
		}
		return false;
	}

}
