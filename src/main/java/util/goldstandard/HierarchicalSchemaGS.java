/*
 * Matches each concept of a datasource against a reference datasource at construction time. It
 * scores every concept pair with DSDConceptAssocDistance and then greedily gives each concept its
 * best remaining reference concept. A perfect score counts as correct, a score above the threshold
 * as incorrect, and anything else as extra. Unmatched reference concepts are counted as missing,
 * and every outcome is also recorded as an annotation in DataQualityStore. The per-concept
 * counters then ask DSDConceptAssocDistance again for the chosen pair, while the record-level
 * methods give no references.
 */
package util.goldstandard;

import dsd.elements.Concept;
import dsd.elements.DSDElement;
import dsd.elements.Datasource;
import dsd.records.Record;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import quality.DataQualityStore;

import util.distances.DSDConceptAssocDistance;
import util.sparse.SparseLabeledMatrix;

/**
 * Gold standard that uses an existing reference datasource and assigns each concept of the
 * datasource to its most similar concept in the reference.
 */
public class HierarchicalSchemaGS extends GoldStandard {

	/**
	 * Annotation keys written to DataQualityStore for correct, incorrect, extra and missing
	 * concepts, along with the similarity of an incorrect match.
	 */
	private static final String ANNOTATION_LABEL_ASSIGNMENT_C = "CorrectlyAssignedTo";
	private static final String ANNOTATION_LABEL_ASSIGNMENT_I = "IncorrectlyAssignedTo";
	private static final String ANNOTATION_LABEL_ASSIGNMENT_I_SIM = "SimilarityToReference";
	private static final String ANNOTATION_LABEL_ASSIGNMENT_E = "IsExtraElement";
	private static final String ANNOTATION_LABEL_ASSIGNMENT_M = "IsMissingElement";

	/**
	 * Similarity that a match which is not perfect must exceed to count as incorrect rather than
	 * extra.
	 */
	private static final double STANDARD_SIMILARITY_THRESHOLD = 0.75;

	private final Datasource ds, gs;
	private final DSDConceptAssocDistance conceptDistance = new DSDConceptAssocDistance();
	private double threshold;

	/**
	 * Filled only by initAssignments; the two maps send a concept of ds to its reference concept
	 * in gs and never share a key.
	 */
	private int noExtraElements = 0, noMissingElements = 0;
	private final Map<Concept, Concept> correctConceptAssignments = new HashMap<>();
	private final Map<Concept, Concept> incorrectConceptAssignments = new HashMap<>();

	public HierarchicalSchemaGS(Datasource ds, Datasource gs) {
		this.ds = ds;
		this.gs = gs;
		this.threshold = STANDARD_SIMILARITY_THRESHOLD;
		initAssignments();
	}

	public HierarchicalSchemaGS(Datasource ds, Datasource gs, double threshold) {
		this.ds = ds;
		this.gs = gs;
		this.threshold = threshold;
		initAssignments();
	}

	
	public int getNoCorrectElementsDS() {
		return correctConceptAssignments.size();
	}

	public int getNoIncorrectElementsDS() {
		return incorrectConceptAssignments.size();
	}

	public int getNoExtraElementsDS() {
		return noExtraElements;
	}

	public int getNoMissingElementsDS() {
		return noMissingElements;
	}

	/**
	 * Delegates to conceptDistance for the assigned reference, whether the match was correct or
	 * incorrect; extra and unknown concepts give 0, as do the three counters below.
	 */
	public int getNoCorrectElements(Concept c) {
		if (correctConceptAssignments.containsKey(c)) {
			return conceptDistance.getNoCorrectElements(c, correctConceptAssignments.get(c));
		} else if (incorrectConceptAssignments.containsKey(c)) {
			return conceptDistance.getNoCorrectElements(c, incorrectConceptAssignments.get(c));
		}
		return 0;
	}

	public int getNoIncorrectElements(Concept c) {
		if (correctConceptAssignments.containsKey(c)) {
			return conceptDistance.getNoIncorrectElements(c, correctConceptAssignments.get(c));
		} else if (incorrectConceptAssignments.containsKey(c)) {
			return conceptDistance.getNoIncorrectElements(c, incorrectConceptAssignments.get(c));
		}
		return 0;
	}

	public int getNoExtraElements(Concept c) {
		if (correctConceptAssignments.containsKey(c)) {
			return conceptDistance.getNoExtraElements(c, correctConceptAssignments.get(c));
		} else if (incorrectConceptAssignments.containsKey(c)) {
			return conceptDistance.getNoExtraElements(c, incorrectConceptAssignments.get(c));
		}
		return 0;
	}

	public int getNoMissingElements(Concept c) {
		if (correctConceptAssignments.containsKey(c)) {
			return conceptDistance.getNoMissingElements(c, correctConceptAssignments.get(c));
		} else if (incorrectConceptAssignments.containsKey(c)) {
			return conceptDistance.getNoMissingElements(c, incorrectConceptAssignments.get(c));
		}
		return 0;
	}

	@Override
	public <T extends DSDElement> boolean hasReference(T c) {
		if (c == null) {
			return false;
		}

		// Only concepts of ds that received a reference, correct or incorrect, report one, so
		// extra concepts and null give false.
		if (correctConceptAssignments.containsKey(c) || incorrectConceptAssignments.containsKey(c)) {
			return true;
		}
		return false;
	}

	@Override
	public <T extends DSDElement> T getReference(T c) {
		if (correctConceptAssignments.containsKey(c)) {
			return (T) correctConceptAssignments.get(c);
		} else if (incorrectConceptAssignments.containsKey(c)) {
			return (T) incorrectConceptAssignments.get(c);
		}
		return null;
	}

	/**
	 * Fills the similarity matrix for every pair of ds concept and gs concept, then assigns rows
	 * one by one in getRowSet order, so earlier rows claim their best match first.
	 */
	private void initAssignments() {
		SparseLabeledMatrix<Concept, Concept> simMatrix = new SparseLabeledMatrix<>();
		for (Concept c : ds.getConceptsAndAssociations()) {
			for (Concept cref : gs.getConceptsAndAssociations()) {
				simMatrix.set(c, cref, conceptDistance.getSimilarity(c, cref));
			}
		}

		// assign concepts
		for (Concept row : simMatrix.getRowSet()) {
			Concept maxAssignment = null;

			for (Concept col : simMatrix.getColSet()) {
				// get maximum value and set it as assignment
				if (maxAssignment == null || simMatrix.get(row, col) > simMatrix.get(row, maxAssignment)) {
					maxAssignment = col;
				}
			}
			double val = simMatrix.get(row, maxAssignment);

			// check if distance is 0 (no errors)
			if (val == 1.0) {
				// correct assignment
				correctConceptAssignments.put(row, maxAssignment);
				DataQualityStore.setAnnotation(row, ANNOTATION_LABEL_ASSIGNMENT_C, maxAssignment);
				// Removing the chosen column means each reference concept is assigned at most
				// once, and later rows choose only among those left.
				simMatrix.removeCol(maxAssignment);
			} else {
				// check if value is over threshold (incorrect assignment)
				if (val > this.threshold) {
					incorrectConceptAssignments.put(row, maxAssignment);
					simMatrix.removeCol(maxAssignment);
					DataQualityStore.setAnnotation(row, ANNOTATION_LABEL_ASSIGNMENT_I, maxAssignment);
					DataQualityStore.setAnnotation(row, ANNOTATION_LABEL_ASSIGNMENT_I_SIM, val);
				} else {
					// mark as extra element as it is not similar enough to an element in the reference
					noExtraElements++;
					DataQualityStore.setAnnotation(row, ANNOTATION_LABEL_ASSIGNMENT_E, true);
				}
			}
		}
		// mark remaining ones as missing elements
		for (Concept c : gs.getConceptsAndAssociations()) {
			if (!correctConceptAssignments.containsValue(c) && !incorrectConceptAssignments.containsValue(c)) {
				noMissingElements++;
				DataQualityStore.setAnnotation(c, ANNOTATION_LABEL_ASSIGNMENT_M, true);
			}
		}
	}

	/**
	 * No record-level reference exists here: this and the following three methods return false,
	 * null, null and 0.
	 */
	@Override
	public boolean hasReference(Record r) {
		return false;
	}

	@Override
	public Record getReference(Record r) {
		return null;
	}

	@Override
	public Iterable<Record> getRecords(Concept refc) {
		return null;
	}

	@Override
	public int getNrRecords(Concept refc) throws IOException {
		return 0;
	}
}
