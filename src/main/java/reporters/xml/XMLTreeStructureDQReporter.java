package reporters.xml;

import dsd.elements.Association;
import dsd.elements.Attribute;
import dsd.elements.Concept;
import dsd.elements.DSDElement;
import dsd.elements.Datasource;

import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;

import quality.DataQualityStore;

/**
 * This class creates an XML report containing the dimension Values on all levels.
 * 
 */
public class XMLTreeStructureDQReporter extends XMLReporter {

	/**
	 * Static and not final, so there is one value for all instances, read when buildReport runs.
	 */
	public static String Title = "Annotated Data Qualities";

	private boolean noAttributes = false;
	private boolean noConcepts = false;
	private boolean noAssociations = false;

	/**
	 * Constructor of the XML reporter.
	 * 
	 * @param noAttributes
	 *            TRUE to avoid printing attributes, FALSE to print everything.
	 * @param noConcepts
	 *            TRUE to avoid printing concepts, FALSE to print everything.
	 * @param noAssociations
	 *            TRUE to avoid printing associations, FALSE to print everything.
	 * @throws ParserConfigurationException
	 */
	public XMLTreeStructureDQReporter(boolean noAttributes, boolean noConcepts, boolean noAssociations)
			throws ParserConfigurationException {
		super();
		this.noAttributes = noAttributes;
		this.noConcepts = noConcepts;
		this.noAssociations = noAssociations;
	}

	/**
	 * Constructor of the XML reporter.
	 * 
	 * @param noAttributes
	 *            TRUE to avoid printing attributes, FALSE to print everything.
	 * @param noConcepts
	 *            TRUE to avoid printing concepts, FALSE to print everything.
	 * @param noAssociations
	 *            TRUE to avoid printing associations, FALSE to print everything.
	 * @throws ParserConfigurationException
	 */
	public XMLTreeStructureDQReporter(XMLGroupReporter parent, boolean noAttributes, boolean noConcepts,
			boolean noAssociations) throws ParserConfigurationException {
		super(parent);
		this.noAttributes = noAttributes;
		this.noConcepts = noConcepts;
		this.noAssociations = noAssociations;
	}

	/**
	 * Constructor of the XML reporter.
	 * 
	 * @throws ParserConfigurationException
	 */
	public XMLTreeStructureDQReporter() throws ParserConfigurationException {
		this(false, false, false);
	}

	/**
	 * @see XMLTreeStructureDQReporter#XMLTreeStructureDQReporter(boolean, boolean,
	 *      boolean)
	 */
	public XMLTreeStructureDQReporter(XMLGroupReporter parent) throws ParserConfigurationException {
		// All three flags stay false, so everything is printed.
		super(parent);
	}

	@Override
	public void buildReport() {
		// For a nested reporter this marks the element from the parent, such as a chapter, not the
		// document root.
		currentRoot.setAttribute(ATTR_TITLE, Title);

		List<Datasource> datasources = DSDElement.getAllDatasources();
		for (Datasource ds : datasources) {
			addChapter(ds);
		}
	}

	/**
	 * Adds a chapter (datasource with all concepts and attributes) to the given XML
	 * report. Adds all data quality infos to the corresponding level.
	 * 
	 * @param ds
	 *            The datasource to print (which will subsequently print everything of its
	 *            subelements).
	 */
	private void addChapter(Datasource ds) {
		// One element per datasource, in the order getAllDatasources returns them.
		Element dsElement = writeLabeledDQ(currentRoot, ds, TAG_DATASOURCE);

		if (!noConcepts) {
			for (Concept c : ds.getConcepts())
				printConcept(c, dsElement);
		}

		// Associations follow concepts and use the same layout; their tag comes from tagConcept.
		if (!noAssociations) {
			for (Association a : ds.getAssociations())
				printConcept(a, dsElement);
		}
	}

	/**
	 * Creates the sub elements for a Concept (which will subsequently print everything of
	 * its subelements).
	 * 
	 * @param c
	 *            The concept to print.
	 * @param dsElement
	 *            The datasource <tag> (or parent).
	 */
	private void printConcept(Concept c, Element dsElement) {
		// The tag is the runtime simple class name of the concept.
		Element cElement = writeLabeledDQ(dsElement, c, tagConcept(c));

		if (!noAttributes) {
			for (Attribute a : c.getAttributes()) {
				writeLabeledDQ(cElement, a, TAG_ATTRIBUTE);
			}
		}
	}

	/**
	 * Write tags of a single data element of the data structure definition (DSD) as XML
	 * element, including a label attribute and URI attribute. Moreover, all available
	 * data quality information is added to the XML DOM. <Ratings> and other are provided
	 * on all levels.
	 * 
	 * @param parent
	 *            The parent node in the XML document.
	 * @param dsdElement
	 *            The data structure definition (DSD) element to write as XML.
	 * @param tag
	 *            The XML tag for the data element of the DSD.
	 * @return The created XML element.
	 */
	private Element writeLabeledDQ(Element parent, DSDElement dsdElement, String tag) {

		// Create the new XML element
		Element element = createElement(parent, tag);
		// Set the label + URI attribute
		element.setAttribute(ATTR_LABEL, dsdElement.getLabel());
		element.setAttribute(ATTR_URI, dsdElement.getURI());
		
		// Add the quality information
		if (DataQualityStore.getDimensions(dsdElement).size() == 0 && DataQualityStore.getAnnotations(dsdElement) == null)
			return element;

		// Element to contain values of dimensions as well as annotations
		Element qualityElement = createElement(element, "Quality");

		// Quality exists only when there is at least one dimension or a non-null annotations
		// object. Ratings is added only for a non-empty dimension list.
		if (DataQualityStore.getDimensions(dsdElement).size() != 0) {
			// Ratings part of quality element
			Element ratingsElement = createElement(qualityElement, "Ratings");

			// Add all dimensions if at least one is assigned
			for (String dim : DataQualityStore.getDimensions(dsdElement)) {

				// Dimension and metric names become element names after the underscore replacement
				// in createElement.
				Element dimElement = createElement(ratingsElement, dim);

				for (String metric : DataQualityStore.getMetrics(dsdElement, dim)) {
					Element metricElement = createElement(dimElement, metric);
					// Written as the text form of the double, for example "0.75".
					double value = DataQualityStore.getDQValue(dsdElement, dim, metric);
					createTextNode(metricElement, value);
				}
			}
		}

		// A non-null annotations object with no entries still yields an empty Annotations element.
		if (DataQualityStore.getAnnotations(dsdElement) != null) {
			// Annotations part of quality element
			Element annotationElement = createElement(qualityElement, "Annotations");

			// Add all annotations (as key value pairs) if at least one is assigned
			Map<String, Object> annotations = DataQualityStore.getAnnotations(dsdElement).getAllAnnotationObjects();
			// Element order follows the iteration order of the map.
			for (Map.Entry<String, Object> entry : annotations.entrySet()) {
				Element annotationSubElement = createElement(annotationElement, entry.getKey());
				// A null annotation value throws NullPointerException here.
				createTextNode(annotationSubElement, entry.getValue().toString());
			}
		}
		return element;
	}
}
