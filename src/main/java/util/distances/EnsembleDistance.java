/*
 * Combines several distances into a weighted average: each added distance contributes its result
 * times its weight, and the sum is divided by the total weight.
 */
package util.distances;

import java.util.HashMap;
import java.util.Map;

public class EnsembleDistance<T> extends Distance<T>{
	private double normalization = 0.0;
	private Map<Distance<T>, Double> distances = new HashMap<Distance<T>, Double>();
	
	public EnsembleDistance(){
	}
	
	public void addDistance(Distance<T> dist, double weight) {
		this.distances.put(dist, weight);
		this.normalization += weight;
	}
	
	@Override
	public Double apply(T r1, T r2) {
		double sum = 0;
		for(Distance<T> dist : this.distances.keySet()) {
			sum += dist.apply(r1, r2) * this.distances.get(dist);
		}
		// With no distances added, this is 0/0 and yields NaN.
		return sum/this.normalization;
	}
}
