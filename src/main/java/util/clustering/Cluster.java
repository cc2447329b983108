/*
 * Abstract node of a cluster tree that holds the distance it was merged at; the default children()
 * returns null, which marks a leaf.
 */
package util.clustering;

import java.util.List;

public abstract class Cluster<T> {

	protected double distance;

	public abstract int size();

	public double distance() {
		return this.distance;
	}

	public abstract List<T> getElements();

	public List<Cluster<T>> children() {
		return null;
	}

	public abstract void setDistance(double value);
}
