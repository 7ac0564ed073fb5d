package com.st.ipmodeconfigmanager.engine;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.ipmodeconfigmanager.xml.MxPackages;
import com.st.ipmodeconfigmanager.xmlManager.XmlManager;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.Parameter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefMode;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefParameter;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Opens the CubeMX files of a pack and generates them from its pdsc, through an XmlManager.
 */
public class Engine {

	static final Logger LOG = Logger.getLogger(Engine.class.getName());

	private final XmlManager xmlManager;
	private List<RefMode> refModesList;
	private List<File> filelist;
	private List<RefParameter> refParametersList;

	public Engine(XmlManager xmlManager) {
		this.xmlManager = xmlManager;
	}

	/**
	 * Reads the pdsc of the directory and the mode and config files of its CubeMX folder, then builds
	 * the RefMode list, each Parameter joined to the RefParameters of its name.
	 * 
	 * @param dir the directory holding the pdsc and the CubeMX folder
	 * @return false if a file is missing or cannot be read
	 */
	public boolean openProject(String dir) {
		String pdscPath = findFile(dir, ".pdsc");
		String modePath = findFile(dir + java.io.File.separator + "CubeMX", EngineConstants.Mode);
		String configPath = findFile(dir + java.io.File.separator + "CubeMX", EngineConstants.Config);
		if (pdscPath == null || modePath == null || configPath == null) {
			LOG.error("pdsc, mode or config file missing in " + dir);
			return false;
		}
		if (!xmlManager.setPath(pdscPath, "pdsc") || !xmlManager.setPath(modePath, "mode")
				|| !xmlManager.setPath(configPath, "config")) {
			return false;
		}

		Factory factory = new Factory(this);
		factory.createRefModes();
		factory.createFile();

		for (RefMode refMode : refModesList) {
			for (Parameter parameter : refMode.getParameters()) {
				for (RefParameter refParameter : refParametersList) {
					if (refParameter.getName().equals(parameter.getName())) {
						parameter.addRefParameter(refParameter);
					}
				}
			}
		}
		return true;
	}

	private static String findFile(String dir, String suffix) {
		java.io.File[] files = new java.io.File(dir).listFiles((d, name) -> name.endsWith(suffix));
		if (files == null || files.length == 0) {
			return null;
		}
		return files[0].getPath();
	}

	/**
	 * Writes fresh mode and config files for the components of the pdsc (read before through
	 * setPath(..., "pdsc")) into dir/CubeMX, and reads them back into the XmlManager.
	 * 
	 * @return false if a file cannot be written or read back
	 */
	public boolean generateModeConfigFiles(String dir) {
		PdscPackages pdscPackages = xmlManager.getPdscPackages();
		String vendor = pdscPackages.getPackVendor();
		String packName = pdscPackages.getPackName();
		String version = pdscPackages.getReleaseList().isEmpty() ? "" : pdscPackages.getReleaseList().get(0).getVersion();

		MxPackages mxPackages = new MxPackages(vendor, packName, version,
				new ConditionMgr(pdscPackages.getConditionList()),
				new TaxonomyMgr(pdscPackages.getTaxonomyDescriptionList()), "");
		String baseName = dir + java.io.File.separator + "CubeMX" + java.io.File.separator + vendor + "." + packName + "." + version;
		mxPackages.setIpModesFileName(baseName + EngineConstants.Mode);
		mxPackages.setIpConfigsFileName(baseName + EngineConstants.Config);
		mxPackages.getIPConfigFileManage().setCodeTemplateList(xmlManager.getIpconfigmanager().getCodeTemplateList());
		for (Component component : pdscPackages.getComponentList(true)) {
			mxPackages.addComponent(component);
		}
		mxPackages.generateReferenceCondition();

		return mxPackages.generateIpModes() && mxPackages.generateIpConfigs()
				&& xmlManager.setPath(baseName + EngineConstants.Mode, "mode")
				&& xmlManager.setPath(baseName + EngineConstants.Config, "config");
	}

	public List<RefMode> getRefModesList() {
		return refModesList;
	}

	public void setRefModesList(List<RefMode> refModesList) {
		this.refModesList = refModesList;
	}

	public XmlManager getXmlManager() {
		return xmlManager;
	}

	public void setFilelist(List<File> filelist) {
		this.filelist = filelist;
	}

	public void setRefParametersList(List<RefParameter> refParametersList) {
		this.refParametersList = refParametersList;
	}
}
