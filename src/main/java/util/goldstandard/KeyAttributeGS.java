/*
 * Uses the first concept of a reference datasource as the gold standard and loads all its records
 * into memory, keyed by a key attribute. Any datasource or concept is mapped to the reference
 * datasource or concept, and attributes are matched by label. Records are matched by the value of
 * keyLabel.
 */
package util.goldstandard;

import connectors.DSInstanceConnector;

import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.DSDElement;
import dsd.elements.Datasource;
import dsd.integrated.IntegratedConcept;
import dsd.integrated.IntegratedDatasource;
import dsd.records.Record;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class KeyAttributeGS extends GoldStandard {

	private final Datasource goldds;
	private final Concept goldc;
	private final Attribute goldKey;
	/**
	 * Field label used to look up records; it is set only through setKeyLabel, so it is null until
	 * that is called.
	 */
	private String keyLabel;
	
	/**
	 * Maps each key value to its record; if two records share a key, the one loaded later replaces
	 * the earlier one.
	 */
	private Map<String, Record> records = new HashMap<>();

	public KeyAttributeGS(Datasource goldds, String goldkeyLabel, DSInstanceConnector conn) {
		this.goldds = goldds;
		this.goldc = getCSVConcept(goldds);
		this.goldKey = goldc.getAttribute(goldkeyLabel);

		// Each key value is cast to String, so a non-string key field throws ClassCastException.
		conn.records(goldc).forEach(x -> records.put((String) x.getField(goldKey), x));
	}

	// returns the first concept of the datasource
	private Concept getCSVConcept(Datasource ds) {
		for (Concept c : ds.getConcepts()) {
			return c;
		}
		return null;
	}

	public String getKeyLabel() {
		return keyLabel;
	}

	public void setKeyLabel(String keyLabel) {
		this.keyLabel = keyLabel;
	}


	@Override
	public <T extends DSDElement> boolean hasReference(T c) {
		if (c instanceof Datasource || c instanceof IntegratedDatasource){
			return true;
		}else if (c instanceof Concept || c instanceof IntegratedConcept){
			return true;
		}else if (c instanceof Attribute){
			// An attribute has a reference only if the reference concept holds an attribute with
			// the same label.
			if (goldc.getAttribute(c.getLabel()) != null){
				return true;
			}
		}
		return false;
	}

	@Override
	public <T extends DSDElement> T getReference(T c) {
		if (c instanceof Datasource || c instanceof IntegratedDatasource){
			return (T)goldds;
		}else if (c instanceof Concept || c instanceof IntegratedConcept){
			return (T)goldc;
		}else if (c instanceof Attribute){
			return (T)goldc.getAttribute(c.getLabel());
		}
		return null;
	}

	@Override
	public boolean hasReference(Record r) {
		return records.containsKey(r.getField(keyLabel));
	}

	@Override
	public Record getReference(Record r) {
		return records.get(r.getField(keyLabel));
	}

	@Override
	public Iterable<Record> getRecords(Concept refc) {
		// Compares by identity, so only the exact reference concept object gets the records, as a
		// read-only view; any other concept gets an empty list.
		return refc == goldc ? Collections.unmodifiableCollection(records.values()) : new ArrayList<>();
	}

	@Override
	public int getNrRecords(Concept refc) throws IOException {
		return refc == goldc ? records.size() : 0; 
	}
}
