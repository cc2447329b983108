package util.distances;

/**
 * Implementations in this package return 1 minus their distance, except CosineDistance, which
 * returns the library similarity directly (the same value).
 */
public interface Similarity<T> {
	/**
	 * Takes on a value between 0 and 1.
	 */
	public double getSimilarity(T o1, T o2);

	/**
	 * Returns a String with all relevant parameter settings of this 
	 * similarity measurement. <br>
	 * For instance, when applying this similarity measure to 
	 * instances of {@link #Concept}, the returned string includes
	 * all threshold values and among different concept classes <br>
	 * and the corresponding distance implementations that are used
	 * (for example {@link #LevenshteinDistance} to determine values
	 * for calculating similarities between {@link #Attribute#label}
	 * instances.
	 * Subclasses of this class that process instances of {@link #Column}
	 * and {@link #Record} are also advised to extend the output of this
	 * method to include the distances used to compare those values held 
	 * by columns or records. 
	 */
	public String getParameterSettings();
}
