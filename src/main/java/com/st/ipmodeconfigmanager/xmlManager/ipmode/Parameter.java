/*
 * Holds one parameter of a mode: a name, an "added" flag and conditions read from Condition
 * children, plus RefParameters attached in code. Instances are read from a node, built from a
 * name, or copied. addNode writes only the name, flag and conditions, never the RefParameters.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipmode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A parameter of a RefMode: {@code <Parameter Name Added><Condition/>*</Parameter>}.
 * Its RefParameters (same name) are joined when a project is opened; they are not part of the element.
 */
public class Parameter {

	private String name = "";
	private boolean added = false;
	private final List<IpModeCondition> conditionList = new ArrayList<>();
	/**
	 * Not read from or written to XML; it is filled only through addRefParameter or the copy
	 * constructor.
	 */
	private final List<RefParameter> refParameterList = new ArrayList<>();

	public Parameter(String name) {
		this.name = name;
	}

	public Parameter(String name, boolean added) {
		this.name = name;
		this.added = added;
	}

	public Parameter(Parameter parameter) {
		this.name = parameter.name;
		this.added = parameter.added;
		// Shallow copy: the lists are new but hold the same IpModeCondition and RefParameter
		// objects. Building onto a condition through one Parameter therefore shows in the other.
		this.conditionList.addAll(parameter.conditionList);
		this.refParameterList.addAll(parameter.refParameterList);
	}

	public Parameter(Node node) {
		NamedNodeMap nodeMap = node.getAttributes();
		if (nodeMap.getNamedItem("Name") != null) {
			name = nodeMap.getNamedItem("Name").getNodeValue();
		}
		if (nodeMap.getNamedItem("Added") != null) {
			// Boolean.parseBoolean is true only for "true" in any case; "yes" or "1" gives false.
			added = Boolean.parseBoolean(nodeMap.getNamedItem("Added").getNodeValue());
		}
		NodeList subNodeList = node.getChildNodes();
		for (int index = 0; index < subNodeList.getLength(); index++) {
			if (subNodeList.item(index).getNodeName().equals("Condition")) {
				conditionList.add(new IpModeCondition(subNodeList.item(index)));
			}
		}
	}

	public String getName() {
		return name;
	}

	public boolean isAdded() {
		return added;
	}

	public void setAdded(boolean added) {
		this.added = added;
	}

	public List<RefParameter> getRefParameterList() {
		return refParameterList;
	}

	public void addRefParameter(RefParameter refParameter) {
		refParameterList.add(refParameter);
	}

	public int sizeOfConditionList() {
		return conditionList.size();
	}

	public IpModeCondition getCondition(int index) throws Exception {
		// Explicit range check with a checked Exception: on a two-element list, index 2 fails with
		// "Invalid index : 2".
		if (index < 0 || index >= conditionList.size()) {
			throw new Exception("Invalid index : " + index);
		}
		return conditionList.get(index);
	}

	public void addCondition(IpModeCondition condition) {
		conditionList.add(condition);
	}

	public Node addNode(Document document) {
		Element elem = document.createElement("Parameter");
		elem.setAttribute("Name", name);
		// Added is written only when true, so false and absent are indistinguishable on reading.
		if (added) {
			elem.setAttribute("Added", "true");
		}
		for (IpModeCondition condition : conditionList) {
			elem.appendChild(condition.addNode(document));
		}
		return elem;
	}
}
