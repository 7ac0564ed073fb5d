/*
 * Holds one bundle of a pack description in memory and converts it to and from a DOM bundle
 * element. A bundle is built from a node, built from scratch or deep-copied, and in each case its
 * components sit in its own list. addNode writes the bundle attributes, then the description and
 * doc texts, then each component's element in list order. Components read from a node copy the
 * bundle's name, Cclass, Cversion and Cvendor when they are created, so those four fields must be
 * set first, and later bundle setters do not reach components already in the list.
 */
package com.st.components.pdscmanager.xml.components;

import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.components.pdscmanager.xml.utils.PdscXmlUtils;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * a bundle : <bundle Cbundle Cclass Cversion Cvendor generator><description/><doc/><component/>+</bundle>
 */
public class Bundle implements PdscXmlConstants {

	/**
	 * Cbundle
	 */
	private String m_sName = "";

	private String m_sClass = "";

	private String m_sVersion = "";

	private String m_sVendor = "";

	private String m_sGenerator = "";

	private String m_sDescription = "";

	/**
	 * url or file, "source::target" in the project file for a file
	 */
	private String m_sDocumentation = "";

	/**
	 * Owned list of member components; getComponentList hands out this same list and
	 * setComponentList stores the caller's list as given, so edits through either one change the
	 * bundle.
	 */
	private List<Component> m_clComponentList = new ArrayList<>();

	/**
	 * Vendor, generator, description and doc stay "" until set, and addNode omits empty values, so
	 * a bundle built here is written with at most Cbundle, Cclass and Cversion plus its
	 * components.
	 */
	public Bundle(String sName, String sClass, String sVersion) {
		m_sName = sName;
		m_sClass = sClass;
		m_sVersion = sVersion;
	}

	/**
	 * copy constructor, the components and their files are copied
	 * @param clBundle
	 */
	public Bundle(Bundle clBundle) {
		m_sName = clBundle.m_sName;
		m_sClass = clBundle.m_sClass;
		m_sVersion = clBundle.m_sVersion;
		m_sVendor = clBundle.m_sVendor;
		m_sGenerator = clBundle.m_sGenerator;
		m_sDescription = clBundle.m_sDescription;
		m_sDocumentation = clBundle.m_sDocumentation;
		// Each component is rebuilt by its copy constructor, so the two bundles share no Component
		// objects; the copies keep the parent bundle name they already had.
		for (Component clComponent : clBundle.m_clComponentList) {
			m_clComponentList.add(new Component(clComponent));
		}
	}

	/**
	 * constructor from a bundle node
	 * @param clNode
	 */
	public Bundle(Node clNode) {
		// The four identity fields are read before the components: each Component(Node, this)
		// calls setParentBundle, which copies name, Cclass, Cversion and Cvendor from this bundle
		// and would get "" if the order were swapped. Absent attributes read as "".
		m_sName = PdscXmlUtils.getAttribute(clNode, "Cbundle");
		m_sClass = PdscXmlUtils.getAttribute(clNode, "Cclass");
		m_sVersion = PdscXmlUtils.getAttribute(clNode, "Cversion");
		m_sVendor = PdscXmlUtils.getAttribute(clNode, "Cvendor");
		m_sGenerator = PdscXmlUtils.getAttribute(clNode, "generator");
		m_sDescription = PdscXmlUtils.getChildText(clNode, "description");
		// Only the first doc child is used; with none the field stays "", and addNode then writes
		// no doc element.
		m_sDocumentation = PdscXmlUtils.getChildText(clNode, "doc");
		for (Node clComponentNode : PdscXmlUtils.getChildren(clNode, "component")) {
			m_clComponentList.add(new Component(clComponentNode, this));
		}
	}

	public Node addNode(Document clDocument) {
		// Empty fields are dropped by the helpers, so a bundle read without, say, a generator
		// attribute is written back without it.
		Element clElement = clDocument.createElement("bundle");
		PdscXmlUtils.setAttribute(clElement, "Cbundle", m_sName);
		PdscXmlUtils.setAttribute(clElement, "Cclass", m_sClass);
		PdscXmlUtils.setAttribute(clElement, "Cversion", m_sVersion);
		PdscXmlUtils.setAttribute(clElement, "Cvendor", m_sVendor);
		PdscXmlUtils.setAttribute(clElement, "generator", m_sGenerator);
		PdscXmlUtils.addTextNode(clDocument, clElement, "description", m_sDescription);
		PdscXmlUtils.addTextNode(clDocument, clElement, "doc", m_sDocumentation);
		// Each member writes its own element and leaves out Cvendor, Cclass and Cversion while its
		// parent bundle name is non-empty, because this element carries them.
		for (Component clComponent : m_clComponentList) {
			clElement.appendChild(clComponent.addNode(clDocument));
		}
		return clElement;
	}

	public String getName() {
		return m_sName;
	}

	public void setName(String sName) {
		// Only the bundle's own field changes; attached components keep the old name until
		// setParentBundle is called on them again.
		m_sName = sName;
	}

	/**
	 * return attribute value according to its pdsc name
	 * @param sAttributeName
	 * @return
	 */
	public String getAttribute(String sAttributeName) {
		// Names other than the four identity attributes, including "generator", fall through the
		// switch and give "", so getAttribute("Cvendor") returns the vendor while
		// getAttribute("generator") returns "" even when a generator is set.
		String sValue = "";
		switch (sAttributeName) {
			case "Cbundle":
				sValue = m_sName;
				break;
			case "Cclass":
				sValue = m_sClass;
				break;
			case "Cversion":
				sValue = m_sVersion;
				break;
			case "Cvendor":
				sValue = m_sVendor;
				break;
		}
		return sValue;
	}

	public String getCClass() {
		return m_sClass;
	}

	public void setCClass(String sClass) {
		// Like setName, this does not update the Cclass already copied into member components.
		m_sClass = sClass;
	}

	public String getCVersion() {
		return m_sVersion;
	}

	public void setCVersion(String sVersion) {
		m_sVersion = sVersion;
	}

	public String getCVendor() {
		return m_sVendor;
	}

	public void setCVendor(String sVendor) {
		m_sVendor = sVendor;
	}

	public String getDescription() {
		return m_sDescription;
	}

	public void setDescription(String sDescription) {
		m_sDescription = sDescription;
	}

	public String getDocumentation() {
		return m_sDocumentation;
	}

	public void setDocumentation(String sDocumentation) {
		m_sDocumentation = sDocumentation;
	}

	public String getGeneratorFile() {
		return m_sGenerator;
	}

	public void setGeneratorFile(String sGenerator) {
		m_sGenerator = sGenerator;
	}

	public List<Component> getComponentList() {
		return m_clComponentList;
	}

	public void setComponentList(List<Component> clComponentList) {
		m_clComponentList = clComponentList;
	}
}
