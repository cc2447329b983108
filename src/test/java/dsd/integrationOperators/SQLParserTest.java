/*
 * Checks that SQLParser turns SQL text over the datasource "src" into integrated concepts with
 * operator trees, and that it rejects statements it cannot read. The constructor builds concepts a
 * and b through Tables, each with attributes k and v. It then registers their datasource and
 * connector with the parser. Each successful parse registers an integrated concept in ids under
 * the label it was given, so the failure test can check that nothing was left behind.
 */
package dsd.integrationOperators;

import static org.junit.jupiter.api.Assertions.*;

import dsd.DSDFactory;
import dsd.integrated.IntegratedConcept;
import dsd.integrated.IntegratedDatasource;
import dsd.records.Record;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class SQLParserTest {

	private final Tables t = new Tables("src");
	private final IntegratedDatasource ids = DSDFactory.makeIntegratedDatasource("int");
	private final SQLParser p = new SQLParser(ids);

	SQLParserTest() {
		// keys(1, 4, 0) gives "1".."4" with no wrong keys, and b gets "3".."5", so the two
		// concepts overlap on keys 3 and 4.
		t.add("a", Tables.keys(1, 4, 0));
		t.add("b", Tables.keys(3, 5, 0));
		// Registering ds with t as its connector is what lets "src.a" and "src.b" resolve and
		// yield records.
		p.add(t.ds, t);
	}

	/**
	 * Renders each record of op through toString, in the order getRecords yields them, so
	 * assertions can compare whole rows such as "[2, v2]".
	 */
	private List<String> texts(Operator op) {
		List<String> res = new ArrayList<>();
		for (Record r : op.getRecords())
			res.add(r.toString());
		return res;
	}

	@Test
	void eachConstructMakesItsOperator() throws ParseException {
		// The tree is a Rename over a Projection over a Selection over the Identity of src.a. The
		// filter v = 'v2' matches one of the four records, and the selection reports 0.25.
		IntegratedConcept ic = p.parseString("select k AS key FROM src.a where v = 'v2'", "sel");
		assertSame(ic, ids.getConcept("sel"));
		Rename r = (Rename) ic.getIntegrationOperator();
		Selection s = (Selection) ((Projection) r.getFrom()).getFrom();
		assertSame(t.ds.getConcept("a"), ((Identity) s.getFrom()).getContent());
		assertEquals(0.25, s.getPercentage());
		assertEquals("key", ic.getAttributes().first().getLabel());
		assertEquals(List.of("[2]"), texts(r));

		// Four a records times three b records give 12 rows. The clashing labels of b become k_2
		// and v_2, and the first row pairs a's key 1 with b's key 3.
		CrossProduct x = (CrossProduct) p.parseString("SELECT * FROM src.a, src.b", "x").getIntegrationOperator();
		assertEquals(12, x.getNrRecords());
		assertEquals("[1, v1, 3, v3]", texts(x).get(0));
		List<String> labels = new ArrayList<>();
		x.getAttributes().forEach(a -> labels.add(a.getLabel()));
		assertEquals(List.of("k", "v", "k_2", "v_2"), labels);
		assertEquals("3", x.getRecords().iterator().next().getField(x.getAttributes().get("k_2")));

		// Keys 3 and 4 occur in both a and b, so the 4 + 3 records reduce to 5 distinct ones,
		// listed in key order, and each still has a v value.
		IntegratedConcept u = p.parseString("SELECT * FROM src.a UNION SELECT * FROM src.b", "u");
		Union op = (Union) u.getIntegrationOperator();
		assertSame(u, op.getIconcept());
		assertEquals(List.of("[1, v1]", "[2, v2]", "[3, v3]", "[4, v4]", "[5, v5]"), texts(op));
		assertEquals(5, op.getNrRecords());
		for (Record rec : op.getRecords())
			assertNotNull(rec.getField(op.getAttributes().get("v")));
	}

	@Test
	void unreadableStatementsThrow() {
		// Each statement must fail: a trailing semicolon, a non-SELECT, the unknown concept src.c,
		// an unquoted literal, the unknown attribute w, three tables, a UNION with no right side,
		// and union sides with different columns.
		for (String sql : new String[] { "SELECT * FROM src.a;", "DELETE FROM src.a", "SELECT * FROM src.c",
				"SELECT * FROM src.a WHERE v = v2", "SELECT w FROM src.a", "SELECT * FROM src.a, src.b, src.a",
				"SELECT * FROM src.a UNION", "SELECT * FROM src.a UNION SELECT k FROM src.b" })
			assertThrows(ParseException.class, () -> p.parseString(sql, "bad"), sql);
		// A failed parse must not register the label "bad" in the integrated datasource.
		assertNull(ids.getConcept("bad"));
	}
}
