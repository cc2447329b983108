package reporters.xml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

/**
 * This class creates an abstract XMLReporter which allows groups of other XMLReporters to
 * be created. About how the subreports should be arranged, the internal factory methods can
 * be pointed to (such as {@link #createElement(Element, String)}).
 * 
 */
public abstract class XMLGroupReporter extends XMLReporter {

	/**
	 * Filled by createChild from each sub-reporter's constructor, so the order is construction
	 * order.
	 */
	protected List<XMLReporter> subReporters = new ArrayList<>();

	protected XMLGroupReporter() throws ParserConfigurationException {
		super();
	}

	protected XMLGroupReporter(XMLGroupReporter parent) throws ParserConfigurationException {
		super(parent);
	}

	/**
	 * Prepares an element in the XML DOM for processing this XML reporter.
	 * 
	 * Extending classes may override this method. It is called by the constructor
	 * {@link XMLReporter#XMLReporter(XMLGroupReporter)} to initialize the currentRoot attribute.
	 * 
	 * @param subReporter
	 *            The subReporter calling this method (can be used for nesting).
	 * @return A new XML DOM element within the current document, or null.
	 */
	Element createChild(XMLReporter subReporter) {
		// Overrides must call this, or the sub-reporter is never built. Without an override, the
		// sub-reporter's currentRoot is null.
		subReporters.add(subReporter);
		return null;
	}

	/**
	 * For the composite implementation of XMLReporter this override simply calls all children in the order they were
	 * added.
	 */
	@Override
	public void buildReport() {
		// Children run in the order they were added.
		for (XMLReporter r : subReporters)
			r.buildReport();
	}
}
