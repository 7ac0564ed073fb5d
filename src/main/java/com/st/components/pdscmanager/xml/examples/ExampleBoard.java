/*
 * Holds the board reference of an example and converts it to and from a DOM board element with
 * name, vendor and Dvendor attributes. Absent attributes read as "" and empty ones are left out
 * when writing, so a round trip keeps only the attributes that had values.
 */
package com.st.components.pdscmanager.xml.examples;

import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.components.pdscmanager.xml.utils.PdscXmlUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * the board of an example : <board name vendor Dvendor/>
 */
public class ExampleBoard implements PdscXmlConstants {

	private String m_sVendor = "";

	private String m_sName = "";

	/**
	 * device vendor, "" for none
	 */
	private String m_sDeviceVendor = "";

	/**
	 * The device vendor stays "" here, so addNode writes no Dvendor attribute until
	 * setDeviceVendor supplies one.
	 */
	public ExampleBoard(String sVendor, String sName) {
		m_sVendor = sVendor;
		m_sName = sName;
	}

	/**
	 * copy constructor
	 * @param clBoard
	 */
	public ExampleBoard(ExampleBoard clBoard) {
		m_sVendor = clBoard.m_sVendor;
		m_sName = clBoard.m_sName;
		m_sDeviceVendor = clBoard.m_sDeviceVendor;
	}

	/**
	 * constructor from a board node
	 * @param clNode
	 */
	public ExampleBoard(Node clNode) {
		m_sVendor = PdscXmlUtils.getAttribute(clNode, "vendor");
		m_sName = PdscXmlUtils.getAttribute(clNode, "name");
		m_sDeviceVendor = PdscXmlUtils.getAttribute(clNode, "Dvendor");
	}

	public Node addNode(Document clDocument) {
		Element clElement = clDocument.createElement("board");
		// Each call to setAttribute skips an empty value, so a board built with empty strings
		// gives a bare board element.
		PdscXmlUtils.setAttribute(clElement, "name", m_sName);
		PdscXmlUtils.setAttribute(clElement, "vendor", m_sVendor);
		PdscXmlUtils.setAttribute(clElement, "Dvendor", m_sDeviceVendor);
		return clElement;
	}

	public String getName() {
		return m_sName;
	}

	public String getVendor() {
		return m_sVendor;
	}

	public String getDeviceVendor() {
		return m_sDeviceVendor;
	}

	public void setDeviceVendor(String sDeviceVendor) {
		m_sDeviceVendor = sDeviceVendor;
	}
}
