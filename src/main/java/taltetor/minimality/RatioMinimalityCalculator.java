package taltetor.minimality;

import dsd.elements.Concept;
import dsd.elements.Datasource;

import java.util.List;

import quality.DataQualityStore;

import util.clustering.LanceWilliamsClustering;
import util.clustering.LinkageStrategy;
import util.distances.DSDConceptAssocDistance;

/**
 * Share of distinct concepts among all concepts and associations of a datasource. Concepts more
 * similar than HierarchicalSchemaGS's threshold count as one.
 */
public class RatioMinimalityCalculator {

	public static final String DIMENSION_LABEL = "Minimality";
	public static final String METRIC_LABEL = "Ratio";

	/** The similarity HierarchicalSchemaGS needs for two concepts to be the same. */
	private static final double SIMILARITY_THRESHOLD = 0.75;

	public static void calculate(Datasource ds) {
		List<Concept> concepts = ds.getConceptsAndAssociations();
		// Nothing to cluster: no value is stored.
		if (concepts.isEmpty())
			return;
		// Single linkage joins chains of similar concepts; the cut keeps clusters whose members are
		// closer than 1 - 0.75. For example, 5 concepts of which 2 are alike give 4 / 5 = 0.8.
		LanceWilliamsClustering<Concept> clustering = new LanceWilliamsClustering<>(concepts,
				new DSDConceptAssocDistance(), LinkageStrategy.SINGLE_LINKAGE);
		double distinct = clustering.getClusters(1.0 - SIMILARITY_THRESHOLD).size();
		DataQualityStore.setDQValue(ds, DIMENSION_LABEL, METRIC_LABEL, distinct / concepts.size());
	}
}
