/*
 * Builds a gold standard that pairs a data source's single concept with the one concept of a
 * reference CSV file, matching attributes by sorted position and records by equal field values.
 * All pairing happens in the constructor, and the lookup methods afterwards only read the two
 * maps. Each reference record is paired with at most one source record, because a match is removed
 * from the candidate list. The record-listing methods report every reference record, matched or
 * not.
 */
package util.goldstandard;

import connectors.ConnectorCSV;
import connectors.DSInstanceConnector;

import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.DSDElement;
import dsd.elements.Datasource;
import dsd.records.Record;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class OrderedCSVGS extends GoldStandard {

    public final String name, path;

    /**
     * Maps source elements (datasource, concept, attributes) to their reference counterparts; its
     * attribute keys also decide which fields equals compares.
     */
    private final Map<DSDElement, DSDElement> schemaAssignment;
    /**
     * Source record to matched reference record; a source record with no equal reference record
     * gets no entry.
     */
    private final Map<Record, Record> recordAssignment;
    /**
     * Every reference record in file order, copied before matching removes any from the candidate
     * list.
     */
    private final List<Record> allRecords;

    public OrderedCSVGS(String path, String name, Datasource ds, DSInstanceConnector conn) {
        this.schemaAssignment = new HashMap<DSDElement, DSDElement>();
        this.recordAssignment = new HashMap<Record, Record>();

        this.path = path;
        this.name = name;
        this.allRecords = new ArrayList<Record>();
        ConnectorCSV refConn;
        try {
            // The reference file is read with comma separators and newline line ends.
            refConn = new ConnectorCSV(path, ",", "\n", name);
            Datasource refds = refConn.loadSchema();

            // assign datasources
            this.schemaAssignment.put(ds, refds);
            // assign concepts
            Concept c = getCSVConcept(ds);
            Concept refc = getCSVConcept(refds);
            this.schemaAssignment.put(c, refc);
            // assign the attributes (in order)
            List<Attribute> atts = c.getSortedAttributes();
            List<Attribute> refatts = refc.getSortedAttributes();
            // Loops over the source attributes, so the reference needs at least as many; e.g.
            // source [a, b] and reference [x, y, z] pair a→x and b→y, and z stays unassigned.
            for (int i = 0; i < atts.size(); i++) {
                this.schemaAssignment.put(atts.get(i), refatts.get(i));
            }
            // assign records of those concepts (in order)
            List<Record> records = toList(conn.getRecords(c));
            List<Record> refrecords = toList(refConn.getRecords(refc));
            // Copied here because the loop below shrinks refrecords.
            Collections.addAll(this.allRecords, refrecords.toArray(new Record[refrecords.size()]));
            int refi = 0;
            for (Record r: records) {
                // Linear search for the first remaining reference record with equal fields.
                for (refi = 0; refi < refrecords.size(); refi++) {
                    if (equals(r, refrecords.get(refi))) {
                        break;
                    }
                }
                // refi equals the list size only when no reference record matched.
                if (refi < refrecords.size()) {
                    this.recordAssignment.put(r, refrecords.get(refi));
                    // Removing the match stops it being reused; two identical source rows take the
                    // first two identical reference rows in order.
                    refrecords.remove(refi);
                }
            }
        } catch (IOException ex) {
            // An unreadable reference gives no gold standard.
            throw new UncheckedIOException(ex);
        }
    }

    private <T> List<T> toList(Iterator<T> iterator) {
        List<T> list = new LinkedList<T>();
        while(iterator.hasNext()) {
            list.add(iterator.next());
        }
        return list;
    }

    private boolean equals(Record r, Record refr) {
        // Only attribute entries are compared; Objects.equals treats two null fields as equal.
        for (DSDElement e: this.schemaAssignment.keySet()) {
            if (e instanceof Attribute) {
                Attribute a = (Attribute) e;
                if (!Objects.equals(r.getField(a), refr.getField(getReference(a)))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Get the only Concept
     */
    private Concept getCSVConcept(Datasource ds) {
        // Returns the first concept in iteration order, or null when the datasource has none.
        for (Concept c : ds.getConcepts()) {
            return c;
        }
        return null;
    }

    @Override
    public <T extends DSDElement> boolean hasReference(T c) {
        return this.schemaAssignment.containsKey(c);
    }

    @Override
    public boolean hasReference(Record r) {
        return this.recordAssignment.containsKey(r);
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends DSDElement> T getReference(T c) {
        return (T) this.schemaAssignment.get(c);
    }

    @Override
    public Record getReference(Record c) {
        return this.recordAssignment.get(c);
    }

    @Override
    public Iterable<Record> getRecords(Concept c) {
        // containsValue checks reference-side elements, so callers pass the reference concept, not
        // the source one.
        if (this.schemaAssignment.containsValue(c))
            return this.allRecords;
        return null;
    }

    /**
     * Get the number of realization-records for concept c
     */
    @Override
    public int getNrRecords(Concept c) {
        // Counts all reference records whatever concept is passed.
        return allRecords.size();
    }
}
