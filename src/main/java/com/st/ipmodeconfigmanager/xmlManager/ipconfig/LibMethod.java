/*
 * Keeps a LibMethod element's Name attribute, read from a DOM node at construction and written
 * into a new element by addNode.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipconfig;

import static com.st.ipmodeconfigmanager.util.XmlFileManage.attribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * A library method of the config file: {@code <LibMethod Name/>}
 */
public class LibMethod {

	private String name = "";

	public LibMethod(Node node) {
		name = attribute(node.getAttributes(), "Name");
	}

	public String getName() {
		return name;
	}

	public Node addNode(Document document) {
		Element elem = document.createElement("LibMethod");
		elem.setAttribute("Name", name);
		// Returned unattached; the caller appends it.
		return elem;
	}
}
