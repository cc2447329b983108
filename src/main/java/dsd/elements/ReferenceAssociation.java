package dsd.elements;

/**
 * A table that links the concepts its foreign keys reference (see
 * ConnectorMySQL.defineReferenceAssociation).
 */
public class ReferenceAssociation extends Association {

	public ReferenceAssociation(String label, String uri, Datasource datasource) {
		super(label, uri, datasource);
	}
}
