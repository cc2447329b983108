package reporters.console;

import dsd.elements.DSDElement;

import quality.DataQualityStore;

/**
 * The annotations of every datasource, concept, association and attribute, each element named by
 * its URI.
 */
public class AnnotationReporter extends Reporter {

	public AnnotationReporter() {
		super("Annotations");
	}

	@Override
	public void addChapter(StringBuilder sb) {
		for (DSDElement e : getAllElements()) {
			// Elements without annotations are left out.
			if (DataQualityStore.getAnnotations(e) != null) {
				sb.append("  ").append(e.getURI()).append('\n');
				addAnnotations(sb, e, "    ");
			}
		}
	}
}
