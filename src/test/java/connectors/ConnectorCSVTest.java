/*
 * Tests that the CSV connector builds a one-concept datasource from a file's header, types every
 * attribute as String, counts the data rows without the header, and can read the records more than
 * once.
 */
package connectors;

import static org.junit.jupiter.api.Assertions.*;

import dsd.elements.Concept;
import dsd.elements.Datasource;
import dsd.records.Record;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConnectorCSVTest {

	@Test
	void readsHeaderAndRecords(@TempDir Path dir) throws IOException {
		Path f = Files.writeString(dir.resolve("people.csv"), "id,name,city\n1,Ann,\n2,Bob,Graz\n");
		ConnectorCSV conn = new ConnectorCSV(f.toString(), ",", "\n", "people");
		Datasource ds = conn.loadSchema();
		assertEquals("people", ds.getLabel());
		Concept c = ds.getConcepts().get(0);
		List<String> labels = new ArrayList<>();
		c.getAttributes().forEach(a -> {
			labels.add(a.getLabel());
			assertEquals(String.class, a.getDataType());
		});
		assertEquals(List.of("id", "name", "city"), labels);
		assertEquals(2, conn.getNrRecords(c));
		List<Record> records = new ArrayList<>();
		conn.records(c).forEach(records::add);
		// Reading twice gives four records, so each records() call starts again from the first
		// row; index 2 is the first row of the second pass.
		conn.records(c).forEach(records::add);
		// A record's toString lists its values in column order.
		assertEquals("[2, Bob, Graz]", records.get(1).toString());
		// Row 1 ends with a comma, so its empty city reads as an empty string rather than null.
		assertEquals("", records.get(2).getField(c.getAttribute("city")));
		assertEquals(4, records.size());
	}

	@Test
	void missingFileGivesIOException(@TempDir Path dir) {
		assertThrows(IOException.class,
				() -> new ConnectorCSV(dir.resolve("none.csv").toString(), ",", "\n", "x").loadSchema());
	}
}
