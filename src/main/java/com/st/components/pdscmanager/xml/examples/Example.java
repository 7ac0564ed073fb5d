/*
 * Holds one example project of a pack description and converts it to and from a DOM example
 * element. Reading collects the attributes, the description, one board, the environments found
 * under project elements and one attributes block. Writing rebuilds these in the order
 * description, board, project, attributes. The board and the attributes block always exist as
 * objects, even when the node has none, so addNode uses them without null checks. The copy
 * constructor builds a new board, new environments and a new attributes block.
 */
package com.st.components.pdscmanager.xml.examples;

import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.components.pdscmanager.xml.utils.PdscXmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * an example : <example name folder doc version archive public>
 * <description/><board/><project><environment/>+</project><attributes/></example>
 */
public class Example implements PdscXmlConstants {

	private String m_sName = "";

	/**
	 * folder, "source::target" in the project file
	 */
	private String m_sFolder = "";

	private String m_sDoc = "";

	private String m_sVersion = "";

	private String m_sArchive = "";

	private String m_sPublic = "";

	private String m_sDescription = "";

	/**
	 * A placeholder board with empty vendor and name, replaced when the node has a board child;
	 * addNode still writes it, as a board element with no attributes.
	 */
	private ExampleBoard m_clBoard = new ExampleBoard("", "");

	private List<ProjectEnvironment> m_clProjectList = new ArrayList<>();

	/**
	 * Starts with three empty lists, which makes addNode skip the attributes element until
	 * something is added.
	 */
	private Attributes m_clAttributes = new Attributes(new ArrayList<>(), new ArrayList<>(), new ArrayList<>());

	public Example(String sName, String sFolder, String sDoc) {
		m_sName = sName;
		m_sFolder = sFolder;
		m_sDoc = sDoc;
	}

	/**
	 * copy constructor, the board, environments and attributes are copied
	 * @param clExample
	 */
	public Example(Example clExample) {
		m_sName = clExample.m_sName;
		m_sFolder = clExample.m_sFolder;
		m_sDoc = clExample.m_sDoc;
		m_sVersion = clExample.m_sVersion;
		m_sArchive = clExample.m_sArchive;
		m_sPublic = clExample.m_sPublic;
		m_sDescription = clExample.m_sDescription;
		m_clBoard = new ExampleBoard(clExample.m_clBoard);
		for (ProjectEnvironment clEnvironment : clExample.m_clProjectList) {
			m_clProjectList.add(new ProjectEnvironment(clEnvironment));
		}
		m_clAttributes = new Attributes(clExample.m_clAttributes);
	}

	/**
	 * constructor from an example node
	 * @param clNode
	 */
	public Example(Node clNode) {
		m_sName = PdscXmlUtils.getAttribute(clNode, "name");
		m_sFolder = PdscXmlUtils.getAttribute(clNode, "folder");
		m_sDoc = PdscXmlUtils.getAttribute(clNode, "doc");
		m_sVersion = PdscXmlUtils.getAttribute(clNode, "version");
		m_sArchive = PdscXmlUtils.getAttribute(clNode, "archive");
		m_sPublic = PdscXmlUtils.getAttribute(clNode, "public");
		m_sDescription = PdscXmlUtils.getChildText(clNode, "description");
		// When several board children exist, each one replaces the previous, so the last one is
		// kept.
		for (Node clBoardNode : PdscXmlUtils.getChildren(clNode, "board")) {
			m_clBoard = new ExampleBoard(clBoardNode);
		}
		// The environments of all project children are merged into one list, so two project
		// elements are written back as one.
		for (Node clProjectNode : PdscXmlUtils.getChildren(clNode, "project")) {
			for (Node clEnvironmentNode : PdscXmlUtils.getChildren(clProjectNode, "environment")) {
				m_clProjectList.add(new ProjectEnvironment(clEnvironmentNode));
			}
		}
		// As with the board, the last attributes child is the one kept.
		for (Node clAttributesNode : PdscXmlUtils.getChildren(clNode, "attributes")) {
			m_clAttributes = new Attributes(clAttributesNode);
		}
	}

	/**
	 * create the example node; the document must not have a root element yet
	 * (Attributes.addNode appends its node to the document)
	 * @param clDocument
	 * @return
	 */
	public Node addNode(Document clDocument) {
		Element clElement = clDocument.createElement("example");
		PdscXmlUtils.setAttribute(clElement, "name", m_sName);
		PdscXmlUtils.setAttribute(clElement, "folder", m_sFolder);
		PdscXmlUtils.setAttribute(clElement, "doc", m_sDoc);
		PdscXmlUtils.setAttribute(clElement, "version", m_sVersion);
		PdscXmlUtils.setAttribute(clElement, "archive", m_sArchive);
		PdscXmlUtils.setAttribute(clElement, "public", m_sPublic);
		PdscXmlUtils.addTextNode(clDocument, clElement, "description", m_sDescription);
		// The board element is appended every time, even when no board was read.
		clElement.appendChild(m_clBoard.addNode(clDocument));
		// A project element is always written, and it is empty when the list has no environments.
		Element clProjectElement = clDocument.createElement("project");
		for (ProjectEnvironment clEnvironment : m_clProjectList) {
			clProjectElement.appendChild(clEnvironment.addNode(clDocument));
		}
		clElement.appendChild(clProjectElement);
		// The attributes element is added only when at least one of its component, category or
		// keyword lists is non-empty.
		if (!m_clAttributes.getComponentList().isEmpty() || !m_clAttributes.getCategoryList().isEmpty()
				|| !m_clAttributes.getKeywordList().isEmpty()) {
			clElement.appendChild(m_clAttributes.addNode(clDocument));
		}
		return clElement;
	}

	public String getName() {
		return m_sName;
	}

	public String getFolder() {
		return m_sFolder;
	}

	public void setFolder(String sFolder) {
		m_sFolder = sFolder;
	}

	public String getDocumentation() {
		return m_sDoc;
	}

	public void setDocumentation(String sDoc) {
		m_sDoc = sDoc;
	}

	public String getVersion() {
		return m_sVersion;
	}

	public void setVersion(String sVersion) {
		m_sVersion = sVersion;
	}

	public String getArchive() {
		return m_sArchive;
	}

	public void setArchive(String sArchive) {
		m_sArchive = sArchive;
	}

	public String getPublic() {
		return m_sPublic;
	}

	public void setPublic(String sPublic) {
		m_sPublic = sPublic;
	}

	public String getDescription() {
		return m_sDescription;
	}

	public void setDescription(String sDescription) {
		m_sDescription = sDescription;
	}

	public ExampleBoard getBoard() {
		return m_clBoard;
	}

	public void setBoard(ExampleBoard clBoard) {
		m_clBoard = clBoard;
	}

	public Attributes getAttributes() {
		return m_clAttributes;
	}

	public void setAttributes(Attributes clAttributes) {
		m_clAttributes = clAttributes;
	}

	public List<ProjectEnvironment> getProjectList() {
		return m_clProjectList;
	}

	public void setProjectList(List<ProjectEnvironment> clProjectList) {
		m_clProjectList = clProjectList;
	}
}
