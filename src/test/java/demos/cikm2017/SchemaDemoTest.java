/*
 * Runs the schema demo's main with standard output and error captured. With one Turtle file it
 * rates that schema alone. With a second file it also rates the first against it as the gold
 * standard. Both runs write qualityreport.xml in the working directory, while wrong argument
 * counts or a missing file only print an error line.
 */
package demos.cikm2017;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SchemaDemoTest {

	@TempDir
	Path dir;

	private String run(String... args) throws Exception {
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buf, true));
		System.setErr(new PrintStream(buf, true));
		try {
			// The report is deleted before every run, so each check reads only that run's file,
			// and the error test can assert that no file was written.
			Files.deleteIfExists(Path.of("qualityreport.xml"));
			SchemaDemo.main(args);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return buf.toString();
	}

	@Test
	void ratesOneFileAndAFileAgainstItsGoldStandard() throws Exception {
		String sakila = "src/resources/sakila.ttl";
		assertTrue(run(sakila).contains("Finished. Execution time:"));
		String report = Files.readString(Path.of("qualityreport.xml"));
		assertTrue(report.contains("<Minimality><Ratio>"));

		Path gold = dir.resolve("gold.ttl");
		// The gold copy renames email to mail, so it differs from the rated file.
		Files.writeString(gold, Files.readString(Path.of(sakila)).replace("\"email\"", "\"mail\""));
		assertTrue(run(sakila, gold.toString()).contains("Finished."));
		report = Files.readString(Path.of("qualityreport.xml"));
		assertTrue(report.contains("label=\"Goldstandard\""));
		for (String dim : new String[] { "Completeness", "Correctness", "Pertinence" })
			assertTrue(report.contains("<" + dim + "><HierarchicalSchema>"), dim);
	}

	@Test
	void wrongArgumentsGiveAnErrorLine() throws Exception {
		assertTrue(run().contains("ERROR: Invalid number of arguments."));
		assertTrue(run("a", "b", "c").contains("ERROR: Invalid number of arguments."));
		String missing = dir.resolve("missing.ttl").toString();
		assertTrue(run(missing).contains("when trying to parse file \"" + missing + "\"."));
		assertFalse(Files.exists(Path.of("qualityreport.xml")));
	}
}
