/*
 * Holds the attributes of one component reference as strings, read from a DOM element named
 * "component" or set by hand, and writes them back out as such an element. The Node constructor
 * reads Cclass first and reads the other attributes only when Cclass is present and non-empty.
 * Otherwise, or when the node has another name, the object is marked non-compliant and every field
 * stays empty. addNode always writes Cclass but writes the other attributes only when they are
 * non-empty, so attributes given as empty strings are dropped on a read-then-write round trip.
 * getAttribute maps the XML attribute names to fields, and toString builds a short label from
 * class, group, sub and variant.
 */
package com.st.components.pdscmanager.xml.examples;

import com.st.components.pdscmanager.xml.PdscXmlConstants;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ProjectComponent implements PdscXmlConstants 
{
	/**
	 * specifies the component vendor (supplier, implementor, etc).
	 */
	private String m_sVendor = "";
	
	/**
	 * the component-claims the component to belong	to this bundle.
	 */
	private String m_sBundle = "";
	
	/**
	 * the component-fits to the named class.
	 */
	private String m_sClass = "";
	
	/**
	 * the component-belongs to this group.
	 */
	private String m_sGroup = "";
	
	/**
	 * the component is a derivative from this component-sub.
	 */
	private String m_sSub = "";
	
	/**
	 * specifies the component variant.
	 */
	private String m_sVariant = "";
	
	/**
	 * the version of the component must be MAJOR.MINOR.PATCH
	 */
	private String m_sVersion = "";
	
	/**
	 * the version of the CMSIS API that this component implements must be MAJOR.MINOR.PATCH
	 */
	private String m_sCapiversion = "";
	
	/**
	 * resolve the component dependencies if this component is requested as many times as this attribute specifies.
	 */
	private String m_sInstances = "";
	
	/**
	 * check if the node is compliant with the rules
	 */
	private boolean m_bCompliant = true;
	
	/**
	 * Only class and group are set here; every other attribute stays empty and the object counts
	 * as compliant, even when sCclass is empty.
	 */
	public ProjectComponent(String sCclass, String sCgroup) {
		m_sClass = sCclass;
		m_sGroup = sCgroup;
	}

	/**
	 * All nine attribute strings and the compliance flag are copied, so a copy of a non-compliant
	 * component stays non-compliant.
	 */
	public ProjectComponent(ProjectComponent clComponent) {
		m_sVendor = clComponent.m_sVendor;
		m_sBundle = clComponent.m_sBundle;
		m_sClass = clComponent.m_sClass;
		m_sGroup = clComponent.m_sGroup;
		m_sSub = clComponent.m_sSub;
		m_sVariant = clComponent.m_sVariant;
		m_sVersion = clComponent.m_sVersion;
		m_sCapiversion = clComponent.m_sCapiversion;
		m_sInstances = clComponent.m_sInstances;
		
		m_bCompliant = clComponent.m_bCompliant;
	}
	
	public ProjectComponent(Node clNode) {
		
		String sNodeName = clNode.getNodeName();
		if (sNodeName.equals("component")) {
		
			NamedNodeMap clNodeMap = clNode.getAttributes();
			
			if (clNodeMap.getNamedItem("Cclass") != null) {
				m_sClass = clNodeMap.getNamedItem("Cclass").getNodeValue();
			}

			// Cclass is required: when it is missing or empty, the remaining attributes are not
			// read and the component is non-compliant. For example, an element with only
			// Cgroup="X" leaves the group empty and makes isCompliant() return false.
			if (!m_sClass.isEmpty()) {
				
				if (clNodeMap.getNamedItem("Cvendor") != null) {
					m_sVendor = clNodeMap.getNamedItem("Cvendor").getNodeValue();
				}
				if (clNodeMap.getNamedItem("Cbundle") != null) {
					m_sBundle = clNodeMap.getNamedItem("Cbundle").getNodeValue();
				}
				
				if (clNodeMap.getNamedItem("Cgroup") != null) {
					m_sGroup = clNodeMap.getNamedItem("Cgroup").getNodeValue();
				}
				if (clNodeMap.getNamedItem("Csub") != null) {
					m_sSub = clNodeMap.getNamedItem("Csub").getNodeValue();
				}
				if (clNodeMap.getNamedItem("Cvariant") != null) {
					m_sVariant = clNodeMap.getNamedItem("Cvariant").getNodeValue();
				}
				if (clNodeMap.getNamedItem("Cversion") != null) {
					m_sVersion = clNodeMap.getNamedItem("Cversion").getNodeValue();
				}
				if (clNodeMap.getNamedItem("Capiversion") != null) {
					m_sCapiversion = clNodeMap.getNamedItem("Capiversion").getNodeValue();
				}
				if (clNodeMap.getNamedItem("instances") != null) {
					m_sInstances = clNodeMap.getNamedItem("instances").getNodeValue();
				}
			}
			else {
				m_bCompliant = false;
			}
		}
		else {
			// A node with any other name is rejected without reading its attributes.
			m_bCompliant = false;
		}
	}
	public boolean isCompliant()
	{
		return m_bCompliant;
	}

	/**
	 * The element is built from the current field values, and the node returned by appendChild is
	 * handed back to the caller. Attributes.addNode then appends it under its own "attributes"
	 * element.
	 */
	public Node addNode(Document clDocument) {

		Element  clNodeElement  = clDocument.createElement("component");
		// Cclass is written even when it is empty, unlike the optional attributes below.
		clNodeElement.setAttribute("Cclass", m_sClass);
		if (!m_sVendor.isEmpty()) {
			clNodeElement.setAttribute("Cvendor", m_sVendor);
		}
		if (!m_sBundle.isEmpty()) {
			clNodeElement.setAttribute("Cbundle", m_sBundle);
		}
		if (!m_sGroup.isEmpty()) {
			clNodeElement.setAttribute("Cgroup", m_sGroup);
		}
		if (!m_sSub.isEmpty()) {
			clNodeElement.setAttribute("Csub", m_sSub);
		}
		if (!m_sVariant.isEmpty()) {
			clNodeElement.setAttribute("Cvariant", m_sVariant);
		}
		if (!m_sVersion.isEmpty()) {
			clNodeElement.setAttribute("Cversion", m_sVersion);
		}
		if (!m_sCapiversion.isEmpty()) {
			clNodeElement.setAttribute("Capiversion", m_sCapiversion);
		}
		if (!m_sInstances.isEmpty()) {
			clNodeElement.setAttribute("instances", m_sInstances);
		}

		Node clNode = clDocument.appendChild(clNodeElement);
		return clNode;
	}
	
/**
 * return attribute value according to its name
 * @param sAttributeName
 * @return
 */
public String	getAttribute(String sAttributeName) {
		
		// Names that match no case, including ones that differ only in letter case such as
		// "cclass", fall through the switch and return this empty string rather than null.
		String sValue = "";
		
		switch (sAttributeName) {
			case "Cvendor":
				sValue = m_sVendor;
				break;
			case "Cbundle":
				sValue = m_sBundle;
				break;
			case "Cclass":
				sValue = m_sClass;
				break;
			case "Cgroup":
				sValue = m_sGroup;
				break;
			case "Csub":
				sValue = m_sSub;
				break;
			case "Cvariant":
				sValue = m_sVariant;
				break;
			case "Cversion":
				sValue = m_sVersion;
				break;
			case "Capiversion":
				sValue = m_sCapiversion;
				break;
			case "instances":
				sValue = m_sInstances;
				break;
		}
		
		return sValue;
		
	}

	public String getInstances() {
		return m_sInstances;
	}

	public void setInstances(String sInstances) {
		this.m_sInstances = sInstances;
	}

	public String getCClass() {
		return m_sClass;
	}

	public void setCClass(String sCClass) {
		this.m_sClass = sCClass;
	}

	public String getCBundle() {
		return m_sBundle;
	}

	public void setCBundle(String sBundle) {
		this.m_sBundle = sBundle;
	}

	public String getCGroup() {
		return m_sGroup;
	}

	public void setCGroup(String sCGroup) {
		this.m_sGroup = sCGroup;
	}

	public String getCSub() {
		return m_sSub;
	}

	public void setCSub(String sCSub) {
		this.m_sSub = sCSub;
	}

	public String getCVersion() {
		return m_sVersion;
	}

	public void setCVersion(String sCVersion) {
		this.m_sVersion = sCVersion;
	}

	public String getCVariant() {
		return m_sVariant;
	}

	public void setCVariant(String sCVariant) {
		this.m_sVariant = sCVariant;
	}

	public String getCVendor() {
		return m_sVendor;
	}

	public void setCVendor(String sCVendor) {
		this.m_sVendor = sCVendor;
	}
	
    @Override
    public String toString() {
    	
    	// The space between class and group is always present, so an empty group leaves a trailing
    	// space. For example, class "Device", group "Startup", an empty sub and variant "Legacy"
    	// give "Device Startup - Legacy". When both are set, the " / sub" part comes before the "
    	// - variant" part.
    	String id = getCClass() + " " + getCGroup();
        if (!getCSub().isEmpty()) {
            id = id + " / " + getCSub();
        }
        if (!getCVariant().isEmpty()) {
        	id = id + " - " + getCVariant();
        }
        return id;
    }
}
