/*
 * Runs instance-level and schema-level quality calculators over the sakila MySQL database, with
 * sakila1 wrapped in a strict gold standard as the reference. Three data constraints are attached
 * to the schema before calculating. Console reporters then render normal form, tree-structured
 * quality values, violating records and annotations into one text report, and an XML report is
 * written with the first and third tree flags set to true.
 */
package demos.lisa;

import connectors.ConnectorMySQL;
import connectors.DSInstanceConnector;

import taltetor.completeness.FilledCalculator;
import taltetor.completeness.RatioCompletenessCalculator;
import taltetor.completeness.UniqueRatioCompletenessCalculator;
import taltetor.consistency.AttributeConsistencyCalculator;
import taltetor.minimality.RatioMinimalityCalculator;
import taltetor.normalform.NormalFormCalculator;
import taltetor.time.AverageCurrencyCalculator;
import taltetor.time.AverageTimelinessCalculator;

import dsd.DSDFactory;
import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.Datasource;

import java.io.IOException;
import java.util.Date;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import reporters.console.AnnotationReporter;
import reporters.console.ChapteredReporter;
import reporters.console.NormalFormReporter;
import reporters.console.Reporter;
import reporters.console.TreeStructureDQReporter;
import reporters.console.ViolationRecordsReporter;
import reporters.xml.XMLChapterReporter;
import reporters.xml.XMLReporter;
import reporters.xml.XMLTreeStructureDQReporter;

import util.goldstandard.GoldStandard;
import util.goldstandard.StrictMySQLGS;
import util.validators.NumberRangeValidator;
import util.validators.PositiveNumberValidator;
import util.validators.RegularExpressionValidator;
import util.validators.Validator;

public class MySQLTest {

	public static void main(String[] args) throws IOException {
		// Connect to the database
		ConnectorMySQL refconn = ConnectorMySQL.getInstance("jdbc:mysql://localhost:3366/", "sakila1", "dquser",
				"<password>");
		ConnectorMySQL conn = ConnectorMySQL.getInstance("jdbc:mysql://localhost:3366/", "sakila", "dquser",
				"<password>");

        // The gold standard is built on the reference connection under the name sakila_Gold.
        GoldStandard gs = new StrictMySQLGS("sakila_Gold", refconn);

		// The reference connection also declares film_category, while the checked connection
		// declares only film_actor.
		conn.defineReferenceAssociation("film_actor");
		refconn.defineReferenceAssociation("film_actor");
		refconn.defineReferenceAssociation("film_category");
		Datasource ds = conn.loadSchema();

		// Add some constraints
		addConstraints(ds);
		doCalculations(ds, gs, conn, refconn);

		// The builder collects the whole console report, which is printed in one piece.
		StringBuilder sb = new StringBuilder();
		Reporter reporter = generateReporters(ds);

		reporter.addChapter(sb);

		System.out.println(sb);
		try {
			XMLReporter xml = generateXMLReport();
			xml.writeReport("src/generated/MySQLTest.xml");
		} catch (TransformerException | ParserConfigurationException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The constraints refer to concepts and attributes by name, so each named table and column
	 * must exist in the loaded schema.
	 */
	private static void addConstraints(Datasource ds) {
		// Constraints which should be satisfied by the data
		addConstraint("PostalCodeRange", ds, "address",
				new NumberRangeValidator(ds.getConcept("address").getAttribute("postal_code"), 10000d, 1000000d));
		addConstraint("PaymentNotNegative", ds, "payment",
				new PositiveNumberValidator(ds.getConcept("payment").getAttribute("amount"), false));
		addConstraint("customerEmailAddress", ds, "customer",
				new RegularExpressionValidator(ds.getConcept("customer").getAttribute("email"),
						"[_a-z0-9]*\\.[_a-z0-9]*@[a-z0-9]*\\.[a-z0-9]*", true));
	}

	/**
	 * Looks up the concept by name and registers the validator under the label as a constraint of
	 * that concept in the datasource.
	 */
	private static void addConstraint(String label, Datasource ds, String concept, Validator validator) {
		Concept c = ds.getConcept(concept);
		DSDFactory.makeConceptConstraint(label, ds, c, validator);
	}

	/**
	 * This is called from main only after doCalculations, so the reporters render results that
	 * already exist.
	 */
	private static Reporter generateReporters(Datasource ds) {
		ChapteredReporter headReporter = new ChapteredReporter("Qualityreport");

		// Add (non-calculating) reporters to the report
		headReporter.addReporter(new NormalFormReporter(ds));
		headReporter.addReporter(new TreeStructureDQReporter());
		headReporter.addReporter(new ViolationRecordsReporter(ds));
		headReporter.addReporter(new AnnotationReporter());
		return headReporter;
	}

	private static XMLReporter generateXMLReport() throws ParserConfigurationException {
		XMLChapterReporter head = new XMLChapterReporter();
		new XMLTreeStructureDQReporter(head, true, false, true);
		head.buildReport();
		return head;
	}

	private static void doCalculations(Datasource ds, GoldStandard gs, DSInstanceConnector conn,
			DSInstanceConnector refconn) throws IOException {

		// Wall-clock timing covers all the standard calculators and both time-based ones.
		long from = System.currentTimeMillis();

		// Defined Standard Calculators
		RatioCompletenessCalculator.calculate(ds, gs, conn);
		UniqueRatioCompletenessCalculator.calculate(ds, gs, conn);
		FilledCalculator.calculate(ds, conn);
		RatioMinimalityCalculator.calculate(ds);
		NormalFormCalculator.calculate(ds, conn);
		AttributeConsistencyCalculator.calculate(ds, conn);

		// Automatic deduction calculations
		Attribute lastUpdate = ds.getConcept("actor").getAttribute("last_update");
		Concept actor = ds.getConcept("actor");
		AverageCurrencyCalculator.calculate(conn, actor, r -> (Date) r.getField(lastUpdate));
		AverageTimelinessCalculator.calculate(conn, actor, r -> (Date) r.getField(lastUpdate), 157680000d);

		long to = System.currentTimeMillis();

		// Elapsed milliseconds are shown as seconds; for example, 2345 ms prints 2.345s.
		System.err.println("Execution time:" + ((to - from) / 1000.0) + "s");
	}
}
