package taltetor.consistency;

import connectors.DSInstanceConnector;

import dsd.elements.Attribute;
import dsd.elements.ConceptConstraint;
import dsd.elements.Datasource;
import dsd.records.Record;

import java.io.IOException;

import quality.DataQualityStore;

import util.validators.AttributeValidator;

/**
 * Calculates the consistency of an concept constraint of form attribute op c. 
 *  If applied to a datasource the consistency of all attribute-based concept constraints 
 *  will be annoted in DataQualityStore
 * @see DataQualityStore
 */
public class AttributeConsistencyCalculator extends ConsistencyCalculator {

	/**
	 * calculates the consistency of a concept constraint of form attribute op c. 
	 * records are from the connection conn and belong to the concept of the constraint.
	 * The consistency ratio will be annoted in DataQualityStore for the attribute of the constraint
	 * @param constraint
	 * @param conn
	 * @throws IOException
	 */
	public static void calculate(ConceptConstraint constraint, DSInstanceConnector conn ) throws IOException{
		// Only constraints whose validator is an AttributeValidator are rated, because the
		// attribute that receives the value comes from that validator. Other constraints are
		// skipped and nothing is stored for them.
		if(!(constraint.getValidator() instanceof AttributeValidator)) 
			return;
		int consistent = 0;
		int sum = 0;
		for(Record r:conn.records(constraint.getConcept())){
			if(constraint.validate(r))
				consistent++;
			sum++;
		}
		// This is the share of the concept's records that pass the constraint. For example, 45 of
		// 50 gives 0.9. With no records it is 0.0/0.0, so NaN is stored.
		double res = (double)consistent / sum;
		Attribute a = ((AttributeValidator)constraint.getValidator()).getAttribute();
		DataQualityStore.setDQValue(a,"Consistency", "Ratio",res );
	}

	/**
	 * calculates the consistency of all concept constraints of form attribute op c. 
	 * records are from conn and belonging to concept of the constraint.
	 * The consistencies will be annoted in DataQualityStore
	 * @param ds
	 * @param conn
	 * @throws IOException
	 */
	public static void calculate(Datasource ds, DSInstanceConnector conn) throws IOException { 
		// Each constraint is rated on its own. Constraints of other forms are ignored by the call
		// below.
		for(ConceptConstraint con:ds.getConceptConstraints()){
			calculate(con,conn);
		}
	}

}
