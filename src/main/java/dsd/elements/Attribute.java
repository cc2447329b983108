/*
 * Immutable description of one column: the Java class of its values and its nullable,
 * auto-increment and single-column-unique flags.
 */
package dsd.elements;

public class Attribute extends DSDElement {

	private final Class<?> dataType;
	private final boolean nullable;
	private final boolean autoIncrement;
	private final boolean unique;

	public Attribute(String label, String uri, Class<?> dataType, boolean nullable,
			boolean autoIncrement, boolean unique) {
		super(label, uri);
		this.dataType = dataType;
		this.nullable = nullable;
		this.autoIncrement = autoIncrement;
		this.unique = unique;
	}

	public Class<?> getDataType() {
		return dataType;
	}

	public boolean isNullable() {
		return nullable;
	}

	public boolean isAutoIncrement() {
		return autoIncrement;
	}

	public boolean isUnique() {
		return unique;
	}
}
