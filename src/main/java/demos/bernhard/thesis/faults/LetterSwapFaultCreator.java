/*
 * Models a swap typo by exchanging two letters at random positions in one attribute's value,
 * keeping the case pattern of those positions.
 */
package demos.bernhard.thesis.faults;

import java.util.Random;

/**
 * Swaps case sensitive two letters at random places in the word<br>
 * 
 */

public class LetterSwapFaultCreator extends AttributeFaultCreator<String> {


	private final Random random = new Random();
	
	public LetterSwapFaultCreator(String attributename) {
		super(attributename);
	}

	@Override
	public String createFault(String originalValue) {		

		int i,j;
		i=random.nextInt(originalValue.length());
		// i and j may be equal, which leaves the value unchanged. An empty value makes nextInt
		// throw.
		j=random.nextInt(originalValue.length());
		return swapLetters(originalValue, i,j);
		
	}
	
	private String swapLetters(String originalString, int i, int j){

			char[] c = originalString.toCharArray();
	
			// The case is read before the swap because the case flags refer to the positions, not
			// to the letters.
			boolean i_low = Character.isLowerCase(c[i]);
			boolean i_up = Character.isUpperCase(c[i]);
			
			boolean j_low = Character.isLowerCase(c[j]);
			boolean j_up = Character.isUpperCase(c[j]);
					
			char temp = c[i];
			c[i] = c[j];
			c[j] = temp;

			// keep the case of the original positions
			if (i_low)c[i] = Character.toLowerCase(c[i]);
			// Example: "Maria" with i=0, j=4 becomes "aariM", then the case is restored to give
			// "Aarim".
			if (i_up)c[i] = Character.toUpperCase(c[i]);
	
			if (j_low)c[j] = Character.toLowerCase(c[j]);
			if (j_up)c[j] = Character.toUpperCase(c[j]);
		
		return new String(c);
	}

}
