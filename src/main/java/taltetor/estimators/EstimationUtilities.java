/*
 * Helpers for estimators: getD measures a union's duplication with equality distance at threshold
 * 0.5, ordering records on the first attribute's label.
 */
package taltetor.estimators;

import taltetor.duplicate.DuplicationCalculator;

import dsd.integrationOperators.Operator;
import dsd.integrationOperators.Union;

import util.distances.EqualRecordDistance;

public class EstimationUtilities {
	
	public static double getD(Union op){
		return DuplicationCalculator.calculate(op, new EqualRecordDistance(), 0.5, op.getAttributes().first().getLabel());
	}
	
	public static int getSize(Operator op){
		return op.getNrRecords();
	}

}
