/*
 * Checks duplicate detection and the duplication ratio over concept c, whose keys are 1, 2, 1, 3,
 * 2, 1. EqualRecordDistance treats records with equal values as duplicates. Detectors store their
 * duplicate sets in the shared DataQualityStore under the element they were made for. duplicates()
 * reads those sets back as sorted text, so assertions do not depend on the order of the sets.
 */
package taltetor.duplicate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dsd.DSDFactory;
import dsd.elements.Concept;
import dsd.elements.DSDElement;
import dsd.integrated.IntegratedConcept;
import dsd.integrationOperators.SQLParser;
import dsd.integrationOperators.Tables;
import dsd.integrationOperators.Union;
import dsd.records.Record;
import dsd.records.RecordSet;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import quality.DataQualityStore;

import util.distances.EqualRecordDistance;

class DuplicateDetectionTest {

	private final Tables t = new Tables("d");
	/**
	 * Three records with key 1 and two with key 2 form the expected duplicate sets, while key 3
	 * stays alone.
	 */
	private final Concept c = t.add("c", "1", "2", "1", "3", "2", "1");

	/** The duplicate sets stored for e, each as the text of its records, sorted. */
	private static List<String> duplicates(DSDElement e) {
		List<String> res = new ArrayList<>();
		for (RecordSet s : DataQualityStore.getDQRecords().getDuplicates(e)) {
			List<String> set = new ArrayList<>();
			for (Record r : s)
				set.add(r.toString());
			res.add(set.toString());
		}
		// Sorting the texts removes any dependence on the order in which the store returns the
		// sets.
		res.sort(null);
		return res;
	}

	private static final List<String> IN_C = List.of("[[1, v1], [1, v1], [1, v1]]", "[[2, v2], [2, v2]]");

	@Test
	void detectorsGroupEqualRecords() {
		// This detector stores its sets under the datasource it was given.
		new ThresholdDuplicateDetector(t.ds, new EqualRecordDistance(), 0.5).detectDuplicates(t.records(c));
		assertEquals(IN_C, duplicates(t.ds));
		// A concept with no records, used only as the element under which the second clustering
		// detector stores its result.
		Concept w = t.add("w");
		// A window of 50 covers all six records after sorting by k, so every duplicate is found.
		new ClusteringDuplicateDetector(c, new EqualRecordDistance(), 0.5, 50).detectDuplicates(t.records(c), "k");
		// windows of 2 after sorting by k: (1, 1) (1, 2) (2, 3)
		new ClusteringDuplicateDetector(w, new EqualRecordDistance(), 0.5, 2).detectDuplicates(t.records(c), "k");
		assertEquals(IN_C, duplicates(c));
		// Of the three windows, only the first holds two equal records, so a single pair with key
		// 1 is stored for w.
		assertEquals(List.of("[[1, v1], [1, v1]]"), duplicates(w));
	}

	@Test
	void duplicationOfConceptAndUnion() throws Exception {
		DuplicationCalculator.calculate(c, t, new EqualRecordDistance(), 0.5, "k");
		assertEquals(1 - 1 / 6.0, DataQualityStore.getDQValue(c, "Duplication", "Ratio"));
		assertEquals(IN_C, duplicates(c));

		// a (1, 2, 3) and b (2, 3, 4) share keys 2 and 3, so the union holds each of those twice,
		// and those pairs are the two duplicate sets stored under the integrated concept.
		t.add("a", "1", "2", "3");
		t.add("b", "2", "3", "4");
		SQLParser p = new SQLParser(DSDFactory.makeIntegratedDatasource("i"));
		p.add(t.ds, t);
		IntegratedConcept ic = p.parseString("SELECT * FROM d.a UNION SELECT * FROM d.b", "u");
		// 2 singletons among the 4 distinct records
		assertEquals(0.5, DuplicationCalculator.calculate((Union) ic.getIntegrationOperator(), new EqualRecordDistance(), 0.5, "k"));
		assertEquals(List.of("[[2, v2], [2, v2]]", "[[3, v3], [3, v3]]"), duplicates(ic));
	}
}
