package taltetor.normalform;

import connectors.DSInstanceConnector;

import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.Datasource;
import dsd.records.Record;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import quality.DataQualityStore;

/**
 * Annotates each concept with the highest normal form (1NF, 2NF, 3NF or BCNF) its records satisfy.
 * Only the functional dependencies A → B between single attributes that hold in the records are
 * judged. A key is an attribute that determines all others; prime attributes are the keys and the
 * attributes of the primary key.
 */
public class NormalFormCalculator {

	public static final String ANNOTATION_LABEL = "NormalForm";

	private static final String[] FORMS = { "1NF", "2NF", "3NF", "BCNF" };

	public static void calculate(Datasource ds, DSInstanceConnector conn) {
		for (Concept c : ds.getConceptsAndAssociations())
			calculate(c, conn);
	}

	public static void calculate(Concept c, DSInstanceConnector conn) {
		List<Record> records = new ArrayList<>();
		conn.records(c).forEach(records::add);
		List<Attribute> attributes = new ArrayList<>();
		c.getAttributes().forEach(attributes::add);

		// determines[i][j]: attribute i determines attribute j in the records
		int n = attributes.size();
		boolean[][] determines = new boolean[n][n];
		boolean[] key = new boolean[n];
		List<Attribute> prime = new ArrayList<>(c.getPrimaryKey());
		for (int i = 0; i < n; i++) {
			key[i] = true;
			for (int j = 0; j < n; j++) {
				determines[i][j] = i != j && holds(records, attributes.get(i), attributes.get(j));
				key[i] &= i == j || determines[i][j];
			}
			if (key[i])
				prime.add(attributes.get(i));
		}

		// index into FORMS, lowered by each dependency on a non-key attribute
		int form = 3;
		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				if (key[i] || !determines[i][j])
					continue;
				boolean bPrime = prime.contains(attributes.get(j));
				if (!bPrime && c.getPrimaryKey().contains(attributes.get(i)))
					// a non-prime attribute depends on a part of the primary key
					form = 0;
				else if (!bPrime)
					// a non-prime attribute depends on another non-key attribute (transitively)
					form = Math.min(form, 1);
				else
					// a prime attribute depends on a non-key attribute
					form = Math.min(form, 2);
			}
		}
		DataQualityStore.setAnnotation(c, ANNOTATION_LABEL, FORMS[form]);
	}

	/** True if records with equal values of a have equal values of b. */
	private static boolean holds(List<Record> records, Attribute a, Attribute b) {
		Map<Object, Object> seen = new HashMap<>();
		for (Record r : records) {
			Object va = r.getField(a), vb = r.getField(b);
			if (seen.containsKey(va) && !Objects.equals(seen.get(va), vb))
				return false;
			seen.put(va, vb);
		}
		return true;
	}
}
