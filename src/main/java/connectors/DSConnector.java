package connectors;

import dsd.elements.Datasource;

import java.io.IOException;

/**
 * Reads the schema of a datasource.
 */
public interface DSConnector {

	Datasource loadSchema() throws IOException;
}
