/*
 * Holds the editable model of one mode: its parameters, platform settings, config files and
 * defines. The full constructor fills these four lists from a RefMode and an IPConfigFileManage,
 * and registers config file conditions with the shared condition registry from AppController. The
 * update, delete and reorder methods change the lists in place from UI objects, while the getUi
 * methods turn one entry back into a UI object keyed by this mode's display name. The generate
 * methods rebuild reference objects from the current lists, so list order is the order of the
 * output.
 */
package com.st.configurator.model.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiCondition;
import com.st.configurator.exchange.UiConfigFile;
import com.st.configurator.exchange.UiDefine;
import com.st.configurator.exchange.UiParameter;
import com.st.configurator.exchange.UiPlatformSetting;
import com.st.ipmodeconfigmanager.engine.ConfigFile;
import com.st.ipmodeconfigmanager.xml.MxPackages;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Argument;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Defines;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Files;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.IPConfigFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefBspComponent;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfig;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfigFile;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.BspDependency;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.Parameter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MxMode {
  static final Logger LOG = Logger.getLogger(MxMode.class.getName());

  /**
   * Display name derived from realModeName; it is the key used to read and write each UI object's
   * per-mode condition map, so it must stay in step with realModeName, which setMxModeRealName
   * keeps.
   */
  private String modeName;
  /**
   * Raw mode name, used to look up this mode's RefConfig, to skip the mode's own "_conf" file and
   * to name the generated RefMode.
   */
  private String realModeName;

  /**
   * Final lists whose getters hand out the live object, so reordering clears and refills them
   * instead of replacing them.
   */
  private final List<MxParam> mxParamsList = new ArrayList<MxParam>();
  private final List<MxPlatformSetting> mxPlatformSettingsList = new ArrayList<MxPlatformSetting>();
  private List<MxConfigFile> mxConfigFilesList;
  private List<MxDefine> mxDefinesList;

  /**
   * A condition expression equal to this value is mapped to the registered "Always" condition
   * instead of being looked up or added.
   */
  private static final String CONDITION_DEFAULT_VALUE = "all";

  MxMode(RefMode refMode) {
    mxConfigFilesList = new ArrayList<MxConfigFile>();
    mxDefinesList = new ArrayList<MxDefine>();

    realModeName = refMode.getName();
    // The raw name goes through unnormalizePdscString, then every "Cc" and every "Jj" in the
    // result becomes a space; the same derivation is repeated in the other constructors and in
    // setMxModeRealName.
    modeName = MxPackages.unnormalizePdscString(refMode.getName()).replaceAll("Cc", " ").replaceAll("Jj", " ");
  }

  MxMode(RefMode refMode, IPConfigFileManage ipConfigFileManage) {
    mxConfigFilesList = new ArrayList<MxConfigFile>();
    mxDefinesList = new ArrayList<MxDefine>();

    realModeName = refMode.getName();
    modeName = MxPackages.unnormalizePdscString(refMode.getName()).replaceAll("Cc", " ").replaceAll("Jj", " ");
    // Template names on disk, used below to drop BSP files whose template is missing, with an
    // error logged.
    List<String> templatesList = AppController.getProject().getFilesManager().getTemplatesList();

    // PARAMETERS
    for (Parameter parameter : refMode.getParameters()) {
      MxParam mxParam = new MxParam(parameter);
      mxParamsList.add(mxParam);
    }

    List<MxFile> newMxFilesList = new ArrayList<MxFile>();
    // PLATFORM SETTINGS
    for (BspDependency bspDependency : refMode.getBspDepencyList()) {
      // Get the files available in refBspComponentsList according to the BSP Dependency:
      // -> name, bspIpName, bspModeName have to match
      List<MxFile> mxFilesList = getFilesList(bspDependency, ipConfigFileManage.getRefBspComponentList());
      // Reused for each dependency and cleared first, so it holds only the files kept for the
      // current dependency.
      newMxFilesList.clear();
      // Check all templates mentioned are present in the templates folder
      for (MxFile mxFile : mxFilesList) {
        String mxFileName;
        // Take out data in the form of name;version if there is one
        if (mxFile.getName().contains(";")) {
          // The part before the first ';' is the template name, e.g. "drv.c;2" is checked as
          // "drv.c".
          mxFileName = mxFile.getName().split(";")[0];
        } else {
          mxFileName = mxFile.getName();
        }
        if (templatesList.contains(mxFileName)) {
          newMxFilesList.add(mxFile);
        } else {
          LOG.error("Template file " + mxFileName + " missing in template folder!");
        }
      }
      // Dependencies that share a name are merged: each one adds a filter to the existing platform
      // setting instead of creating a second setting.
      Boolean platformSettingAlreadyExist = false;
      for (MxPlatformSetting mxPlatformSetting : mxPlatformSettingsList) {
        if (mxPlatformSetting.getName().equals(bspDependency.getName())) {
          platformSettingAlreadyExist = true;
          mxPlatformSetting.addFilter(bspDependency, newMxFilesList);
        }
      }
      if (!platformSettingAlreadyExist) {
        MxPlatformSetting mxPlatformSetting = new MxPlatformSetting(bspDependency);
        mxPlatformSetting.addFilter(bspDependency, newMxFilesList);
        mxPlatformSettingsList.add(mxPlatformSetting);
      }
    }

    // CONFIGFILES
    List<ConfigFile> configFilesList = ipConfigFileManage.getRefConfig(realModeName).getListOfConfigFile();
    // Each config file of this mode's RefConfig is matched by name against every RefConfigFile,
    // and each match yields one MxConfigFile; a file named realModeName + "_conf" (e.g. "M_conf"
    // for mode "M") is skipped.
    for (ConfigFile configFile : configFilesList) {
      // ignore 'WARNING:' conf.h files
      if (configFile.getName().equals(realModeName + "_conf") == false) {
        // The xml configFile has its own information
        for (RefConfigFile refConfigFile : ipConfigFileManage.getRefConfigFileList()) {
          if (refConfigFile.getName().equals(configFile.getName())) {
            Map<String, String> argumentsList = new HashMap<String, String>();
            for (Argument argument : refConfigFile.getArguments()) {
              argumentsList.put(argument.getName(), argument.getComment());
            }

            // associe la variable globale de condition à la configfile
            MxCondition mxCondition;
            String conditionExpression = refConfigFile.getFile().getCondition();
            // A condition of the form name::expression is split; "X::all" maps to "Always". "X::"
            // splits into one element, because String.split drops trailing empty strings, so
            // expression becomes "".
            if (conditionExpression.contains("::")) {
              String[] condition = conditionExpression.split("::");
              String expression;
              if (condition.length == 1) {
                expression = "";
              } else {
                expression = condition[1];
              }
              String name = condition[0];

              if (expression.equals(CONDITION_DEFAULT_VALUE)) {
                mxCondition = AppController.getMxConditions().getMxCondition("Always");
              } else {
                // The lookup uses the whole unsplit string with flag true, while a new condition
                // is registered with the split name and expression.
                mxCondition = AppController.getMxConditions().findCondition(conditionExpression, true);
                if (mxCondition == null) {
                  // the mxCondition is not yet registered but it will be.
                  mxCondition = AppController.getMxConditions().addCondition(name, expression);
                }
              }
            } else {
              // Without "::" the whole string is the expression, and a new condition gets an empty
              // name.
              if (conditionExpression.equals(CONDITION_DEFAULT_VALUE)) {
                mxCondition = AppController.getMxConditions().getMxCondition("Always");
              } else {
                mxCondition = AppController.getMxConditions().findCondition(conditionExpression, false);
                if (mxCondition == null) {
                  // the mxCondition is not yet registered but it will be.
                  mxCondition = AppController.getMxConditions().addCondition("", conditionExpression);
                }
              }
            }

            MxConfigFile mxConfigFile =
                new MxConfigFile(refConfigFile.getName(), refConfigFile.getDescription(), refConfigFile.getTemplate(),
                    refConfigFile.getDestinationFolder(), refConfigFile.getFile().getName(),
                    refConfigFile.getFile().getCategory(), refConfigFile.getFile().getVersion(), mxCondition,
                    argumentsList);
            mxConfigFilesList.add(mxConfigFile);
          }
        }
      }
    }

    // DEFINES
    for (RefMode.ConfigForMode configForMode : refMode.getConfigForModeList()) {
      // Each config-for-mode entry adds all the defines of its RefConfig, so defines from several
      // configs are appended in entry order.
      RefConfig refConfig = ipConfigFileManage.getRefConfig(configForMode.getName());
      for (Defines defines : refConfig.getDefinesList()) {
        mxDefinesList.add(new MxDefine(defines));
      }
    }
  }

  /**
   * Creates a mode with this name and empty lists.
   */
  MxMode(String realModeName) {
    mxConfigFilesList = new ArrayList<MxConfigFile>();
    mxDefinesList = new ArrayList<MxDefine>();
    this.realModeName = realModeName;
    modeName = MxPackages.unnormalizePdscString(realModeName).replaceAll("Cc", " ").replaceAll("Jj", " ");
  }

  /**
   * Returns files only from the first component whose name, BSP IP name and BSP mode name all
   * equal the dependency's and whose file list is not null. The result is an empty list when no
   * component matches.
   */
  private List<MxFile> getFilesList(BspDependency bspDependency, List<RefBspComponent> refBsbComponentsList) {
    List<MxFile> mxFilesList = new ArrayList<MxFile>();

    for (RefBspComponent refBspComponent : refBsbComponentsList) {
      if (bspDependency.getName().equals(refBspComponent.getName())
          && bspDependency.getBspIpName().equals(refBspComponent.getBspIpName())
          && bspDependency.getBspModeName().equals(refBspComponent.getBspModeName())
          && refBspComponent.getFilesList() != null) {
        for (Files file : refBspComponent.getFilesList()) {
          mxFilesList.add(new MxFile(file));
        }
        break;
      }
    }

    return mxFilesList;
  }

  /**
   * Reads this mode's condition from the parameter's map by modeName; a missing entry gives null
   * and getName throws NullPointerException. "Never" removes the same-named parameter. Any other
   * condition is registered, then replaces the first same-named parameter or adds a new one at the
   * end.
   */
  void updateParameter(UiParameter uiParameter) {

    UiCondition uiCondition = uiParameter.getModeConditionList().get(modeName);
    if (!uiCondition.getName().equals("Never")) {
      MxCondition mxCondition =
          AppController.getMxConditions().addCondition(uiCondition.getName(), uiCondition.getExpression());
      // S'il existe déjà un param avec le même name, j'écrase le param param sans rien toucher à l'uiParameter
      for (MxParam mxParam : mxParamsList) {
        if (mxParam.getName().equals(uiParameter.getName())) {
          mxParam.update(uiParameter, mxCondition);
          // Only the first parameter with this name is updated.
          return;
        }
      }

      // else I ad a new param
      MxParam mxParam = new MxParam(uiParameter, mxCondition);
      mxParamsList.add(mxParam);

      return;
    }
    // else (if condition is 'Never') delete the param.
    for (MxParam mxParam : mxParamsList) {
      if (mxParam.getName().equals(uiParameter.getName())) {
        // Returning right after the remove stops iteration over the changed list, which would
        // otherwise throw ConcurrentModificationException.
        mxParamsList.remove(mxParam);
        return;
      }
    }
  }

  /**
   * The old setting's name finds the entry to change, so a renamed setting updates its former
   * entry in place. With no old setting, or an empty list, the new setting is always appended.
   * With "Never", the entry named like the old setting is removed, and nothing happens when there
   * is no old setting.
   */
  void updatePlatformSetting(UiPlatformSetting uiPlatformSetting, UiPlatformSetting oldUiPlatformSetting) {
    boolean platformFound = false;
    UiCondition uiCondition = uiPlatformSetting.getModeConditionList().get(modeName);
    if (!uiCondition.getName().equals("Never")) {
      MxCondition mxCondition =
          AppController.getMxConditions().addCondition(uiCondition.getName(), uiCondition.getExpression());
      MxPlatformSetting mxPlatformSetting;

      if (oldUiPlatformSetting != null && !mxPlatformSettingsList.isEmpty()) {
        for (MxPlatformSetting oldMxPlatformSetting : mxPlatformSettingsList) {
          if (oldMxPlatformSetting.getName().equals(oldUiPlatformSetting.getName())) {
            oldMxPlatformSetting.update(uiPlatformSetting, mxCondition);
            platformFound = true;
            break;
          }
        }
        if (!platformFound) {
          mxPlatformSettingsList.add(new MxPlatformSetting(uiPlatformSetting, mxCondition));
        }
      } else {
        mxPlatformSetting = new MxPlatformSetting(uiPlatformSetting, mxCondition);
        mxPlatformSettingsList.add(mxPlatformSetting);
      }
    } else {
      if (oldUiPlatformSetting != null) {
        for (MxPlatformSetting mxPlatformSetting : mxPlatformSettingsList) {
          if (mxPlatformSetting.getName().equals(oldUiPlatformSetting.getName())) {
            // The break after the remove keeps the loop from touching the changed list.
            mxPlatformSettingsList.remove(mxPlatformSetting);
            break;
          }
        }
      }
    }
  }

  /**
   * The condition is looked up by name only and is not registered here. An existing entry with the
   * same name is replaced at its index, keeping list order; otherwise the new file is appended.
   */
  void updateMxConfigFile(UiConfigFile uiConfigFile) {
    boolean found = false;
    MxConfigFile newMxConfigFile = new MxConfigFile(uiConfigFile.getName(), uiConfigFile.getDescription(),
        uiConfigFile.getTemplate(), uiConfigFile.getDestinationFolder(), uiConfigFile.getFileName(),
        uiConfigFile.getCategory(), uiConfigFile.getVersion(),
        AppController.getMxConditions().getMxCondition(uiConfigFile.getUiCondition().getName()),
        uiConfigFile.getArgumentList());

    for (MxConfigFile mxConfigFile : mxConfigFilesList) {
      if (mxConfigFile.getName().equals(uiConfigFile.getName())) {
        int index = mxConfigFilesList.indexOf(mxConfigFile);
        mxConfigFilesList.set(index, newMxConfigFile);
        found = true;
        break;
      }
    }
    if (!found) {
      mxConfigFilesList.add(newMxConfigFile);
    }
  }

  /**
   * Same replace-or-append rule as for config files, keyed on the define name.
   */
  void updateMxDefine(UiDefine uiDefine) {
    boolean found = false;
    MxDefine newMxDefine = new MxDefine(uiDefine);

    for (MxDefine mxDefine : mxDefinesList) {
      if (mxDefine.getName().equals(uiDefine.getName())) {
        int index = mxDefinesList.indexOf(mxDefine);
        mxDefinesList.set(index, newMxDefine);
        found = true;
        break;
      }
    }
    if (!found) {
      mxDefinesList.add(newMxDefine);
    }
  }

  void deleteConfigFile(String configFileName) {
    // Removes every entry with this name, not just the first; an unknown name leaves the list
    // unchanged.
    mxConfigFilesList.removeIf(x -> x.getName().equals(configFileName));

  }

  void deleteDefine(String defineName) {
    mxDefinesList.removeIf(x -> x.getName().equals(defineName));
  }

  void deleteParameter(String parameterName) {
    mxParamsList.removeIf(x -> x.getName().equals(parameterName));
  }

  void deletePlatformSetting(String plateformSettingName) {
    mxPlatformSettingsList.removeIf(x -> x.getName().equals(plateformSettingName));
  }

  void deleteParametersWithTab(String tabName) {
    // Removes every parameter whose tab has this name, whatever its group.
    mxParamsList.removeIf(x -> x.getMxTab().getTabName().equals(tabName));
  }

  void deleteParametersWithTabGroup(String tabName, String groupName) {
    mxParamsList
        .removeIf(x -> x.getMxGroup().getGroupName().equals(groupName) && x.getMxTab().getTabName().equals(tabName));
  }

  void deletePlatformSettingsWithGroup(String groupName) {
    // Matches on group name only.
    mxPlatformSettingsList.removeIf(x -> x.getMxGroup().getGroupName().equals(groupName));
  }

  /**
   * Get corresponding to given name MxConfigFile
   * 
   * @param configFileName the name of mxConfigFile we are loooking for
   * @return the uiConfigFile corresponding to mxConfigFile with given name
   * 
   */
  UiConfigFile getUiConfigFile(String configFileName) {
    for (MxConfigFile mxConfigFile : mxConfigFilesList) {
      if (mxConfigFile.getName().equals(configFileName)) {
        // The UI copy is stamped with this mode's display name before it is handed back; null is
        // returned when no file has this name.
        UiConfigFile uiConfigFile = mxConfigFile.getUiConfigFile();
        uiConfigFile.setModeName(modeName);
        return uiConfigFile;
      }
    }
    return null;
  }

  UiDefine getUiDefine(String defineName) {
    for (MxDefine mxDefine : mxDefinesList) {
      if (mxDefine.getName().equals(defineName)) {
        UiDefine uiDefine = mxDefine.getUiDefine();
        // Same lookup rule as getUiConfigFile, applied to defines.
        uiDefine.setModeName(modeName);
        return uiDefine;
      }
    }
    return null;
  }

  UiParameter getUiParameter(String parameterName) {
    for (MxParam mxParam : mxParamsList) {
      if (mxParam.getName().equals(parameterName)) {
        UiParameter uiParameter = mxParam.getUiParameter();
        // The condition stored under the placeholder key "MODENAME" is moved to this mode's key;
        // if no such key exists, a null value ends up under modeName.
        UiCondition uiCondition = uiParameter.getModeConditionList().remove("MODENAME");
        uiParameter.getModeConditionList().put(modeName, uiCondition);
        return uiParameter;
      }
    }
    return null;
  }

  UiPlatformSetting getUiPlatformSetting(String plateformSettingName) {
    for (MxPlatformSetting mxPlatformSetting : mxPlatformSettingsList) {
      if (mxPlatformSetting.getName().equals(plateformSettingName)) {
        UiPlatformSetting uiPlatformSetting = mxPlatformSetting.getUiPlatformSetting();

        // change the key 'MODENAME' by the mode's name
        // we have to do that because UiPlatform condition proposes a list of all modes
        // and its key are 'MODENAME'. And a conditionCellEditor need a UiCondition loaded with data.
        UiCondition uiCondition = uiPlatformSetting.getModeConditionList().remove("MODENAME");
        uiPlatformSetting.getModeConditionList().put(modeName, uiCondition);

        return uiPlatformSetting;
      }
    }
    return null;
  }

  public List<MxParam> getParamsList() {
    return mxParamsList;
  }

  public List<MxPlatformSetting> getMxPlatformSettingsList() {
    return mxPlatformSettingsList;
  }

  public List<MxConfigFile> getMxConfigFilesList() {
    return mxConfigFilesList;
  }

  public List<MxDefine> getMxDefinesList() {
    return mxDefinesList;
  }

  public String getMxModeName() {
    return modeName;
  }

  public String getMxModeRealName() {
    return realModeName;
  }

  public void setMxModeRealName(String realName) {
    this.realModeName = realName;
    this.modeName = MxPackages.unnormalizePdscString(realName).replaceAll("Cc", " ").replaceAll("Jj", " ");
  }

  /**
   * Builds the new order by name and reports unknown names and any size mismatch. The list is
   * replaced only if there are no errors. E.g. parameters [a,b,c] with names [c,a] give no unknown
   * name, but size 2 differs from 3, so an error is returned and the order stays unchanged.
   */
  public List<String> reorderParametersList(List<String> parameterNamesList) {
    List<String> errors = new ArrayList<String>();
    List<MxParam> reorderedMxParamsList = new ArrayList<MxParam>();

    for (String parameterName : parameterNamesList) {
      boolean mxParamFound = false;
      for (MxParam mxParam : mxParamsList) {
        if (mxParam.getName().equals(parameterName)) {
          reorderedMxParamsList.add(mxParam);
          mxParamFound = true;
          break;
        }
      }
      if (!mxParamFound) {
        errors.add("- reordering: parameter not found: " + parameterName);
        LOG.debug("- reordering: parameter not found: " + parameterName);
      }
    }

    if (reorderedMxParamsList.size() != mxParamsList.size()) {
      errors.add("- reordering: different lists.");
      LOG.debug("- reordering: different lists.");
    }

    if (errors.isEmpty()) {
      // Clearing and refilling keeps the same list object that getParamsList has handed out.
      mxParamsList.clear();
      mxParamsList.addAll(reorderedMxParamsList);
    }

    return errors;
  }

  /**
   * Reorders the platform settings following the given names.
   *
   * @return the errors found; the list is left unchanged if there are any
   */
  public List<String> reorderPlatformSettingsList(List<String> platformSettingNamesList) {
    List<String> errors = new ArrayList<String>();
    List<MxPlatformSetting> reorderedMxPlatformSettingsList = new ArrayList<MxPlatformSetting>();

    for (String platformSettingName : platformSettingNamesList) {
      boolean mxPlatformFound = false;
      for (MxPlatformSetting mxPlatformSetting : mxPlatformSettingsList) {
        if (mxPlatformSetting.getName().equals(platformSettingName)) {
          reorderedMxPlatformSettingsList.add(mxPlatformSetting);
          mxPlatformFound = true;
          break;
        }
      }
      if (!mxPlatformFound) {
        errors.add("- reordering: platform setting not found: " + platformSettingName);
        LOG.debug("- reordering: platform setting not found: " + platformSettingName);
      }
    }

    // Names such as [x] for settings [x,y] fail here with "different lists." and leave the order
    // unchanged.
    if (reorderedMxPlatformSettingsList.size() != mxPlatformSettingsList.size()) {
      errors.add("- reordering: different lists.");
      LOG.debug("- reordering: different lists.");
    }

    if (errors.isEmpty()) {
      mxPlatformSettingsList.clear();
      mxPlatformSettingsList.addAll(reorderedMxPlatformSettingsList);
    }

    return errors;
  }

  /**
   * Emits one BspDependency per filter of each platform setting, the reverse of the constructor's
   * merging of same-named dependencies. A single config-for-mode entry named after this mode is
   * added.
   */
  RefMode generateRefMode() {
    RefMode refMode = new RefMode(realModeName);

    for (MxParam mxParam : mxParamsList) {
      refMode.addParameter(mxParam.generateParameter());
    }
    for (MxPlatformSetting mxPlatformSetting : mxPlatformSettingsList) {
      for (MxFilter mxFilter : mxPlatformSetting.getMxFilterList()) {
        refMode.addBspDependency(mxPlatformSetting.generateBspDependency(mxFilter.getFilterId()));
      }
    }

    refMode.addConfigForMode(realModeName);

    return refMode;
  }

  /**
   * generate refBspComponent List
   * 
   * @return the refBspComponentList generated from current mx.
   */
  List<RefBspComponent> generateRefBspComponentList() {
    // One component per filter of each platform setting, in list order, matching the dependencies
    // emitted by generateRefMode.
    List<RefBspComponent> refBspComponentList = new ArrayList<RefBspComponent>();

    for (MxPlatformSetting mxPlatformSetting : mxPlatformSettingsList) {
      for (MxFilter mxFilter : mxPlatformSetting.getMxFilterList()) {
        refBspComponentList.add(mxPlatformSetting.generateRefBspComponent(mxFilter.getFilterId()));
      }
    }
    return refBspComponentList;
  }

  /**
   * @return the refConfigFilesList genrated from currentMX.
   */
  List<RefConfigFile> generateRefConfigFilesList() {
    // One RefConfigFile per config file, in list order.
    List<RefConfigFile> refConfigFilesList = new ArrayList<RefConfigFile>();

    for (MxConfigFile mxConfigFile : mxConfigFilesList) {
      refConfigFilesList.add(mxConfigFile.generateRefConfigFile());
    }
    return refConfigFilesList;
  }

  /**
   * @param sourceMxGroup
   * @param destinationMxTab
   * @param destinationMxGroup this method change tabGroup of parameters in sourceMxGroup into destinationMxTab and
   *        destinationMxGroup
   */
  void changeParameterTabGroup(MxGroup sourceMxGroup, MxTab destinationMxTab, MxGroup destinationMxGroup) {
    for (MxParam mxParam : mxParamsList) {
      // Compares group objects by identity, so only parameters pointing to this exact MxGroup
      // instance move; a different group object with the same name is left alone.
      if (mxParam.getMxGroup() == sourceMxGroup) {
        mxParam.setMxTab(destinationMxTab);
        mxParam.setMxGroup(destinationMxGroup);
      }
    }
  }
}
