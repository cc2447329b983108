package reporters.console;

import dsd.elements.Concept;
import dsd.elements.Datasource;

import java.util.List;

import util.distances.Similarity;

/**
 * For each similarity, its parameter settings and the similarity of every concept and association
 * of one datasource with every one of another, one pair per line.
 */
public class SimilarityReporter extends Reporter {

	private final Datasource ds1, ds2;
	private final List<Similarity<Concept>> similarities;

	public SimilarityReporter(Datasource ds1, Datasource ds2, List<Similarity<Concept>> similarities) {
		super("Similarities of " + ds1.getLabel() + " and " + ds2.getLabel());
		this.ds1 = ds1;
		this.ds2 = ds2;
		this.similarities = similarities;
	}

	/** Writes the report to System.out. */
	public void print() {
		StringBuilder sb = new StringBuilder();
		addChapter(sb);
		System.out.print(sb);
	}

	@Override
	public void addChapter(StringBuilder sb) {
		for (Similarity<Concept> s : similarities) {
			sb.append(s.getParameterSettings()).append('\n');
			for (Concept c1 : ds1.getConceptsAndAssociations())
				for (Concept c2 : ds2.getConceptsAndAssociations())
					sb.append("  ").append(c1.getLabel()).append(" ~ ").append(c2.getLabel()).append(": ")
							.append(s.getSimilarity(c1, c2)).append('\n');
		}
	}
}
