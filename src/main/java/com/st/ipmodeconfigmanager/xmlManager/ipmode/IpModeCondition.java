package com.st.ipmodeconfigmanager.xmlManager.ipmode;

import com.st.ipmodeconfigmanager.engine.EngineConstants.LogicalOperator;

import java.util.ArrayDeque;
import java.util.Deque;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A condition on a RefParameter, a Parameter or a BspDependency:
 * {@code <Condition Expression Diagnostic Name/>}.
 * The expression can also be built level by level (openLogicalLevel, addLogicalExpression, closeLogicalLevel).
 */
public class IpModeCondition {

	private String expression = "";
	private String diagnostic = "";
	private String name = "";

	/**
	 * One entry per open level: true once the level holds a term, so the next one needs its operator.
	 */
	private final Deque<Boolean> levelStarted = new ArrayDeque<>();

	public IpModeCondition(String expression, String diagnostic) {
		this.expression = expression;
		this.diagnostic = diagnostic;
	}

	public IpModeCondition(String expression, String diagnostic, String name) {
		this(expression, diagnostic);
		this.name = name;
	}

	public IpModeCondition(Node node) {
		NamedNodeMap nodeMap = node.getAttributes();
		if (nodeMap.getNamedItem("Expression") != null) {
			expression = nodeMap.getNamedItem("Expression").getNodeValue();
		}
		if (nodeMap.getNamedItem("Diagnostic") != null) {
			diagnostic = nodeMap.getNamedItem("Diagnostic").getNodeValue();
		}
		if (nodeMap.getNamedItem("Name") != null) {
			name = nodeMap.getNamedItem("Name").getNodeValue();
		}
	}

	public String getExpression() {
		return expression;
	}

	public String getDiagnostic() {
		return diagnostic;
	}

	public String getName() {
		return name;
	}

	/**
	 * Opens a parenthesised level, joined to what precedes it in the enclosing level by the operator.
	 */
	public void openLogicalLevel(LogicalOperator operator) {
		appendOperator(operator);
		expression += "(";
		levelStarted.push(false);
	}

	public void addLogicalExpression(String term, LogicalOperator operator) {
		appendOperator(operator);
		expression += term;
	}

	public void closeLogicalLevel() {
		expression += ")";
		levelStarted.pop();
	}

	private void appendOperator(LogicalOperator operator) {
		if (levelStarted.isEmpty()) {
			return;
		}
		if (levelStarted.pop()) {
			expression += operator.getOperStr();
		} else if (operator == LogicalOperator.ANDNOT) {
			expression += LogicalOperator.NOT.getOperStr();
		}
		levelStarted.push(true);
	}

	public Node addNode(Document document) {
		Element elem = document.createElement("Condition");
		elem.setAttribute("Expression", expression);
		elem.setAttribute("Diagnostic", diagnostic);
		if (!name.isEmpty()) {
			elem.setAttribute("Name", name);
		}
		return elem;
	}
}
