/*
 * A pop-up that lets the user choose where one or more files, or a folder, will go inside the
 * pack, and hands the resulting paths to whichever owner opened it. The owner first calls a
 * setParent method to register itself, then one of the update methods. That update method records
 * the files and adds a radio button for each ancestor-relative path. Clicking a button fills the
 * text field, whose leading rules-based folder part is kept read-only. Apply converts each file
 * into a target path and a category, passes it to the owner's list or setter or to the untracked
 * files list, refreshes the owner, and closes the window.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiPackFile;
import com.st.configurator.util.CubeRulesManager;
import com.st.configurator.util.Tools;
import com.st.configurator.view.MovableSizableWindow;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.function.UnaryOperator;
import java.util.regex.Pattern;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

/**
 * FXML Controller class
 */
public class PopPackComponentFilesTargetController extends MovableSizableWindow implements Initializable {

    static final Logger LOG = Logger.getLogger(PopPackComponentFilesTargetController.class.getName());

    @FXML
    private VBox vbTargetPathHelper;
    @FXML
    private TextField tfTargetPath;

    @FXML
    private Button btnApply;
    @FXML
    private Button btnCancel;

    /**
     * This Unix-style prefix is stripped from each file path in prepareFiles to get the file's
     * name relative to the selection.
     */
    private String sourcePath;
    private List<File> filesToAdd;
    private List<LibraryFile> libFileListToAdd;
    private UITableItem item;
    private PopPackComponentController parentController;
    private SubTreeFilesController parentUntrackedController;
    private PopPackExampleController parentExampleController;
    private PopPackComponentController parentBDocController;
    private SubPdscViewController licenseController;
    private SubTaxonomyController taxonomyController;
    /**
     * Holds the selected folder only while updateAddFolder runs, and is reset to null at its end.
     */
    private File initParentFile;
    /**
     * Holds the read-only prefix built from the CubeMX rules, or "" when the rules do not apply.
     * It also prefixes every path offered by the radio buttons.
     */
    private String fileFolder;
    private boolean isCubeRulesCompliant;

    private ChangeListener<String> updateListener = new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
            checkAllFields();
        }
    };

    @FXML
    private Label lblNoCubeRules;
    @FXML
    private Label lblCustom;

    /**
     * A radio button's id holds a path relative to fileFolder. For example, fileFolder "A/" with
     * id "b/c" puts "A/b/c" in the field.
     */
    private EventHandler<MouseEvent> changePath = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent click) {
            setText(fileFolder + ((RadioButton) (click.getSource())).getId());
        }
    };

    /**
     * Check all fields.
     */
    private void checkAllFields() {
        boolean error = false;
        // The text is an error when it contains any of \ : * ? " < > |, and empty text is allowed.
        // For example, "inc/a.h" passes, but "C:/x" disables Apply.
        error |= Tools.isErrorAndSetStyle(tfTargetPath, !tfTargetPath.getText().matches("^[^\\\\:*?\"<>|]+$") && !tfTargetPath.getText().isEmpty());
        btnApply.setDisable(error);
    }
    

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        super.moveAndResizeInit(800.0, 600.0);
        tfTargetPath.textProperty().addListener(updateListener);
        // Rule compliance is read once, when the window opens. Later changes to the project do not
        // affect this window.
        isCubeRulesCompliant = AppController.getProject().isCubeRulesCompliant();
        fileFolder = "";
    }

    @FXML
    private void apply(MouseEvent event) {
        // Files are prepared before the owner is refreshed, so the refresh sees the new entries.
        // The returned target is the last file's target, which the example owner uses as its
        // folder.
        String target = prepareFiles();
        if (parentUntrackedController != null) {
            parentUntrackedController.update();
            AppController.setProjectNotSaved(true);
        }
        if (parentController != null) {
            parentController.updateTreeFiles();
            parentController.setPendingApply();
        }
        if(parentExampleController != null) {
            parentExampleController.setTfExampleFolder(target);
        }
        closeFrame();
    }

    /**
     * Tool to get the category and the target path by an extension and apply it on the pdsc untrack files List
     *
     * @return the last computed target path
     */
    String prepareFiles() {
        String target = "";
        for (File file : filesToAdd) {
            UiPackFile uiUntrackedFile;
            String category = getCategory(file);
            // For example, with sourcePath "/home/u/lib" and file "/home/u/lib/inc/a.h", the name
            // is "/inc/a.h".
            String name = StringUtils.remove(FilenameUtils.separatorsToUnix(file.toString()), sourcePath);
            
            if (this.initParentFile != null) {
                target = FilenameUtils.separatorsToUnix(StringUtils.remove(file.toString(), this.initParentFile.toString()));
                target = tfTargetPath.getText() + "/" + StringUtils.removeStart(target, "/");
            } else if (parentExampleController != null && isCubeRulesCompliant) {
                // In an example that follows the CubeMX rules, the target is the field text alone,
                // and the owner receives the source name with every slash removed.
                target = StringUtils.removeStart(tfTargetPath.getText(), "/");
                parentExampleController.setFolderSourceName(StringUtils.remove(name, "/"));
            } else {
                // Text "Drivers" with name "/inc/a.h" gives "Drivers//inc/a.h", which normalize
                // reduces to "Drivers/inc/a.h". Empty text gives "//inc/a.h", and the removeStart
                // here plus the one below strip both leading slashes.
                target = StringUtils.removeStart(tfTargetPath.getText() + "/" + name, "/");
            }
            
            target = StringUtils.removeStart(target, "/");
            target = FilenameUtils.normalize(target, true);
            
            // A table item or example owner collects one LibraryFile per file, as "source::target"
            // with its category. Nothing is collected when no list was passed.
            if (item != null || this.parentExampleController != null) {
                if (this.libFileListToAdd != null) {
                    LibraryFile libFile = new LibraryFile(FilenameUtils.separatorsToUnix(file.toString()) + "::" + target, category);
                    this.libFileListToAdd.add(libFile);
                }
            } else if (this.parentBDocController != null) {
                this.parentBDocController.setBDoc(FilenameUtils.separatorsToUnix(file.toString()), target);
                break;
            } else if (this.licenseController != null) {
                this.licenseController.setLicense(FilenameUtils.separatorsToUnix(file.toString()), target);
                break;
            } else if (this.taxonomyController != null) {
                this.taxonomyController.setDoc(FilenameUtils.separatorsToUnix(file.toString()), target);
                break;
            } else {
                // With no owner-specific target, each file is added to the pdsc untracked files.
                uiUntrackedFile = new UiPackFile(file.toString(), target);
                AppController.getPdscRoot().getPdscUntrackedFiles().addUntrackedFile(uiUntrackedFile);
            }
        }
        return target;
    }

    @FXML
    private void cancel(MouseEvent event) {
        closeFrame();
    }

    /**
     * Uses the file's parent folder as the selection root, so sourcePath is that folder and the
     * file's name becomes "/" plus its file name.
     */
    void updateSingleFile(File file) {
        List<File> files = new ArrayList<>();
        files.add(file);
        updateAddFolder(file.getParentFile(), files, null, null);
    }

    /**
     * The first file itself is the selection root, so an empty list throws. If that file is not a
     * directory, sourcePath becomes its parent.
     */
    void updateAddFiles(List<File> files, UITableItem item, List<LibraryFile> fileList) {
        updateAddFolder(files.get(0), files, item, fileList);
    }
    
    /**
     * The folder is passed as the single entry, so getCategory reports it as "include". Its parent
     * serves as the selection root.
     */
    void updateAddInclude(File selectedFolder, UITableItem item, List<LibraryFile> fileList) {
        List<File> files = new ArrayList<>();
        files.add(selectedFolder);
        updateAddFolder(selectedFolder.getParentFile(), files, item, fileList);
    }

    /**
     * Builds the path choices. For a directory "/home/u/lib", the root button gets id "", and the
     * loop adds "lib" for "/home/u", "u/lib" for "/home" and "home/u/lib" for "/".
     */
    void updateAddFolder(File selectedFolder, List<File> files, UITableItem item, List<LibraryFile> fileList) {
        this.filesToAdd = files;
        this.libFileListToAdd = fileList;
        this.item = item;
        File parentFile = selectedFolder;
        initParentFile = selectedFolder;
        // Runs after this.item is assigned, because getFileFolder reads item.
        fileFolder = getFileFolder();
        String rootDir = "[Pack Root Dir]/" + fileFolder;
        
        // The explanatory labels change only when all of these hold: the project follows the
        // rules, the item is not a bundle, and a rules folder exists.
        if (isCubeRulesCompliant && item != null && !item.getType().equals("bundle") && !fileFolder.isEmpty()) {
            lblNoCubeRules.setText("Proposed paths built from STM32CubeMX Rules path + file source path : ");
            lblCustom.setText("(First part built from STM32CubeMX Rules is mandatory and read-only)");
        } 
        
        // Gives the field its initial text and installs the filter that protects the prefix.
        setText(fileFolder);
        
        // Placing the buttons in one group keeps just one path selected at a time.
        ToggleGroup group = new ToggleGroup();
        if (selectedFolder.isDirectory()) {
            sourcePath = FilenameUtils.separatorsToUnix(parentFile.toString());
            RadioButton rb = new RadioButton(rootDir);
            rb.setToggleGroup(group);
            rb.setId("");
            rb.setMnemonicParsing(false);
            rb.setOnMouseClicked(changePath);
            vbTargetPathHelper.getChildren().add(rb);
        } else {
            sourcePath = FilenameUtils.separatorsToUnix(parentFile.getParent());
        }
        
        LOG.trace("sourcePath:" + sourcePath);
        String tempTarget;
        while (parentFile.getParentFile() != null) {
            parentFile = parentFile.getParentFile();
            // Removing the root "/" with replaceFirst would drop only the first slash, so at the
            // root the whole sourcePath is offered instead.
            if (FilenameUtils.separatorsToUnix(parentFile.toString()).equals("/")) {
                tempTarget = sourcePath;
            }else{
                tempTarget = sourcePath.replaceFirst(Pattern.quote(FilenameUtils.separatorsToUnix(parentFile.toString())), "");
            }
            tempTarget=StringUtils.removeStart(FilenameUtils.normalize(tempTarget, true), "/");
            RadioButton rb = new RadioButton(rootDir + tempTarget);
            rb.setToggleGroup(group);
            rb.setId(tempTarget);
            rb.setMnemonicParsing(false);
            rb.setOnMouseClicked(changePath);
            vbTargetPathHelper.getChildren().add(rb);
        }
        // Clearing this leaves prepareFiles to pick its target from the owner and the field text.
        initParentFile = null;
    }

    void setParentController(PopPackComponentController controller) {
        this.parentUntrackedController = null;
        this.parentController = controller;
        this.parentBDocController = null;
        this.licenseController = null;
        this.taxonomyController = null;
    }

    /**
     * Each setter records one owner and clears the others it handles, so prepareFiles and apply
     * route files to that owner.
     */
    void setParentUntrackedController(SubTreeFilesController controller) {
        this.parentUntrackedController = controller;
        this.parentController = null;
        this.parentBDocController = null;
        this.licenseController = null;
        this.taxonomyController = null;
        this.parentExampleController = null;
    }

    void setParentExampleController(PopPackExampleController controller) {
        this.parentExampleController = controller;
        this.parentUntrackedController = null;
        this.parentController = null;
        this.parentBDocController = null;
        this.licenseController = null;
        this.taxonomyController = null;
    }

    void setParentBDocController(PopPackComponentController controller) {
        this.parentUntrackedController = null;
        this.parentController = null;
        this.parentBDocController = controller;
        this.licenseController = null;
        this.taxonomyController = null;
        this.parentExampleController = null;
    }

    void setParentLicenseController(SubPdscViewController controller) {
        this.parentUntrackedController = null;
        this.parentController = null;
        this.parentBDocController = null;
        this.licenseController = controller;
        this.taxonomyController = null;
        this.parentExampleController = null;
    }

    void setParentTaxonomyController(SubTaxonomyController controller) {
        this.parentUntrackedController = null;
        this.parentController = null;
        this.parentBDocController = null;
        this.licenseController = null;
        this.taxonomyController = controller;
        this.parentExampleController = null;
    }

    /**
     * get the file category by its extension
     *
     * @param file file chosen in a file chooser
     */
    private String getCategory(File file) {
        // Directories are always categorised as "include", whatever their name. Extensions are
        // matched in lower case, so "A.H" maps to "header", and a name with no extension maps to
        // "other".
        String extension = FilenameUtils.getExtension(file.toString());
        if (file.isDirectory()) {
            extension = "directory";
        }
        String category;
        switch (extension.toLowerCase()) {
            case "doc":
            case "txt":
            case "html":
            case "chm":
            case "readme":
            case "xsd":
            case "url":
            case "license":
                category = "doc";
                break;
            case "h":
                category = "header";
                break;
            case "cpp":
                category = "sourceCpp";
                break;
            case "s":
            case "asm":
                category = "sourceAsm";
                break;
            case "img":
                category = "image";
                break;
            case "c":
            case "tmp":
                category = "source";
                break;
            case "lib":
            case "7z":
            case "a":
                category = "library";
                break;
            case "directory":
                category = "include";
                break;
            default:
                category = "other";
                break;
        }
        return (category);
    }
    
    /**
     * Returns the rules-based folder only for component or api items in a rule-compliant project.
     * For bundles, other item types or when there is no item, it returns "".
     */
    private String getFileFolder(){
        if(isCubeRulesCompliant && item!=null  && !item.getType().equals("bundle")){
            if(item.getType().equals("component")){
                return (CubeRulesManager.getFileFolderStructure(((UITableComponent)item).getComponent(), false));
            }else if(item.getType().equals("api")){
                return (CubeRulesManager.getFileFolderStructureAPI(((UITableApi)item).getApi(), false));
            }
        }
        return ("");
    }
    
    
    /**
     * The formatter is removed before setting the text, so the filter cannot reject this
     * programmatic change. The new filter accepts an edit only when both caret and anchor are at
     * or past the prefix. For example, with a 10-character fileFolder, an edit at position 5 is
     * dropped.
     */
    private void setText(String inputString){
        tfTargetPath.setTextFormatter(null);
        tfTargetPath.setText(inputString);
        
        // Keeps the leading fileFolder part read-only
        UnaryOperator<TextFormatter.Change> filter = c -> {
            if (c.getCaretPosition() >= fileFolder.length() && c.getAnchor() >= fileFolder.length()) {
                return (c);
            } else {
                return (null);
            }
        };
        
        tfTargetPath.setTextFormatter(new TextFormatter(filter));
    }
    
    /**
     * Sets the tfTargetPath text.
     *
     * @param text string
     */
    void setTfTargetPathText(String text) {
        // Sets the text without replacing the formatter that is currently installed.
        tfTargetPath.setText(text);
    }
}
