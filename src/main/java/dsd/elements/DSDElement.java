package dsd.elements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Base of every element of a data source description. Equality is identity: a concept of a
 * datasource and the same-named concept of its gold standard stay different keys.
 */
public abstract class DSDElement {

	/** Every datasource made, in making order; Datasource's constructor adds itself. */
	static final List<Datasource> datasources = new ArrayList<>();

	private final String label;
	private final String uri;

	protected DSDElement(String label, String uri) {
		this.label = label;
		this.uri = uri;
	}

	public String getLabel() {
		return label;
	}

	public String getURI() {
		return uri;
	}

	public static List<Datasource> getAllDatasources() {
		return Collections.unmodifiableList(datasources);
	}

	@Override
	public String toString() {
		return label;
	}
}
