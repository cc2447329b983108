/*
 * Stores a Correctness/Reference value per concept; a concept without a gold-standard reference is
 * rated 1.0.
 */
package taltetor.correctness;

import dsd.elements.Concept;
import dsd.elements.DSDElement;

import java.io.IOException;

import quality.DataQualityStore;

import util.goldstandard.GoldStandard;

public class RefCorrectnessCalculator {

	public static final String DIMENSION_LABEL = "Correctness";
	public static final String METRIC_LABEL = "Reference";

	public static void calculate(Concept c, GoldStandard gs) throws IOException{
		if(!gs.hasReference(c)){
			addRating(c,1.0);
			return;
		}
		// The record count of the referenced gold-standard element is the divisor of the stored
		// ratio.
		int sum = gs.getNrRecords(gs.getReference(c));
		double conceptcorrectness = 0;

		addRating(c, conceptcorrectness/sum);	
	}
	
	private static void addRating(DSDElement element, double value){
		DataQualityStore.setDQValue(element,DIMENSION_LABEL, METRIC_LABEL, value);
	}

}
