/*
 * Holds the general attributes of a CMSIS Pack description and owns one holder object for each sub
 * element: APIs, components, conditions, untracked files, keywords, releases, taxonomy,
 * requirements and examples. It also owns the pack name and module names. populate fills the
 * fields and most holders from a parsed PdscPackages. generatePdscPackages writes them back in
 * either the project-file form or the pack form. The UI reads and edits the general attributes
 * through UiGeneralAttributes. File references such as the license are stored as
 * "source::relative" strings, and closeProject empties everything for the next project.
 */
package com.st.configurator.model.pack;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiGeneralAttributes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/*****************************************************
 *  The class responsible to store Model Data related to CMSIS Pack part.
 */
public class PdscRoot {
    static final Logger LOG = Logger.getLogger(PdscRoot.class.getName());

    /**
     * The general attributes start as empty strings and closeProject resets them to empty strings,
     * so the isEmpty calls made on license work on a new or closed model.
     */
    private String schemaVersion = "";
    private String dCcore = "";
    private String dVendor = "";
    private String dName = "";
    private String tCcompiler = "";
    private String packVendor = "";
    private String packDescription = "";
    private String packUrl = "";
    @SuppressWarnings("unused")
    private String componentsGenerator = "";
    /**
     * Holds either the plain text read from the pack or the "sourcePath::relativePath" form built
     * by populate; only the part after "::" goes into a pack file.
     */
    private String license = "";
    private String supportContact = "";

    // sub classes
    private PdscApis pdscApis;
    /**
     * Each holder is created once in the constructor and is only cleared by closeProject, never
     * replaced, so references handed out by the getters stay tied to this model.
     */
    private PdscComponents pdscComponents;
    private PdscConditions pdscConditions;
    private PdscUntrackedFiles pdscUntrackedFiles;
    private PdscKeywords pdscKeywords;
    private PdscReleases pdscReleases;
    private PdscTaxonomy pdscTaxonomy;
    private PdscRequirements pdscRequirements;
    private PdscExamples pdscExamples;

    // non pdsc elements but necessary for the model
    private CompositePackName compositePackName = new CompositePackName();
    /**
     * Neither of these is a pdsc element; both are created at declaration and cleared, not
     * replaced, by closeProject.
     */
    private ModuleNames moduleNames = new ModuleNames();

    /********************************************
     * constructor
     ********************************************/
    public PdscRoot() {
        // Creating every holder here means no getter ever returns null, and populate and
        // closeProject can call into them without checks.
        pdscApis = new PdscApis();
        pdscComponents = new PdscComponents();
        pdscConditions = new PdscConditions();
        pdscUntrackedFiles = new PdscUntrackedFiles();
        pdscKeywords = new PdscKeywords();
        pdscReleases = new PdscReleases();
        pdscTaxonomy = new PdscTaxonomy();
        pdscRequirements = new PdscRequirements();
        pdscExamples = new PdscExamples();
    }

    /********************************************
     * methods for GUI generaltab display
     ********************************************/
    public ArrayList<String> updateGeneralAttributes(UiGeneralAttributes uiGeneralAttributes) {
        // check validity
        ArrayList<String> errors = checkUiGeneralAttributes(uiGeneralAttributes);

        ArrayList<String> err;
        String saveLicense;
        err = new ArrayList<>();

        // copy info to model
        if (errors.isEmpty()) {
            // Fields are copied only when the check returns no errors, and that same list is
            // returned, so an empty result means the edit was applied.
            schemaVersion = uiGeneralAttributes.getSchemaVersion();
            dCcore = uiGeneralAttributes.getDcore();
            dVendor = uiGeneralAttributes.getDvendor();
            dName = uiGeneralAttributes.getDname();
            tCcompiler = uiGeneralAttributes.getTcompiler();
            packVendor = uiGeneralAttributes.getPackVendor();
            packDescription = uiGeneralAttributes.getPackDescription();
            packUrl = uiGeneralAttributes.getPackUrl();
            saveLicense = license;
            license = uiGeneralAttributes.getLicense();
            supportContact = uiGeneralAttributes.getSupportContact();
            // The UI edits the plain pack name through setPackName, while populate stores the
            // composite form through setCompositePackName; the two are written out separately by
            // generatePdscPackages.
            compositePackName.setPackName(uiGeneralAttributes.getPackName());
        }
        return errors;
    }

    /**
     * Builds a new UiGeneralAttributes on each call, so changing the returned object does not
     * alter the model until it is passed back to updateGeneralAttributes.
     */
    public UiGeneralAttributes getUiGeneralAttributes() {
        UiGeneralAttributes uiGeneralAttributes = new UiGeneralAttributes();

        uiGeneralAttributes.setSchemaVersion(schemaVersion);
        uiGeneralAttributes.setDcore(dCcore);
        uiGeneralAttributes.setDvendor(dVendor);
        uiGeneralAttributes.setDname(dName);
        uiGeneralAttributes.setTcompiler(tCcompiler);
        uiGeneralAttributes.setPackVendor(packVendor);
        uiGeneralAttributes.setPackName(compositePackName.getPackName());
        uiGeneralAttributes.setPackDescription(packDescription);
        uiGeneralAttributes.setPackUrl(packUrl);
        // The license is handed to the UI in its stored form, including the "source::" prefix when
        // it came from populate.
        uiGeneralAttributes.setLicense(license);
        uiGeneralAttributes.setSupportContact(supportContact);

        return uiGeneralAttributes;
    }

    /********************************************
     * Methods for non real Pack elements
     ********************************************/
    public ModuleNames getModuleNames() {
        // Returns the model's own instance, so callers change the model directly through it.
        return moduleNames;
    }

    public CompositePackName getCompositePackName() {
        return compositePackName;
    }

    /********************************************
     * Methods to get sub classes to deal with sub elements
     ********************************************/
    public PdscApis getPdscApis() {
        return pdscApis;
    }

    public PdscComponents getPdscComponents() {
        return pdscComponents;
    }

    public PdscConditions getPdscConditions() {
        return pdscConditions;
    }

    public PdscUntrackedFiles getPdscUntrackedFiles() {
        return pdscUntrackedFiles;
    }

    public PdscKeywords getPdscKeywords() {
        return pdscKeywords;
    }

    public PdscReleases getPdscReleases() {
        return pdscReleases;
    }

    public PdscTaxonomy getPdscTaxonomy() {
        return pdscTaxonomy;
    }

    public PdscRequirements getPdscRequirements() {
        return pdscRequirements;
    }

    public PdscExamples getPdscExamples() {
        return pdscExamples;
    }

    /********************************************
     * Various methods
     ********************************************/
    public String getPackVendor(){
        return packVendor;
    }
    public void populate(PdscPackages pdscPackages){
        // Overwrites every general attribute from the parsed pack, then lets each holder fill
        // itself from the same PdscPackages; the untracked files holder is not filled here because
        // its populate takes a list file path instead.
        LOG.info("Populate Model (CMSIS Pack part) - START");
        // general attributes
        this.schemaVersion = pdscPackages.getSchemaVersion();
        this.dCcore = pdscPackages.getPackDcore();
        this.dVendor = pdscPackages.getPackDvendor();
        this.dName = pdscPackages.getPackDname();
        this.tCcompiler = pdscPackages.getPackTcompiler();

        this.packVendor = pdscPackages.getPackVendor();
        this.packDescription = pdscPackages.getPackDescription();
        this.packUrl = pdscPackages.getPackUrl();
        // A relative license is turned into "source::relative". For example, an original pack dir
        // C:\packs\orig and a license doc\LICENSE.txt give
        // "C:/packs/orig/doc/LICENSE.txt::doc/LICENSE.txt".
        if (!pdscPackages.getPackLicense().isEmpty() && !pdscPackages.getPackLicense().contains("::")) {
            // Needs an open project in AppController, because the source path is built from its
            // files manager's original pack directory.
            String source = AppController.getProject().getFilesManager().getOriginalPackDir()+File.separator+pdscPackages.getPackLicense();
            this.license = source+"::"+pdscPackages.getPackLicense();
            // The backslash replacement runs on the whole string, so both the source part and the
            // relative part end up with forward slashes.
            this.license =this.license.replace("\\", "/");
        } else
            this.license = pdscPackages.getPackLicense();
        this.supportContact = pdscPackages.getSupportContact();

        this.compositePackName.setCompositePackName(pdscPackages.getPackName());

        // sub elements
        pdscApis.populate(pdscPackages);
        pdscComponents.populate(pdscPackages);
        pdscConditions.populate(pdscPackages);
        pdscKeywords.populate(pdscPackages);
        pdscReleases.populate(pdscPackages);
        pdscTaxonomy.populate(pdscPackages);
        pdscRequirements.populate(pdscPackages);
        pdscExamples.populate(pdscPackages);
        LOG.info("Populate Model (CMSIS Pack part) - END");
    }

    /**
     * forProjectFile selects which stored form is written: true keeps full "source::relative"
     * paths and the composite pack name, false writes only the relative paths and the plain pack
     * name.
     */
    public void generatePdscPackages(boolean forProjectFile, PdscPackages pdscPackages) {
        // general attributes
        pdscPackages.setPackDcore(this.dCcore);
        pdscPackages.setPackDvendor(this.dVendor);
        pdscPackages.setPackDname(this.dName);
        pdscPackages.setPackTcompiler(this.tCcompiler);
        pdscPackages.setPackVendor(this.packVendor);
        pdscPackages.setPackDescription(this.packDescription);
        pdscPackages.setPackUrl(this.packUrl);
        pdscPackages.setSupportContact(this.supportContact);
        // different for pack or project
        if (forProjectFile) {
            // The project file gets the license with its source part; when it is read back,
            // populate sees the "::" and keeps the value as it is.
            pdscPackages.setPackName(this.compositePackName.getCompositePackName());
            pdscPackages.setPackLicense(this.license);
        } else {
            pdscPackages.setPackName(this.compositePackName.getPackName());
            // The pack gets only the text after the first "::", so
            // "C:/p/doc/LICENSE.txt::doc/LICENSE.txt" becomes "doc/LICENSE.txt". A license without
            // "::" is not set here, so pdscPackages keeps whatever license it already held.
            if (!this.license.isEmpty() && this.license.contains("::")) {
                pdscPackages.setPackLicense(this.license.split("::")[1]);
            }
        }
        // sub elements
        pdscPackages.setApiList(pdscApis.getApisList(forProjectFile));
        // APIs, bundles, components, taxonomy and examples receive forProjectFile so they can
        // choose the path form of their files, as PdscTaxonomy does for its doc; conditions,
        // keywords, releases and requirements are written the same way in both cases.
        pdscPackages.setBundleList(pdscComponents.getBundlesList(forProjectFile));
        pdscPackages.setComponentList(pdscComponents.getComponentsList(forProjectFile));

        pdscPackages.setConditionList(pdscConditions.getConditionsList());

        pdscPackages.setKeywordList(pdscKeywords.getKeywordsList());
        pdscPackages.setReleaseList(pdscReleases.getReleasesList());
        pdscPackages.setTaxonomyDescriptionList(pdscTaxonomy.getTaxonomyDescriptionsList(forProjectFile));
        pdscPackages.setRequiredPackageList(pdscRequirements.getPackagesList());
        pdscPackages.setRequiredCompilerList(pdscRequirements.getCompilersList());
        pdscPackages.setRequiredLanguageList(pdscRequirements.getLanguagesList());
        pdscPackages.setExampleList(pdscExamples.getExamplesList(forProjectFile));
    }

    /**
     * Collects every file the model refers to: the license first, then component, API, taxonomy
     * and example files. Entries keep their stored "::" form, and an empty license is skipped.
     */
    public List<LibraryFile> getTrackedFilesList() {
        // create list
        List<LibraryFile> filesList = new ArrayList<>();

        // add list
        if (!license.isEmpty()) {
            filesList.add(new LibraryFile(license, "category"));
        }
        filesList.addAll(pdscComponents.getFilesList());
        filesList.addAll(pdscApis.getFilesList());
        filesList.addAll(pdscTaxonomy.getFilesList());
        filesList.addAll(pdscExamples.getFilesList());

        return filesList;
    }

    /** delete all element for close project */
    public void closeProject() {
        // Resets to empty strings rather than null, which puts the fields back in their state
        // after construction.
        schemaVersion = "";
        dCcore = "";
        dVendor = "";
        dName = "";
        tCcompiler = "";
        packVendor = "";
        packDescription = "";
        packUrl = "";
        componentsGenerator = "";
        license = "";
        supportContact = "";

        // Every holder, including the pack name and module names, is cleared in place, so objects
        // obtained earlier through the getters become empty rather than stale.
        pdscApis.closeProject();
        pdscComponents.closeProject();
        pdscConditions.closeProject();
        pdscUntrackedFiles.closeProject();
        pdscKeywords.closeProject();
        pdscReleases.closeProject();
        pdscTaxonomy.closeProject();
        pdscRequirements.closeProject();
        compositePackName.closeProject();
        moduleNames.closeProject();
        pdscExamples.closeProject();
    }

    /*****************************************************
     * globalCheck where all sub element are inter-linked
     *****************************************************/
    public ArrayList<String> globalCheck() {
        // Runs the checks that span several elements, in this order: releases, then bundles, then
        // components. Their messages are joined into one list, and an empty list means no problem
        // was reported.
        ArrayList<String> errors = new ArrayList<>();
        LOG.info("Model Data Global Check - START");
        errors.addAll(pdscReleases.checkReleases());
        errors.addAll(pdscComponents.checkBundles());
        errors.addAll(pdscComponents.checkComponents());
        LOG.info("Model Data Global Check - END");
        return errors;
    }

    /********************************************
     * Check and Copy from UI
     ********************************************/
    private ArrayList<String> checkUiGeneralAttributes(UiGeneralAttributes uiGeneralAttributes) {

        ArrayList<String> errors = new ArrayList<>();

        return errors;
    }
}
