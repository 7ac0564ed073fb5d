/*
 * Drives a draggable popup that renames or deletes a whole tab in the parameter structure from
 * AppController.getMxTabsParameter(). After initialize, the caller supplies the tab through
 * setTabToEdit, along with the parent controller and the stage. Each change to the name field
 * reruns checkAllFields, which enables Delete only while the name is unchanged and Rename only
 * when it differs and is valid. On success, both actions refresh the parent view, mark the project
 * unsaved and close the popup.
 */
package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.Tools;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

public class PopEditTabController implements Initializable {

  static final Logger LOG = Logger.getLogger(PopEditTabController.class.getName());

  @FXML
  private BorderPane editTabWindow;
  @FXML
  private Button btnCancel;
  @FXML
  private Button btnRename;
  @FXML
  private TextField tfTabName;
  @FXML
  private Label lblWarning;
  @FXML
  private Button btnDelete;
  /**
   * Original tab name; renameTab and deleteTab act on it, and the intact test compares against it.
   */
  private String tabToEdit;
  private SubRightMxuiController parentController;
  private Stage primaryStage;
  private double xOffset = 0;
  private double yOffset = 0;
  private ChangeListener<String> fieldListener = new ChangeListener<String>() {
    @Override
    public void changed(ObservableValue<? extends String> observable, String oldValue,
        String newValue) {
      checkAllFields();
    }
  };

  @Override
  public void initialize(URL url, ResourceBundle rb) {
    editTabWindow.setOnMousePressed(new EventHandler<MouseEvent>() {
      @Override
      public void handle(MouseEvent event) {
        // Example: the stage at x=300 and a press at x=320 give xOffset=-20; a drag to 400 places
        // the stage at 380. setStage must have run before this.
        xOffset = primaryStage.getX() - event.getScreenX();
        yOffset = primaryStage.getY() - event.getScreenY();
      }
    });
    editTabWindow.setOnMouseDragged(new EventHandler<MouseEvent>() {
      @Override
      public void handle(MouseEvent event) {
        primaryStage.setX(event.getScreenX() + xOffset);
        primaryStage.setY(event.getScreenY() + yOffset);
      }
    });
    editTabWindow.setStyle("-fx-border-color: -pscol-darkblue;");
    // init
    lblWarning.setVisible(false);
    // These starting states are overridden at once by checkAllFields and later by setTabToEdit.
    btnRename.setDisable(true);
    btnDelete.setDisable(false);
    tfTabName.setPromptText("Printable w/o accent characters.");
    // Every text change, including the one from setTabToEdit, reruns checkAllFields.
    tfTabName.textProperty().addListener(fieldListener);
    // check
    checkAllFields();
  }


  @FXML
  private void close(ActionEvent event) {
    popupClose();
  }

  @FXML
  private void renValue(ActionEvent event) {
    String tempTabName = tfTabName.getText();
    // A whitespace-only name only shows a warning.
    if (tempTabName.trim().isEmpty()) {
      lblWarning.setVisible(true);
      lblWarning.setText("No name with only blank characters.");
      return;
    }
    LOG.debug("Renaming " + tabToEdit + "in " + tfTabName.getText());
    // An empty return string means the rename succeeded. Any other value is shown in lblWarning,
    // and Rename is disabled until the field changes again.
    String renameStatus = AppController.getMxTabsParameter().renameTab(tabToEdit, tfTabName.getText());
    if (renameStatus.isEmpty()) {
      // Display
      parentController.refresh(true);
      AppController.setProjectNotSaved(true);
      popupClose();
    } else {
      lblWarning.setVisible(true);
      lblWarning.setText(renameStatus);
      btnRename.setDisable(true);
    }
  }

  public void setParentController(SubRightMxuiController parentController) {
    this.parentController = parentController;
  }

  public void setTabToEdit(String tabToEdit) {
    this.tabToEdit = tabToEdit;
    // Setting the text fires the listener, so the popup opens with Delete enabled and Rename
    // disabled.
    tfTabName.setText(tabToEdit);
  }

  @FXML
  private void deleteTab(ActionEvent event) {
    // Deletes only after the user confirms; it repopulates the left tree as well as refreshing the
    // parent.
    if (ConfiguratorAlert.okToDelete()) {
      LOG.debug("Deleting " + tabToEdit);
      // delete
      AppController.getMxTabsParameter().deleteTab(tabToEdit);
      // Display
      AppController.getLeftViewtabsControllerHandler().populateMXTree();
      parentController.refresh(false);
      AppController.setProjectNotSaved(true);
      popupClose();
    }
  }

  private void popupClose() {
    Stage stage = (Stage) (editTabWindow.getScene().getWindow());
    stage.close();
  }

  public void setStage(final Stage stage) {
    primaryStage = stage;
  }

  private void checkAllFields() {
    boolean error = false;
    // init
    lblWarning.setVisible(false);
    // Intact means the field still equals tabToEdit. Only then is Delete available, so a delete
    // never uses an edited name.
    lblWarning.setVisible(false);
    // check if intact ?
    if (tfTabName.getText().equals(tabToEdit)) {
      btnRename.setDisable(true);
      btnDelete.setDisable(false);
    } else {
      btnRename.setDisable(false);
      btnDelete.setDisable(true);
    }

    // check
    error |= Tools.isErrorAndSetStyle(tfTabName, (!tfTabName.getText().matches("[ -~]*"))
        || (tfTabName.getText().isEmpty()) || (tfTabName.getText().startsWith(" ")));
    // error is set when the name has a character outside printable ASCII, is empty, or starts with
    // a space. ' Tab' and 'Tâche' fail, 'Tab 3' passes.
    if (error == true) {
      btnRename.setDisable(true);
    }
  }
}
