/*
 * Models one RefMode: name, abstract flag, comment and ordered lists of Parameters,
 * BspDependencies and config names. The node constructor dispatches on child element names and
 * ignores anything else, including text nodes. addNode writes all Parameters, then all
 * BspDependencies, then the ConfigForMode elements, whatever their interleaving in the source. The
 * lists are returned directly, so callers edit them in place.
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
 * A mode of the IP: {@code <RefMode Name Abstract Comment>} with Parameter, BspDependency and
 * {@code <ConfigForMode>RefConfig name</ConfigForMode>} children.
 */
public class RefMode {

	/**
	 * Names the RefConfig of the config file that goes with the mode.
	 */
	public static class ConfigForMode {
		private final String name;

		/**
		 * Private, so outside code obtains ConfigForMode instances only from getConfigForModeList
		 * after addConfigForMode(String) created them.
		 */
		private ConfigForMode(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}

	private String name = "";
	/**
	 * Starts null, unlike name, which is why addNode checks it for null before use.
	 */
	private String comment;
	private String description;
	private boolean isAbstract = false;
	private final List<Parameter> parameterList = new ArrayList<>();
	private final List<BspDependency> bspDependencyList = new ArrayList<>();
	private final List<ConfigForMode> configForModeList = new ArrayList<>();

	public RefMode(String name) {
		this.name = name;
	}

	public RefMode(Node node) {
		NamedNodeMap nodeMap = node.getAttributes();
		if (nodeMap.getNamedItem("Name") != null) {
			name = nodeMap.getNamedItem("Name").getNodeValue();
		}
		if (nodeMap.getNamedItem("Comment") != null) {
			comment = nodeMap.getNamedItem("Comment").getNodeValue();
		}
		if (nodeMap.getNamedItem("Abstract") != null) {
			// Same parseBoolean rule as elsewhere: only "true", in any case, sets the mode
			// abstract.
			isAbstract = Boolean.parseBoolean(nodeMap.getNamedItem("Abstract").getNodeValue());
		}
		NodeList subNodeList = node.getChildNodes();
		for (int index = 0; index < subNodeList.getLength(); index++) {
			Node subNode = subNodeList.item(index);
			switch (subNode.getNodeName()) {
			case "Parameter":
				parameterList.add(new Parameter(subNode));
				break;
			case "BspDependency":
				bspDependencyList.add(new BspDependency(subNode));
				break;
			case "ConfigForMode":
				// Trimmed so line breaks and indentation around the name in the file are not kept:
				// "\n  Cfg1\n" becomes "Cfg1".
				addConfigForMode(subNode.getTextContent().trim());
				break;
			default:
				break;
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setAbstract(boolean isAbstract) {
		this.isAbstract = isAbstract;
	}

	public List<ConfigForMode> getConfigForModeList() {
		return configForModeList;
	}

	public void addConfigForMode(ConfigForMode configForMode) {
		configForModeList.add(configForMode);
	}

	public void addConfigForMode(String configName) {
		configForModeList.add(new ConfigForMode(configName));
	}

	public List<Parameter> getParameters() {
		return parameterList;
	}

	public void addParameter(Parameter parameter) {
		parameterList.add(parameter);
	}

	public void addParameter(String parameterName) {
		parameterList.add(new Parameter(parameterName));
	}

	/**
	 * @return true if the mode already has a Parameter of that name
	 */
	public boolean isRefParameterExist(String parameterName) {
		// Linear scan with an exact, case-sensitive name comparison that stops at the first match.
		for (Parameter parameter : parameterList) {
			if (parameter.getName().equals(parameterName)) {
				return true;
			}
		}
		return false;
	}

	public List<BspDependency> getBspDepencyList() {
		return bspDependencyList;
	}

	public void addBspDependency(BspDependency bspDependency) {
		bspDependencyList.add(bspDependency);
	}

	public Node addNode(Document document) {
		Element elem = document.createElement("RefMode");
		elem.setAttribute("Name", name);
		// Abstract is written only when true.
		if (isAbstract) {
			elem.setAttribute("Abstract", "true");
		}
		// A null or empty comment leaves the attribute out.
		if (comment != null && !comment.isEmpty()) {
			elem.setAttribute("Comment", comment);
		}
		for (Parameter parameter : parameterList) {
			elem.appendChild(parameter.addNode(document));
		}
		for (BspDependency bspDependency : bspDependencyList) {
			elem.appendChild(bspDependency.addNode(document));
		}
		for (ConfigForMode configForMode : configForModeList) {
			Element configElem = document.createElement("ConfigForMode");
			// The name becomes the element's text content, the same form the node constructor
			// trims and reads back.
			configElem.setTextContent(configForMode.getName());
			elem.appendChild(configElem);
		}
		return elem;
	}
}
