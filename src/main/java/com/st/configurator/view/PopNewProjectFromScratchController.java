/*
 * Drives the dialog that creates a new pack project from scratch: the user picks a parent folder,
 * enters a project directory name, pack name, vendor and description, and chooses whether the pack
 * follows the cube package rules. Every text change reruns updateGenerateButton, which styles each
 * invalid field and enables the create button only when all five pass. generateProject copies the
 * form into a UiProject with its UiGeneralAttributes and calls project.createProject directly on
 * the FX thread. It then records a newly typed vendor in the shared vendor list and either opens
 * the project through the root controller and closes the dialog, or shows the errors.
 */
package com.st.configurator.view;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiGeneralAttributes;
import com.st.configurator.exchange.UiProject;
import com.st.configurator.model.PdscListManager;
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
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.stage.DirectoryChooser;

import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

/**
 * FXML Controller class
 *
 */
public class PopNewProjectFromScratchController extends MovableSizableWindow implements Initializable {

    static final Logger LOG = Logger.getLogger(PopNewProjectFromScratchController.class.getName());

    /**
     * Initialized during construction, so AppController must already hold a project before this
     * controller is loaded; the same vendor list fills the combo box and receives new vendors.
     */
    private PdscListManager pdscListManager = AppController.getProject().getPdscListManager();
    @FXML
    private Hyperlink hyperlinkDef;
    @FXML
    private Button btnBrowseProjectDirectory;
    @FXML
    private TextField txtParentFolder;
    @FXML
    private TextField txtProjectDirectoryName;
    @FXML
    private TextField txtPackName;
    @FXML
    private ComboBox<String> comboBoxPackVendor;
    @FXML
    private TextArea taPackDescription;
    @FXML
    private Button btnGenerate;
    @FXML
    private TextArea textLog;
    @FXML
    public RadioButton rbCubePackage;
    @FXML
    public RadioButton rbFreePackage;
    @FXML
    private Label lblNaming;

    /**
     * Folder last returned by the directory chooser; a cancelled chooser stores null, so the next
     * browse falls back to the stored preference.
     */
    private File selectedFolder;

    private UiProject uiProject;
    private Project project;
    private static final boolean ERROR = true;
    private static final boolean NO_ERROR = false;

    /**
     * Copies the combo editor's text into its value on every keystroke, so getValue, read by the
     * vendor validator and generateProject, reflects typed text before the edit is committed, and
     * the form is revalidated at once.
     */
    private ChangeListener<String> updateBoxListener = new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> observable,
                String oldValue, String newValue) {
            comboBoxPackVendor.setValue(newValue);
            updateGenerateButton();
        }
    };

    /**
     * Initializes the controller class.
     *
     * param url
     * param rb
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        moveAndResizeInit(600, 600);

        // Deferred so the focus request runs after FXML loading and initialize have finished.
        Platform.runLater(() -> {
            btnBrowseProjectDirectory.requestFocus();
        });

        // A fresh UiProject per dialog keeps earlier choices from carrying over.
        project = AppController.getProject();
        uiProject = new UiProject();

        // Set prompt text:
        taPackDescription.setPromptText("Please write a significative description of the whole package content.");

        // Bind text changed listener to all fields
        txtProjectDirectoryName.textProperty().addListener((observable, oldValue, newValue) -> {
            updateGenerateButton();
        });
        txtPackName.textProperty().addListener((observable, oldValue, newValue) -> {
            updateGenerateButton();
        });
        taPackDescription.textProperty().addListener((observable, oldValue, newValue) -> {
            updateGenerateButton();
        });
        // Unlike the .pack dialog, the parent folder field has its own listener, so
        // browseProjectDirectory's setText revalidates the form without calling
        // updateGenerateButton itself.
        txtParentFolder.textProperty().addListener((observable, oldValue, newValue) -> {
            updateGenerateButton();
        });

        // Vendor ComboBox
        comboBoxPackVendor.getItems().clear();
        // addAll copies the vendors into the combo's own item list, so a vendor added later by
        // updateVendorCustomValue lands in the shared list but not in this dialog's items. The
        // empty starting value makes the vendor check fail until one is chosen or typed.
        comboBoxPackVendor.getItems().addAll(pdscListManager.getPdscVendorList());
        comboBoxPackVendor.setValue("");

        txtProjectDirectoryName.setTooltip(new Tooltip("Alphanum, blank and '.-_' chars. No leading or trailing space."));
        txtProjectDirectoryName.setPromptText("Alphanum, blank and '.-_' chars. No leading or trailing space.");
        txtPackName.setTooltip(new Tooltip("Alphanumeric, - and _ chars"));
        txtPackName.setPromptText("Alphanumeric, - and _ chars");
        comboBoxPackVendor.setTooltip(new Tooltip("Pick one or enter a new one (Alphanumeric, - and _ chars)"));
        comboBoxPackVendor.setPromptText("Pick one or enter a new one (Alphanumeric, - and _ chars)");

        // The group makes the two radio buttons mutually exclusive, with cube compliance as the
        // default.
        ToggleGroup group = new ToggleGroup();
        rbCubePackage.setToggleGroup(group);
        rbFreePackage.setToggleGroup(group);
        rbCubePackage.setSelected(true);

        String doc = "https://packages.example/expansion-packages.html";
        // Opens a fixed documentation page through Tools.openExternal.
        hyperlinkDef.setOnAction((event) -> {
            Tools.openExternal(doc);
        });

        comboBoxPackVendor.getEditor()
                .textProperty()
                .addListener(this.updateBoxListener);
        
        // One validation pass, so the form opens with invalid fields styled and the button
        // disabled.
        this.updateGenerateButton();        
        // The naming label is shown and takes layout space only while cube compliance is selected;
        // the listener reacts only to later changes, because the default selection was made before
        // it was added.
        rbCubePackage.selectedProperty().addListener((obs, oldVal, newVal) -> {
            this.lblNaming.setManaged(newVal);
            this.lblNaming.setVisible(newVal);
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
        // Starting directory: the folder picked earlier if it still exists, otherwise the stored
        // last path if it exists, otherwise the chooser's default.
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
            // Checked with forward slashes, so C:\work\proj is validated as C:/work/proj.
            String selectedFolderPath = FilenameUtils.separatorsToUnix(selectedFolder.getPath());
            // The invalid path still goes into the field, whose listener restyles it and writes
            // the generic message; setLog then overwrites that with the specific one. It returns
            // before the preference or the UiProject path is saved.
            if (!Tools.isValidAndNotEmptyProjectFolder(selectedFolderPath)) {
                txtParentFolder.setText(selectedFolder.getPath());
                LOG.debug(selectedFolderPath + " -> Project folder contains unauthorized characters.");
                setLog(
                        "Project folder contains unauthorized characters.\n"
                        + "Please select another one or rename it.\n"
                        + "Authorized : Alphanum, blank and '.-_' chars. No leading or trailing space.", ERROR);
                return;
            }
            txtParentFolder.setText(selectedFolder.getPath());
            // The chosen folder's parent is stored so the next chooser opens one level up; a root
            // folder is stored as itself.
            if (selectedFolder.getParent() != null) {
                Preferences.userRoot().node("stm_packconfig")
                        .put("last_project_path", selectedFolder.getParent());
            } else {
                Preferences.userRoot().node("stm_packconfig")
                        .put("last_project_path", selectedFolder.toString());
            }
            uiProject.setProjectPath(txtParentFolder.getText());
        }
    }

    /**
     *
     * param event
     */
    @FXML
    private void generateProject(MouseEvent event) {
        // Project name and path
        uiProject.setProjectName(txtProjectDirectoryName.getText());

        // Cube rules compliance:
        uiProject.setCubeRulesCompliant(rbCubePackage.isSelected());
        // The radio choice is stored as a boolean, true when the cube-package button is selected.
        LOG.trace("Pack cube rules compliancy : " + uiProject.isCubeRulesCompliant());

        // General informations:
        UiGeneralAttributes uiGeneralAttributes = new UiGeneralAttributes();
        // The vendor comes from the combo value, which updateBoxListener keeps in step with typed
        // text.
        uiGeneralAttributes.setPackVendor(comboBoxPackVendor.getValue());
        uiGeneralAttributes.setPackDescription(taPackDescription.getText());
        uiGeneralAttributes.setPackName(txtPackName.getText());
        uiProject.setUiGeneralAttributes(uiGeneralAttributes);

        List<String> updateErrors = null;
        try {
            // Unlike the .pack dialog, creation runs synchronously on the FX thread, so the window
            // does not respond until it returns. The vendor is recorded whenever createProject
            // does not throw, even if it returned errors; an IOException becomes a one-line error
            // list instead.
            updateErrors = project.createProject(uiProject);
            updateVendorCustomValue();
        } catch (IOException ex) {
            java.util.logging.Logger.getLogger(PopNewProjectFromScratchController.class.getName()).log(Level.SEVERE, null, ex);
            updateErrors = Collections.singletonList("Project creation failed: " + ex.getMessage());
        }
        // A non-empty list shows the errors one per line and closes the project; an empty one
        // hands the UiProject to the root controller before it generates, then closes the dialog.
        if (!updateErrors.isEmpty()) {
            setLog(String.join("\n", updateErrors), ERROR);
            AppController.getRootControllerHandler().projectClose();
        } else {
          
            // Open generated project:
            AppController.getRootControllerHandler().setUiProject(uiProject);
            AppController.getRootControllerHandler().generateProject();
            closeFrame();
        }

    }

    /**
     * Update create project button and text area log
     */
    private void updateGenerateButton() {
        // Same scheme as the .pack dialog, with five checks; the description only needs to be
        // non-empty. Example: all fields valid except an empty description gives true, so the
        // button stays disabled and the error message is shown.
        boolean fieldError = false;
        // Update text field styles and set error boolean concatenating all fields with logical OR:
        // Parent folder validator
        fieldError |= Tools.isErrorAndSetStyle(txtParentFolder, !Tools.isValidAndNotEmptyProjectFolder(txtParentFolder.getText()));

        // Pack description validator
        fieldError |= Tools.isErrorAndSetStyle(taPackDescription, taPackDescription.getText().isEmpty());

        // Pack name validator
        fieldError |= Tools.isErrorAndSetStyle(txtPackName, !Tools.isValidAndNotEmptyPackName(txtPackName.getText()));

        // Pack vendor validator
        fieldError |= Tools.isErrorAndSetStyle(comboBoxPackVendor, !Tools.isValidAndNotEmptyVendorName(comboBoxPackVendor.getValue()));

        // Project name validator
        fieldError |= Tools.isErrorAndSetStyle(txtProjectDirectoryName, !Tools.isValidAndNotEmptyProjectDirectoryName(txtProjectDirectoryName.getText()));

        // The button is disabled exactly when some field failed.
        btnGenerate.setDisable(fieldError);
        if (fieldError == NO_ERROR) {
            setLog("All fields are ok. Ready for project creation.", NO_ERROR);
        } else {
            setLog("Please fill all fields to be able to create project.", ERROR);
        }
    }

    /**
     * Update log field with provided message
     *
     * param message String
     * param error, error if true, normale if false
     */
    private void setLog(String message, boolean error) {
        // Replaces the log text; the error style uses a looked-up CSS colour, and an empty style
        // restores the default.
        if (error) {
            textLog.setStyle("-fx-text-fill: -pscol-fuchsia ;");
        } else {
            textLog.setStyle("");
        }
        textLog.setText(message);
    }

    /**
     * Add new custom vendor to the vendor list
     */
    private void updateVendorCustomValue() {
        // Reads the combo value, so a typed vendor counts. An empty value and a vendor already in
        // the list (an exact contains match) are skipped, so each name is added once.
        String newVendor = comboBoxPackVendor.getValue();

        // Do not save empty custom value
        if (!newVendor.equals("")) {

            // Value not already present in current vendorList
            if (!pdscListManager.getPdscVendorList().contains(newVendor)) {
                //Add new custom value to user history list:
                pdscListManager.getPdscVendorList().add(newVendor);
            }
        }
    }

}
