/*
 * Loads a schema from the DSD file given as the first argument through the ontology connector and
 * computes its ratio minimality. If a second file is given, it is loaded as a gold standard and
 * hierarchical completeness, correctness and pertinence are computed against it. An XML report is
 * then built, with no datasource passed in, and written to qualityreport.xml in the working
 * directory, and the elapsed time is printed.
 */
package demos.cikm2017;

import connectors.ConnectorOntology;
import connectors.DSConnector;

import taltetor.completeness.HierarchicalSchemaCompleteness;
import taltetor.correctness.HierarchicalSchemaCorrectness;
import taltetor.minimality.RatioMinimalityCalculator;
import taltetor.pertinence.HierarchicalSchemaPertinence;

import dsd.elements.Datasource;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import reporters.xml.XMLChapterReporter;
import reporters.xml.XMLReporter;
import reporters.xml.XMLTreeStructureDQReporter;

import util.Miscellaneous;
import util.goldstandard.HierarchicalSchemaGS;

public class SchemaDemo {

	public static void main(String[] args) {
		// The start time is taken before the argument check, so the printed statistics cover
		// loading, calculation and report writing.
		long from = System.nanoTime();

		// With zero or more than two paths, it prints an error and returns before anything is
		// loaded.
		if (args.length < 1 || args.length > 2) {
			System.err.println("ERROR: Invalid number of arguments. 1 or 2 file paths to DSD description files are required.");
			return;
		}

		DSConnector conn1 = new ConnectorOntology(args[0]);
		Datasource ds1;
		try {
			ds1 = conn1.loadSchema();
			// Minimality needs only the loaded schema, so it runs even without a gold standard. A
			// failure here or in loading prints a stack trace, names the first path and stops.
			RatioMinimalityCalculator.calculate(ds1);
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("ERROR: Got " + e.getClass().getSimpleName() + " when trying to parse file \""+args[0]+"\".");
			return;
		}

		try {
			if (args.length == 2) {
				// The second file is loaded under the name Goldstandard and paired with the first
				// schema. The gold-standard metrics run only in this branch.
				DSConnector conn2 = new ConnectorOntology(args[1], "Goldstandard");
				Datasource ds2 = conn2.loadSchema();
				HierarchicalSchemaGS hsgs = new HierarchicalSchemaGS(ds1, ds2);
				doGSCalculations(ds1, hsgs);
			}
		} catch (Exception e) {
			// Any failure in this branch, including one inside the metric calculations, is
			// reported against the second path without a stack trace and ends the run before any
			// report is written.
			System.err.println("ERROR: Got " + e.getClass().getSimpleName() + " when trying to parse file \""+args[1]+"\".");
			return;
		}

		try {
			// Report failures are only printed, so the finish message still appears.
			XMLReporter xml = generateXMLReport();
			xml.writeReport("qualityreport.xml");
		} catch (TransformerException | ParserConfigurationException e) {
			e.printStackTrace();
		}
		
		
		System.out.println("Finished. "+Miscellaneous.getTimeStatistics(from));

	}

	/**
	 * The tree reporter is not kept, so it reaches the report only because it is given head at
	 * construction.
	 */
	private static XMLReporter generateXMLReport() throws ParserConfigurationException {
		XMLChapterReporter head = new XMLChapterReporter();
		new XMLTreeStructureDQReporter(head, false, false, false);
		head.buildReport();
		return head;
	}
	
	/**
	 * Runs the three gold-standard metrics in a fixed order on the same schema and gold standard.
	 */
	private static void doGSCalculations(Datasource ds, HierarchicalSchemaGS gs) throws IOException {
		HierarchicalSchemaCompleteness.calculate(ds, gs);
		HierarchicalSchemaCorrectness.calculate(ds, gs);
		HierarchicalSchemaPertinence.calculate(ds, gs);
	}

}
