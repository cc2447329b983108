package dsd.integrationOperators;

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

import util.goldstandard.StrictConceptMySQLGS;

/** Test helper: a datasource of concepts with String attributes k and v, read from lists. */
public class Tables implements DSInstanceConnector {

	public final Datasource ds;
	private final Map<Concept, List<Record>> records = new HashMap<>();

	public Tables(String label) {
		ds = DSDFactory.makeDatasource(label);
	}

	/** A concept with a record k = key, v = "v" + key for each key. */
	public Concept add(String label, String... keys) {
		Concept c = DSDFactory.makeConcept(label, ds);
		Attribute k = DSDFactory.makeAttribute("k", c, String.class, false, false, false);
		Attribute v = DSDFactory.makeAttribute("v", c, String.class, true, false, false);
		List<Record> rs = new ArrayList<>();
		for (String key : keys) {
			Record r = new Record(c);
			r.addValue(k, key);
			r.addValue(v, "v" + key);
			rs.add(r);
		}
		records.put(c, rs);
		return c;
	}

	/** Keys from..to, then x1..x{wrong}. */
	public static String[] keys(int from, int to, int wrong) {
		List<String> ks = new ArrayList<>();
		for (int i = from; i <= to; i++)
			ks.add("" + i);
		for (int i = 1; i <= wrong; i++)
			ks.add("x" + i);
		return ks.toArray(new String[0]);
	}

	/** A gold standard of the records with keys 1..n. */
	public static StrictConceptMySQLGS gold(int n) {
		Tables t = new Tables("gold");
		StrictConceptMySQLGS gs = new StrictConceptMySQLGS(t.add("ref", keys(1, n, 0)), t);
		gs.buildCache();
		return gs;
	}

	@Override
	public Datasource loadSchema() {
		return ds;
	}

	@Override
	public Iterable<Record> records(Concept c) {
		return records.get(c);
	}

	@Override
	public Iterator<Record> getRecords(Concept c) {
		return records(c).iterator();
	}

	@Override
	public int getNrRecords(Concept c) {
		return records.get(c).size();
	}
}
