package taltetor.time;

import connectors.DSInstanceConnector;

import dsd.elements.Concept;
import dsd.records.Record;

import java.util.Date;
import java.util.function.Function;
import java.util.stream.DoubleStream;
import java.util.stream.StreamSupport;

import quality.DataQualityStore;

/**
 * Mean age of a concept's records in seconds, the age being the time since the date the given
 * function reads from a record.
 */
public class AverageCurrencyCalculator {

	public static final String DIMENSION_LABEL = "Currency";
	public static final String METRIC_LABEL = "Average";

	public static void calculate(DSInstanceConnector conn, Concept concept, Function<Record, Date> date) {
		// With no records NaN is stored.
		double currency = ages(conn, concept, date).average().orElse(Double.NaN);
		DataQualityStore.setDQValue(concept, DIMENSION_LABEL, METRIC_LABEL, currency);
	}

	/** The age in seconds of each record of the concept, measured from now. */
	static DoubleStream ages(DSInstanceConnector conn, Concept concept, Function<Record, Date> date) {
		long now = System.currentTimeMillis();
		return StreamSupport.stream(conn.records(concept).spliterator(), false)
				.mapToDouble(r -> (now - date.apply(r).getTime()) / 1000.0);
	}
}
