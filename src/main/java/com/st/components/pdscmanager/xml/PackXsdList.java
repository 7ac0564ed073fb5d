package com.st.components.pdscmanager.xml;

/**
 * the PACK.xsd schemas shipped with the program
 */
public enum PackXsdList {

	/**
	 * the project's own schema of the CMSIS-Pack description format, as the program reads and writes it
	 */
	LATEST("1.7.2", "/xsd/PACK.xsd");

	private final String m_sSchemaVersion;

	private final String m_sResourcePath;

	PackXsdList(String sSchemaVersion, String sResourcePath) {
		m_sSchemaVersion = sSchemaVersion;
		m_sResourcePath = sResourcePath;
	}

	/**
	 * @return the version written in the schemaVersion attribute of the package
	 */
	public String getSchemaVersion() {
		return m_sSchemaVersion;
	}

	/**
	 * @return the class path of the xsd file
	 */
	public String getResourcePath() {
		return m_sResourcePath;
	}
}
