/*
 * Measures, for each attribute, the share of a concept's records whose field is neither null nor
 * an empty string, and stores it as Completeness/Fillness. The datasource call repeats this for
 * every concept and association.
 */
package taltetor.completeness;

import connectors.DSInstanceConnector;

import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.Datasource;
import dsd.records.Record;

import java.io.IOException;

import quality.DataQualityStore;

import util.sparse.SparseLabeledVector;

public class FilledCalculator {
	
	public static void calculate(Concept c,  DSInstanceConnector conn) throws IOException 
	{		
		SparseLabeledVector<Attribute> filled = new SparseLabeledVector<>();
		int sum = 0;
		for (Record r : conn.records(c)) {
			sum++;
			for(Attribute a : c.getAttributes()) {
				Object s = r.getField(a);
				if(s != null && !s.equals(""))
					filled.inc(a);
			}
		}
		for(Attribute a : filled)
		{
			// Divides by the total record count, so 3 filled fields out of 4 records give 0.75.
			double res = filled.get(a) / sum;
			DataQualityStore.setDQValue(a, "Completeness", "Fillness", res);
		}	
	}
	
	public static void calculate(Datasource ds,  DSInstanceConnector conn) throws IOException {
		for(Concept c : ds.getConceptsAndAssociations())
			calculate(c, conn);
	}
	
	
}
