package reporters.console;

import dsd.elements.Attribute;
import dsd.elements.DSDElement;
import dsd.elements.Datasource;

import quality.DataQualityStore;

/**
 * Every datasource with its concepts, associations and attributes, each with its quality values
 * and annotations. The console twin of XMLTreeStructureDQReporter.
 */
public class TreeStructureDQReporter extends Reporter {

	public TreeStructureDQReporter() {
		super("Annotated Data Qualities");
	}

	@Override
	public void addChapter(StringBuilder sb) {
		for (DSDElement e : getAllElements()) {
			// Datasources at the left, concepts and associations below them, then attributes.
			String indent = e instanceof Datasource ? "" : e instanceof Attribute ? "    " : "  ";
			sb.append(indent).append(e.getClass().getSimpleName()).append(' ').append(e.getLabel()).append('\n');
			for (String dim : DataQualityStore.getDimensions(e))
				for (String metric : DataQualityStore.getMetrics(e, dim))
					sb.append(indent).append("  ").append(dim).append('/').append(metric).append(" = ")
							.append(DataQualityStore.getDQValue(e, dim, metric)).append('\n');
			addAnnotations(sb, e, indent + "  ");
		}
	}
}
