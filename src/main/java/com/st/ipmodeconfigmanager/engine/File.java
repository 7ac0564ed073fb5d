package com.st.ipmodeconfigmanager.engine;

/**
 * A file generated from a RefConfigFile: the RefConfigFile name, the generated file name and its category.
 */
public class File {

	private final String refConfigFileName;
	private final String fileName;
	private final String category;

	public File(String refConfigFileName, String fileName, String category) {
		this.refConfigFileName = refConfigFileName;
		this.fileName = fileName;
		this.category = category;
	}
}
