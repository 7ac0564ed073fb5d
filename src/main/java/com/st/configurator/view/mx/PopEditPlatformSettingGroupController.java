/*
 * Drives a draggable popup that renames or deletes a group in the platform-settings structure from
 * AppController.getMxTabsPlatformSetting(), always inside the tab named "Platform Settings". After
 * initialize, the caller supplies the group through setGroupToEdit, along with the parent
 * controller and the stage. Each text edit reruns checkAllFields, which offers Delete while the
 * name is unchanged and Rename once it differs and is valid. A successful rename or delete
 * refreshes the parent view, marks the project unsaved and closes the window.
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
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

public class PopEditPlatformSettingGroupController implements Initializable {

  static final Logger LOG =
      Logger.getLogger(PopEditPlatformSettingGroupController.class.getName());

  @FXML
  private Button btnDelete;
  @FXML
  private Button btnRename;
  @FXML
  private Button btnCancel;
  @FXML
  private TextField tfGroupName;
  @FXML
  private ComboBox<String> cbTabName;
  @FXML
  private Label lblWarning;
  @FXML
  private BorderPane editGroupWindow;
  /**
   * Original group name; the rename and delete act on it, and the intact test compares against it.
   */
  private String groupToEdit;
  private SubRightMxuiController parentController;
  private Stage primaryStage;
  /**
   * Offset from the cursor to the stage corner, set on press and applied while dragging.
   */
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
    // drag manager
    editGroupWindow.setOnMousePressed(new EventHandler<MouseEvent>() {
      @Override
      public void handle(MouseEvent event) {
        // Example: the stage at y=200 and a press at screen y=210 give yOffset=-10; dragging to
        // 260 moves the stage to 250. setStage must have run first.
        xOffset = primaryStage.getX() - event.getScreenX();
        yOffset = primaryStage.getY() - event.getScreenY();
      }
    });
    editGroupWindow.setOnMouseDragged(new EventHandler<MouseEvent>() {
      @Override
      public void handle(MouseEvent event) {
        primaryStage.setX(event.getScreenX() + xOffset);
        primaryStage.setY(event.getScreenY() + yOffset);
      }
    });
    editGroupWindow.setStyle("-fx-border-color: -pscol-darkblue;");
    lblWarning.setVisible(false);
    // editGroupName
    btnRename.setDisable(true);
    tfGroupName.setPromptText("Printable w/o accent characters.");
    // The listener triggers checkAllFields on every change, including the one made by
    // setGroupToEdit.
    tfGroupName.textProperty().addListener(fieldListener);
    // check
    checkAllFields();
  }

  @FXML
  private void renValue(ActionEvent event) {
    String tempGroupName = tfGroupName.getText();
    // A name of only whitespace shows a warning and changes nothing.
    if (tempGroupName.trim().isEmpty()) {
      lblWarning.setVisible(true);
      lblWarning.setText("No name with only blank characters.");
      return;
    }
    LOG.debug("RENAMING  " + groupToEdit + "  TO  " + tfGroupName.getText());
    // editGroupAction
    String renameStatus = "";
    // An unchanged name is logged as nothing to do and leaves the popup open.
    String groupBefore = groupToEdit;
    String groupAfter = tfGroupName.getText();
    // - Rename
    if (groupBefore.equals(groupAfter)) {
      LOG.debug("Rename : nothing to do");
    } else {
      LOG.debug("Rename : rename");
      // The tab name is fixed. An empty return string means success; any other string is shown as
      // the error, and Rename stays disabled until the text changes.
      renameStatus =
          AppController.getMxTabsPlatformSetting().renameGroupInTab("Platform Settings", groupBefore, groupAfter);
      if (renameStatus.isEmpty()) {
        // Display
        parentController.refresh(true);
        AppController.setProjectNotSaved(true);
        popupClose();
      } else {
        displayError(renameStatus, true);
      }
    }
  }

  private void popupClose() {
    Stage stage = (Stage) (editGroupWindow.getScene().getWindow());
    stage.close();
  }

  private void displayError(String error, Boolean disableButton) {
    lblWarning.setVisible(true);
    lblWarning.setText(error);
    btnRename.setDisable(disableButton);
  }

  @FXML
  private void close(ActionEvent event) {
    Stage stage = (Stage) (editGroupWindow.getScene().getWindow());
    stage.close();
  }

  @FXML
  private void deleteGroup(ActionEvent event) {
    // Continues only after the user confirms the alert; the left tree is repopulated as well as
    // the parent view.
    if (ConfiguratorAlert.okToDelete()) {
      LOG.debug("Deleting " + groupToEdit);
      // delete
      AppController.getMxTabsPlatformSetting().deleteGroup("Platform Settings", groupToEdit);
      // Display
      AppController.getLeftViewtabsControllerHandler().populateMXTree();
      parentController.refresh(false);
      AppController.setProjectNotSaved(true);
      popupClose();
    }
  }

  public void setGroupToEdit(String groupToEdit) {
    this.groupToEdit = groupToEdit;
    // Setting the text fires fieldListener. Because the name now equals groupToEdit, Delete is
    // enabled and Rename disabled.
    tfGroupName.setText(groupToEdit);
  }

  public void setParentController(SubRightMxuiController parentController) {
    this.parentController = parentController;
  }

  /**
   * FXML action handler that applies only the intact test to the buttons, without the
   * name-validity check.
   */
  @FXML
  private void chekcConsistency(ActionEvent event) {
    if (tfGroupName.getText().equals(groupToEdit)) {
      btnRename.setDisable(true);
      btnDelete.setDisable(false);
    } else {
      btnRename.setDisable(false);
      btnDelete.setDisable(true);
    }
  }

  public void setStage(final Stage stage) {
    primaryStage = stage;
  }

  private void checkAllFields() {
    boolean error = false;
    // While groupToEdit is null, as during initialize, the empty field does not match it. Rename
    // is enabled and Delete disabled, then the empty-name check below disables Rename again.
    lblWarning.setVisible(false);
    // check if intact ?
    if (tfGroupName.getText().equals(groupToEdit)) {
      btnRename.setDisable(true);
      btnDelete.setDisable(false);
    } else {
      btnRename.setDisable(false);
      btnDelete.setDisable(true);
    }
    // check
    error |= Tools.isErrorAndSetStyle(tfGroupName, (!tfGroupName.getText().matches("[ -~]*"))
        || (tfGroupName.getText().isEmpty()) || (tfGroupName.getText().startsWith(" ")));
    // error is set when the name has a character outside space-to-tilde ASCII, is empty, or starts
    // with a space; 'Réglage' and ' Clock' fail, 'Clock 1' passes.
    if (error == true) {
      btnRename.setDisable(true);
    }
  }

}
