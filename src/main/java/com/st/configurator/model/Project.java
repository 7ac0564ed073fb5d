/*
 * Drives the lifecycle of a pack project: creating one from scratch or from an existing .pack
 * archive, opening, saving, cloning to a new folder, and generating a new .pack file. The project
 * model lives in AppController singletons (PdscRoot, MxRoot and the Mx tab/condition holders), and
 * this class moves it to and from disk. generatePdscPackages fills the shared
 * persistentPdscPackages object either in project-file form (flag true) or in .pdsc form (flag
 * false), and createFile writes it to the matching path. The Mx part is read through a fresh
 * Engine in openMxProject and written back through a temporary directory in generateMxProject.
 * closeProject must run before a new project is bound, and projectDirectory, filesManager and
 * persistentPdscPackages are replaced together; each public operation returns a list of error
 * strings, empty on success.
 */
package com.st.configurator.model;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiGeneralAttributes;
import com.st.configurator.exchange.UiPackFile;
import com.st.configurator.exchange.UiProject;
import com.st.configurator.model.mx.MxDefine;
import com.st.configurator.util.Tools;
import com.st.ipmodeconfigmanager.engine.Engine;
import com.st.ipmodeconfigmanager.xml.MxPackages;
import com.st.ipmodeconfigmanager.xmlManager.ImpXmlManager;
import com.st.ipmodeconfigmanager.xmlManager.XmlManager;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Argument;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.IPConfigFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefBspComponent;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefComponent;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfig;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfigFile;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.BspDependency;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.IPModeFileManage;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.Parameter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefMode;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefParameter;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class Project {

    static final Logger LOG = Logger.getLogger(Project.class.getName());

    /**
     * Messages placed in the returned error lists; callers treat a non-empty list as failure, and
     * createProject deletes the new folder when any of them comes back.
     */
    private static final String PDSC_READING_ERR = "- pdsc file reading error.";
    private static final String PDSC_CREATION_ERR = "- pdsc file creation error.";
    private static final String PDSC_NB_ERR = "- pdsc file not found or more than one pdsc file in the pack.";
    private static final String PROJECTFILE_READING_ERR = "- project file reading error.";
    private static final String PROJECTFILE_CREATION_ERR = "- project file creation error.";
    private static final String FOLDER_EXISTING_ERR = "- Project folder already exists.";
    private static final String FOLDER_PACK_DESTINATION_ERR = "- Pack destination folder does not exists.";    
    private static final String MXPROJECT_OPENNING_ERR = "MX Mode/Config files errors:";
    private static final String MXPROJECT_GENERATION_ERR = "- CubeMX project generation error.";
    private static final String REFPARAMETER_MISSING_ERR1 = "- refParameter missing for ";
    private static final String REFPARAMETER_MISSING_ERR2 = " parameter. (\"Added\" attribute missing in a ReConfigFile or no RefConfigFile)";
    private static final String OPEN_PROJECT_ERR = "- open project error.";
    private static final String FILES_FOLDER_DELETE_ERR1 = "Failed to delete the folder ";
    private static final String FILES_FOLDER_DELETE_ERR2 = "May be due to rights on some files fetched from your project source,\nor the folder or a file in it is open in another program.\nPlease delete manually this folder and generate pack again.";

    /**
     * Reused for both output forms: the same object is filled for the project file and then
     * refilled for the .pdsc, so each createFile call must follow its own generatePdscPackages
     * call. closeProject sets it to null.
     */
    private PdscPackages persistentPdscPackages;
    /**
     * Bound to projectDirectory and rebuilt whenever that directory changes; closeProject sets it
     * to null, so every method that uses it needs a project created or opened first.
     */
    private FilesManager filesManager;
    /**
     * Remembers project directories; a directory is added only after a successful create, after an
     * open whose folder check passed, or after saveAs.
     */
    private final ProjectsListManager projectListManager;
    private final MxSemaphores mxSemaphores;
    /**
     * Empty until a project is created or opened; closeProject does not clear it.
     */
    private String projectDirectory;
    private PdscListManager pdscListManager;
    /**
     * False during a plain saveProject and true once generatePack has done its own save; only read
     * through isPackGeneration.
     */
    private boolean packGeneration;

    /**
     * No FilesManager exists until createProject or openProject runs, so path-based methods cannot
     * be used on a fresh instance.
     */
    public Project() {
        this.projectListManager = new ProjectsListManager();
        this.mxSemaphores = new MxSemaphores();
        this.projectDirectory = "";
        this.pdscListManager = new PdscListManager();
        this.packGeneration = false;
    }

    /**
     * Builds the new folder path, closes any open project, refuses an existing folder, creates the
     * folder layout, then fills it from the chosen pack or from the UI values. On success the
     * folder joins the projects list; on any error it is deleted, so a failed attempt leaves
     * nothing behind. The existence check runs after closeProject, so a refused creation has still
     * closed the previous project.
     */
    public List<String> createProject(UiProject uiProject) throws IOException {
        String targetDirectory = uiProject.getProjectPath();
        String projectName = uiProject.getProjectName();
        List<String> errors = new ArrayList<>();

        LOG.info("## Create Project - START");

        // Avoids a doubled separator: with separator "/", "/home/u/" and "/home/u" both give
        // "/home/u/MyPack" for name "MyPack".
        if (targetDirectory.endsWith(File.separator)) {
            this.projectDirectory = targetDirectory + projectName;
        } else {
            this.projectDirectory = targetDirectory + File.separator + projectName;
        }

        // remove previous Pack project name status
        AppController.getPdscRoot().getCompositePackName().setProjectStatus("NO_STATUS");

        // closeProject sets filesManager to null, so the new FilesManager has to be created after
        // it, not before.
        closeProject();

        this.filesManager = new FilesManager(projectDirectory);

        // Checked before createProjectStructure so an existing folder is never written into or
        // deleted by the rollback below.
        File projectDir = new File(projectDirectory);
        if (projectDir.exists()) {
            errors.add(FOLDER_EXISTING_ERR);
            LOG.debug(FOLDER_EXISTING_ERR);
            return errors;
        }

        // Both creation paths write into this structure, so it is built before the branch.
        this.filesManager.createProjectStructure();

        // A null pack file selects the from-scratch path; any pack file selects the import path.
        if (uiProject.getPackFile() == null) {
            errors = createProjectFromScratch(uiProject);
        } else {
            errors = createProjectFromPack(uiProject);
        }

        if (errors.isEmpty()) {
            this.projectListManager.addProject(projectDirectory);
        } else {
            // Rollback removes the whole new folder, including the structure made above and
            // anything the failing branch wrote.
            Tools.deleteFullRecursive(new File(projectDirectory).toPath());
        }

        LOG.info("## Create Project - END");
        return errors;
    }

    /**
     * Starts an empty PdscPackages, marks the project as not yet generated, stores the cube-rules
     * choice, lays out the Mx folders, copies the UI general attributes into PdscRoot and writes
     * the project file. The only error it can report is a failed project-file write.
     */
    private List<String> createProjectFromScratch(UiProject uiProject) throws IOException {
        this.persistentPdscPackages = new PdscPackages();
        List<String> errors = new ArrayList<>();
        LOG.info("Create Project From Scratch - START");

        AppController.getPdscRoot().getCompositePackName().setProjectStatus("FROM_SCRATCH_NOT_GENERATED");
        
        // Stored as a string on CompositePackName; generatePack later turns it into the
        // CUBE_RULES_COMPLIANT keyword.
        if (uiProject.isCubeRulesCompliant()) {
            AppController.getPdscRoot().getCompositePackName().setCubeRulesCompliance("CUBE_RULES");
        } else {
            AppController.getPdscRoot().getCompositePackName().setCubeRulesCompliance("NO_CUBE_RULES");
        }
        
        this.filesManager.createMxProjectStructure();

        /************ get the "root" UI values in the model (pdscRoot) ************/
        AppController.getPdscRoot().updateGeneralAttributes(uiProject.getUiGeneralAttributes());

        // generate & write project file
        AppController.getPdscRoot().generatePdscPackages(true, this.persistentPdscPackages);
        
        // createFile returns false when the write fails; that is the only failure reported here.
        if (!this.persistentPdscPackages.createFile(this.filesManager.getProjectFile(), 0)) {
            errors.add(PROJECTFILE_CREATION_ERR);
            LOG.debug(PROJECTFILE_CREATION_ERR);
        }
        LOG.info("Create Project From Scratch - END");
        return errors;
    }    

    /**
     * Unzips the pack into the original-pack folder, requires one valid .pdsc in it, loads it into
     * the model, writes the project file, copies the .pdsc into the project and then either reuses
     * the pack's CubeMX folder or builds a fresh Mx structure. Every error before checkFiles
     * returns at once, and createProject then deletes the folder.
     */
    private List<String> createProjectFromPack(UiProject uiProject) throws IOException {
        List<String> errors = new ArrayList<>();
        File packFile = uiProject.getPackFile();
        
        LOG.info("Create Project From Pack - START");

        AppController.getPdscRoot().getCompositePackName().setProjectStatus("FROM_PACK_NOT_GENERATED");
        
        File originalPackD = new File(this.filesManager.getOriginalPackDir());
        // The unzipper extracts into this folder, so it must exist first.
        if (!originalPackD.exists()) {
            originalPackD.mkdirs();
        }

        String packFilePath = packFile.getAbsolutePath();
        PackUnzipper packUnzipper = new PackUnzipper(packFilePath, this.filesManager.getOriginalPackDir());
        errors.addAll(packUnzipper.unzip());

        if (!errors.isEmpty()) {
            LOG.debug(errors);
            return errors;
        }

        // An empty path means no usable .pdsc was found, which PDSC_NB_ERR reports as none or more
        // than one.
        String pdscPath = this.filesManager.checkAvalaiblePdsc(this.filesManager.getOriginalPackDir());

        if (pdscPath.isEmpty()) {
            errors.add(PDSC_NB_ERR);
            LOG.debug(errors);
            return errors;
        }

        // The archive's .pdsc is validated before it is read into the model.
        errors.addAll(this.filesManager.checkPdsc(pdscPath));

        if (!errors.isEmpty()) {
            LOG.debug(errors);
            return errors;
        }

        this.persistentPdscPackages = new PdscPackages();
        // The file is read into persistentPdscPackages first because populate copies the model
        // from that object.
        this.persistentPdscPackages.readFile(pdscPath, 0);

        AppController.getPdscRoot().populate(this.persistentPdscPackages);

        // Reads back the keyword that generatePack writes, so a pack generated as compliant
        // imports as compliant.
        if (AppController.getPdscRoot().getPdscKeywords().getKeywordsList().contains("CUBE_RULES_COMPLIANT")) {
            AppController.getPdscRoot().getCompositePackName().setCubeRulesCompliance("CUBE_RULES");
        } else {
            AppController.getPdscRoot().getCompositePackName().setCubeRulesCompliance("NO_CUBE_RULES");
        }

        LOG.info("Create project file - START");
        // generate & write project file
        AppController.getPdscRoot().generatePdscPackages(true, this.persistentPdscPackages);
        if (!this.persistentPdscPackages.createFile(this.filesManager.getProjectFile(), 0)) {
            errors.add(PROJECTFILE_CREATION_ERR);
            LOG.debug(PROJECTFILE_CREATION_ERR);
            return errors;
        }
        LOG.info("Create project file - END");

        File pdscDestination = new File(this.filesManager.getPdscFileInProject());
        // REPLACE_EXISTING lets the copy overwrite a .pdsc already at the destination instead of
        // throwing.
        Files.copy(new File(pdscPath).toPath(), pdscDestination.toPath(), StandardCopyOption.REPLACE_EXISTING);

        File cubeMxPathSource = new File(this.filesManager.getOriginalPackDir() + File.separator + "CubeMX");
        // The pack's Mx data is reused only when the keyword is present and the CubeMX folder
        // really exists; otherwise the keyword is dropped so the model does not claim Mx content,
        // and default modes and semaphores are generated instead.
        if (AppController.getPdscRoot().getPdscKeywords().getKeywordsList().contains("IMPLEMENTED_WITH_STM32CUBEMX") && cubeMxPathSource.exists()) {
            Tools.copyFullRecursive(cubeMxPathSource, new File(this.filesManager.getProjectCubeMxDir()));
            // openMxProject fills MxRoot and the module names from the copied files; its error
            // list replaces the empty one held here.
            errors = openMxProject(); //Update Model
            if (!errors.isEmpty()) {
                LOG.debug(errors);
                return errors;
            }
        } else {
            AppController.getPdscRoot().getPdscKeywords().removeKeyword("IMPLEMENTED_WITH_STM32CUBEMX");
            this.filesManager.createMxProjectStructure();
            AppController.getPdscRoot().getPdscComponents().generateMxModes();
            this.mxSemaphores.generateSemaphores(this.filesManager.getDotProjectDir());
        }

        // Check all files exist
        errors = this.filesManager.checkFiles();

        // The list file is written before PdscUntrackedFiles reads it back on the next line.
        this.filesManager.generateUntrackedFilesListFile(false);
        AppController.getPdscRoot().getPdscUntrackedFiles().populate(this.filesManager.getUntrackedFilesListFile());

        // Customs
        this.pdscListManager.getCustomsUsedInPack();

        LOG.info("Create Project From Pack - END");

        return errors;
    }

    /**
     * Closes the current project, binds this object to the given folder, checks its layout, loads
     * the project file into the model, reads the untracked list and opens the Mx part. A failed
     * folder check returns before the directory is listed, but the previous project is already
     * closed. Mx errors do not stop the open: the directory is still listed and the errors are
     * returned.
     */
    public List<String> openProject(String projectDirectory) throws IOException {
        List<String> errors = new ArrayList<>();
        LOG.info("## Open Project - START");

        this.closeProject();
        this.projectDirectory = projectDirectory;
        this.filesManager = new FilesManager(this.projectDirectory);

        // Check folder/files
        errors.addAll(this.filesManager.checkProjectFolder());
        if (!errors.isEmpty()) {
            LOG.debug(errors);
            return errors;
        }

        // Read and populate from project file
        this.persistentPdscPackages = new PdscPackages();
        // The project file is read here, not the .pdsc, because only the flag-true form keeps
        // status and compliance.
        this.persistentPdscPackages.readFile(this.filesManager.getProjectFile(), 0);
        AppController.getPdscRoot().populate(this.persistentPdscPackages);

        // Generate Pdsc Untracked files
        AppController.getPdscRoot().getPdscUntrackedFiles().populate(this.filesManager.getUntrackedFilesListFile());

        // Open CubeMx project part
        errors.addAll(this.openMxProject()); //Update Model

        this.projectListManager.addProject(this.projectDirectory);

        this.pdscListManager.getCustomsUsedInPack();

        LOG.debug(errors);

        LOG.info("## Open Project - END");

        return errors;
    }

    /**
     * Has three outcomes. A bad CubeMX subfolder returns its errors. A folder with no mode/config
     * files gets default modes and semaphores and counts as success. Otherwise a fresh Engine
     * reads the files, every parameter must have a RefParameter, and the module names and MxRoot
     * are filled from the engine's lists.
     */
    private List<String> openMxProject() {

        String mxProjectParentDir = this.filesManager.getDotProjectDir();
        List<String> errors;

        LOG.info("Populate Model (CubeMX part) - START");

        errors = this.filesManager.checkCubeMxSubFolder();
        if (!errors.isEmpty()) {
            return errors;
        }

        // Missing Mx files are not an error; the model just gets generated defaults.
        if (!this.filesManager.mxFilesAvalaible()) {
            AppController.getPdscRoot().getPdscComponents().generateMxModes();
            this.mxSemaphores.generateSemaphores(this.filesManager.getDotProjectDir());
            return errors;
        }

        // A new Engine is built on each call, so nothing read for a previous project carries over.
        Engine engine = this.getIpModeConfigManagerEngine();
        boolean projectOpen = engine.openProject(mxProjectParentDir);

        if (!projectOpen) {
            errors.add(OPEN_PROJECT_ERR);
            return errors;
        }

        List<RefMode> refModesList = engine.getRefModesList();
        IPConfigFileManage ipConfigFileManage = engine.getXmlManager().getIpconfigmanager();

        // With a null mode list the parameter check is skipped, the module names are still filled
        // below, and the method then returns PDSC_READING_ERR.
        if (refModesList != null) {
            errors.addAll(checkMxProject(refModesList));
        }

        if (!errors.isEmpty()) {
            return errors;
        }

        AppController.getPdscRoot().getModuleNames().populate(ipConfigFileManage.getRefComponentList());

        if (refModesList != null) {
            AppController.getMxRoot().populate(refModesList, ipConfigFileManage);
            this.mxSemaphores.generateSemaphores(this.filesManager.getDotProjectDir());
            LOG.info("Populate Model (CubeMX part) - END");
            return errors;
        } else {
            errors.add(PDSC_READING_ERR);
            return errors;
        }
    }

    // saveProject
    // - update project file
    // - delete old pdsc and generate the new pdsc
    // - delete old Mx project and generate the new Mx project
    public List<String> saveProject() {
        // Uses filesManager at once, so a project must be open. The project file is written before
        // persistentPdscPackages is refilled in .pdsc form, because both writes share that object.
        // An IOException from the Mx step becomes an error entry, so this method never throws.
        List<String> errors = new ArrayList<>();
        String pdscPath = this.filesManager.getPdscFileInProject();
        LOG.info("Save Project - START");
        
        // Marks this as a plain save; generatePack sets the flag to true after calling this
        // method.
        this.setPackGeneration(false);

        /************ UPDATE PROJECT FILE ************/
        AppController.getPdscRoot().generatePdscPackages(true, this.persistentPdscPackages);
        if (!this.persistentPdscPackages.createFile(this.filesManager.getProjectFile(), 0)) {
            errors.add(PROJECTFILE_CREATION_ERR);
            LOG.debug(PROJECTFILE_CREATION_ERR);
            if (!errors.isEmpty()) {
                return errors;
            }
        }

        /************ GENERATE PDSC FOR PROJECT ************/
        this.filesManager.deletePdscFiles(this.filesManager.getDotProjectDir());
        AppController.getPdscRoot().generatePdscPackages(false, this.persistentPdscPackages);
        if (!this.persistentPdscPackages.createFile(pdscPath, 0)) {
            errors.add(PDSC_CREATION_ERR);
            LOG.debug(PDSC_CREATION_ERR);
            return errors;
        }

        /************ REGENERATE UNTRACKED FILES LIST ************/
        this.filesManager.generateUntrackedFilesListFile(true);

        /************ GENERATE MX PROJECT IF APPROPRIATE ************/
        try {
            // False sends the rebuilt CubeMX folder back into the project rather than into the
            // pack.
            errors.addAll(this.generateMxProject(false));
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
            errors.add(MXPROJECT_GENERATION_ERR);
        }

        LOG.info("Save Project - END");

        return errors;
    }

    /**
     * Copies the whole current project folder to the new location and then binds this object to
     * the copy; the model in memory is not reloaded, so later saves write to the copy. For path
     * "/home/u" and name "Copy" the target is "/home/u/Copy". An existing target is refused before
     * anything is copied.
     */
    public List<String> saveAsProject(UiProject uiProject) throws IOException {
        List<String> errors = new ArrayList<>();
        String targetDirectory = uiProject.getProjectPath() + File.separator;
        String projectName = uiProject.getProjectName();
        String newProjectDirectory = targetDirectory + projectName;

        LOG.info("Clone Project - START");

        File projectDir = new File(newProjectDirectory);
        if (projectDir.exists()) {
            errors.add(FOLDER_EXISTING_ERR);
            LOG.debug(FOLDER_EXISTING_ERR);
            return errors;
        }

        // The copy runs before projectDirectory is switched, so the source is still the old
        // folder.
        Tools.copyFullRecursive(new File(this.projectDirectory), new File(newProjectDirectory));
        this.projectDirectory = newProjectDirectory;
        this.filesManager = new FilesManager(projectDirectory);
        this.projectListManager.addProject(this.projectDirectory);

        LOG.info("Clone Project - END");
        return errors;
    }

    /**
     * Runs the model's global check, saves the project, cleans and rebuilds the Files folder, sets
     * the Mx and cube-rules keywords, writes the pack .pdsc and checks it, advances the project
     * status, rewrites the project file, exports the Mx folder, fetches every listed file and zips
     * the result. The zip is made only when no error has been collected.
     */
    public List<String> generatePack(String packFileDestination) throws IOException {
        List<String> errors = new ArrayList<>();
        // Kept as the destination unless a supplied path exists; a missing supplied path adds an
        // error, the steps go on, and the non-empty list then skips the zip.
        String destination = this.projectDirectory; // by default save in project folder
        // Read once here and advanced at the status update after the .pdsc check.
        String projectStatus = AppController.getPdscRoot().getCompositePackName().getProjectStatus();
        String pdscPath = this.filesManager.getPdscFileInPack();
        boolean emptyMxProject;

        LOG.info("## Generate Pack - START");

        // Check MODEL ready to generate pdsc files
        errors.addAll(AppController.getPdscRoot().globalCheck());

        if (!errors.isEmpty()) {
            return errors;
        }

        // save Project first
        saveProject();
        this.setPackGeneration(true);

        // check pack destination path
        if (!packFileDestination.isEmpty()) {
            if (new File(packFileDestination).exists()) {
                destination = packFileDestination;
            } else {
                errors.add(FOLDER_PACK_DESTINATION_ERR);
                LOG.debug(FOLDER_PACK_DESTINATION_ERR);
            }
        }

        /************ CLEAN/CREATE FOLDER Files ************/
        LOG.info("Clean File directory - START");
        File fileDir = new File(this.filesManager.getFilesDir());

        // The folder is checked again after the delete because a locked or read-only file can
        // leave it in place, and generation stops with both messages.
        if (fileDir.exists()) {
            Tools.deleteFullRecursive(fileDir.toPath());
        }
        if (fileDir.exists()) {
            errors.add(FILES_FOLDER_DELETE_ERR1 + fileDir.getAbsolutePath());
            errors.add(FILES_FOLDER_DELETE_ERR2);
            return errors;
        }
        LOG.info("Clean File directory - END");
        fileDir.mkdirs();

        // if MX files to export: update Keyword 
        if (AppController.getMxRoot().isEmpty()) {
            //MxDisabled
            AppController.getPdscRoot().getPdscKeywords().removeKeyword("IMPLEMENTED_WITH_STM32CUBEMX");
            emptyMxProject = true;
        } else {
            AppController.getPdscRoot().getPdscKeywords().addKeyword("IMPLEMENTED_WITH_STM32CUBEMX");
            emptyMxProject = false;
        }
        
        // update keyword relative to cube rules compilance
        if (AppController.getPdscRoot().getCompositePackName().isCubeRulesCompliant()) {
            AppController.getPdscRoot().getPdscKeywords().addKeyword("CUBE_RULES_COMPLIANT");
        } else {
            AppController.getPdscRoot().getPdscKeywords().removeKeyword("CUBE_RULES_COMPLIANT");
        }

        /************ GENERATE PROJECT FILES in the Files folder ************/
        // create .pdsc
        LOG.info("Generate pdsc file - START");
        // pdscPath is the pack copy from getPdscFileInPack, separate from the project's own .pdsc
        // written by saveProject.
        AppController.getPdscRoot().generatePdscPackages(false, this.persistentPdscPackages);
        if (!this.persistentPdscPackages.createFile(pdscPath, 0)) {
            errors.add(PDSC_CREATION_ERR);
            LOG.debug(PDSC_CREATION_ERR);
            return errors;
        }
        // check .pdsc content
        errors.addAll(this.filesManager.checkPdsc(pdscPath));
        if (!errors.isEmpty()) {
            return errors;
        }
        LOG.info("Generate pdsc file - END");

        // update project status
        if (projectStatus.equals("FROM_SCRATCH_NOT_GENERATED")) {
            projectStatus = "FROM_SCRATCH_GENERATED";
        } else if (projectStatus.equals("FROM_PACK_NOT_GENERATED")) {
            projectStatus = "FROM_PACK_GENERATED";
        }
        AppController.getPdscRoot().getCompositePackName().setProjectStatus(projectStatus);

        // create project file
        LOG.info("Generate project file - START");
        // Rewritten after the status and keyword changes so the saved project matches the
        // generated pack.
        AppController.getPdscRoot().generatePdscPackages(true, this.persistentPdscPackages);
        if (!this.persistentPdscPackages.createFile(this.filesManager.getProjectFile(), 0)) {
            errors.add(PROJECTFILE_CREATION_ERR);
            LOG.debug(PROJECTFILE_CREATION_ERR);
            return errors;
        }
        LOG.info("Generate project file - END");

        // Generate full MX folder if project includes STM32CubeMx files (for zip creation)
        if (!emptyMxProject) {
            // True exports the rebuilt Mx folder into the pack's CubeMX folder and leaves the
            // project's copy alone.
            errors.addAll(this.generateMxProject(true));
        }

        // Fetch Files
        LOG.info("Fetch all files - START");
        errors.addAll(filesProcessing());
        LOG.info("Fetch all files - END");
        /************ CREATE .PACK ************/

        // create .zip
        if (errors.isEmpty()) {
            String currentReleaseVersion = AppController.getPdscRoot().getPdscReleases().getCurrentRelease().getVersion();
            File packDir = new File(projectDirectory + File.separator + "Files");
            // With destination "/out", vendor "MyVendor", pack name "Sensor" and release "1.0.0"
            // the file is "/out/MyVendor.Sensor.1.0.0.pack".
            String packFile = destination + File.separator + AppController.getPdscRoot().getPackVendor() + "." 
                            + AppController.getPdscRoot().getCompositePackName().getPackName() + "." 
                            + currentReleaseVersion + ".pack";
            PackZipper packZipper = new PackZipper();
            packZipper.createPackFile(packDir, packFile, emptyMxProject);
        }

        LOG.info("## Generate Pack - END");

        return errors;
    }

    // generateMxProject
    // - Generate temporary directory with the pdsc and the CubeMX folder from the Mx model
    // - copy the updated CubeMX folder to the pack or the project CubeMX folder
    private List<String> generateMxProject(boolean generatePack) throws IOException {
        // With an empty MxRoot it just deletes the project's Mx files. Otherwise it works in a
        // temporary copy: the engine writes mode/config files, each mode's config templates are
        // added, along with a default config for parameters no template covers, then the mode
        // defines, the parameters, the BSP dependencies and the changed module names; the
        // XmlManager saves and the copy goes to the pack or project folder.
        List<String> errors = new ArrayList<>();
        // Reused for every mode: cleared and refilled with that mode's parameters each time round
        // the loop.
        List<Parameter> parametersForDefaultList = new ArrayList<>();
        List<Parameter> parametersList;
        RefConfigFile defaultRefConfig;
        String temporaryDirectory;
        String fileName;
        File destination;

        LOG.info("Generate MX Project Part - START");

        // New or exiting CubeMX project
        if (AppController.getMxRoot().isEmpty()) {
            // A model without modes removes any Mx files left in the project's CubeMX folder.
            this.filesManager.deleteMxFiles(this.filesManager.getProjectCubeMxDir());
            return errors;
        }

        errors = this.filesManager.checkCubeMxSubFolder();
        if (!errors.isEmpty()) {
            LOG.debug(errors);
            return errors;
        }

        /************ CREATE TEMPORY DIRECTORY FOR CUBE MX PROCESS ************/
        Path path = Files.createTempDirectory("tmpPackConfigurator"); // relative path from system tmp directory
        temporaryDirectory = path.toString();
        LOG.debug("Copy CubeMX folder to " + temporaryDirectory);

        File projectCubeMxDirectory = new File(this.filesManager.getProjectCubeMxDir());
        File packCubeMxDirectory = new File(this.filesManager.getPackCubeMxDir());
        // Copy CubeMx data and pdsc to helps engine calculate 
        Tools.copyFullRecursive(projectCubeMxDirectory, new File(temporaryDirectory + File.separator + "CubeMX"));

        // The .pdsc is copied next to the CubeMX copy so the temporary folder has the same layout
        // as the project.
        File pdscFile = new File(this.filesManager.getPdscFileInProject());
        Files.copy(pdscFile.toPath(), new File(temporaryDirectory + File.separator + pdscFile.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        // delete mx files in library copies : no need mx files keep in memory 
        this.filesManager.deleteMxFiles(temporaryDirectory + File.separator + "CubeMX");

        if (!this.filesManager.getProjectFile().equals("")) {
            List<RefMode> refModesList = AppController.getMxRoot().generateRefModesList();
            List<RefBspComponent> refBspComponentList = AppController.getMxRoot().generateRefBspComponentList();
            // Keep Modify ModulesName In memory, the ModulesName Model will be Update with the CubeMX project files from the src CubeMx folder. 
            Map<Component, String> moduleNameMap = AppController.getPdscRoot().getModuleNames().getModulesNameMap();
            Engine engine = this.getIpModeConfigManagerEngine();
            XmlManager xmlManager = engine.getXmlManager();
            xmlManager.setPath(this.filesManager.getPdscFileInProject(), "pdsc");
            xmlManager.getIpconfigmanager().setCodeTemplateList(this.filesManager.getCodeTemplateList());
            PdscPackages pdscPackages = xmlManager.getPdscPackages();


            /************ UPDATE CUBE MX PROJECT IN TEMPORY DIRECTORY ************/
            // Generate mode/config files in the temporary directory
            engine.generateModeConfigFiles(temporaryDirectory);
            // With pack vendor "V" and pack name "P" this gives "V.P_conf.h", used only as the
            // output of default config files.
            fileName = pdscPackages.getPackVendor() + "." + pdscPackages.getPackName() + "_conf.h";

            // Each parameter of a mode starts uncovered and is removed once an argument of any
            // config file, in any config the mode uses, has the same name. With parameters A, B, C
            // and arguments A and C, only B goes into the mode's default config file.
            for (RefMode refMode : refModesList) {

                parametersList = refMode.getParameters();
                parametersForDefaultList.clear();
                parametersForDefaultList.addAll(parametersList);

                for (RefMode.ConfigForMode configForMode : refMode.getConfigForModeList()) {

                    RefConfig refConfig = xmlManager.getIpconfigmanager().getRefConfig(configForMode.getName());
                    // Configs unknown to the engine are skipped, so their parameters stay
                    // uncovered and end up in the default file.
                    if (refConfig != null) {
                        List<RefConfigFile> refConfigFilesList = AppController.getMxRoot().generateRefConfigFilesList(refConfig.getName());
                        for (RefConfigFile refConfigFile : refConfigFilesList) {
                            xmlManager.addTemplate(refConfig.getName(), refConfigFile);
                            for (Argument argument : refConfigFile.getArguments()) {
                                for (Parameter parameter : parametersList) {
                                    if (argument.getName().equals(parameter.getName())) {
                                        parametersForDefaultList.remove(parameter);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }

                // if Parameters still not generated
                if (!parametersForDefaultList.isEmpty()) {
                    // The default config file is added under the mode's own name instead of a
                    // config name.
                    defaultRefConfig = this.getDefaultRefConfigFile(refMode.getName(), fileName, parametersForDefaultList);
                    xmlManager.addTemplate(refMode.getName(), defaultRefConfig);
                }
            }

            // A second pass adds defines: every known config used by a mode gets that mode's
            // MxDefines, so a config shared by two modes receives both modes' defines.
            for (RefMode refMode : refModesList) {
                for (RefMode.ConfigForMode configForMode : refMode.getConfigForModeList()) {
                    RefConfig refConfig = xmlManager.getIpconfigmanager().getRefConfig(configForMode.getName());
                    if (refConfig != null) {
                        for (MxDefine mxDefine : AppController.getMxRoot().getMxModeRealName(refMode.getName()).getMxDefinesList()) {
                            refConfig.addDefines(mxDefine.generateDefines());
                        }
                    }
                }
            }

            for (RefMode refMode : refModesList) {
                // Adding Parameters (refParam and configsForModes preserved)
                for (Parameter parameter : refMode.getParameters()) {
                    // Takes the first RefParameter, so each parameter needs at least one;
                    // checkMxProject reports those without one when a project is opened.
                    xmlManager.addRefParameter((RefParameter) parameter.getRefParameterList().get(0));
                    xmlManager.addParameter(refMode.getName(), parameter);
                }
                // Adding bspDependencies
                for (BspDependency bspDependency : refMode.getBspDepencyList()) {
                    xmlManager.addBspDependency(refMode.getName(), bspDependency);
                }
            }

            // Adding BspDependency (ConfigForModes preserved)
            xmlManager.setRefBspComponentList(refBspComponentList);

            // For each modified moduleName; complete the ModuleManager object.
            for (Map.Entry<Component, String> entry : moduleNameMap.entrySet()) {
                // Identify the Component and Sub Component using moduleName
                Component component = entry.getKey();
                for (RefComponent refComponent : xmlManager.getIpconfigmanager().getRefComponentList()) {
                    if (isRefCompMatching(component, refComponent)) {
                        // A component without a variant is looked up with "true"; variant "Fast"
                        // gives "Fast:Fast", and either key is normalized before the lookup.
                        String generatedVariant = "true";
                        if (!component.getCVariant().isEmpty()) {
                            generatedVariant = component.getCVariant() + ":" + component.getCVariant();
                        }

                        int subComponentIndex = refComponent.indexOfSubComponent(component.getCSub(), MxPackages.normalizePdscString(generatedVariant));
                        if (subComponentIndex >= 0) {
                            refComponent.getSubComponent(subComponentIndex).setModuleName(entry.getValue());
                        }
                        break;
                    }
                }
            }

            // Update Mx files
            xmlManager.save();

            // Copy the updated CubeMX folder from the temporary directory to the pack or project CubeMX folder
            if (generatePack) {
                destination = packCubeMxDirectory;
            } else {
                // Delete old directory
                destination = projectCubeMxDirectory;
                this.filesManager.deleteMxFiles(projectCubeMxDirectory.getAbsolutePath());
            }

            LOG.debug("Update CubeMX folder from " + temporaryDirectory);
            Tools.copyFullRecursive(new File(temporaryDirectory + File.separator + "CubeMX"), destination);

            /************ REMOVE TEMPORY DIRECTORY FOR CUBE MX PROCESS ************/
            LOG.debug("Delete temporary folder " + temporaryDirectory);
            Tools.deleteFullRecursive(path);

            LOG.info("Generate MX Project Part - END");

            return errors;
        }

        // Reached only when the project file path is empty; the temporary folder is removed and a
        // reading error returned.
        Tools.deleteFullRecursive(path);
        errors.add(PROJECTFILE_READING_ERR);
        LOG.debug(PROJECTFILE_READING_ERR);
        return errors;
    }

    /**
     * Builds a config file named "<mode>_conf" from template "default_conf.ftl", writing fileName
     * as a header, marked as added and with condition "all", and with one simple argument per
     * parameter whose comment is its name. For mode "M1" with parameters X and Y the result is
     * "M1_conf" with arguments X and Y.
     */
    public RefConfigFile getDefaultRefConfigFile(String refModeName, String fileName, List<Parameter> parametersList) {
        // Creates default RefConfigFile if no RefConfigFiles and/or no already defined refParameters
        RefConfigFile defaultRefConfigFile = new RefConfigFile(refModeName + "_conf", "default_conf.ftl", fileName, "header", new ArrayList<Argument>());
        defaultRefConfigFile.setAdded(true);
        defaultRefConfigFile.getFile().setCondition("all");
        for (Parameter parameter : parametersList) {
            Argument argument = new Argument();
            argument.setName(parameter.getName());
            argument.setComment(parameter.getName());
            argument.setGenericType("simple");
            defaultRefConfigFile.addArgument(argument);
        }
        return defaultRefConfigFile;
    }

    /**
     * Compares normalized class, group and version with the RefComponent; variant and
     * sub-component are not compared here but in the caller's lookup. For a normalized bundle b
     * and class c the expected class is b + "Cc" + c, and without a bundle it is just c.
     */
    private boolean isRefCompMatching(Component component, RefComponent refComponent) {
        String refCClass;
        String cBundle = MxPackages.normalizePdscString(component.getParentBundleName());
        String cClass = MxPackages.normalizePdscString(component.getCClass());
        String cGroup = MxPackages.normalizePdscString(component.getCGroup());
        String cVersion = MxPackages.normalizePdscString(component.getCVersion());

        // When the component belongs to a bundle, the bundle name prefixes the class
        if (!cBundle.isEmpty()) {
            refCClass = cBundle + "Cc" + cClass;
        } else {
            refCClass = cClass;
        }

        return (refComponent.getCclass().equals(refCClass)
                && refComponent.getCgroup().equals(cGroup)
                && refComponent.getCversion().equals(cVersion));
    }

    /**
     * Clears every model singleton and both local managers, resets the unsaved flag and project
     * status, and drops the project objects. projectDirectory is kept. The default Mx settings are
     * added again at the end, so the model is never left without its base conditions and tabs.
     */
    public void closeProject() {
        AppController.getRootControllerHandler().hideViewsButtons();
        AppController.getMxRoot().closeProject();
        AppController.getMxTabsParameter().closeProject();
        AppController.getMxTabsPlatformSetting().closeProject();
        AppController.getMxConditions().closeProject();
        AppController.getPdscRoot().closeProject();
        this.mxSemaphores.closeProject();
        this.pdscListManager.closeProject();
        AppController.setProjectNotSaved(false);
        this.persistentPdscPackages = null;
        this.filesManager = null;
        // remove previous Pack project name status
        AppController.getPdscRoot().getCompositePackName().setProjectStatus("NO_STATUS");
        // Must follow the Mx closeProject calls above, which would otherwise wipe the defaults.
        createMxDefaultSettings();
    }
    
    /**
     * Adds the "Never" and "Always" conditions, a "Parameter Settings" tab with group "Basic
     * Parameters", and a "Platform Settings" tab with group "BSP"; the BSP group is attached to
     * the tab that the second addTab call returns.
     */
    private void createMxDefaultSettings(){
        AppController.getMxConditions().addCondition("Never", "NEVER_CONDITION");
        AppController.getMxConditions().addCondition("Always", "ALWAYS_CONDITION");
        AppController.getMxTabsParameter().addTab("Parameter Settings");
        AppController.getMxTabsParameter().addGroup(AppController.getMxTabsParameter().getMxTab("Parameter Settings"), "Basic Parameters");
        AppController.getMxTabsPlatformSetting().addTab("Platform Settings");
        AppController.getMxTabsPlatformSetting().addGroup(AppController.getMxTabsPlatformSetting().addTab("Platform Settings"), "BSP");
    }

    /**
     * These list methods only forward to ProjectsListManager and need no open project.
     */
    public List<String> getProjectsList() {
        return this.projectListManager.readProjectsList();
    }

    public void removeProjectFromList(String projectDirectory) {
        this.projectListManager.removeProjectFromList(projectDirectory);
    }

    public void clearProjectList() {
        this.projectListManager.clearProjectsList();
    }

    /**
     * Read from the model's pack name, so it reflects the current project or the value left after
     * closeProject.
     */
    public boolean isCubeRulesCompliant() {
        return AppController.getPdscRoot().getCompositePackName().isCubeRulesCompliant();
    }

    public Map<String, Semaphore> getSemaphores() {
        return this.mxSemaphores.getSemaphores();
    }

    /**
     * Every call builds new PdscPackages, IPConfigFileManage and IPModeFileManage objects, so two
     * engines never share XML state.
     */
    private Engine getIpModeConfigManagerEngine() {
        PdscPackages pdscPackages = new PdscPackages();
        IPConfigFileManage ipConfigFileManage = new IPConfigFileManage();
        IPModeFileManage ipModeFileManage = new IPModeFileManage();
        return new Engine(new ImpXmlManager(ipModeFileManage, ipConfigFileManage, pdscPackages));
    }

    public FilesManager getFilesManager() {
        return filesManager;
    }

    public MxSemaphores getMxSemaphores() {
        return mxSemaphores;
    }

    /**
     * Fetches every tracked file named as "source::target" and every untracked file, skipping
     * paths inside a .git folder. Tracked names are de-duplicated first; a name without "::" is
     * only logged and adds no error. Each non-empty string from fetchFile is logged and collected.
     */
    private List<String> filesProcessing() throws IOException {
        List<String> errors = new ArrayList<>();
        List<String> fileNamesList = new ArrayList<>();
        Set<String> set = new HashSet<>();
        // Fetch PDSC tracked files
        List<LibraryFile> pdscFilesList = AppController.getPdscRoot().getTrackedFilesList();
        for (LibraryFile file : pdscFilesList) {
            fileNamesList.add(file.getName());
        }

        //Files name must be unique
        set.addAll(fileNamesList);
        fileNamesList.clear();
        fileNamesList.addAll(set);
        set.clear();

        for (String fileName : fileNamesList) {
            String error;
            if (fileName.contains("::")) {
                // Both separators are tested because source paths can use either.
                if (!fileName.contains("/.git/") && !fileName.contains("\\.git\\")) {
                    // "src/a.c::Files/a.c" gives source "src/a.c" and target "Files/a.c"; any text
                    // after a second "::" is not used.
                    error = this.filesManager.fetchFile(fileName.split("::")[0], fileName.split("::")[1]);
                    if (!error.equals("")) {
                        LOG.debug(error);
                        errors.add(error);
                    }
                }
            } else {
                LOG.error("File name format does not match with source::target :" + fileName);
            }
        }

        // Fetch Untracked files
        ArrayList<UiPackFile> untrackedFilesList = AppController.getPdscRoot().getPdscUntrackedFiles().getUiUntrackedFilesList();
        for (UiPackFile untrackedFile : untrackedFilesList) {
            String error;
            if (!untrackedFile.getSourceName().contains("/.git/") && !untrackedFile.getSourceName().contains("\\.git\\")) {
                error = this.filesManager.fetchFile(untrackedFile.getSourceName(), untrackedFile.getDestinationName());
                if (!error.equals("")) {
                    LOG.debug(error);
                    errors.add(error);
                }
            }
        }
        return errors;
    }

    /**
     * Collects one message per distinct parameter name that has no RefParameter in any mode, and
     * puts MXPROJECT_OPENNING_ERR first only when there is at least one. A parameter P missing in
     * two modes gives [header, message for P].
     */
    public List<String> checkMxProject(List<RefMode> refModesList) {
        List<String> errors = new ArrayList<>();
        List<String> errorsList = new ArrayList<>();
        for (RefMode refMoode : refModesList) {
            for (Parameter parameter : refMoode.getParameters()) {
                if (parameter.getRefParameterList().isEmpty()) {
                    String error = REFPARAMETER_MISSING_ERR1 + parameter.getName() + REFPARAMETER_MISSING_ERR2;
                    if (!errorsList.contains(error)) {
                        errorsList.add(error);
                    }
                }
            }
        }

        if (!errorsList.isEmpty()) {
            errors.add(MXPROJECT_OPENNING_ERR);
            errors.addAll(errorsList);
        }

        return errors;
    }

    public PdscListManager getPdscListManager() {
        return pdscListManager;
    }

    /**
     * Returns its own list holding whatever errors PdscRoot reports for the new attributes.
     */
    public List<String> updateGeneralAttributes(UiGeneralAttributes uiGeneralAttributes) {
        List<String> errors = new ArrayList<>();
        errors.addAll(AppController.getPdscRoot().updateGeneralAttributes(uiGeneralAttributes));

        return errors;
    }

    /**
     * @return the projectDirectory
     */
    public String getProjectDirectory() {
        return projectDirectory;
    }

    /**
     * Goes through filesManager, so a project must be open.
     */
    public String getTemplateDirectory() {
        return getFilesManager().getTemplatesDir();
    }

    public List<String> getTemplatesList() {
        return getFilesManager().getTemplatesList();
    }

    /**
     * @return the packGeneration
     */
    public boolean isPackGeneration() {
        return packGeneration;
    }

    /**
     * @param packGeneration the packGeneration to set
     */
    public void setPackGeneration(boolean packGeneration) {
        this.packGeneration = packGeneration;
    }

}
