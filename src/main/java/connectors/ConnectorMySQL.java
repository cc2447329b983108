/*
 * Reads one MySQL or MariaDB database through JDBC, on a single Connection that connection() opens
 * on first use and then reuses for every later call. loadSchema turns each base table into a
 * concept, or into a ReferenceAssociation when its name was registered with
 * defineReferenceAssociation beforehand. It then adds foreign keys in a second pass, once every
 * concept exists. records reads a concept's rows once with a SELECT of its attributes in attribute
 * order and caches the list per concept. getNrRecords instead runs a fresh COUNT(*) on every call.
 */
package connectors;

import dsd.DSDFactory;
import dsd.elements.Association;
import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.Datasource;
import dsd.records.Record;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
 * Reads the schema and the records of one MySQL (or MariaDB) database through JDBC. Each table
 * becomes a concept; tables named by defineReferenceAssociation become reference associations
 * that link the concepts their foreign keys reference.
 */
public class ConnectorMySQL implements DSInstanceConnector {

	private final String url, database;
	private final Properties login = new Properties();
	private final Set<String> referenceAssociations = new HashSet<>();
	/**
	 * Cache keyed by concept; DSDElement does not override equals, so the key is the concept
	 * object itself, not its label.
	 */
	private final Map<Concept, List<Record>> records = new HashMap<>();
	private Connection connection;

	private ConnectorMySQL(String url, String database, String user, String password) {
		this.url = url + database + "?useSSL=false&allowPublicKeyRetrieval=true";
		this.database = database;
		login.setProperty("user", user);
		login.setProperty("password", password);
	}

	/**
	 * A connector for database on the server at url (e.g. "jdbc:mysql://localhost:3306/"); it
	 * connects on first use.
	 */
	public static ConnectorMySQL getInstance(String url, String database, String user, String password) {
		return new ConnectorMySQL(url, database, user, password);
	}

	/** Makes the table a ReferenceAssociation in the schemas loaded afterwards. */
	public void defineReferenceAssociation(String table) {
		// Only loadSchema calls made after this see the table; concepts already built keep their
		// kind.
		referenceAssociations.add(table);
	}

	@Override
	public Datasource loadSchema() throws IOException {
		try {
			DatabaseMetaData meta = connection().getMetaData();
			Datasource ds = DSDFactory.makeDatasource(database);
			List<String> tables = new ArrayList<>();
			// MySQL uses the catalog for the database; "%" matches every table name, and the type
			// filter leaves out views. Collecting the names first closes this ResultSet before the
			// other metadata queries run.
			try (ResultSet rs = meta.getTables(database, null, "%", new String[] { "TABLE" })) {
				while (rs.next())
					tables.add(rs.getString("TABLE_NAME"));
			}
			for (String table : tables)
				loadConcept(meta, ds, table);
			// Foreign keys look up referenced concepts by label through ds.getConcept, so every
			// table's concept must already exist; that is why this is a separate pass.
			for (String table : tables)
				loadForeignKeys(meta, ds.getConcept(table));
			return ds;
		} catch (SQLException e) {
			// Wrapped so that callers see the IOException the DSConnector interface declares.
			throw new IOException(e);
		}
	}

	private void loadConcept(DatabaseMetaData meta, Datasource ds, String table) throws SQLException {
		Concept c = referenceAssociations.contains(table) ? DSDFactory.makeReferenceAssociation(table, ds)
				: DSDFactory.makeConcept(table, ds);
		// columns that are alone in a unique index (the primary key's included)
		Map<String, List<String>> indexes = new LinkedHashMap<>();
		// With unique=true only unique indexes are listed, one row per indexed column; the rows
		// are grouped by index name so multi-column indexes can be told apart.
		try (ResultSet rs = meta.getIndexInfo(database, null, table, true, false)) {
			while (rs.next())
				indexes.computeIfAbsent(rs.getString("INDEX_NAME"), k -> new ArrayList<>()).add(rs.getString("COLUMN_NAME"));
		}
		Set<String> unique = new HashSet<>();
		// A column counts as unique only if some unique index holds it alone: with PRIMARY (id)
		// and u (a, b), unique becomes {id}, and a and b stay non-unique.
		for (List<String> columns : indexes.values())
			if (columns.size() == 1)
				unique.add(columns.get(0));
		try (ResultSet rs = meta.getColumns(database, null, table, "%")) {
			while (rs.next()) {
				String label = rs.getString("COLUMN_NAME");
				// Any answer other than columnNoNulls, including columnNullableUnknown, makes the
				// attribute nullable.
				DSDFactory.makeAttribute(label, c, dataType(rs.getInt("DATA_TYPE"), rs.getString("TYPE_NAME")),
						rs.getInt("NULLABLE") != DatabaseMetaData.columnNoNulls,
						"YES".equals(rs.getString("IS_AUTOINCREMENT")), unique.contains(label));
			}
		}
		// Sorted by KEY_SEQ, so the primary key is added in key order whatever order the rows come
		// in: rows (2, "b") and (1, "a") give a then b.
		Map<Integer, String> key = new TreeMap<>();
		try (ResultSet rs = meta.getPrimaryKeys(database, null, table)) {
			while (rs.next())
				key.put(rs.getInt("KEY_SEQ"), rs.getString("COLUMN_NAME"));
		}
		for (String label : key.values())
			c.addPrimaryKey(c.getAttribute(label));
	}

	private void loadForeignKeys(DatabaseMetaData meta, Concept c) throws SQLException {
		Datasource ds = c.getDatasource();
		Map<String, Concept> refConcepts = new LinkedHashMap<>();
		Map<String, List<Attribute>> columns = new LinkedHashMap<>(), refColumns = new LinkedHashMap<>();
		// Each row is one column of one foreign key; rows are grouped by FK_NAME into parallel
		// lists, so position i of columns pairs with position i of refColumns.
		try (ResultSet rs = meta.getImportedKeys(database, null, c.getLabel())) {
			while (rs.next()) {
				String fk = rs.getString("FK_NAME");
				Concept ref = ds.getConcept(rs.getString("PKTABLE_NAME"));
				refConcepts.put(fk, ref);
				columns.computeIfAbsent(fk, k -> new ArrayList<>()).add(c.getAttribute(rs.getString("FKCOLUMN_NAME")));
				refColumns.computeIfAbsent(fk, k -> new ArrayList<>()).add(ref.getAttribute(rs.getString("PKCOLUMN_NAME")));
			}
		}
		for (String fk : refConcepts.keySet()) {
			Concept ref = refConcepts.get(fk);
			DSDFactory.makeForeignKey(fk, c, columns.get(fk), ref, refColumns.get(fk));
			// An association gains each referenced concept once, even when several foreign keys
			// point to the same concept.
			if (c instanceof Association && !((Association) c).getConcepts().contains(ref))
				((Association) c).addConcept(ref);
		}
	}

	/** The class of the values of a column of this JDBC type. */
	private static Class<?> dataType(int type, String typeName) {
		switch (type) {
		case Types.BIT:
		case Types.BOOLEAN:
			return Boolean.class;
		case Types.TINYINT:
		case Types.SMALLINT:
			return Integer.class;
		case Types.INTEGER:
			// INT UNSIGNED reaches 4294967295, past Integer.MAX_VALUE (2147483647), so it needs
			// Long; a name such as "MEDIUMINT UNSIGNED" fails startsWith("INT") and stays Integer.
			return typeName.startsWith("INT") && typeName.endsWith("UNSIGNED") ? Long.class : Integer.class;
		case Types.BIGINT:
			return Long.class;
		case Types.DECIMAL:
		case Types.NUMERIC:
		case Types.FLOAT:
		case Types.REAL:
		case Types.DOUBLE:
			// Exact DECIMAL and NUMERIC values are typed as Double here, the same as the
			// floating-point types.
			return Double.class;
		case Types.DATE:
		case Types.TIME:
		case Types.TIMESTAMP:
			return Date.class;
		default:
			return String.class;
		}
	}

	/**
	 * The records of c, read once and handed out again on every pass: gold standards match a
	 * concept's records by identity (UniqueRatioCompletenessCalculator with StrictMySQLGS).
	 */
	@Override
	public Iterable<Record> records(Concept c) {
		// The first call runs read and stores its list; later calls return that same list. If read
		// throws, HashMap stores no entry, so the next call queries again.
		return records.computeIfAbsent(c, this::read);
	}

	@Override
	public Iterator<Record> getRecords(Concept c) {
		return records(c).iterator();
	}

	/** Runs the query and reads all records at once; an SQLException is thrown unchecked. */
	private List<Record> read(Concept c) {
		// Columns are named explicitly and in attribute order, so result column i (from 1) is the
		// i-th attribute in the loop below.
		StringBuilder sql = new StringBuilder("SELECT ");
		for (Attribute a : c.getAttributes())
			sql.append(quote(a.getLabel())).append(",");
		// The trailing comma becomes a space, giving e.g. "SELECT `a`,`b` FROM `t`".
		sql.setCharAt(sql.length() - 1, ' ');
		sql.append("FROM ").append(quote(c.getLabel()));
		List<Record> res = new ArrayList<>();
		try (Statement st = connection().createStatement(); ResultSet rs = st.executeQuery(sql.toString())) {
			while (rs.next()) {
				Record r = new Record(c);
				int i = 1;
				for (Attribute a : c.getAttributes())
					r.addValue(a, value(rs, i++));
				res.add(r);
			}
		} catch (SQLException e) {
			// Unchecked because records() and Iterable cannot throw a checked SQLException.
			throw new IllegalStateException(e);
		}
		// Read-only because every caller shares this one cached list.
		return Collections.unmodifiableList(res);
	}

	/** Date and time columns as java.sql.Date, Time or Timestamp, the rest as JDBC gives them. */
	private static Object value(ResultSet rs, int i) throws SQLException {
		// Date, time and timestamp columns use their typed getters, so their values are java.sql
		// classes that extend java.util.Date, the class dataType gives those columns.
		switch (rs.getMetaData().getColumnType(i)) {
		case Types.DATE:
			return rs.getDate(i);
		case Types.TIME:
			return rs.getTime(i);
		case Types.TIMESTAMP:
			return rs.getTimestamp(i);
		default:
			return rs.getObject(i);
		}
	}

	@Override
	public int getNrRecords(Concept c) throws IOException {
		try (Statement st = connection().createStatement();
				ResultSet rs = st.executeQuery("SELECT COUNT(*) FROM " + quote(c.getLabel()))) {
			// COUNT(*) always yields exactly one row, so an empty table gives 0 rather than an
			// empty result.
			rs.next();
			return rs.getInt(1);
		} catch (SQLException e) {
			throw new IOException(e);
		}
	}

	private Connection connection() throws SQLException {
		// The connection is opened lazily on the first call and reused by all later calls.
		if (connection == null)
			connection = DriverManager.getConnection(url, login);
		return connection;
	}

	private static String quote(String identifier) {
		// Backticks inside the name are doubled, so a`b becomes `a``b`.
		return "`" + identifier.replace("`", "``") + "`";
	}
}
