package util.goldstandard;

import connectors.ConnectorOntology;

import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.DSDElement;
import dsd.elements.Datasource;
import dsd.records.Record;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OntologyGS extends GoldStandard{

	public final String name;
	public final String path;
	private final Map<DSDElement, DSDElement> schemaAssignment = new HashMap<>();

	/**
	 * Maps the datasource, its first concept and that concept's attributes onto the loaded
	 * reference. A reference that cannot be loaded gives an UncheckedIOException.
	 */
	public OntologyGS(String path, String name, Datasource ds){
		this.path = path;
		this.name = name;
		try{
			ConnectorOntology refConn = new ConnectorOntology(path, name);
			Datasource refds = refConn.loadSchema();

			schemaAssignment.put(ds, refds);

			Concept c = getOntConceptAssociation(ds);
			Concept refc = getOntConceptAssociation(refds);
			schemaAssignment.put(c, refc);

			// attributes are assigned by their position in the sorted attribute lists
			List<Attribute> atts = c.getSortedAttributes();
			List<Attribute> refatts = refc.getSortedAttributes();
			// Requires the reference concept to have at least as many attributes as the source
			// concept. Otherwise get throws IndexOutOfBoundsException.
			for (int i = 0; i < atts.size(); i++){
				schemaAssignment.put(atts.get(i), refatts.get(i));
			}
		}catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * Returns the first concept or association, or null when there is none.
	 */
	private Concept getOntConceptAssociation(Datasource ds){
		for (Concept c : ds.getConceptsAndAssociations()){
			return c;
		}
		return null;
	}
	
	@Override
	public <T extends DSDElement> boolean hasReference(T c) {
		return schemaAssignment.containsKey(c);
	}

	@Override
	public boolean hasReference(Record r) {
		// TODO Not yet implemented
		return false;
	}

	@Override
	public <T extends DSDElement> T getReference(T c) {
		return (T)schemaAssignment.get(c);
	}

	@Override
	public Record getReference(Record c) {
		// TODO Not yet implemented
		return null;
	}

	@Override
	public Iterable<Record> getRecords(Concept c) {
		// TODO Not yet implemented
		return null;
	}

	@Override
	public int getNrRecords(Concept c) {
		// TODO Not yet implemented
		return 0;
	}

}
