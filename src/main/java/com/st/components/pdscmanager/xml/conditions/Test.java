package com.st.components.pdscmanager.xml.conditions;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * a condition expression : <accept/>, <require/> or <deny/> with its filter attributes
 */
public class Test implements PdscXmlConstants {

	/**
	 * accept, require or deny
	 */
	private String m_sType = "";

	/**
	 * attributes in document order
	 */
	private Map<String, String> m_clAttributeMap = new LinkedHashMap<>();

	/**
	 * processing flag, not written
	 */
	private boolean m_bDone = false;

	/**
	 * Creates a test with a single attribute. The type becomes the element name when addNode
	 * writes it.
	 */
	public Test(String sType, String sAttribute, String sValue) {
		m_sType = sType;
		m_clAttributeMap.put(sAttribute, sValue);
	}

	/**
	 * copy constructor
	 * @param clTest
	 */
	public Test(Test clTest) {
		// The type and attributes are copied into this test's own map, so later edits to either
		// test leave the other unchanged. The done flag is not copied and starts false.
		m_sType = clTest.m_sType;
		m_clAttributeMap.putAll(clTest.m_clAttributeMap);
	}

	/**
	 * constructor from an accept, require or deny node
	 * @param clNode
	 */
	public Test(Node clNode) {
		// The node name, for example "require", becomes the type. Attributes are kept in the order
		// the NamedNodeMap lists them.
		m_sType = clNode.getNodeName();
		NamedNodeMap clNodeMap = clNode.getAttributes();
		for (int iCount=0 ; iCount<clNodeMap.getLength() ; iCount++) {
			m_clAttributeMap.put(clNodeMap.item(iCount).getNodeName(), clNodeMap.item(iCount).getNodeValue());
		}
	}

	/**
	 * The element is created in clDocument but not appended. The caller has to place the returned
	 * node.
	 */
	public Node addNode(Document clDocument) {
		Element clElement = clDocument.createElement(m_sType);
		for (Map.Entry<String, String> clEntry : m_clAttributeMap.entrySet()) {
			clElement.setAttribute(clEntry.getKey(), clEntry.getValue());
		}
		return clElement;
	}

	public String getType() {
		return m_sType;
	}

	public void addAttributeValue(String sAttribute, String sValue) {
		m_clAttributeMap.put(sAttribute, sValue);
	}

	public void setAttributeValue(String sAttribute, String sValue) {
		// Only changes an attribute that is already present. Unlike addAttributeValue, it never
		// adds a missing one.
		m_clAttributeMap.replace(sAttribute, sValue);
	}

	public void removeAttribute(String sAttribute) {
		m_clAttributeMap.remove(sAttribute);
	}

	/**
	 * @param sAttribute
	 * @return the value of the attribute, "" if it is absent
	 */
	public String getValue(String sAttribute) {
		return m_clAttributeMap.getOrDefault(sAttribute, "");
	}

	public List<String> getAttributeList() {
		return new ArrayList<>(m_clAttributeMap.keySet());
	}

	/**
	 * Builds a new key list on every call. An index out of range throws IndexOutOfBoundsException.
	 */
	public String getAttribute(int iIndex) {
		return getAttributeList().get(iIndex);
	}

	/**
	 * @return true if the test refers to another condition
	 */
	public boolean hasCondition() {
		// Tests only whether the key is present, so condition="" still counts as a reference.
		return m_clAttributeMap.containsKey("condition");
	}

	public String getConditionId() {
		return getValue("condition");
	}

	/**
	 * @return true if the test does not refer to another condition
	 */
	public boolean isFinal() {
		return !hasCondition();
	}

	public boolean getDone() {
		return m_bDone;
	}

	public void setDone() {
		m_bDone = true;
	}

	public void clean() {
		m_bDone = false;
	}
}
