/*
 * Stores pertinence for concepts: calculate counts the records of a concept that the gold standard
 * knows, while estimate derives the value for an integration operator from its completeness and
 * accuracy estimates and stores it on the integrated concept under a separate estimate metric.
 */
package taltetor.pertinence;

import connectors.DSInstanceConnector;

import taltetor.accuracy.RatioAccuracyCalculator;
import taltetor.completeness.RatioCompletenessCalculator;
import taltetor.estimators.Estimator;

import dsd.elements.Concept;
import dsd.integrated.IntegratedConcept;
import dsd.integrationOperators.CrossProduct;
import dsd.integrationOperators.Operator;
import dsd.integrationOperators.Selection;
import dsd.integrationOperators.Union;
import dsd.records.Record;

import java.io.IOException;

import quality.DataQualityStore;

import util.goldstandard.GoldStandard;

/**
 * Pertinence: the share of a concept's records that the reference holds.
 */
public class RatioPertinenceCalculator {

	public static final String DIMENSION_LABEL = "Pertinence";
	public static final String METRIC_LABEL = "Ratio";
	public static final String METRIC_ESTIM_LABEL = "Ratio(Estimate)";

	/** Matched records / records of c; 0.0 when c has no reference. */
	public static void calculate(Concept c, GoldStandard gs, DSInstanceConnector conn) throws IOException {
		if (!gs.hasReference(c)) {
			DataQualityStore.setDQValue(c, DIMENSION_LABEL, METRIC_LABEL, 0.0);
			return;
		}
		double truePos = 0;
		// Each record read through conn is looked up in the reference on its own.
		for (Record r : conn.records(c))
			if (gs.hasReference(r))
				truePos += 1;
		// With zero records the division 0.0 / 0 stores NaN.
		DataQualityStore.setDQValue(c, DIMENSION_LABEL, METRIC_LABEL, truePos / conn.getNrRecords(c));
	}

	public static double estimate(Operator op) throws IOException {
		return new RatioPertinenceEstimator().estimate(op);
	}

	public static void estimate(IntegratedConcept c) throws IOException {
		// Stored under METRIC_ESTIM_LABEL, so an exact value from calculate on the same element is
		// kept apart.
		double value = estimate(c.getIntegrationOperator());
		DataQualityStore.setDQValue(c, DIMENSION_LABEL, METRIC_ESTIM_LABEL, value);
	}

	/**
	 * Derives pertinence p from the completeness c and accuracy a estimates of the same operator:
	 * with c = |S∩R|/|R|, a = |S∩R|/|S∪R| and p = |S∩R|/|S|, 1/p = 1/a - 1/c + 1.
	 */
	public static class RatioPertinenceEstimator extends Estimator {

		/**
		 * These are the exact metric's labels, not the estimate label.
		 */
		public RatioPertinenceEstimator() {
			dim = DIMENSION_LABEL;
			metric = METRIC_LABEL;
		}

		private static double fromRatios(Operator op) throws IOException {
			double c = RatioCompletenessCalculator.estimate(op);
			double a = RatioAccuracyCalculator.estimate(op);
			// For example c = 0.5 and a = 0.4 give 1 / (2.5 - 2 + 1) = 2/3, as for |S∩R| = 2, |R|
			// = 4, |S∪R| = 5 and |S| = 3.
			return 1 / (1 / a - 1 / c + 1);
		}

		@Override
		public double estimateUnion(Union op) throws IOException {
			return fromRatios(op);
		}

		@Override
		public double estimateCrossProduct(CrossProduct op) throws IOException {
			return fromRatios(op);
		}

		@Override
		public double estimateSelection(Selection op) throws IOException {
			return fromRatios(op);
		}
	}
}
