package util.sparse;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A vector indexed by labels; absent labels read 0. Iterates over its labels.
 */
public class SparseLabeledVector<L> implements Iterable<L> {

	private final Map<L, Double> values = new LinkedHashMap<>();

	public void inc(L l) {
		inc(l, 1.0);
	}

	public void inc(L l, double d) {
		values.merge(l, d, Double::sum);
	}

	public void set(L l, double d) {
		values.put(l, d);
	}

	public double get(L l) {
		Double d = values.get(l);
		return d == null ? 0.0 : d;
	}

	/** Returns true if the label was there. */
	public boolean remove(L l) {
		return values.remove(l) != null;
	}

	public int getNrDims() {
		return values.size();
	}

	/** The smallest value, Double.MAX_VALUE when empty. */
	public double getMin() {
		double min = Double.MAX_VALUE;
		for (double d : values.values())
			min = Math.min(min, d);
		return min;
	}

	@Override
	public Iterator<L> iterator() {
		return values.keySet().iterator();
	}
}
