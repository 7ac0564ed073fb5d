package com.st.components.pdscmanager.xml.utils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * static helpers for the pdsc xml classes
 */
public class PdscXmlUtils {

	/** PACK.xsd CidPartType, used for Cclass and Cgroup */
	private static final String CID_PART_PATTERN = "[A-Za-z0-9][A-Za-z0-9_+()'/\\-\\s\\.]{1,31}";

	/** PACK.xsd CsubType */
	private static final String CSUB_PATTERN = "([A-Za-z0-9][A-Za-z0-9_+():/\\- \\.]{0,31})?";

	private PdscXmlUtils() {
	}

	public static boolean ckeckClass(String sClass) {
		return sClass.matches(CID_PART_PATTERN);
	}

	public static boolean ckeckCGroup(String sGroup) {
		return sGroup.matches(CID_PART_PATTERN);
	}

	public static boolean ckeckCSub(String sSub) {
		return sSub.matches(CSUB_PATTERN);
	}

	/**
	 * return the element children of a node with the given name
	 * @param clNode
	 * @param sName
	 * @return
	 */
	public static List<Node> getChildren(Node clNode, String sName) {
		List<Node> clList = new ArrayList<>();
		NodeList clSubNodeList = clNode.getChildNodes();
		for (int iCount=0 ; iCount<clSubNodeList.getLength() ; iCount++) {
			Node clSubNode = clSubNodeList.item(iCount);
			if (clSubNode.getNodeType() == Node.ELEMENT_NODE && clSubNode.getNodeName().equals(sName)) {
				clList.add(clSubNode);
			}
		}
		return clList;
	}

	/**
	 * return the text of the first child with the given name, "" if there is none
	 * @param clNode
	 * @param sName
	 * @return
	 */
	public static String getChildText(Node clNode, String sName) {
		List<Node> clList = getChildren(clNode, sName);
		return clList.isEmpty() ? "" : clList.get(0).getTextContent();
	}

	/**
	 * return the value of an attribute, "" if it is absent
	 * @param clNode
	 * @param sName
	 * @return
	 */
	public static String getAttribute(Node clNode, String sName) {
		return ((Element) clNode).getAttribute(sName);
	}

	/**
	 * set an attribute if its value is not empty
	 * @param clElement
	 * @param sName
	 * @param sValue
	 */
	public static void setAttribute(Element clElement, String sName, String sValue) {
		if (sValue != null && !sValue.isEmpty()) {
			clElement.setAttribute(sName, sValue);
		}
	}

	/**
	 * append a child element holding a text if the text is not empty
	 * @param clDocument
	 * @param clElement
	 * @param sName
	 * @param sText
	 */
	public static void addTextNode(Document clDocument, Element clElement, String sName, String sText) {
		if (sText != null && !sText.isEmpty()) {
			Element clSubElement = clDocument.createElement(sName);
			clSubElement.setTextContent(sText);
			clElement.appendChild(clSubElement);
		}
	}
}
