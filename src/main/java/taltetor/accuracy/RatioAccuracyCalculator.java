/*
 * Rates accuracy as a ratio against a gold standard, and estimates it for integrated concepts from
 * their integration operator trees. The per-concept calculate stores each measured value. The
 * datasource-level call repeats it for every concept and averages the results. All values go to
 * DataQualityStore under the Accuracy dimension. The nested estimator combines each operand's
 * accuracy estimate with RatioCompletenessCalculator's completeness estimate, so both estimators
 * walk the same subtrees.
 */
package taltetor.accuracy;

import connectors.DSInstanceConnector;

import taltetor.completeness.RatioCompletenessCalculator;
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

public class RatioAccuracyCalculator {

	public static final String DIMENSION_LABEL = "Accuracy";
	public static final String METRIC_LABEL = "Ratio";
	public static final String METRIC_ESTIM_LABEL = "Ratio(Estimate)";

	private static void addRating(double value, DSDElement element) {
		DataQualityStore.setDQValue(element, DIMENSION_LABEL, METRIC_LABEL, value);
	}

	/**
	 * A concept with no gold-standard reference is rated 0.0. Otherwise the rating is matched
	 * records over the union of both record sets: 8 source records, 10 reference records and 6
	 * matches give 6 / (8 + 10 - 6) = 0.5.
	 */
	public static void calculate(Concept c, GoldStandard gs, DSInstanceConnector conn) throws IOException {
		if (!gs.hasReference(c)) {
			addRating(0.0, c);
			return;
		}
		int nrRecordsRef = gs.getNrRecords(gs.getReference(c));
		int nrRecords = conn.getNrRecords(c);
		double truePos = 0;

		// same concept has same number of records -> distinct records should
		// match!
		for (Record r : conn.records(c))
			if (gs.hasReference(r))
				truePos += 1;
		addRating(truePos / (nrRecords + nrRecordsRef - truePos), c);
	}

	/**
	 * Stores the plain mean of the per-concept ratings as Mean-Ratio. With no concepts the sum
	 * stays 0 and the mean is NaN.
	 */
	public static void calculate(Datasource ds, GoldStandard gs, DSInstanceConnector conn) throws IOException {

		// TODO Ratingobejecte here and functions for average, ...
		double acc = 0;
		double sum = 0;

		for (Concept c : ds.getConceptsAndAssociations()) {
			calculate(c, gs, conn);
			acc += DataQualityStore.getDQValue(c, DIMENSION_LABEL, METRIC_LABEL);
			sum++;
		}
		acc /= sum;

		DataQualityStore.setDQValue(ds, DIMENSION_LABEL, "Mean-" + METRIC_LABEL, acc);
	}

	public static double estimate(Operator op) throws IOException {
		return new RatioAccuracyEstimator().estimate(op);
	}

	public static void estimate(IntegratedConcept c) throws IOException {
		double value = estimate(c.getIntegrationOperator());
		DataQualityStore.setDQValue(c, DIMENSION_LABEL, METRIC_ESTIM_LABEL, value);
	}

	public static class RatioAccuracyEstimator extends Estimator {

		public RatioAccuracyEstimator() {
			super();
			dim = DIMENSION_LABEL;
			metric = METRIC_LABEL;
		}

		@Override
		public double estimateSelection(Selection op) throws IOException {
			double aa = estimate(op.getFrom());
			double ca = RatioCompletenessCalculator.estimate(op.getFrom());
			double p = op.getPercentage();
			// With p = 1 this reduces to aa. For example, ca = 0.8, p = 0.5 and aa = 0.5 give 0.2
			// / 0.65 ≈ 0.31.
			return (ca * p * aa) / (ca * p + (1 - p) * aa);
		}

		@Override
		public double estimateUnion(Union op) throws IOException {
			double ca = RatioCompletenessCalculator.estimate(op.getLeft());
			double cb = RatioCompletenessCalculator.estimate(op.getRight());
			double aa = estimate(op.getLeft());
			double ab = estimate(op.getRight());
			double d = EstimationUtilities.getD(op);
			// d becomes 1 - d/2 before use. With ca = cb = aa = ab = 0.5 and getD = 1: d = 0.5, u
			// = 0.5 and l = 1, so the result is 0.5.
			d = 1 - d / 2;
			double u = d * (ca + cb);
			double l = 1 + d * (ca / aa + cb / ab - 2);

			return u / l;
		}

		@Override
		public double estimateCrossProduct(CrossProduct op) throws IOException {
			double aa = estimate(op.getLeft());
			double ab = estimate(op.getRight());
			double ca = RatioCompletenessCalculator.estimate(op.getLeft());
			double cb = RatioCompletenessCalculator.estimate(op.getRight());
			double l = 1;

			// The terms divide by aa and ab, so a zero estimate on either side gives Infinity
			// or NaN.
			l = l + ca * (cb / ab - 1);
			l = l + cb * (ca / aa - 1);
			l = l + (ca / aa - 1) * (cb / ab - 1);

			// With aa = ab = 1 and ca = cb = 0.5, l = 0.75 and the estimate is 0.25 / 0.75 ≈ 0.33.
			return ca * cb / l;
		}
	}
}
