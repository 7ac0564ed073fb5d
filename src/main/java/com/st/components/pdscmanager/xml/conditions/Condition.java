/*
 * Holds one condition of a pack description and converts it to and from a DOM condition element.
 * Reading sorts each accept, require and deny child into its own list of Test objects. Writing
 * emits the id, then the description, then every accept test, every require test and every deny
 * test, in that order. Because the tests are kept in three separate lists, a condition whose
 * children were interleaved is written back grouped by kind.
 */
package com.st.components.pdscmanager.xml.conditions;

import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.components.pdscmanager.xml.utils.PdscXmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * a condition : <condition id><description/>(<accept/>|<require/>|<deny/>)*</condition>
 */
public class Condition implements PdscXmlConstants {

	private String m_sId = "";

	private String m_sDescription = "";

	private List<Test> m_clAcceptList = new ArrayList<>();

	private List<Test> m_clRequireList = new ArrayList<>();

	private List<Test> m_clDenyList = new ArrayList<>();

	public Condition(String sId, String sDescription) {
		m_sId = sId;
		m_sDescription = sDescription;
	}

	/**
	 * copy constructor, the tests are copied
	 * @param clCondition
	 */
	public Condition(Condition clCondition) {
		m_sId = clCondition.m_sId;
		m_sDescription = clCondition.m_sDescription;
		m_clAcceptList = copyList(clCondition.m_clAcceptList);
		m_clRequireList = copyList(clCondition.m_clRequireList);
		m_clDenyList = copyList(clCondition.m_clDenyList);
	}

	/**
	 * constructor from a condition node
	 * @param clNode
	 */
	public Condition(Node clNode) {
		m_sId = PdscXmlUtils.getAttribute(clNode, "id");
		m_sDescription = PdscXmlUtils.getChildText(clNode, "description");
		// Child nodes are scanned directly and matched by name; text and comment nodes are named
		// "#text" or "#comment" and fall through the switch.
		NodeList clSubNodeList = clNode.getChildNodes();
		for (int iCount=0 ; iCount<clSubNodeList.getLength() ; iCount++) {
			Node clSubNode = clSubNodeList.item(iCount);
			switch (clSubNode.getNodeName()) {
				case "accept":
					m_clAcceptList.add(new Test(clSubNode));
					break;
				case "require":
					m_clRequireList.add(new Test(clSubNode));
					break;
				case "deny":
					m_clDenyList.add(new Test(clSubNode));
					break;
			}
		}
	}

	/**
	 * Builds a new list of new Test objects through Test's copy constructor, so the two conditions
	 * share neither the lists nor the Test objects.
	 */
	private static List<Test> copyList(List<Test> clList) {
		List<Test> clCopy = new ArrayList<>();
		for (Test clTest : clList) {
			clCopy.add(new Test(clTest));
		}
		return clCopy;
	}

	public Node addNode(Document clDocument) {
		Element clElement = clDocument.createElement("condition");
		// Set directly rather than through PdscXmlUtils.setAttribute, so the id attribute is
		// written even when it is "", unlike the description, which is dropped when empty.
		clElement.setAttribute("id", m_sId);
		PdscXmlUtils.addTextNode(clDocument, clElement, "description", m_sDescription);
		for (Test clTest : m_clAcceptList) {
			clElement.appendChild(clTest.addNode(clDocument));
		}
		for (Test clTest : m_clRequireList) {
			clElement.appendChild(clTest.addNode(clDocument));
		}
		for (Test clTest : m_clDenyList) {
			clElement.appendChild(clTest.addNode(clDocument));
		}
		return clElement;
	}

	public String getId() {
		return m_sId;
	}

	public String getDescription() {
		return m_sDescription;
	}

	/**
	 * The getters hand out the live lists and the setters store the caller's list as given.
	 */
	public List<Test> getAcceptList() {
		return m_clAcceptList;
	}

	public void setAcceptList(List<Test> clAcceptList) {
		m_clAcceptList = clAcceptList;
	}

	public List<Test> getRequireList() {
		return m_clRequireList;
	}

	public void setRequireList(List<Test> clRequireList) {
		m_clRequireList = clRequireList;
	}

	public List<Test> getDenyList() {
		return m_clDenyList;
	}

	public void setDenyList(List<Test> clDenyList) {
		m_clDenyList = clDenyList;
	}
}
