package taltetor.duplicate;

import dsd.elements.DSDElement;
import dsd.records.Record;
import dsd.records.RecordSet;

import java.util.HashSet;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;

import quality.DataQualityStore;

import util.distances.Distance;
import util.sparse.SparseLabeledMatrix;

/**
 * Detects duplicates by calculating all pair-wise distances
 * and annoting the connected groups of records closer than the threshold as duplicates
 * in the DataQualityStore.
 *
 */
public class ThresholdDuplicateDetector {

	private DSDElement element;
	private double threshold;
	private Distance<Record> distance;
	private SparseLabeledMatrix<Record,Record> matrix = new SparseLabeledMatrix<Record,Record>();
	
	public ThresholdDuplicateDetector(DSDElement element, Distance<Record> distance, double threshold) {
		this.element = element;
		this.threshold = threshold;
		this.distance = distance;
	}

	public void detectDuplicates(Iterable<Record> records){
		// Each run starts from no pairs, so earlier runs' groups are not annotated again.
		matrix = new SparseLabeledMatrix<Record,Record>();
		int i=0;
		// The records are iterated again for each outer record, so the Iterable must allow
		// repeated iteration in the same order.
		for(Record r1:records){
			int j=0;
			for(Record r2:records){
				// Skips j <= i, so each unordered pair is measured once and a record is never
				// compared with itself.
				if(j++<=i)
					continue;
				double d = distance.apply(r1, r2);
				if(d < threshold){
					// Both directions are stored, so each row lists all close neighbours of its
					// record.
					matrix.set(r1, r2, d);
					matrix.set(r2, r1, d);
				}
			}
			i++;
		}
		annoteClusters();
	}
	
	/**
	 * Annotates each connected group of close records as one duplicate set. Records with no
	 * neighbour under the threshold have no row, so they are never annotated.
	 */
	private void annoteClusters(){
		Queue<Record> seedSet = new LinkedBlockingQueue<Record>();
		Set<Record> used = new HashSet<Record>();
		seedSet.addAll(matrix.getRowSet());
		while(!seedSet.isEmpty()){
			Record seed = seedSet.poll();
			Queue<Record> queue = new LinkedBlockingQueue<Record>();
			queue.add(seed);
			RecordSet set = new RecordSet();
			while(!queue.isEmpty()){
				Record current = queue.poll();
				set.addRecord(current);
				used.add(current);
				// Records already reached from a seed are removed from the seeds, so each group is
				// stored once.
				seedSet.remove(current);
				for(Record child:matrix.getRow(current)){
					// Marked when queued, so a record reached from several neighbours is queued once.
					if(used.add(child))
						queue.add(child);
				}
			}
			DataQualityStore.getDQRecords().addDuplicates(element, set);
		}
	}

}
