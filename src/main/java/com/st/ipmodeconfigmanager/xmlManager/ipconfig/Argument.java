/*
 * Models one Argument element of a config file. Parsing reads its attributes, a Description child
 * and its PossibleValue children, and addNode writes them back, leaving out optional attributes
 * that are empty. Empty strings stand for absent attributes throughout, and an argument read
 * without a Name is marked not compliant. Setters let generating code fill in an Argument built
 * with the no-argument constructor.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipconfig;

import static com.st.ipmodeconfigmanager.util.XmlFileManage.attribute;

import com.st.ipmodeconfigmanager.xmlManager.ipmode.PossibleValue;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * An argument of a RefConfigFile, named after the RefParameter it carries into the generated file:
 * {@code <Argument Name Comment GenericType ParameterName Type Min Max Added><PossibleValue/>*</Argument>}
 */
public class Argument {

	private String name = "";
	private String comment = "";
	private String genericType = "";
	private String parameterName = "";
	/**
	 * Comes from a Description child element rather than an attribute, and is written back as that
	 * child only when non-empty.
	 */
	private String parameterDescription = "";
	private String type = "";
	private String minValue = "";
	private String maxValue = "";
	/**
	 * Read with Boolean.parseBoolean, so a missing Added attribute, or any value other than true
	 * ignoring case, reads as false; written only as Added="true".
	 */
	private boolean added = false;
	private final List<PossibleValue> possibleValueList = new ArrayList<>();
	/**
	 * Computed once while parsing; setName does not update it.
	 */
	private boolean compliant = true;

	public Argument() {
	}

	public Argument(Node node) {
		NamedNodeMap nodeMap = node.getAttributes();
		name = attribute(nodeMap, "Name");
		comment = attribute(nodeMap, "Comment");
		genericType = attribute(nodeMap, "GenericType");
		parameterName = attribute(nodeMap, "ParameterName");
		type = attribute(nodeMap, "Type");
		minValue = attribute(nodeMap, "Min");
		maxValue = attribute(nodeMap, "Max");
		added = Boolean.parseBoolean(attribute(nodeMap, "Added"));
		compliant = !name.isEmpty();
		NodeList subNodeList = node.getChildNodes();
		// Children are matched by node name, so text and comment nodes are skipped; when there are
		// several Description children, the last one wins.
		for (int index = 0; index < subNodeList.getLength(); index++) {
			Node subNode = subNodeList.item(index);
			if (subNode.getNodeName().equals("PossibleValue")) {
				possibleValueList.add(new PossibleValue(subNode));
			}
			if (subNode.getNodeName().equals("Description")) {
				parameterDescription = subNode.getTextContent();
			}
		}
	}

	public boolean isCompliant() {
		return compliant;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setGenericType(String genericType) {
		this.genericType = genericType;
	}

	public void setAdded(boolean added) {
		this.added = added;
	}

	public String getParameterName() {
		return parameterName;
	}

	public String getParameterDescription() {
		return parameterDescription;
	}

	public String getType() {
		return type;
	}

	public String getMinValue() {
		return minValue;
	}

	public String getMaxValue() {
		return maxValue;
	}

	public int sizeOfPossibleValueList() {
		return possibleValueList.size();
	}

	/**
	 * Throws IndexOutOfBoundsException for an index outside 0 to sizeOfPossibleValueList() minus
	 * one.
	 */
	public PossibleValue getPossibleValue(int index) {
		return possibleValueList.get(index);
	}

	public Node addNode(Document document) {
		Element elem = document.createElement("Argument");
		// Name is always written, even when empty, while the other attributes appear only when
		// non-empty.
		elem.setAttribute("Name", name);
		setOptionalAttribute(elem, "Comment", comment);
		setOptionalAttribute(elem, "GenericType", genericType);
		setOptionalAttribute(elem, "ParameterName", parameterName);
		setOptionalAttribute(elem, "Type", type);
		setOptionalAttribute(elem, "Min", minValue);
		setOptionalAttribute(elem, "Max", maxValue);
		if (added) {
			elem.setAttribute("Added", "true");
		}
		// Description is appended before the PossibleValue children, so a written element has them
		// in that order whatever order they were read in.
		if (!parameterDescription.isEmpty()) {
			Node description = document.createElement("Description");
			description.setTextContent(parameterDescription);
			elem.appendChild(description);
		}
		for (PossibleValue possibleValue : possibleValueList) {
			elem.appendChild(possibleValue.addNode(document));
		}
		return elem;
	}

	private static void setOptionalAttribute(Element elem, String attributeName, String value) {
		if (!value.isEmpty()) {
			elem.setAttribute(attributeName, value);
		}
	}
}
