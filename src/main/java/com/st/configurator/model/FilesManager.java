/*
 * Lays out and checks the on-disk structure of a pack project rooted at one directory. The project
 * holds a .project folder with projectFile.xml, untrackedFilesList.txt, the CubeMX templates and
 * an OriginalPack copy, plus a Files folder for pack content. Setup methods create folders and
 * copy the default template from the classpath. Check methods return lists of error strings
 * instead of throwing. checkFiles compares the model's tracked files, held by AppController, with
 * the files under OriginalPack and leaves the leftovers in untrackedFilesList. checkUntrackedFiles
 * and generateUntrackedFilesListFile then read that list, so checkFiles must run before them.
 */
package com.st.configurator.model;

import com.st.components.pdscmanager.xml.PdscShemaChecker;
import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiPackFile;
import com.st.configurator.util.Tools;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class FilesManager {
static final Logger LOG = Logger.getLogger(FilesManager.class.getName());
  
	// error messages for project checks
	    private static final String PROJECT_FILE_ERR = "- project file not found.";
	    private static final String UNTRACKEDFILESLIST_FILE_ERR = "- untrackedFilesList file not found.";
	    private static final String VALID_PDSC_ERR = "- pdsc file is not valid :";
	    private static final String CUBE_ERR = "- CubeMX directory not found.";
	    private static final String TEMPL_ERR = "- CubeMX\\templates directory not found.";
	    private static final String FOLDER_ERR = " folder no longer available.";
	    private static final String FOLDERS_STRUCTURE_ERR = "- Error on project folders structure.";
	    /**
	     * Used for missing tracked files, include folders and example folders alike, with the
	     * pack-relative name appended.
	     */
	    private static final String FILE_MISSING_IN_PACK_ERR = "- File missing in pack: ";
	    private static final String UNTRACKEDFILESLIST_MISSING_IN_PACK_ERR = "- Untracked file(s) missing in pack: ";
	    private static final String FILE_MISSING_IN_SOURCE_ERR = "- File missing in source : ";
	    private String projectDirectory;
	    private String dotProjectDir;
	    private String filesDir;
	    private String projectCubeMxDir;
	    private String templatesDir;
	    private String packCubeMxDir;
	    /**
	     * Root scanned by checkFiles; the pack-relative names compared there are measured from
	     * this folder.
	     */
	    private String originalPackDir;
	    private String projectFile;
	    private String untrackedFilesListFile; //NOSONAR
	    // contains the full file list of pack  (to use for check files) 
	    private ArrayList<String> filesListInDir;
	    // contains the list of untracked files
	    private ArrayList<String> untrackedFilesList;

	    /**
	     * Derives every path from projectDirectory without touching the disk. For a root P this
	     * gives P/.project/projectFile.xml, P/.project/untrackedFilesList.txt, P/Files,
	     * P/.project/CubeMX/templates, P/Files/CubeMX and P/.project/OriginalPack, joined with the
	     * platform separator.
	     */
	    public FilesManager(String projectDirectory) {
	        this.projectDirectory = projectDirectory;
	        this.dotProjectDir = projectDirectory + File.separator + ".project";
	        // projectFile and untrackedFilesListFile start as these defaults, and
	        // checkProjectFolder may replace them with the absolute paths it finds on disk.
	        this.projectFile = dotProjectDir + File.separator + "projectFile.xml";
	        this.untrackedFilesListFile = dotProjectDir + File.separator + "untrackedFilesList.txt"; 
	        this.filesDir = this.projectDirectory + File.separator + "Files";
	        this.projectCubeMxDir = dotProjectDir + File.separator + "CubeMX";
	        this.templatesDir = projectCubeMxDir + File.separator + "templates";
	        this.packCubeMxDir = filesDir + File.separator + "CubeMX";
	        this.originalPackDir = dotProjectDir + File.separator + "OriginalPack";
	        this.filesListInDir = new ArrayList<String>();
	        this.untrackedFilesList = new ArrayList<String>();
	    }

	    /**
	     * create new .project subfolder
	     */
	    void createProjectStructure() {
	        // Creates the project root and .project, including any missing parents; existing
	        // folders are left as they are, so repeated calls change nothing.
	        File project = new File(projectDirectory);
	        if (!project.exists())
	            project.mkdirs();

	        File dotProjectD = new File(dotProjectDir);
	        if (!dotProjectD.exists())
	            dotProjectD.mkdirs();
	    }

	    /**
	     * create new CubeMX subfolder include templates
	     *
	     * @throws IOException
	     */
	    void createMxProjectStructure() throws IOException {
	        // mkdirs on CubeMX also creates .project if it is missing, which the createNewFile
	        // call below needs as the parent folder of the list file.
	        File cubeMX = new File(projectCubeMxDir);
	        if (!cubeMX.exists())
	            cubeMX.mkdirs();
	            
	        // createNewFile returns false and leaves an existing list untouched, so earlier
	        // untracked entries survive a rerun.
	        new File(untrackedFilesListFile).createNewFile();

	        File templates = new File(templatesDir);
	        if (!templates.exists())
	            templates.mkdirs();

	        String ressourceFile = "/templates/default_conf.ftl";
	        String destinationFile = templatesDir + File.separator + "default_conf.ftl";

	        // The default template is rewritten on every call, because FileOutputStream truncates
	        // any existing default_conf.ftl.
	        copyRessourceFile(ressourceFile, destinationFile);
	    }

	    /**
	     * Streams a classpath resource into a file in 1024-byte chunks. Only the
	     * FileNotFoundException from opening the output propagates; read and close errors are
	     * logged. The nested finally blocks make a failing close of the output still close the
	     * input.
	     */
	    private void copyRessourceFile(String ressourceFile, String destinationFile) throws FileNotFoundException {
	        InputStream inputStream = this.getClass().getResourceAsStream(ressourceFile);
	        OutputStream outputStream = new FileOutputStream(destinationFile);

	        try {
	            byte[] buffer = new byte[1024];
	            int length;
	            // read returns -1 at end of stream, which ends the loop.
	            while ((length = inputStream.read(buffer)) > 0) {
	                outputStream.write(buffer, 0, length);
	            }
	        } catch (IOException e) {
	            LOG.fatal("Exception caught",e);
	        } finally {
	            try {
	                outputStream.close();
	            } catch (IOException e) {
	                LOG.fatal("Exception caught",e);
	            } finally {
	                try {
	                    inputStream.close();
	                } catch (IOException e) {
	                    LOG.fatal("Exception caught",e);
	                }
	            }
	        }
	    }

	    /**
	     * Checks that the CubeMX and templates folders exist
	     * 
	     * @return
	     */
	    ArrayList<String> checkCubeMxSubFolder() {
	        // templates is only looked for inside CubeMX, so a missing CubeMX folder yields both
	        // CUBE_ERR and TEMPL_ERR; an empty list means both folders exist.
	        boolean cubeMXDirFound = false;
	        boolean templatesFound = false;

	        ArrayList<String> errors = new ArrayList<String>();

	        File projFolder = new File(dotProjectDir);
	        for (File f : projFolder.listFiles()) {
	            if (f.isDirectory() && f.getName().equals("CubeMX")) {
	                cubeMXDirFound = true;
	                for (File subf : f.listFiles()) {
	                    if (subf.isDirectory() && subf.getName().equals("templates"))
	                        templatesFound = true;
	                }
	            }
	        }
	        if (!cubeMXDirFound)
	            errors.add(CUBE_ERR);
	        if (!templatesFound)
	            errors.add(TEMPL_ERR);

	        return errors;
	    }

	    /**
	     * return the path of the .pdsc file if exactly one is present in the given
	     * folder, else an empty string
	     * 
	     * @param directoryToCheck
	     * @return path of pdsc
	     */
	    String checkAvalaiblePdsc(String directoryToCheck) {
	        boolean pdscFound = false;
	        String pdscPath = "";
	        Integer pdscNumber = 0;
	        File constrainingDir = new File(directoryToCheck);
	        // Only direct files are counted and subfolders are not searched. The first .pdsc met
	        // keeps its path and the count decides the result: one file gives that path, while
	        // none, or two files (count 2), give an empty string.
	        for (File f : constrainingDir.listFiles()) {

	            if (f.isFile()) {
	                if (f.getName().endsWith(".pdsc")) {
	                    pdscNumber++;
	                    pdscFound = true;
	                    if (pdscNumber == 1)
	                        pdscPath = f.getAbsolutePath();
	                }
	            }

	        }
	        if (pdscFound && (pdscNumber <= 1)) // must be only one pdsc file present
	            return pdscPath;
	        else
	            return "";
	    }

	    /**
	     * schema check of pdsc
	     * @param pdscPath path of pdsc
	     * @return errors list
	     */
	    ArrayList<String> checkPdsc(String pdscPath) {
	        boolean pdscValid = false;
	        PdscShemaChecker pdscShemaChecker = new PdscShemaChecker();
	        ArrayList<String> errors = new ArrayList<String>();

	        // An empty list means the schema check passed; otherwise VALID_PDSC_ERR comes first,
	        // followed by the checker's own messages.
	        if (pdscShemaChecker.checkPdscShema(pdscPath)) {
	            pdscValid = true;
	        }
	        if (!pdscValid) {
	            errors.add(VALID_PDSC_ERR);
	            errors.addAll(pdscShemaChecker.getMessageList());
	        }

	        return errors;
	    }

	    /**
	     * Controls files and folders used in the project following pdsc composite model.
	     * 
	     * @return errors list
	     */
	    List<String> checkFiles() {
	        List<String> errors = new ArrayList<>();
	        List<String> fileNamesListInModel = new ArrayList<>();
	        List<String> includeNamesListInModel = new ArrayList<>();
	        List<String> exampleFoldersListInModel = new ArrayList<>();
	        List<String> tempList = new ArrayList<>();
	        // Both shared lists are reset first, so each call rebuilds filesListInDir and
	        // untrackedFilesList from scratch.
	        this.filesListInDir.clear();
	        this.untrackedFilesList.clear();
	        Set<String> set = new HashSet<>();

	        String directoryToParse = this.originalPackDir;
	        // Backslashes become slashes so the prefix stripped from the scanned paths below
	        // matches their normalized form.
	        directoryToParse = directoryToParse.replace("\\", "/");

	        List<LibraryFile> filesList = AppController.getPdscRoot().getTrackedFilesList();

	        // collect the target names of tracked files by category
	        for (LibraryFile file : filesList) {
	            // Tracked names have the form source::target, and only the part after the first ::
	            // is kept. Includes and example folders are kept as folder paths. Other files go
	            // through checkFileName, which drops blank or http names and cuts a #suffix.
	            if (file.getName().contains("::")) {
	                if (file.getCategory().equals("include"))
	                    includeNamesListInModel.add(file.getName().split("::")[1]);
	                else if (file.getCategory().equals("exampleFolder"))
	                    exampleFoldersListInModel.add(file.getName().split("::")[1]);
	                else {
	                    String fName = checkFileName(file.getName().split("::")[1]);
	                    if (fName != null)
	                        fileNamesListInModel.add(fName);
	                }
	            } else {
	                // Names without :: are logged and skipped, so they never produce a
	                // missing-file error.
	                LOG.error("File name format does not match with source::target :" + file.getName());
	            }
	        }

	        // remove duplicates
	        set.addAll(includeNamesListInModel);
	        // Each list is passed through a HashSet to drop duplicates, which also loses the
	        // original order, so the errors below come out in no fixed order.
	        includeNamesListInModel.clear();
	        includeNamesListInModel.addAll(set);
	        set.clear();
	        set.addAll(exampleFoldersListInModel);
	        exampleFoldersListInModel.clear();
	        exampleFoldersListInModel.addAll(set);
	        set.clear();
	        set.addAll(fileNamesListInModel);
	        fileNamesListInModel.clear();
	        fileNamesListInModel.addAll(set);

	        try {
	            // A failing scan is only logged, and the checks then run against whatever paths
	            // were collected.
	            populateFilesList(new File(directoryToParse));
	        } catch (IOException e) {
	            LOG.fatal("Exception caught",e);
	        }
	        tempList.clear();
	        tempList.addAll(filesListInDir);
	        filesListInDir.clear();
	        // simplify path names
	        for (String fileName : tempList) {
	            // Scanned absolute paths become pack-relative. With OriginalPack at
	            // C:\p\.project\OriginalPack, the path C:\p\.project\OriginalPack\Src\a.c turns
	            // into Src/a.c, the same form the model targets use.
	            fileName = fileName.replace("\\", "/").replace(directoryToParse + "/", "");
	            filesListInDir.add(fileName);
	        }

	        // use this list to contain untracked files
	        untrackedFilesList.addAll(filesListInDir);

	        // checks all project files included in filesListInDir
	        for (String fileFromModel : fileNamesListInModel) {
	            // Every pack file starts as untracked and is removed once a model target matches
	            // it exactly; a target with no matching file is reported as missing.
	            if (!fileFromModel.trim().isEmpty()) {
	                if (filesListInDir.contains(fileFromModel)) {
	                    // the file is included in project
	                    untrackedFilesList.remove(fileFromModel);
	                } else {
	                    // the file is not found in pack
	                    errors.add(FILE_MISSING_IN_PACK_ERR + fileFromModel);
	                }
	            }
	        }
	        // Include and example entries are folders, so they are only checked for existence and
	        // are not matched against the file list.
	        for (String includeDir : includeNamesListInModel) {
	            File includeDirToCheck = new File(directoryToParse + File.separator + includeDir);
	            if (!includeDirToCheck.exists()) {
	                errors.add(FILE_MISSING_IN_PACK_ERR + includeDir);
	            }
	        }
	        for (String exampleFolder : exampleFoldersListInModel) {
	            File exampleFolderCheck = new File(directoryToParse + File.separator + exampleFolder);
	            if (!exampleFolderCheck.exists()) {
	                errors.add(FILE_MISSING_IN_PACK_ERR + exampleFolder);
	            }
	        }

	        // removes include files and examplefolders content from untracked files list
	        tempList.clear();
	        // A copy is edited while the original list is iterated, because removing from the list
	        // being looped over would throw ConcurrentModificationException.
	        tempList.addAll(untrackedFilesList);
	        for (String file : untrackedFilesList) {
	            boolean found = false;
	            for (String includePath : includeNamesListInModel) {
	                // A plain string prefix test: any file whose relative path begins with an
	                // include or example folder path counts as covered by that folder.
	                if (file.startsWith(includePath)) {
	                    tempList.remove(file);
	                    found = true;
	                    break;
	                }
	            }
	            if (!found) {
	                for (String examplePath : exampleFoldersListInModel) {
	                    if (file.startsWith(examplePath)) {
	                        tempList.remove(file);
	                        break;
	                    }
	                }
	            }
	        }
	        // untrackedFilesList now holds the pack files covered by no tracked file, include
	        // folder or example folder.
	        untrackedFilesList.clear();
	        untrackedFilesList.addAll(tempList);
	        return errors;
	    }

	    /**
	     * checks untracked files to see if all files are included in the list created
	     * by checkFiles method
	     * 
	     * @return errors list
	     */
	    List<String> checkUntrackedFiles() {
	        // Relies on the untrackedFilesList filled by checkFiles and reports each target named
	        // in untrackedFilesList.txt that is not in that list. A read failure is logged, and
	        // the errors gathered so far are returned.
	        List<String> errors = new ArrayList<>();
	        // The first group is greedy, so the target is the text after the last ::, for example
	        // c in a::b::c. Lines without :: don't match and are ignored.
	        Pattern pLine = Pattern.compile("^(.*)::(.*)");
	        try (BufferedReader buffer = new BufferedReader(new FileReader(this.untrackedFilesListFile));) {
	            String line;

	            while ((line = buffer.readLine()) != null) {
	                line = line.trim();
	                Matcher mLine = pLine.matcher(line);
	                if (mLine.matches()) {
	                    if (!untrackedFilesList.contains(mLine.group(2)))
	                        errors.add(UNTRACKEDFILESLIST_MISSING_IN_PACK_ERR + mLine.group(2));
	                }
	            }
	        } catch (IOException e) {
	            LOG.fatal("Exception caught",e);
	        }
	        return errors;
	    }

	    /**
	     * 
	     * @param fileName
	     * @return result is null if name is invalid else returns the composited file name
	     */
	    private String checkFileName(String fileName) {
	        String ret;
	        // The greedy group keeps everything before the last # in the file name, with at least
	        // one character. For src/foo.c#2 the name foo.c#2 gives foo.c and the result is
	        // src/foo.c. Names without # come back with slashes normalized.
	        Pattern pName = Pattern.compile("^(.*..*)#.*");
	        String name = fileName.replace("\\", "/");
	        ret = name;
	        // http-prefixed and blank names give null, which callers treat as "skip this entry".
	        if (name.startsWith("http") || name.trim().isEmpty()) {
	            ret = null;
	        } else {
	            // verify if it is a composite name and modify return value
	            File nameFile = new File(name);
	            Matcher mName = pName.matcher(nameFile.getName());
	            if (mName.matches()) {
	                ret = (nameFile.getParent() + "/" + mName.group(1)).replace("\\", "/");
	            }
	        }
	        return ret;
	    }

	    /**
	     * populates the full list of file include in pack (filesListInDir)
	     * 
	     * @param dir
	     * @throws IOException
	     */
	    private void populateFilesList(File dir) throws IOException {
	        // Collects the absolute paths of all files below dir into filesListInDir. It skips the
	        // pack's own .pdsc, matched through getPdscName, and does not descend into any folder
	        // whose path ends with CubeMX.
	        File[] files = dir.listFiles();
	        for (File file : files) {
	            if (file.isFile()) {
	                if (!file.getAbsolutePath().endsWith(getPdscName())){  // add any file except pdsc file
	                    filesListInDir.add(file.getAbsolutePath());
	                }
	            }
	            else {
	               if(!file.getPath().endsWith("CubeMX")) populateFilesList(file);
	            }    
	                
	        }
	    }

	    /**
	     * Controls if required files and sub folder are available in file system
	     * 
	     * @return errors list
	     */
	    ArrayList<String> checkProjectFolder() {
	        boolean projectFileFound = false;
	        boolean untrackedFilesListFileFound = false; //NOSONAR
	        ArrayList<String> errors = new ArrayList<String>();

	        File projectDir = new File(projectDirectory);
	        File dotProjDir = new File(dotProjectDir);

	        // Returns at the first missing folder, so at most one folder error is reported and the
	        // file checks are skipped.
	        if (!projectDir.exists()) {
	            errors.add("- " + projectDirectory + FOLDER_ERR);
	            return errors;
	        }

	        if (!dotProjDir.exists()) {
	            errors.add(FOLDERS_STRUCTURE_ERR);
	            return errors;
	        }

	        // A found file replaces the stored path with its absolute path, so getProjectFile and
	        // getUntrackedFilesListFile then return what was found on disk.
	        for (File f : dotProjDir.listFiles()) {
	            if (f.isFile() && f.getName().equals("projectFile.xml")) {
	                projectFileFound = true;
	                projectFile = f.getAbsolutePath();
	            }
	            if (f.isFile() && f.getName().equals("untrackedFilesList.txt")) {
	                untrackedFilesListFileFound = true;
	                untrackedFilesListFile = f.getAbsolutePath();
	            }
	        }
	        if (!projectFileFound)
	            errors.add(PROJECT_FILE_ERR);
	        if (!untrackedFilesListFileFound)
	            errors.add(UNTRACKEDFILESLIST_FILE_ERR);

	        return errors;
	    }

	    /**
	     * Returns full path of project file
	     * 
	     * @return
	     */
	    String getProjectFile() {
	        return projectFile;
	    }

	    
	    /**
	     * Returns full path of untrackedFilesLits file
	     * 
	     * @return
	     */
	    String getUntrackedFilesListFile() {
	        return untrackedFilesListFile;
	    }

	    /**
	     * Returns full pdsc file name
	     * 
	     * @return
	     */
	    String getPdscName() {
	        // Built from the model's vendor and pack name, so vendor V and pack P give V.P.pdsc;
	        // this name is used both to locate the pack description and to skip it when scanning.
	        return AppController.getPdscRoot().getPackVendor() + "."
	                + AppController.getPdscRoot().getCompositePackName().getPackName() + ".pdsc";
	    }

	    /**
	     * The copy under Files, as opposed to getPdscFileInProject, which points under .project.
	     */
	    String getPdscFileInPack() {
	        return getFilesDir() + File.separator + getPdscName();
	    }

	    String getPdscFileInProject() {
	        return getDotProjectDir() + File.separator + getPdscName();
	    }
	    
	    /**
	     * Returns the list itself, so a later checkFiles call changes what callers hold.
	     */
	    ArrayList<String> getUntrackedFilesList(){
	        return untrackedFilesList;
	    }
	    
	    public String getFilesDir() {
	        return filesDir;
	    }

	    public String getDotProjectDir() {
	        return dotProjectDir;
	    }

	    public String getProjectCubeMxDir() {
	        return projectCubeMxDir;
	    }
	    
	    public String getPackCubeMxDir() {
	        return packCubeMxDir;
	    }

	    String getTemplatesDir() {
	        return templatesDir;
	    }

	    public String getOriginalPackDir() {
	        return originalPackDir;
	    }
  
	    /**
	     * Create untrackedFilesList file in .project folder
	     * @param fromModel a boolean, if true generates the untrackedFilesList list from UiUntrackedFilesList 
	     * in the PdscRoot model, else generates from untrackedFilesList list in FilesManager
	     */
	    void generateUntrackedFilesListFile(boolean fromModel) {
	    LOG.info("Generate file of untracked files list - START");
	    File xProjectFile = new File(untrackedFilesListFile);

	    // Both branches rewrite the file from scratch with one source::target line per entry, the
	    // format checkUntrackedFiles parses.
	    if (fromModel){
	        ArrayList<UiPackFile> uiExtraFileList = AppController.getPdscRoot().getPdscUntrackedFiles().getUiUntrackedFilesList();
	        try (BufferedWriter writer = new BufferedWriter(new FileWriter(xProjectFile));) {
	            for (UiPackFile uiExtraFile : uiExtraFileList) {
	                writer.write(uiExtraFile.getSourceName() + "::" + uiExtraFile.getDestinationName());
	                writer.newLine();
	            }
	        } catch (IOException e) {
	            LOG.fatal("Exception caught",e);
	        }
	    }else {
	        try (BufferedWriter writer = new BufferedWriter(new FileWriter(xProjectFile));) {
	            for (String extraFileName : untrackedFilesList) {
	                // The source is the file's location under OriginalPack, taken from the
	                // FilesManager of the project held by AppController; slashes are normalized
	                // over the whole line.
	                String source = AppController.getProject().getFilesManager().getOriginalPackDir() + File.separator + extraFileName;
	                writer.write((source + "::" + extraFileName).replace("\\", "/"));
	                writer.newLine();
	            }
	        } catch (IOException e) {
	            LOG.fatal("Exception caught",e);
	        }
	    }
	    LOG.info("Generate file of untracked files list - END");
	    }

	    /**
	     * Returns the list of Templates avalaibles in app project MX driver folder
	     * @return
	     */
	    public List<String> getTemplatesList() {
	        // Keeps only names ending in .ftl directly in the templates folder. list returns null
	        // when the folder is missing or unreadable, which is logged and gives an empty list.
	        File templateDirectory = new File(this.projectCubeMxDir + File.separator + "templates");
	        List<String> templatesList = new ArrayList<>();
	        String[] filesList = templateDirectory.list();

	        if (filesList != null) {
	            for (String fileName : filesList) {
	                if (fileName.endsWith(".ftl")) {
	                    templatesList.add(fileName);
	                }
	            }
	        } else {
	            LOG.error("Bad templates directory: "+templateDirectory.getAbsolutePath());
	        }
	        return templatesList;
	    }

	    /**
	     * copies user files or directory
	     * @param source
	     * @param destination
	     * @return err string
	     * @throws IOException 
	     */
	    String fetchFile(String source, String destination) throws IOException {

	        String error = "";
	        // Both names go through checkFileName, so a #suffix is cut; an http or blank name
	        // makes the method return an empty string without copying anything.
	        String sourceFileName = checkFileName(source);
	        String destinationFileName = checkFileName(destination);
	        if (sourceFileName != null && destinationFileName != null) {
	            // The destination is resolved under the Files folder, while the source path is
	            // used as given.
	            File destinationFile = new File(filesDir + File.separator + destinationFileName);
	            File sourceFile = new File(sourceFileName);
	            // A missing source is the only failure reported through the return value; copy
	            // failures propagate as IOException.
	            if (!sourceFile.exists()) {
	                error = FILE_MISSING_IN_SOURCE_ERR + sourceFileName;
	                return error;
	            }
	            if (sourceFile.isDirectory()) {
	                Tools.copyFullRecursive(sourceFile, destinationFile);
	            } else {
	                String path = destinationFile.getParent();
	                // Parent folders are created first because Files.copy does not create them; an
	                // existing target is overwritten.
	                new File(path).mkdirs();
	                LOG.debug("Copying file: "+sourceFile.toPath());
	                Files.copy(sourceFile.toPath(), destinationFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
	            }
	        }
	        return error;
	    }

	    /**
	     * Removes only direct files whose names end in _Modes.xml or _Configs.xml, leaving
	     * subfolders and other files in place.
	     */
	    void deleteMxFiles(String cubeMxDir) {

	        File constrainingDir = new File(cubeMxDir);
	        for (File f : constrainingDir.listFiles()) {

	            if (f.isFile()) {
	                if (f.getName().endsWith("_Modes.xml"))
	                    f.delete();
	                if (f.getName().endsWith("_Configs.xml"))
	                    f.delete();
	            }
	        }
	    }

	    /**
	     * Removes every .pdsc directly in directory, so checkAvalaiblePdsc on that folder
	     * afterwards returns an empty string.
	     */
	    void deletePdscFiles(String directory) {

	        File constrainingDir = new File(directory);
	        for (File f : constrainingDir.listFiles()) {
	            if (f.isFile()) {
	                if (f.getName().endsWith(".pdsc"))
	                    f.delete();
	            }
	        }
	    }

	    /**
	     * check avalaibility of Modes.xml and Configs.xml files in .project\CubeMX
	     * folder
	     * 
	     * @return
	     */
	    boolean mxFilesAvalaible() {
	        boolean modeFound = false;
	        boolean configFound = false;
	        File constrainingDir = new File(projectCubeMxDir);
	        for (File f : constrainingDir.listFiles()) {

	            if (f.isFile()) {
	                if (f.getName().endsWith("_Modes.xml")) {
	                    modeFound = true;
	                }
	                if (f.getName().endsWith("_Configs.xml")) {
	                    configFound = true;
	                }
	            }
	        }
	        // True only when both a _Modes.xml and a _Configs.xml file are directly in
	        // .project/CubeMX; one file can't satisfy both, since the endings differ.
	        return modeFound && configFound;
	    }
    
	    /**
	     * return a list containing app_[pack_name]_h.ftl and app_[pack_name]_c.ftl templates
	     * @return
	     */
	    public List<String> getCodeTemplateList() {
	        // Names come from the UI pack name, so pack foo gives app_foo_h.ftl and app_foo_c.ftl.
	        // Matching ignores case but keeps the name as found on disk. The result holds the
	        // header first and the source second, with zero to two entries.
	        List<String> codeTemplateList = new ArrayList<>();
	        String templateHName = "app_" + AppController.getPdscRoot().getUiGeneralAttributes().getPackName() + "_h.ftl";
	        String templateCName = "app_" + AppController.getPdscRoot().getUiGeneralAttributes().getPackName() + "_c.ftl";
	        File templatesDirectory = new File(templatesDir);

	        for (File file : templatesDirectory.listFiles()) {
	            if (file.getName().equalsIgnoreCase(templateHName)) {
	                codeTemplateList.add(file.getName());
	                break;
	            }
	        }
	        for (File file : templatesDirectory.listFiles()) {
	            if (file.getName().equalsIgnoreCase(templateCName)) {
	                codeTemplateList.add(file.getName());
	                break;
	            }
	        }
	        return codeTemplateList;
	    }
}
