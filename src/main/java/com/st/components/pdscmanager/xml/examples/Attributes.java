package com.st.components.pdscmanager.xml.examples;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the category, keyword and component children read from or written to an "attributes"
 * element. It is non-compliant only when it was built from a node with another name.
 */
public class Attributes implements PdscXmlConstants {

	/**
	 * category of the attribute
	 */
	private List<String> m_sCategoryList = new ArrayList<>();

	/**
	 * keywords of the attribute
	 */
	private List<String> m_sKeywordList = new ArrayList<>();

	/**
	 * if the are component Node in the attribute, it is represent in this list
	 */
	private List<ProjectComponent> m_clComponentList = new ArrayList<>();
	
	private boolean m_bCompliant = true;
	
	/**
	 * copy constructor
	 * @param clAttributes
	 */
	public Attributes(Attributes clAttributes) {
		m_sCategoryList.addAll(clAttributes.m_sCategoryList);
		m_sKeywordList.addAll(clAttributes.m_sKeywordList);
		
		m_bCompliant = clAttributes.m_bCompliant;
		
		// Components are copied one by one, so the copy shares no component with the source.
		for (ProjectComponent clComponent : clAttributes.m_clComponentList) {
			m_clComponentList.add(new ProjectComponent(clComponent));
		}
	}
	
	/**
	 * constructor from lists
	 * @param categoryList
	 * @param keywordList
	 * @param componentList
	 */
	public Attributes(List<String> categoryList, List<String> keywordList, List<ProjectComponent> componentList) {
		// The compliant flag keeps its default of true. Each component is copied, so later changes
		// to the given components do not reach this object.
		m_sCategoryList.addAll(categoryList);
		m_sKeywordList.addAll(keywordList);
		
		for (ProjectComponent clComponent : componentList) {
			m_clComponentList.add(new ProjectComponent(clComponent));
		}
	}

	/**
	 * constructor from an attribute node
	 * @param clNode
	 */
	public Attributes(Node clNode) {
		// Any other node name leaves all three lists empty and marks the object non-compliant.
		if (clNode.getNodeName().equals("attributes")) {
			
			// read category, keyword and component
			NodeList clSubNodeList = clNode.getChildNodes();
			for (int iCount=0 ; iCount<clSubNodeList.getLength() ; iCount++) {
				Node clSubNode = clSubNodeList.item(iCount);
				// Children with any other name, such as whitespace text nodes, are skipped.
				switch (clSubNode.getNodeName()) {
				
					case "category":
						m_sCategoryList.add(clSubNode.getTextContent());
						break;
						
					case "keyword":
						m_sKeywordList.add(clSubNode.getTextContent());
						break;
						
					case "component":
						ProjectComponent clComponent = new ProjectComponent(clSubNode);
						// A component that fails its own check is dropped, and this object stays
						// compliant.
						if (clComponent.isCompliant()) {
							m_clComponentList.add(clComponent);
						}
						break;
				}
			}
		}
		else {
			m_bCompliant = false;
		}
	}
	public boolean isCompliant()
	{
		return m_bCompliant;
	}

	/**
	 * create the attributes node and append it to the document
	 * @param clDocument
	 * @return
	 */
	public Node addNode(Document clDocument) {

		// Children are always written as components first, then categories, then keywords,
		// whatever order they were read in.
		Element  clNodeElement  = clDocument.createElement("attributes");

		/* component list is not empty */
		if (!m_clComponentList.isEmpty()) {
			for (ProjectComponent clComponent : m_clComponentList) {
				clNodeElement.appendChild( clComponent.addNode(clDocument) );
			}
		}
		
		/* category list is not empty */
		if (!m_sCategoryList.isEmpty()) {
			for (String sCategory : m_sCategoryList) {
				Node clSubNode = clDocument.createElement("category");
				clSubNode.setTextContent(sCategory);
				clNodeElement.appendChild(clSubNode);
			}
		}

		/* keyword list is not empty */
		if (!m_sKeywordList.isEmpty()) {
			for (String sKeyword : m_sKeywordList) {
				Node clSubNode = clDocument.createElement("keyword");
				clSubNode.setTextContent(sKeyword);
				clNodeElement.appendChild(clSubNode);
			}
		}

		Node clNode = clDocument.appendChild(clNodeElement);
		return clNode;
	}

	public List<String> getCategoryList() {
		// Returns the live list, so changes made by the caller change this object.
		return m_sCategoryList;
	}

	public void setName(List<String> sCategoryList) {
		// Replaces the category list with the given list itself, not a copy.
		this.m_sCategoryList = sCategoryList;
	}

	public List<String> getKeywordList() {
		return m_sKeywordList;
	}

	public void setLoad(List<String> sKeywordList) {
		// Replaces the keyword list with the given list itself, not a copy.
		this.m_sKeywordList = sKeywordList;
	}

	public List<ProjectComponent> getComponentList() {
		return m_clComponentList;
	}

	public void setComponentList(List<ProjectComponent> clComponentList) {
		m_clComponentList = clComponentList;
	}
}
