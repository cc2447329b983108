package demos.bernhard.thesis.faults;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * This simple FaultCreator can be used to add a specific number of enum values as "new" errors in an exiting attribute, e.g. Gender.
 * <b>Only works on attributes which have a set of predefined values, otherwise better use Text Typos</b>
 * 
 */

public class EnumRandomFaultCreator<T> extends AttributeFaultCreator<T> {

	/**
	 * At least one value must be added before use; with none, nextInt(0) throws
	 * IllegalArgumentException.
	 */
	private final List<T> enumvalues = new ArrayList<T>();
	public final Random random = new Random();
	
	public EnumRandomFaultCreator(String attributename) {
		super(attributename);
	}
	
	public void addEnumValue(T value){
		enumvalues.add(value);
	}

	@Override
	public T createFault(T originalValue) {		
		 // originalValue is ignored and the draw may return it unchanged, e.g. with M and F half
		 // of the draws keep it.
		 return enumvalues.get(random.nextInt(enumvalues.size()));
	}

}
