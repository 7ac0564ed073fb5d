/*
 * Holds the name of a config file that a RefConfig refers to, read from or written as a ConfigFile
 * XML element with a Name attribute.
 */
package com.st.ipmodeconfigmanager.engine;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reference of a RefConfig to a RefConfigFile: {@code <ConfigFile Name/>}
 */
public class ConfigFile {

	private String name = "";

	public ConfigFile(String name) {
		this.name = name;
	}

	public ConfigFile(ConfigFile configFile) {
		this.name = configFile.name;
	}

	/**
	 * A missing Name attribute leaves the name empty, and isCompliant then reports false.
	 */
	public ConfigFile(Node node) {
		Node nameNode = node.getAttributes().getNamedItem("Name");
		if (nameNode != null) {
			name = nameNode.getNodeValue();
		}
	}

	public String getName() {
		return name;
	}

	public boolean isCompliant() {
		return !name.isEmpty();
	}

	public Node addNode(Document document) {
		Element elem = document.createElement("ConfigFile");
		elem.setAttribute("Name", name);
		return elem;
	}
}
