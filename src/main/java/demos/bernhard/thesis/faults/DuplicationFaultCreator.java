/*
 * Models a duplication fault by emitting the incoming record twice, so it appears twice in the
 * decorated output.
 */
package demos.bernhard.thesis.faults;

import dsd.records.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Duplicates a record
 * 
 */
public class DuplicationFaultCreator extends FaultCreator{

	@Override
	public List<Record> createFault(Record r) {		
		List<Record> result = new ArrayList<Record>();
		// The same instance is added twice rather than a copy.
		result.add(r);
		result.add(r);
		return result;
	}
	
}
