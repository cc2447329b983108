/*
 * Checks the average currency and the average timeliness of a concept. Both come from the
 * last_update dates of three records aged 100, 300 and 500 seconds at setup.
 */
package taltetor.time;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static quality.DataQualityStore.getDQValue;

import dsd.DSDFactory;
import dsd.elements.Concept;
import dsd.records.Record;

import java.util.Date;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

import taltetor.ListConnector;

class AverageTimeCalculatorsTest {

	private final Concept c = ListConnector.concept(DSDFactory.makeDatasource("time"), "actor", "last_update");
	private final Function<Record, Date> date = r -> (Date) r.getField(c.getAttribute("last_update"));
	private final ListConnector conn = new ListConnector();
	{
		// Ages are set from the clock when the fixture is built and keep growing until the
		// calculators run, so the assertions allow a tolerance.
		long now = System.currentTimeMillis();
		for (int seconds : new int[] { 100, 300, 500 })
			conn.add(c, new Date(now - seconds * 1000L));
	}

	@Test
	void currencyIsTheMeanAgeInSeconds() {
		AverageCurrencyCalculator.calculate(conn, c, date);
		assertEquals(300, getDQValue(c, "Currency", "Average"), 1);
	}

	@Test
	void timelinessFallsLinearlyToZeroAtTheVolatility() {
		AverageTimelinessCalculator.calculate(conn, c, date, 400);
		// With a volatility of 400 s, each record scores 1 - age/400, floored at 0. The three
		// records score 0.75, 0.25 and 0, the last because 500 s exceeds the volatility.
		assertEquals((0.75 + 0.25 + 0) / 3, getDQValue(c, "Timeliness", "Average"), 0.01);
	}
}
