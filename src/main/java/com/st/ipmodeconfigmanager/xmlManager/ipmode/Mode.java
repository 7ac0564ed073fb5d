/*
 * Builds a Mode element in code from a name, an optional user name and nested ModeLogicOperators
 * and SignalLogicalOps. There is no read path. addNode writes all operators first and then all
 * signal ops, each in insertion order.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipmode;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * {@code <Mode Name UserName>} holding sub ModeLogicOperators and SignalLogicalOps.
 */
public class Mode {

	private final String name;
	private final String userName;
	private final List<ModeLogicOperator> modeLogicOperatorList = new ArrayList<>();
	private final List<SignalLogicalOp> signalLogicalOpList = new ArrayList<>();

	public Mode(String name, String userName) {
		this.name = name;
		this.userName = userName;
	}

	public String getName() {
		return name;
	}

	public void addModeLogicOperator(ModeLogicOperator modeLogicOperator) {
		modeLogicOperatorList.add(modeLogicOperator);
	}

	/**
	 * @return the new SignalLogicalOp, to fill with signals
	 */
	public SignalLogicalOp addSignalLogicalOp(String operator) {
		// The op is attached before it is returned, so signals the caller adds to it afterwards
		// still appear when addNode runs.
		SignalLogicalOp signalLogicalOp = new SignalLogicalOp(operator);
		signalLogicalOpList.add(signalLogicalOp);
		return signalLogicalOp;
	}

	public Node addNode(Document document) {
		Element elem = document.createElement("Mode");
		elem.setAttribute("Name", name);
		// userName must be non-null; an empty one omits the attribute.
		if (!userName.isEmpty()) {
			elem.setAttribute("UserName", userName);
		}
		for (ModeLogicOperator modeLogicOperator : modeLogicOperatorList) {
			elem.appendChild(modeLogicOperator.addNode(document));
		}
		for (SignalLogicalOp signalLogicalOp : signalLogicalOpList) {
			elem.appendChild(signalLogicalOp.addNode(document));
		}
		return elem;
	}
}
