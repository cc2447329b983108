package taltetor;

import connectors.DSInstanceConnector;

import dsd.DSDFactory;
import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.Datasource;
import dsd.records.Record;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/** In-test connector over records kept in lists. */
public class ListConnector implements DSInstanceConnector {

	private final Map<Concept, List<Record>> records = new HashMap<>();

	/** A concept of ds with nullable String attributes of these labels. */
	public static Concept concept(Datasource ds, String label, String... attributes) {
		Concept c = DSDFactory.makeConcept(label, ds);
		for (String a : attributes)
			DSDFactory.makeAttribute(a, c, String.class, true, false, false);
		return c;
	}

	/** Adds a record of c with these values in attribute order. */
	public ListConnector add(Concept c, Object... values) {
		Record r = new Record(c);
		int i = 0;
		for (Attribute a : c.getAttributes())
			r.addValue(a, values[i++]);
		records.computeIfAbsent(c, k -> new ArrayList<>()).add(r);
		return this;
	}

	public Datasource loadSchema() {
		return null;
	}

	public List<Record> records(Concept c) {
		return records.getOrDefault(c, List.of());
	}

	public Iterator<Record> getRecords(Concept c) {
		return records(c).iterator();
	}

	public int getNrRecords(Concept c) {
		return records(c).size();
	}
}
