/*
 * Models a deletion fault: an empty result makes FaultDecorator drop the record from the output.
 */
package demos.bernhard.thesis.faults;

import dsd.records.Record;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * Deletes Record from the data 
 * 
 */
public class DeletionFaultCreator extends FaultCreator{

	@Override
	public List<Record> createFault(Record r) {
		// Empty list means the record produces no output rows.
		return new ArrayList<Record>();
	}
	
}
