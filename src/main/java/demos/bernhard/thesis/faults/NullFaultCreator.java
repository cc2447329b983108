package demos.bernhard.thesis.faults;

/**
 * This simple class can be used to add null values as "new" errors in an exiting attribute
 * 
 */

public class NullFaultCreator<T> extends AttributeFaultCreator<T> {

	public NullFaultCreator(String attributename) {
		super(attributename);
	}

	@Override
	public T createFault(T originalValue) {		
		 // Only the value becomes null; the record itself stays in the output.
		 return null;
	}

}
