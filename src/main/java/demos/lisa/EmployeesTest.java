/*
 * Loads the employees MySQL schema and its employees_ref2 reference schema with the same two link
 * tables declared as reference associations, then pairs them as a hierarchical gold standard. It
 * computes minimality, completeness, correctness and pertinence and prints the time those
 * calculations took to stderr. An XML report is written afterwards, and report errors are printed
 * rather than thrown.
 */
package demos.lisa;

import connectors.ConnectorMySQL;

import taltetor.completeness.HierarchicalSchemaCompleteness;
import taltetor.correctness.HierarchicalSchemaCorrectness;
import taltetor.minimality.RatioMinimalityCalculator;
import taltetor.pertinence.HierarchicalSchemaPertinence;

import dsd.elements.Datasource;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import reporters.xml.XMLChapterReporter;
import reporters.xml.XMLReporter;
import reporters.xml.XMLTreeStructureDQReporter;

import util.goldstandard.HierarchicalSchemaGS;

public class EmployeesTest {

	public static void main(String[] args) throws IOException {
		// Connect to the database
        ConnectorMySQL connEmp = ConnectorMySQL.getInstance("jdbc:mysql://localhost:3366/", "employees", "dquser", "<password>");
        connEmp.defineReferenceAssociation("dept_manager");
        connEmp.defineReferenceAssociation("dept_emp");
        Datasource dsEmp = connEmp.loadSchema();
        // Connect to goldstandard
        ConnectorMySQL connEmpGS = ConnectorMySQL.getInstance("jdbc:mysql://localhost:3366/", "employees_ref2", "dquser", "<password>");
        connEmpGS.defineReferenceAssociation("dept_manager");
        connEmpGS.defineReferenceAssociation("dept_emp");
        Datasource gsEmp = connEmpGS.loadSchema();
        HierarchicalSchemaGS hsgsEmp = new HierarchicalSchemaGS(dsEmp, gsEmp);

		// The calculations must finish before the report is built, since the report is assembled
		// without being handed any results.
		doCalculations(dsEmp, connEmp, hsgsEmp);
		try {
			XMLReporter xml = generateXMLReport();
			xml.writeReport("src/generatedReports/EmployeeTest.xml");
		} catch (TransformerException | ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * All three tree reporter flags are false, matching the other hierarchical demos.
	 */
	private static XMLReporter generateXMLReport() throws ParserConfigurationException {
		XMLChapterReporter head = new XMLChapterReporter();
		new XMLTreeStructureDQReporter(head, false, false, false);
		head.buildReport();
		return head;
	}

	private static void doCalculations(Datasource ds, ConnectorMySQL conn, HierarchicalSchemaGS gs) throws IOException {

		// Timing covers only the four metric calculations, not schema loading or reporting.
		long from = System.nanoTime();
		RatioMinimalityCalculator.calculate(ds);
		HierarchicalSchemaCompleteness.calculate(ds, gs);
		HierarchicalSchemaCorrectness.calculate(ds, gs);
		HierarchicalSchemaPertinence.calculate(ds, gs);
		long to = System.nanoTime();

		long nanos = to - from;
		// For example, 125,004,000,007 ns gives 2 min, leaving 5,004,000,007; then 5 sec, leaving
		// 4,000,007; then 4 ms, leaving 7 ns.
		long minutes = TimeUnit.NANOSECONDS.toMinutes(nanos);		// The quantity to be exposed in minutes
		nanos -= TimeUnit.MINUTES.toNanos(minutes);			// Substract it to get remainders
		long seconds = TimeUnit.NANOSECONDS.toSeconds(nanos);		// The quantity to be exposed in secs
		nanos -= TimeUnit.SECONDS.toNanos(seconds);			// Substract it to get remainders
		long millis = TimeUnit.NANOSECONDS.toMillis(nanos);		// The quantity to be exposed in millis
		nanos -= TimeUnit.MILLISECONDS.toNanos(millis);		// Substract it to get remainders

		// %02d pads to two digits but never truncates, so the ms and ns fields can print three or
		// more digits.
		System.err.println(String.format("Execution time: %02d min, %02d sec, %02d ms, %02d ns", 
				minutes, seconds, millis, nanos));

	}
}
