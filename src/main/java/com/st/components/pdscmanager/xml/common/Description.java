/*
 * Holds one taxonomy description element as five attributes and the element's text. It is filled
 * from a DOM node or by code, and turned back into an element by addNode. PdscPackages builds one
 * per description found under taxonomy and writes them back inside a taxonomy element only when
 * its list is non-empty.
 */
package com.st.components.pdscmanager.xml.common;

import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.components.pdscmanager.xml.utils.PdscXmlUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * a taxonomy entry : <description Cclass Cgroup doc generator public>text</description>
 */
public class Description implements PdscXmlConstants {

	private String m_sClass = "";

	private String m_sGroup = "";

	/**
	 * documentation, "source::target" in the project file for a local file
	 */
	private String m_sDoc = "";

	private String m_sGenerator = "";

	private String m_sPublic = "";

	private String m_sText = "";

	/**
	 * Cgroup, doc, generator and public stay empty with this constructor.
	 */
	public Description(String sClass, String sText) {
		m_sClass = sClass;
		m_sText = sText;
	}

	/**
	 * copy constructor
	 * @param clDescription
	 */
	public Description(Description clDescription) {
		// Every field is copied; the strings are immutable, so the copy can be edited without
		// affecting the original.
		m_sClass = clDescription.m_sClass;
		m_sGroup = clDescription.m_sGroup;
		m_sDoc = clDescription.m_sDoc;
		m_sGenerator = clDescription.m_sGenerator;
		m_sPublic = clDescription.m_sPublic;
		m_sText = clDescription.m_sText;
	}

	/**
	 * constructor from a taxonomy description node
	 * @param clNode
	 */
	public Description(Node clNode) {
		m_sClass = PdscXmlUtils.getAttribute(clNode, "Cclass");
		m_sGroup = PdscXmlUtils.getAttribute(clNode, "Cgroup");
		m_sDoc = PdscXmlUtils.getAttribute(clNode, "doc");
		m_sGenerator = PdscXmlUtils.getAttribute(clNode, "generator");
		m_sPublic = PdscXmlUtils.getAttribute(clNode, "public");
		// getTextContent joins the text of all descendants, so any markup inside the element is
		// flattened to plain text and not written back.
		m_sText = clNode.getTextContent();
	}

	public Node addNode(Document clDocument) {
		Element clElement = clDocument.createElement("description");
		PdscXmlUtils.setAttribute(clElement, "Cclass", m_sClass);
		PdscXmlUtils.setAttribute(clElement, "Cgroup", m_sGroup);
		PdscXmlUtils.setAttribute(clElement, "doc", m_sDoc);
		PdscXmlUtils.setAttribute(clElement, "generator", m_sGenerator);
		PdscXmlUtils.setAttribute(clElement, "public", m_sPublic);
		// setTextContent replaces any children of the new element with one text node holding
		// m_sText.
		clElement.setTextContent(m_sText);
		return clElement;
	}

	public String getCclass() {
		return m_sClass;
	}

	/**
	 * Pairs with getCclass despite the different name.
	 */
	public void setClass(String sClass) {
		m_sClass = sClass;
	}

	public String getCgroup() {
		return m_sGroup;
	}

	public void setCgroup(String sGroup) {
		m_sGroup = sGroup;
	}

	public String getDoc() {
		return m_sDoc;
	}

	public void setDoc(String sDoc) {
		m_sDoc = sDoc;
	}

	public String getGenerator() {
		return m_sGenerator;
	}

	public void setGenerator(String sGenerator) {
		m_sGenerator = sGenerator;
	}

	public String getPublic() {
		return m_sPublic;
	}

	public void setPublic(String sPublic) {
		m_sPublic = sPublic;
	}

	public String getTextDescription() {
		return m_sText;
	}

	public void setTextDescription(String sText) {
		m_sText = sText;
	}
}
