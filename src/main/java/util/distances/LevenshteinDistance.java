package util.distances;

public class LevenshteinDistance extends Distance<String>{
	
	private AffineGapDistance d;
	public LevenshteinDistance() {
		// Gap of length k costs k, match +1, mismatch -1. The cost is then divided by the combined
		// length.
		d = new AffineGapDistance(k -> (double)k, 1.0, 1.0);
	}
	
	/**
	 * Calculates the levenshtein distance based on the affine gap distance calculation, which has a gap cost equal to the gap size.
	 */
	@Override
	public Double apply(String r1, String r2) {
		return d.apply(r1, r2);
	}

	/**
	 * Prints an optimal alignment between the two strings given in r1 and r2.
	 */
	public void allign(String r1, String r2) {
		d.align(r1, r2);
	}
}
