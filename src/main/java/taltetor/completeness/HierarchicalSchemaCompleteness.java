/*
 * Rates schema completeness from a hierarchical gold standard as the share of expected elements
 * that are present, correct or not, and stores it under Completeness/HierarchicalSchema.
 */
package taltetor.completeness;

import dsd.elements.Concept;
import dsd.elements.Datasource;

import quality.DataQualityStore;

import util.goldstandard.HierarchicalSchemaGS;

public class HierarchicalSchemaCompleteness {

	 public static final String DIMENSION_LABEL = "Completeness";
	 public static final String METRIC_LABEL = "HierarchicalSchema";
	 
	 public static void calculate(Datasource ds, HierarchicalSchemaGS gs) {
		 // Concepts that already have a stored value keep it.
		 for (Concept c : ds.getConceptsAndAssociations())
			 if (!DataQualityStore.hasDQValue(c, DIMENSION_LABEL, METRIC_LABEL))
				 calculate(c, gs);
		 // Uses the gold standard's datasource-wide counts, not the per-concept values: 8 correct,
		 // 2 incorrect and 5 missing give 10 / 15 ≈ 0.67.
		 double completeness = ((double) (gs.getNoCorrectElementsDS() + gs.getNoIncorrectElementsDS()))
				 							/ (gs.getNoCorrectElementsDS() + gs.getNoIncorrectElementsDS() + gs.getNoMissingElementsDS());
		 DataQualityStore.setDQValue(ds, DIMENSION_LABEL, METRIC_LABEL, completeness);
	 }
	 
	 public static void calculate (Concept c, HierarchicalSchemaGS gs) {
		 // A concept without a reference keeps this default of 1.0.
		 double completeness = 1.0;
		 if (gs.hasReference(c)) {
			 completeness = ((double) (gs.getNoCorrectElements(c) + gs.getNoIncorrectElements(c))) / (gs.getNoCorrectElements(c) + gs.getNoIncorrectElements(c) + gs.getNoMissingElements(c));
		 }
		 DataQualityStore.setDQValue(c, DIMENSION_LABEL, METRIC_LABEL, completeness);
	 }
	
}
