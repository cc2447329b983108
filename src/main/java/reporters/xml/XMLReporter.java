package reporters.xml;

import dsd.elements.Concept;

import java.io.File;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Text;

/**
 * This abstract class allows to create XML-Reports on Data Qualities. You can point to the
 * internal factory methods such as {@link #createElement(Element, String)} to create
 * elements in the XML DOM.
 * 
 */
public abstract class XMLReporter {

	/** The name of the XML tag for the root element (TAG_DQREPORT = "DataQualityReport"). */
	public static final String TAG_DQREPORT = "DataQualityReport";
	/** The name of the XML tag for a datasource element ("Datasource"). */
	public static final String TAG_DATASOURCE = "Datasource";
	/** The name of the XML tag for attribute elements ("Attribute"). */
	public static final String TAG_ATTRIBUTE = "Attribute";
	/** The name of the XML attribute for the title of the report ("title"). */
	public static final String ATTR_TITLE = "title";
	/** The name of the XML attribute for the URI of a DSDElement ("URI"). */
	public static final String ATTR_URI = "URI";
	/** The name of the XML attribute for the label of a DSDElement ("label"). */
	public static final String ATTR_LABEL = "label";

	/**
	 * Shared by every reporter in one nesting tree, so writeReport on any of them writes the whole
	 * document.
	 */
	public final Document doc;
	/**
	 * For nested reporters this is the element returned by the parent's createChild, and it may be
	 * null.
	 */
	public final Element currentRoot;

	protected XMLReporter() throws ParserConfigurationException {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
		DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

		// root elements
		doc = docBuilder.newDocument();
		// Only a top-level reporter creates the DataQualityReport root element.
		currentRoot = doc.createElement(TAG_DQREPORT);
		doc.appendChild(currentRoot);
	}

	/**
	 * Prepares an element in the XML DOM for processing this XML reporter.
	 * 
	 * Uses the document of the given {@link XMLGroupReporter} and calls
	 * {@link XMLGroupReporter#createChild(XMLReporter)} to set the current root element.
	 * 
	 * @param parent
	 *            The XML reporter calling this reporter (can be used for nesting).
	 */
	protected XMLReporter(XMLGroupReporter parent) {
		doc = parent.doc;
		// Runs before the subclass constructor body and its field initializers, so createChild
		// must not rely on the sub-reporter's own fields.
		currentRoot = parent.createChild(this);
	}

	/**
	 * Process this XML reporter and add all data elements to the XML DOM. The
	 * current root element is available as attribute `currentRoot`. It would be a
	 * good idea only to add elements that are matching the XML DTD.
	 */
	public abstract void buildReport();

	/**
	 * Creates the document and writes it to the given filename. Warning: This will cleardown
	 * the given file or write a new file if the file does not exist.
	 * 
	 * @param filename
	 *            Name of the report file to write to.
	 * @throws TransformerException
	 */
	public final void writeReport(String filename) throws TransformerException {
		// initialize transformer factory
		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		// Identity transformer with default output properties, so the DOM is copied to the file as
		// it is.
		Transformer transformer = transformerFactory.newTransformer();

		// write the content
		DOMSource source = new DOMSource(doc);
		// An existing file is overwritten.
		StreamResult result = new StreamResult(new File(filename));
		transformer.transform(source, result);
	}

	/**
	 * Creates an XML element in the XML DOM.
	 * 
	 * @param parent
	 *            The parent node in the XML DOM tree.
	 * @param tag
	 *            The name of the XML element.
	 * @return The created XML element.
	 */
	protected Element createElement(Element parent, String tag) {
		// Each run of characters outside a-z, A-Z and 0-9 becomes one underscore, so "data
		// quality-score" becomes "data_quality_score".
		tag = tag.replaceAll("[^a-zA-Z0-9]+", "_");
		// An element name cannot be empty or start with a digit.
		if (!tag.matches("[a-zA-Z_].*")) tag = "_" + tag;
		Element child = doc.createElement(tag);
		parent.appendChild(child);
		return child;
	}

	/**
	 * Creates a text node in the XML DOM (typically beneath an element).
	 * 
	 * @param parent
	 *            The parent node in the XML DOM tree.
	 * @param text
	 *            The text to add.
	 * @return The created XML text node.
	 */
	protected Text createTextNode(Element parent, Object text) {
		// text must not be null, because toString is called on it.
		Text valueElement = doc.createTextNode(text.toString());
		parent.appendChild(valueElement);
		return valueElement;
	}

	/**
	 * Gets the XML tag for the concept by simple type.
	 * 
	 * @return The name of the simple type.
	 */
	public static final String tagConcept(Concept c) {
		// The runtime class decides the tag, so each Concept subclass gets its own element name.
		return c.getClass().getSimpleName();
	}
}
