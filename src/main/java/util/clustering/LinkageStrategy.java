/*
 * Selects the coefficients that interClusterDistance uses for merged distances.
 */
package util.clustering;

public enum LinkageStrategy {
	SINGLE_LINKAGE, COMPLETE_LINKAGE, MEDIAN, UPGMA, PGMA, CENTRIOD, WARD
}
