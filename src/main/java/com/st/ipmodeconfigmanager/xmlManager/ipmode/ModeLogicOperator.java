/*
 * Groups Modes under an operator element named "OR" unless another name is given. Modes can hold
 * further ModeLogicOperators, so addNode recurses down the tree, writing Modes in insertion order.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipmode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * {@code <ModeLogicOperator Name><Mode/>*</ModeLogicOperator>}: the modes it joins, "OR" by default.
 */
public class ModeLogicOperator {

	private String name = "OR";
	private final List<Mode> modeList = new ArrayList<>();

	public ModeLogicOperator() {
	}

	public ModeLogicOperator(String name) {
		this.name = name;
	}

	public int getModeListSize() {
		return modeList.size();
	}

	/**
	 * index must be in 0 to getModeListSize() - 1; otherwise ArrayList throws
	 * IndexOutOfBoundsException.
	 */
	public Mode getMode(int index) {
		return modeList.get(index);
	}

	public void addMode(Mode mode) {
		modeList.add(mode);
	}

	public Node addNode(Document document) {
		Element elem = document.createElement("ModeLogicOperator");
		elem.setAttribute("Name", name);
		for (Mode mode : modeList) {
			elem.appendChild(mode.addNode(document));
		}
		return elem;
	}
}
