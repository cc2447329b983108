package util.sparse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A matrix indexed by row and column labels. Every value set is stored, zeros too; absent cells
 * read 0. A label is counted from its first set until it is removed, even when all its cells are
 * gone.
 */
public class SparseLabeledMatrix<R, C> implements Iterable<SparseMatrixEntry<R, C>> {

	private final Map<R, Map<C, Double>> rows = new LinkedHashMap<>();
	private final Set<C> cols = new LinkedHashSet<>();

	public void set(R r, C c, double d) {
		rows.computeIfAbsent(r, k -> new LinkedHashMap<>()).put(c, d);
		cols.add(c);
	}

	public double get(R r, C c) {
		Map<C, Double> row = rows.get(r);
		Double d = row == null ? null : row.get(c);
		return d == null ? 0.0 : d;
	}

	public void removeRow(R r) {
		rows.remove(r);
	}

	public void removeCol(C c) {
		cols.remove(c);
		for (Map<C, Double> row : rows.values())
			row.remove(c);
	}

	public int nRows() {
		return rows.size();
	}

	public int nCols() {
		return cols.size();
	}

	public Set<R> getRowSet() {
		return new LinkedHashSet<>(rows.keySet());
	}

	public Set<C> getColSet() {
		return new LinkedHashSet<>(cols);
	}

	/** The cells of row r, labelled by column; empty when absent. */
	public SparseLabeledVector<C> getRow(R r) {
		SparseLabeledVector<C> v = new SparseLabeledVector<>();
		rows.getOrDefault(r, Map.of()).forEach(v::set);
		return v;
	}

	/** The cells of column c, labelled by row; empty when absent. */
	public SparseLabeledVector<R> getCol(C c) {
		SparseLabeledVector<R> v = new SparseLabeledVector<>();
		for (Map.Entry<R, Map<C, Double>> row : rows.entrySet())
			if (row.getValue().containsKey(c))
				v.set(row.getKey(), row.getValue().get(c));
		return v;
	}

	public void multiplyAll(double factor) {
		for (Map<C, Double> row : rows.values())
			row.replaceAll((c, d) -> d * factor);
	}

	/** Iterates over a snapshot of the stored cells, row by row. */
	@Override
	public Iterator<SparseMatrixEntry<R, C>> iterator() {
		List<SparseMatrixEntry<R, C>> entries = new ArrayList<>();
		rows.forEach((r, row) -> row.forEach((c, d) -> entries.add(new SparseMatrixEntry<>(r, c, d))));
		return entries.iterator();
	}
}
