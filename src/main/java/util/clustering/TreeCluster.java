/*
 * An inner node built from the given clusters. Its size and elements are gathered recursively from
 * its children, and the children are exposed read-only. LanceWilliamsClustering builds each one
 * from two clusters and sets the merge distance on it afterwards.
 */
package util.clustering;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TreeCluster<T> extends Cluster<T> {

	private List<Cluster<T>> children = new ArrayList<>();

	@SafeVarargs
	public TreeCluster(final Cluster<T>... clusters) {
		for (final Cluster<T> c : clusters) {
			children.add(c);
		}
	}

	@Override
	public int size() {
		int sum = 0;
		for (Cluster<T> c : children)
			sum += c.size();
		return sum;
	}

	@Override
	public List<T> getElements() {
		List<T> res = new ArrayList<>();
		for (final Cluster<T> c : children)
			res.addAll(c.getElements());
		return res;
	}

	@Override
	public List<Cluster<T>> children() {
		return Collections.unmodifiableList(children);
	}

	@Override
	public void setDistance(double value) {
		this.distance = value;
	}
}
