package reporters.console;

import taltetor.normalform.NormalFormCalculator;

import dsd.elements.Concept;
import dsd.elements.Datasource;

import quality.DataQualityStore;

/**
 * The normal form NormalFormCalculator found for each concept and association of a datasource.
 */
public class NormalFormReporter extends Reporter {

	private final Datasource ds;

	public NormalFormReporter(Datasource ds) {
		super("Normal forms of " + ds.getLabel());
		this.ds = ds;
	}

	@Override
	public void addChapter(StringBuilder sb) {
		for (Concept c : ds.getConceptsAndAssociations()) {
			DataQualityStore.Annotations annotations = DataQualityStore.getAnnotations(c);
			// Concepts without a calculated normal form are left out.
			Object form = annotations == null ? null
					: annotations.getAllAnnotationObjects().get(NormalFormCalculator.ANNOTATION_LABEL);
			if (form != null)
				sb.append("  ").append(c.getLabel()).append(": ").append(form).append('\n');
		}
	}
}
