package taltetor.time;

import connectors.DSInstanceConnector;

import dsd.elements.Concept;
import dsd.records.Record;

import java.util.Date;
import java.util.function.Function;

import quality.DataQualityStore;

/**
 * Mean timeliness of a concept's records: 1 - age / volatility, at least 0, with age and
 * volatility in seconds.
 */
public class AverageTimelinessCalculator {

	public static final String DIMENSION_LABEL = "Timeliness";
	public static final String METRIC_LABEL = "Average";

	public static void calculate(DSInstanceConnector conn, Concept concept, Function<Record, Date> date,
			double volatility) {
		// For example, ages of one and three years with a volatility of five years give 0.6.
		double timeliness = AverageCurrencyCalculator.ages(conn, concept, date)
				.map(age -> Math.max(0, 1 - age / volatility)).average().orElse(Double.NaN);
		DataQualityStore.setDQValue(concept, DIMENSION_LABEL, METRIC_LABEL, timeliness);
	}
}
