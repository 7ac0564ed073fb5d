/*
 * Collects signal names under a named operator element. addNode writes each name as a Signal child
 * carrying a Name attribute, in insertion order.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipmode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * {@code <SignalLogicalOp Name><Signal Name/>*</SignalLogicalOp>}
 */
public class SignalLogicalOp {

	private final String name;
	private final List<String> signalList = new ArrayList<>();

	public SignalLogicalOp(String name) {
		this.name = name;
	}

	public void addSignal(String signalName) {
		// No duplicate check: adding the same name twice yields two identical Signal elements.
		signalList.add(signalName);
	}

	public Node addNode(Document document) {
		Element elem = document.createElement("SignalLogicalOp");
		elem.setAttribute("Name", name);
		for (String signalName : signalList) {
			Element signal = document.createElement("Signal");
			signal.setAttribute("Name", signalName);
			elem.appendChild(signal);
		}
		return elem;
	}
}
