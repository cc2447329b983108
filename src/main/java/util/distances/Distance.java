package util.distances;

/**
 * Nothing enforces the listed properties. For example, AffineGapDistance returns 1 when only one
 * argument is null, whatever the other string is.
 */
public abstract class Distance <T> implements Function<T, T, Double>{
	
	/**The most important method, <br> applies this distance function and retrieves the resulting distance value for 
	 * applying this distance measure to o1 and o2 (resp. r1 and r2). <br>
	 * Required properties of a distance function include: <br>
	 * <code> apply(r1, r2) >= 0 </code>   <br>
	 * <code> apply(r1, r1) = 0 </code>  <br>
	 * <code> apply(r1, r2) = apply(r2, r1) </code>   <br>
	 * <code> apply(r1, r2) = 0 <=> r1 = r2 </code>   <br>
	 * <code> apply(r1, r3) <= apply(r1, r2) + apply(r2, r3) (triangle inequality) </code>  <br><br>
	 * By definition, it isn't necessarily guaranteed that these properties hold for all implementations of <code>apply</code>.
	 */
	@Override
	public abstract Double apply(T r1, T r2);

}
