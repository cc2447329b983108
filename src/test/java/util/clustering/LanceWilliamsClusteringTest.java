/*
 * Checks hierarchical clustering of numbers by absolute distance under each linkage strategy. Each
 * test cuts the tree at a threshold and compares the resulting clusters as sets of values.
 */
package util.clustering;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import util.distances.AbsoluteValueDistance;

class LanceWilliamsClusteringTest {

	private final List<Double> values = List.of(1.0, 2.0, 10.0, 11.0);

	private Set<Set<Double>> cut(LinkageStrategy s, double threshold) {
		return cut(values, s, threshold);
	}

	private static Set<Set<Double>> cut(List<Double> values, LinkageStrategy s, double threshold) {
		// Elements are copied into sets, so the order within and between clusters does not affect
		// the comparison.
		return new LanceWilliamsClustering<>(values, new AbsoluteValueDistance(), s).getClusters(threshold).stream()
				.map(c -> Set.copyOf(c.getElements())).collect(Collectors.toSet());
	}

	@Test
	void everyLinkageCutsTwoSeparatedGroups() {
		for (LinkageStrategy s : LinkageStrategy.values())
			assertEquals(Set.of(Set.of(1.0, 2.0), Set.of(10.0, 11.0)), cut(s, 5), s.name());
	}

	@Test
	void linkageDecidesTheDistanceOfTheLastMerge() {
		// single linkage merges the groups at their nearest pair (2, 10), complete at the farthest
		assertEquals(1, cut(LinkageStrategy.SINGLE_LINKAGE, 8.5).size());
		// Complete linkage measures the groups by 1 and 11, which are 10 apart. A cut at 8.5 keeps
		// two clusters, and 10.5 joins them.
		assertEquals(2, cut(LinkageStrategy.COMPLETE_LINKAGE, 8.5).size());
		assertEquals(1, cut(LinkageStrategy.COMPLETE_LINKAGE, 10.5).size());
		// below every merge distance each leaf stands alone
		assertEquals(4, cut(LinkageStrategy.UPGMA, 0.5).size());
		// {0, 2, 3} to 10: UPGMA weighs by size (10 + 2 * 7.5) / 3 = 8.33, PGMA halves (10 + 7.5) / 2 = 8.75
		List<Double> uneven = List.of(0.0, 2.0, 3.0, 10.0);
		assertEquals(1, cut(uneven, LinkageStrategy.UPGMA, 8.5).size());
		assertEquals(2, cut(uneven, LinkageStrategy.PGMA, 8.5).size());
	}

	@Test
	void singleElementIsTheRoot() {
		// One element needs no merge, so the first cluster returned holds just that element.
		List<Cluster<Double>> res = new LanceWilliamsClustering<>(List.of(3.0), new AbsoluteValueDistance(),
				LinkageStrategy.WARD).getClusters(1);
		assertEquals(List.of(3.0), res.get(0).getElements());
	}
}
