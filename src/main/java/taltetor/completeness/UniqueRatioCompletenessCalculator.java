/*
 * Rates completeness by distinct values: the share of distinct gold-standard records, and for each
 * attribute the share of distinct reference values, that a concept's records reach. Reference
 * records and values are first counted into sparse vectors. Each match from the source then
 * removes its entry, so what remains is what the source missed. Results go to DataQualityStore
 * under Completeness/UniqueRatio, plus a per-concept Mean-UniqueRatio.
 */
package taltetor.completeness;

import connectors.DSInstanceConnector;

import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.Datasource;
import dsd.records.Record;

import java.util.HashMap;
import java.util.Map;

import quality.DataQualityStore;

import util.goldstandard.GoldStandard;
import util.sparse.SparseLabeledVector;

public class UniqueRatioCompletenessCalculator {
	
	public static final String DIMENSION_LABEL = "Completeness";
	public static final String METRIC_LABEL = "UniqueRatio";
	
	public static void calculate (Concept c, GoldStandard gs, DSInstanceConnector conn) {
		SparseLabeledVector<Record> uniqueRecords = new SparseLabeledVector<>();
		Map<Attribute, SparseLabeledVector<Object>> uniques = new HashMap<>();

		if (!gs.hasReference(c)) {
			DataQualityStore.setDQValue(c, DIMENSION_LABEL, METRIC_LABEL, 1.0);
			return ;
		}

		Concept refc = gs.getReference(c);
		for (Attribute a : c.getAttributes())
			uniques.put(a, new SparseLabeledVector<>());
		
		for (Record r : gs.getRecords(refc)) {
			uniqueRecords.inc(r);
			for (Attribute a : c.getAttributes()) {
				if (!gs.hasReference(a))
					continue;
				Attribute refa = gs.getReference(a);
				Object value = r.getField(refa);
				if (value != null)
					uniques.get(a).inc(value);
			}
		}

		double recordsum = 0;
		SparseLabeledVector<Attribute> attributesums = new SparseLabeledVector<>();
		for (Record r : conn.records(c)) {
			if (gs.hasReference(r)) {
				Record refr = gs.getReference(r);
				// A record counts only when remove reports its entry was still present, so further
				// matches of the same reference record add nothing.
				recordsum += uniqueRecords.remove(refr) ? 1 : 0;
			}
			for (Attribute a : c.getAttributes()) {
				if (r.getField(a) == null)
					continue;
				attributesums.inc(a ,uniques.get(a).remove(r.getField(a)) ? 1 : 0);
			}
		}
		
		// Found divided by found plus left: 6 distinct records hit and 4 left give 0.6.
		recordsum /= recordsum + uniqueRecords.getNrDims();
		
		DataQualityStore.setDQValue(c, DIMENSION_LABEL, METRIC_LABEL, recordsum);
		
		double meanUnique = 0;
		double sum = 0;
		
		for (Attribute a : c.getAttributes()) {
			// An attribute without a reference is not rated, as it has no reference values.
			if (!gs.hasReference(a))
				continue;
			double completeness =  attributesums.get(a) / (attributesums.get(a) + uniques.get(a).getNrDims());
			DataQualityStore.setDQValue(a, DIMENSION_LABEL, METRIC_LABEL, completeness);
			meanUnique += completeness;
			sum++;
		}
		
		// Averaged only over attributes that have a reference. If none has one, this is 0 / 0,
		// which is NaN.
		DataQualityStore.setDQValue(c, DIMENSION_LABEL, "Mean-" + METRIC_LABEL, meanUnique / sum);
	}
	
	public static void calculate(Datasource ds,  GoldStandard gs, DSInstanceConnector conn) {
		for (Concept c : ds.getConceptsAndAssociations())
			calculate(c, gs, conn);
	}

}
