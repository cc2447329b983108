package reporters.console;

import dsd.elements.Concept;
import dsd.elements.DSDElement;
import dsd.elements.Datasource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import quality.DataQualityStore;

/**
 * A plain-text report, or a chapter of one.
 */
public abstract class Reporter {

	/** The title ChapteredReporter gives this reporter's chapter. */
	protected final String title;

	protected Reporter(String title) {
		this.title = title;
	}

	/** Appends the text of this reporter to sb. */
	public abstract void addChapter(StringBuilder sb);

	/**
	 * Every datasource made, each followed by its concepts and associations, each of those followed
	 * by its attributes.
	 */
	protected static List<DSDElement> getAllElements() {
		List<DSDElement> res = new ArrayList<>();
		for (Datasource ds : DSDElement.getAllDatasources()) {
			res.add(ds);
			for (Concept c : ds.getConceptsAndAssociations()) {
				res.add(c);
				c.getAttributes().forEach(res::add);
			}
		}
		return res;
	}

	/** Appends one line "key: value" per annotation of e, each after the prefix. */
	protected static void addAnnotations(StringBuilder sb, DSDElement e, String prefix) {
		DataQualityStore.Annotations annotations = DataQualityStore.getAnnotations(e);
		if (annotations == null)
			return;
		for (Map.Entry<String, Object> entry : annotations.getAllAnnotationObjects().entrySet())
			sb.append(prefix).append(entry.getKey()).append(": ").append(entry.getValue()).append('\n');
	}
}
