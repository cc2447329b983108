/*
 * Rates how alike the concepts of two datasources are by similarity flooding, with all work done
 * inside the constructor. Each constructor seeds a sparse matrix with a start value for every
 * concept pair, in both orders. initSFD then builds a pairwise connectivity graph: its nodes pair
 * the two datasources, concepts, attributes, foreign keys, referenced concepts, labels, classes,
 * datatypes and attribute flags. It weights the graph's edges and repeats an update in which each
 * pair adds weighted scores from its neighbours, followed by division by the largest value.
 * getSimilarity, apply and getSimilariyVector only read the final matrix.
 */
package util.distances;

import dsd.elements.Association;
import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.DSDElement;
import dsd.elements.Datasource;
import dsd.elements.ForeignKey;

import java.util.ArrayList;
import java.util.List;

import util.simflood.PairwiseConnectivityGraph;
import util.simflood.PairwiseConnectivityGraph.Node;
import util.sparse.SparseLabeledMatrix;
import util.sparse.SparseLabeledVector;
import util.sparse.SparseMatrixEntry;

/**
 * Similarity flooding algorithm implementation for concepts of two datasources.
 */
public class SimilarityFloodingDistance extends Distance<Concept> implements Similarity<Concept> {

	/**
	 * Used only by the two-argument constructor as the iteration cap and as the summed change
	 * below which the fixpoint loop stops.
	 */
	private static final int DEFAULT_MAX_ITERATIONS = 2000;
	private static final double DEFAULT_SIGMA_THRESHOLD = 0.05;

	/**
	 * Holds one node per pair of elements, the first from d1 and the second from d2; initSFD
	 * builds it once, and updateSigma reads neighbours and edge weights from it.
	 */
	private PairwiseConnectivityGraph pcg = new PairwiseConnectivityGraph();
	/**
	 * Keyed by ordered element pairs; the constructors seed both orders, and each fixpoint
	 * iteration replaces it with a fresh matrix.
	 */
	private SparseLabeledMatrix<DSDElement, DSDElement> similarityMatrix = new SparseLabeledMatrix<>();

	private Datasource d1, d2;
	private Similarity<Concept> initSimilarity;
	private int maxIterations;
	private double sigmaThreshold;

	/**
	 * Asks initSimilarity separately for each order, so the start values may differ by direction
	 * until the first iteration writes one value to both.
	 */
	public SimilarityFloodingDistance(Datasource d1, Datasource d2, Similarity<Concept> initSimilarity, double sigmaThreshold, int maxIterations) {
		this.d1 = d1;
		this.d2 = d2;
		this.initSimilarity = initSimilarity;
		this.maxIterations = maxIterations;
		this.sigmaThreshold = sigmaThreshold;

		for (Concept c1 : d1.getConceptsAndAssociations()) {
			for (Concept c2 : d2.getConceptsAndAssociations()) {
				similarityMatrix.set(c1, c2, initSimilarity.getSimilarity(c1, c2));
				similarityMatrix.set(c2, c1, initSimilarity.getSimilarity(c2, c1));
			}
		}
		initSFD();
	}

	/**
	 * Seeds every pair in both orders with the same constant and leaves initSimilarity null, which
	 * getParameterSettings reads.
	 */
	public SimilarityFloodingDistance(Datasource d1, Datasource d2, double initSimilarity, double sigmaThreshold, int maxIterations) {
		this.d1 = d1;
		this.d2 = d2;
		this.initSimilarity = null;
		this.maxIterations = maxIterations;
		this.sigmaThreshold = sigmaThreshold;

		for (Concept c1 : d1.getConceptsAndAssociations()) {
			for (Concept c2 : d2.getConceptsAndAssociations()) {
				similarityMatrix.set(c1, c2, initSimilarity);
				similarityMatrix.set(c2, c1, initSimilarity);
			}
		}
		initSFD();
	}

	public SimilarityFloodingDistance(Datasource d1, Datasource d2) {
		this.d1 = d1;
		this.d2 = d2;
		this.initSimilarity = null;
		this.maxIterations = DEFAULT_MAX_ITERATIONS;
		this.sigmaThreshold = DEFAULT_SIGMA_THRESHOLD;

		for (Concept c1 : d1.getConceptsAndAssociations()) {
			for (Concept c2 : d2.getConceptsAndAssociations()) {
				similarityMatrix.set(c1, c2, 0.5);
				similarityMatrix.set(c2, c1, 0.5);
			}
		}
		initSFD();
	}

	/**
	 * Builds the graph in this order: a root node pairing the datasources, then every concept pair
	 * linked both ways to the root, then each pair's attribute, primary key, foreign key and
	 * association-reference neighbours. It then weights the edges and runs the fixpoint.
	 */
	private void initSFD() {
		PairwiseConnectivityGraph.Node<Object> root = buildMinimalNode(d1, d2);

		// compute PCG
		List<PairwiseConnectivityGraph.Node<Object>> cnodeList = new ArrayList<>();
		for (Concept c1 : d1.getConceptsAndAssociations()) {
			for (Concept c2 : d2.getConceptsAndAssociations()) {
				PairwiseConnectivityGraph.Node<Object> cnode = buildMinimalNode(c1, c2);
				cnodeList.add(cnode);
				// connect concept and root with a bi-directional edge to establish
				// connectivity
				pcg.addBiEdge(root, cnode, "hasComponent");
			}
		}

		for (PairwiseConnectivityGraph.Node<Object> cnode : cnodeList) {
			Concept c1 = (Concept) cnode.getA();
			Concept c2 = (Concept) cnode.getB();

			for (Attribute a1 : c1.getAttributes()) {
				for (Attribute a2 : c2.getAttributes()) {
					PairwiseConnectivityGraph.Node<Object> anode = buildMinimalNode(a1, a2);
					pcg.addBiEdge(cnode, anode, "hasAttribute");

					PairwiseConnectivityGraph.Node<Object> dtnode = pcg.addNode(a1.getDataType(), a2.getDataType());
					pcg.addBiEdge(anode, dtnode, "hasDatatype");

					pcg.addBiEdge(anode, pcg.addNode(a1.isNullable(), a2.isNullable()), "isNullable");
					pcg.addBiEdge(anode, pcg.addNode(a1.isAutoIncrement(), a2.isAutoIncrement()), "isAutoIncrement");
					pcg.addBiEdge(anode, pcg.addNode(a1.isUnique(), a2.isUnique()), "isUnique");
				}
			}
			// Looks up rather than builds: the primary key pairs are found among the attribute
			// pair nodes the loop above just created, so that loop has to run first.
			for (Attribute as1 : c1.getPrimaryKey()) {
				for (Attribute as2 : c2.getPrimaryKey()) {
					PairwiseConnectivityGraph.Node<Object> anode = pcg.getNode(as1, as2);
					pcg.addBiEdge(cnode, anode, "hasPrimaryKey");
				}
			}
			for (ForeignKey fk1 : c1.getForeignKeys()) {
				for (ForeignKey fk2 : c2.getForeignKeys()) {
					PairwiseConnectivityGraph.Node<Object> anode = buildMinimalNode(fk1, fk2);
					pcg.addBiEdge(cnode, anode, "hasForeignKey");
				}
			}

			if (c1 instanceof Association && c2 instanceof Association) {
				Association ac1 = (Association) c1;
				Association ac2 = (Association) c2;
				for (Concept ac1_c : ac1.getConcepts()) {
					for (Concept ac2_c : ac2.getConcepts()) {
						PairwiseConnectivityGraph.Node<Object> anode = buildMinimalNode(ac1_c, ac2_c);
						pcg.addBiEdge(cnode, anode, "hasReference");
					}
				}
			}
		}
		// Must come before the fixpoint because updateSigma multiplies by getWeight.
		pcg.weightEdges();

		doFixpointComputation();
	}

	private void doFixpointComputation() {
		// Starting at Double.MAX_VALUE makes the loop run at least once whenever maxIterations is
		// positive.
		double sigmaDiff = Double.MAX_VALUE;
		int i = 0;

		// abort if no improvement is gained or number of maximum iterations is reached
		while (sigmaDiff > sigmaThreshold && i < maxIterations) {
			sigmaDiff = 0;
			double max = Double.MIN_VALUE;
			// A new matrix each round keeps every update in one iteration reading only the
			// previous iteration's values.
			SparseLabeledMatrix<DSDElement, DSDElement> tmpMatrix = new SparseLabeledMatrix<>();
			List<SparseMatrixEntry<DSDElement, DSDElement>> updated = new ArrayList<>();

			// compute updated values into a new matrix
			for (SparseMatrixEntry<DSDElement, DSDElement> entry : similarityMatrix) {
				// Only pairs the graph holds are updated; the reverse ordering takes their value.
				if (pcg.getNode(entry.row, entry.col) == null) continue;
				double sigma = updateSigma(entry.row, entry.col);
				tmpMatrix.set(entry.row, entry.col, sigma);
				tmpMatrix.set(entry.col, entry.row, sigma);
				// Tracks the largest raw value so the division below scales it to 1; for example,
				// raw values 2.0 and 1.0 become 1.0 and 0.5.
				max = Math.max(max, sigma);
				updated.add(entry);
			}
			// update matrix and normalize
			tmpMatrix.multiplyAll(1.0 / max);
			// The change is measured on the normalized values, as the old ones are.
			for (SparseMatrixEntry<DSDElement, DSDElement> entry : updated)
				sigmaDiff += Math.abs(tmpMatrix.get(entry.row, entry.col) - entry.d);
			// Pairs with no graph node that are not the reverse of one are never written to
			// tmpMatrix, so they drop out after the first iteration.
			similarityMatrix = tmpMatrix;
			i++;
		}
	}

	/**
	 * Gives every element pair node neighbours for its pair of labels and its pair of runtime
	 * classes; updateSigma scores these 1.0 when the two values are equal and 0.01 otherwise.
	 */
	private PairwiseConnectivityGraph.Node<Object> buildMinimalNode(DSDElement e1, DSDElement e2) {
		Node<Object> n = pcg.addNode(e1, e2);
		Node<Object> lnode = pcg.addNode(e1.getLabel(), e2.getLabel());
		pcg.addBiEdge(n, lnode, "hasLabel");

		Node<Object> tnode = pcg.addNode(e1.getClass(), e2.getClass());
		pcg.addBiEdge(n, tnode, "hasType");
		return n;
	}

	/**
	 * Adds to the pair's previous value, for each neighbour, a score times the weight of the edge
	 * from that neighbour. A concept pair scores its current matrix value, and any other pair
	 * scores 1.0 if its two values are equal and 0.01 if not. For example, a previous value of
	 * 0.5, equal labels with weight 0.5 and different classes with weight 0.5 give 0.5 + 0.5 +
	 * 0.005 = 1.005 before normalisation.
	 */
	private double updateSigma(DSDElement row, DSDElement col) {
		Node<Object> to = pcg.addNode(row, col);
		double sum = similarityMatrix.get(row, col);

		for (Node<Object> n : pcg.getNeighbors(to)) {
			double val = 0.0;
			if (n.getA() instanceof Concept && n.getB() instanceof Concept) {
				val = similarityMatrix.get((Concept) n.getA(), (Concept) n.getB());
			} else {
				val = n.getA().equals(n.getB()) ? 1.0 : 0.01;
			}
			sum += val * pcg.getWeight(n, to);
		}
		return sum;
	}

	/**
	 * Distance is one minus the flooded similarity; for example, a similarity of 0.8 gives 0.2.
	 */
	@Override
	public Double apply(Concept c1, Concept c2) {
		return 1.0 - getSimilarity(c1, c2);
	}

	@Override
	public double getSimilarity(Concept c1, Concept c2) {
		// Both concepts must belong to d1 or d2; otherwise checkIfConceptInDatasource throws
		// IllegalArgumentException.
		checkIfConceptInDatasource(c1);
		checkIfConceptInDatasource(c2);
		return similarityMatrix.get(c1, c2);
	}

	/**
	 * Returns the matrix column of c, which holds the value of every row element paired with it.
	 */
	public SparseLabeledVector<DSDElement> getSimilariyVector(Concept c) {
		checkIfConceptInDatasource(c);
		return similarityMatrix.getCol(c);
	}

	private void checkIfConceptInDatasource(Concept c) {
		if (!c.getDatasource().equals(d1) && !c.getDatasource().equals(d2)) {
			throw new IllegalArgumentException("Concept must be part of one Datasource.");
		}
	}

	@Override
	public String getParameterSettings() {
		StringBuilder sb = new StringBuilder();
		sb.append("Initial Similarity: ");
		if (initSimilarity != null) {
			sb.append(initSimilarity.getClass().getCanonicalName());
		} else {
			sb.append("Default 0.5");
		}
		sb.append(", threshold: ");
		sb.append(sigmaThreshold);
		sb.append(", max_iterations: ");
		sb.append(maxIterations);
		return sb.toString();
	}
}
