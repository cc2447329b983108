package dsd.integrationOperators;

import connectors.DSInstanceConnector;

import dsd.DSDFactory;
import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.Datasource;
import dsd.integrated.IntegratedConcept;
import dsd.integrated.IntegratedDatasource;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns SQL into integrated concepts. The grammar, and no more (keywords in any case):
 * 
 * <pre>
 * query  := select { UNION select }
 * select := SELECT ( * | col [AS name] {, col [AS name]} ) FROM ds.concept [, ds.concept]
 *           [WHERE col = 'value']
 * </pre>
 * 
 * A table becomes an Identity, the comma a CrossProduct, WHERE a Selection (on the FROM
 * columns), the column list a Projection, AS a Rename and UNION a Union.
 */
public class SQLParser {

	private static final Pattern TOKEN = Pattern.compile("\\s*(\\w+|'[^']*'|[*,.=])");

	private final IntegratedDatasource ids;
	private final Map<String, Datasource> datasources = new HashMap<>();
	private final Map<Datasource, DSInstanceConnector> connectors = new HashMap<>();

	private List<String> tokens;
	private List<Integer> offsets;
	private int pos;

	public SQLParser(IntegratedDatasource ids) {
		this.ids = ids;
	}

	/** Makes ds's concepts known by {@code ds.concept}, their records read through conn. */
	public void add(Datasource ds, DSInstanceConnector conn) {
		datasources.put(ds.getLabel(), ds);
		connectors.put(ds, conn);
	}

	/** Parses sql into an integrated concept labelled label, added to the integrated datasource. */
	public IntegratedConcept parseString(String sql, String label) throws ParseException {
		tokens = new ArrayList<>();
		offsets = new ArrayList<>();
		pos = 0;
		Matcher m = TOKEN.matcher(sql);
		int end = 0;
		while (m.find(end) && m.start() == end) {
			tokens.add(m.group(1));
			offsets.add(m.start(1));
			end = m.end();
		}
		if (!sql.substring(end).isBlank())
			throw new ParseException("Unreadable text", end);
		offsets.add(sql.length());

		Operator op = select();
		List<Union> unions = new ArrayList<>();
		while (pos < tokens.size()) {
			keyword("UNION");
			int at = offsets.get(pos);
			Operator right = select();
			if (right.getAttributes().size() != op.getAttributes().size())
				throw new ParseException("UNION of different column counts", at);
			Union u = new Union(op, right);
			unions.add(u);
			op = u;
		}
		IntegratedConcept ic = DSDFactory.makeIntegratedConcept(label, ids, op);
		unions.forEach(u -> u.setIconcept(ic));
		return ic;
	}

	private Operator select() throws ParseException {
		keyword("SELECT");
		List<String> cols = new ArrayList<>();
		List<Integer> colOffsets = new ArrayList<>();
		Map<String, String> names = new LinkedHashMap<>();
		if (!accept("*")) {
			do {
				colOffsets.add(offsets.get(pos));
				String col = name();
				cols.add(col);
				if (acceptKeyword("AS"))
					names.put(col, name());
			} while (accept(","));
		}
		keyword("FROM");
		Operator op = table();
		if (accept(","))
			op = new CrossProduct(op, table());
		if (acceptKeyword("WHERE")) {
			Attribute a = attribute(op, name(), offsets.get(pos - 1));
			expect("=");
			String value = next();
			if (!value.startsWith("'"))
				throw new ParseException("Expected a quoted value", offsets.get(pos - 1));
			op = new Selection(op, a, value.substring(1, value.length() - 1));
		}
		if (!cols.isEmpty()) {
			List<Attribute> as = new ArrayList<>();
			for (int i = 0; i < cols.size(); i++)
				as.add(attribute(op, cols.get(i), colOffsets.get(i)));
			op = new Projection(op, as);
		}
		if (!names.isEmpty())
			op = new Rename(op, names);
		return op;
	}

	private Operator table() throws ParseException {
		int at = offsets.get(pos);
		Datasource ds = datasources.get(name());
		expect(".");
		Concept c = ds == null ? null : ds.getConcept(name());
		if (c == null)
			throw new ParseException("Unknown table", at);
		return new Identity(c, connectors.get(ds));
	}

	private Attribute attribute(Operator op, String label, int at) throws ParseException {
		Attribute a = op.getAttributes().get(label);
		if (a == null)
			throw new ParseException("Unknown column " + label, at);
		return a;
	}

	private String next() throws ParseException {
		if (pos >= tokens.size())
			throw new ParseException("Unexpected end", offsets.get(pos));
		return tokens.get(pos++);
	}

	/** A name: a word that is no keyword. */
	private String name() throws ParseException {
		String t = next();
		if (!t.matches("\\w+") || t.matches("(?i)SELECT|FROM|WHERE|AS|UNION"))
			throw new ParseException("Expected a name", offsets.get(pos - 1));
		return t;
	}

	private void keyword(String k) throws ParseException {
		if (!acceptKeyword(k))
			throw new ParseException("Expected " + k, offsets.get(pos));
	}

	private void expect(String s) throws ParseException {
		if (!accept(s))
			throw new ParseException("Expected " + s, offsets.get(pos));
	}

	/** Steps over the next token if it is the keyword k, in any case. */
	private boolean acceptKeyword(String k) {
		if (pos == tokens.size() || !tokens.get(pos).equalsIgnoreCase(k))
			return false;
		pos++;
		return true;
	}

	/** Steps over the next token if it is s. */
	private boolean accept(String s) {
		if (pos == tokens.size() || !tokens.get(pos).equals(s))
			return false;
		pos++;
		return true;
	}
}
