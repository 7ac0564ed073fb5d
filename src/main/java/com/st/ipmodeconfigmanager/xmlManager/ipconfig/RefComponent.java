/*
 * Holds one RefComponent XML element: its Cclass, Cgroup and Cversion attributes plus ordered
 * lists of File children and SubComponent children. The Node constructor reads attributes first,
 * then walks the children and keeps only those that report themselves compliant. After that, the
 * index-based add, get and remove methods edit the two lists. addNode writes the same shape back
 * into a DOM document, files before subcomponents. The inner SubComponent repeats this read, edit
 * and write pattern for its own attributes and its own file list.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipconfig;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RefComponent {
	/**
	 * Empty strings rather than null, so equals and the isEmpty checks in the Node constructor and
	 * addNode can call methods on these fields directly.
	 */
	private String sCclass = "";
	private String sCgroup = "";
	private String sCversion = "";
	/**
	 * Set to false only by the Node constructor when Cclass is missing or empty.
	 */
	private boolean bCompliant = true;
	/**
	 * Compared in equals but never written by addNode, so it is in-memory state only.
	 */
	private int iFlag = 0;

	/**
	 * List order is kept and becomes the child order written by addNode.
	 */
	private List<Files> fileList = new ArrayList<Files>();
	private List<SubComponent> subComponentList = new ArrayList<SubComponent>();

	public RefComponent (String sCclass, String sCgroup) {
		this.sCclass = sCclass;
		this.sCgroup = sCgroup;
	}

	/**
	 * Files entries are copied through their copy constructor and subcomponents through
	 * SubComponent's copy constructor, so the new lists hold new objects rather than the source's
	 * references.
	 */
	public RefComponent (RefComponent refComponent) {
		sCclass = refComponent.sCclass;
		sCgroup = refComponent.sCgroup;
		sCversion = refComponent.sCversion;
		iFlag = refComponent.iFlag;
		bCompliant = refComponent.bCompliant;

		fileList.clear();
		for (Files clFile : refComponent.fileList) {
			fileList.add(new Files(clFile));
		}

		subComponentList.clear();
		for (SubComponent subComponent : refComponent.subComponentList) {
			subComponentList.add(new SubComponent(subComponent));
		}
	}

	/**
	 * Missing attributes leave the field defaults in place, for example an element with only
	 * Cclass="X" gives group "" and version "".
	 */
	public RefComponent (Node node) {

		// create attribute map
		NamedNodeMap nodeMap = node.getAttributes();
		if (nodeMap.getNamedItem("Cclass") != null) {
			sCclass = nodeMap.getNamedItem("Cclass").getNodeValue();
		}

		// a component without Cclass is not compliant
		if (sCclass.isEmpty() == false) {
			// children nodes
			NodeList subNodeList = node.getChildNodes();

			if (nodeMap.getNamedItem("Cgroup") != null) {
				sCgroup = nodeMap.getNamedItem("Cgroup").getNodeValue();
			}

			if (nodeMap.getNamedItem("Cversion") != null) {
				sCversion = nodeMap.getNamedItem("Cversion").getNodeValue();
			}

			// Text and comment children have DOM names such as "#text", so they match neither name
			// below and are skipped.
			for (int count = 0; count < subNodeList.getLength(); ++count) {
				Node subNode = subNodeList.item(count);

				String subNodeName = subNode.getNodeName();
				if (subNodeName.equals("File")) {
					Files clFile = new Files(subNode);
					// A File child that is not compliant is dropped silently rather than failing
					// the whole component.
					if (clFile.isCompliant()) {
						fileList.add(clFile);
					}
				}

				if (subNodeName.equals("SubComponent")) {
					SubComponent subComponent = new SubComponent(subNode);
					if (subComponent.isCompliant()) {
						subComponentList.add(subComponent);
					}
				}
			}
		} else {
			bCompliant = false;
		}
	}

	public boolean isCompliant () {
		return bCompliant;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		if (obj == null) {
			return false;
		}

		if (getClass() != obj.getClass()) {
			return false;
		}

		boolean bEqual = false;

		RefComponent other = (RefComponent) obj;

		if (sCclass.equals(other.sCclass) == false) {
			return false;
		}

		if (sCgroup.equals(other.sCgroup) == false) {
			return false;
		}

		if (sCversion.equals(other.sCversion) == false) {
			return false;
		}

		if (iFlag != other.iFlag) {
			return false;
		}

		// The size checks come first because the membership loops below only iterate over this
		// object's size.
		if (fileList.size() != other.fileList.size()) {
			return false;
		}
		if (subComponentList.size() != other.subComponentList.size()) {
			return false;
		}

		int size = fileList.size();
		for (int i = 0; i < size; ++i) {
			Files ownFile = fileList.get(i);
			bEqual = false;
			// The inner loop scans the whole other list for a match and stops at the first one
			// found.
			for (int j = 0; j < size; ++j) {
				bEqual = ownFile.equals(other.fileList.get(j));
				if (bEqual) {
					break;
				}
			}

			if (bEqual == false) {
				return false;
			}
		}

		size = subComponentList.size();
		for (int i = 0; i < size; ++i) {
			SubComponent ownSub = subComponentList.get(i);
			bEqual = false;
			for (int j = 0; j < size; ++j) {
				bEqual = ownSub.equals(other.subComponentList.get(j));
				if (bEqual) {
					break;
				}
			}

			if (bEqual == false) {
				return false;
			}
		}

		return true;
	}

	public void setCclass(String sCclass) {
		this.sCclass = sCclass;
	}

	public String getCclass() {
		return sCclass;
	}

	@Override
	public String toString() {
		return sCclass + ":" + sCgroup;
	}

	public void setCgroup(String sCgroup) {
		this.sCgroup = sCgroup;
	}

	public String getCgroup() {
		return sCgroup;
	}

	public void setCversion(String sCversion) {
		this.sCversion = sCversion;
	}

	public String getCversion() {
		return sCversion;
	}

	public void setFlag(int iFlag) {
		this.iFlag = iFlag;
	}

	public int getFlag() {
		return iFlag;
	}

	public int sizeOfFileList() {
		return fileList.size();
	}

	/**
	 * Appends with an empty third attribute; delegates to the three-argument overload.
	 */
	public boolean addFile (String name, String category) {
		return addFile (name, category, "");
	}

	public boolean addFile (String name, String category, String attr) {
		// Returns the result of List.add on an ArrayList, which callers can treat as the success
		// flag.
		return fileList.add(new Files(name, category, attr));
	}

	/**
	 * Builds the file from name and category, then sets condition and version before appending it.
	 */
	public boolean addFile (String name, String category, String condition, String version) {
		Files files = new Files(name, category);
		files.setCondition(condition);
		files.setVersion(version);
		return fileList.add(files);
	}

	public boolean addFile (Files file) {
		return fileList.add(file);
	}

	public boolean addFile (String name, String category, int iFlag) {
		return fileList.add(new Files(name, category, iFlag));
	}

	public boolean addFile (int index, String name, String category) {
		return addFile (index, name, category, "");
	}

	/**
	 * Index may range from 0 to size inclusive, where size appends. With two files, index 2
	 * appends and index 3 returns false without changing the list.
	 */
	public boolean addFile (int index, String name, String category, String attr) {
		boolean bRet = false;
		if (index >= 0 && index <= fileList.size()) {
			fileList.add(index, new Files(name, category, attr));
			bRet = true;
		}

		return bRet;
	}

	public boolean addFile (int index, Files file) {
		boolean bRet = false;
		if (index >= 0 && index <= fileList.size()) {
			fileList.add(index, file);
			bRet = true;
		}

		return bRet;
	}

	public boolean addFile (int index, String name, String category, int iFlag) {
		boolean bRet = false;
		if (index >= 0 && index <= fileList.size()) {
			fileList.add(index, new Files(name, category, iFlag));
			bRet = true;
		}

		return bRet;
	}

	/**
	 * Out-of-range indexes throw here, whereas getSubComponent returns null for the same case.
	 */
	public Files getFile (int index) throws Exception {
		if (index >=0 && index < fileList.size()) {
			return fileList.get(index);
		}

		throw new Exception("Invalid index : " + index); 
	}

	/**
	 * Returns the first file whose name matches, or -1; the loop condition stops as soon as index
	 * is set. name must not be null because equals is called on it.
	 */
	public int indexOfFile(String name) {
		int index = -1;

		for (int count = 0; (index == -1) && count < fileList.size(); ++count) {
			if (name.equals(fileList.get(count).getName())) {
				index = count;
			}
		}

		return index;
	}

	/**
	 * Returns false and leaves the list unchanged for an index outside 0 to size-1.
	 */
	public boolean removeFile (int index) {
		boolean bRet = false;
		if (index >= 0 && index < fileList.size()) {
			fileList.remove(index);
			bRet = true;
		}

		return bRet;
	}

	public int sizeOfSubComponentList() {
		return subComponentList.size();
	}

	/**
	 * Returns the position of the new entry, which is the last index after the append, for example
	 * 0 when the list was empty.
	 */
	public int addSubComponent (String sCsub) {
		// add to collection
		subComponentList.add(new SubComponent(sCsub));
		int index = subComponentList.size() - 1;

		return index;
	}

	public boolean addSubComponent (SubComponent subComponent) {
		return subComponentList.add(subComponent);
	}

	public boolean addSubComponent (String sCsub, int iFlag) {
		return subComponentList.add(new SubComponent(sCsub, iFlag));
	}

	public boolean addSubComponent (int index, String cSub) {
		boolean bRet = false;
		if (index >= 0 && index <= subComponentList.size()) {
			subComponentList.add(index, new SubComponent(cSub));
			bRet = true;
		}

		return bRet;
	}

	public boolean addSubComponent (int index, SubComponent subComponent) {
		boolean bRet = false;
		if (index >= 0 && index <= subComponentList.size()) {
			subComponentList.add(index, subComponent);
			bRet = true;
		}

		return bRet;
	}

	public boolean addSubComponent (int index, String sCsub, int iFlag) {
		boolean bRet = false;
		if (index >= 0 && index <= subComponentList.size()) {
			subComponentList.add(index, new SubComponent(sCsub, iFlag));
			bRet = true;
		}

		return bRet;
	}

	/**
	 * Returns null instead of throwing for an out-of-range index, so callers must check the
	 * result.
	 */
	public SubComponent getSubComponent (int index) {
		if (index >= 0 && index < subComponentList.size()) {
			return subComponentList.get(index);
		}

		return null;
	}

	public int indexOfSubComponent(String sCsub) {
		int index = -1;

		for (int count = 0; (index == -1) && count < subComponentList.size(); ++count) {
			if (sCsub.equals(subComponentList.get(count).getCsub())) {
				index = count;
			}
		}

		return index;
	}

	/**
	 * Both Csub and Cvariant must match the same entry; the first entry that matches both wins.
	 */
	public int indexOfSubComponent(String sCsub, String sCvariant) {
		int index = -1;

		for (int count = 0; (index == -1) && count < subComponentList.size(); ++count) {
			if (sCsub.equals(subComponentList.get(count).getCsub()) && sCvariant.equals(subComponentList.get(count).getCvariant())) {
				index = count;
			}
		}

		return index;
	}

	public boolean removeSubComponent (int index) {
		boolean bRet = false;
		if (index >= 0 && index < subComponentList.size()) {
			subComponentList.remove(index);
			bRet = true;
		}

		return bRet;
	}

	/**
	 * Creates the element in the given document but does not attach it, so the caller must append
	 * the returned node. Cclass is always written, even when empty, while Cgroup and Cversion are
	 * omitted when empty.
	 */
	public Node addNode(Document document) {

		Element elementNode = (Element) document.createElement("RefComponent");

		elementNode.setAttribute("Cclass", sCclass);

		if (sCgroup.isEmpty() == false) {
			elementNode.setAttribute("Cgroup", sCgroup);
		}

		if (sCversion.isEmpty() == false) {
			elementNode.setAttribute("Cversion", sCversion);
		}

		// Files are written before subcomponents, so a read-write round trip regroups children
		// whose order was mixed in the source.
		for (Files file : fileList) {
			Node subNode = file.addNode(document);
			elementNode.appendChild(subNode);
		}

		for (SubComponent subComponent : subComponentList) {
			Node subNode = subComponent.addNode(document);
			elementNode.appendChild(subNode);
		}

		return elementNode;
	}

	/**
	 * Non-static inner class with private constructors, so instances come only from the enclosing
	 * RefComponent's constructors and add methods.
	 */
	public class SubComponent {
		private String m_sCsub = "";
		private String m_sCvariant = "";
		private String m_sCversion = "";
		private boolean m_bCompliant = true;
		private int m_iFlag = 0;
		/**
		 * Description and moduleName go through setters that map null to "", which lets equals and
		 * hashCode call methods on them safely.
		 */
		private String description = "";
		private String moduleName = "";

		private List<Files> m_FileList = new ArrayList<Files>();

		private SubComponent (String sCsub) {
			m_sCsub = sCsub;
		}

		private SubComponent (String sCsub, int iFlag) {
			m_sCsub = sCsub;
			m_iFlag = iFlag;
		}

		/**
		 * The Files objects themselves are added to the new list, so the copy and the source share
		 * the same Files instances.
		 */
		private SubComponent (SubComponent subComponent) {

			m_sCsub = subComponent.m_sCsub;
			m_sCvariant = subComponent.m_sCvariant;
			m_sCversion = subComponent.m_sCversion;
			m_iFlag = subComponent.m_iFlag;
			setModuleName(subComponent.getModuleName());
			setDescription(subComponent.getDescription());

			m_FileList.clear();
			for (Files file : subComponent.m_FileList) {
				m_FileList.add(file);
			}
		} 

		/**
		 * All attributes are read before the compliance check, so a non-compliant subcomponent
		 * still carries any version, description or module name it had.
		 */
		private SubComponent (Node node) {

			NamedNodeMap nodeMap = node.getAttributes();
			if (nodeMap.getNamedItem("Csub") != null) {
				m_sCsub = nodeMap.getNamedItem("Csub").getNodeValue();
			}

			if (nodeMap.getNamedItem("Cvariant") != null) {
				m_sCvariant = nodeMap.getNamedItem("Cvariant").getNodeValue();
			}

			if (nodeMap.getNamedItem("Cversion") != null) {
				m_sCversion = nodeMap.getNamedItem("Cversion").getNodeValue();
			}

			if (nodeMap.getNamedItem("Description") != null) {
				setDescription(nodeMap.getNamedItem("Description").getNodeValue());
			}

			if (nodeMap.getNamedItem("ModuleName") != null) {
				setModuleName(nodeMap.getNamedItem("ModuleName").getNodeValue());
			}


			// Compliant when either Csub or Cvariant is non-empty: Csub="" with Cvariant="X" is
			// kept, and only both empty marks it non-compliant and skips its File children.
			if (m_sCsub.isEmpty() && m_sCvariant.isEmpty()) {
				m_bCompliant = false;
			} else {

				NodeList subNodeList = node.getChildNodes();

				for (int count = 0; count < subNodeList.getLength(); ++count) {
					Node subNode = subNodeList.item(count);

					String subNodeName = subNode.getNodeName();
					if (subNodeName.equals("File")) {
						Files file = new Files(subNode);
						if (file.isCompliant()) {
							m_FileList.add(file);
						}
					}
				}
			}
		}

		public boolean isCompliant () {
			return m_bCompliant;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}

			if (obj == null) {
				return false;
			}

			if (getClass() != obj.getClass()) {
				return false;
			}

			boolean bEqual = false;

			SubComponent other = (SubComponent) obj;
			if (m_sCsub.equals(other.m_sCsub) == false) {
				return false;
			}

			if (m_sCvariant.equals(other.m_sCvariant) == false) {
				return false;
			}

			if (m_sCversion.equals(other.m_sCversion) == false) {
				return false;
			}

			if (m_iFlag != other.m_iFlag) {
				return false;
			}
			if (getDescription().equals(other.getDescription()) == false) {
				return false;
			}
			if (getModuleName().equals(other.getModuleName()) == false) {
				return false;
			}

			if (m_FileList.size() != other.m_FileList.size()) {
				return false;
			}

			int size = m_FileList.size();
			for (int i = 0; i < size; ++i) {
				Files ownFile = m_FileList.get(i);

				bEqual = false;
				for (int j = 0; j < size; ++j) {
					bEqual = ownFile.equals(other.m_FileList.get(j));
					if (bEqual) {
						break;
					}
				}

				if (bEqual == false) {
					return false;
				}

			}

			return true;
		}

		@Override
		public int hashCode() {
			final int iPrime = 31;
			int iResult = 1;
			iResult = iPrime * iResult + ((m_FileList == null) ? 0 : m_FileList.hashCode());
			iResult = iPrime * iResult + (m_bCompliant ? 1231 : 1237);
			iResult = iPrime * iResult + ((m_sCsub == null) ? 0 : m_sCsub.hashCode());
			iResult = iPrime * iResult + ((m_sCvariant == null) ? 0 : m_sCvariant.hashCode());
			iResult = iPrime * iResult + ((m_sCversion == null) ? 0 : m_sCversion.hashCode());
			iResult = iPrime * iResult + getDescription().hashCode();
			iResult = iPrime * iResult + getModuleName().hashCode();

			iResult = iPrime * iResult + (m_iFlag ^ (m_iFlag >>> 32));

			return iResult;
		}

		public boolean addFile (String name, String category) {
			return m_FileList.add(new Files(name, category));
		}

		public boolean addFile (String name, String category, String condition, String version) {
			Files files = new Files(name, category);
			files.setCondition(condition);
			files.setVersion(version);
			return m_FileList.add(files);
		}

		/**
		 * Returns the appended Files so the caller can go on configuring it; it throws only when
		 * the list add reports failure.
		 */
		public Files addFileObject (String name, String category) throws Exception {
			Files files = new Files(name, category);
			boolean retStatus = false;
			if(files != null) {
				retStatus = m_FileList.add(files);
			}
			if (retStatus) {
				return files;
			}
			throw new Exception ("Cannot create Files : "+retStatus); 
		}

		public boolean addFile (Files file) {
			return m_FileList.add(file);
		}

		public void setCsub (String cSub) {
			m_sCsub = cSub;
		}

		public String getCsub () {
			return m_sCsub;
		}

		public void setCversion (String cVersion) {
			m_sCversion = cVersion;
		}

		public String getCversion () {
			return m_sCversion;
		}

		public String getModuleName() {
			return moduleName;
		}

		/**
		 * Null becomes "" so getModuleName never returns null to equals, hashCode or addNode.
		 */
		public void setModuleName(String moduleName) {
			if(moduleName != null) {
				this.moduleName = moduleName;			}
			else {
				this.moduleName = "";
			}
		}

		public String getDescription() {
			return description;
		}

		public void setDescription(String description) {
			if (description != null) {
				this.description = description;
			}
			else {
				this.description = "";
			}
		}

		public void setCvariant (String cVariant) {
			m_sCvariant = cVariant;
		}

		public String getCvariant () {
			return m_sCvariant;
		}

		@Override
		public String toString () {
			return m_sCsub;
		}

		public void setFlag(int iFlag) {
			m_iFlag = iFlag;
		}

		public int getFlag() {
			return m_iFlag;
		}

		/**
		 * Csub is always written; Cvariant, Cversion, Description and ModuleName are written only
		 * when non-empty, and then files are appended in list order.
		 */
		public Node addNode(Document document) {

			Element elementNode = (Element) document.createElement("SubComponent");
			addElementAttribute (elementNode, "Csub", m_sCsub, false);
			addElementAttribute (elementNode, "Cvariant", m_sCvariant, true);
			addElementAttribute (elementNode, "Cversion", m_sCversion, true);
			addElementAttribute (elementNode, "Description", getDescription(), true);
			addElementAttribute (elementNode, "ModuleName", getModuleName(), true);

			for (Files clFile : m_FileList) {
				Node subNode = clFile.addNode(document);
				elementNode.appendChild(subNode);
			}

			return elementNode;
		}

		/**
		 * Required attributes are set even when empty; optional ones are set only when non-empty.
		 * The value must not be null, because isEmpty is called on it.
		 */
		private void addElementAttribute (Element elementNode, String attributeName, String attributeValue, boolean isOptional) {
			if (isOptional == false || attributeValue.isEmpty() == false) {
				elementNode.setAttribute(attributeName, attributeValue);
			}
		}
	}
}
