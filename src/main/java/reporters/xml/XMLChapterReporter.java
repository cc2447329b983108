package reporters.xml;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

/**
 * This class creates an XMLGroupReporter which gets a chapter number which counts the
 * subreport groups. The chapter numbers are assigned per sub report.
 * 
 */
public class XMLChapterReporter extends XMLGroupReporter {

	/** The name of the XML tag for this group reporter (TAG_CHAPTER = "Chapter"). */
	public static final String TAG_CHAPTER = "Chapter";
	/** The name of the XML attribute for the chapter number. */
	public static final String ATTR_CHAPTERNR = "Nr";

	private int children = 0;

	public XMLChapterReporter() throws ParserConfigurationException {
		super();
	}

	public XMLChapterReporter(XMLGroupReporter parent) throws ParserConfigurationException {
		super(parent);
	}

	@Override
	Element createChild(XMLReporter subReporter) {
		// Registers the sub-reporter so buildReport reaches it; the element returned by super is
		// discarded.
		super.createChild(subReporter);
		
		children++;
		Element childRoot = createElement(currentRoot, TAG_CHAPTER);
		String value = Integer.toString(children);
		// Nested chapters prefix the parent number: under Nr "2" the third child gets "2.3". The
		// top-level root has no Nr, so its children get "1", "2".
		if (currentRoot.hasAttribute(ATTR_CHAPTERNR))
			value = currentRoot.getAttribute(ATTR_CHAPTERNR) + "." + value;
		childRoot.setAttribute(ATTR_CHAPTERNR, value);
		return childRoot;
	}
}
