package util.clustering;

import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * A cluster of one element, without children. Two leaves of the same element are equal.
 */
public class LeafCluster<T> extends Cluster<T> {

	private final T element;

	public LeafCluster(T element) {
		this.element = element;
	}

	@Override
	public int size() {
		return 1;
	}

	@Override
	public List<T> getElements() {
		return Collections.singletonList(element);
	}

	@Override
	public void setDistance(double value) {
		this.distance = value;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LeafCluster && Objects.equals(element, ((LeafCluster<?>) o).element);
	}

	@Override
	public int hashCode() {
		return Objects.hashCode(element);
	}
}
