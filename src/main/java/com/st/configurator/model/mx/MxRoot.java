/*
 * Keeps the project's list of modes and acts as the single entry point through which parameters,
 * platform settings, config files and defines are checked, stored and read back across those
 * modes. Edits flow in as Ui* objects: each update method validates first and only then fans the
 * change out to every MxMode, or to the one mode it targets. Reads go the other way, merging the
 * per-mode copies of an item with the same name into one Ui* object whose mode-condition map
 * covers every mode. The generate methods turn the modes into Ref* lists, and the add, remove,
 * update and reorder methods keep the mode list aligned with the components and bundles read from
 * AppController's pdsc root. Several modes are found by getMxModeName and others by
 * getMxModeRealName, so the two lookups must not be swapped.
 */
package com.st.configurator.model.mx;

import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiCondition;
import com.st.configurator.exchange.UiConfigFile;
import com.st.configurator.exchange.UiDefine;
import com.st.configurator.exchange.UiFilter;
import com.st.configurator.exchange.UiParameter;
import com.st.configurator.exchange.UiPlatformSetting;
import com.st.configurator.exchange.UiPossibleValue;
import com.st.ipmodeconfigmanager.xml.MxPackages;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.IPConfigFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefBspComponent;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfigFile;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MxRoot {
    /**
     * Shared logger; only updateParameter and the reordering failures write to it, at debug level.
     */
    static final Logger LOG = Logger.getLogger(MxRoot.class.getName());

    /**
     * Validation messages returned to callers as plain strings, each starting with "- "; the check
     * methods add them to a list and callers compare or display them as text, so changing a
     * message changes what the UI shows.
     */
    private static final String DEFAULT_VALUE_OUT_OF_POSSIBLE_ERR = "- Default value out of possible values list.";
    private static final String DEFAULT_VALUE_OUT_OF_MIN_MAX_ERR  = "- Default value out of min/max bounds.";
    private static final String EMPTY_NAME_ERR                    = "- Empty name field.";
    private static final String EMPTY_MODE_NAME_ERR               = "- Empty mode name field.";
    private static final String UNKNOWN_MODE_ERR                  = "- Unknown mode.";
    private static final String EMPTY_DISPLAYED_NAME_ERR          = "- Empty displayed name field.";
    private static final String EMPTY_TYPE_ERR                    = "- Empty type field.";
    private static final String EMPTY_DEFAULT_VALUE_ERR           = "- Empty default value field.";
    private static final String EMPTY_MIN_MAX_ERR                 = "- Empty min or max field.";
    private static final String MIN_GREATER_THAN_MAX_ERR          = "- Min value greater than Max value.";
    private static final String EMPTY_TAB_ERR                     = "- Empty tab field.";
    private static final String EMPTY_GROUP_ERR                   = "- Empty group field.";
    private static final String EMPTY_POSSIBLE_VALUES_ERR         = "- Empty possible values list.";
    private static final String EMPTY_API_ERR                     = "- Empty api field.";
    private static final String EMPTY_FILTER_ERR                  = "- Empty filters list.";
    private static final String EMPTY_COMMENT_ERR                 = "- Empty help field in one or several filters.";
    private static final String EMPTY_FILES_LIST_ERR              = "- Template(s) missing in one or several filters.";
    private static final String NO_MODE_ASSIGNMENT_ERR            = "- No mode assignment.";
    private static final String EXISTING_NAME_ERR                 = "- Already existing name.";
    private static final String INTEGER_DEFAULT_NOT_VALID_ERR     = "- Default value is not a valid integer number.";
    private static final String INTEGER_MAX_NOT_VALID_ERR         = "- Max value is not a valid integer number.";
    private static final String INTEGER_MIN_NOT_VALID_ERR         = "- Min value is not a valid integer number.";
    private static final String HEXA_DEFAULT_NOT_VALID_ERR        = "- Default value is not a valid hexadecimal number.";
    private static final String HEXA_MAX_NOT_VALID_ERR            = "- Max value is not a valid hexadecimal number.";
    private static final String HEXA_MIN_NOT_VALID_ERR            = "- Min value is not a valid hexadecimal number.";

    /**
     * One entry per mode, in the order the reorder step establishes; getAllUiParameters and
     * getAllUiPlatformSettings list names in first-seen order across this list, so its order also
     * drives the order of those results.
     */
    private final List<MxMode> mxModesList = new ArrayList<>();



    /**
     * Replaces the whole mode list with one MxMode per RefMode, in the given order; any mode added
     * earlier is dropped by the clear.
     */
    public void populate(
            List<RefMode> refModesList,
            IPConfigFileManage ipConfigFileManage)
    {
        mxModesList.clear();
        for (RefMode refMode : refModesList) {
            MxMode mxMode = new MxMode(refMode, ipConfigFileManage);
            mxModesList.add(mxMode);
        }
    }



    /**
     * Validates first and writes nothing if any message is found, so a rejected edit leaves all
     * modes as they were. On success the same UiParameter is handed to every mode, not only the
     * ones it is assigned to. newParam only switches on the duplicate-name check in
     * checkParameter; edits of an existing name skip it.
     */
    public List<String> updateParameter(
            UiParameter uiParameter,
            boolean newParam)
    {
        ArrayList<String> errors = checkParameter(uiParameter, newParam);
        if (errors.isEmpty()) {
            for (MxMode mxMode : mxModesList) {
                mxMode.updateParameter(uiParameter);
            }
        }

        LOG.debug("[updateParameter] Return errors: " + errors);
        return errors;
    }



    /**
     * A null oldUiPlatformSetting is what checkPlatformSetting reads as a new entry, which turns
     * on its duplicate-name check; on success both objects go to every mode.
     */
    public List<String> updatePlatformSetting(
            UiPlatformSetting uiPlatformSetting,
            UiPlatformSetting oldUiPlatformSetting)
    {
        ArrayList<String> errors = checkPlatformSetting(uiPlatformSetting, oldUiPlatformSetting);
        if (errors.isEmpty()) {
            for (MxMode mxMode : mxModesList) {
                mxMode.updatePlatformSetting(uiPlatformSetting, oldUiPlatformSetting);
            }
        }

        return errors;
    }


    /**
     * Config file names are checked for uniqueness across all modes, not only the target mode,
     * when newConfigFile is true.
     */
    public List<String> updateMxConfigFile(
            UiConfigFile uiConfigFile,
            boolean newConfigFile)
    {
        ArrayList<String> errors = checkConfigFile(uiConfigFile, newConfigFile);

        if (errors.isEmpty()) {
            // Each config file lives in exactly one mode: the mode whose name matches gets the
            // create or update, and every other mode drops any file with that name, so moving a
            // file to another mode leaves no copy in the old one.
            for (MxMode mxMode : mxModesList) {
                /* If the mode is the correct one */
                if (uiConfigFile.getModeName().equals(mxMode.getMxModeName())) {
                    /* Create or update uiConfigFile in this mode */
                    mxMode.updateMxConfigFile(uiConfigFile);
                }
                else {
                    /* Remove uiConfigFile from this mode (in case of mode's modification) */
                    mxMode.deleteConfigFile(uiConfigFile.getName());
                }
            }
        }

        return errors;
    }



    /**
     * Unlike the other updates this touches one mode only. getMxMode cannot return null here,
     * because checkDefine reports UNKNOWN_MODE_ERR for an unknown mode and the update only runs
     * when no message was found.
     */
    public List<String> updateMxDefine(
            UiDefine uiDefine,
            boolean newDefine)
    {
        ArrayList<String> errors = checkDefine(uiDefine, newDefine);

        if (errors.isEmpty()) {
            getMxMode(uiDefine.getModeName()).updateMxDefine(uiDefine);
        }

        return errors;
    }



    /**
     * Removes the file only from the mode named in uiConfigFile, matched by getMxModeName.
     */
    public void deleteMxConfigFile(UiConfigFile uiConfigFile) {
        for (MxMode mxMode : mxModesList) {
            if (uiConfigFile.getModeName().equals(mxMode.getMxModeName())) {
                mxMode.deleteConfigFile(uiConfigFile.getName());
            }
        }
    }



    /**
     * Fans the deletion out to every mode, so a parameter disappears from all modes at once.
     */
    public void deleteParameter(String parameterName) {
        for (MxMode mxMode : mxModesList) {
            mxMode.deleteParameter(parameterName);
        }
    }



    public void deletePlatformSetting(String plateformSettingName) {
        for (MxMode mxMode : mxModesList) {
            mxMode.deletePlatformSetting(plateformSettingName);
        }
    }



    /**
     * Package-private helpers called with tab or group names; each one forwards to every mode.
     */
    void deleteParametersWithTab(String tabName) {
        for (MxMode mxMode : mxModesList) {
            mxMode.deleteParametersWithTab(tabName);
        }
    }



    void deleteParametersWithTabGroup(String tabName, String groupName) {
        for (MxMode mxMode : mxModesList) {
            mxMode.deleteParametersWithTabGroup(tabName, groupName);
        }
    }



    void deletePlatformSettingsWithGroup(String groupName) {
        for (MxMode mxMode : mxModesList) {
            mxMode.deletePlatformSettingsWithGroup(groupName);
        }
    }



    /**
     * Searches all modes by getMxModeName; if two modes shared a name, the last match would win,
     * and the result stays null when no mode matches.
     */
    public UiConfigFile getUiConfigFile(String configFileName, String modeName) {
        UiConfigFile uiConfigFile = null;

        for (MxMode mxMode : mxModesList) {
            if (mxMode.getMxModeName().equals(modeName)) {
                uiConfigFile = mxMode.getUiConfigFile(configFileName);
            }
        }

        return uiConfigFile;
    }



    /**
     * Builds one view of a parameter from all modes: starting from an empty-named UiParameter,
     * each mode's copy that exists is merged in turn, in list order.
     */
    public UiParameter getUiParameter(String parameterName) {
        UiParameter uiParameterMerged = new UiParameter("");
        /* Merge all params with the same name */
        for (MxMode mxMode : mxModesList) {
            UiParameter uiParameter = mxMode.getUiParameter(parameterName);
            if (uiParameter != null) {
                uiParameterMerged.merge(uiParameter);
            }
        }
        /* Check if all modes are referenced */
        UiCondition uiCondition = AppController.getMxConditions().getUiCondition("Never");
        Map<String, UiCondition> modeConditionList = uiParameterMerged.getModeConditionList();
        for (MxMode mxMode : mxModesList) {
            if (!modeConditionList.containsKey(mxMode.getMxModeName())) {
                uiParameterMerged.addModeCondition(mxMode.getMxModeName(), uiCondition);
            }
        }

        return uiParameterMerged;
    }



    /**
     * Same merge-and-fill scheme as getUiParameter, applied to platform settings; modes without
     * the setting end up with the "Never" condition.
     */
    public UiPlatformSetting getUiPlatformSetting(String plateformSettingName) {
        UiPlatformSetting uiPlatformSettingMerged = new UiPlatformSetting("");

        for (MxMode mxMode : mxModesList) {
            /* Merge all platform settings with the same name */
            UiPlatformSetting uiPlatformSetting = mxMode.getUiPlatformSetting(plateformSettingName);
            if (uiPlatformSetting != null) {
                uiPlatformSettingMerged.merge(uiPlatformSetting);
            }
        }
        /* Check if all modes are referenced */
        UiCondition uiCondition = AppController.getMxConditions().getUiCondition("Never");
        Map<String, UiCondition> modeConditionList = uiPlatformSettingMerged.getModeConditionList();
        for (MxMode mxMode : mxModesList) {
            if (!modeConditionList.containsKey(mxMode.getMxModeName())) {
                uiPlatformSettingMerged.addModeCondition(mxMode.getMxModeName(), uiCondition);
            }
        }

        return uiPlatformSettingMerged;
    }



    /**
     * Two passes: first gather each distinct parameter name in first-seen order across modes, then
     * build each merged view. Each getUiParameter call rescans every mode, so the cost grows with
     * modes times names.
     */
    public List<UiParameter> getAllUiParameters() {
        List<UiParameter> uiParametersList = new ArrayList<>();
        List<String> parameterNamesList = new ArrayList<>();
        String parameterName;

        /* Create a list of parameter names without duplicates */
        for (MxMode mxMode : mxModesList) {
            List<MxParam> mxParamsList = mxMode.getParamsList();
            for (MxParam mxParam : mxParamsList) {
                parameterName = mxParam.getName();
                if (!parameterNamesList.contains(parameterName)) {
                    parameterNamesList.add(parameterName);
                }
            }
        }
        /* For all found parameter names, get the UiParameter and add it to the list */
        for (String parameterName_ : parameterNamesList) {
            uiParametersList.add(getUiParameter(parameterName_));
        }

        return uiParametersList;
    }



    /**
     * Same two-pass scheme as getAllUiParameters: distinct names first, then one merged
     * UiPlatformSetting per name.
     */
    public List<UiPlatformSetting> getAllUiPlatformSettings() {
        List<UiPlatformSetting> uiPlatformSettingsList = new ArrayList<>();
        List<String> platformSettingNamesList = new ArrayList<>();
        String platformSettingName;

        /* Create a list of platform setting names without duplicates */
        for (MxMode mxMode : mxModesList) {
            List<MxPlatformSetting> mxPlatformSettingsList = mxMode.getMxPlatformSettingsList();
            for (MxPlatformSetting mxPlatformSetting : mxPlatformSettingsList) {
                platformSettingName = mxPlatformSetting.getName();
                if (!platformSettingNamesList.contains(platformSettingName)) {
                    platformSettingNamesList.add(platformSettingName);
                }
            }
        }
        /* For all found platform setting names, get the UiPlatformSetting and add it to the list */
        for (String platformSettingName_ : platformSettingNamesList) {
            uiPlatformSettingsList.add(getUiPlatformSetting(platformSettingName_));
        }

        return uiPlatformSettingsList;
    }



    /**
     * No merging or deduplication: one UiConfigFile per config file per mode, since a config file
     * belongs to a single mode.
     */
    public List<UiConfigFile> getAllUiConfigFiles() {
        List<UiConfigFile> uiConfigFilesList = new ArrayList<>();

        for (MxMode mxMode : mxModesList) {
            for (MxConfigFile mxConfigFile : mxMode.getMxConfigFilesList()) {
                uiConfigFilesList.add(mxMode.getUiConfigFile(mxConfigFile.getName()));
            }
        }

        return uiConfigFilesList;
    }



    /**
     * Filters the merged parameters, so tab and group must match exactly on the merged value.
     */
    public List<UiParameter> getUiParametersWithTabGroup(String tabName, String groupName) {
        List<UiParameter> uiParametersListToReturn = new ArrayList<>();
        List<UiParameter> uiParametersList = getAllUiParameters();

        for (UiParameter uiParameter : uiParametersList) {
            if (uiParameter.getTab().equals(tabName) && uiParameter.getGroup().equals(groupName)) {
                uiParametersListToReturn.add(uiParameter);
            }
        }

        return uiParametersListToReturn;
    }



    public List<UiPlatformSetting> getUiPlatformSettingsWithGroup(String groupName) {
        List<UiPlatformSetting> uiPlatformSettingsListToReturn = new ArrayList<>();
        List<UiPlatformSetting> uiPlatformSettingsList = getAllUiPlatformSettings();

        for (UiPlatformSetting uiPlatformSetting : uiPlatformSettingsList) {
            if (uiPlatformSetting.getGroupName().equals(groupName)) {
                uiPlatformSettingsListToReturn.add(uiPlatformSetting);
            }
        }

        return uiPlatformSettingsListToReturn;
    }



    /**
     * mxModeName must be a name in the mode list, because the merge only adds condition entries
     * for those modes. A parameter counts as present in a mode when its condition there is
     * anything but "Never".
     */
    public List<UiParameter> getUiParametersInMode(String mxModeName) {
        List<UiParameter> uiParametersListToReturn = new ArrayList<>();
        List<UiParameter> uiParametersList = getAllUiParameters();

        for (UiParameter uiParameter : uiParametersList) {
            if (!uiParameter.getModeConditionList().get(mxModeName).getName().equals("Never")) {
                uiParametersListToReturn.add(uiParameter);
            }
        }

        return uiParametersListToReturn;
    }



    /**
     * Same filter as getUiParametersInMode, applied to platform settings; the condition map has an
     * entry for every mode because getUiPlatformSetting fills missing modes with "Never".
     */
    public List<UiPlatformSetting> getUiPlatformSettingsInMode(String mxModeName) {
        List<UiPlatformSetting> uiPlatformSettingsListToReturn = new ArrayList<>();
        List<UiPlatformSetting> uiPlatformSettingsList = getAllUiPlatformSettings();

        for (UiPlatformSetting uiPlatformSetting : uiPlatformSettingsList) {
            if (!uiPlatformSetting.getModeConditionList().get(mxModeName).getName().equals("Never")) {
                uiPlatformSettingsListToReturn.add(uiPlatformSetting);
            }
        }

        return uiPlatformSettingsListToReturn;
    }



    /**
     * Lookup by getMxModeName; returns the first match or null.
     */
    public MxMode getMxMode(String mxModeName) {
        for (MxMode mxMode : mxModesList) {
            if (mxMode.getMxModeName().equals(mxModeName)) {
                return mxMode;
            }
        }

        return null;
    }



    /**
     * Lookup by getMxModeRealName, the name the component and bundle methods below generate and
     * compare against.
     */
    public MxMode getMxModeRealName(String mxModeRealName) {
        for (MxMode mxMode : mxModesList) {
            if (mxMode.getMxModeRealName().equals(mxModeRealName)) {
                return mxMode;
            }
        }

        return null;
    }



    /**
     * One RefMode per mode, in list order, so the current order of the list is the order in the
     * output.
     */
    public List<RefMode> generateRefModesList() {
        List<RefMode> refModesList = new ArrayList<>();

        for (MxMode mxMode : mxModesList) {
            refModesList.add(mxMode.generateRefMode());
        }

        return refModesList;
    }



    /**
     * Merges the BSP components of all modes and keeps one entry per triple of name, BSP IP name
     * and BSP mode name; when two modes yield the same triple, the copy from the earlier mode is
     * kept.
     */
    public List<RefBspComponent> generateRefBspComponentList() {
        List<RefBspComponent> refBspComponentList = new ArrayList<>();
        boolean componentNotFound;

        /* For each mode */
        for (MxMode mxMode : mxModesList) {
            /* For each component in this mode */
            for (RefBspComponent refBspComponentFromMode : mxMode.generateRefBspComponentList()) {
                componentNotFound = true;
                /* Check if this component doesn't already exist */
                for (RefBspComponent refBspComponent : refBspComponentList) {
                    if ((refBspComponentFromMode.getName().equals(refBspComponent.getName()))
                            && (refBspComponentFromMode.getBspIpName().equals(refBspComponent.getBspIpName()))
                            && (refBspComponentFromMode.getBspModeName().equals(refBspComponent.getBspModeName()))) {
                        componentNotFound = false;
                        break;
                    }
                }
                /* If this component doesn't already exist, add it to the list */
                if (componentNotFound) {
                    refBspComponentList.add(refBspComponentFromMode);
                }
            }
        }

        return refBspComponentList;
    }



    /**
     * Matches on the real name and stops at the first hit; an unknown name gives an empty list,
     * not null.
     */
    public List<RefConfigFile> generateRefConfigFilesList(String modeName) {
        List<RefConfigFile> refConfigFilesList = new ArrayList<>();

        for (MxMode mxMode : mxModesList) {
            if (mxMode.getMxModeRealName().equals(modeName)) {
                refConfigFilesList.addAll(mxMode.generateRefConfigFilesList());
                break;
            }
        }

        return refConfigFilesList;
    }



    /**
     * Forwards the move to every mode so a parameter's tab and group stay the same in all modes.
     */
    void changeParameterTabGroup(
            MxGroup sourceMxGroup,
            MxTab destinationMxTab,
            MxGroup destinationMxGroup)
    {
        for (MxMode mxMode : mxModesList) {
            mxMode.changeParameterTabGroup(sourceMxGroup, destinationMxTab, destinationMxGroup);
        }
    }



    /**
     * Drops every mode; populate or the addMxMode methods must run again before the other methods
     * find anything.
     */
    public void closeProject() {
        mxModesList.clear();
    }



    /**
     * Returns the live list itself, so a caller that adds or removes entries changes this object's
     * state directly.
     */
    public List<MxMode> getMxModesList() {
        return mxModesList;
    }



    /**
     * Collects every problem found rather than stopping at the first, so the user sees all
     * messages at once. The empty checks on name, displayed name, type, tab and group run
     * independently; the range checks run only when a default value is present.
     */
    private ArrayList<String> checkParameter(UiParameter uiParameter, boolean newParam) {
        int minInt = 0, maxInt = 0, defaultInt = 0;
        long minHexa = 0, maxHexa = 0, defaultHexa = 0;
        boolean validNumber;
        ArrayList<String> errors = new ArrayList<>();

        /* Name is mandatory, as well as displayed name, type, tab, group and default value */
        if (uiParameter.getName().isEmpty()) {
            errors.add(EMPTY_NAME_ERR);
        } else if (newParam) {
            // Duplicate check against the merged parameters of all modes, so a name used in any
            // single mode is taken.
            for (UiParameter uiParam : getAllUiParameters()) {
                if (uiParameter.getName().equals(uiParam.getName())) {
                    errors.add(EXISTING_NAME_ERR);
                    break;
                }
            }
        }
        if (uiParameter.getDisplayedName().isEmpty()) {
            errors.add(EMPTY_DISPLAYED_NAME_ERR);
        }
        if (uiParameter.getType().isEmpty()) {
            errors.add(EMPTY_TYPE_ERR);
        }
        if (uiParameter.getTab().isEmpty()) {
            errors.add(EMPTY_TAB_ERR);
        }
        if (uiParameter.getGroup().isEmpty()) {
            errors.add(EMPTY_GROUP_ERR);
        }
        // "0x" on its own counts as empty, as it is the hex prefix with no digits after it.
        if (uiParameter.getDefaultValue().isEmpty() || uiParameter.getDefaultValue().equals("0x")) {
            errors.add("- Empty default value field.");
        }
        /* Default value, min and max values are mandatory and have to be consistent with the type (peculiar case for list) */
        else {
            // Types other than "list", "integer" and "hex" fall to the default branch and get no
            // value checks.
            switch (uiParameter.getType()) {
                case "list":
                    /* Check if there is at least one possible value and if default value is one of them */
                    if (uiParameter.getPossibleValuesList().size() < 1) {
                        errors.add(EMPTY_POSSIBLE_VALUES_ERR);
                    } else {
                        boolean valueFound = false;
                        // The loop does not stop at the first match; the default must equal one
                        // possible value exactly, as a string.
                        for (UiPossibleValue uiPossibleValue : uiParameter.getPossibleValuesList()) {
                            if (uiPossibleValue.getValue().equals(uiParameter.getDefaultValue())) {
                                valueFound = true;
                            }
                        }
                        if (!valueFound) {
                            errors.add(DEFAULT_VALUE_OUT_OF_POSSIBLE_ERR);
                        }
                    }
                    break;

                case "integer":
                    /* Check if min and max are not empty */
                    if (uiParameter.getMax().isEmpty() || uiParameter.getMin().isEmpty()) {
                        errors.add(EMPTY_MIN_MAX_ERR);
                    } else {
                        /* Check if the strings are valid integer numbers */
                        validNumber = true;
                        // The three parses are separate try blocks so that each invalid field adds
                        // its own message; validNumber gates the comparisons, as a failed parse
                        // leaves that value at 0.
                        try {
                            maxInt = Integer.parseInt(uiParameter.getMax());
                        }
                        catch (NumberFormatException e) {
                            errors.add(INTEGER_MAX_NOT_VALID_ERR);
                            validNumber = false;
                        }
                        try {
                            minInt = Integer.parseInt(uiParameter.getMin());
                        }
                        catch (NumberFormatException e) {
                            errors.add(INTEGER_MIN_NOT_VALID_ERR);
                            validNumber = false;
                        }
                        try {
                            defaultInt = Integer.parseInt(uiParameter.getDefaultValue());
                        }
                        catch (NumberFormatException e) {
                            errors.add(INTEGER_DEFAULT_NOT_VALID_ERR);
                            validNumber = false;
                        }

                        if (validNumber) {
                            /* Check if `min` is lower than `max` */
                            if (minInt > maxInt) {
                                errors.add(MIN_GREATER_THAN_MAX_ERR);
                            } else /* Check if default value is between min and max */
                            {
                                if ((defaultInt < minInt) || (defaultInt > maxInt)) {
                                    errors.add(DEFAULT_VALUE_OUT_OF_MIN_MAX_ERR);
                                }
                            }
                        }
                    }
                    break;

                case "hex":
                    /* Check if min and max are not empty */
                    if (uiParameter.getMax().equals("0x") || uiParameter.getMin().equals("0x")) {
                        errors.add(EMPTY_MIN_MAX_ERR);
                    } else {
                        /* Check if the strings are valid hexadecimal numbers */
                        validNumber = true;

                        try {
                            // The digits are taken after the first "x" and parsed base 16 into a
                            // long, which covers the full 32-bit unsigned range. Example: "0x1F"
                            // splits into "0" and "1F", giving 31. A string with nothing after
                            // "x", or no "x" at all such as "", has no index 1 and lands in the
                            // ArrayIndexOutOfBoundsException branch.
                            maxHexa = Long.parseLong(uiParameter.getMax().split("x")[1], 16);
                        }
                        catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                            errors.add(HEXA_MAX_NOT_VALID_ERR);
                            validNumber = false;
                        }
                        try {
                            minHexa = Long.parseLong(uiParameter.getMin().split("x")[1], 16);
                        }
                        catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                            errors.add(HEXA_MIN_NOT_VALID_ERR);
                            validNumber = false;
                        }
                        try {
                            defaultHexa = Long.parseLong(uiParameter.getDefaultValue().split("x")[1], 16);
                        }
                        catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
                            errors.add(HEXA_DEFAULT_NOT_VALID_ERR);
                            validNumber = false;
                        }

                        // Same ordering and bounds logic as the integer case. Example: min "0x10"
                        // is 16, max "0xFF" is 255, so default "0x8", which is 8, is out of
                        // bounds.
                        if (validNumber) {
                            /* Check if `min` is lower than `max` */
                            if (minHexa > maxHexa) {
                                errors.add(MIN_GREATER_THAN_MAX_ERR);
                            } else /* Check if default value is between min and max */
                            {
                                if ((defaultHexa < minHexa) || (defaultHexa > maxHexa)) {
                                    errors.add(DEFAULT_VALUE_OUT_OF_MIN_MAX_ERR);
                                }
                            }
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        /* The parameter must be assigned to at least one mode */
        errors.add(NO_MODE_ASSIGNMENT_ERR);
        for (Map.Entry<String, UiCondition> entry : uiParameter.getModeConditionList().entrySet()) {
            if (!entry.getValue().getName().equals("Never")) {
                errors.remove(NO_MODE_ASSIGNMENT_ERR);
            }
        }

        return errors;
    }



    /**
     * Only the name is checked; the duplicate check spans the config files of every mode.
     */
    private ArrayList<String> checkConfigFile(UiConfigFile uiConfigFile, boolean newConfigFile) {
        ArrayList<String> errors = new ArrayList<>();

        if (uiConfigFile.getName().isEmpty()) {
            errors.add(EMPTY_NAME_ERR);
        } else if (newConfigFile) {
            for (UiConfigFile uiConfigF : getAllUiConfigFiles()) {
                if (uiConfigFile.getName().equals(uiConfigF.getName())) {
                    errors.add(EXISTING_NAME_ERR);
                    break;
                }
            }
        }

        return errors;
    }



    /**
     * The mode is looked up before the checks so the same result serves both the unknown-mode
     * check and the duplicate check. The checks are a chain, so only the first failing one is
     * reported. Define names only need to be unique within their own mode.
     */
    private ArrayList<String> checkDefine(UiDefine uiDefine, boolean newDefine) {
        ArrayList<String> errors = new ArrayList<>();
        MxMode mxMode = getMxMode(uiDefine.getModeName());

        if (uiDefine.getName().isEmpty()) {
            errors.add(EMPTY_NAME_ERR);
        } else if (uiDefine.getModeName().isEmpty()) {
            errors.add(EMPTY_MODE_NAME_ERR);
        } else if (mxMode == null) {
            errors.add(UNKNOWN_MODE_ERR);
        } else if (newDefine) {
            if (mxMode.getUiDefine(uiDefine.getName()) != null) {
                errors.add(EXISTING_NAME_ERR);
            }
        }

        return errors;
    }



    /**
     * oldUiPlatformSetting null marks a new entry and turns on the name check across the merged
     * settings of all modes.
     */
    private ArrayList<String> checkPlatformSetting(
            UiPlatformSetting uiPlatformSetting,
            UiPlatformSetting oldUiPlatformSetting)
    {
        ArrayList<String> errors = new ArrayList<>();

        if (uiPlatformSetting.getName().isEmpty()) {
            errors.add(EMPTY_NAME_ERR);
        } else if (oldUiPlatformSetting == null) {
            for (UiPlatformSetting uiPlatform : getAllUiPlatformSettings()) {
                if (uiPlatformSetting.getName().equals(uiPlatform.getName())) {
                    errors.add(EXISTING_NAME_ERR);
                    break;
                }
            }
        }
        if (uiPlatformSetting.getGroupName().isEmpty()) {
            errors.add(EMPTY_GROUP_ERR);
        }
        if (uiPlatformSetting.getApi().isEmpty()) {
            errors.add(EMPTY_API_ERR);
        }
        if (uiPlatformSetting.getFilterList().isEmpty()) {
            errors.add(EMPTY_FILTER_ERR);
        } else {
            // At most one empty-help message, however many filters lack help.
            for (UiFilter filter : uiPlatformSetting.getFilterList()) {
                if (filter.getComment().isEmpty()) {
                    errors.add(EMPTY_COMMENT_ERR);
                    break;
                }
            }
            // Only when the API is "Unknown" must every filter carry at least one template file;
            // one message covers any number of filters without files.
            if (uiPlatformSetting.getApi().equals("Unknown")) {
                for (UiFilter filter : uiPlatformSetting.getFilterList()) {
                    if (filter.getUiFilesList().isEmpty()) {
                        errors.add(EMPTY_FILES_LIST_ERR);
                        break;
                    }
                }
            }
        }

        /* The platform setting must be assigned to at least one mode */
        errors.add(NO_MODE_ASSIGNMENT_ERR);
        for (Map.Entry<String, UiCondition> entry : uiPlatformSetting.getModeConditionList().entrySet()) {
            if (!entry.getValue().getName().equals("Never")) {
                errors.remove(NO_MODE_ASSIGNMENT_ERR);
            }
        }

        return errors;
    }



    /**
     * True only when there are no parameters, no platform settings, no module names in the pdsc
     * root and no config files. The conditions are evaluated left to right and stop at the first
     * non-empty one.
     */
    public boolean isEmpty() {
        if (getAllUiParameters().isEmpty()
                && getAllUiPlatformSettings().isEmpty()
                && AppController.getPdscRoot().getModuleNames().getModulesNameMap().isEmpty()
                && getAllUiConfigFiles().isEmpty()) {
            return true;
        }
        return false;
    }



    /**
     * The mode name comes from MxPackages.generateRefModeName, so components that map to the same
     * name share one mode and only the first adds it.
     */
    public void addMxMode(Component component) {
        boolean mxModeFound = false;
        RefMode refMode = new RefMode(MxPackages.generateRefModeName(component));

        for (MxMode mxMode : mxModesList) {
            if (mxMode.getMxModeRealName().equals(refMode.getName())) {
                mxModeFound = true;
                break;
            }
        }
        if (!mxModeFound) {
            MxMode mxMode = new MxMode(refMode);
            mxModesList.add(mxMode);
        }
    }



    /**
     * A bundle is wrapped in a Component with the group "GroupToBeDefined" so the same name
     * generator applies. The remove, update and reorder methods build the same wrapper, so their
     * names match the ones created here.
     */
    public void addMxMode(Bundle bundle) {
        boolean mxModeFound = false;
        Component dummyComponent = new Component(bundle, "GroupToBeDefined");
        RefMode refMode = new RefMode(MxPackages.generateRefModeName(dummyComponent));

        for (MxMode mxMode : mxModesList) {
            if (mxMode.getMxModeRealName().equals(refMode.getName())) {
                mxModeFound = true;
                break;
            }
        }
        if (!mxModeFound) {
            MxMode mxMode = new MxMode(refMode);
            mxModesList.add(mxMode);
        }
    }



    /**
     * Removes the first mode whose real name matches; the break straight after remove ends the
     * for-each before its iterator is used again on the changed list.
     */
    public void removeMxMode(Component component) {
        String modeName = MxPackages.generateRefModeName(component);

        for (MxMode mxMode : mxModesList) {
            if (mxMode.getMxModeRealName().equals(modeName)) {
                mxModesList.remove(mxMode);
                break;
            }
        }
    }



    /**
     * Same removal as for a component, with the name built from the "GroupToBeDefined" wrapper of
     * the bundle.
     */
    public void removeMxMode(Bundle bundle) {
        String modeName = MxPackages.generateRefModeName(new Component(bundle, "GroupToBeDefined"));

        for (MxMode mxMode : mxModesList) {
            if (mxMode.getMxModeRealName().equals(modeName)) {
                mxModesList.remove(mxMode);
                break;
            }
        }
    }



    /**
     * Runs only when the generated name changes, and does nothing when a mode with the new name
     * already exists, so two components can end up sharing that mode. Otherwise a component taken
     * out of a bundle gets a new mode, and the bundle's mode stays. A standalone component instead
     * renames its own mode, which needs a mode with the old name to be present.
     */
    public void updateMxMode(Component oldComponent, Component newComponent) {
        String oldModeName = MxPackages.generateRefModeName(oldComponent);
        String newModeName = MxPackages.generateRefModeName(newComponent);
        MxMode newMxMode = null;
        MxMode oldMxMode = null;

        if (!oldModeName.equals(newModeName)) {
            for (MxMode mxMode : mxModesList) {
                if (mxMode.getMxModeRealName().equals(newModeName)) {
                    newMxMode = mxMode;
                    break;
                }
            }
            for (MxMode mxMode : mxModesList) {
                if (mxMode.getMxModeRealName().equals(oldModeName)) {
                    oldMxMode = mxMode;
                    break;
                }
            }
            if (newMxMode == null) {
                if (oldComponent.isInBundle()) {
                    /* The old component was in a bundle => a new mx_mode must be added */
                    addMxMode(newComponent);
                } else {
                    /* The old component was not in a bundle => the mx_mode's name must be changed */
                    oldMxMode.setMxModeRealName(newModeName);
                }
            }
        }
    }



    /**
     * A bundle's mode is renamed in place when its generated name changes, so everything stored in
     * that mode is kept.
     */
    public void updateMxMode(Bundle oldBundle, Bundle newBundle) {
        String oldModeName = MxPackages.generateRefModeName(new Component(oldBundle, "GroupToBeDefined"));
        String newModeName = MxPackages.generateRefModeName(new Component(newBundle, "GroupToBeDefined"));

        if (!oldModeName.equals(newModeName)) {
            for (MxMode mxMode : mxModesList) {
                if (mxMode.getMxModeRealName().equals(oldModeName)) {
                    mxMode.setMxModeRealName(newModeName);
                    break;
                }
            }
        }
    }



    /**
     * Rebuilds the mode order from the pdsc root, with component modes first and then bundle
     * modes. The list is replaced only when every step succeeds; on any message it is left
     * unchanged.
     */
    public List<String> reorderMxModesList() {
        List<String> errors = new ArrayList<>();

        List<Bundle> bundlesList = AppController.getPdscRoot().getPdscComponents().getBundlesList(true);
        List<Component> componentsList = AppController.getPdscRoot().getPdscComponents().getComponentsList(true);
        List<String> reorderedModeNamesList  = new ArrayList<>();
        List<String> reorderedModeNamesListWoDuplicates  = new ArrayList<>();
        List<MxMode> reorderedMxModesList = new ArrayList<>();

        /* First create an ordered list of all mode names without duplicates */
        for (Component component : componentsList) {
            reorderedModeNamesList.add(MxPackages.generateRefModeName(component));
        }
        for (Bundle bundle : bundlesList) {
            reorderedModeNamesList.add(MxPackages.generateRefModeName(new Component(bundle, "GroupToBeDefined")));
        }
        for (String modeName : reorderedModeNamesList) {
            if (!reorderedModeNamesListWoDuplicates.contains(modeName)) {
                reorderedModeNamesListWoDuplicates.add(modeName);
            }
        }

        /* Check if this list has the same size as the mxModesList one */
        if (reorderedModeNamesListWoDuplicates.size() != mxModesList.size()) {
            String error = "- reordering: modes number not equal to components+bundles number.";
            errors.add(error);
            LOG.debug(error);
            return errors;
        }

        /* Create a new mxModesList by rebuilding the list with the correct order */
        for (String mxModeName : reorderedModeNamesListWoDuplicates) {
            boolean modeFound = false;
            for (MxMode mxMode : mxModesList) {
                if (mxMode.getMxModeRealName().equals(mxModeName)) {
                    reorderedMxModesList.add(mxMode);
                    modeFound = true;
                    break;
                }
            }
            if (!modeFound) {
                String error = "- reordering: mode not found: " + mxModeName;
                errors.add(error);
                LOG.debug(error);
                return errors;
            }
        }

        /* Create a new mxModesList */
        mxModesList.clear();
        mxModesList.addAll(reorderedMxModesList);

        return errors;
    }

}
