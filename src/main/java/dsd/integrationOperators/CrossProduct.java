package dsd.integrationOperators;

import dsd.elements.Attribute;
import dsd.records.Record;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.StreamSupport;

import util.AttributeSet;

/**
 * Every left record joined with every right record. A right attribute whose label the left
 * already has is a copy labelled {@code label_2} (or _3, … while taken), so no column is lost.
 */
public class CrossProduct extends Operator {

	private final Operator left;
	private final Operator right;
	private final AttributeSet attributes = new AttributeSet();
	/** The output attributes of the right's attributes, in the right's order. */
	private final List<Attribute> rightAttributes = new ArrayList<>();

	public CrossProduct(Operator left, Operator right) {
		this.left = left;
		this.right = right;
		left.getAttributes().forEach(attributes::add);
		for (Attribute a : right.getAttributes()) {
			String label = a.getLabel();
			for (int i = 2; attributes.get(label) != null; i++)
				label = a.getLabel() + "_" + i;
			Attribute out = label.equals(a.getLabel()) ? a : Rename.copy(a, label);
			attributes.add(out);
			rightAttributes.add(out);
		}
	}

	public Operator getLeft() {
		return left;
	}

	public Operator getRight() {
		return right;
	}

	@Override
	public Iterable<Record> getRecords() {
		return () -> {
			List<Record> rights = new ArrayList<>();
			right.getRecords().forEach(rights::add);
			return StreamSupport.stream(left.getRecords().spliterator(), false)
					.flatMap(l -> rights.stream().map(r -> join(l, r))).iterator();
		};
	}

	private Record join(Record l, Record r) {
		Record n = new Record(null);
		for (Attribute a : left.getAttributes())
			n.addValue(a, l.getField(a));
		int i = 0;
		for (Attribute a : right.getAttributes())
			n.addValue(rightAttributes.get(i++), r.getField(a));
		return n;
	}

	@Override
	public int getNrRecords() {
		return left.getNrRecords() * right.getNrRecords();
	}

	@Override
	public AttributeSet getAttributes() {
		return attributes;
	}
}
