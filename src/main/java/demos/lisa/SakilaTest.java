/*
 * Compares the sakila MySQL schema, loaded with film_actor and film_category as reference
 * associations, against a gold-standard schema read from the sakila.ttl ontology file. It computes
 * only hierarchical completeness, prints how long that took to stderr, and writes an XML report.
 */
package demos.lisa;

import connectors.ConnectorMySQL;
import connectors.ConnectorOntology;

import taltetor.completeness.HierarchicalSchemaCompleteness;

import dsd.elements.Datasource;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import reporters.xml.XMLChapterReporter;
import reporters.xml.XMLReporter;
import reporters.xml.XMLTreeStructureDQReporter;

import util.goldstandard.HierarchicalSchemaGS;

public class SakilaTest {

	public static void main(String[] args) throws IOException {
		// Connect to the database
		ConnectorMySQL connSakila = ConnectorMySQL.getInstance("jdbc:mysql://localhost:3366/", "sakila", "dquser",
				"<password>");
		connSakila.defineReferenceAssociation("film_actor");
		connSakila.defineReferenceAssociation("film_category");
		Datasource dsSakila = connSakila.loadSchema();
		// Connect to goldstandard
		ConnectorOntology connSakila2 = new ConnectorOntology("src/resources/sakila.ttl", "SakilaGS");
		Datasource dsSakila2 = connSakila2.loadSchema();
		HierarchicalSchemaGS gsSakila = new HierarchicalSchemaGS(dsSakila, dsSakila2);
		
		// Completeness must be stored before the report is generated, since the report is built
		// without being handed the results.
		doCalculations(dsSakila, connSakila, gsSakila);
		try {
			XMLReporter xml = generateXMLReport();
			xml.writeReport("src/generatedReports/SakilaTest.xml");
		} catch (TransformerException | ParserConfigurationException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The layout matches the employees demos, with all three tree reporter flags false.
	 */
	private static XMLReporter generateXMLReport() throws ParserConfigurationException {
		XMLChapterReporter head = new XMLChapterReporter();
		new XMLTreeStructureDQReporter(head, false, false, false);
		head.buildReport();
		return head;
	}
	
	private static void doCalculations(Datasource ds, ConnectorMySQL conn, HierarchicalSchemaGS gs) throws IOException {
		
		long from = System.nanoTime();
		// Only this single completeness calculation is timed.
		HierarchicalSchemaCompleteness.calculate(ds, gs);
		long to = System.nanoTime();

		long nanos = to - from;
		// For example, 61,500,000,250 ns gives 1 min, 1 sec, 500 ms and 250 ns. Because %02d pads
		// but never truncates, the ms and ns fields may print three digits.
		long minutes = TimeUnit.NANOSECONDS.toMinutes(nanos);		// The quantity to be exposed in minutes
		nanos -= TimeUnit.MINUTES.toNanos(minutes);			// Substract it to get remainders
		long seconds = TimeUnit.NANOSECONDS.toSeconds(nanos);		// The quantity to be exposed in secs
		nanos -= TimeUnit.SECONDS.toNanos(seconds);			// Substract it to get remainders
		long millis = TimeUnit.NANOSECONDS.toMillis(nanos);		// The quantity to be exposed in millis
		nanos -= TimeUnit.MILLISECONDS.toNanos(millis);		// Substract it to get remainders

		System.err.println(String.format("Execution time: %02d min, %02d sec, %02d ms, %02d ns", 
				minutes, seconds, millis, nanos));
		
	}
}
