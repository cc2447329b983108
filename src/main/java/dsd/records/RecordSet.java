package dsd.records;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A group of records, such as a set of duplicates; each record is held once.
 */
public class RecordSet implements Iterable<Record> {

	private final Set<Record> records = new LinkedHashSet<>();

	public void addRecord(Record r) {
		records.add(r);
	}

	public int size() {
		return records.size();
	}

	@Override
	public Iterator<Record> iterator() {
		return records.iterator();
	}
}
