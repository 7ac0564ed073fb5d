/*
 * Holds a compiler requirement and converts it to and from a DOM compiler element. The copy and
 * node constructors both go through the two-argument constructor, and an absent name or version
 * reads as "" and is left out again on writing.
 */
package com.st.components.pdscmanager.xml.requirements;

import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.components.pdscmanager.xml.utils.PdscXmlUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * a required compiler : <compiler name version/>
 */
public class Compiler implements PdscXmlConstants {

	private String m_sName = "";

	/**
	 * min[:max]
	 */
	private String m_sVersionRange = "";

	public Compiler(String sName, String sVersionRange) {
		m_sName = sName;
		m_sVersionRange = sVersionRange;
	}

	/**
	 * copy constructor
	 * @param clCompiler
	 */
	public Compiler(Compiler clCompiler) {
		this(clCompiler.m_sName, clCompiler.m_sVersionRange);
	}

	/**
	 * constructor from a compiler node
	 * @param clNode
	 */
	public Compiler(Node clNode) {
		// The version attribute fills the range field as raw text; nothing here splits it into min
		// and max or checks it.
		this(PdscXmlUtils.getAttribute(clNode, "name"), PdscXmlUtils.getAttribute(clNode, "version"));
	}

	public Node addNode(Document clDocument) {
		Element clElement = clDocument.createElement("compiler");
		PdscXmlUtils.setAttribute(clElement, "name", m_sName);
		PdscXmlUtils.setAttribute(clElement, "version", m_sVersionRange);
		return clElement;
	}

	public String getName() {
		return m_sName;
	}

	public String getVersionRange() {
		return m_sVersionRange;
	}
}
