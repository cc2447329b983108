/*
 * Provides a gold standard over a reference schema loaded once in the constructor, where a source
 * element maps to the reference element with the same class and label. Records are matched through
 * a per-concept cache keyed by Record.toString of reference records, rebuilt whenever a record
 * from another concept is queried. The last found reference record is kept, so getReference, which
 * calls hasReference, returns it, and a record equal field by field to that match skips the cache.
 */
package util.goldstandard;

import connectors.DSInstanceConnector;

import dsd.elements.Association;
import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.DSDElement;
import dsd.elements.Datasource;
import dsd.records.Record;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

public class StrictMySQLGS extends GoldStandard {

    public final String name;
    public final DSInstanceConnector conn;

    /**
     * Three inner maps keyed by Concept, Attribute and Association; attribute labels from all
     * concepts share one map, so a label used in two concepts keeps the later one.
     */
    private final Map<Class<?>, Map<String, DSDElement>> schemaAssignment;
    private DSDElement cacheName;
    private SortedMap<String, Record> cache;
    private Record lastrefr;

    /**
     * The reference gold standard connects to the same database, but to another
     * schema
     */
    public StrictMySQLGS(String name, DSInstanceConnector conn) {
        this.schemaAssignment = new HashMap<>();

        this.name = name;
        this.conn = conn;
        // cache the reference schema
		try {
			Datasource refds = conn.loadSchema();
			// assign concepts
            this.schemaAssignment.put(Concept.class, new HashMap<>());
            this.schemaAssignment.put(Attribute.class, new HashMap<>());
            this.schemaAssignment.put(Association.class, new HashMap<>());
            for (Concept c: refds.getConcepts()) {
                // Concept labels are assumed unique; a repeated label keeps the last concept.
                this.schemaAssignment.get(Concept.class).put(c.getLabel(), c);
                for (Attribute a: c.getAttributes()) {
                    this.schemaAssignment.get(Attribute.class).put(a.getLabel(), a);
                }
            }
            for (Association a: refds.getAssociations()) {
                this.schemaAssignment.get(Association.class).put(a.getLabel(), a);
            }
		} catch (IOException ex) {
			throw new UncheckedIOException(ex);
		}
    }

    @Override
    public <T extends DSDElement> boolean hasReference(T c) {
        if (c == null) {
            return false;
        }
        // Lookup uses the exact runtime class, so an element of any other class yields false.
        if (!this.schemaAssignment.containsKey(c.getClass())) {
            return false;
        }
        return this.schemaAssignment.get(c.getClass()).containsKey(c.getLabel());
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends DSDElement> T getReference(T c) {
        if (this.hasReference(c)) {
            return (T) this.schemaAssignment.get(c.getClass()).get(c.getLabel());
        }
        return null;
    }

    @Override
    public boolean hasReference(Record r) {
        // Shortcut: a record equal to the last match reuses it without touching the cache;
        // lastrefr is null before the first match.
        if (this.lastrefr == null || !equals(r, this.lastrefr)) {
            // cacheName starts null, so the first record lookup always builds a cache.
            if (!r.assignedFrom.equals(this.cacheName)) {
                buildCache(r.assignedFrom);
            }
            // Matching relies on the source record's toString equalling the reference record's.
            if (this.cache.containsKey(r.toString())) {
                this.lastrefr = this.cache.get(r.toString());
            } else {
                // On a miss lastrefr keeps the previous match.
                return false;
            }
        }
        return true;
    }

    @Override
    public Record getReference(Record r) {
        if (hasReference(r)) {
            return this.lastrefr;
        }
        return null;
    }

    private void buildCache(Concept concept) {
        this.cacheName = concept;
        this.cache = new TreeMap<>();
        // The source concept is mapped by label to the reference concept whose records fill the
        // cache.
        for (Record r: this.conn.records(getReference(concept))) {
            this.cache.put(r.toString(), r);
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

    private boolean equals(Record r, Record refr) {
        // Walks the source concept's attributes; a null source field requires a null reference
        // field.
        for (Attribute a: r.assignedFrom.getAttributes()) {
            if (r.getField(a) == null) {
                if (refr.getField(getReference(a)) != null) {
                    return false;
                }
                continue;
            }
            // Each attribute is mapped by label across all reference concepts.
            if (!r.getField(a).equals(refr.getField(getReference(a)))) {
                return false;
            }
        }
        return true;
    }
}
