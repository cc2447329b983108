/*
 * Turns the simmetrics cosine similarity of two strings into a distance by subtracting it from
 * one, and both methods fetch a fresh metric on every call.
 */
package util.distances;

import org.simmetrics.StringMetric;
import org.simmetrics.metrics.StringMetrics;

public class CosineDistance extends Distance<String> implements Similarity<String>{

	@Override
	public Double apply(String r1, String r2) {
		StringMetric metric  = StringMetrics.cosineSimilarity();
		return 1.0 - metric.compare(r1, r2);
	}

	@Override
	public double getSimilarity(String o1, String o2) {
		StringMetric metric  = StringMetrics.cosineSimilarity();
		return metric.compare(o1, o2);
	}

	@Override
	public String getParameterSettings() {
		return "No settings worth mentioning.";
	}
}
