/*
 * Builds two faulty copies of the "employees" table, "employees_real1" and "employees_real2", in
 * the same MySQL database. For each copy it reads the records of the "employees" concept, passes
 * them through a FaultDecorator driven by a tree of fault creators, and inserts the result with a
 * RecordWriter. The writer copies only five columns, so emp_no is not written. Both connections
 * and the loaded schema sit in static fields set up in main before any table is filled.
 */
package demos.bernhard.thesis;

import connectors.ConnectorMySQL;

import demos.bernhard.thesis.faults.DeletionFaultCreator;
import demos.bernhard.thesis.faults.DuplicationFaultCreator;
import demos.bernhard.thesis.faults.EnumRandomFaultCreator;
import demos.bernhard.thesis.faults.FaultDecorator;
import demos.bernhard.thesis.faults.InsertionFaultCreator;
import demos.bernhard.thesis.faults.LetterDeletionFaultCreator;
import demos.bernhard.thesis.faults.LetterInsertionFaultCreator;
import demos.bernhard.thesis.faults.LetterSwapFaultCreator;
import demos.bernhard.thesis.faults.ProbabilitsticFaultCreator;

import dsd.elements.Datasource;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Creator class for creating the "employees" data set
 * 
 * writes source databases onto a MySql instance, modifies two of the RDBs to be data source tables with a certain probability of desired error types
 */

public class EmployeesTestSetup {
	
	static ConnectorMySQL connEmp;
	static RecordWriter rw;
	static Datasource dsEmp;
 
	
	public static void main(String[] args) throws ClassNotFoundException, SQLException, IOException{
		
		// Only these columns are inserted into the target tables, in this order, and every record
		// must carry a value for each of them.
		List<String> attributeList = new ArrayList<String>();
		attributeList.add("birth_date");
		attributeList.add("first_name");
		attributeList.add("last_name");
		attributeList.add("gender");
		attributeList.add("hire_date");
		
		rw = new RecordWriter("jdbc:mysql://localhost:3306/","employees" ,"dquser", "PASSWORD",attributeList );
		connEmp = ConnectorMySQL.getInstance("jdbc:mysql://localhost:3306/","employees","dquser","PASSWORD");
		connEmp.defineReferenceAssociation("dept_manager");
		connEmp.defineReferenceAssociation("dept_emp");
		dsEmp = connEmp.loadSchema();
		
		fillFaultyTable("employees_real1");
		System.out.println("table 1 finished");
		fillFaultyTable("employees_real2");
		System.out.println("table 2 finished");
	}
	
	
	/**
	 * A new creator tree is built on every call, so the two tables get their faults independently
	 * of each other.
	 */
	private static void fillFaultyTable(String tablename) throws SQLException{
			
			// This creator only collects the six letter-level creators added by the two addTypos
			// calls: deletion, swap and insertion for first_name and for last_name.
			ProbabilitsticFaultCreator typocreator = new ProbabilitsticFaultCreator(1.0,1.0);
			addTypos("first_name",typocreator);
			addTypos("last_name",typocreator);
			
			ProbabilitsticFaultCreator headcreator = new ProbabilitsticFaultCreator(1.0,0.001);
			headcreator.addFaultCreator(new InsertionFaultCreator(0.25,1)); //insert nonsense entry, at p=0.25
			headcreator.addFaultCreator(new ProbabilitsticFaultCreator(0.1,1, new DeletionFaultCreator())); //delete a entry, at p=0.1
			headcreator.addFaultCreator(new ProbabilitsticFaultCreator(0.1,1, new DuplicationFaultCreator())); //duplicate an entry, at p=0.1
			EnumRandomFaultCreator<String> gendercreator = new EnumRandomFaultCreator<String>("gender"); 
			gendercreator.addEnumValue("M");
			gendercreator.addEnumValue("F");
			headcreator.addFaultCreator(new ProbabilitsticFaultCreator(0.03,1, gendercreator)); //change gender, at p=0.03
			// The typo creator is attached as one child of the head creator, so all six letter
			// creators hang below it.
			headcreator.addFaultCreator(typocreator); //typos in first and last name
			
			// Records are read lazily through the decorator while being written, so the faults are
			// drawn as each row is inserted.
			rw.write(new FaultDecorator(connEmp.records(dsEmp.getConcept("employees")),headcreator),tablename );
		}
		
		/**
		 * Adds three creators for one attribute, in the order deletion, swap, insertion.
		 */
		private static void addTypos(String attribute, ProbabilitsticFaultCreator head){
			head.addFaultCreator(new LetterDeletionFaultCreator(attribute));
			head.addFaultCreator(new LetterSwapFaultCreator(attribute));
			head.addFaultCreator(new LetterInsertionFaultCreator(attribute));
		}

}
