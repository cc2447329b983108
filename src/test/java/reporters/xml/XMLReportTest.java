/*
 * Builds an XML quality report from a tree of chapters, writes it to a temporary file and reads it
 * back with XPath to check its content. The quality value and the annotation are put into the
 * shared DataQualityStore first, and buildReport runs before writeReport. Chapters are numbered by
 * position: the nested chapter is 1, and the two reporters inside it are 1.1 and 1.2.
 */
package reporters.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dsd.DSDFactory;
import dsd.elements.Concept;
import dsd.elements.Datasource;

import java.io.File;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;

import quality.DataQualityStore;

class XMLReportTest {

	/**
	 * JUnit supplies a fresh temporary directory to hold the written file.
	 */
	@TempDir
	Path dir;

	@Test
	void treeReportNestedInChaptersIsWrittenAndReadBack() throws Exception {
		Datasource ds = DSDFactory.makeDatasource("xmlshop");
		Concept c = DSDFactory.makeConcept("order", ds);
		DSDFactory.makeAttribute("total price", c, Double.class, true, false, false);
		DSDFactory.makeAssociation("order_item", ds);
		// The value is stored by element, dimension and metric, and it appears in the XML as
		// Quality/Ratings/Completeness/Ratio of the concept.
		DataQualityStore.setDQValue(c, "Completeness", "Ratio", 0.75);
		DataQualityStore.setAnnotation(c, "NormalForm", "3NF");

		XMLChapterReporter head = new XMLChapterReporter();
		// Passing head makes this chapter a child of it. The two reporters below attach themselves
		// to chapter through their constructors, which is why neither is kept in a local.
		XMLChapterReporter chapter = new XMLChapterReporter(head);
		new XMLTreeStructureDQReporter(chapter);
		// With these flags the reporter leaves out attributes and associations but keeps concepts,
		// as the counts at the end show.
		new XMLTreeStructureDQReporter(chapter, true, false, true);
		head.buildReport();
		File f = dir.resolve("report.xml").toFile();
		head.writeReport(f.getPath());

		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f);
		XPath x = XPathFactory.newInstance().newXPath();
		// Paths into the output of the first reporter (1.1) and the second (1.2) for the same
		// datasource.
		String full = "/DataQualityReport/Chapter[@Nr='1']/Chapter[@Nr='1.1']/Datasource[@label='xmlshop']";
		String lean = "/DataQualityReport/Chapter[@Nr='1']/Chapter[@Nr='1.2']/Datasource[@label='xmlshop']";
		assertEquals("Annotated Data Qualities", x.evaluate("/DataQualityReport/Chapter/Chapter[@Nr='1.1']/@title", doc));
		// A concept's URI joins the datasource label and the concept label with a slash.
		assertEquals("xmlshop/order", x.evaluate(full + "/Concept/@URI", doc));
		assertEquals("0.75", x.evaluate(full + "/Concept/Quality/Ratings/Completeness/Ratio", doc));
		assertEquals("3NF", x.evaluate(full + "/Concept/Quality/Annotations/NormalForm", doc));
		assertEquals("total price", x.evaluate(full + "/Concept/Attribute/@label", doc));
		assertEquals("order_item", x.evaluate(full + "/Association/@label", doc));
		// the second reporter leaves attributes and associations out
		assertEquals("0", x.evaluate("count(" + lean + "/Concept/Attribute)", doc));
		assertEquals("0", x.evaluate("count(" + lean + "/Association)", doc));
		assertEquals("1", x.evaluate("count(" + lean + "/Concept)", doc));
	}
}
