/*
 * Holds one api element of a package as plain strings plus its file list. It is filled either from
 * a DOM node or by code through the constructors and setters, and is turned back into an element
 * by addNode. PdscPackages reads each api under an apis section through the Node constructor and
 * writes them back through addNode, so an attribute read here must also be written there to
 * survive a round trip.
 */
package com.st.components.pdscmanager.xml.apis;

import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.components.pdscmanager.xml.utils.PdscXmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * an api : <api Cclass Cgroup exclusive Capiversion condition><description/><files/></api>
 */
public class Api implements PdscXmlConstants {

	/**
	 * Cclass and Cgroup have no setters, so they stay as given to a constructor and identify the
	 * api.
	 */
	private String m_sClass = "";

	private String m_sGroup = "";

	/**
	 * "0" when several components may implement the api
	 */
	private String m_sExclusive = "";

	private String m_sCapiversion = "";

	private String m_sCondition = "";

	private String m_sDescription = "";

	/**
	 * Filled by LibraryFile.readFiles from the files children. It is written back as a single
	 * files element only when non-empty.
	 */
	private List<LibraryFile> m_clFilesList = new ArrayList<>();

	public Api(String sClass, String sGroup) {
		m_sClass = sClass;
		m_sGroup = sGroup;
	}

	/**
	 * copy constructor, the files are copied
	 * @param clApi
	 */
	public Api(Api clApi) {
		// Strings are shared, which is harmless since they are immutable. The file list is rebuilt
		// by copyList, so editing a file of the copy leaves the original unchanged.
		m_sClass = clApi.m_sClass;
		m_sGroup = clApi.m_sGroup;
		m_sExclusive = clApi.m_sExclusive;
		m_sCapiversion = clApi.m_sCapiversion;
		m_sCondition = clApi.m_sCondition;
		m_sDescription = clApi.m_sDescription;
		m_clFilesList = LibraryFile.copyList(clApi.m_clFilesList);
	}

	/**
	 * constructor from an api node
	 * @param clNode
	 */
	public Api(Node clNode) {
		m_sClass = PdscXmlUtils.getAttribute(clNode, "Cclass");
		m_sGroup = PdscXmlUtils.getAttribute(clNode, "Cgroup");
		m_sExclusive = PdscXmlUtils.getAttribute(clNode, "exclusive");
		m_sCapiversion = PdscXmlUtils.getAttribute(clNode, "Capiversion");
		m_sCondition = PdscXmlUtils.getAttribute(clNode, "condition");
		m_sDescription = PdscXmlUtils.getChildText(clNode, "description");
		m_clFilesList = LibraryFile.readFiles(clNode);
	}

	public Node addNode(Document clDocument) {
		Element clElement = clDocument.createElement("api");
		PdscXmlUtils.setAttribute(clElement, "Cclass", m_sClass);
		PdscXmlUtils.setAttribute(clElement, "Cgroup", m_sGroup);
		PdscXmlUtils.setAttribute(clElement, "exclusive", m_sExclusive);
		PdscXmlUtils.setAttribute(clElement, "Capiversion", m_sCapiversion);
		PdscXmlUtils.setAttribute(clElement, "condition", m_sCondition);
		// The description becomes a child element rather than an attribute, and the files element,
		// when present, follows it as the last child.
		PdscXmlUtils.addTextNode(clDocument, clElement, "description", m_sDescription);
		LibraryFile.addFilesNode(clDocument, clElement, m_clFilesList);
		return clElement;
	}

	public String getCClass() {
		return m_sClass;
	}

	public String getGroup() {
		return m_sGroup;
	}

	public String getCApiVersion() {
		return m_sCapiversion;
	}

	public void setCApiVersion(String sCapiversion) {
		m_sCapiversion = sCapiversion;
	}

	public String getCondition() {
		return m_sCondition;
	}

	public void setCondition(String sCondition) {
		m_sCondition = sCondition;
	}

	public String getDescription() {
		return m_sDescription;
	}

	public void setDescription(String sDescription) {
		m_sDescription = sDescription;
	}

	public String getExclusive() {
		return m_sExclusive;
	}

	public void setExclusive(String sExclusive) {
		m_sExclusive = sExclusive;
	}

	/**
	 * The live list: files added to it are written by the next addNode.
	 */
	public List<LibraryFile> getFilesList() {
		return m_clFilesList;
	}

	public void setFilesList(List<LibraryFile> clFilesList) {
		m_clFilesList = clFilesList;
	}
}
