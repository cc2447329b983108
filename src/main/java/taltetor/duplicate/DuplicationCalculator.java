package taltetor.duplicate;

import connectors.DSInstanceConnector;

import dsd.elements.Concept;
import dsd.integrationOperators.Operator;
import dsd.integrationOperators.Union;
import dsd.records.Record;

import java.io.IOException;
import java.util.Iterator;

import quality.DataQualityStore;

import util.distances.Distance;

/**
 * Determines the duplication metric for a concept or union.
 * Records are clustered with a ClusteringDuplicateDetector using the given distance and threshold;
 * the metric is 1 minus the ratio of records that are not part of any duplicate cluster.
 */
public class DuplicationCalculator {
	
	public static final String DIMENSION_LABEL = "Duplication";
	public static final String METRIC_LABEL = "Ratio";
	
	/**
	 * Calculates duplication for a concept.
	 * Annoted value will be 1 minus the ratio of records without duplicates in the concept.
	 * DQVALUE annoted into DataQualityStore
	 * Using DIRECTLY the RECORDS from ds (does not look up records of subsequent steps)
	 * @param c
	 * @param conn
	 * @param distance
	 * @param threshold
	 * @param keyname
	 * @throws IOException 
	 */
	public static void calculate(Concept c, DSInstanceConnector conn, Distance<Record> distance, double threshold, String keyname) throws IOException{ 
		// The window size is fixed at 50 records per clustering run.
		ClusteringDuplicateDetector detector = new ClusteringDuplicateDetector(c, distance, threshold, 50);
		detector.detectDuplicates(conn.records(c), keyname);
		// One minus the share of records without a duplicate. For example, 100 records with 80
		// singletons give 0.2.
		double value = 1.0-((double)detector.unicates/conn.getNrRecords(c));
		DataQualityStore.setDQValue(c, DIMENSION_LABEL, METRIC_LABEL, value);
	}
	
	/**
	 * Calculates duplication for a union.
	 * Records of both the left and right operators of the union are considered.
	 * @param op union to calculate the ratio for
	 * @param distance
	 * @param threshold
	 * @param keyname
	 * @return 1 minus the ratio of records without duplicates in the union
	 */
	public static double calculate(Union op, Distance<Record> distance, double threshold, String keyname){
		ClusteringDuplicateDetector detector = new ClusteringDuplicateDetector(op.getIconcept(),distance,threshold,50);
		// Left records come first, then right records. They are sorted by key before clustering
		// anyway.
		detector.detectDuplicates(new Concat(op.getLeft(),op.getRight()), keyname);
		return 1.0-((double)detector.unicates/op.getNrRecords());
	}


	/**
	 * Provides an iterable that will successively go over the records of two operators.
	 */
	private static class Concat implements Iterable<Record>{
		
		Operator l;
		Operator r;
		
		public Concat(Operator l, Operator r){
			this.l = l;
			this.r = r;
		}
		
		@Override
		public Iterator<Record> iterator() {
			return new Concatinator<Record>(l.getRecords(),r.getRecords());
		}
		
	}
	
	/**
	 * Yields every element of a, then every element of b. Both iterators are taken when the object
	 * is built, so it can be walked only once.
	 */
	protected static class Concatinator<T> implements Iterator<T>{
		
		Iterator<T> a;
		Iterator<T> b;
		
		public Concatinator(Iterable<T> a, Iterable<T> b){
			this.a = a.iterator();
			this.b = b.iterator();
		}
		
		@Override
		public boolean hasNext() {
			if(!a.hasNext() && !b.hasNext())
				return false;
			return true;
		}

		@Override
		public T next() {
			// Once a is exhausted, all further elements come from b.
			if(!a.hasNext())
				return b.next();
			return a.next();
		}
		
	}

}
