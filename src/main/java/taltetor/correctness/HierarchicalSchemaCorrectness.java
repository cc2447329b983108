/*
 * Scores schema correctness against a hierarchical gold standard. Each concept or association gets
 * correct / (correct + incorrect + extra) of its elements, and the datasource gets the same ratio
 * over the gold standard's datasource-wide counts. Concepts the gold standard does not reference
 * score 0.
 */
package taltetor.correctness;

import dsd.elements.Concept;
import dsd.elements.Datasource;

import quality.DataQualityStore;

import util.goldstandard.HierarchicalSchemaGS;

public class HierarchicalSchemaCorrectness {
	public static final String DIMENSION_LABEL = "Correctness";
	public static final String METRIC_LABEL = "HierarchicalSchema";
	
	public static void calculate(Datasource ds,HierarchicalSchemaGS gs) {
		for(Concept c:ds.getConceptsAndAssociations()) {
			// A value already stored for a concept is kept, not recomputed.
			if(!DataQualityStore.hasDQValue(c, DIMENSION_LABEL, METRIC_LABEL)) {
				calculate(c, gs);
			}
		}
		double correctness = ((double)gs.getNoCorrectElementsDS())/(gs.getNoCorrectElementsDS() + gs.getNoIncorrectElementsDS() + gs.getNoExtraElementsDS());
		DataQualityStore.setDQValue(ds, DIMENSION_LABEL, METRIC_LABEL, correctness);
	}
	
	public static void calculate(Concept c, HierarchicalSchemaGS gs){
		double correctness = 0;
		if(gs.hasReference(c)) {
			// For example, 6 correct, 1 incorrect and 1 extra element give 6 / 8 = 0.75.
			correctness = ((double)gs.getNoCorrectElements(c))/(gs.getNoCorrectElements(c) + gs.getNoIncorrectElements(c) + gs.getNoExtraElements(c));
		}
		DataQualityStore.setDQValue(c, DIMENSION_LABEL, METRIC_LABEL, correctness);
	}
}
