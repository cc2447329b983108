/*
 * Compares the employees table of the employees MySQL schema with the same table in the
 * employees_ref2 schema, loading both with dept_manager and dept_emp declared as reference
 * associations. It prints similarities, derives completeness, pertinence and correctness by hand
 * from the element counts of an association distance, prints the library's hierarchical
 * completeness beside the hand value, and writes an XML report.
 */
package demos.lisa;

import connectors.ConnectorMySQL;

import taltetor.completeness.HierarchicalSchemaCompleteness;

import dsd.elements.Concept;
import dsd.elements.Datasource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import quality.DataQualityStore;

import reporters.console.SimilarityReporter;
import reporters.xml.XMLTreeStructureDQReporter;

import util.distances.DSDConceptAssocDistance;
import util.distances.Similarity;
import util.goldstandard.HierarchicalSchemaGS;

public class EmployeesDetailTest {

	public static void main(String[] args) throws IOException, ParserConfigurationException, TransformerException {
		// Connect to the database
		ConnectorMySQL connEmp = ConnectorMySQL.getInstance("jdbc:mysql://localhost:3366/", "employees", "dquser",
				"<password>");
		// These are declared before loadSchema and repeated identically on the gold-standard
		// connection, so both schemas are loaded under the same settings.
		connEmp.defineReferenceAssociation("dept_manager");
		connEmp.defineReferenceAssociation("dept_emp");
		Datasource dsEmp = connEmp.loadSchema();
		// Connect to goldstandard
        ConnectorMySQL connEmpGS = ConnectorMySQL.getInstance("jdbc:mysql://localhost:3366/", "employees_ref2", "dquser", "<password>");
        connEmpGS.defineReferenceAssociation("dept_manager");
        connEmpGS.defineReferenceAssociation("dept_emp");
        Datasource gsEmp = connEmpGS.loadSchema();
		HierarchicalSchemaGS hsgsEmp = new HierarchicalSchemaGS(dsEmp, gsEmp);
		
		Concept employees = dsEmp.getConcept("employees");
		Concept employees_gs = gsEmp.getConcept("employees");
		List<Similarity<Concept>> sims = new ArrayList<>();
		DSDConceptAssocDistance cdist = new DSDConceptAssocDistance();
		sims.add(cdist);
		// The reporter receives both whole datasources and the single association distance as its
		// only similarity measure.
		SimilarityReporter simRep =  new SimilarityReporter(dsEmp, gsEmp, sims);
		simRep.print();
		
		double ncelems = cdist.getNoCorrectElements(employees, employees_gs);
		double nicelems = cdist.getNoIncorrectElements(employees, employees_gs);
		double neelems = cdist.getNoExtraElements(employees, employees_gs);
		double nmelems = cdist.getNoMissingElements(employees, employees_gs);
		
		// For example, 8 correct, 1 incorrect, 2 missing and 3 extra elements give completeness
		// 9/11, pertinence 9/12 and correctness 8/12. If the counts are all zero, each division
		// yields NaN.
		double completeness = (ncelems + nicelems) / (ncelems + nicelems + nmelems);
		double pertinence = (ncelems + nicelems) / (ncelems + nicelems + neelems);
		double correctness = ncelems / (ncelems + nicelems + neelems);
		
		
		System.out.println("\n\nNoCorrectElements: " + ncelems);
		System.out.println("NoIncorrectElements: " + nicelems);
		System.out.println("NoExtraElements: " + neelems);
		System.out.println("NoMissingElements: " + nmelems);
		
		
		// This computes completeness for this one concept only, so the quality-store lookup below
		// can be printed beside the hand-computed value.
		HierarchicalSchemaCompleteness.calculate(employees, hsgsEmp);
		
		// The stored value is looked up by concept, metric name and metric type.
		System.out.println("\nCompleteness: " + completeness + " vs. " + DataQualityStore.getDQValue(employees, "Completeness", "HierarchicalSchema"));
		System.out.println("Pertinence: " + pertinence);
		System.out.println("Correctness: " + correctness);
		
		 // It is built without a parent reporter. The output path is relative to the working
		 // directory.
		 XMLTreeStructureDQReporter xmlReporter =new XMLTreeStructureDQReporter(false, false, false);
	      xmlReporter.buildReport();
	     xmlReporter.writeReport("src/generatedReports/EmployeesDetailTest.xml");
		
	}

}
