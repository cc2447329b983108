/*
 * Checks that the minimality ratio counts near-identical concepts once. Of the five concepts,
 * employees and employee count as one, which leaves 4 distinct.
 */
package taltetor.minimality;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static taltetor.ListConnector.concept;

import dsd.DSDFactory;
import dsd.elements.Concept;
import dsd.elements.Datasource;

import org.junit.jupiter.api.Test;

import quality.DataQualityStore;

class RatioMinimalityCalculatorTest {

	@Test
	void nearIdenticalConceptsCountOnce() {
		Datasource ds = DSDFactory.makeDatasource("minimality");
		concept(ds, "employees", "emp_no", "first_name", "last_name");
		// Same attributes as employees, and a label one letter shorter.
		concept(ds, "employee", "emp_no", "first_name", "last_name");
		concept(ds, "salaries", "emp_no", "salary");
		// similar label, one of two attributes alike: similarity 0.6, distinct
		Concept salary = concept(ds, "salary", "emp_no");
		DSDFactory.makeAttribute("amount", salary, Integer.class, true, false, false);
		// departments shares no attribute label with the other concepts and counts on its own.
		Concept departments = concept(ds, "departments", "dept_name");
		DSDFactory.makeAttribute("dept_no", departments, Integer.class, true, false, false);
		RatioMinimalityCalculator.calculate(ds);
		assertEquals(4 / 5.0, DataQualityStore.getDQValue(ds, "Minimality", "Ratio"), 1e-9);
	}
}
