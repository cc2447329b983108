/*
 * Compares a datasource with a gold schema whose concepts are partly renamed or extended. It
 * checks schema completeness, correctness and pertinence for the datasource as a whole and for
 * single concepts. Each of the three calculators stores its result in the shared DataQualityStore
 * under the HierarchicalSchema metric.
 */
package taltetor.pertinence;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static quality.DataQualityStore.getDQValue;
import static taltetor.ListConnector.concept;

import dsd.DSDFactory;
import dsd.elements.Concept;
import dsd.elements.Datasource;

import org.junit.jupiter.api.Test;

import taltetor.completeness.HierarchicalSchemaCompleteness;
import taltetor.correctness.HierarchicalSchemaCorrectness;
import util.goldstandard.HierarchicalSchemaGS;

class HierarchicalSchemaPertinenceTest {

	@Test
	void ratesADatasourceAgainstAChangedCopy() {
		Datasource ds = DSDFactory.makeDatasource("hs");
		concept(ds, "salaries", "emp_no", "salary");
		concept(ds, "employees", "emp_no", "first_name", "last_name", "birth_date", "hire_date");
		Concept departments = concept(ds, "departments", "dept_no", "dept_name", "location", "phone", "fax");
		// budget is extra on departments, while the gold copy has manager in its place.
		DSDFactory.makeAttribute("budget", departments, Integer.class, true, false, false);
		// zzz and yyy have no gold counterpart and are the two extra concepts.
		concept(ds, "zzz", "q");
		concept(ds, "yyy", "w");
		Datasource gold = DSDFactory.makeDatasource("hs_gold");
		concept(gold, "salaries", "emp_no", "salary");
		concept(gold, "employee", "emp_no", "first_name", "last_name", "birth_date", "hire_date", "gender");
		concept(gold, "departments", "dept_no", "dept_name", "location", "phone", "fax", "manager");
		concept(gold, "titles", "title");
		// 1 correct, 2 incorrect (employees, departments), 2 extra, 1 missing (titles)
		HierarchicalSchemaGS gs = new HierarchicalSchemaGS(ds, gold);
		HierarchicalSchemaCompleteness.calculate(ds, gs);
		HierarchicalSchemaCorrectness.calculate(ds, gs);
		HierarchicalSchemaPertinence.calculate(ds, gs);
		// 3 of the 4 gold concepts are found; titles is the one missing.
		assertEquals(3 / 4.0, getDQValue(ds, "Completeness", "HierarchicalSchema"), 1e-9);
		// Of the 5 concepts in ds, only salaries is fully correct.
		assertEquals(1 / 5.0, getDQValue(ds, "Correctness", "HierarchicalSchema"), 1e-9);
		// The three matched concepts count as pertinent out of five, while zzz and yyy do not.
		assertEquals(3 / 5.0, getDQValue(ds, "Pertinence", "HierarchicalSchema"), 1e-9);
		// departments: 7 correct elements, budget extra
		assertEquals(7 / 8.0, getDQValue(departments, "Pertinence", "HierarchicalSchema"), 1e-9);
		// zzz has no gold counterpart, so its pertinence is 0.
		assertEquals(0.0, getDQValue(ds.getConcept("zzz"), "Pertinence", "HierarchicalSchema"));
	}
}
