package demos.bernhard.thesis.faults;

import java.util.Random;

/**
 * Inserts a random letter at a random place in the word
 * 
 */

public class LetterInsertionFaultCreator extends AttributeFaultCreator<String> {

	private final Random random = new Random();
	
	public LetterInsertionFaultCreator(String attributename) {
		super(attributename);
	}

	@Override
	public String createFault(String originalValue) {		
		// The position is 0 to length, so the letter may also be appended at the end.
		int i = random.nextInt(originalValue.length() + 1);
		// A lowercase letter a to z.
		char c = (char)(random.nextInt(26) + 'a');
		return new StringBuilder(originalValue).insert(i, c).toString();
	}

}
