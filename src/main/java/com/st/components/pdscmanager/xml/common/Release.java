/*
 * Holds one release element of a package: the version, date and four other attributes as strings,
 * with the element's text kept as the release description. PdscPackages reads each release under
 * releases through the Node constructor, keeps them in list order and writes them back through
 * addNode inside a releases element that it writes even when there is no release.
 */
package com.st.components.pdscmanager.xml.common;

import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.components.pdscmanager.xml.utils.PdscXmlUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * a pack release : <release version date deprecated replacement url tag>text</release>
 */
public class Release implements PdscXmlConstants {

	/**
	 * Has no setter, so the version is fixed by whichever constructor built the object.
	 */
	private String m_sVersion = "";

	private String m_sDate = "";

	/**
	 * date from which the pack is deprecated
	 */
	private String m_sDeprecated = "";

	private String m_sReplacement = "";

	private String m_sUrl = "";

	private String m_sTag = "";

	private String m_sDescription = "";

	/**
	 * Every field except the version stays empty with this constructor.
	 */
	public Release(String sVersion) {
		m_sVersion = sVersion;
	}

	/**
	 * copy constructor
	 * @param clRelease
	 */
	public Release(Release clRelease) {
		// A full field-by-field copy; the strings are immutable, so the copy and the original can
		// then be changed independently.
		m_sVersion = clRelease.m_sVersion;
		m_sDate = clRelease.m_sDate;
		m_sDeprecated = clRelease.m_sDeprecated;
		m_sReplacement = clRelease.m_sReplacement;
		m_sUrl = clRelease.m_sUrl;
		m_sTag = clRelease.m_sTag;
		m_sDescription = clRelease.m_sDescription;
	}

	/**
	 * constructor from a release node
	 * @param clNode
	 */
	public Release(Node clNode) {
		m_sVersion = PdscXmlUtils.getAttribute(clNode, "version");
		m_sDate = PdscXmlUtils.getAttribute(clNode, "date");
		m_sDeprecated = PdscXmlUtils.getAttribute(clNode, "deprecated");
		m_sReplacement = PdscXmlUtils.getAttribute(clNode, "replacement");
		m_sUrl = PdscXmlUtils.getAttribute(clNode, "url");
		m_sTag = PdscXmlUtils.getAttribute(clNode, "tag");
		// getTextContent joins the text of all descendants, so any markup inside a release element
		// is flattened into the description.
		m_sDescription = clNode.getTextContent();
	}

	public Node addNode(Document clDocument) {
		Element clElement = clDocument.createElement("release");
		PdscXmlUtils.setAttribute(clElement, "version", m_sVersion);
		PdscXmlUtils.setAttribute(clElement, "date", m_sDate);
		PdscXmlUtils.setAttribute(clElement, "deprecated", m_sDeprecated);
		PdscXmlUtils.setAttribute(clElement, "replacement", m_sReplacement);
		PdscXmlUtils.setAttribute(clElement, "url", m_sUrl);
		PdscXmlUtils.setAttribute(clElement, "tag", m_sTag);
		// The description goes back as the element's text content, after the attributes, mirroring
		// how the Node constructor reads it.
		clElement.setTextContent(m_sDescription);
		return clElement;
	}

	public String getVersion() {
		return m_sVersion;
	}

	public String getDate() {
		return m_sDate;
	}

	public void setDate(String sDate) {
		m_sDate = sDate;
	}

	public String getDeprecated() {
		return m_sDeprecated;
	}

	public void setDeprecated(String sDeprecated) {
		m_sDeprecated = sDeprecated;
	}

	public String getDescription() {
		return m_sDescription;
	}

	public void setDescription(String sDescription) {
		m_sDescription = sDescription;
	}

	public String getReplacement() {
		return m_sReplacement;
	}

	public void setReplacement(String sReplacement) {
		m_sReplacement = sReplacement;
	}

	public String getTag() {
		return m_sTag;
	}

	public void setTag(String sTag) {
		m_sTag = sTag;
	}

	public String getUrl() {
		return m_sUrl;
	}

	public void setUrl(String sUrl) {
		m_sUrl = sUrl;
	}
}
