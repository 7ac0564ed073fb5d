/*
 * Holds one environment entry of an example project and converts it to and from a DOM environment
 * element with name, load and folder attributes. Absent attributes read as "" and empty fields are
 * left out when writing.
 */
package com.st.components.pdscmanager.xml.examples;

import com.st.components.pdscmanager.xml.PdscXmlConstants;
import com.st.components.pdscmanager.xml.utils.PdscXmlUtils;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * a project environment of an example : <environment name load folder/>
 */
public class ProjectEnvironment implements PdscXmlConstants {

	private String m_sName = "";

	/**
	 * project file to load
	 */
	private String m_sLoad = "";

	private String m_sFolder = "";

	/**
	 * The folder stays "", so an environment built here is written without a folder attribute
	 * until setFolder gives one.
	 */
	public ProjectEnvironment(String sName, String sLoad) {
		m_sName = sName;
		m_sLoad = sLoad;
	}

	/**
	 * copy constructor
	 * @param clEnvironment
	 */
	public ProjectEnvironment(ProjectEnvironment clEnvironment) {
		m_sName = clEnvironment.m_sName;
		m_sLoad = clEnvironment.m_sLoad;
		m_sFolder = clEnvironment.m_sFolder;
	}

	/**
	 * constructor from an environment node
	 * @param clNode
	 */
	public ProjectEnvironment(Node clNode) {
		m_sName = PdscXmlUtils.getAttribute(clNode, "name");
		m_sLoad = PdscXmlUtils.getAttribute(clNode, "load");
		m_sFolder = PdscXmlUtils.getAttribute(clNode, "folder");
	}

	public Node addNode(Document clDocument) {
		// Attributes with empty values are skipped by the helper, so an environment with no values
		// becomes a bare environment element.
		Element clElement = clDocument.createElement("environment");
		PdscXmlUtils.setAttribute(clElement, "name", m_sName);
		PdscXmlUtils.setAttribute(clElement, "load", m_sLoad);
		PdscXmlUtils.setAttribute(clElement, "folder", m_sFolder);
		return clElement;
	}

	public String getName() {
		return m_sName;
	}

	public void setName(String sName) {
		m_sName = sName;
	}

	public String getLoad() {
		return m_sLoad;
	}

	public String getFolder() {
		return m_sFolder;
	}

	public void setFolder(String sFolder) {
		m_sFolder = sFolder;
	}
}
