/*
 * Computes a distance in [0,1] between two concepts as one minus an intersect-over-union score.
 * The score is built from greedily matched attributes, label similarity and, for associations,
 * sub-concepts matched by nested instances of this distance. Each component starts from a sparse
 * matrix of pairwise distances filled by the fill helpers. Greedy loops then take the smallest
 * entry below a threshold and delete its row and column. The four counting methods reuse the same
 * matrices and greedy removal to report exact, near, extra and missing elements of a concept
 * against a reference concept.
 */
package util.distances;

import dsd.elements.Association;
import dsd.elements.Attribute;
import dsd.elements.Concept;

import util.sparse.SparseLabeledMatrix;
import util.sparse.SparseMatrixEntry;

public class DSDConceptAssocDistance extends Distance<Concept> implements Similarity<Concept>{
	
	private Distance<String> stringDistance;
	private Distance<Attribute> attributeDistance;
	
	/**
	 * These are the thresholds below which a label pair, attribute pair or sub-concept pair counts
	 * as matched. apply and the removal helpers test with strict less-than, so a distance equal to
	 * a threshold never matches.
	 */
	private final double maxStringDistance;
	private final double maxAttributeDistance;
	private final double maxConceptDistance;
	
	public DSDConceptAssocDistance(Distance<String> stringDistance, Distance<Attribute> attributeDistance, 
			double maxStringDistance, double maxAttributeDistance, double maxConceptDistance) {
		this.stringDistance = stringDistance;
		this.attributeDistance = attributeDistance;
		this.maxStringDistance = maxStringDistance;
		this.maxAttributeDistance = maxAttributeDistance;
		this.maxConceptDistance = maxConceptDistance;
	}
	
	/**
	 * The default setup shares one LevenshteinDistance between the concept labels and the
	 * attribute distance, both using the 0.22 label threshold. Attribute pairs must fall below 0.2
	 * and sub-concept pairs below 0.1.
	 */
	public DSDConceptAssocDistance() {
		double maxDistString = 0.22;
		LevenshteinDistance sdist = new LevenshteinDistance();
		this.stringDistance = sdist;
		this.attributeDistance = new DSDAttributeDistance(sdist, maxDistString);
		this.maxStringDistance = maxDistString;
		this.maxAttributeDistance = 0.2;
		this.maxConceptDistance = 0.1;
	}

	
	@Override
	public Double apply(Concept c1, Concept c2) {
		// Equal concepts return 0 before any matrix is built.
		if(c1.equals(c2))
			return 0.0;
		
		double intersect = 0.0;
		
		//attributes relationship
		SparseLabeledMatrix<Attribute, Attribute> attDist = fillMatrixWithAttributes(c1, c2);
		
		double min = Double.MAX_VALUE;
		
		// Greedy matching: take the smallest remaining distance, pair it, and drop its row and
		// column so each attribute is used at most once. With no entries, min stays MAX_VALUE and
		// minEntry null, so the threshold test must guard the removal.
		do {
			// The minimum is reset every round so the threshold test only sees entries still in
			// the matrix.
			min = Double.MAX_VALUE;
			SparseMatrixEntry<Attribute, Attribute> minEntry = null;
			for(SparseMatrixEntry<Attribute, Attribute> entry:attDist) {
				if(min > entry.d) {
					min = entry.d;
					minEntry = entry;
				}
			}
			
			if(min < this.maxAttributeDistance) {
				intersect += 1.0;
				attDist.removeCol(minEntry.col);
				attDist.removeRow(minEntry.row);
			}
		}while(min < this.maxAttributeDistance && attDist.nRows() > 0 && attDist.nCols() > 0);
		
		// Each matched pair counts once, and each leftover attribute of either side counts once, also
		// when the other side has none. Example: 3 vs 4 attributes with 2 matches gives union 2+1+2 = 5.
		double union = c1.getAttributes().size() + c2.getAttributes().size() - intersect;
		
		//the concept label is similar
		double stringSim = stringDistance.apply(c1.getLabel(), c2.getLabel());
		// The label always takes one slot in union (added just below) but adds to intersect only
		// when its distance is under maxStringDistance, so a differing label raises the distance.
		if(stringSim < maxStringDistance) {
			intersect += 1.0;
		}
		union += 1.0;
		
		//if two associations, then compare their sub-concepts
		if(c1 instanceof Association && c2 instanceof Association) {
			// Two associations earn one matching slot for being the same kind before their
			// sub-concepts are compared.
			union += 1.0;
			intersect += 1.0;
			
			SparseLabeledMatrix<Concept, Concept> subConceptMatrix = fillMatrixWithConcepts(c1, c2);
			
			do {
				min = Double.MAX_VALUE;
				SparseMatrixEntry<Concept, Concept> minEntry = null;
				for(SparseMatrixEntry<Concept, Concept> entry:subConceptMatrix) {
					if(min > entry.d) {
						min = entry.d;
						minEntry = entry;
					}
				}
				// Each sub-concept pair matched below maxConceptDistance adds one slot to both
				// counts, because sub-concepts are not preloaded into union the way attributes
				// are.
				if(min < this.maxConceptDistance) {
					intersect += 1.0;
					union += 1.0;
					subConceptMatrix.removeCol(minEntry.col);
					subConceptMatrix.removeRow(minEntry.row);
				}
			}while(min < this.maxConceptDistance && subConceptMatrix.nRows() > 0 && subConceptMatrix.nCols() > 0);
			
			// Sub-concepts left unmatched on either side each add one to union only.
			union += subConceptMatrix.nRows() + subConceptMatrix.nCols();
		}
		else if((c1 instanceof Association && !(c2 instanceof Association)) || (c2 instanceof Association && !(c1 instanceof Association))) {
			// An association compared with a plain concept gets two union slots and no intersect.
			union += 2.0;
		}
		else {
			// Two plain concepts agree in kind. For example, 3 and 4 attributes with 2 matched and
			// a matching label give intersect 2+1+1 = 4 and union 5+1+1 = 7, so the distance is 1
			// - 4/7 ≈ 0.43.
			union += 1.0;
			intersect += 1.0;
		}
		
		return 1.0 - intersect/union;
	}
	
	/**
	 * Counts elements of c that agree exactly with refc: attribute pairs at distance 0, an
	 * identical label, agreeing kind, and for two associations sub-concept pairs at distance 0. A
	 * mixed association and plain pair adds nothing for kind.
	 */
	public int getNoCorrectElements(Concept c, Concept refc) {
		int correctElems = 0;
		//attribute relationship similarity
		SparseLabeledMatrix<Attribute, Attribute> attDist = fillMatrixWithAttributes(c, refc);
		
		// Threshold 0 with onlyCorrect accepts only pairs whose distance is exactly 0.
		correctElems += getAttributeAssignmentsUnderThreshold(attDist, 0.0, true);
		
		//only calculate those with distance smaller than threshold (in this case zero exactly)
		if(stringDistance.apply(c.getLabel(), refc.getLabel()) == 0.0) {
			correctElems ++;
		}
		
		//if two association, compare concepts with each other
		if(c instanceof Association && refc instanceof Association) {
			correctElems += 1;
			SparseLabeledMatrix<Concept, Concept> subConceptMatrix = fillMatrixWithConcepts(c, refc);
			
			correctElems += getConceptAssignmentsUnderThreshold(subConceptMatrix, 0.0, true);
		}
		else if(!(c instanceof Association) && !(refc instanceof Association)){
			correctElems += 1;
		}
		
		return correctElems;
	}
	
	/**
	 * Counts near matches: attribute and sub-concept pairs with distance above 0 but below their
	 * thresholds, plus a label whose distance is above 0 and below maxStringDistance. Kind is
	 * never counted here.
	 */
	public int getNoIncorrectElements(Concept c, Concept refc) {
		int incorrectElems = 0;
		//attribute relationship similarity
		SparseLabeledMatrix<Attribute, Attribute> attDist = fillMatrixWithAttributes(c, refc);
		
		// With onlyCorrect false, zero-distance pairs are still removed from the matrix but not
		// counted, so they cannot pair with anything else.
		incorrectElems += getAttributeAssignmentsUnderThreshold(attDist, this.maxAttributeDistance, false);
		
		double stringDist = stringDistance.apply(c.getLabel(), refc.getLabel());
		if(stringDist > 0.0 && stringDist < this.maxStringDistance) {
			incorrectElems ++;
		}
		
		//if two association, compare concepts with each other
		if(c instanceof Association && refc instanceof Association) {
			SparseLabeledMatrix<Concept, Concept> subConceptMatrix = fillMatrixWithConcepts(c, refc);
			
			incorrectElems += getConceptAssignmentsUnderThreshold(subConceptMatrix, this.maxConceptDistance, false);
		}
		return incorrectElems;
	}
	
	/**
	 * Counts elements of c left without a partner. After greedy removal of attribute pairs below
	 * maxAttributeDistance, each attribute of c whose best distance is at or above that threshold
	 * counts once. The label counts when its distance reaches maxStringDistance, and for two
	 * associations, sub-concepts are counted the same way.
	 */
	public int getNoExtraElements(Concept c, Concept refc) {
		int extraElems = 0;
		SparseLabeledMatrix<Attribute, Attribute> attDist = fillMatrixWithAttributes(c, refc);
		attDist = removeAttributeAssignments(attDist);
		
		for(Attribute a:c.getAttributes()) {
			double min = attDist.getRow(a).getMin();
			// A minimum of MAX_VALUE is not counted, so only an attribute with a finite best
			// distance at or above the threshold counts as extra.
			if(min < Double.MAX_VALUE && min >= this.maxAttributeDistance) {
				extraElems ++;
			}
		}
		//string
		{
			double stringDist = stringDistance.apply(c.getLabel(), refc.getLabel());
			if(stringDist >= maxStringDistance)
				extraElems ++;
		}
		//compare concepts with each other
		if(c instanceof Association && refc instanceof Association) {
			SparseLabeledMatrix<Concept, Concept> subConceptMatrix = fillMatrixWithConcepts(c, refc);
			subConceptMatrix = removeConceptAssignment(subConceptMatrix);
			
			for(Concept a:((Association)c).getConcepts()) {
				double min = subConceptMatrix.getRow(a).getMin();
				if(min < Double.MAX_VALUE && min >= this.maxConceptDistance) {
					extraElems ++;
				}
			}
		}
		return extraElems;
	}
	
	/**
	 * Mirrors getNoExtraElements over refc's attributes and sub-concepts, read through columns,
	 * but does not count the label.
	 */
	public int getNoMissingElements(Concept c, Concept refc) {
		int missingElems = 0;
		SparseLabeledMatrix<Attribute, Attribute> attDist = fillMatrixWithAttributes(c, refc);
		attDist = removeAttributeAssignments(attDist);
		
		for(Attribute a:refc.getAttributes()) {
			double min = attDist.getCol(a).getMin();
			if(min < Double.MAX_VALUE && min >= this.maxAttributeDistance) {
				missingElems ++;
			}
		}
		//compare concepts with each other
		if(c instanceof Association && refc instanceof Association) {
			SparseLabeledMatrix<Concept, Concept> subConceptMatrix = fillMatrixWithConcepts(c, refc);
			subConceptMatrix = removeConceptAssignment(subConceptMatrix);
			
			for(Concept a:((Association)refc).getConcepts()) {
				double min = subConceptMatrix.getCol(a).getMin();
				if(min < Double.MAX_VALUE && min >= this.maxConceptDistance) {
					missingElems ++;
				}
			}
		}
		return missingElems;
	}
	
	@Override
	public double getSimilarity(Concept o1, Concept o2) {
		return 1.0 - apply(o1, o2);
	}


	/**
	 * Reports the label distance class and the three thresholds, but not the attribute distance's
	 * own settings.
	 */
	@Override
	public String getParameterSettings() {
		StringBuilder sb = new StringBuilder();
		sb.append("StringDist: ");
		sb.append(stringDistance.getClass().getCanonicalName());
		sb.append(", t_sd: ");
		sb.append(this.maxStringDistance);
		sb.append(", t_ad: ");
		sb.append(this.maxAttributeDistance);
		sb.append(", t_cd: ");
		sb.append(this.maxConceptDistance);
		return sb.toString();
	}

	/**
	 * Fills the full cross product, with rows keyed by c1's attributes and columns by c2's.
	 * Concepts with m and n attributes take m*n calls to the attribute distance.
	 */
	private SparseLabeledMatrix<Attribute, Attribute> fillMatrixWithAttributes(Concept c1, Concept c2) {
		SparseLabeledMatrix<Attribute, Attribute> attDist = new SparseLabeledMatrix<Attribute, Attribute>();
		for(Attribute a1 : c1.getAttributes()) {
			for(Attribute a2 : c2.getAttributes()) {
				double dist = attributeDistance.apply(a1, a2);
				attDist.set(a1, a2, dist);
			}
		}
		return attDist;
	}
	/**
	 * Casts both concepts to Association, so it is only reached after both are checked to be
	 * associations. Each pair is scored by a new instance with the same settings, which recurses
	 * into nested associations.
	 */
	private SparseLabeledMatrix<Concept, Concept> fillMatrixWithConcepts(Concept c1, Concept c2) {
		SparseLabeledMatrix<Concept, Concept> subConceptMatrix = new SparseLabeledMatrix<Concept, Concept>();
		for(Concept subC1:((Association)c1).getConcepts()) {
			for(Concept subC2:((Association)c2).getConcepts()) {
				DSDConceptAssocDistance subConceptDist = new DSDConceptAssocDistance(stringDistance, attributeDistance, maxStringDistance, maxAttributeDistance, maxConceptDistance);
				subConceptMatrix.set(subC1, subC2, subConceptDist.apply(subC1, subC2));
			}
		}
		return subConceptMatrix;
	}
	
	/**
	 * Runs the same greedy matching as apply, with a parameter. With onlyCorrect true it counts
	 * pairs whose distance is at or below threshold. With false it counts pairs strictly between 0
	 * and threshold while still removing zero-distance pairs. The matrix passed in is changed by
	 * the removals.
	 */
	private int getAttributeAssignmentsUnderThreshold(SparseLabeledMatrix<Attribute, Attribute> attDist, double threshold, boolean onlyCorrect) {
		int noElems = 0;
		double min = Double.MAX_VALUE;
		do {
			min = Double.MAX_VALUE;
			SparseMatrixEntry<Attribute, Attribute> minEntry = null;
			for(SparseMatrixEntry<Attribute, Attribute> entry:attDist) {
				if(min > entry.d) {
					min = entry.d;
					minEntry = entry;
				}
			}
			
			if((min < threshold) || (onlyCorrect && min <= threshold)) {
				if((!onlyCorrect && min < threshold && min > 0) || (onlyCorrect && min <= threshold)) {
					noElems ++;
				}
				attDist.removeCol(minEntry.col);
				attDist.removeRow(minEntry.row);
			}
		}while(((min < threshold) || (onlyCorrect && min <= threshold)) && attDist.nRows() > 0 && attDist.nCols() > 0);
		
		return noElems;
	}
	
	/**
	 * Applies the same greedy counting as the attribute version to sub-concept distances.
	 */
	private int getConceptAssignmentsUnderThreshold(SparseLabeledMatrix<Concept, Concept> cDist, double threshold, boolean onlyCorrect) {
		int noElems = 0;
		double min = Double.MAX_VALUE;
		do {
			min = Double.MAX_VALUE;
			SparseMatrixEntry<Concept, Concept> minEntry = null;
			for(SparseMatrixEntry<Concept, Concept> entry:cDist) {
				if(min > entry.d) {
					min = entry.d;
					minEntry = entry;
				}
			}
			if((min < threshold) || (onlyCorrect && min <= threshold)) {
				if((!onlyCorrect && min < threshold && min > 0) || (onlyCorrect && min <= threshold)) {
					noElems ++;
				}
				cDist.removeCol(minEntry.col);
				cDist.removeRow(minEntry.row);
			}
		}while((min < threshold || (onlyCorrect && min <= threshold) && cDist.nRows() > 0 && cDist.nCols() > 0));
		return noElems;
	}

	/**
	 * Removes in place every greedy attribute pair below maxAttributeDistance and returns the same
	 * matrix, leaving only unmatched rows and columns for the extra and missing counts.
	 */
	private SparseLabeledMatrix<Attribute, Attribute> removeAttributeAssignments(SparseLabeledMatrix<Attribute, Attribute> attDist) {
		double min = Double.MAX_VALUE;
		do {
			min = Double.MAX_VALUE;
			SparseMatrixEntry<Attribute, Attribute> minEntry = null;
			for(SparseMatrixEntry<Attribute, Attribute> entry:attDist) {
				if(min > entry.d) {
					min = entry.d;
					minEntry = entry;
				}
			}
			
			if(min < this.maxAttributeDistance) {
				attDist.removeCol(minEntry.col);
				attDist.removeRow(minEntry.row);
			}
		}while(min < this.maxAttributeDistance && attDist.nRows() > 0 && attDist.nCols() > 0);
		return attDist;
	}

	/**
	 * Removes in place every greedy sub-concept pair below maxConceptDistance and returns the same
	 * matrix.
	 */
	private SparseLabeledMatrix<Concept, Concept> removeConceptAssignment(SparseLabeledMatrix<Concept, Concept> cDist) {
		double min = Double.MAX_VALUE;
		do {
			min = Double.MAX_VALUE;
			SparseMatrixEntry<Concept, Concept> minEntry = null;
			for(SparseMatrixEntry<Concept, Concept> entry:cDist) {
				if(min > entry.d) {
					min = entry.d;
					minEntry = entry;
				}
			}
			if(min < this.maxConceptDistance) {
				cDist.removeCol(minEntry.col);
				cDist.removeRow(minEntry.row);
			}
		}while(min < this.maxConceptDistance && cDist.nRows() > 0 && cDist.nCols() > 0);
		return cDist;
	}
}
