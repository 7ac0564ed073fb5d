package com.st.components.pdscmanager.xml;

/**
 * constants shared by the pdsc xml classes
 */
public interface PdscXmlConstants {

	/** namespace of the schema instance attributes written in the package header */
	String XSI_NAMESPACE = "http://www.w3.org/2001/XMLSchema-instance";

	/** schema file named in the package header */
	String PACK_XSD_NAME = "PACK.xsd";
}
