/*
 * One possible value of a RefParameter or Argument: a value plus optional comment and semaphore.
 * The node constructor marks it non-compliant when the Value attribute is missing, leaving callers
 * to filter it. Values built by the other constructors stay compliant.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipmode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * One possible value of a RefParameter or an Argument: {@code <PossibleValue Value Comment Semaphore/>}
 */
public class PossibleValue {

	private String value = "";
	private String comment = "";
	private String semaphore = "";
	private boolean compliant = true;

	public PossibleValue(String value) {
		this.value = value;
	}

	public PossibleValue(String value, String comment) {
		this.value = value;
		this.comment = comment;
	}

	/**
	 * Copies the three strings only, so compliant takes the default true even when the source was
	 * non-compliant.
	 */
	public PossibleValue(PossibleValue possibleValue) {
		this.value = possibleValue.value;
		this.comment = possibleValue.comment;
		this.semaphore = possibleValue.semaphore;
	}

	public PossibleValue(Node node) {
		NamedNodeMap nodeMap = node.getAttributes();
		if (nodeMap.getNamedItem("Value") != null) {
			value = nodeMap.getNamedItem("Value").getNodeValue();
		} else {
			// value stays "" in this case, and addNode would write Value="".
			compliant = false;
		}
		if (nodeMap.getNamedItem("Comment") != null) {
			comment = nodeMap.getNamedItem("Comment").getNodeValue();
		}
		if (nodeMap.getNamedItem("Semaphore") != null) {
			semaphore = nodeMap.getNamedItem("Semaphore").getNodeValue();
		}
	}

	public boolean isCompliant() {
		return compliant;
	}

	public String getValue() {
		return value;
	}

	public String getComment() {
		return comment;
	}

	public void setSemaphore(String semaphore) {
		this.semaphore = semaphore;
	}

	public Node addNode(Document document) {
		Element elem = document.createElement("PossibleValue");
		elem.setAttribute("Value", value);
		// Value is always written; Comment and Semaphore are written only when non-empty.
		if (!comment.isEmpty()) {
			elem.setAttribute("Comment", comment);
		}
		if (!semaphore.isEmpty()) {
			elem.setAttribute("Semaphore", semaphore);
		}
		return elem;
	}
}
