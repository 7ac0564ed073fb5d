/*
 * A signal entry with a fixed name, written as a RefSignal element whose Virtual attribute appears
 * only once setVirtual(true) was called.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipmode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * {@code <RefSignal Name Virtual/>}
 */
public class RefSignal {

	private final String name;
	private boolean virtual = false;

	public RefSignal(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setVirtual(boolean virtual) {
		this.virtual = virtual;
	}

	public Node addNode(Document document) {
		Element elem = document.createElement("RefSignal");
		elem.setAttribute("Name", name);
		// false is omitted rather than written as "false".
		if (virtual) {
			elem.setAttribute("Virtual", "true");
		}
		return elem;
	}
}
