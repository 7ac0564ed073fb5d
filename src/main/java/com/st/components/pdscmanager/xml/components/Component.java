/*
 * Holds one software component of a pack description and converts it to and from a DOM component
 * element. A component is either standalone, carrying its own Cvendor, Cclass and Cversion, or a
 * bundle member, which takes those three values and the bundle name from the bundle through
 * setParentBundle. A non-empty bundle name is the only test for membership. addNode writes the
 * attributes and the deprecated, description and RTE_Components_h texts, omits empty ones, leaves
 * out the three bundle-owned attributes for a member, and passes the file list to LibraryFile.
 */
package com.st.components.pdscmanager.xml.components;

import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.components.pdscmanager.xml.utils.PdscXmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * a component, standalone or member of a bundle :
 * <component Cvendor Cclass Cgroup Csub Cvariant Cversion Capiversion condition maxInstances isDefaultVariant generator>
 * with <deprecated/>, <description/>, <RTE_Components_h/> and <files/>.
 * A bundle member takes its Cclass, Cversion and Cvendor from the bundle.
 */
public class Component implements PdscXmlConstants {

	/**
	 * name of the bundle the component belongs to, "" for a standalone component
	 */
	private String m_sParentBundleName = "";

	private String m_sVendor = "";

	private String m_sClass = "";

	private String m_sGroup = "";

	private String m_sSub = "";

	private String m_sVariant = "";

	private String m_sVersion = "";

	private String m_sCapiversion = "";

	private String m_sCondition = "";

	/**
	 * Defaults to 1, the value kept when the attribute is absent; addNode writes it only when it
	 * differs from 1, so maxInstances="4" survives a read and a write while an explicit "1" is
	 * written back as absent.
	 */
	private int m_iMaxInstances = 1;

	private String m_sDefaultVariant = "";

	private String m_sGenerator = "";

	private String m_sDeprecated = "";

	private String m_sDescription = "";

	private String m_sRteComponents = "";

	private List<LibraryFile> m_clFilesList = new ArrayList<>();

	/**
	 * Builds a standalone component: the parent bundle name stays "", so isInBundle is false and
	 * addNode writes Cclass, Cversion and, once set, Cvendor.
	 */
	public Component(String sClass, String sGroup, String sVersion) {
		m_sClass = sClass;
		m_sGroup = sGroup;
		m_sVersion = sVersion;
	}

	/**
	 * constructor of a bundle member
	 * @param clBundle
	 * @param sGroup
	 */
	public Component(Bundle clBundle, String sGroup) {
		// The bundle values are copied now, so later changes made on the bundle are not seen by
		// this component.
		setParentBundle(clBundle);
		m_sGroup = sGroup;
	}

	/**
	 * copy constructor, the files are copied
	 * @param clComponent
	 */
	public Component(Component clComponent) {
		// Membership is copied by name only, so the copy counts as a member of the same bundle
		// without holding any reference to it.
		m_sParentBundleName = clComponent.m_sParentBundleName;
		m_sVendor = clComponent.m_sVendor;
		m_sClass = clComponent.m_sClass;
		m_sGroup = clComponent.m_sGroup;
		m_sSub = clComponent.m_sSub;
		m_sVariant = clComponent.m_sVariant;
		m_sVersion = clComponent.m_sVersion;
		m_sCapiversion = clComponent.m_sCapiversion;
		m_sCondition = clComponent.m_sCondition;
		m_iMaxInstances = clComponent.m_iMaxInstances;
		m_sDefaultVariant = clComponent.m_sDefaultVariant;
		m_sGenerator = clComponent.m_sGenerator;
		m_sDeprecated = clComponent.m_sDeprecated;
		m_sDescription = clComponent.m_sDescription;
		m_sRteComponents = clComponent.m_sRteComponents;
		m_clFilesList = LibraryFile.copyList(clComponent.m_clFilesList);
	}

	/**
	 * constructor from a component node
	 * @param clNode
	 * @param clBundle the enclosing bundle, null for a standalone component
	 */
	public Component(Node clNode, Bundle clBundle) {
		// For a bundle member the node's own Cvendor, Cclass and Cversion attributes are ignored
		// and the bundle's values are used instead; with null the component reads them itself and
		// stays standalone.
		if (clBundle != null) {
			setParentBundle(clBundle);
		}
		else {
			m_sVendor = PdscXmlUtils.getAttribute(clNode, "Cvendor");
			m_sClass = PdscXmlUtils.getAttribute(clNode, "Cclass");
			m_sVersion = PdscXmlUtils.getAttribute(clNode, "Cversion");
		}
		m_sGroup = PdscXmlUtils.getAttribute(clNode, "Cgroup");
		m_sSub = PdscXmlUtils.getAttribute(clNode, "Csub");
		m_sVariant = PdscXmlUtils.getAttribute(clNode, "Cvariant");
		m_sCapiversion = PdscXmlUtils.getAttribute(clNode, "Capiversion");
		m_sCondition = PdscXmlUtils.getAttribute(clNode, "condition");
		// An absent attribute reads as "" and keeps the default 1; any other text goes through
		// Integer.parseInt, so a value such as "two" throws NumberFormatException and ends the
		// whole read.
		String sMaxInstances = PdscXmlUtils.getAttribute(clNode, "maxInstances");
		if (!sMaxInstances.isEmpty()) {
			m_iMaxInstances = Integer.parseInt(sMaxInstances);
		}
		m_sDefaultVariant = PdscXmlUtils.getAttribute(clNode, "isDefaultVariant");
		m_sGenerator = PdscXmlUtils.getAttribute(clNode, "generator");
		m_sDeprecated = PdscXmlUtils.getChildText(clNode, "deprecated");
		m_sDescription = PdscXmlUtils.getChildText(clNode, "description");
		m_sRteComponents = PdscXmlUtils.getChildText(clNode, "RTE_Components_h");
		// The file list is read by LibraryFile from this same component node.
		m_clFilesList = LibraryFile.readFiles(clNode);
	}

	/**
	 * create the component node, without Cvendor, Cclass and Cversion for a bundle member
	 * @param clDocument
	 * @return
	 */
	public Node addNode(Document clDocument) {
		Element clElement = clDocument.createElement("component");
		// For a member, Cvendor and Cclass are left out because the enclosing bundle element
		// carries them; Cversion is handled the same way below.
		if (!isInBundle()) {
			PdscXmlUtils.setAttribute(clElement, "Cvendor", m_sVendor);
			PdscXmlUtils.setAttribute(clElement, "Cclass", m_sClass);
		}
		PdscXmlUtils.setAttribute(clElement, "Cgroup", m_sGroup);
		PdscXmlUtils.setAttribute(clElement, "Csub", m_sSub);
		PdscXmlUtils.setAttribute(clElement, "Cvariant", m_sVariant);
		if (!isInBundle()) {
			PdscXmlUtils.setAttribute(clElement, "Cversion", m_sVersion);
		}
		PdscXmlUtils.setAttribute(clElement, "Capiversion", m_sCapiversion);
		PdscXmlUtils.setAttribute(clElement, "condition", m_sCondition);
		// Written directly rather than through PdscXmlUtils.setAttribute because the value is a
		// number, and skipped for the default: 3 writes maxInstances="3", while 1 writes nothing.
		if (m_iMaxInstances != 1) {
			clElement.setAttribute("maxInstances", String.valueOf(m_iMaxInstances));
		}
		PdscXmlUtils.setAttribute(clElement, "isDefaultVariant", m_sDefaultVariant);
		PdscXmlUtils.setAttribute(clElement, "generator", m_sGenerator);
		PdscXmlUtils.addTextNode(clDocument, clElement, "deprecated", m_sDeprecated);
		PdscXmlUtils.addTextNode(clDocument, clElement, "description", m_sDescription);
		PdscXmlUtils.addTextNode(clDocument, clElement, "RTE_Components_h", m_sRteComponents);
		// LibraryFile adds the file entries after the three text children.
		LibraryFile.addFilesNode(clDocument, clElement, m_clFilesList);
		return clElement;
	}

	public boolean isInBundle() {
		// Membership depends on the stored name alone: a component attached to a bundle whose
		// Cbundle is "" counts as standalone, and addNode then writes Cvendor, Cclass and Cversion
		// itself.
		return !m_sParentBundleName.isEmpty();
	}

	public String getParentBundleName() {
		return m_sParentBundleName;
	}

	/**
	 * Changes only the name and leaves Cclass, Cversion and Cvendor as they are; a non-empty name
	 * set here on a standalone component makes addNode drop those three attributes.
	 */
	public void setParentBundleName(String sParentBundleName) {
		m_sParentBundleName = sParentBundleName;
	}

	/**
	 * attach the component to a bundle : it takes its name, Cclass, Cversion and Cvendor
	 * @param clBundle
	 */
	public void setParentBundle(Bundle clBundle) {
		// Overwrites any vendor, class and version the component already had, including values set
		// while it was standalone.
		m_sParentBundleName = clBundle.getName();
		m_sClass = clBundle.getCClass();
		m_sVersion = clBundle.getCVersion();
		m_sVendor = clBundle.getCVendor();
	}

	public String getCVendor() {
		return m_sVendor;
	}

	public void setCVendor(String sVendor) {
		m_sVendor = sVendor;
	}

	public String getCClass() {
		return m_sClass;
	}

	public void setCClass(String sClass) {
		m_sClass = sClass;
	}

	public String getCGroup() {
		return m_sGroup;
	}

	public void setCGroup(String sGroup) {
		m_sGroup = sGroup;
	}

	public String getCSub() {
		return m_sSub;
	}

	public void setCSub(String sSub) {
		m_sSub = sSub;
	}

	public String getCVariant() {
		return m_sVariant;
	}

	public void setCVariant(String sVariant) {
		m_sVariant = sVariant;
	}

	public String getCVersion() {
		return m_sVersion;
	}

	public void setCVersion(String sVersion) {
		m_sVersion = sVersion;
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

	public int getMaxInstances() {
		return m_iMaxInstances;
	}

	public void setMaxInstances(int iMaxInstances) {
		m_iMaxInstances = iMaxInstances;
	}

	public String getRteComponents() {
		return m_sRteComponents;
	}

	public void setRteComponents(String sRteComponents) {
		m_sRteComponents = sRteComponents;
	}

	public String getGeneratorFile() {
		return m_sGenerator;
	}

	public void setGeneratorFile(String sGenerator) {
		m_sGenerator = sGenerator;
	}

	public String getDeprecated() {
		return m_sDeprecated;
	}

	public void setDeprecated(String sDeprecated) {
		m_sDeprecated = sDeprecated;
	}

	public String getDefaultVariant() {
		return m_sDefaultVariant;
	}

	public void setDefaultVariant(String sDefaultVariant) {
		m_sDefaultVariant = sDefaultVariant;
	}

	public List<LibraryFile> getFilesList() {
		return m_clFilesList;
	}

	public void setFilesList(List<LibraryFile> clFilesList) {
		m_clFilesList = clFilesList;
	}
}
