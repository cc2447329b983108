/*
 * Provides a gold standard for one fixed reference concept read through a connector, matching
 * records by a key string built from their field values. A concept has a reference when it
 * carries, by label, every attribute of the reference concept except excluded labels, and its
 * reference is then that fixed concept. Record lookups read a sorted cache that buildCache fills,
 * so exclusions must be added before buildCache and buildCache must run before any record lookup,
 * as the cache is null until then.
 */
package util.goldstandard;

import connectors.DSInstanceConnector;

import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.DSDElement;
import dsd.records.Record;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import util.AttributeSet;

public class StrictConceptMySQLGS extends GoldStandard {

    public final DSInstanceConnector conn;
    private DSDElement cacheName;
    /**
     * Keys are toString output over the reference concept's non-excluded attributes.
     */
    private SortedMap<String, Record> cache;
    private Record lastrefr;
    
    private final Concept concept;
    
    /**
     * Labels left out of both the concept check and the record key.
     */
    private Set<String> excludedAttributes = new HashSet<>();

    /**
     * The reference gold standard connects to the same database, but to another
     * schema
     */
    public StrictConceptMySQLGS(Concept gsconcept, DSInstanceConnector conn) {
        this.conn = conn;
        this.concept = gsconcept;
    }
    
    public void excludeAttribute(String attributelabel) {
        this.excludedAttributes.add(attributelabel);
    }

    @Override
    public <T extends DSDElement> boolean hasReference(T c) {
        if (c instanceof Concept) {
            AttributeSet as = ((Concept) c).getAttributes();
            AttributeSet as1 = this.concept.getAttributes();
            for (Attribute a: as1) {
                if (this.excludedAttributes.contains(a.getLabel())) {
                    continue;
                }
                // Lookup by label only; extra attributes on the candidate concept do not matter.
                if (as.get(a.getLabel()) == null) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends DSDElement> T getReference(T c) {
        if (this.hasReference(c)) {
            return (T) this.concept;
        }
        return null;
    }

    @Override
    public boolean hasReference(Record r) {
        // Throws NullPointerException if buildCache has not run yet.
        if (this.cache.get(toString(r)) != null) {
            return true;
        }
        return false;
    }

    @Override
    public Record getReference(Record r) {
        return this.cache.get(toString(r));
    }

    public void buildCache() {
        setCacheName(this.concept);
        this.cache = new TreeMap<>();
        int i = 0;
        // getReference returns this.concept here since the concept has all its own labels; records
        // with the same key overwrite earlier ones, so the last is kept.
        for (Record r: this.conn.records(getReference(this.concept))) {
            this.cache.put(this.toString(r), r);
            i++;
            // Progress is printed every 10000 records.
            if (i % 10000 == 0) {
                System.out.println("chache has " + i + " Records");
            }
        }
    }

    @Override
    public Iterable<Record> getRecords(Concept refc) {
        return this.conn.records(refc);
    }
    
    /**
     * Get the number of realization-records for concept c
     */
    @Override
    public int getNrRecords(Concept refc) throws IOException {
    	// A null concept counts as zero records without querying the connector.
    	if (refc == null) { return 0; }
        return this.conn.getNrRecords(refc);
    }

    private String toString(Record r) {
        StringBuilder sb = new StringBuilder();
        // E.g. attributes id and name with name excluded and id 7 give the key "7|".
        for (Attribute a: this.concept.getAttributes()) {
            if (this.excludedAttributes.contains(a.getLabel()))
                continue;
            sb.append(r.getField(a.getLabel()));
            sb.append("|");
        }
        return sb.toString();
    }

    @SuppressWarnings("unused")
    private boolean equals(Record r, Record refr) {
        return this.toString(r).equals(this.toString(refr));
    }
    
    public Record getLastrefr() {
        return lastrefr;
    }

    public void setLastrefr(Record lastrefr) {
        this.lastrefr = lastrefr;
    }

    public DSDElement getCacheName() {
        return cacheName;
    }

    public void setCacheName(DSDElement cacheName) {
        this.cacheName = cacheName;
    }
}
