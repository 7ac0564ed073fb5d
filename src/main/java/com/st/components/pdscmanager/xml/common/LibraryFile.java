package com.st.components.pdscmanager.xml.common;

import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.components.pdscmanager.xml.utils.PdscXmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * a file of a component or an api : <file category name attr condition select src version path public/>
 */
public class LibraryFile implements PdscXmlConstants {

	/**
	 * the file name, "source::target" in the project file
	 */
	private String m_sName = "";

	private String m_sCategory = "";

	/**
	 * config, template...
	 */
	private String m_sAttr = "";

	private String m_sCondition = "";

	private String m_sSelect = "";

	private String m_sSrc = "";

	private String m_sVersion = "";

	/**
	 * include path
	 */
	private String m_sPath = "";

	private String m_sPublic = "";

	public LibraryFile(String sName, String sCategory) {
		m_sName = sName;
		m_sCategory = sCategory;
	}

	/**
	 * copy constructor
	 * @param clFile
	 */
	public LibraryFile(LibraryFile clFile) {
		m_sName = clFile.m_sName;
		m_sCategory = clFile.m_sCategory;
		m_sAttr = clFile.m_sAttr;
		m_sCondition = clFile.m_sCondition;
		m_sSelect = clFile.m_sSelect;
		m_sSrc = clFile.m_sSrc;
		m_sVersion = clFile.m_sVersion;
		m_sPath = clFile.m_sPath;
		m_sPublic = clFile.m_sPublic;
	}

	/**
	 * constructor from a file node
	 * @param clNode
	 */
	public LibraryFile(Node clNode) {
		m_sName = PdscXmlUtils.getAttribute(clNode, "name");
		m_sCategory = PdscXmlUtils.getAttribute(clNode, "category");
		m_sAttr = PdscXmlUtils.getAttribute(clNode, "attr");
		m_sCondition = PdscXmlUtils.getAttribute(clNode, "condition");
		m_sSelect = PdscXmlUtils.getAttribute(clNode, "select");
		m_sSrc = PdscXmlUtils.getAttribute(clNode, "src");
		m_sVersion = PdscXmlUtils.getAttribute(clNode, "version");
		m_sPath = PdscXmlUtils.getAttribute(clNode, "path");
		m_sPublic = PdscXmlUtils.getAttribute(clNode, "public");
	}

	public Node addNode(Document clDocument) {
		Element clElement = clDocument.createElement("file");
		PdscXmlUtils.setAttribute(clElement, "category", m_sCategory);
		PdscXmlUtils.setAttribute(clElement, "name", m_sName);
		PdscXmlUtils.setAttribute(clElement, "attr", m_sAttr);
		PdscXmlUtils.setAttribute(clElement, "condition", m_sCondition);
		PdscXmlUtils.setAttribute(clElement, "select", m_sSelect);
		PdscXmlUtils.setAttribute(clElement, "src", m_sSrc);
		PdscXmlUtils.setAttribute(clElement, "version", m_sVersion);
		PdscXmlUtils.setAttribute(clElement, "path", m_sPath);
		PdscXmlUtils.setAttribute(clElement, "public", m_sPublic);
		return clElement;
	}

	/**
	 * read the <file> children of the <files> child of a node
	 * @param clNode a component or api node
	 * @return
	 */
	public static List<LibraryFile> readFiles(Node clNode) {
		List<LibraryFile> clList = new ArrayList<>();
		for (Node clFilesNode : PdscXmlUtils.getChildren(clNode, "files")) {
			for (Node clFileNode : PdscXmlUtils.getChildren(clFilesNode, "file")) {
				clList.add(new LibraryFile(clFileNode));
			}
		}
		return clList;
	}

	/**
	 * append a <files> node to an element if the list is not empty
	 * @param clDocument
	 * @param clElement
	 * @param clList
	 */
	public static void addFilesNode(Document clDocument, Element clElement, List<LibraryFile> clList) {
		if (!clList.isEmpty()) {
			Element clFilesElement = clDocument.createElement("files");
			for (LibraryFile clFile : clList) {
				clFilesElement.appendChild(clFile.addNode(clDocument));
			}
			clElement.appendChild(clFilesElement);
		}
	}

	/**
	 * @param clList
	 * @return a list of copies of the files
	 */
	public static List<LibraryFile> copyList(List<LibraryFile> clList) {
		List<LibraryFile> clCopy = new ArrayList<>();
		for (LibraryFile clFile : clList) {
			clCopy.add(new LibraryFile(clFile));
		}
		return clCopy;
	}

	public String getName() {
		return m_sName;
	}

	public void setName(String sName) {
		m_sName = sName;
	}

	public String getCategory() {
		return m_sCategory;
	}

	public void setCategory(String sCategory) {
		m_sCategory = sCategory;
	}

	public String getCondition() {
		return m_sCondition;
	}

	/**
	 * @param sCondition condition id, null or "" for none
	 */
	public void setCondition(String sCondition) {
		m_sCondition = (sCondition == null) ? "" : sCondition;
	}

	public String getFileAttr() {
		return m_sAttr;
	}

	public void setFileAttr(String sAttr) {
		m_sAttr = sAttr;
	}

	public String getFilePath() {
		return m_sPath;
	}

	public void setFilePath(String sPath) {
		m_sPath = sPath;
	}

	public String getFileSrc() {
		return m_sSrc;
	}

	public void setFileSrc(String sSrc) {
		m_sSrc = sSrc;
	}

	public String getSelect() {
		return m_sSelect;
	}

	public void setSelect(String sSelect) {
		m_sSelect = sSelect;
	}

	public String getVersion() {
		return m_sVersion;
	}

	public void setVersion(String sVersion) {
		m_sVersion = sVersion;
	}

	public String getPublic() {
		return m_sPublic;
	}

	public void setPublic(String sPublic) {
		m_sPublic = sPublic;
	}
}
