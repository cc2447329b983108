package util.distances;

/**
 * A function which takes <i>a</i> and <i>b</i> as input and produces result
 * <i>c</i>.
 */
@FunctionalInterface
public interface Function<A, B, C> {

	/**
	 * Compute the function for the given input.
	 * @param a The first input.
	 * @param b The second input.
	 * @return The result.
	 */
	C apply(A a, B b);

}
