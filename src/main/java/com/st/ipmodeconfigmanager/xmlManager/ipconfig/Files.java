package com.st.ipmodeconfigmanager.xmlManager.ipconfig;

import com.st.components.pdscmanager.xml.common.LibraryFile;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * One file entry of a config: read from an XML node or built from other objects, and written back
 * by addNode.
 */
public class Files {
    /**
     * Default condition; addNode still writes the Condition attribute even when it holds this
     * value, because it is passed as not optional.
     */
    private static final String CONDITION_DEFAULT_VALUE = "all";
    private String m_sName = ""; //$NON-NLS-1$
    private String m_sCategory = ""; //$NON-NLS-1$
    private String m_sCondition = CONDITION_DEFAULT_VALUE;
    private String m_sVersion = ""; //$NON-NLS-1$
    private String m_sAttr = ""; //$NON-NLS-1$
    private String m_sSelect = ""; //$NON-NLS-1$
    private String m_sSrc = ""; //$NON-NLS-1$
    private String m_sPath = ""; //$NON-NLS-1$
    private String componentName = ""; //$NON-NLS-1$
    private boolean m_bCompliant = true;
    /**
     * Part of equality, so two entries with the same name and category but different flags are
     * different files.
     */
    private int m_iFlag = 0;
    private boolean m_bAdded = false;

    /**
     * Constructor
     * 
     * @param filename
     *            filename used for the new file
     * @param category
     *            category used for the new file
     */
    public Files(String filename, String category) {
        this(filename, category, ""); //$NON-NLS-1$
    }

    /**
     * Constructor
     * 
     * @param filename
     *            filename used for the new file
     * @param category
     *            category used for the new file
     * @param attr
     *            attribute used for the new file (can be null)
     */
    public Files(String filename, String category, String attr) {
        // verifyPath runs before setName normalises separators, so it must check for both '/' and
        // '\'. Example: "main.c" becomes "./main.c"; "src\main.c" is kept and then stored as
        // "src/main.c".
        setName(verifyPath(filename));
        setCategory(category);
        setAttr(attr);
    }

    /**
     * Constructor
     * 
     * @param sName
     *            filename used for the new file
     * @param category
     *            category used for the new file
     * @param flag
     *            flag value
     */
    public Files(String sName, String category, int flag) {
        setName(verifyPath(sName));
        setCategory(category);
        m_iFlag = flag;
    }

    /**
     * Constructor based on another file
     * 
     * @param file
     *            file that will be used to extract the information
     */
    public Files(Files file) {
        setName(verifyPath(file.getName()));
        setCategory(file.getCategory());
        // The added flag is not copied, so the copy starts false and its addNode output omits the
        // Added attribute.
        m_iFlag = file.m_iFlag;
        m_sCondition = file.m_sCondition;
        m_sVersion = file.m_sVersion;
        m_sSelect = file.m_sSelect;
        setAttr(file.getAttr());
        setSrc(file.m_sSrc);
        setPath(file.m_sPath);
        setComponentName(file.getComponentName());
    }

    /**
     * Constructor based on com.st.components.pdscmanager.xml.common.LibraryFile data object
     * 
     * @param libFile
     *            file that will be used to extract the information
     */
    public Files(LibraryFile libFile) {
        setName(verifyPath(libFile.getName()));
        setCategory(libFile.getCategory());
        // The flag is reset to 0 and the component name keeps its empty default; the condition
        // replaces the "all" default.
        m_iFlag = 0;
        m_sCondition = libFile.getCondition();
        m_sVersion = libFile.getVersion();
        setAttr(libFile.getFileAttr());
        m_sSelect = libFile.getSelect();
        setSrc(libFile.getFileSrc());
        setPath(libFile.getFilePath());
    }

    /**
     * Constructor from XML file
     * 
     * @param node
     *            xml node
     */
    public Files(Node node) {
        // Unlike the other constructors, the name read here does not go through verifyPath, so a
        // bare name keeps no "./" prefix.
        NamedNodeMap nodeMap = node.getAttributes();
        //Mandatory
        if (nodeMap.getNamedItem("Name") != null) { //$NON-NLS-1$
            setName(nodeMap.getNamedItem("Name").getNodeValue()); //$NON-NLS-1$
        }
        if (nodeMap.getNamedItem("Category") != null) { //$NON-NLS-1$
            setCategory(nodeMap.getNamedItem("Category").getNodeValue()); //$NON-NLS-1$
        }

        // A missing or empty Name or Category marks the entry non-compliant, and the optional
        // attributes are then not read at all.
        if (m_sName.isEmpty() || getCategory().isEmpty()) {
            m_bCompliant = false;
        } else {
            //Optional
            if (nodeMap.getNamedItem("Condition") != null) { //$NON-NLS-1$
                m_sCondition = nodeMap.getNamedItem("Condition").getNodeValue(); //$NON-NLS-1$
            }
            if (nodeMap.getNamedItem("Version") != null) { //$NON-NLS-1$
                m_sVersion = nodeMap.getNamedItem("Version").getNodeValue(); //$NON-NLS-1$
            }
            if (nodeMap.getNamedItem("attr") != null) { //$NON-NLS-1$
                setAttr(nodeMap.getNamedItem("attr").getNodeValue()); //$NON-NLS-1$
            }
            if (nodeMap.getNamedItem("select") != null) { //$NON-NLS-1$
                m_sSelect = nodeMap.getNamedItem("select").getNodeValue(); //$NON-NLS-1$
            }
            if (nodeMap.getNamedItem("src") != null) { //$NON-NLS-1$
                setSrc(nodeMap.getNamedItem("src").getNodeValue()); //$NON-NLS-1$
            }
            if (nodeMap.getNamedItem("path") != null) { //$NON-NLS-1$
                setPath(nodeMap.getNamedItem("path").getNodeValue()); //$NON-NLS-1$
            }
            if (nodeMap.getNamedItem("ComponentName") != null) { //$NON-NLS-1$
                setComponentName(nodeMap.getNamedItem("ComponentName").getNodeValue()); //$NON-NLS-1$
            }
            if (nodeMap.getNamedItem("Added") != null) { //$NON-NLS-1$
                // Any text other than "true" (case ignored) reads as false, matching addNode,
                // which writes Added only when true.
                m_bAdded = Boolean.parseBoolean(nodeMap.getNamedItem("Added").getNodeValue()); //$NON-NLS-1$
            }
        }
    }

    /**
     * Is compliant (name and category present)
     * 
     * @return true if compliant
     */
    public boolean isCompliant() {
        return m_bCompliant;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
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
        Files other = (Files) obj;

        // Only name, category and flag take part; condition, version, src, path and the other
        // fields are ignored.
        if (!m_sName.equals(other.m_sName)) {
            return false;
        }
        if (!getCategory().equals(other.getCategory())) {
            return false;
        }
        if (m_iFlag != other.m_iFlag) {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Combines name and category, which equal entries share, so hash codes agree with equals.
        final int iPrime = 31;
        int iResult = 1;
        iResult = iPrime * iResult + ((m_sName == null) ? 0 : m_sName.hashCode());
        iResult = iPrime * iResult + getCategory().hashCode();
        iResult = iPrime * iResult + (int) (m_iFlag ^ (m_iFlag >>> 32));
        return iResult;
    }

    /**
     * Set name
     * 
     * @param sName
     */
    public void setName(String sName) {
        String normalisedPath = normalisePath(sName);
        this.m_sName = normalisedPath;
    }

    /**
     * Get name
     * 
     * @return name
     */
    public String getName() {
        return m_sName;
    }

    /**
     * Set category
     * 
     * @param category
     */
    public void setCategory(String category) {
        if (category != null) {
            this.m_sCategory = category;
        } else {
            m_sCategory = ""; //$NON-NLS-1$
        }
    }

    /**
     * Get category
     * 
     * @return category
     */
    public String getCategory() {
        return m_sCategory;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return m_sName;
    }

    /**
     * Set Flag
     * 
     * @param iFlag
     */
    public void setFlag(int iFlag) {
        m_iFlag = iFlag;
    }

    /**
     * Get Flag
     * 
     * @return the flag
     */
    public int getFlag() {
        return m_iFlag;
    }

    /**
     * @param condition
     *            the condition to set
     */
    public void setCondition(String condition) {
        m_sCondition = condition;
    }

    /**
     * @return the condition
     */
    public String getCondition() {
        return m_sCondition;
    }

    /**
     * @param componentName
     *            the componentName to set
     */
    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    /**
     * @return the componentName
     */
    public String getComponentName() {
        return componentName;
    }

    /**
     * @param version
     *            the version to set
     */
    public void setVersion(String version) {
        this.m_sVersion = version;
    }

    /**
     * @return the version
     */
    public String getVersion() {
        return m_sVersion;
    }

    /**
     * @return Path
     */
    public String getPath() {
        return m_sPath;
    }

    /**
     * @param path
     */
    public void setPath(String path) {
        String normalisedPath = normalisePath(path);
        this.m_sPath = normalisedPath;
    }

    /**
     * @param srcPaths
     *            the ';' separated src paths to set
     */
    public void setSrc(String srcPaths) {

        final StringBuilder pathList = new StringBuilder();
        // Each ';'-separated path is normalised on its own and rejoined with ';'. Example:
        // "a\x.c;b\y.c" gives "a/x.c;b/y.c". Trailing empty parts are dropped by split, so "a;b;"
        // gives "a;b", and "" stays "".
        final String[] srcPathList = srcPaths.split(";"); //$NON-NLS-1$
        if (srcPathList != null) {
            for (int index = 0; index < srcPathList.length; index++) {
                if (index > 0) {
                    pathList.append(';');
                }
                pathList.append(normalisePath(srcPathList[index]));
            }

        }
        this.m_sSrc = pathList.toString();

    }

    /**
     * @return the src
     */
    public String getSrc() {
        return m_sSrc;
    }

    /**
     * @return the attr
     */
    public String getAttr() {
        return m_sAttr;
    }

    /**
     * @param attr
     *            the attr to set
     */
    public void setAttr(String attr) {
        if (attr != null) {
            this.m_sAttr = attr;
        } else {
            m_sAttr = ""; //$NON-NLS-1$
        }
    }

    /**
     * Simple function that normalize the path. After this, path seperator will always be ' / '. It helps the file
     * comparison to work
     * 
     * @param pathName
     *            path we want to normalize
     * @return normalized path
     */
    private static String normalisePath(String pathName) {
        // Only backslashes are replaced; other path forms are kept as given, so equality depends
        // on this same spelling.
        String normalizedPathName = pathName.replace("\\", "/"); //$NON-NLS-1$  //$NON-NLS-2$
        return normalizedPathName;
    }

    /**
     * @return the added
     */
    private boolean isM_bAdded() {
        return m_bAdded;
    }

    /**
     * @param added
     *            the added to set
     */
    private void setM_bAdded(boolean added) {
        this.m_bAdded = added;
    }

    /**
     * Add a file into an XML document
     * 
     * @param document
     *            XML document used to create the node
     * @return node created for the file
     */
    public Node addNode(Document document) {
        Element elementNode = document.createElement("File"); //$NON-NLS-1$

        addElementAttribute(elementNode, "Name", this.m_sName, false); //$NON-NLS-1$
        addElementAttribute(elementNode, "Category", this.getCategory(), false); //$NON-NLS-1$
        addElementAttribute(elementNode, "Condition", this.m_sCondition, false); //$NON-NLS-1$
        addElementAttribute(elementNode, "Version", this.m_sVersion, true); //$NON-NLS-1$
        addElementAttribute(elementNode, "attr", this.getAttr(), true); //$NON-NLS-1$
        addElementAttribute(elementNode, "select", this.m_sSelect, true); //$NON-NLS-1$
        addElementAttribute(elementNode, "src", this.m_sSrc, true); //$NON-NLS-1$
        addElementAttribute(elementNode, "path", this.m_sPath, true); //$NON-NLS-1$
        addElementAttribute(elementNode, "ComponentName", this.getComponentName(), true); //$NON-NLS-1$

        if (this.isM_bAdded()) {
            addElementAttribute(elementNode, "Added", Boolean.toString(this.isM_bAdded()), true); //$NON-NLS-1$
        }
        Node node = elementNode;
        return node;
    }

    /**
     * Add an attribute to an element
     * 
     * @param elementNode
     *            node when attribute will be added
     * @param attributeName
     *            attribute name
     * @param attributeValue
     *            attribute value
     * @param isOptional
     *            is this attribute optional?
     */
    private void addElementAttribute(Element elementNode, String attributeName, String attributeValue, boolean isOptional) {
        // Mandatory attributes are always written; optional ones only when they differ from their
        // default, which keeps the written node minimal.
        if (!isOptional || !isDefaultAttributeValue(attributeName, attributeValue)) {
            elementNode.setAttribute(attributeName, attributeValue);
        }
    }

    /**
     * Checks if a attribute value is the default one
     * 
     * @param attributeName
     *            attribute name
     * @param attributeValue
     *            attribute value
     * @return true if default attribute value was found, false otherwise
     */
    private boolean isDefaultAttributeValue(String attributeName, String attributeValue) {
        boolean isDefaultValue = false;
        switch (attributeName) {
        case "Name":
        case "Category":
        case "attr":
        case "select":
        case "src":
        case "Version":
        case "path":
        case "ComponentName":
            // For these attributes the empty string is the default and is not written.
            isDefaultValue = attributeValue.isEmpty();
            break;
        case "Condition":
            isDefaultValue = attributeValue.equals(CONDITION_DEFAULT_VALUE);
            break;

        default:
            break;
        }
        return isDefaultValue;
    }

    /**
     * Prefixes "./" to a filename that contains no path separator
     * 
     * @param filename
     *            filename
     * @return the valid filename
     */
    private String verifyPath(String filename) {
        String path = filename;
        // A name containing any separator is kept unchanged.
        if (!filename.contains("/") && !filename.contains("\\")) { //$NON-NLS-1$ //$NON-NLS-2$
            path = "./" + filename; //$NON-NLS-1$
        }
        return path;
    }
}
