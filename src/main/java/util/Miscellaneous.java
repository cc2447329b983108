package util;

import java.util.concurrent.TimeUnit;

public class Miscellaneous {

	/**
	 * The time elapsed since fromNanos (a System.nanoTime() value), split into minutes, seconds,
	 * milliseconds and nanoseconds.
	 */
	public static String getTimeStatistics(long fromNanos) {
		long nanos = System.nanoTime() - fromNanos;
		long minutes = TimeUnit.NANOSECONDS.toMinutes(nanos);
		nanos -= TimeUnit.MINUTES.toNanos(minutes);
		long seconds = TimeUnit.NANOSECONDS.toSeconds(nanos);
		nanos -= TimeUnit.SECONDS.toNanos(seconds);
		long millis = TimeUnit.NANOSECONDS.toMillis(nanos);
		nanos -= TimeUnit.MILLISECONDS.toNanos(millis);
		return String.format("Execution time: %02d min, %02d sec, %02d ms, %02d ns", minutes, seconds, millis, nanos);
	}
}
