/*
 * Immutable pairing of a label of any type with a double value.
 */
package util.sparse;

public class SparseVectorEntry<R> {

	public final R lable;
	public final double value;
	
	public SparseVectorEntry(R lable, double value) {
		super();
		this.lable = lable;
		this.value = value;
	}

	
	
	
}
