package com.st.ipmodeconfigmanager.xml;

/**
 * Checks a config file against the config schema (classpath /schemas/IP_Configs.xsd).
 */
public class ConfigSchemaChecker extends ModeSchemaChecker {

	public ConfigSchemaChecker() {
		super("/schemas/IP_Configs.xsd");
	}
}
