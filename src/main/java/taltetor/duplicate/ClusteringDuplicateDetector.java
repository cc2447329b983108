package taltetor.duplicate;

import dsd.elements.DSDElement;
import dsd.records.Record;
import dsd.records.RecordSet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import quality.DataQualityStore;

import util.clustering.Cluster;
import util.clustering.LanceWilliamsClustering;
import util.clustering.LinkageStrategy;
import util.distances.Distance;

/**
 * Duplicate detection algorithm based on the Lance & Williams hierarchical clustering algorithm.
 * Matches record sets specified in the constructor and annotes duplicate clusters in the 
 * DataQualityStore.
 * For large record sets, execution cost is greatly reduced by specifiying a smaller window, but might
 * result in failure to detect duplicates not in the same window.
 * The algorithm assumes that the duplicates are found close to each other in the record order.
 *
 * @see DataQualityStore
 *
 */
public class ClusteringDuplicateDetector {

	private DSDElement element;
	private double threshold;
	private Distance<Record> distance;
	private LanceWilliamsClustering<Record> clustering = null;
	/**
	 * These counts add up over all windows of one detectDuplicates call. They are reset at the
	 * start of each call.
	 */
	int nrClusters;
	int unicates;

	int range;

	
	
	public ClusteringDuplicateDetector(DSDElement element, Distance<Record> distance, double threshold, int range) {
		this.element = element;
		this.threshold = threshold;
		this.distance = distance;
		this.range=range;
	}

	
	/**
	 * Detects duplicates of the given record Iterable. DQValues will be annoted in DataQualityStore
	 * @param records
	 * @param keyname label of the attribute that records should be ordered on
	 */
	public void detectDuplicates(Iterable<Record> records, final String keyname){
		nrClusters = 0;
		unicates = 0;
		List<Record> recordList = new ArrayList<Record>();
		for(Record r: records)
			recordList.add(r);
		// Records are ordered by the string form of the key, so duplicates are likely to fall into
		// the same window. A missing value sorts as the text "null".
		Collections.sort(recordList,new Comparator<Record>(){
			@Override
			public int compare(Record o1, Record o2) {
				Object v1 = o1.getField(keyname);
				Object v2 = o2.getField(keyname);
				String s1 = (v1 == null ? "null" : v1.toString());
				String s2 = (v2 == null ? "null" : v2.toString());
				return s1.compareTo(s2);
			}});
		// The range must be positive, otherwise i never advances. For example, 120 records with
		// range 50 are clustered as 0-49, 50-99 and 100-119. Duplicates split across windows are
		// not matched.
		for(int i=0; i < recordList.size(); i+=range){
			List<Record> sl = recordList.subList(i, Math.min(i+range, recordList.size()));
			clustering = new LanceWilliamsClustering<Record>(sl, distance, LinkageStrategy.UPGMA);
			annoteClusters();
		}
	}

	
	private void annoteClusters(){
		// Clusters are cut at the threshold. Every cluster counts toward nrClusters, including
		// singletons.
		List<Cluster<Record>> clusters = clustering.getClusters(threshold);
		this.nrClusters += clusters.size();
		for(Cluster<Record> c:clusters){
			// A singleton is a record without a duplicate. It is only counted and is not stored.
			if(c.size()<=1){
				unicates++;
				continue;
			}
			RecordSet set = new RecordSet();
			for(Record r:c.getElements()){
				set.addRecord(r);
			}
			DataQualityStore.getDQRecords().addDuplicates(element,set);
		}
	}

}
