package util.distances;

/**
 * Global alignment with any gap-length penalty. The distance is the cost of the best-scoring
 * alignment, divided by the combined string length.
 */
public class AffineGapDistance extends Distance<String> implements Similarity<String>{
	
	private final java.util.function.Function<Integer,Double> gapPenalty;
	
	private final double matchBonus;
	
	private final double mismatchPenalty;
	
	
	
	/**
	 * 
	 * @param gapPenalty maps the gap size (gap length) to a gap penalty. For instance, it can take the form d*S, with d the gap size and S the gap parameter, to include
	 * <br> both affine as well as constant cost gap penalties.
	 * @param matchBonus the positive value that should be added when two characters in the sequences match
	 * @param mismatchPenalty the positive value that should be deducted if two characters in the sequences mismatch
	 */
	public AffineGapDistance(java.util.function.Function<Integer,Double> gapPenalty, double matchBonus, double mismatchPenalty) {
		this.gapPenalty = gapPenalty;
		this.matchBonus = matchBonus;
		this.mismatchPenalty = mismatchPenalty;
	}
	
	/**
	 * Returns 0 if both strings are <code>null</code> and 1 if only one of them is <code>null</code>.
	 */
	@Override
	public Double apply(String r1, String r2) {
		if(r1 == null && r2 == null)
			return 0.0;
		else if(r1 == null || r2 == null)
			return 1.0;
		
		int m = r1.length();
		int n = r2.length();
		
		// H[i][j] is the best score for aligning the first i chars of r1 with the first j chars of
		// r2. bp[i][j] holds the predecessor cell on that path.
		double[][] H = new double[m+1][n+1];
		int[][][] bp = new int[m+1][n+1][2];
		int bp0 = 0;
		int bp1 = 0;
		// A leading gap of length i costs gapPenalty(i), so a non-linear penalty still charges the
		// gap as one block.
		for(int i = 1; i <= m; i++)
			H[i][0] = -gapPenalty.apply(i).doubleValue();
		for(int i = 1; i <= n; i++)
			H[0][i] = -gapPenalty.apply(i).doubleValue();
		
		for(int i = 1; i <= m; i++) {
			for(int j = 1; j <= n; j++) {
				double h = H[i-1][j-1] + (r1.charAt(i-1) == r2.charAt(j-1) ? matchBonus : -mismatchPenalty);
				bp0 = i-1;
				bp1 = j-1;
				// Every gap length ending here is tried, so any penalty function works, at
				// O(m*n*(m+n)) calls to gapPenalty.
				for(int k = 1; k <= i; k++) {
					double t = H[i-k][j] - gapPenalty.apply(k).doubleValue();
					// Strict comparison keeps the diagonal on ties, and vertical gaps win ties
					// over horizontal ones.
					if(h < t) {
						h = t;
						bp0 = i-k;
						bp1 = j;
					}
				}
				
				for(int l = 1; l <= j; l++) {
					double t = H[i][j-l] - gapPenalty.apply(l).doubleValue();
					if(h < t) {
						h = t;
						bp0 = i;
						bp1 = j-l;
					}
				}
				H[i][j] = h;
				bp[i][j][0] = bp0;
				bp[i][j][1] = bp1;
			}
		}
		bp0 = r1.length();
		bp1 = r2.length();
		double sum = 0;
		int x;
		int y;
		// Border cells keep the default predecessor (0,0), so a leading gap is taken in one step
		// of its full length, as in the initialisation.
		while(bp0 != 0 || bp1 != 0) {
			x = bp[bp0][bp1][0];
			y = bp[bp0][bp1][1];
			
			if((bp0-x == 1) && (bp1-y == 1)) {
				// Matches add nothing to the cost, so matchBonus only affects which alignment is
				// chosen.
				sum += r1.charAt(bp0-1) == r2.charAt(bp1-1) ? 0 : mismatchPenalty;
			}
			else if(bp0-x == 0) {
				int l = bp1 - y;
				sum += gapPenalty.apply(l);
			}
			else {
				int l = bp0 - x;
				sum += gapPenalty.apply(l);
			}
			
			bp0 = x;
			bp1 = y;
		}
		// With gap k costing k and match/mismatch 1, "abc" vs "abd" aligns diagonally with one
		// mismatch: 1/6 ≈ 0.167.
		return sum/(r1.length()+r2.length());
	}

	/**
	 * Same scoring as apply, but prints the two aligned rows to standard output, with '-' marking
	 * gaps.
	 */
	public void align(String r1, String r2) {
		int m = r1.length();
		int n = r2.length();
		
		double[][] H = new double[m+1][n+1];
		int[][][] bp = new int[m+1][n+1][2];
		int bp0 = 0;
		int bp1 = 0;
		for(int i = 1; i <= m; i++)
			H[i][0] = -gapPenalty.apply(i).doubleValue();
		for(int i = 1; i <= n; i++)
			H[0][i] = -gapPenalty.apply(i).doubleValue();
		
		for(int i = 1; i <= m; i++) {
			for(int j = 1; j <= n; j++) {
				double h = H[i-1][j-1] + (r1.charAt(i-1) == r2.charAt(j-1) ? matchBonus : -mismatchPenalty);
				bp0 = i-1;
				bp1 = j-1;
				for(int k = 1; k <= i; k++) {
					double t = H[i-k][j] - gapPenalty.apply(k).doubleValue();
					if(h < t) {
						h = t;
						bp0 = i-k;
						bp1 = j;
					}
				}
				
				for(int l = 1; l <= j; l++) {
					double t = H[i][j-l] - gapPenalty.apply(l).doubleValue();
					if(h < t) {
						h = t;
						bp0 = i;
						bp1 = j-l;
					}
				}
				H[i][j] = h;
				bp[i][j][0] = bp0;
				bp[i][j][1] = bp1;
			}
		}
		bp0 = r1.length();
		bp1 = r2.length();
		StringBuilder sb1 = new StringBuilder();
		StringBuilder sb2 = new StringBuilder();
		int x;
		int y;
		while(bp0 != 0 || bp1 != 0) {
			x = bp[bp0][bp1][0];
			y = bp[bp0][bp1][1];
			
			if((bp0-x == 1) && (bp1-y == 1)) {
				// The traceback runs from the end of both strings, so characters are prepended.
				sb1.insert(0, r1.charAt(bp0-1));
				sb2.insert(0, r2.charAt(bp1-1));
			}
			else if(bp0-x == 0) {
				int l = bp1 - y;
				for(int i = 0; i < l; i++)
					sb1.insert(0, "-");
				sb2.insert(0, r2.substring(bp1-l, bp1));
			}
			else {
				int l = bp0 - x;
				sb1.insert(0, r1.substring(bp0-l, bp0));
				for(int i = 0; i < l; i++)
					sb2.insert(0, "-");
			}
			
			bp0 = x;
			bp1 = y;
		}
		System.out.println(sb1);
		System.out.println(sb2);
	}

	@Override
	public double getSimilarity(String o1, String o2) {
		// Complement of the normalized cost.
		return 1 - apply(o1, o2);
	}

	@Override
	public String getParameterSettings() {
		StringBuilder sb = new StringBuilder();
		sb.append("gap penalty: ");
		// Appends the function object's toString, not its formula.
		sb.append(gapPenalty);
		sb.append(", match bonus: ");
		sb.append(matchBonus);
		sb.append(", mismatch penalty: ");
		sb.append(mismatchPenalty);
		return sb.toString();
	}
}
