/*
 * Rates completeness as the share of gold-standard records that a concept's records match. It also
 * estimates completeness for integrated concepts by folding the ratings up an integration operator
 * tree. Per-concept results, the datasource mean and the estimates all go to DataQualityStore
 * under the Completeness dimension. RatioAccuracyCalculator's estimator calls estimate(Operator)
 * here for its completeness inputs.
 */
package taltetor.completeness;

import connectors.DSInstanceConnector;

import taltetor.estimators.EstimationUtilities;
import taltetor.estimators.Estimator;

import dsd.elements.Concept;
import dsd.elements.DSDElement;
import dsd.elements.Datasource;
import dsd.integrated.IntegratedConcept;
import dsd.integrationOperators.CrossProduct;
import dsd.integrationOperators.Operator;
import dsd.integrationOperators.Selection;
import dsd.integrationOperators.Union;
import dsd.records.Record;

import java.io.IOException;

import quality.DataQualityStore;

import util.goldstandard.GoldStandard;

public class RatioCompletenessCalculator {

	public static final String DIMENSION_LABEL = "Completeness";
	public static final String METRIC_LABEL = "Ratio";
	public static final String METRIC_ESTIM_LABEL = "Ratio(Estimate)";

	public static void calculate(Concept c, GoldStandard gs, DSInstanceConnector conn) throws IOException {

		// A concept without a reference counts as fully complete.
		if (!gs.hasReference(c)) {
			addRating(1.0, c);
			return;
		}
		int sum = gs.getNrRecords(gs.getReference(c));
		double conceptccompleteness = 0;

		// completeness depends on distinct records!
		for (Record r : conn.records(c))
			if (gs.hasReference(r))
				conceptccompleteness += 1;
		// Counts every source record that has a reference, so 6 such records against 10 reference
		// records give 0.6.
		addRating(conceptccompleteness / sum, c);
	}

	public static void calculate(Datasource ds, GoldStandard gs, DSInstanceConnector conn) throws IOException {
		double comp = 0;
		double sum = 0;

		for (Concept c : ds.getConceptsAndAssociations()) {
			calculate(c, gs, conn);
			comp += DataQualityStore.getDQValue(c, DIMENSION_LABEL, METRIC_LABEL);
			sum++;
		}
		comp /= sum;

		// The mean is stored on the datasource under the same Ratio label as the concept ratings.
		// With no concepts it is NaN.
		DataQualityStore.setDQValue(ds, DIMENSION_LABEL, METRIC_LABEL, comp);
	}

	public static double estimate(Operator op) throws IOException {
		return new RatioCompletenessEstimator().estimate(op);
	}

	public static void estimate(IntegratedConcept c) throws IOException {
		double value = estimate(c.getIntegrationOperator());
		DataQualityStore.setDQValue(c, DIMENSION_LABEL, METRIC_ESTIM_LABEL, value);
	}

	private static void addRating(double value, DSDElement element) {
		DataQualityStore.setDQValue(element, DIMENSION_LABEL, METRIC_LABEL, value);
	}

	public static class RatioCompletenessEstimator extends Estimator {

		public RatioCompletenessEstimator() {
			super();
			dim = DIMENSION_LABEL;
			metric = METRIC_LABEL;
		}

		@Override
		public double estimateUnion(Union op) throws IOException {
			double ca = estimate(op.getLeft());
			double cb = estimate(op.getRight());
			double d = EstimationUtilities.getD(op);
			// Adds both sides and subtracts half their sum scaled by the overlap d: 0.6 and 0.4
			// with d = 0.5 give 1.0 - 0.25 = 0.75.
			return ca + cb - d * (ca + cb) / 2;
		}

		@Override
		public double estimateCrossProduct(CrossProduct op) throws IOException {
			return estimate(op.getLeft()) * estimate(op.getRight());
		}

		@Override
		public double estimateSelection(Selection op) throws IOException {
			// The selected share scales the input's completeness, so 0.5 × 0.8 gives 0.4.
			return op.getPercentage() * estimate(op.getFrom());
		}
	}

}
