/*
 * Checks that estimated completeness, accuracy and pertinence of an integrated concept match
 * worked values. The estimates come from the ratios measured on its source concepts and from its
 * operator tree. integrate() rates both sources against the gold standard before parsing, so their
 * ratios are already in the shared DataQualityStore when the estimators run. Estimates are stored
 * under "Ratio(Estimate)", next to the measured "Ratio".
 */
package taltetor.estimators;

import static dsd.integrationOperators.Tables.gold;
import static dsd.integrationOperators.Tables.keys;
import static org.junit.jupiter.api.Assertions.assertEquals;

import connectors.IntegratedInstanceConnector;

import taltetor.accuracy.RatioAccuracyCalculator;
import taltetor.completeness.RatioCompletenessCalculator;
import taltetor.pertinence.RatioPertinenceCalculator;

import dsd.DSDFactory;
import dsd.elements.Concept;
import dsd.integrated.IntegratedConcept;
import dsd.integrationOperators.SQLParser;
import dsd.integrationOperators.Tables;

import org.junit.jupiter.api.Test;

import quality.DataQualityStore;

import util.goldstandard.GoldStandard;

class EstimatorTest {

	/** Rates a and b against gs, then makes the integrated concept of sql over them. */
	private static IntegratedConcept integrate(GoldStandard gs, String sql, String[] a, String[] b) throws Exception {
		Tables t = new Tables("s");
		// Both concepts are created and rated here, and the SQL refers to them as s.a and s.b.
		for (Concept c : new Concept[] { t.add("a", a), t.add("b", b) }) {
			RatioCompletenessCalculator.calculate(c, gs, t);
			RatioAccuracyCalculator.calculate(c, gs, t);
		}
		SQLParser p = new SQLParser(DSDFactory.makeIntegratedDatasource("i"));
		p.add(t.ds, t);
		return p.parseString(sql, "ic");
	}

	private static void assertEstimates(IntegratedConcept ic, double c, double a, double p) throws Exception {
		RatioCompletenessCalculator.estimate(ic);
		RatioAccuracyCalculator.estimate(ic);
		RatioPertinenceCalculator.estimate(ic);
		assertEquals(c, DataQualityStore.getDQValue(ic, "Completeness", "Ratio(Estimate)"), 1e-9);
		assertEquals(a, DataQualityStore.getDQValue(ic, "Accuracy", "Ratio(Estimate)"), 1e-9);
		assertEquals(p, DataQualityStore.getDQValue(ic, "Pertinence", "Ratio(Estimate)"), 1e-9);
	}

	private static final String UNION = "SELECT * FROM s.a UNION SELECT * FROM s.b";

	/** The steps of EmployeesEstimationTest on a union of 1..6 and 4..8 plus two wrong records. */
	@Test
	void estimatedAndMeasuredUnion() throws Exception {
		GoldStandard gs = gold(10);
		// Source a measures completeness 0.6 and b measures 0.5, and these sum to the 1.1 in the
		// estimate.
		IntegratedConcept ic = integrate(gs, UNION, keys(1, 6, 0), keys(4, 8, 2));
		// d = 1 - 7 singletons / 10 = 0.3; c = 1.1 - 0.3 * 1.1 / 2; a = 0.85 * 1.1 / (1 + 0.85 * 0.2)
		assertEstimates(ic, 0.935, 0.935 / 1.17, 11 / 13.0);
		// Measures the union itself through a connector over its records. Its 10 records hold 8 of
		// the 10 reference keys, giving completeness 0.8, accuracy 8 / (10 + 10 - 8) and
		// pertinence 8 / 10.
		IntegratedInstanceConnector conn = new IntegratedInstanceConnector(ic);
		RatioCompletenessCalculator.calculate(ic, gs, conn);
		RatioAccuracyCalculator.calculate(ic, gs, conn);
		RatioPertinenceCalculator.calculate(ic, gs, conn);
		assertEquals(0.8, DataQualityStore.getDQValue(ic, "Completeness", "Ratio"));
		assertEquals(8 / 12.0, DataQualityStore.getDQValue(ic, "Accuracy", "Ratio"));
		assertEquals(0.8, DataQualityStore.getDQValue(ic, "Pertinence", "Ratio"));
	}

	@Test
	void unionOfEqualOrOfDisjointPerfectSourcesIsPerfect() throws Exception {
		// Equal sources overlap fully and disjoint sources not at all, and either way every
		// estimate is the perfect value 1.
		assertEstimates(integrate(gold(4), UNION, keys(1, 4, 0), keys(1, 4, 0)), 1, 1, 1);
		assertEstimates(integrate(gold(4), UNION, keys(1, 2, 0), keys(3, 4, 0)), 1, 1, 1);
	}

	@Test
	void crossProduct() throws Exception {
		// 80 records with 60 of 100 reference records, 60 with 50: accuracy 3000 / (4800 + 10000 - 3000)
		IntegratedConcept ic = integrate(gold(100), "SELECT * FROM s.a, s.b", keys(1, 60, 20), keys(1, 50, 10));
		// There are 80 × 60 = 4800 rows. Completeness is 0.6 × 0.5 = 0.3, pertinence is 60/80 ×
		// 50/60 = 0.625, and the 3000 matched pairs are 60 × 50.
		assertEstimates(ic, 0.3, 3000 / 11800.0, 0.625);
	}

	@Test
	void selectionThroughProjectionAndRename() throws Exception {
		// 1 of 6 records kept: c = 0.6 / 6, a = 0.06 / (0.1 + 0.5)
		IntegratedConcept ic = integrate(gold(10), "SELECT k AS key FROM s.a WHERE v = 'v1'", keys(1, 6, 0), keys(1, 1, 0));
		// Pertinence stays 1 because a holds no wrong keys. b, a single key 1, is not queried.
		assertEstimates(ic, 0.1, 0.1, 1);
	}
}
