/*
 * Inserts records into a MySQL table, one row per record, writing only the columns named at
 * construction. The constructor opens one JDBC connection with the user and password passed as URL
 * parameters. write builds the "INSERT INTO db.table (cols)" head once, and insertRecord appends a
 * placeholder per column and binds each field value as a string.
 */
package demos.bernhard.thesis;

import dsd.records.Record;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Similar to CSV Writer, but writes to a SQL instance<br>
 * 
 */
public class RecordWriter {

	private Connection connection;
	private final List<String> attributeList;
	private final String DBName;
	private final String prefix = "INSERT INTO ";
	
	/**
	 * Record writer defined with a list of attributes
	 * @param DBUrl 
	 * @param DBName 
	 * @param DBuser
	 * @param DBpw
	 * @param attributeList 
	 * @throws SQLException
	 * @throws ClassNotFoundException
	 */
	public RecordWriter(String DBUrl, String DBName, String DBuser, String DBpw, List<String> attributeList) throws SQLException, ClassNotFoundException {
		Class.forName ("com.mysql.jdbc.Driver");
		connection = DriverManager.getConnection(DBUrl + "?user=" + DBuser +
				"&password=" + DBpw + 
				"&verifyServerCertificate=true&useSSL=false&requireSSL=false");
		
		this.DBName = DBName;

		this.attributeList = attributeList;
	}
	
	/**
	 * Unlike the List constructor, which keeps the caller's list, this one copies the varargs into
	 * a new list.
	 */
	public RecordWriter(String DBUrl, String DBName, String DBuser, String DBpw,
			String... attributeList) throws SQLException, ClassNotFoundException {
		
		Class.forName ("com.mysql.jdbc.Driver");
		connection = DriverManager.getConnection(DBUrl + "?user=" + DBuser +
				"&password=" + DBpw +
				"&verifyServerCertificate=true&useSSL=false&requireSSL=false");
		
		this.DBName = DBName;
		
		this.attributeList = new ArrayList<>();
		for (String attribute : attributeList) {
			this.attributeList.add(attribute);
		}
	}
	
	public void write(Iterable<Record> records, String tablename) throws SQLException {
		// Column order follows attributeList, e.g. ["a","b"] gives "INSERT INTO db.t (a,b)". The
		// trailing comma is then replaced by ")".
		StringBuilder query = new StringBuilder(prefix + DBName + "." + tablename + " (");
		attributeList.forEach(x -> query.append(x + ","));
		query.replace(query.length()-1, query.length(), ")");
		// This local shadows the field of the same name and holds the full head including the
		// column list.
		String prefix = query.toString();
		for (Record r : records) {
			insertRecord(r, prefix);
		}
	}
	
	private void insertRecord(Record r, String prefix) throws SQLException{
		// Builds one "?" per column, e.g. " VALUES (?,?);" for two columns, so placeholders match
		// the bound values index by index.
		StringBuilder query = new StringBuilder(prefix + " VALUES (");
		for (int i = 0; i < attributeList.size(); i++) {
			query.append("?");
			query.append(",");
		}
		query.replace(query.length()-1, query.length(), ");");
		PreparedStatement qstatement = connection.prepareStatement(query.toString());
		// values are bound as strings, as they were quoted before
		for (int i = 0; i < attributeList.size(); i++) {
			// JDBC parameters are 1-based, hence i + 1. A record with a null value for a listed
			// attribute fails at toString.
			qstatement.setString(i + 1, r.getField(attributeList.get(i)).toString());
		}
		qstatement.execute();
		// A new statement is prepared and closed for each record.
		qstatement.close();
	}

}
