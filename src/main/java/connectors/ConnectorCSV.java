package connectors;

import dsd.DSDFactory;
import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.Datasource;
import dsd.records.Record;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Reads a CSV file as a datasource with one concept, named after the file. The header's columns
 * become nullable String attributes and every further non-empty line a record of String values.
 */
public class ConnectorCSV implements DSInstanceConnector {

	private final Path path;
	private final String fieldSeparator, lineSeparator, name;
	private final Map<Concept, List<Record>> records = new HashMap<>();

	public ConnectorCSV(String path, String fieldSeparator, String lineSeparator, String name) {
		this.path = Paths.get(path);
		this.fieldSeparator = fieldSeparator;
		this.lineSeparator = lineSeparator;
		this.name = name;
	}

	@Override
	public Datasource loadSchema() throws IOException {
		List<String[]> lines = readLines();
		Datasource ds = DSDFactory.makeDatasource(name);
		String file = path.getFileName().toString();
		Concept concept = DSDFactory.makeConcept(file.replaceFirst("\\.[^.]*$", ""), ds);
		for (String label : lines.get(0))
			DSDFactory.makeAttribute(label, concept, String.class, true, false, false);
		return ds;
	}

	@Override
	public Iterable<Record> records(Concept c) {
		return () -> getRecords(c);
	}

	/**
	 * The file is read once per concept; every pass gives the same Record objects (OrderedCSVGS
	 * assigns records by identity). An unreadable file gives an UncheckedIOException.
	 */
	@Override
	public Iterator<Record> getRecords(Concept c) {
		return read(c).iterator();
	}

	@Override
	public int getNrRecords(Concept c) throws IOException {
		try {
			return read(c).size();
		} catch (UncheckedIOException e) {
			throw e.getCause();
		}
	}

	private List<Record> read(Concept c) {
		return records.computeIfAbsent(c, k -> {
			try {
				List<String[]> lines = readLines();
				List<Record> res = new ArrayList<>();
				for (String[] line : lines.subList(1, lines.size())) {
					Record r = new Record(c);
					int i = 0;
					for (Attribute a : c.getAttributes())
						r.addValue(a, i < line.length ? line[i++] : null);
					res.add(r);
				}
				return res;
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
	}

	/** The non-empty lines split into fields; the header comes first. */
	private List<String[]> readLines() throws IOException {
		List<String[]> res = new ArrayList<>();
		for (String line : Files.readString(path).split(Pattern.quote(lineSeparator)))
			if (!line.isEmpty())
				res.add(line.split(Pattern.quote(fieldSeparator), -1));
		if (res.isEmpty())
			throw new IOException("No header line in " + path);
		return res;
	}
}
