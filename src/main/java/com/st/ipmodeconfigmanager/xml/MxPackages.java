/*
 * Turns a pack's component and condition descriptions into the data for an IP config file and an
 * IP modes file, then writes both files or copies the ones the pack already ships. Callers feed
 * components one at a time to addComponent and conditions through generateReferenceCondition.
 * These fill shared lists of RefConfig, RefComponent, RefMode, RefSignal and RefParameter entries,
 * plus one root ModeLogicOperator. generateIpConfigs and generateIpModes then hand those lists to
 * the two file managers. The managers exist only once setIpConfigsFileName and setIpModesFileName
 * have been called. When getIpModeConfigNamesFromPdsc finds valid mode and config files in the
 * pack, the generate methods copy those files over the target paths instead. The static name
 * helpers build every identifier through normalizePdscString, so names built in different places
 * match.
 */
package com.st.ipmodeconfigmanager.xml;

import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.components.pdscmanager.xml.conditions.Test;
import com.st.ipmodeconfigmanager.engine.ConditionMgr;
import com.st.ipmodeconfigmanager.engine.EngineConstants;
import com.st.ipmodeconfigmanager.engine.TaxonomyMgr;
import com.st.ipmodeconfigmanager.util.SemaphoreTrue;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Files;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.IPConfigFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefComponent;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfig;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfigFile;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.IPModeFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.IpModeCondition;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.Mode;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.ModeLogicOperator;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.PossibleValue;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefMode;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefParameter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefSignal;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.SignalLogicalOp;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implements two main feature :
 * -	Constract the Ip config file (RefConfig) and Ip modes file (RefModes)
 * -	Generate the Ip config file and Ip modes file
 *
 *
 */
public class MxPackages {

    /**
     * Joins the repository path, vendor, pack name and version when setRootFolderPath builds
     * rootFolder.
     */
    private static final String MX_PATH_SEPARATOR = "/";
    private static final String MX_INTERNAL_SEPARATOR = ".";
    /**
     * Used as the first part of rootFolder when the caller gives an empty repository path.
     */
    private static final String MX_DEF_THIRD_PARTY_ROOT_FOLDER = "ThirdParties";
    /**
     * isFileConfigType accepts a library file only when its category equals this value and its
     * attribute equals MX_FILE_LIBRARY_ATTRIBUTE.
     */
    private static final String MX_FILE_LIBRARY_CATEGORY = "other";
    private static final String MX_FILE_LIBRARY_ATTRIBUTE = "config";
    /**
     * Used with String.matches, so the whole file name must match: any prefix is allowed, but the
     * name must end with _Modes.xml.
     */
    private static final String MX_IpModePattern_Cte = ".*_Modes.xml$";
    /**
     * Matched the same way as the modes pattern, so only names ending with _Configs.xml are
     * treated as IP config files.
     */
    private static final String MX_IpConfigPattern_Cte = ".*_Configs.xml$";
    
    /**
     * Type name given to on/off parameters; generatePossibleValues compares a parameter's type
     * against it to choose between the true/false and variant value sets.
     */
    private static final String MX_RefParameterBooleanType_Cte = "boolean"; 
    private static final String MX_RefParameterTabName_Cte = "Software component"; 
    private static final String MX_RefParameterGroupName_Cte = "Software component selection"; 
    /**
     * Default value for boolean component parameters and for the second, condition-free parameter
     * that addRefParameter(String) adds.
     */
    private static final String MX_RefParameterDefaultValueFalse_Cte = "false";
    private static final String MX_REF_PARAMETER_DEFAULT_VALUE_TRUE = "true";
    /**
     * Default for list-type parameters built from components that have a variant, matching the
     * DISABLE entry that generatePossibleValues puts first.
     */
    private static final String MX_REF_PARAMETER_DEFAULT_VALUE_DISABLE = "disable";
    /**
     * Appended to a normalized condition name, so the expression tests the matching CONDITION
     * parameter for true.
     */
    private static final String MX_CONDITION_EXPRESSION_TEST_TRUE = "=true";

    private static final String JAXP_SCHEMA_SOURCE = "http://java.sun.com/xml/jaxp/properties/schemaSource"; 
    private static final String JAXP_SCHEMA_LANGUAGE = "http://java.sun.com/xml/jaxp/properties/schemaLanguage"; 
    private static final String W3C_XML_SCHEMA = "http://www.w3.org/2001/XMLSchema";

    /**
     * Stays null until setIpConfigsFileName runs; while it is null, generateIpConfigs writes
     * nothing from the collected lists.
     */
    private IPConfigFileManage iPConfigFileManage = null;
    /**
     * Stays null until setIpModesFileName runs; while it is null, generateIpModes writes nothing
     * from the collected lists.
     */
    private IPModeFileManage iPModeFileManage = null;
    /**
     * Target path for the config file, also used as the copy destination when the pack's own file
     * is reused.
     */
    private String ipConfigsFileName;
    /**
     * Target path for the modes file, also used as the copy destination when the pack's own file
     * is reused.
     */
    private String ipModesFileName;
    /**
     * Built by setRootFolderPath as repository/vendor/pack/version/ with a trailing separator, and
     * passed to the config file manager.
     */
    private String rootFolder;
    private String packName;	/* Pack name  */
    private String vendor;	/* Pack vendor  */
    private String m_Version;	/* Pack version  */
    /**
     * When this is empty, rootFolder starts with MX_DEF_THIRD_PARTY_ROOT_FOLDER instead.
     */
    private String relativeRepositoryPath; 		/* User repository path. Can be empty  */

    /**
     * Each entry is unique by name; addRefConfig returns an existing entry rather than adding a
     * duplicate.
     */
    private List<RefConfig> refConfigList = null; /* List with Configs (utility, middleware,...) */
    /**
     * Entries are unique by bundle-prefixed class, group and version; addRefComponent adds
     * sub-components and files to a match it finds.
     */
    private List<RefComponent> refComponentList = null; /* List with Components that describe files */
    /**
     * Entries are unique by name; addRefMode returns the first match or adds an abstract mode.
     */
    private List<RefMode> refModeList = null; /* List with Components Modes (abstract RefModeLst)*/
    /**
     * Entries are unique by name; addRefSignal adds virtual signals only for names not yet
     * present.
     */
    private List<RefSignal> refSignalList = null; /* List with all Component signals (Cclass:Cgroup) */
    /**
     * Unlike the other lists, this one can hold two entries with the same name: a conditioned
     * entry and a condition-free twin, added together by both addRefParameter overloads.
     */
    private List<RefParameter> refParameterList = null; /* List with all generated RefParameter. RefParameter represent the parameters for a component Cclass:Cgroup and the filter conditions   */
    /**
     * Created once, by the first added component whose RTE components string is not empty;
     * generateIpConfigs passes it on only when it is set.
     */
    private RefConfigFile refConfigFile = null;  /* All generated files per pack (RTE_Component.h, ...) */
    private RefConfigFile defaultConfigFile = null;  /* All generated files per pack (RTE_Component.h, ...) */
    /**
     * Created lazily by addComponent; addRootMode adds one Mode per distinct mode name under it.
     */
    private ModeLogicOperator rootModeLogicOperator = null;
    /**
     * Starts true. getIpModeConfigNamesFromPdsc sets it false once it finds both pack files, and
     * after that both generate methods finish by copying those files.
     */
    private boolean ipModeConfigGenerated = true;

    /**
     * Full path of the modes file found in the pack, built as repository path plus "/" plus the
     * file's name.
     */
    private String pdscIpModeFilename = "";
    /**
     * Full path of the config file found in the pack, built the same way as the modes path.
     */
    private String pdscIpConfigFilename = "";

    /**
     * Used for condition ids, descriptions, split condition lists and Condition objects; it must
     * be non-null before any condition-related method runs.
     */
    private ConditionMgr conditionMgr = null; /* This Class handle all condition from a PDSC, Including syntax check and split the condition of condition */
    private TaxonomyMgr taxonomyMgr = null; /* This Class handle all taxonomy from a PDSC, Including syntax check */
    private static File dir = null;

    /**
     * The four message lists are cleared each time a pack file name matches the modes or config
     * pattern; only errorMessage is filled here, with schema failures.
     */
    private ArrayList<String> infoMessage = new ArrayList<>(); /* info message */
    private ArrayList<String> warningMessage = new ArrayList<>(); /* warning message */
    private ArrayList<String> errorMessage = new ArrayList<>(); /* error message */
    private ArrayList<String> fatalErrorMessage = new ArrayList<>(); /* fatal error message */
        
    static final Logger log = Logger.getLogger(MxPackages.class.getName());
    
    /**
     * Handed to the config manager by generateIpConfigs; it can be replaced as a whole or extended
     * one entry at a time through the two setters.
     */
    private List<RefConfigFile> refConfigFileList = new ArrayList<>();

    /**
     * Created on first use and then reused, so getModeSchemaErrorList reports on the most recent
     * checkModeSchema call.
     */
    private ModeSchemaChecker modeSchemaChecker = null;

    /**
     * Created on first use and reused the same way, so getConfigSchemaErrorList reports on the
     * most recent checkConfigSchema call.
     */
    private ConfigSchemaChecker configSchemaChecker = null;
    

    /**
     * Constructor of the Ip Modes/config
     * 
     * @param vendor      : the vendor name. Cannot be empty
     * @param packName    : the PackName : Cannot be empty
     * @param version     : the version of the Pack (format like 1.0.2).
     * @param conditionMgr : Handle all the condition linked to a PDSC.
     * @param taxonomyMgr
     * @param relativeRepoPath      : The relative Third party path to repository. Can be Empty,
     *                   in this case ThirdParties is used.
     */
    public MxPackages(String vendor,
            String packName,
            String version,
            ConditionMgr conditionMgr,
            TaxonomyMgr taxonomyMgr,
            String relativeRepoPath) {
        // Both file names start empty, and no file manager exists until the matching setter is
        // called.
        this.ipConfigsFileName = "";
        this.ipModesFileName = "";
        this.packName = packName;
        this.vendor = vendor;
        this.m_Version = version;
        this.relativeRepositoryPath = relativeRepoPath;

        /* Init all different List */
        this.refConfigList = new ArrayList<>();
        this.refComponentList = new ArrayList<>();
        this.refModeList = new ArrayList<>();
        this.refSignalList = new ArrayList<>();
        this.refParameterList = new ArrayList<>();

        // The managers are reset to null here, which means the rootFolder push inside
        // setRootFolderPath has nothing to update during construction.
        this.iPConfigFileManage = null;
        this.iPModeFileManage = null;

        this.conditionMgr = conditionMgr;
        this.taxonomyMgr = taxonomyMgr;
        // Must run after vendor, packName, version and the repository path are stored, because it
        // reads all four to build rootFolder.
        setRootFolderPath();
    }

    /**
     * Passes null managers. Any method that reaches conditionMgr or taxonomyMgr, such as
     * generateReferenceCondition, then needs the full constructor. The rootFolder built here is
     * "ThirdParties////".
     */
    public MxPackages() {
        this("", "", "", null, null, "");
    }

    /**
     * Builds rootFolder. For example, an empty repository path, vendor "V", pack "P" and version
     * "1.0.2" give "ThirdParties/V/P/1.0.2/". It then pushes the result to the config manager if
     * one already exists.
     */
    private void setRootFolderPath() {
        if (this.relativeRepositoryPath.isEmpty()) {
            this.rootFolder = MX_DEF_THIRD_PARTY_ROOT_FOLDER;
        } else {
            this.rootFolder = this.relativeRepositoryPath;
        }
        this.rootFolder += MX_PATH_SEPARATOR + this.vendor;
        this.rootFolder += MX_PATH_SEPARATOR + this.packName;
        this.rootFolder += MX_PATH_SEPARATOR + this.m_Version;
        this.rootFolder += MX_PATH_SEPARATOR;

        if (this.iPConfigFileManage != null) {
            this.iPConfigFileManage.setRootFolder(rootFolder);
        }
    }

    /**
     * @param sIpModesFileName
     */
    public void setIpModesFileName(String sIpModesFileName) {
        // Each call creates a new manager, so anything handed to a previous manager is not carried
        // over.
        this.ipModesFileName = sIpModesFileName;
        this.iPModeFileManage = new IPModeFileManage(ipModesFileName);
    }

    /**
     * @param sIpConfigsFileName
     */
    public void setIpConfigsFileName(String sIpConfigsFileName) {
        this.ipConfigsFileName = sIpConfigsFileName;
        // A new manager is created on each call and receives the current rootFolder at once. It
        // relies on the constructor having run setRootFolderPath first.
        this.iPConfigFileManage = new IPConfigFileManage(sIpConfigsFileName);
        this.iPConfigFileManage.setRootFolder(this.rootFolder);
    }

    /**
     * @param modeFilename, the Ipmode to be checked
     * 
     * checkModeSchema check the IPmode before copy it in the runtime repo
     * 
     * @return
     */
    public boolean checkModeSchema(String modeFilename) {
        // Delegates to the shared checker, creating it on the first call. The returned flag is
        // what getIpModeConfigNamesFromPdsc uses to accept or reject a pack's modes file.
        boolean result = true;
        if (modeSchemaChecker == null) {
            modeSchemaChecker = new ModeSchemaChecker();
        }

        result = modeSchemaChecker.checkSchema(modeFilename);
        return result;
    }

    /**
     * Get the list of errors of the last checkModeSchema request
     * @return
     */
    public List<String> getModeSchemaErrorList() {
        // If no check has run yet, a fresh checker is created, so the list returned comes from a
        // checker that has validated nothing.
        if (modeSchemaChecker == null) {
            modeSchemaChecker = new ModeSchemaChecker();
        } 
        return modeSchemaChecker.getErrorList();
    }
    
    /**
     * @param configFilename, the IpConfig to be checked
     * 
     * checkConfigSchema check the IpConfig before copy it in the runtime repo
     * 
     * @return
     */
    public boolean checkConfigSchema(String configFilename) {
        // Same flow as checkModeSchema, but for config files and with its own checker instance.
        boolean result = true;
        if (configSchemaChecker == null) {
            configSchemaChecker = new ConfigSchemaChecker();
        }

        result = configSchemaChecker.checkSchema(configFilename);
        return result;
    }

    /**
     * Get the list of errors of the last checkConfigSchema request
     * @return
     */
    public List<String> getConfigSchemaErrorList() {
        // Same as getModeSchemaErrorList, but for the config checker.
        if (configSchemaChecker == null) {
            configSchemaChecker = new ConfigSchemaChecker();
        } 
        return configSchemaChecker.getErrorList();
    }
    
    /* RefParameter for one condition is created */
    private RefParameter addRefParameter(String sConditionId) {

        // Adds one hidden boolean parameter named after the condition, for example
        // "CONDITIONIiCortexAaM" for the id "Cortex-M", with default "true". When
        // generateCondition gives a logical expression, the expression goes on this parameter. A
        // second parameter with the same name, default "false" and no condition is then added, so
        // the list holds a conditioned true entry and a condition-free false entry.
        String sParamName = generateInternalNameForCondition(sConditionId);

        /* first add the true parameter */
        RefParameter cRefParameterTrue = new RefParameter("", MX_RefParameterBooleanType_Cte, sParamName);
        cRefParameterTrue.setType(MX_RefParameterBooleanType_Cte);
        cRefParameterTrue.setVisible(false);
        cRefParameterTrue.setDefaultValue("true");

        /* now add Refcondition value */
        this.refParameterList.add(cRefParameterTrue);
        // The true parameter is already in the list, but it is the same object, so the condition
        // attached here still shows up in the list.
        IpModeCondition condition = generateCondition(sConditionId);
        if (condition != null) {
            cRefParameterTrue.addCondition(condition);

            /* Add a false Condition */
            RefParameter cRefParameterFalse = new RefParameter("", MX_RefParameterBooleanType_Cte, sParamName);
            cRefParameterFalse.setType(MX_RefParameterBooleanType_Cte);
            cRefParameterFalse.setVisible(false);
            cRefParameterFalse.setDefaultValue(MX_RefParameterDefaultValueFalse_Cte);

            /* now add Refcondition value */
            this.refParameterList.add(cRefParameterFalse);
        }
        // The conditioned true parameter is returned even when no condition could be built; in
        // that case it is the only entry added.
        return cRefParameterTrue;
    }

    /* Mode for one component is created (used in RefConfig) */
    private RefParameter addRefParameter(Component clComponent) {

        // Finds or creates the hidden parameter that selects a component. A component with a
        // variant becomes a "list" parameter defaulting to "disable". Others become boolean
        // parameters defaulting to "false". Parameters are shared by name, so a second variant of
        // the same class/group/sub only adds a possible value to the existing entry.
        RefParameter cRefParameter = null;
        RefParameter cRefParameterInvisible = null;
        IpModeCondition clCondition = null;

        clComponent.getParentBundleName();
        String sClass = clComponent.getCClass();
        String sGroup = clComponent.getCGroup();
        String sCSub = clComponent.getCSub();
        String sVariant = clComponent.getCVariant();
        String sConditionId = clComponent.getCondition();
        String sRefParameterName = generateRefParameterName(clComponent);
        String sRefParamType = ""; /* Parameter in rteconfig list : Ex: boolean or list */
        String sRefParamDefValue = ""; /* Default value of the parameter */
        String sComment = ""; /* Comment of the parameter */

        // The comment text is chosen per case. With a variant it is class, group and optional sub,
        // such as "Device HAL GPIO". Without one it is the description, or class and group when
        // the description is empty.
        if (!sVariant.isEmpty()) {
            sRefParamType = "list";
            sRefParamDefValue = MX_REF_PARAMETER_DEFAULT_VALUE_DISABLE;
            sComment += sClass + " " + sGroup;
            if (!sCSub.isEmpty()) {
                sComment += " " + sCSub;
            }
        } else {
            sRefParamType = MX_RefParameterBooleanType_Cte;
            sRefParamDefValue = MX_RefParameterDefaultValueFalse_Cte;
            if (clComponent.getDescription().isEmpty() == true) {
                sComment += sClass + " " + sGroup;
            } else {
                sComment = clComponent.getDescription();
            }

        }
        /* check if RefParam is already created if not create it */
        for (RefParameter curRefParam : this.refParameterList) {
            if (curRefParam.getName().equals(sRefParameterName)) {
                cRefParameter = curRefParam;
                break;
            }
        }

        if (cRefParameter == null) {
            // The constructor is given the boolean type, but setType overrides it. That override
            // must happen before generatePossibleValues, which reads getType to choose between
            // true/false values and variant values.
            cRefParameter = new RefParameter(MX_RefParameterGroupName_Cte, MX_RefParameterBooleanType_Cte, sRefParameterName);
            cRefParameter.setType(sRefParamType);
            cRefParameter.setComment(sComment);
            cRefParameter.setGroup(MX_RefParameterGroupName_Cte);
            cRefParameter.setTabName(generateRefConfigName(clComponent));
            cRefParameter.setVisible(false);
            cRefParameter.setDefaultValue(sRefParamDefValue);
            // The condition is attached only when the id is not empty and the condition manager
            // has a description for it, because generateInternalConditionReference returns null
            // otherwise.
            if (sConditionId.isEmpty() == false) {
                clCondition = generateInternalConditionReference(sConditionId);
                if (clCondition != null) {
                    cRefParameter.addCondition(clCondition);
                }
            }
            generatePossibleValues(cRefParameter, clComponent);
            this.refParameterList.add(cRefParameter);

            /* If a Condition is present, an invisible RefParameter without condition is also created */
            if (clCondition != null) {
                // The twin keeps the same name, type, default and tab but has no condition and no
                // possible values, giving a condition-free fallback next to the conditioned entry.
                cRefParameterInvisible = new RefParameter(MX_RefParameterGroupName_Cte, MX_RefParameterBooleanType_Cte, sRefParameterName);
                cRefParameterInvisible.setComment(sComment);
                cRefParameterInvisible.setType(sRefParamType);
                cRefParameterInvisible.setGroup(MX_RefParameterGroupName_Cte);
                cRefParameterInvisible.setTabName(generateRefConfigName(clComponent));
                cRefParameterInvisible.setVisible(false);
                cRefParameterInvisible.setDefaultValue(sRefParamDefValue);
                this.refParameterList.add(cRefParameterInvisible);
            }
        } else if (sVariant.isEmpty() == false) {
            // An existing list parameter gets this component's variant appended. For an existing
            // boolean parameter nothing is added, since it already holds its true/false pair.
            generatePossibleValues(cRefParameter, clComponent);
        }

        return cRefParameter;
    }

    /* RefComponent for one component is created (used in RefConfig) */
    private RefComponent addRefComponent(List<LibraryFile> lLibFile,
            String cBundle,
            String sClass,
            String sGroup,
            String sVersion,
            String sSub,
            String sVariant) {

        // Finds or creates the RefComponent for a bundle-prefixed class, group and version, then
        // attaches the component's library files. Files go to a sub-component when there is a sub
        // or a variant, and to the component itself otherwise. The string arguments arrive already
        // normalized from addComponent.
        RefComponent cRefComponent = null;
        RefComponent.SubComponent cSubComponent = null;
        boolean found = false;
        
        String generatedVariant = "";
        // The variant is stored doubled, so "HAL" becomes "HAL:HAL". Components without a variant
        // store "true".
        if (!sVariant.isEmpty()){
            generatedVariant = sVariant + ":" + sVariant;
        }else{
            generatedVariant += "true";
        }
        
        String bundleClass;
        // With a bundle, the class becomes for example "BCcDevice" for bundle "B" and class
        // "Device". This is the same "Cc" joining the name helpers use.
        if (!cBundle.isEmpty()) {
            bundleClass= cBundle + "Cc" + sClass;
        } else {
            bundleClass = sClass;
        }
        /* check if RefComp is already created if not create it */
        for (RefComponent ref : refComponentList) {
            // The match ignores sub and variant, so all subs and variants of one
            // class/group/version share a single RefComponent.
            if (bundleClass.equals(ref.getCclass())
                    && sGroup.equals(ref.getCgroup())
                    && sVersion.equals(ref.getCversion()))  {
                found = true;
                cRefComponent = ref;
                break;
            }
        }

        if (!found) {
            cRefComponent = new RefComponent(bundleClass, sGroup);
            cRefComponent.setCversion(sVersion);
            this.refComponentList.add(cRefComponent);
        }

        /* check sub component */
        if (sSub.isEmpty() == false) {
           
            // A sub-component is reused only when both its name and its doubled variant match.
            // Otherwise a new one is added, and its variant and version are set either way.
            int index = cRefComponent.indexOfSubComponent(sSub, generatedVariant);
            if (index == -1) {
                index = cRefComponent.addSubComponent(sSub);
            }
            cSubComponent = cRefComponent.getSubComponent(index);
            cSubComponent.setCvariant(generatedVariant);
            cSubComponent.setCversion(sVersion);
            
            for (LibraryFile libFile : lLibFile) {
                // Each file condition is checked and extended the same way in all three branches
                // below.
                String fileCondition = libFile.getCondition();
                if (!fileCondition.isEmpty()) {
                    // An expanded condition has the form id;expression and is written back into
                    // the LibraryFile. The ";" check therefore stops a file that is seen again
                    // from being expanded twice.
                    if (!fileCondition.contains(";")) {
                        try {
                            Condition condition = conditionMgr.getConditionFromId(fileCondition);
                            // clean is run over every final test reachable from the condition
                            // before buildFileCondition walks the same tree.
                            clean(condition);
                            fileCondition += ";";
                            fileCondition += buildFileCondition(condition);
                            libFile.setCondition(fileCondition);
                        } catch (Exception e) {
                            // If the id cannot be resolved or expanded, only a line goes to
                            // standard output. The file is still added below with its condition
                            // unchanged.
                            System.out.println("1 : Invalid condition id : " + fileCondition + " cause : " + e.getCause());
                        }
                    }
                }
                // The Files entry is built after the condition is rewritten, so it carries the
                // expanded id;expression form when expansion succeeded.
                Files file = new Files(libFile);
                cSubComponent.addFile(file);
            }
        } else if (sVariant.isEmpty() == false) {
            
            // Without a sub, a variant component puts its files into a sub-component with an empty
            // name, inserted at index 0 and read back from there.
            cRefComponent.addSubComponent(0, "");
            cSubComponent = cRefComponent.getSubComponent(0);
            cSubComponent.setCvariant(generatedVariant);
            for (LibraryFile libFile : lLibFile) {
                String fileCondition = libFile.getCondition();
                if (!fileCondition.isEmpty()) {
                    if (!fileCondition.contains(";")) {
                        try {
                            Condition condition = conditionMgr.getConditionFromId(fileCondition);
                            clean(condition);
                            fileCondition += ";";
                            fileCondition += buildFileCondition(condition);
                            libFile.setCondition(fileCondition);
                        } catch (Exception e) {
                            System.out.println("2 : Invalid condition id : " + fileCondition + " cause : " + e.getCause());
                        }
                    }
                }
                Files file = new Files(libFile);
                cSubComponent.addFile(file);
            }
        } else {
            // Components with neither sub nor variant attach their files straight to the
            // RefComponent.
            for (LibraryFile libFile : lLibFile) {
                String fileCondition = libFile.getCondition();
                if (!fileCondition.isEmpty()) {
                    if (!fileCondition.contains(";")) {
                        try {
                            Condition condition = conditionMgr.getConditionFromId(fileCondition);
                            clean(condition);
                            fileCondition += ";";
                            fileCondition += buildFileCondition(condition);
                            libFile.setCondition(fileCondition);
                        } catch (Exception e) {
                            System.out.println("3 : Invalid condition id : " + fileCondition + " cause : " + e.getCause());
                        }
                    }
                }
                Files file = new Files(libFile);
                cRefComponent.addFile(file);
            }
        }

        return cRefComponent;
    }

    /**
     * Walks the accept, require and deny tests of a condition. Tests that are not final are
     * resolved through the condition manager and walked recursively; clean is called on each final
     * test. Ids that cannot be resolved are skipped silently.
     */
    private void clean(Condition condition) {
        List<Test> accept = condition.getAcceptList();
        List<Test> required = condition.getRequireList();
        List<Test> deny = condition.getDenyList();
        if (!accept.isEmpty()) {
            for (Test test : accept) {
                if (!test.isFinal()) {
                    try {
                        Condition cond = conditionMgr.getConditionFromId(test.getConditionId());
                        clean(cond);
                    } catch (Exception e) {
                    }
                } else {
                    test.clean();
                }
            }
        }
        if (!required.isEmpty()) {
            for (Test test : required) {
                if (!test.isFinal()) {
                    try {
                        Condition cond = conditionMgr.getConditionFromId(test.getConditionId());
                        clean(cond);
                    } catch (Exception e) {
                    }
                } else {
                    test.clean();
                }
            }
        }
        if (!deny.isEmpty()) {
            for (Test test : deny) {
                if (!test.isFinal()) {
                    try {
                        Condition cond = conditionMgr.getConditionFromId(test.getConditionId());
                        clean(cond);
                    } catch (Exception e) {
                    }
                } else {
                    test.clean();
                }
            }
        }
    }

    /**
     * Turns a condition tree into a semaphore expression string. Accept tests are joined with "|",
     * require tests with "&", and deny tests with "&" inside a negation. For example, accept tests
     * giving A and B, a require test giving R and a deny test giving D produce "(A|B) & (R) &
     * !(D)".
     */
    private String buildFileCondition(Condition pdscCondition) {
        /*
         * Build a semaphore formated condition
         * File is available if semaphore is true
         */
        String newCondition = "(";
        // The opening "(" serves whichever list comes first, except when only deny tests exist;
        // that branch replaces it with "!(".
        String semaphore = "";
        
        boolean nextCondition = false;
        List<Test> accept = pdscCondition.getAcceptList();
        List<Test> required = pdscCondition.getRequireList();
        List<Test> deny = pdscCondition.getDenyList();
        String operator = "";
        int i;

        boolean debugEnabled = log.isDebugEnabled();
        // if accept condition list is not empty build semaphore
        if (!accept.isEmpty()) {
            // A separator is appended only while i is below the last index, so n entries get n-1
            // operators. i only advances on tests that were actually processed.
            int lastOp = accept.size() - 1;
            nextCondition = true;
            i = 0;
            operator = "|";
            for (Test test : accept) {
                // Tests that are not final and not yet done are expanded by recursion. Final
                // tests, and tests already marked done, are turned into a semaphore string.
                if (!test.isFinal() && !test.getDone()) {
                    try {
                        Condition cond = conditionMgr.getConditionFromId(test.getConditionId());
                        newCondition += buildFileCondition(cond);
                        if (i < lastOp) {
                            newCondition += operator;
                        }
                        i++;
                    } catch (Exception e) {
                    }
                } else {
                    if(debugEnabled){
                        log.debug(test.getConditionId());
                    }
                    // After its semaphore is written, each test is marked done here, and
                    // buildSemaphore also marks it.
                    semaphore = buildSemaphore(test, operator);
                    if (i < lastOp) {
                        newCondition += semaphore + operator;
                    } else {
                        newCondition += semaphore;
                    }
                    i++;
                    test.setDone();
                }
            }
            // Closes the accept group, and tells the later lists to join with " & ".
            newCondition += ")";
        }

        // if required condition list is not empty build semaphore
        if (!required.isEmpty()) {
            int lastOp = required.size() - 1;
            i = 0;
            operator = "&";
            // When there was no accept list, the initial "(" already opens this group and nothing
            // is prefixed.
            if (nextCondition) {
                newCondition += " & (";
            } else {
                nextCondition = true;
            }
            for (Test test : required) {
                if (!test.isFinal() && !test.getDone()) {
                    try {
                        Condition cond = conditionMgr.getConditionFromId(test.getConditionId());
                        newCondition += buildFileCondition(cond);
                        if (i < lastOp) {
                            newCondition += operator;
                        }
                        i++;
                    } catch (Exception e) {
                    }
                } else {
                    if(debugEnabled){
                        log.debug(test.getConditionId());
                    }
                    semaphore = buildSemaphore(test, operator);
                    if (i < lastOp) {
                        newCondition += semaphore + operator;
                    } else {
                        newCondition += semaphore;
                    }
                    i++;
                    test.setDone();
                }
            }
            newCondition += ")";
        }

        // if deny condition list is not empty build semaphore
        if (!deny.isEmpty()) {
            int lastOp = deny.size() - 1;
            i = 0;
            operator = "&";
            // When an earlier group exists, the deny group is appended as " & !(". Otherwise the
            // string is restarted as "!(", so a deny-only condition becomes for example "!(D)".
            if (nextCondition) {
                newCondition += " & !(";
            } else {
                newCondition = "!(";
            }
            for (Test test : deny) {
                if (!test.isFinal() && !test.getDone()) {
                    try {
                        Condition cond = conditionMgr.getConditionFromId(test.getConditionId());
                        newCondition += buildFileCondition(cond);
                        if (i < lastOp) {
                            newCondition += operator;
                        }
                        i++;
                    } catch (Exception e) {
                    }
                } else {
                    if(debugEnabled){
                        log.debug(test.getConditionId());
                    }
                    semaphore = buildSemaphore(test, operator);
                    if (i < lastOp) {
                        newCondition += semaphore + operator;
                    } else {
                        newCondition += semaphore;
                    }
                    i++;
                    test.setDone();
                }
            }
            newCondition += ")";
        }
        
        // If all three lists are empty the result is just "(".
        return newCondition;
    }

    /**
     * Builds the semaphore for one test. Each allowed attribute becomes "S_" + name + "_" + value,
     * normalized and passed through SemaphoreTrue, and the results are joined with "&". For
     * example, Dcore "Cortex-M4" first gives "SIiDcoreIiCortexAaM4". A test with no allowed
     * attributes gives an empty string.
     */
    private String buildSemaphore(Test test, String operator) {
        /* the condition we have to the the following one:
            * ((S_Dcore_Cortex-M3 & S_Dfpu_YieldingManagedFPU)|
         * S_Dcore_Cortex-M4|
         * S_Dcore_Cortex-M7|
         * (S_Dcore_Cortex-M33 & S_Dfpu_YieldingManagedFPU& S_Dfpu_FullFPU))
         */
        String semaphore = "";
        List<String> listOfSemaphore = new ArrayList<>();
        String semaphoreToAdd = "";
        String currentSemaphore = "";
        SemaphoreTrue sem;
        // attributes with value * are skipped
        //Build semaphore for Dproject attribute values
        List<String> attributeValue = new ArrayList<>();
        // Attributes are walked by index, and each value is looked up by name through getValue.
        List<String> attributeList = test.getAttributeList();
        String attribute;

        //loop on all attribute of current test
        for (int j = 0; j < attributeList.size(); j++) {
            //get current attribute
            attribute = test.getAttribute(j);
            //if attribute is not * and valid 
            if (!attribute.contentEquals("*") && isValidKeilAttribute(attribute)) {
                // An attribute is skipped when its name is "*" or is not in the
                // isValidKeilAttribute list.
                currentSemaphore = "S_" + attribute + "_" + test.getValue(attribute);
                currentSemaphore = normalizePdscString(currentSemaphore);
                sem = new SemaphoreTrue(currentSemaphore);
                attributeValue.add(sem.getName());
            }
        }

        // Joins the per-attribute names with "&", without a trailing operator.
        for (int k = 0; k < attributeValue.size(); k++) {
            semaphoreToAdd += attributeValue.get(k);
            if (k < attributeValue.size() - 1) {
                semaphoreToAdd += "&";
            }
        }
        // The list holds at most this one joined string, so the value returned below equals
        // semaphoreToAdd.
        if (!listOfSemaphore.contains(semaphoreToAdd)) {
            listOfSemaphore.add(semaphoreToAdd);
        }
        // The test is marked done here as well, whether or not any attribute produced a name.
        test.setDone();

        for (int i = 0; i < listOfSemaphore.size(); i++) {
            semaphore += listOfSemaphore.get(i);
            if (i < listOfSemaphore.size() - 1) {
                semaphore += operator;
            }
        }
        return semaphore;
    }
    
    /**
     * check is attribute is valid for keil. Used to avoid all format or case issue
     * @param attribute
     * @return 
     */
    private boolean isValidKeilAttribute(String attribute){
        // Case-sensitive check against a fixed set of 20 device, component and toolchain attribute
        // names. Any other spelling or case, such as "dcore", returns false, and buildSemaphore
        // leaves it out.
        boolean res = true;
        switch (attribute){
            case "Dfamily":
            case "DsubFamily":
            case "Dvariant":
            case "Dvendor":
            case "Dname":
            case "Dcore":
            case "Dfpu":
            case "Dendian":
            case "Cvendor":
            case "Cbundle":
            case "Cclass":
            case "Cgroup":
            case "Csub":
            case "Cvariant":
            case "Cversion":
            case "Capiversion":
            case "Tcompiler":
            case "Toptions":
            case "Ddsp":
            case "Dtz": break;
            default: res = false;
        }
        return res;
    }

    /* Returns the RefConfig with this name, creating it if it does not exist */
    private RefConfig addRefConfig(String refConfigName) {
        // Linear search by exact name. It never returns null, because a missing entry is created
        // and appended.
        RefConfig refConfig = null;
        for (RefConfig ref : refConfigList) {
            if (refConfigName.equals(ref.getName())) {
                refConfig = ref;
                break;
            }
        }
        if (refConfig == null) {
            refConfig = new RefConfig(refConfigName);
            refConfigList.add(refConfig);
        }

        return refConfig;
    }

    /**
     * Null-safe: a file counts only when it is not null, its attribute is "config" and its
     * category is "other".
     */
    private static final boolean isFileConfigType(LibraryFile libFile) {
        if ((libFile != null)
                && (libFile.getFileAttr().equals(MX_FILE_LIBRARY_ATTRIBUTE))
                && (libFile.getCategory().equals(MX_FILE_LIBRARY_CATEGORY))) {
            return true;
        }
        return false;
    }

    /**
     * @param sRepositoryPathName
     * @param clComponent
     * @return
     */
    public boolean getIpModeConfigNamesFromPdsc(String sRepositoryPathName,
            Component clComponent) {
        // Scans a component's config-type files for the pack's own modes and config files.
        // Matching files that exist on disk are schema-checked, and failures are recorded in
        // errorMessage. Returns true, and switches both generate methods to copying, only when
        // both a modes file and a config file were accepted.
        List<LibraryFile> cFileList = clComponent.getFilesList();
        String message = "";
        String messageType = "";
        int messageId = -1;
        boolean retStatus = false;
        boolean foundIpMode = false;
        boolean foundIpConfig = false;
        boolean fatal = false;
        boolean error = false;
        boolean warning = false;
        boolean info = false;
        for (LibraryFile fLib : cFileList) {

            // Files of any other category or attribute are ignored, even if their names match the
            // patterns.
            if (isFileConfigType(fLib) == true) {
                String fName = fLib.getName();
                // Two fixed file names are accepted as soon as they appear in a name. They are not
                // checked on disk or against a schema, and the loop moves on to the next file.
                if(fName.contains("CubeMX/STMicroelectronics.BlueNRG-MS.1.0.0_Modes.xml")){
                    foundIpMode = true;
                    pdscIpModeFilename = sRepositoryPathName + "/" + fName;
                    continue;
                }
                else if(fName.contains("CubeMX/STMicroelectronics.BlueNRG-MS.1.0.0_Configs.xml")){
                    foundIpConfig = true;
                    pdscIpConfigFilename = sRepositoryPathName + "/" + fName;
                    continue;
                }
                /* test for IpMode */
                if (fName.matches(MX_IpModePattern_Cte)) {
                    // The path is recorded even if the file turns out to be missing. In that case
                    // foundIpMode is not set by this file.
                    pdscIpModeFilename = sRepositoryPathName + "/" + fName;
                    // All message lists are reset for each matching file, so only the last
                    // matching file's outcome remains in them.
                    infoMessage.clear();
                    warningMessage.clear();
                    errorMessage.clear();
                    fatalErrorMessage.clear();
                    File checkFile = new File(pdscIpModeFilename);
                    // Backslashes become forward slashes before the schema check, for example
                    // "C:\\repo/x_Modes.xml" becomes "C:/repo/x_Modes.xml".
                    String ipModeFileName = pdscIpModeFilename.replaceAll("\\\\", "/");
                    if (checkFile.isFile()) {
                        foundIpMode = true;
                        boolean result = true;
                        result = checkModeSchema(ipModeFileName);
                        if (result == false) {
                            List<String> errorList = getModeSchemaErrorList();
                            if (errorList.isEmpty() == false) {
                                int msg_count = 0;
                                log.error("Cannot add CMSIS Pack due to Errors into  : " + ipModeFileName);
                                for (String mess : errorList) {
                                    log.error(mess);
                                    // Every schema error is logged, but at most ten are copied
                                    // into the user message to keep it short.
                                    if (msg_count < 10) {
                                        message += mess + "\n";
                                        msg_count++;
                                    }
                                }
                            }
                            message += "\n\nPlease update your IpMode, remove the CMSIS-Pack and reinstall it\n";
                            errorMessage.add(message);
                            // A failed schema check cancels the find. Unless another modes file
                            // passes, the method returns false and the pack files are not copied.
                            foundIpMode = false;
                        }                        
                    }
                }
                /* test for IpConfig */
                else if (fName.matches(MX_IpConfigPattern_Cte)) {
                    // Same steps as the modes branch, except the found flag is set false before
                    // the errors are collected rather than after.
                    infoMessage.clear();
                    warningMessage.clear();
                    errorMessage.clear();
                    fatalErrorMessage.clear();
                    pdscIpConfigFilename = sRepositoryPathName + "/" + fName;
                    File checkFile = new File(pdscIpConfigFilename);
                    String ipConfigFileName = pdscIpConfigFilename.replaceAll("\\\\", "/");
                    if (checkFile.isFile()) {
                        foundIpConfig = true;
                        boolean result = true;
                        result = checkConfigSchema(ipConfigFileName);
                        if (result == false) {
                            foundIpConfig = false;
                            List<String> errorList = getConfigSchemaErrorList();
                            if (errorList.isEmpty() == false) {
                                int msg_count = 0;
                                log.error("Cannot add CMSIS Pack due to Errors into  : " + ipConfigFileName);
                                for (String mess : errorList) {
                                    log.error(mess);
                                    if (msg_count < 10) {
                                        message += mess + "\n";
                                        msg_count++;
                                    }
                                }
                            }
                            message += "\n\nPlease update your IpConfig, remove the CMSIS-Pack and reinstall it\n";
                            errorMessage.add(message);
                        }
                    }
                }
            }
        }
        // Only when both file kinds were found is the generate step switched to copying the pack's
        // files.
        if ((foundIpMode == true) && (foundIpConfig == true)) {
            this.ipModeConfigGenerated = false;
            retStatus = true;
        }
        return retStatus;

    }

    /**
     * Modes are named like configs, through generateRefName, so a component's mode and its config
     * share one name.
     */
    public static String generateModeName(Component component) {
        return generateRefName(component);
    }

    /**
     * Builds an unnormalized signal name. For example, class "Device", group "Startup", no bundle,
     * component version "1.0.0" and pack version "2.1.0" give "VS_DeviceJjStartup_1.0.0_2.1.0".
     */
    public static String generateRefSignalName(Component component, String packVersion) {
        String name = "";
        String version = component.getCVersion();
        name = "VS_" + generateModeName(component) + "_" + version;
        name += "_" + packVersion;
        return name;
    }

    public static String generateRefModeName(Component component) {
        return generateRefName(component);
    }

    /**
     * Joins class, group and optional sub with "Jj", with "bundleCc" in front when there is a
     * bundle, then normalizes. For example, bundle "Board Support", class "BSP" and group "LED"
     * give "BoardOoSupportCcBSPJjLED".
     */
    public static String generateRefParameterName(Component component) {
        String cClass = component.getCClass();
        String cGroup = component.getCGroup();
        String cSub = component.getCSub();
        String cBundle = component.getParentBundleName();
        String refName;
        if (!cBundle.isEmpty()) {
            refName = cBundle + "Cc" + cClass + "Jj" + cGroup;
        } else {
            refName = cClass + "Jj" + cGroup;
        }

        if (!cSub.isEmpty()) {
            refName = refName + "Jj" + cSub;
        }
        refName = normalizePdscString(refName);
        return refName;
    }

    /**
     * Like generateRefParameterName but with a "SEM" prefix, and the variant is appended too. For
     * example, class "Device", group "HAL" and variant "LL" give "SEMDeviceJjHALJjLL".
     */
    public static String generateSemaphoreName(Component component) {
        String cBundle = component.getParentBundleName();
        String cClass = component.getCClass();
        String cGroup = component.getCGroup();
        String cSub = component.getCSub();
        String cVariant = component.getCVariant();
        String sSemaphoreName = "";

        if (!cBundle.isEmpty()) {
            sSemaphoreName = "SEM" + cBundle + "Cc" + cClass;
        } else {
            sSemaphoreName = "SEM" + cClass;
        }
        sSemaphoreName += "Jj" + cGroup;
        if (!cSub.isEmpty()) {
            sSemaphoreName += "Jj" + cSub;
        }
        if (!cVariant.isEmpty()) {
            sSemaphoreName += "Jj" + cVariant;
        }
        sSemaphoreName = normalizePdscString(sSemaphoreName);
        return sSemaphoreName;
    }

    /**
     * Prefixes and normalizes a condition id. For example, "Cortex-M" becomes
     * "CONDITIONIiCortexAaM", because "_" and "-" are also replaced.
     */
    public static String generateInternalNameForCondition(String sConditionID) {
        String refName = "CONDITION_" + sConditionID;
        refName = normalizePdscString(refName);
        return refName;
    }

    /**
     * Joins the parts with ":" and then appends ":$" plus the parameter name. For example, class
     * "Device" and group "Startup" give "Device:Startup:$DeviceJjStartup". Normalization leaves
     * ":" and "$" as they are.
     */
    public static String generateRefConfigComponentName(Component component) {

        String cBundle = component.getParentBundleName();
        String cClass = component.getCClass();
        String cGroup = component.getCGroup();
        String cSub = component.getCSub();
        String cVariant = component.getCVariant();
        String componentName;

        if (!cBundle.isEmpty()) {
            componentName = cBundle + "Cc" + cClass + ":" + cGroup;
        } else {
            componentName = cClass + ":" + cGroup;
        }
        if (!cSub.isEmpty()) {
            componentName = componentName + ":" + cSub;
        }
        if (!cVariant.isEmpty()) {
            componentName = componentName + ":" + cVariant;
        }

        componentName += ":$" + generateRefParameterName(component);
        componentName = normalizePdscString(componentName);

        return componentName;

    }

    /**
     * Builds the list of semaphore names a component answers to, from the shortest class/group
     * form to bundle, sub and variant forms. Duplicates are left out where the bundle-free and
     * bundled forms coincide.
     */
    public static List<String> generateRefSemaphoreNameList(Component component) {
        /* we generate different semaphor type */
        List<String> cSemaphoreNameList = new ArrayList<>();
        String cBundle = component.getParentBundleName();
        String cClass = component.getCClass();
        String cGroup = component.getCGroup();
        String cSub = component.getCSub();
        String cVariant = component.getCVariant();

        /* type0 is : Cclass:Cgroup */
        /* type1 is : Cbundle:Cclass:Cgroup */
        /* type2 is : type1:Csub */
        /* type3 is : Cclass:Cgroup:Csub */
        /* type4 is type1:Cvariant */

        String semBaseName = cClass + "Jj" + cGroup;
        // Here spaces become "-", and then every "-" becomes "Jj". So both characters end up as
        // "Jj", which differs from normalizePdscString.
        semBaseName = semBaseName.replaceAll(" ", "-").replaceAll("-", "Jj");
        cSemaphoreNameList.add(semBaseName);

        // Without a bundle, semT1Name stays equal to the base name, so its sub and variant forms
        // equal the semT2 forms and are added only once.
        String semT1Name = semBaseName;
        /* SemaphStr_1 */
        if (!cBundle.isEmpty()) {
            semT1Name = cBundle + "Cc" + semT1Name;
            semT1Name = semT1Name.replaceAll(" ", "-").replaceAll("-", "Jj");
            cSemaphoreNameList.add(semT1Name);
        }
        /* semaphStr_2 */
        if (!cSub.isEmpty()) {
            semT1Name += "Jj" + cSub;
            semT1Name = semT1Name.replaceAll(" ", "-").replaceAll("-", "Jj");
            String semT2Name = semBaseName + "Jj" + cSub;
            semT2Name = semT2Name.replaceAll(" ", "-").replaceAll("-", "Jj");

            cSemaphoreNameList.add(semT1Name);
            // For example, with bundle "B", class "Device", group "HAL" and sub "GPIO", both
            // "BCcDeviceJjHALJjGPIO" and "DeviceJjHALJjGPIO" are added. Without the bundle, only
            // the second is added.
            if (semT1Name.equals(semT2Name) == false) {
                cSemaphoreNameList.add(semT2Name);
            }
        }

        /* semaphStr_3 variant */
        if (!cVariant.isEmpty()) {
            // The variant is appended after any sub, so the bundled form carries both sub and
            // variant, while semT2Name pairs the base with the variant alone.
            semT1Name += "Jj" + cVariant;
            semT1Name = semT1Name.replaceAll(" ", "-").replaceAll("-", "Jj");
            String semT2Name = semBaseName + "Jj" + cVariant;
            semT2Name = semT2Name.replaceAll(" ", "-").replaceAll("-", "Jj");

            cSemaphoreNameList.add(semT1Name);
            if (semT1Name.equals(semT2Name) == false) {
                cSemaphoreNameList.add(semT2Name);
            }
        }

        return cSemaphoreNameList;
    }

    /**
     * Built from the bundle's class and its Cbundle attribute, for example "DeviceJjStartupOoCode"
     * for class "Device" and bundle "Startup Code".
     */
    public static String generateRefConfigName(Bundle bundle) {
        String refName = bundle.getCClass() + "Jj" + bundle.getAttribute("Cbundle");
        refName = normalizePdscString(refName);
        return refName;
    }

    public static String generateRefConfigName(Component component) {
        return generateRefName(component);
    }

    /**
     * With a bundle the name is class plus bundle, otherwise class plus group. All components of
     * one bundle therefore share one config and mode name, such as "BSPJjBoard" for class "BSP"
     * and bundle "Board".
     */
    public static String generateRefName(Component component) {
        String cBundle = component.getParentBundleName();
        String cClass = component.getCClass();
        String cGroup = component.getCGroup();
        String refName;
        if (!cBundle.isEmpty()) {
            refName = cBundle;
        } else {
            refName = cGroup;
        }
        refName = cClass + "Jj" + refName;
        refName = normalizePdscString(refName);
        return refName;
    }

    /**
     * Needs taxonomyMgr, which the no-argument constructor leaves null.
     */
    public String generateRefUserName(Component component) {
        String refUserName = this.taxonomyMgr.getTaxononomyDescription(component);
        refUserName = normalizePdscString(refUserName);
        return refUserName;
    }

    /**
     * Adds a RefParameter for every condition known by the condition manager
     */
    public void generateReferenceCondition() {
        // Adds one or two hidden parameters for each condition id the manager lists, as
        // addRefParameter(String) describes.
        List<String> clConditionIdList = conditionMgr.getConditionIdList();
        for (String condId : clConditionIdList) {
            addRefParameter(condId);
        }
    }

    /**
     * Registers one component in every collected list: its abstract mode, its selection parameter,
     * its signal, its config entry, its RefComponent with files and its root mode. It returns what
     * RefConfig.addComponent reports for the component's config name.
     */
    public boolean addComponent(Component component) {
        boolean retStatus = false;
        String cBundle = component.getParentBundleName();
        String cClass = component.getCClass();
        String cGroup = component.getCGroup();
        String cSub = component.getCSub();
        String cVariant = component.getCVariant();
        String cVersion = component.getCVersion();
        String cVendor = component.getCVendor();
        String rteComponents = component.getRteComponents();
        List<LibraryFile> cFileList = component.getFilesList();

        String refConfigName = "";
        String refParameterName = "";
        String refSignalName = "";
        String refModeName = "";
        String refConfigComponentName = "";

        RefConfig cRefConfig = null;
        RefComponent cRefComponent = null;
        RefSignal cRefSignal = null;
        RefMode cRefMode = null;

        // All names are computed from the raw component fields, before the local copies are
        // normalized further down.
        refSignalName = generateRefSignalName(component, m_Version);
        refModeName = generateRefModeName(component);
        refParameterName = generateRefParameterName(component);
        refConfigName = generateRefConfigName(component);
        refConfigComponentName = generateRefConfigComponentName(component);

        /* RefMode is build as : Cclass:CGroup*/
        cRefMode = addRefMode(refModeName);
        // A mode lists each parameter name only once, even when several components map to the same
        // mode and parameter.
        if (cRefMode.isRefParameterExist(refParameterName) == false) {
            cRefMode.addParameter(refParameterName);
        }

        /* first we check if the RefParammeters list already exists */
        /* Used in RefConfig */
        addRefParameter(component);

        /* Add Signal */
        cRefSignal = addRefSignal(refSignalName);
        /* Config : if bundle is empty the bundleName is Cgroup */

        /* first check if Refconfig does not already exists, if not create it */
        cRefConfig = addRefConfig(refConfigName);
        // addRefConfig always returns an entry, so this branch is the one that runs.
        if (cRefConfig != null) {
            retStatus = cRefConfig.addComponent(refConfigComponentName);
            /* get all variable, Keil does a Core normalization, so must be done here */
            cBundle = normalizePdscString(cBundle);
            // The fields are normalized here, so addRefComponent compares and stores the
            // normalized class, group, version, sub and variant.
            cClass = normalizePdscString(cClass);
            cGroup = normalizePdscString(cGroup);
            cSub = normalizePdscString(cSub);
            cVariant = normalizePdscString(cVariant);
            cVersion = normalizePdscString(cVersion);

            cRefComponent = addRefComponent(cFileList, cBundle, cClass, cGroup, cVersion, cSub, cVariant);
            // The root operator is created lazily, on the first component, before addRootMode
            // reads its mode list.
            if (this.rootModeLogicOperator == null) {
                rootModeLogicOperator = new ModeLogicOperator();
            }
            addRootMode(component);
        } else {
            retStatus = false;
        }

        if (rteComponents.isEmpty() == false) {
            // Only the first component with RTE components creates the header entry; later ones
            // reuse it.
            if (refConfigFile == null) {
                refConfigFile = new RefConfigFile(
                        "RTE_Component",
                        "RTE_Components.ftl",
                        "RTE_Components.h",
                        "header",
                        null);
            }
        }
        if (defaultConfigFile == null) {
        }
        return retStatus;
    }

    /**
     * @param component
     */
    private Mode addRootMode(Component component) {
        // Adds a Mode to the root operator the first time its name is seen, and returns the
        // existing Mode otherwise. A later component with the same mode name adds no new signal
        // here.
        Mode mode = null;
        boolean alreadyCreated = false;
        String modeName = generateModeName(component);
        String modeUserName = "";
        // Reads the size once; the loop only reads modes and does not add to them.
        int curModeListSize = this.rootModeLogicOperator.getModeListSize();
        for (int indx = 0; indx < curModeListSize; indx++) {
            mode = this.rootModeLogicOperator.getMode(indx);
            if (mode.getName().equals(modeName)) {
                alreadyCreated = true;
                break;
            }
        }
        if (alreadyCreated == false) {
            mode = new Mode(modeName, modeUserName);
            mode.addModeLogicOperator(addSubModeLogicOperator(component));
            this.rootModeLogicOperator.addMode(mode);
        }
        return mode;
    }

    /**
     * @param component
     */
    private ModeLogicOperator addSubModeLogicOperator(Component component) {
        // Each root mode gets an "OR" operator holding one sub-level mode for the component that
        // created it.
        ModeLogicOperator clModeLogicOperator = new ModeLogicOperator("OR");
        clModeLogicOperator.addMode(addSubLevelMode(component));
        return clModeLogicOperator;
    }

    /**
     * @param component
     */
    private Mode addSubLevelMode(Component component) {

        // The sub-level mode reuses the root mode's name and holds an "AND" group containing only
        // this component's signal, which is named the same way addComponent names the RefSignal.
        String sName = generateModeName(component);
        String sUserName = "";
        Mode mode = new Mode(sName, sUserName);
        SignalLogicalOp signalLogicalOp = mode.addSignalLogicalOp("AND");
        String signalName = generateRefSignalName(component, this.m_Version);
        signalLogicalOp.addSignal(signalName);

        return mode;
    }

    /**
     * @param refParameter
     * @param component
     * @return
     */
    private boolean generatePossibleValues(RefParameter refParameter, Component component) {
        // Builds the values shown for a parameter. Boolean parameters get true/ENABLE, carrying
        // the component semaphore, and false/DISABLE, but only when they have no values yet. List
        // parameters get DISABLE first and then one entry per variant. For example, variants "HAL"
        // and "LL" give DISABLE, HAL, LL.
        List<PossibleValue> clPossibleValueList = new ArrayList<>();
        PossibleValue curPossibleValue = null;
        boolean retStatus = true;
        int iCurrPValueSize = refParameter.sizeOfPossibleValueList();
        String sComment = component.getDescription();

        if (refParameter.getType().equals(MX_RefParameterBooleanType_Cte)) {
            // A boolean parameter that already has values returns false, and nothing is added.
            if (iCurrPValueSize == 0) {
                /* first possible value is always true */
                curPossibleValue = new PossibleValue(MX_REF_PARAMETER_DEFAULT_VALUE_TRUE, "ENABLE");
                curPossibleValue.setSemaphore(generateSemaphoreName(component));
                clPossibleValueList.add(curPossibleValue);
                curPossibleValue = new PossibleValue(MX_RefParameterDefaultValueFalse_Cte, "DISABLE");
                clPossibleValueList.add(curPossibleValue);
            } else {
                retStatus = false;
            }
        } else {
            String sVariant = component.getCVariant();
            if (!sVariant.isEmpty()) {
                sVariant = normalizePdscString(sVariant);
                // The DISABLE entry is added only when the list is still empty, so later variants
                // just append their own entry.
                if (iCurrPValueSize == 0) {
                    /* first possible value is always DISABLE */
                    curPossibleValue = new PossibleValue("DISABLE", "DISABLE");
                    clPossibleValueList.add(curPossibleValue);
                }
                // The variant value is normalized, and it uses the component description as its
                // comment and the component semaphore name.
                curPossibleValue = new PossibleValue(sVariant, sComment);
                curPossibleValue.setSemaphore(generateSemaphoreName(component));
                clPossibleValueList.add(curPossibleValue);
            } else {
                // A non-boolean parameter whose component has no variant gets no values and
                // returns false.
                retStatus = false;
            }
        }
        if (clPossibleValueList.size() > 0) {
            refParameter.addPossibleValueList(clPossibleValueList);
        }
        return retStatus;
    }

    /**
     * @param sConditionId
     * @return
     */
    private IpModeCondition generateInternalConditionReference(String sConditionId) {
        // Builds an expression such as "CONDITIONIiCortexAaM=true", which refers to the hidden
        // condition parameter. It returns null when the manager has no description for the id, and
        // addRefParameter then attaches nothing.
        String sConditionDesc = this.conditionMgr.getConditionDescription(sConditionId);
        String sExpression = generateInternalNameForCondition(sConditionId);
        sExpression += MX_CONDITION_EXPRESSION_TEST_TRUE;
        if (!sConditionDesc.isEmpty()) {
            return new IpModeCondition(sExpression, sConditionDesc);
        }
        return null;
    }

    private IpModeCondition generateCondition(String sConditionId) {
        // Turns the manager's split condition lists into a nested logical expression. Entry 1
        // gives AND levels and entry 2 gives ANDNOT levels. Within a level, the strings are joined
        // by OR. Everything sits inside one outer AND level, and null is returned when both lists
        // are empty.
        List<List<String>> conditionList;

        IpModeCondition clCondition = null;
        /* generate an internal condition */

        List<List<List<String>>> clConditionLists = conditionMgr.getConditionList(sConditionId);

        // each entry of the first list is added as an AND level
        conditionList = clConditionLists.get(1);
        // The manager's result is expected to have at least three entries, since entries 1 and 2
        // are read directly; entry 0 is not used here.
        if (conditionList.size() > 0) {
            if (clCondition == null) {
                clCondition = new IpModeCondition("", "");
                clCondition.openLogicalLevel(EngineConstants.LogicalOperator.AND);
            }
            for (List<String> condList : conditionList) {
                // Each inner list becomes one AND level of OR'd terms. For example, [[a,b],[c]]
                // gives (a OR b) AND (c).
                clCondition.openLogicalLevel(EngineConstants.LogicalOperator.AND);
                for (String cond : condList) {
                    clCondition.addLogicalExpression(cond, EngineConstants.LogicalOperator.OR);
                }
                clCondition.closeLogicalLevel();
            }

        }

        // each entry of the second list is added as an ANDNOT level
        conditionList = clConditionLists.get(2);
        // The outer level is opened here only when the require part was empty. Otherwise the one
        // already opened is reused.
        if (conditionList.size() > 0) {
            if (clCondition == null) {
                clCondition = new IpModeCondition("", "");
                clCondition.openLogicalLevel(EngineConstants.LogicalOperator.AND);
            }
            for (List<String> condList : conditionList) {
                // Each inner list becomes a negated level. For example, [[d]] adds AND NOT (d) to
                // the expression.
                clCondition.openLogicalLevel(EngineConstants.LogicalOperator.ANDNOT);
                for (String cond : condList) {
                    clCondition.addLogicalExpression(cond, EngineConstants.LogicalOperator.OR);
                }
                clCondition.closeLogicalLevel();
            }
        }
        // Closes the outer AND level, which is opened exactly once whenever clCondition exists.
        if (clCondition != null) {
            clCondition.closeLogicalLevel();
        }
        return clCondition;
    }

    /**
     * @param sName
     * @return
     */
    private RefMode addRefMode(String sName) {
        // An empty name returns null. Otherwise the first mode with that name is returned, or a
        // new abstract mode is created whose config-for-mode entry carries the same name.
        RefMode refMode = null;
        if (!sName.isEmpty()) {
            for (RefMode curRefMode : refModeList) {
                if (curRefMode.getName().equals(sName)) {
                    refMode = curRefMode;
                    break;
                }
            }
            if (refMode == null) {
                refMode = new RefMode(sName);
                refMode.addConfigForMode(sName);
                refMode.setAbstract(true);
                refModeList.add(refMode);
            }
        }
        return refMode;
    }

    /**
     * @param sName
     * @return
     */
    private RefSignal addRefSignal(String sName) {
        // An empty name returns null. New signals are marked virtual and appended; existing ones
        // are returned unchanged.
        RefSignal clRefSignal = null;
        if (!sName.isEmpty()) {
            for (RefSignal curRefSignal : this.refSignalList) {
                if (curRefSignal.getName().equals(sName)) {
                    clRefSignal = curRefSignal;
                    break;
                }
            }
            if (clRefSignal == null) {
                clRefSignal = new RefSignal(sName);
                clRefSignal.setVirtual(true);
                refSignalList.add(clRefSignal);
            }
        }
        return clRefSignal;
    }

    public IPConfigFileManage getIPConfigFileManage() {
        return iPConfigFileManage;
    }

    public IPModeFileManage getIPModeFileManage() {
        return iPModeFileManage;
    }

    /**
     * Writes the config file through the manager when one exists. When the pack's own files were
     * accepted, it then copies the pack's config file onto ipConfigsFileName, and the copy result
     * replaces the write result.
     */
    public boolean generateIpConfigs() {
        boolean retStatus = false;

        if (this.iPConfigFileManage != null) {
            iPConfigFileManage.setRefComponentList(this.refComponentList);
            // The second argument is passed as 0 to the manager.
            iPConfigFileManage.setRefConfigList(this.refConfigList, 0);
            if (refConfigFile != null) {
                iPConfigFileManage.setRefConfigFile(refConfigFile);
            }
            // This list starts empty and only becomes null if a caller sets it to null, so it is
            // normally passed on even when empty.
            if (refConfigFileList != null) {
                iPConfigFileManage.setRefConfigFileList(refConfigFileList);
            }
            retStatus = iPConfigFileManage.createFile(this.packName, this.m_Version);
        }
        // The copy happens after any write, so the pack's file overwrites the generated one at the
        // same target.
        if (this.ipModeConfigGenerated == false) {
            /* just need to copy the files */
            File src = new File(pdscIpConfigFilename);
            File target = new File(ipConfigsFileName);
            retStatus = copyFile(src, target);
        }
        return retStatus;
    }

    /**
     * @return
     */
    public boolean generateIpModes() {
        // Same order as generateIpConfigs: the manager writes first, and then the pack's modes
        // file is copied over ipModesFileName when getIpModeConfigNamesFromPdsc accepted both
        // files.
        boolean retStatus = false;

        if (this.iPModeFileManage != null) {
            this.iPModeFileManage.setRefModeList(this.refModeList);
            this.iPModeFileManage.setRefParameterList(this.refParameterList);
            this.iPModeFileManage.setRefSignalList(this.refSignalList);
            // The root operator is null if no component was added; the manager receives it as it
            // is.
            this.iPModeFileManage.addModeLogicOperator(this.rootModeLogicOperator);
            retStatus = this.iPModeFileManage.createFile(packName, this.m_Version, this.vendor);
        }
        if (this.ipModeConfigGenerated == false) {
            /* just need to copy the files */
            File src = new File(pdscIpModeFilename);
            File target = new File(ipModesFileName);
            retStatus = copyFile(src, target);
        }
        return retStatus;
    }

    /**
     * @param input
     * @return
     */
    public static String normalizePdscString(String input) {
        // Replaces each special character with a two-letter pair: space→Oo, -→Aa, /→Bb, (→Dd,
        // )→Ee, #→Ff, .→Gg, +→Hh, _→Ii. For example, "Device Startup" becomes "DeviceOoStartup"
        // and "1.0.2" becomes "1Gg0Gg2".
        String output = "";

        // The first three patterns contain no regex special characters, so replaceAll treats them
        // as plain text, just like replace does below.
        input = input.replaceAll(" ", "Oo");
        input = input.replaceAll("-", "Aa");
        input = input.replaceAll("/", "Bb");
        input = input.replace("(", "Dd");
        input = input.replace(")", "Ee");
        input = input.replace("#", "Ff");
        input = input.replace(".", "Gg");
        input = input.replace("+", "Hh");
        input = input.replace("_", "Ii");

        output = input;

        return output;
    }

    public static String unnormalizePdscString(String input) {
        // Reverses normalizePdscString pair by pair. Text that already held one of these pairs,
        // such as "Gg", is also turned into its character, so such names do not come back
        // unchanged.
        String output = "";

        input = input.replaceAll("Oo", " ");
        input = input.replaceAll("Bb", "/");
        input = input.replaceAll("Aa", "-");
        input = input.replace("Dd", "(");
        input = input.replace("Ee", ")");
        input = input.replace("Ff", "#");
        input = input.replace("Gg", ".");
        input = input.replace("Hh", "+");
        input = input.replace("Ii", "_");
        output = input;

        return output;
    }

    /**
     * Copies the source over the target and replaces an existing target. Both paths are resolved
     * to absolute form first, so relative names depend on the working directory. An IOException is
     * reported on standard error and gives false.
     */
    private boolean copyFile(File sourceFile, File targetFile) {
        boolean bCopyOk = true;

        Path clSourcePath = FileSystems.getDefault().getPath(sourceFile.getAbsolutePath());

        Path clTargetPath = FileSystems.getDefault().getPath(targetFile.getAbsolutePath());
        try {
            java.nio.file.Files.copy(clSourcePath, clTargetPath,
                    StandardCopyOption.REPLACE_EXISTING);

        } catch (IOException clException) {
            System.err.println("Problem during Copy of File "
                    + sourceFile.getName());
            bCopyOk = false;
        }
        return bCopyOk;
    }

    /**
     * @param refConfigList the refConfigList to set
     */
    public void setRefConfigList(List<RefConfig> refConfigList) {
        // Stores the given list itself, so later addComponent calls append to the caller's list.
        this.refConfigList = refConfigList;
    }

    /**
     * @return the refConfigList
     */
    public List<RefConfig> getRefConfigList() {
        return refConfigList;
    }

    /**
     * @param refComponentList the refComponentList to set
     */
    public void setRefComponentList(List<RefComponent> refComponentList) {
        // Stores the given list itself; addRefComponent searches and appends to it from then on.
        this.refComponentList = refComponentList;
    }

    /**
     * @param refModeList the refModeList to set
     */
    public void setRefModeList(List<RefMode> refModeList) {
        // Stores the given list itself; addRefMode searches and appends to it from then on.
        this.refModeList = refModeList;
    }

    public List<RefConfigFile> getRefConfigFileList() {
        return refConfigFileList;
    }

    /**
     * Replaces the whole list that generateIpConfigs passes to the config manager.
     */
    public void setRefConfigFileList(List<RefConfigFile> refConfigFileList) {
        this.refConfigFileList = refConfigFileList;
    }

    /**
     * Despite the setter name, this appends one entry, and recreates the list first if it was set
     * to null.
     */
    public void setRefConfigFileList(RefConfigFile refConfigFile) {
        if (this.refConfigFileList == null) {
            this.refConfigFileList = new ArrayList<>();
        }
        this.refConfigFileList.add(refConfigFile);
    }
}
