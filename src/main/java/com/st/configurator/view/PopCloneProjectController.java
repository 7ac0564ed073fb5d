/*
 * Backs a popup that clones the open project under a new directory name and parent folder. On
 * initialize it pre-fills both fields from the shared UiProject held by the root controller and
 * validates them, keeping the clone button disabled while either is invalid. Browsing picks a
 * parent folder and remembers its parent in user preferences for the next dialog. Cloning writes
 * the form into the UiProject and runs saveAsProject on a background thread. Back on the JavaFX
 * thread it shows the collected errors or, on success, updates the main window and closes the
 * popup.
 */
package com.st.configurator.view;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiProject;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.Tools;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import javafx.beans.value.ChangeListener;
import javafx.concurrent.Task;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.ProgressIndicator;
import javafx.scene.control.TextField;
import javafx.scene.control.Tooltip;
import javafx.scene.input.MouseEvent;
import javafx.stage.DirectoryChooser;

import org.apache.commons.io.FilenameUtils;

//-------------------------------
// -- PopCloneProjectController 
//-------------------------------
//
// FXML Controller class
//
public class PopCloneProjectController extends MovableSizableWindow implements Initializable {

  @FXML private ProgressIndicator progressIndicator;
  @FXML private Button btnBrowseProjectDirectory;
  @FXML private TextField txtParentFolder, txtProjectDirectoryName;
  @FXML private Button btnClone;

  /**
   * Last folder picked in the browse dialog, reused as the next dialog's starting directory while
   * it still exists.
   */
  private File selectedFolder; 
  
  /**
   * Shared project object from the root controller, edited in place: a browsed folder is written
   * into it even before clone is pressed.
   */
  private UiProject uiProject;
  
  /**
   * Initializes the controller class.
   * 
   * @param url
   * @param rb
   */
  @Override
  public void initialize(URL url, ResourceBundle rb) {

    // Size init
    moveAndResizeInit(580, 285);

    // Hidden until a clone is started.
    progressIndicator.setVisible(false);

    // Add a listener on the "name" field => call checkAllFields() if changed
    txtProjectDirectoryName.textProperty().addListener(fieldListener);
    
    // Load uiProject, current populated object
    this.uiProject =  AppController.getRootControllerHandler().getUiProject();

    // Pre-populate form from the existing project context
    txtProjectDirectoryName.setText(uiProject.getProjectName());
    txtParentFolder.setText(uiProject.getProjectPath());

    // Set tooltip
    String tooltipTxt = "Alphanum, blank and '.-_' chars. No leading or trailing space.";
    txtProjectDirectoryName.setTooltip(new Tooltip(tooltipTxt));
    txtProjectDirectoryName.setPromptText(tooltipTxt);
    
    // Needed because only the name field has a listener; the parent folder is validated here and
    // again after each browse.
    checkAllFields();
  }

  
  /**
   * Listener on the "project Name" field => call checkAllFields() if changed
   */
  private ChangeListener<String> fieldListener = (observable, oldValue, newValue) -> {
    // Null values are ignored, so only real text changes trigger validation.
    if (newValue != null) {
      checkAllFields();
    }
  };

  
  /**
   * checkAllFields()
   */
  private void checkAllFields() { 
    boolean error = false;
    // With |= both calls always run, unlike ||, so each field gets its style even when the first
    // is already wrong; error ends true if either check fails.
    error |= Tools.isErrorAndSetStyle(txtProjectDirectoryName, ! Tools.isValidAndNotEmptyProjectDirectoryName(txtProjectDirectoryName.getText()));
    error |= Tools.isErrorAndSetStyle(txtParentFolder, ! Tools.isValidAndNotEmptyProjectFolder(txtParentFolder.getText()));
    
    btnClone.setDisable(error);
  }
  
  
  // --------------
  // -- On action
  // --------------
  @FXML
  private void browseProjectDirectory(MouseEvent event) {

    // open a file chooser
    DirectoryChooser folderChooser = new DirectoryChooser();
    // start at the last location used
    boolean lastProjectPath = true;
    // Start in the previously picked folder if it still exists, otherwise in the folder stored in
    // preferences.
    if (selectedFolder != null && selectedFolder.exists()) {
        // set the starting directory
        folderChooser.setInitialDirectory(selectedFolder);
        lastProjectPath = false;
    }
    if (lastProjectPath) {
        // A missing preference falls back to the default, and the stored path is used only if it
        // exists on disk.
        String lastPathName = Preferences.userRoot().node("stm_packconfig").get("last_project_path", "");
        File lastPath = new File(lastPathName);
        if (lastPath.exists()) {
            folderChooser.setInitialDirectory(lastPath);
        }
    }

    // Returns null when the dialog is cancelled, in which case nothing below changes.
    selectedFolder = folderChooser.showDialog(this.thisWindow());
    if (selectedFolder != null) {
        // Unix separators are used only for validation; the field keeps the platform form of the
        // path.
        String selectedFolderPath = FilenameUtils.separatorsToUnix(selectedFolder.getPath());
        if (Tools.isErrorAndSetStyle(txtParentFolder, ! Tools.isValidAndNotEmptyProjectFolder(selectedFolderPath))) {
            // The rejected path is still shown and rechecked so the field is styled and clone
            // disabled before the alert; the return skips saving the preference and updating the
            // UiProject.
            txtParentFolder.setText(selectedFolder.getPath());
            checkAllFields();
            PopNewProjectFromScratchController.LOG.debug(selectedFolderPath + " -> Project folder contains unauthorized characters.");
            ConfiguratorAlert configuratorAlert = new ConfiguratorAlert();
            configuratorAlert.alertError(
                    "Project folder contains unauthorized characters.\n" +
                    "Please select another one or rename it.\n" +
                    "Authorized : Alphanum, blank and '.-_' chars. No leading or trailing space.");
            return;
        }
        txtParentFolder.setText(selectedFolder.getPath());
        checkAllFields();
        // The chosen folder's parent is stored so the next dialog opens one level above it; a root
        // folder has no parent and is stored as is.
        if (selectedFolder.getParent() != null) {
            Preferences.userRoot().node("stm_packconfig").put("last_project_path", selectedFolder.getParent());
        } else {
            Preferences.userRoot().node("stm_packconfig").put("last_project_path", selectedFolder.toString());
        }
        // Update the UI project path.
        this.uiProject.setProjectPath(txtParentFolder.getText());
    }
  }

  
  
  /**
   * cloneProject()
   * @param event
   */
  @FXML
  private void cloneProject(MouseEvent event) {
    // Set UI project.
    uiProject.setProjectName(txtProjectDirectoryName.getText());
    // The form is copied into the shared UiProject before the task starts, since the task reads it
    // from another thread.
    uiProject.setProjectPath(txtParentFolder.getText());
    // Create Task
    Task<List<String>> task = new Task<List<String>>() {
      @Override
      protected List<String> call() {
          
          // uiProject is the current project updated with the new "name" and "projectPath" of this form
          
          List<String> cloneErrors = null;
          try {
              // Runs on the worker thread, before the project is saved under its new name and
              // path.
              AppController.getRootControllerHandler().reInitRecentMenu();
              // The project will be cloned AND the cloned will be opened.
              cloneErrors = AppController.getProject().saveAsProject(uiProject);
          } catch (IOException ex) {
              Logger.getLogger(PopCloneProjectController.class.getName()).log(Level.SEVERE, null, ex);
              // An IOException becomes a one-message list so the success handler reports it like
              // any other clone error.
              cloneErrors = Collections.singletonList("Project cloning failed: " + ex.getMessage());
          }

          return cloneErrors;
      }
    };
    
    ConfiguratorAlert configuratorAlert = new ConfiguratorAlert();
          
    // The indicator appears and the button is disabled so a second clone cannot start while the
    // task runs.
    progressIndicator.setVisible(true);
    btnClone.setDisable(true);
    
    AppController.getRootControllerHandler().reInitRecentMenu();
    
    // Start the Task.
    new Thread(task).start();
    
    // Runs on the JavaFX thread after call() returns; an empty list means success, otherwise the
    // messages are joined one per line.
    task.setOnSucceeded(ev -> {
      btnClone.setDisable(false);
      if (! task.getValue().isEmpty()) {
          PopNewProjectFromScratchController.LOG.trace("Clone KO:");
          PopNewProjectFromScratchController.LOG.trace(String.join("\n", task.getValue()));
          configuratorAlert.alertError(String.join("\n", task.getValue()));
          // On failure the popup stays open with the button re-enabled, so the user can change the
          // fields and retry.
          progressIndicator.setVisible(false);
      } else {
          PopNewProjectFromScratchController.LOG.trace("Clone OK");
          configuratorAlert.alertInfo("Project cloning is successfull.\n\n YOU ARE NOW IN THE CLONED PROJECT.");
          // The clone is now the open project, so the main window shows its shortened directory
          // path before this popup closes.
          AppController.getRootControllerHandler().setLblOpenProjectName(Tools.shortenProjectPath(AppController.getProject().getProjectDirectory()));
          AppController.getRootControllerHandler().cubeRulesIndicatorShow();
          this.closeFrame();
      }
    });
    
  } // eo cloneProject
  
  
} // End PopCloneProjectController
