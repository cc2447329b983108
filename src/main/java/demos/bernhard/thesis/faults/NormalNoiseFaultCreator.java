/*
 * Models numeric noise by adding normally distributed noise to one Double attribute.
 */
package demos.bernhard.thesis.faults;

import java.util.Random;

/**
 * Adds normaly distributed noise to the attribute defined in the constructor
 * 
 */

public class NormalNoiseFaultCreator extends AttributeFaultCreator<Double> {

	public final double standarddeviation;
	public final double average;	
	private final Random random;

	public NormalNoiseFaultCreator(String attributename, double standarddeviation, double average) {
		super(attributename);
		this.standarddeviation = standarddeviation;
		this.average = average;
		random = new Random();
	}

	@Override
	public Double createFault(Double originalValue) {		
		// Example: 10 with gaussian 0.5, deviation 2 and average 1 gives 10 + 1 + 1 = 12. A null
		// value fails on unboxing.
		return originalValue + random.nextGaussian() * standarddeviation + average;
	}

}
