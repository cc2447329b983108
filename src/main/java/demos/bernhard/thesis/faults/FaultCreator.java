package demos.bernhard.thesis.faults;

import dsd.elements.Concept;
import dsd.records.Record;

import java.util.List;

/**
 * This class is an implementation of the Decorator Pattern to introduce new faults to data sources.<br>
 * createFault(Record r) is called by the iterator of a FaultDecorator for every record in the source.
 * A subclass of FaultCreator has to be instantiated, overwriting createFault(Record r).<br>
 * 
 * 
 */

public abstract class FaultCreator {
	
	/**
	 * Concept given to records a creator builds itself (AttributeFaultCreator,
	 * InsertionFaultCreator). No constructor shown here sets it, so it is assigned from outside.
	 */
	public Concept concept;
	
	/**
	 * Creates fault for the provided Record.
	 * @param r Record in which errors are supposed to be inserted
	 * @return List with Records representing same entity with fault, an empty List for deletions and several Records for duplicates
	 */
	public abstract List<Record> createFault(Record r);
	
	
}
