package quality;

import dsd.elements.DSDElement;
import dsd.records.RecordSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Holds the quality values (by dimension and metric), annotations and record sets of every
 * element, keyed by the element itself.
 */
public class DataQualityStore {

	private static final Map<DSDElement, Map<String, Map<String, Double>>> values = new HashMap<>();
	private static final Map<DSDElement, Annotations> annotations = new HashMap<>();
	private static final DQRecords records = new DQRecords();

	public static void setDQValue(DSDElement e, String dimension, String metric, double value) {
		values.computeIfAbsent(e, k -> new LinkedHashMap<>()).computeIfAbsent(dimension, k -> new LinkedHashMap<>())
				.put(metric, value);
	}

	/** The stored value, NaN when there is none. */
	public static double getDQValue(DSDElement e, String dimension, String metric) {
		Double v = values.getOrDefault(e, Map.of()).getOrDefault(dimension, Map.of()).get(metric);
		return v == null ? Double.NaN : v;
	}

	public static boolean hasDQValue(DSDElement e, String dimension, String metric) {
		return values.getOrDefault(e, Map.of()).getOrDefault(dimension, Map.of()).containsKey(metric);
	}

	/** The dimensions rated for e, in rating order; empty when none. */
	public static Set<String> getDimensions(DSDElement e) {
		return Collections.unmodifiableSet(values.getOrDefault(e, Map.of()).keySet());
	}

	public static Set<String> getMetrics(DSDElement e, String dimension) {
		return Collections.unmodifiableSet(values.getOrDefault(e, Map.of()).getOrDefault(dimension, Map.of()).keySet());
	}

	public static void setAnnotation(DSDElement e, String key, Object value) {
		annotations.computeIfAbsent(e, k -> new Annotations()).annotations.put(key, value);
	}

	/** The annotations of e, null when there are none. */
	public static Annotations getAnnotations(DSDElement e) {
		return annotations.get(e);
	}

	public static DQRecords getDQRecords() {
		return records;
	}

	/** The annotations of one element, by key in setting order. */
	public static class Annotations {

		private final Map<String, Object> annotations = new LinkedHashMap<>();

		public Map<String, Object> getAllAnnotationObjects() {
			return Collections.unmodifiableMap(annotations);
		}
	}

	/** Record sets found for elements, such as groups of duplicates. */
	public static class DQRecords {

		private final Map<DSDElement, List<RecordSet>> duplicates = new HashMap<>();

		public void addDuplicates(DSDElement e, RecordSet set) {
			duplicates.computeIfAbsent(e, k -> new ArrayList<>()).add(set);
		}

		/** The duplicate sets of e, empty when none. */
		public List<RecordSet> getDuplicates(DSDElement e) {
			return Collections.unmodifiableList(duplicates.getOrDefault(e, List.of()));
		}
	}
}
