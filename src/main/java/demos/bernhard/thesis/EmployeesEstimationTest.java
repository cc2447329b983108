/*
 * Measures how well ratio-based completeness, accuracy and pertinence can be estimated for a union
 * of two tables. It opens the "employees" MySQL database and builds a gold standard from its
 * "employees" table. It scores the two faulty copies against that gold standard, then builds a SQL
 * UNION of them as an integrated concept. It estimates the three values for the union, computes
 * the real values for it, and prints the percentage error of each estimate. All steps share the
 * two static maps keyed by datasource label, so openRealDB must run first and createUnion must run
 * before any lookup under "integrated employees".
 */
package demos.bernhard.thesis;

import connectors.ConnectorMySQL;
import connectors.DSInstanceConnector;
import connectors.IntegratedInstanceConnector;

import taltetor.accuracy.RatioAccuracyCalculator;
import taltetor.completeness.RatioCompletenessCalculator;
import taltetor.pertinence.RatioPertinenceCalculator;

import dsd.DSDFactory;
import dsd.elements.Concept;
import dsd.elements.Datasource;
import dsd.integrated.IntegratedConcept;
import dsd.integrated.IntegratedDatasource;
import dsd.integrationOperators.SQLParser;

import java.io.IOException;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Map;

import quality.DataQualityStore;

import util.goldstandard.GoldStandard;
import util.goldstandard.StrictConceptMySQLGS;

/**
 * Class to test the estimation methods provided for completeness, accuracy, precision<br>
 * 
 */
public class EmployeesEstimationTest {

	/**
	 * Keyed by datasource label: the database name for MySQL and "integrated employees" for the
	 * union, whose connector createUnion adds. assesDQ can then reach either source the same way.
	 */
	private static Map<String,DSInstanceConnector> connections = new HashMap<>();
	private static Map<String,Datasource> datasources = new HashMap<>();


	public static void main(String[] args) throws IOException, ParseException {

		//get the DB
		openRealDB("employees");
		//get the gold standard
		GoldStandard gs = loadGS("employees","employees");

		//calculate DQ for the two tables in the DB
		assesDQ("employees","employees_real1", gs);
		assesDQ("employees","employees_real2", gs);

		//combine the tables
		IntegratedConcept ic = createUnion("employees","employees_real1","employees_real2");
		//estimate for the combination
		estimDQ(ic);

		//real DQ values for comparison
		assesDQ("integrated employees","real12",gs);

		// analyse reads both the "Ratio" and "Ratio(Estimate)" values of "real12", so it must come
		// after both estimDQ and the assessment of the union.
		analyse("integrated employees","real12");

	}

	/**
	 * connects to the DB
	 * @param name name of the DB
	 * @throws IOException 
	 */
	private static void openRealDB(String name) throws IOException{
		ConnectorMySQL conn = ConnectorMySQL.getInstance("jdbc:mysql://localhost:3306/",name,"dquser","PASSWORD");
		Datasource ds = conn.loadSchema();
		connections.put(name, conn);
		datasources.put(name, ds);
	}
	
	/**
	 * Loads the gold standard for a certain table, ignoring the attribute emp_no
	 * @param ds datasource
	 * @param concept concept
	 * @return GS
	 */
	private static GoldStandard loadGS(String ds, String concept){
		StrictConceptMySQLGS gs = new StrictConceptMySQLGS(datasources.get(ds).getConcept(concept), connections.get(ds));
		gs.excludeAttribute("emp_no");
		// The cache is filled after the exclusion, so emp_no is already excluded when the cache is
		// built.
		gs.buildCache();
		return gs;
	}

	
	private static void assesDQ(String name, String conceptName, GoldStandard gs) throws IOException{
		// name is a datasource label, so the same method scores a real table or the integrated
		// union. Each calculate call stores its result in DataQualityStore under the dimension and
		// the key "Ratio", and the next line reads it back.
		Concept c = datasources.get(name).getConcept(conceptName);
		RatioCompletenessCalculator.calculate(c, gs, connections.get(name));
		System.out.println("Completeness for "+conceptName+": " + DataQualityStore.getDQValue(c, "Completeness", "Ratio"));
		RatioAccuracyCalculator.calculate(c, gs, connections.get(name));
		System.out.println("Accuracy for "+conceptName+": " + DataQualityStore.getDQValue(c, "Accuracy", "Ratio"));
		RatioPertinenceCalculator.calculate(c, gs, connections.get(name));
		System.out.println("Pertinence for "+conceptName+": " + DataQualityStore.getDQValue(c, "Pertinence", "Ratio"));

	}
	
	
	private static void estimDQ(IntegratedConcept ic) throws IOException{

		// Estimates are stored under the key "Ratio(Estimate)", apart from the computed "Ratio"
		// values, so both can exist for the same concept.
		RatioCompletenessCalculator.estimate(ic);
		System.out.println("CompletenessEstim for "+ic.getLabel()+": " + DataQualityStore.getDQValue(ic, "Completeness", "Ratio(Estimate)"));			
		RatioAccuracyCalculator.estimate(ic);
		System.out.println("AccuracyEstim for "+ic.getLabel()+": " + DataQualityStore.getDQValue(ic, "Accuracy", "Ratio(Estimate)"));			
		RatioPertinenceCalculator.estimate(ic);
		System.out.println("PertinenceEstim for "+ic.getLabel()+": " + DataQualityStore.getDQValue(ic, "Pertinence", "Ratio(Estimate)"));			
	}
	
	/** perform a SQL UNION on the two tables
	 * @throws ParseException */
	private static IntegratedConcept createUnion(String dsname, String concept1, String concept2) throws ParseException{

		IntegratedDatasource ids = DSDFactory.makeIntegratedDatasource("integrated employees");
		// The datasource is registered under its own label so that later lookups by "integrated
		// employees" resolve to it.
		datasources.put(ids.getLabel(), ids);
		
		//the SQL statement
		SQLParser p = new SQLParser(ids);
		p.add(datasources.get(dsname), connections.get(dsname));
		IntegratedConcept ic = p.parseString("SELECT * FROM "+dsname+"."+concept1+" UNION SELECT * FROM "+dsname+"."+concept2, "real12");
		// Wraps the integrated concept in a connector and stores it under the same label, so the
		// calculators can query the union's records like a table.
		connections.put(ids.getLabel(), new IntegratedInstanceConnector(ic));
		return ic;
	}
	
	/** compares estimates to calculated DQ **/
	private static void analyse(String ds, String concept){
		
		Concept c = datasources.get(ds).getConcept(concept);
		
		double con_est = DataQualityStore.getDQValue(c, "Completeness", "Ratio(Estimate)");
		double con = DataQualityStore.getDQValue(c, "Completeness", "Ratio");
		
		double acc_est = DataQualityStore.getDQValue(c, "Accuracy", "Ratio(Estimate)");
		double acc = DataQualityStore.getDQValue(c, "Accuracy", "Ratio");		
		
		double pr_est = DataQualityStore.getDQValue(c, "Pertinence", "Ratio(Estimate)");
		double pr = DataQualityStore.getDQValue(c, "Pertinence", "Ratio");
		
		
		System.out.println("Error for Completeness = "+ errorPercent(con_est,con) );
		System.out.println("Error for Accuracy = "+ errorPercent(acc_est,acc) );
		System.out.println("Error for Precision = "+ errorPercent(pr_est,pr) );
		
	}
	
	private static double errorPercent(double est, double real){
		// Relative error in percent, e.g. est 0.9 and real 0.8 give 0.1 / 0.8 * 100 = 12.5. A real
		// value of 0 yields Infinity, or NaN when est is also 0.
		return Math.abs(est-real)/real *100;
	}
	

}
