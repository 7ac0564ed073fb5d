package com.st.ipmodeconfigmanager.xmlManager;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.IPConfigFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefBspComponent;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfigFile;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.BspDependency;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.Parameter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefMode;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefParameter;

import java.io.IOException;
import java.util.List;

/**
 * Access to the pdsc, mode and config files of a CubeMX pack.
 */
public interface XmlManager {

	/**
	 * Binds and reads the file of a kind: "pdsc", "mode" or "config".
	 * 
	 * @return false if the file cannot be read
	 */
	boolean setPath(String path, String kind);

	IPConfigFileManage getIpconfigmanager();

	PdscPackages getPdscPackages();

	/**
	 * Adds (or replaces) a RefConfigFile and makes the RefConfig refer to it.
	 */
	void addTemplate(String refConfigName, RefConfigFile refConfigFile);

	void addRefParameter(RefParameter refParameter);

	void addParameter(String refModeName, Parameter parameter);

	void addBspDependency(String refModeName, BspDependency bspDependency);

	void setRefBspComponentList(List<RefBspComponent> refBspComponentList);

	/**
	 * Writes the model into the mode and config files.
	 */
	void save() throws IOException;

	List<RefMode> getListOfRefMode();

	/**
	 * @return the pdsc description of the component the mode stands for, null if none
	 */
	String getPdscDescription(String refModeName);

	/**
	 * @return the RefConfigFiles added by the user (Added="true")
	 */
	List<RefConfigFile> getListOfRefConfigFile();

	List<RefParameter> getListOfRefParameter();
}
