/*
 * Builds a hierarchical clustering of the records by agglomerative merging and then cuts the
 * resulting tree at a distance threshold. The constructor fills a pairwise distance matrix keyed
 * by leaf clusters. It then merges the closest pair again and again, and each time updates the
 * distances of the new cluster with the Lance–Williams formula for the chosen linkage strategy.
 * getClusters walks the finished tree from the root.
 */
package util.clustering;

import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import util.distances.Distance;
import util.sparse.SparseLabeledMatrix;
import util.sparse.SparseMatrixEntry;

/**
 * Cluster analysis using the Lance - Williams algorithm. Currently not very efficient
 * using O(n^3) and no recursive version, but it works.
 * 
 * 
 */
public class LanceWilliamsClustering<T> {

	private final SparseLabeledMatrix<Cluster<T>, Cluster<T>> distances = new SparseLabeledMatrix<>();
	private final Distance<T> distance;
	private Cluster<T> root;
	private final LinkageStrategy strategy;

	// TODO this is extremely inefficient (O(n^3) and non-recursive).
	public LanceWilliamsClustering(final Iterable<T> records, final Distance<T> distance, final LinkageStrategy strategy) {
		this.distance = distance;
		this.strategy = strategy;

		getClustering(records);
	}

	private void getClustering(final Iterable<T> records) {
		Cluster<T> current = null;
		// initialize the distance matrix
		for (T row : records) {
			// Each ordered pair of distinct records whose stored value is still 0 gets its
			// distance from the Distance function, so both directions are filled.
			Cluster<T> rowC = new LeafCluster<>(row);
			for (T col : records) {
				Cluster<T> colC = new LeafCluster<>(col);
				current = colC;
				if ((distances.get(rowC, colC) == 0) && !row.equals(col))
					distances.set(rowC, colC, distance.apply(row, col));
			}
		}

		// Each pass replaces two clusters with one merged cluster, so the number of rows drops by
		// one per pass. Because the comparison is strict, a tie goes to the entry seen first.
		while (distances.nRows() > 1) {
			double min = Double.MAX_VALUE;

			SparseMatrixEntry<Cluster<T>, Cluster<T>> minEntry = null;
			for (SparseMatrixEntry<Cluster<T>, Cluster<T>> entry : distances) {
				if (min > entry.d) {
					min = entry.d;
					minEntry = entry;
				}
			}

			current = new TreeCluster<>(minEntry.row, minEntry.col);

			// update distances
			for (Cluster<T> row : distances.getRowSet()) {
				// The new cluster's distances are computed before the merged pair is removed,
				// because interClusterDistance still reads the pair's old rows.
				if ((!row.equals(minEntry.row)) && (!row.equals(minEntry.col)) && !row.equals(current)) {
					double d = interClusterDistance(minEntry.row, minEntry.col, row);
					distances.set(current, row, d);
					distances.set(row, current, d);
				}
			}

			current.setDistance(min);

			// remove both clusters
			distances.removeCol(minEntry.row);
			distances.removeRow(minEntry.row);
			distances.removeCol(minEntry.col);
			distances.removeRow(minEntry.col);
		}
		// With a single record, current ends as the last leaf built; with no records, it stays
		// null.
		root = current;
	}

	private double interClusterDistance(Cluster<T> a, Cluster<T> b, Cluster<T> c) {
		double alpha1 = 0.5;
		double alpha2 = 0.5;
		double beta = 0;
		double gamma = 0;
		double t = 0;
		// Example with ac=2 and bc=4: SINGLE_LINKAGE gives 1+2−1=2, the minimum, and
		// COMPLETE_LINKAGE gives 1+2+1=4, the maximum. UPGMA with sizes 1 and 3 gives weights of
		// 0.25 and 0.75.
		switch (strategy) {
			case SINGLE_LINKAGE:
				gamma = -0.5;
				break;
			case COMPLETE_LINKAGE:
				gamma = 0.5;
				break;
			case MEDIAN:
				beta = -0.25;
				break;
			case PGMA:
				break;
			case UPGMA:
				t = a.size() + b.size();
				alpha1 = a.size() / t;
				alpha2 = b.size() / t;
				break;
			case CENTRIOD:
				t = a.size() + b.size();
				alpha1 = a.size() / t;
				alpha2 = b.size() / t;
				beta = -alpha1 * alpha2;
				break;
			case WARD:
				t = a.size() + b.size() + c.size();
				alpha1 = (a.size() + c.size()) / t;
				alpha2 = (b.size() + c.size()) / t;
				beta = -c.size() / t;
				break;
			default:
				throw new IllegalArgumentException("Unknown Linking Strategy");
		}
		double ac = distances.get(a, c), ab = distances.get(a, b), bc = distances.get(b, c);
		double res = alpha1 * ac;
		res += alpha2 * bc;
		res += beta * ab;
		res += gamma * Math.abs(ac - bc);
		return res;
	}

	public List<Cluster<T>> getClusters(final double threshold) {
		final List<Cluster<T>> res = new ArrayList<>();
		final Queue<Cluster<T>> queue = new LinkedBlockingQueue<>();
		// With no records there is no root and no cluster.
		if (root != null)
			queue.add(root);
		while (!queue.isEmpty()) {
			Cluster<T> current = queue.poll();
			// The tree is cut breadth-first. A leaf, or a node merged below the threshold, is kept
			// whole; any other node is replaced by its children.
			if (current.distance() < threshold || current.children() == null)
				res.add(current);
			else
				for (final Cluster<T> child : current.children())
					queue.add(child);
		}
		return res;
	}
}
