/*
 * Runs each demo program's main with standard output captured, and where a program writes a report
 * file, deletes any old copy first and reads the report afterwards. Each test checks only marker
 * text in the printed output or in the XML.
 */
package demos.lisa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * Runs the programs against the stand-in server on port 3366 (stubs/db/start.sh).
 */
class LisaDemosTest {

	/**
	 * Main lets a lambda throw checked exceptions, which Runnable does not allow.
	 */
	interface Main {
		void run() throws Exception;
	}

	private static String run(Main main) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		try {
			main.run();
		} finally {
			System.setOut(out);
		}
		return buf.toString();
	}

	/**
	 * The file is deleted first, so the read throws if the program writes no report.
	 */
	private static String report(String path, Main main) throws Exception {
		Files.deleteIfExists(Path.of(path));
		run(main);
		return Files.readString(Path.of(path));
	}

	@Test
	void employeesTestRatesTheSchemaAgainstItsReference() throws Exception {
		String xml = report("src/generatedReports/EmployeeTest.xml", () -> EmployeesTest.main(new String[0]));
		assertTrue(xml.contains("<Minimality><Ratio>"));
		assertTrue(xml.matches("(?s).*label=\"employees\".*<Pertinence><HierarchicalSchema>.*"));
	}

	@Test
	void employeesDetailTestPrintsSimilaritiesAndCounts() throws Exception {
		String[] out = new String[1];
		// The inner run captures the program's printed text while the outer report reads the file;
		// the one-element array lets the lambda hand that text back.
		String xml = report("src/generatedReports/EmployeesDetailTest.xml", () -> out[0] = run(() -> EmployeesDetailTest.main(new String[0])));
		assertTrue(out[0].contains("NoCorrectElements: "));
		// The backreference requires both completeness figures on that line to be the same number.
		assertTrue(out[0].matches("(?s).*\nCompleteness: ([0-9.]+) vs\\. \\1\n.*"), out[0]);
		assertTrue(xml.contains("<Completeness><HierarchicalSchema>"));
	}

	@Test
	void exampleDetailTestPrintsASimilarity() throws Exception {
		assertTrue(run(() -> ExampleDetailTest.main(new String[0])).matches("Similarity: 0\\.[0-9]+\\s*"));
	}

	@Test
	void mySQLTestPrintsItsChaptersAndWritesItsReport() throws Exception {
		String[] out = new String[1];
		String xml = report("src/generated/MySQLTest.xml", () -> out[0] = run(() -> MySQLTest.main(new String[0])));
		assertTrue(out[0].startsWith("Qualityreport"), out[0]);
		for (String s : new String[] { "Normal", "Currency", "Timeliness", "Consistency", "UniqueRatio", "Fillness" })
			assertTrue(out[0].contains(s), s);
		assertTrue(xml.contains("<Minimality><Ratio>"));
	}

	@Test
	void sakilaTestRatesTheDatabaseAgainstTheTurtleFile() throws Exception {
		String xml = report("src/generatedReports/SakilaTest.xml", () -> SakilaTest.main(new String[0]));
		assertTrue(xml.matches("(?s).*label=\"sakila\"[^>]*><Quality><Ratings><Completeness><HierarchicalSchema>.*"), xml);
	}

	@Test
	void similarityParameterEvaluationScoresEverySetting() throws Exception {
		String out = run(() -> SimilarityParameterEvaluation.main(new String[0]));
		// Exactly 686 lines must start with a score in [0, 1) followed by StringDist.
		assertEquals(686, out.lines().filter(l -> l.matches("0\\.[0-9E-]+,StringDist: .*")).count());
	}
}
