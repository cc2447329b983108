/*
 * Models an insertion fault: the original record is always kept and random records may be added
 * after it. Each random record has one value per attribute, drawn from that attribute's data type.
 */
package demos.bernhard.thesis.faults;

import dsd.elements.Attribute;
import dsd.records.Record;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Random;

/**
 * Creates a nonsense entry following given propabilities
 * 
 */
public class InsertionFaultCreator extends FaultCreator  {
	
	private final double probability;
	private final int insertions;
	private final Random random;
	
	public InsertionFaultCreator(double probability, int insertions){
		super();
		this.probability = probability;
		this.insertions = insertions;
		random = new Random();
	}

	@Override
	public List<Record> createFault(Record r) {
		List<Record> result = new ArrayList<>();
		// The original record is always kept first.
		result.add(r);
		for (int i = 0; i < insertions; i++) {
			// Each of the insertions rounds adds a record independently, e.g. probability 0.25 and
			// insertions 1 add one extra record for about a quarter of the inputs.
			if (random.nextDouble()<probability) result.add(createNonsenseRecord(r));
		}
		return result;
	}
	
	
	
	private Record createNonsenseRecord(Record r){
		Record rand = new Record(concept);
		// Attributes come from r.assignedFrom, not from r's own fields.
		for (Attribute a : r.assignedFrom.getAttributes()){
			rand.addValue(a,getRandomValue(a.getDataType()));
		}
		return rand;
	}
	
	
	private Object getRandomValue(Class<?> dataType){

		if (dataType.equals(Double.class)) return random.nextDouble();
		// Numbers range from 0 to 99999; Double values lie in [0, 1).
		if (dataType.equals(Long.class)) return (long)random.nextInt(100000);
		if (dataType.equals(Integer.class)) return random.nextInt(100000);
		if (dataType.equals(Date.class)){	
			GregorianCalendar gc = new GregorianCalendar();
			int year = randBetween(1900, 2010);
			gc.set(gc.YEAR, year);
			// The year is set first so that getActualMaximum gives 365 or 366 for that year. Time
			// of day stays that of construction time.
			int dayOfYear = randBetween(1, gc.getActualMaximum(gc.DAY_OF_YEAR));
			gc.set(gc.DAY_OF_YEAR, dayOfYear);
			return new java.sql.Date(gc.getTime().getTime());
		}	
		// 130 random bits printed in base 32, giving up to 26 characters. Unlisted types get null.
		if (dataType.equals(String.class)) return new BigInteger(130, random).toString(32);
		return null; 
	}
	
	private int randBetween(int start, int end) {
		// Rounding makes both ends inclusive, e.g. randBetween(1900, 2010) is 1900 + round(u *
		// 110). The endpoints get half the weight of the inner values.
		return start + (int)Math.round(random.nextDouble() * (end - start));
	}
}
