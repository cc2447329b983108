/*
 * Loads the dq_example MySQL schema with no reference associations declared and prints the
 * association-distance similarity between its product and category concepts. Nothing is stored or
 * reported beyond that one printed value.
 */
package demos.lisa;

import connectors.ConnectorMySQL;

import dsd.elements.Concept;
import dsd.elements.Datasource;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import util.distances.DSDConceptAssocDistance;

public class ExampleDetailTest {

	public static void main(String[] args) throws IOException, ParserConfigurationException, TransformerException {
		ConnectorMySQL conn = ConnectorMySQL.getInstance("jdbc:mysql://localhost:3366/", "dq_example", "dquser",
				"<password>");
		Datasource ds = conn.loadSchema();
		
		Concept product = ds.getConcept("product");
		Concept category = ds.getConcept("category");
		DSDConceptAssocDistance dist = new DSDConceptAssocDistance();
		
		// Both concepts come from the same schema, so this compares two tables with each other,
		// not a table with a gold-standard counterpart.
		double similarity = dist.getSimilarity(product, category);
		
		System.out.println("Similarity: " + similarity);
		
	}
}
