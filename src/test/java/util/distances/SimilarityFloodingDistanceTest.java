/*
 * Checks the similarity-flooding distance between two datasources built the same way, when its
 * iteration stops, and the pairwise connectivity graph it is built on. Each test calls ds for
 * fresh datasources, so the concepts of one test never mix with those of another.
 */
package util.distances;

import static org.junit.jupiter.api.Assertions.*;

import dsd.DSDFactory;
import dsd.elements.Concept;
import dsd.elements.Datasource;

import org.junit.jupiter.api.Test;

import util.simflood.PairwiseConnectivityGraph;
import util.simflood.PairwiseConnectivityGraph.Node;

class SimilarityFloodingDistanceTest {

	static Datasource ds(String label) {
		Datasource ds = DSDFactory.makeDatasource(label);
		Concept person = DSDFactory.makeConcept("person", ds);
		person.addPrimaryKey(DSDFactory.makeAttribute("id", person, Integer.class, false, true, true));
		DSDFactory.makeAttribute("name", person, String.class, false, false, false);
		Concept city = DSDFactory.makeConcept("city", ds);
		DSDFactory.makeAttribute("zip", city, Integer.class, true, false, false);
		DSDFactory.makeAttribute("city_name", city, String.class, true, false, true);
		DSDFactory.makeAttribute("country", city, String.class, true, false, false);
		return ds;
	}

	@Test
	void conceptIsMostSimilarToItsCounterpart() {
		Datasource d1 = ds("a"), d2 = ds("b");
		SimilarityFloodingDistance sfd = new SimilarityFloodingDistance(d1, d2);
		// d1 and d2 differ only in their label, so each concept of d1 must score strictly higher
		// against its same-label twin than against the other concept. The label passed to
		// assertTrue names the concept that fails.
		for (Concept c : d1.getConcepts())
			for (Concept other : d2.getConcepts())
				if (!other.getLabel().equals(c.getLabel()))
					assertTrue(sfd.getSimilarity(c, d2.getConcept(c.getLabel())) > sfd.getSimilarity(c, other), c.getLabel());
		// A concept from a third datasource, outside the pair the distance was built for, is
		// rejected with IllegalArgumentException instead of being scored.
		assertThrows(IllegalArgumentException.class, () -> sfd.getSimilarity(ds("c").getConcept("city"), d2.getConcept("city")));
	}

	@Test
	void iterationStopsOnceTheNormalizedChangeIsBelowTheThreshold() {
		// The two distances share both datasources and the third argument, and differ only in the
		// last two. Equal results within 1e-9 tie the run capped at two passes to the run with the
		// 0.5 bound.
		Datasource d1 = ds("a"), d2 = ds("b");
		Concept person = d1.getConcept("person"), city = d2.getConcept("city");
		// the second pass changes the normalized values by less than 0.5
		assertEquals(new SimilarityFloodingDistance(d1, d2, 0.5, 0, 2).getSimilarity(person, city),
				new SimilarityFloodingDistance(d1, d2, 0.5, 0.5, 2000).getSimilarity(person, city), 1e-9);
	}

	@Test
	void graphKeepsOneNodePerPair() {
		PairwiseConnectivityGraph pcg = new PairwiseConnectivityGraph();
		pcg.addNode("a", "b");
		// The edge's a-b end is a new Node equal by pair to the node added before, so it reuses
		// that node. Only c-d is new, which leaves two nodes and one neighbour for a-b.
		pcg.addBiEdge(new Node<>("a", "b"), new Node<>("c", "d"), "e");
		assertEquals(2, pcg.map(n -> n).size());
		assertEquals(1, pcg.getNeighbors(pcg.getNode("a", "b")).size());
	}
}
