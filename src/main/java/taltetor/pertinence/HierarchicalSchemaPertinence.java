package taltetor.pertinence;

import dsd.elements.Concept;
import dsd.elements.Datasource;

import quality.DataQualityStore;

import util.goldstandard.HierarchicalSchemaGS;

/**
 * Share of the schema elements that have a counterpart in the reference: correct and incorrect
 * elements over correct, incorrect and extra ones.
 */
public class HierarchicalSchemaPertinence {
	public static final String DIMENSION_LABEL = "Pertinence";
	public static final String METRIC_LABEL = "HierarchicalSchema";

	public static void calculate(Datasource ds, HierarchicalSchemaGS gs) {
		for (Concept c : ds.getConceptsAndAssociations()) {
			// Concepts that already have a value keep it and are not recalculated.
			if (!DataQualityStore.hasDQValue(c, DIMENSION_LABEL, METRIC_LABEL)) {
				calculate(c, gs);
			}
		}
		// For example, 7 correct, 1 incorrect and 2 extra elements give 8 / 10 = 0.8.
		double pertinence = ((double) (gs.getNoCorrectElementsDS() + gs.getNoIncorrectElementsDS()))
				/ (gs.getNoCorrectElementsDS() + gs.getNoIncorrectElementsDS() + gs.getNoExtraElementsDS());
		DataQualityStore.setDQValue(ds, DIMENSION_LABEL, METRIC_LABEL, pertinence);
	}

	public static void calculate(Concept c, HierarchicalSchemaGS gs) {
		double pertinence = 0;
		// A concept without a reference in the gold standard is rated 0.
		if (gs.hasReference(c)) {
			pertinence = ((double) (gs.getNoCorrectElements(c) + gs.getNoIncorrectElements(c)))
					/ (gs.getNoCorrectElements(c) + gs.getNoIncorrectElements(c) + gs.getNoExtraElements(c));
		}
		DataQualityStore.setDQValue(c, DIMENSION_LABEL, METRIC_LABEL, pertinence);
	}
}
