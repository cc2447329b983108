package demos.bernhard.thesis.faults;

import java.util.Random;

/**
 * Deletes a letter at a random place in the word
 * 
 */

public class LetterDeletionFaultCreator extends AttributeFaultCreator<String> {

	private final Random random = new Random();
	
	public LetterDeletionFaultCreator(String attributename) {
		super(attributename);
	}

	@Override
	public String createFault(String originalValue) {		
		// The result is one character shorter. An empty string throws IllegalArgumentException
		// from nextInt(0), and a null value throws NullPointerException.
		int i = random.nextInt(originalValue.length());
		return new StringBuilder(originalValue).deleteCharAt(i).toString();
	}

}
