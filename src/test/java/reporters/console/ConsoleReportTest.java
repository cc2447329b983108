/*
 * Checks two console reporters. The first is a chaptered report that numbers each added reporter
 * as a chapter; the second is a similarity report that prints concept pairs. The first test fills
 * the shared DataQualityStore with a normal form, fillness values and a duplicate set before the
 * reporters run, because the report text is built from those values. The second test captures
 * System.out so it can compare the exact printed text.
 */
package reporters.console;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static taltetor.ListConnector.concept;

import dsd.DSDFactory;
import dsd.elements.Concept;
import dsd.elements.Datasource;
import dsd.records.Record;
import dsd.records.RecordSet;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.jupiter.api.Test;

import quality.DataQualityStore;
import taltetor.ListConnector;
import taltetor.completeness.FilledCalculator;
import taltetor.normalform.NormalFormCalculator;
import util.distances.DSDConceptAssocDistance;

class ConsoleReportTest {

	@Test
	void chapteredReportOfTheFourReporters() throws Exception {
		Datasource ds = DSDFactory.makeDatasource("rep");
		Concept actor = concept(ds, "actor", "id", "name");
		// The two actor records share the name Ann, which gives the calculators and the duplicate
		// set below something to rate.
		ListConnector conn = new ListConnector().add(actor, "1", "Ann").add(actor, "2", "Ann");
		NormalFormCalculator.calculate(ds, conn);
		FilledCalculator.calculate(ds, conn);
		RecordSet duplicates = new RecordSet();
		conn.records(actor).forEach(duplicates::addRecord);
		// The duplicate set holds both actor records, and chapter 3 lists it as "set 1".
		DataQualityStore.getDQRecords().addDuplicates(actor, duplicates);

		// The title is underlined with one "=" per character, and the sub-reporters are numbered 1
		// to 4 in the order they are added.
		ChapteredReporter head = new ChapteredReporter("Qualityreport");
		head.addReporter(new NormalFormReporter(ds));
		head.addReporter(new TreeStructureDQReporter());
		head.addReporter(new ViolationRecordsReporter(ds));
		head.addReporter(new AnnotationReporter());
		StringBuilder sb = new StringBuilder();
		head.addChapter(sb);
		String text = sb.toString();
		// Each fragment is checked with contains, so only these parts of the report are pinned and
		// the text around them can vary.
		for (String part : List.of(
				"Qualityreport\n=============\n\n1. Normal forms of rep\n----------------------\n  actor: BCNF\n\n2. ",
				"Datasource rep\n  Concept actor\n    NormalForm: BCNF\n    Attribute id\n      Completeness/Fillness = 1.0\n",
				"3. Violating records of rep\n---------------------------\n  actor, set 1:\n    [1, Ann]\n    [2, Ann]\n\n4. ",
				"  rep/actor\n    NormalForm: BCNF\n"))
			assertTrue(text.contains(part), part);
	}

	@Test
	void similarityReportPrintsEveryPairPerSetting() {
		Datasource ds1 = DSDFactory.makeDatasource("sim1");
		// ds1 has only emp with x, while ds2 has emp with x plus dept with an Integer y, which
		// makes the two pairs printed below.
		concept(ds1, "emp", "x");
		Datasource ds2 = DSDFactory.makeDatasource("sim2");
		concept(ds2, "emp", "x");
		DSDFactory.makeAttribute("y", concept(ds2, "dept"), Integer.class, true, false, false);
		DSDConceptAssocDistance sim = new DSDConceptAssocDistance();
		// System.out is swapped for a buffer and restored in finally, so a failing print does not
		// leave later tests writing into the buffer.
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer));
		try {
			new SimilarityReporter(ds1, ds2, List.of(sim)).print();
		} finally {
			System.setOut(out);
		}
		// The output starts with the distance's parameter settings, then one indented line per
		// pair: identical emp concepts score 1.0 and emp against dept scores 0.25.
		assertEquals(sim.getParameterSettings() + "\n  emp ~ emp: 1.0\n  emp ~ dept: 0.25\n", buffer.toString());
	}
}
