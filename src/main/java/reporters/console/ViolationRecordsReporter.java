/*
 * Writes, per element, a heading line and then each record of every duplicate set stored for it,
 * the datasource first and then each of its concepts and associations; elements with no sets add
 * nothing.
 */
package reporters.console;

import dsd.elements.DSDElement;
import dsd.elements.Datasource;
import dsd.records.Record;
import dsd.records.RecordSet;

import java.util.ArrayList;
import java.util.List;

import quality.DataQualityStore;

/**
 * The record sets, such as groups of duplicates, that DataQualityStore holds for a datasource and
 * its concepts and associations.
 */
public class ViolationRecordsReporter extends Reporter {

	private final Datasource ds;

	public ViolationRecordsReporter(Datasource ds) {
		super("Violating records of " + ds.getLabel());
		this.ds = ds;
	}

	@Override
	public void addChapter(StringBuilder sb) {
		List<DSDElement> elements = new ArrayList<>();
		elements.add(ds);
		elements.addAll(ds.getConceptsAndAssociations());
		for (DSDElement e : elements) {
			// Numbering restarts for each element, giving headings such as "label, set 2:".
			int i = 0;
			for (RecordSet set : DataQualityStore.getDQRecords().getDuplicates(e)) {
				sb.append("  ").append(e.getLabel()).append(", set ").append(++i).append(":\n");
				for (Record r : set)
					sb.append("    ").append(r).append('\n');
			}
		}
	}
}
