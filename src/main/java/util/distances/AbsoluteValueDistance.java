/*
 * Distance between two doubles is the absolute value of their difference.
 */
package util.distances;

public class AbsoluteValueDistance extends Distance<Double>{

	@Override
	public Double apply(Double r1, Double r2) {
		return Math.abs(r1-r2);
	}

}
