package dsd.integrated;

import dsd.elements.Datasource;

/**
 * A datasource whose concepts are built by integration operators over other datasources.
 */
public class IntegratedDatasource extends Datasource {

	public IntegratedDatasource(String label, String uri) {
		super(label, uri);
	}
}
