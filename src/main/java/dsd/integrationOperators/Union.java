package dsd.integrationOperators;

import dsd.elements.Attribute;
import dsd.integrated.IntegratedConcept;
import dsd.records.Record;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

import util.AttributeSet;

/**
 * SQL UNION: the distinct records (by their text) of the left, then of the right input. Right-hand
 * records take the left's attributes by position.
 */
public class Union extends Operator {

	private final Operator left;
	private final Operator right;
	private IntegratedConcept iconcept;

	public Union(Operator left, Operator right) {
		this.left = left;
		this.right = right;
	}

	public Operator getLeft() {
		return left;
	}

	public Operator getRight() {
		return right;
	}

	/**
	 * The integrated concept made by the statement this union is part of (SQLParser sets it);
	 * duplicates found in the union are annotated on it.
	 */
	public IntegratedConcept getIconcept() {
		return iconcept;
	}

	void setIconcept(IntegratedConcept iconcept) {
		this.iconcept = iconcept;
	}

	@Override
	public Iterable<Record> getRecords() {
		return () -> {
			Set<String> seen = new HashSet<>();
			return Stream.concat(stream(left), stream(right).map(r -> {
				Record n = new Record(null);
				Iterator<Attribute> ra = right.getAttributes().iterator();
				for (Attribute a : getAttributes())
					n.addValue(a, r.getField(ra.next()));
				return n;
			})).filter(r -> seen.add(r.toString())).iterator();
		};
	}

	private static Stream<Record> stream(Operator op) {
		return StreamSupport.stream(op.getRecords().spliterator(), false);
	}

	@Override
	public int getNrRecords() {
		return (int) stream(this).count();
	}

	@Override
	public AttributeSet getAttributes() {
		return left.getAttributes();
	}
}
