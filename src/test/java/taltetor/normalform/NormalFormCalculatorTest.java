/*
 * Checks that the normal-form calculator reads each concept's records through the connector and
 * annotates the concept with the highest normal form those records satisfy. It uses the primary
 * keys set before the run.
 */
package taltetor.normalform;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static taltetor.ListConnector.concept;

import dsd.DSDFactory;
import dsd.elements.Concept;
import dsd.elements.Datasource;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import quality.DataQualityStore;
import taltetor.ListConnector;

class NormalFormCalculatorTest {

	@Test
	void findsTheHighestNormalFormTheRecordsSatisfy() {
		Datasource ds = DSDFactory.makeDatasource("normalform");
		ListConnector conn = new ListConnector();
		Concept dept = concept(ds, "dept", "dept_no", "dept_name");
		// dept_no alone determines dept_name, so dept is expected to reach BCNF.
		conn.add(dept, "d1", "Sales").add(dept, "d2", "IT");
		// teacher → course, course is prime
		Concept teaches = concept(ds, "teaches", "student", "course", "teacher");
		conn.add(teaches, "s1", "c1", "t1").add(teaches, "s2", "c1", "t1").add(teaches, "s1", "c2", "t2")
				.add(teaches, "s2", "c2", "t3");
		// transitive: emp_no → dept_no → dept_name
		Concept emp = concept(ds, "emp", "emp_no", "dept_no", "dept_name");
		conn.add(emp, "1", "d1", "Sales").add(emp, "2", "d1", "Sales").add(emp, "3", "d2", "IT");
		// partial: emp_no → emp_name on the key (emp_no, dept_no)
		Concept deptEmp = concept(ds, "dept_emp", "emp_no", "dept_no", "emp_name");
		conn.add(deptEmp, "1", "d1", "Ann").add(deptEmp, "1", "d2", "Ann").add(deptEmp, "2", "d1", "Bob");
		// Each concept's first attribute becomes part of its key. The next two lines add a second
		// key attribute, which makes the composite keys (student, course) and (emp_no, dept_no).
		for (Concept c : List.of(dept, teaches, emp, deptEmp))
			c.addPrimaryKey(c.getAttributes().first());
		teaches.addPrimaryKey(teaches.getAttribute("course"));
		deptEmp.addPrimaryKey(deptEmp.getAttribute("dept_no"));

		NormalFormCalculator.calculate(ds, conn);
		List<Object> forms = new ArrayList<>();
		// The expected list follows creation order, so it relies on ds returning concepts in that
		// order.
		for (Concept c : ds.getConcepts())
			forms.add(DataQualityStore.getAnnotations(c).getAllAnnotationObjects().get("NormalForm"));
		assertEquals(List.of("BCNF", "3NF", "2NF", "1NF"), forms);
	}
}
