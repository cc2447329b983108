/*
 * Estimates a quality value for an operator tree by walking it recursively. Identity leaves read
 * the value stored for this estimator's dimension and metric. Projections and renames pass
 * straight through to their input. Selection, union and cross product are delegated to formulas
 * that subclasses supply.
 */
package taltetor.estimators;

import dsd.integrationOperators.CrossProduct;
import dsd.integrationOperators.Identity;
import dsd.integrationOperators.Operator;
import dsd.integrationOperators.Projection;
import dsd.integrationOperators.Rename;
import dsd.integrationOperators.Selection;
import dsd.integrationOperators.Union;

import java.io.IOException;

import quality.DataQualityStore;

public abstract class Estimator {

	/**
	 * These are the dimension and metric labels that key the stored-value lookup at Identity
	 * leaves.
	 */
	protected String dim;
	protected String metric;
	
	
	public double estimate(Operator op) throws IOException{
		if(op instanceof Identity){
			// A leaf without a stored value fails with IllegalArgumentException rather than
			// defaulting.
			if(DataQualityStore.hasDQValue(((Identity) op).getContent(), dim,metric))
				return DataQualityStore.getDQValue(((Identity) op).getContent(), dim,metric);
			else throw new IllegalArgumentException("DQvalue for "+ ((Identity) op).getContent() +
					" " +dim+" "+metric+" not set");
		} else if(op instanceof Projection){
			return estimate(((Projection) op).getFrom());
		} else if(op instanceof Rename){
			return estimate(((Rename) op).getFrom());
		} else if(op instanceof Selection){
			return estimateSelection((Selection) op);
		} 
		

		if(op instanceof Union){
			return estimateUnion((Union) op);
		}
		 else if(op instanceof CrossProduct){
			return estimateCrossProduct((CrossProduct) op);
		} 
		// Any other operator type is rejected.
		throw new IllegalArgumentException(" Estimation Formula for this Operator does not exist");

	}
	
	public abstract double estimateUnion(Union op) throws IOException;
	public abstract double estimateCrossProduct(CrossProduct op) throws IOException;
	public abstract double estimateSelection(Selection op) throws IOException;
	
}
