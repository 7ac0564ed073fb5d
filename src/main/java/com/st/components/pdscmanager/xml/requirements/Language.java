/*
 * Holds a language requirement and converts it to and from a DOM language element. The copy and
 * node constructors both go through the two-argument constructor, and an absent name or version
 * reads as "" and is not written back.
 */
package com.st.components.pdscmanager.xml.requirements;

import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.components.pdscmanager.xml.utils.PdscXmlUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * a required language : <language name version/>
 */
public class Language implements PdscXmlConstants {

	private String m_sName = "";

	private String m_sVersion = "";

	public Language(String sName, String sVersion) {
		m_sName = sName;
		m_sVersion = sVersion;
	}

	/**
	 * copy constructor
	 * @param clLanguage
	 */
	public Language(Language clLanguage) {
		this(clLanguage.m_sName, clLanguage.m_sVersion);
	}

	/**
	 * constructor from a language node
	 * @param clNode
	 */
	public Language(Node clNode) {
		// The name and version attributes map in that order to the constructor's arguments, and
		// the version is kept as raw text.
		this(PdscXmlUtils.getAttribute(clNode, "name"), PdscXmlUtils.getAttribute(clNode, "version"));
	}

	public Node addNode(Document clDocument) {
		Element clElement = clDocument.createElement("language");
		PdscXmlUtils.setAttribute(clElement, "name", m_sName);
		PdscXmlUtils.setAttribute(clElement, "version", m_sVersion);
		return clElement;
	}

	public String getName() {
		return m_sName;
	}

	public String getVersion() {
		return m_sVersion;
	}
}
