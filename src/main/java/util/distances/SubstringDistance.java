/*
 * Scores 0 when both strings are null or one contains the other (for example "abc" and "b"), 1
 * when exactly one is null, and 1 otherwise.
 */
package util.distances;

public class SubstringDistance extends Distance<String> {

	@Override
	public Double apply(String r1, String r2) {
		if (r1 == null && r2 == null) {
			return 0.0;
		} else if (r1 == null || r2 == null) {
			return 1.0;
		} else {
			if (r1.contains(r2) || r2.contains(r1)) {
				return 0.0;
			}
			return 1.0;
		}
	}

}
