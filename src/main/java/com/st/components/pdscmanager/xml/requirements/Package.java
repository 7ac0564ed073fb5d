/*
 * Holds a required pack and converts it to and from a DOM package element with vendor, name and
 * version attributes. The copy and node constructors both go through the three-argument
 * constructor, and attributes that are absent on reading are "" and are omitted again on writing.
 */
package com.st.components.pdscmanager.xml.requirements;

import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.components.pdscmanager.xml.utils.PdscXmlUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * a required pack : <package vendor name version/>
 */
public class Package implements PdscXmlConstants {

	private String m_sVendor = "";

	private String m_sName = "";

	/**
	 * min[:max]
	 */
	private String m_sVersionRange = "";

	public Package(String sVendor, String sName, String sVersionRange) {
		m_sVendor = sVendor;
		m_sName = sName;
		m_sVersionRange = sVersionRange;
	}

	/**
	 * copy constructor
	 * @param clPackage
	 */
	public Package(Package clPackage) {
		this(clPackage.m_sVendor, clPackage.m_sName, clPackage.m_sVersionRange);
	}

	/**
	 * constructor from a package node
	 * @param clNode
	 */
	public Package(Node clNode) {
		// The vendor, name and version attributes map in that order to the constructor's
		// arguments; version lands in the range field as raw text, unsplit and unchecked.
		this(PdscXmlUtils.getAttribute(clNode, "vendor"), PdscXmlUtils.getAttribute(clNode, "name"),
				PdscXmlUtils.getAttribute(clNode, "version"));
	}

	public Node addNode(Document clDocument) {
		Element clElement = clDocument.createElement("package");
		PdscXmlUtils.setAttribute(clElement, "vendor", m_sVendor);
		PdscXmlUtils.setAttribute(clElement, "name", m_sName);
		// The range goes back out under the attribute name version, matching the name it was read
		// from.
		PdscXmlUtils.setAttribute(clElement, "version", m_sVersionRange);
		return clElement;
	}

	public String getVendor() {
		return m_sVendor;
	}

	public String getName() {
		return m_sName;
	}

	public String getVersionRange() {
		return m_sVersionRange;
	}
}
