/*
 * Wraps an Iterable of records and applies the fault creator lazily during iteration. Each record
 * taken from the source is replaced by the zero or more records the creator returns.
 */
package demos.bernhard.thesis.faults;

import dsd.records.Record;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Diese Klasse implementiert ein Decorator-Muster: beim Iterieren wird der FaultCreator auf jeden Record der zugrunde liegenden Records angewendet.
 * 
 */
public class FaultDecorator implements Iterable<Record>{

	public final Iterable<Record> records;
	public final FaultCreator fault;
	
	public FaultDecorator(Iterable<Record> records, FaultCreator fault) {
		super();
		this.records = records;
		this.fault = fault;
	}
	
	@Override
	public Iterator<Record> iterator() {
		return new Iterator<Record>() {
			
			// Buffer of faulty records produced from the current source record and not yet
			// returned.
			List<Record> r = new LinkedList<Record>();
			Iterator<Record> it = records.iterator();
			
			@Override
			public boolean hasNext() {
				// Pulling ahead here makes deletions invisible: empty results are skipped until a
				// non-empty one arrives or the source ends.
				extend();
				return !r.isEmpty();
			}

			@Override
			public Record next() {
				// Calling next when nothing is left throws IndexOutOfBoundsException from the
				// list.
				Record res = r.remove(0);			
				extend();
				return res;
			}
		
			private void extend(){
				while (r.isEmpty() && it.hasNext()) {
					r.addAll(fault.createFault(it.next()));
				}
			}
		};
	}


}
