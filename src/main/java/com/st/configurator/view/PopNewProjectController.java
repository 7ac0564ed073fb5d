/*
 * Drives the dialog that creates a project from an existing .pack file: the user picks a parent
 * folder and a pack file through choosers and types a project directory name. Every change reruns
 * updateGenerateButton, which styles invalid fields and enables the create button only when all
 * three pass. The chooser handlers and generateProject fill one shared UiProject step by step
 * (path, pack file, then name), so creation depends on both browses having succeeded first.
 * Creation runs on a background thread while the window is disabled; its result either opens the
 * new project through the root controller and closes the dialog, or shows the errors and closes
 * the project.
 */
package com.st.configurator.view;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiProject;
import com.st.configurator.model.Project;
import com.st.configurator.util.Tools;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

/**
 * FXML Controller class
 *
 */
public class PopNewProjectController extends MovableSizableWindow implements Initializable {

    static final Logger LOG = Logger.getLogger(PopNewProjectController.class.getName());

    @FXML
    private Button btnBrowsePack;
    @FXML
    private Button btnBrowseProjectDirectory;
    @FXML
    private Button btnGenerate;
    @FXML
    private TextArea textLog;

    /**
     * Folder last returned by the directory chooser, reused as the next chooser's starting
     * directory; because the showDialog result is always stored, cancelling resets it to null and
     * the next browse falls back to the stored preference.
     */
    private File selectedFolder;

    /**
     * Collects the user's choices across handlers: browseProjectDirectory sets its path,
     * browsePackFile its pack file, and generateProject its name just before handing it to
     * project.createProject.
     */
    private UiProject uiProject;
    private Project project;

    /**
     * Flags passed to setLog and compared with the validation result; ERROR (true) switches the
     * log text to the error style.
     */
    private static final boolean ERROR = true;
    private static final boolean NO_ERROR = false;
    @FXML
    private TextField txtParentFolder;
    @FXML
    private TextField txtProjectDirectoryName;
    @FXML
    private TextField txtPackFile;
    @FXML
    private ProgressIndicator progressIndicator;

    /**
     * Initializes the controller class.
     *
     * param url
     * param rb
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        moveAndResizeInit(600,360);

        // Deferred with runLater so the focus request runs after FXML loading and initialize have
        // finished, not while the controls are still being wired.
        Platform.runLater(new Runnable() {
            @Override
            public void run() {
                btnBrowsePack.requestFocus();
            }
        });

        // AppController must already hold the target project; a fresh UiProject per dialog keeps
        // earlier choices from carrying over.
        project = AppController.getProject();
        uiProject = new UiProject();

        // The spinner stays hidden until generateProject starts the background task.
        progressIndicator.setVisible(false);

        // Fields are cleared first and then validated once, so the empty form opens with the
        // create button disabled and the fill-all-fields message shown.
        initTxtfieldsAndButtons();
        updateGenerateButton();
        // Only the name is typed by hand; the folder and pack fields change through the browse
        // handlers, which call updateGenerateButton themselves.
        txtProjectDirectoryName.textProperty().addListener((observable, oldValue, newValue) -> {
            updateGenerateButton();
        });

        txtProjectDirectoryName.setTooltip(new Tooltip("Alphanum, blank and '.-_' chars. No leading or trailing space."));
        txtProjectDirectoryName.setPromptText("Alphanum, blank and '.-_' chars. No leading or trailing space.");
    }

    /**
     * Update log field with provided message
     *
     * param message String
     * param error, error if true, normale if false
     */
    private void setLog(String message, boolean error) {
        // Replaces rather than appends the log text; the error style uses a looked-up CSS colour
        // from the application stylesheet, and an empty style restores the default.
        if (error) {
            textLog.setStyle("-fx-text-fill: -pscol-fuchsia ;");
        } else {
            textLog.setStyle("");
        }
        textLog.setText(message);
    }

    /**
     * Reset text fields and buttons to their initial state
     */
    private void initTxtfieldsAndButtons() {
        // Disable create project button
        btnGenerate.setDisable(true);
        // Only the browse buttons are re-enabled; the create button stays disabled until
        // updateGenerateButton finds every field valid.
        btnBrowsePack.setDisable(false);
        btnBrowseProjectDirectory.setDisable(false);
        txtParentFolder.setText("");
        txtProjectDirectoryName.setText("");
        txtPackFile.setText("");
    }

    /**
     * Disable all text fields and buttons
     */
    private void freezeTxtfieldsAndButtons() {
        // Unlike initTxtfieldsAndButtons, this also disables the three text fields.
        btnGenerate.setDisable(true);
        btnBrowsePack.setDisable(true);
        btnBrowseProjectDirectory.setDisable(true);
        txtParentFolder.setDisable(true);
        txtProjectDirectoryName.setDisable(true);
        txtPackFile.setDisable(true);
    }

    /**
     * Update create project button and text area log
     */
    private void updateGenerateButton() {
        // Each validator both styles its field and returns whether it failed. Because |= always
        // evaluates its right side, every field is styled even after an earlier failure. Example:
        // valid folder, empty pack file and valid name give false | true | false = true, so the
        // button stays disabled and the fill-all-fields message is shown.
        boolean error = false;
        // Update text field styles and set error boolean concatenating all fields with logical OR:

        // Parent folder validator
        error |= Tools.isErrorAndSetStyle(txtParentFolder, !Tools.isValidAndNotEmptyProjectFolder(txtParentFolder.getText()));

        // Pack file validator
        error |= Tools.isErrorAndSetStyle(txtPackFile, txtPackFile.getText().isEmpty());

        // Project name validator
        error |= Tools.isErrorAndSetStyle(txtProjectDirectoryName, !Tools.isValidAndNotEmptyProjectDirectoryName(txtProjectDirectoryName.getText()));

        // The button is disabled exactly when some field failed, and the log message mirrors the
        // same result.
        btnGenerate.setDisable(error);
        if (error == NO_ERROR) {
            setLog("All fields are ok. Ready for project creation.", NO_ERROR);
        } else {
            setLog("Please fill all fields to be able to create project.", ERROR);
        }
    }

    /**
     *
     * param event
     */
    @FXML
    private void generateProject(MouseEvent event) {
        // The name is read only now, since typing updates the field but not uiProject.
        uiProject.setProjectName(txtProjectDirectoryName.getText());
        LOG.debug(uiProject.toString());
        // Project creation runs in a background task
        Task<List<String>> task = new Task<List<String>>() {
            @Override
            protected List<String> call() {
                List<String> updateErrors = null;
                // Runs off the FX thread, so it touches no controls. An IOException is turned into
                // a one-line error list so the success handler has a single path; an empty list
                // means success.
                try {
                    updateErrors = project.createProject(uiProject);
                } catch (IOException ex) {
                    java.util.logging.Logger.getLogger(PopNewProjectController.class.getName()).log(Level.SEVERE, null, ex);
                    updateErrors = Collections.singletonList("Project creation failed: " + ex.getMessage());
                }
                return updateErrors; // empty list means no error
            }
        };

        // The whole form (vBoxMain, from the window base class) is disabled and the spinner shown
        // before the thread starts, so a second creation cannot be launched while the first runs.
        setLog("Unzipping .pack ...", NO_ERROR);
        progressIndicator.setVisible(true);
        vBoxMain.setDisable(true);
        progressIndicator.setDisable(false);

        new Thread(task).start();

        // Runs on the FX thread once call returns. With errors, the lines are joined one per line,
        // the project is closed through the root controller, the spinner is hidden and the form is
        // usable again; otherwise the filled UiProject is handed to the root controller before it
        // is asked to generate, and the dialog closes.
        task.setOnSucceeded(event1 -> {
            vBoxMain.setDisable(false);

            if (!task.getValue().isEmpty()) {
                setLog(String.join("\n", task.getValue()), ERROR);
                AppController.getRootControllerHandler().projectClose();
                progressIndicator.setVisible(false);
            } else {
                // Open generated project:
                AppController.getRootControllerHandler().setUiProject(uiProject);
                AppController.getRootControllerHandler().generateProject();
                closeFrame();
            }
        });
    }

    /**
     * Browse project directory button
     *
     * param event MouseEvent
     */
    @FXML
    private void browseProjectDirectory(MouseEvent event) {
        DirectoryChooser folderChooser = new DirectoryChooser();
        boolean lastProjectPath = true;
        // Starting directory: the folder picked earlier in this dialog if it still exists,
        // otherwise the stored last path if it exists, otherwise the chooser's default.
        if (selectedFolder != null && selectedFolder.exists()) {
            folderChooser.setInitialDirectory(selectedFolder);
            lastProjectPath = false;
        }
        if (lastProjectPath) {
            String lastPathName = Preferences.userRoot().node("stm_packconfig")
                    .get("last_project_path", "");
            File lastPath = new File(lastPathName);
            if (lastPath.exists()) {
                folderChooser.setInitialDirectory(lastPath);
            }
        }
        selectedFolder = folderChooser.showDialog(thisWindow());

        if (selectedFolder != null) {
            // Validation runs on the path with forward slashes, so a Windows path such as
            // C:\work\proj is checked as C:/work/proj.
            String selectedFolderPath = FilenameUtils.separatorsToUnix(selectedFolder.getPath());
            // An invalid path still goes into the field so it gets the error style;
            // updateGenerateButton runs before setLog so the specific message replaces the generic
            // one. It returns before the preference or the UiProject path is saved.
            if (!Tools.isValidAndNotEmptyProjectFolder(selectedFolderPath)) {
                txtParentFolder.setText(selectedFolder.getPath());
                updateGenerateButton();
                LOG.debug(selectedFolderPath + " -> Project folder contains unauthorized characters.");
                setLog(
                        "Project folder contains unauthorized characters.\n"
                        + "Please select another one or rename it.\n"
                        + "Authorized : Alphanum, blank and '.-_' chars. No leading or trailing space.", ERROR);
                return;
            }
            txtParentFolder.setText(selectedFolder.getPath());
            // The stored path is the chosen folder's parent, so the next chooser opens one level
            // up; for example, choosing /home/u/work stores /home/u. A root folder has no parent
            // and is stored as itself.
            if (selectedFolder.getParent() != null) {
                Preferences.userRoot().node("stm_packconfig")
                        .put("last_project_path", selectedFolder.getParent());
            } else {
                Preferences.userRoot().node("stm_packconfig")
                        .put("last_project_path", selectedFolder.toString());
            }
            updateGenerateButton();
            // The path reaches uiProject only once it has passed validation.
            uiProject.setProjectPath(txtParentFolder.getText());
        }
    }

    /**
     * Browse pack file button
     *
     * param event MouseEvent
     */
    @FXML
    private void browsePackFile(MouseEvent event) {
        // Clears any earlier message before the chooser opens.
        setLog("", NO_ERROR);
        FileChooser fileChooser = new FileChooser();
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("Pack file (*.pack)", "*.pack");
        fileChooser.getExtensionFilters().add(extFilter);

        // Uses its own preference key, separate from the project-folder one, so each chooser
        // reopens where it was last used.
        String lastPathName = Preferences.userRoot().node("stm_packconfig")
                .get("last_pdsc_path", "");
        File lastPath = new File(lastPathName);
        if (lastPath.exists()) {
            fileChooser.setInitialDirectory(lastPath);
        }
        File selectedFile = fileChooser.showOpenDialog(thisWindow());

        // On a pick, the parent directory is remembered and the file goes both into the field, for
        // validation, and into uiProject; cancelling clears all three fields and disables the
        // create button.
        if (selectedFile != null) {
            Preferences.userRoot().node("stm_packconfig")
                    .put("last_pdsc_path", selectedFile.getParent());
            txtPackFile.setText(selectedFile.getPath());
            uiProject.setPackFile(selectedFile);
            updateGenerateButton();
        } else {
            // User close FileChooser with Cancel button
            initTxtfieldsAndButtons();
        }
    }

}
