/*
 * Implements XmlManager by delegating to three models given at construction: the pdsc model, the
 * mode-file model and the config-file model. setPath reads a file into one of them. The add
 * methods build mode and config entries in memory, creating a missing RefMode or RefConfig on
 * demand, and save writes both CubeMX files back. Pdsc descriptions are found by matching the mode
 * name generated for each pdsc component.
 */
package com.st.ipmodeconfigmanager.xmlManager;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.ipmodeconfigmanager.xml.MxPackages;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.IPConfigFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefBspComponent;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfig;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfigFile;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.BspDependency;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.IPModeFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.Parameter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefMode;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefParameter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * XmlManager over an IPModeFileManage, an IPConfigFileManage and a PdscPackages.
 */
public class ImpXmlManager implements XmlManager {

	private final IPModeFileManage ipModeFileManage;
	private final IPConfigFileManage ipConfigFileManage;
	private final PdscPackages pdscPackages;

	public ImpXmlManager(IPModeFileManage ipModeFileManage, IPConfigFileManage ipConfigFileManage, PdscPackages pdscPackages) {
		this.ipModeFileManage = ipModeFileManage;
		this.ipConfigFileManage = ipConfigFileManage;
		this.pdscPackages = pdscPackages;
	}

	@Override
	public boolean setPath(String path, String kind) {
		// An unknown kind returns false without reading anything.
		switch (kind) {
		case "pdsc":
			return pdscPackages.readFile(path, 0);
		case "mode":
			ipModeFileManage.setFilePathName(path);
			return ipModeFileManage.readFile();
		case "config":
			// not openFile: it would drop the code templates already set
			ipConfigFileManage.setFilePathName(path);
			return ipConfigFileManage.readFile();
		default:
			return false;
		}
	}

	@Override
	public IPConfigFileManage getIpconfigmanager() {
		return ipConfigFileManage;
	}

	@Override
	public PdscPackages getPdscPackages() {
		return pdscPackages;
	}

	@Override
	public void addTemplate(String refConfigName, RefConfigFile refConfigFile) {
		List<RefConfigFile> refConfigFileList = ipConfigFileManage.getRefConfigFileList();
		// The list is edited in place, and any entry of the same name is removed before adding. A
		// second template with an existing name therefore replaces the first instead of
		// duplicating it.
		refConfigFileList.removeIf(x -> x.getName().equals(refConfigFile.getName()));
		refConfigFileList.add(refConfigFile);

		// When no RefConfig has this name, one is created and registered before the file name is
		// attached to it.
		RefConfig refConfig = ipConfigFileManage.getRefConfig(refConfigName);
		if (refConfig == null) {
			refConfig = new RefConfig(refConfigName);
			ipConfigFileManage.addRefConfig(refConfig);
		}
		// The RefConfig refers to the file by name only, so a replaced entry keeps being referred
		// to through its name.
		refConfig.addConfigFile(refConfigFile.getName());
	}

	/**
	 * Adds the RefParameter unless one of that name is already there (a parameter is added once per mode).
	 */
	@Override
	public void addRefParameter(RefParameter refParameter) {
		// For example, if two modes each add a RefParameter named X, only the first object is kept
		// and the second is dropped without notice.
		for (RefParameter existing : ipModeFileManage.getRefParameterList()) {
			if (existing.getName().equals(refParameter.getName())) {
				return;
			}
		}
		ipModeFileManage.getRefParameterList().add(refParameter);
	}

	@Override
	public void addParameter(String refModeName, Parameter parameter) {
		// getRefMode creates the mode when it is absent, so a new mode name is never rejected
		// here.
		getRefMode(refModeName).addParameter(parameter);
	}

	@Override
	public void addBspDependency(String refModeName, BspDependency bspDependency) {
		getRefMode(refModeName).addBspDependency(bspDependency);
	}

	/**
	 * @return the RefMode of that name, created (with its ConfigForMode) if the mode file has none
	 */
	private RefMode getRefMode(String refModeName) {
		for (RefMode refMode : ipModeFileManage.getRefModeList()) {
			if (refMode.getName().equals(refModeName)) {
				return refMode;
			}
		}
		// A new RefMode is given a ConfigForMode named after itself before it is appended to the
		// mode file's list.
		RefMode refMode = new RefMode(refModeName);
		refMode.addConfigForMode(refModeName);
		ipModeFileManage.getRefModeList().add(refMode);
		return refMode;
	}

	@Override
	public void setRefBspComponentList(List<RefBspComponent> refBspComponentList) {
		ipConfigFileManage.setRefBspComponentList(refBspComponentList);
	}

	@Override
	public void save() throws IOException {
		// The mode file is saved first; if that fails the config file is not attempted, and either
		// failure becomes the same IOException.
		if (!ipModeFileManage.saveFile() || !ipConfigFileManage.saveFile()) {
			throw new IOException("Cannot save the CubeMX mode and config files");
		}
	}

	@Override
	public List<RefMode> getListOfRefMode() {
		return ipModeFileManage.getRefModeList();
	}

	@Override
	public String getPdscDescription(String refModeName) {
		// Components are scanned in the order of getComponentList(true), and the first whose
		// generated mode name matches gives the description.
		for (Component component : pdscPackages.getComponentList(true)) {
			if (MxPackages.generateRefModeName(component).equals(refModeName)) {
				return component.getDescription();
			}
		}
		return null;
	}

	@Override
	public List<RefConfigFile> getListOfRefConfigFile() {
		// Builds a new list holding only the entries flagged as added, so removing from the result
		// does not change the config model.
		List<RefConfigFile> addedList = new ArrayList<>();
		for (RefConfigFile refConfigFile : ipConfigFileManage.getRefConfigFileList()) {
			if (refConfigFile.isAdded()) {
				addedList.add(refConfigFile);
			}
		}
		return addedList;
	}

	@Override
	public List<RefParameter> getListOfRefParameter() {
		return ipModeFileManage.getRefParameterList();
	}
}
