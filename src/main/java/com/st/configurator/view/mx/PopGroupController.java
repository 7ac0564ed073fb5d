/*
 * Drives a draggable popup that adds a new group to the tab shown in lblTab, in either the
 * parameter structure or the platform-settings structure. The structure depends on which
 * setParentController overload the caller used. A non-null parameter controller takes precedence;
 * otherwise the platform-setting controller is used. The caller must call update so lblTab holds
 * the target tab, because addValue reads the tab name from that label. The Add button is enabled
 * only while checkAllFields finds the typed name valid.
 */
package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiGroup;
import com.st.configurator.exchange.UiTab;
import com.st.configurator.util.Tools;

import java.net.URL;
import java.util.List;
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

public class PopGroupController implements Initializable {

  @FXML
  private BorderPane groupWindow;
  @FXML
  private Button btnCancel;
  @FXML
  private Button btnAdd;
  @FXML
  private TextField tfNewGroup;
  @FXML
  private Label lblTab;
  /**
   * addValue chooses its branch by testing only parameterController for null.
   */
  private SubRightParameterdetailsController parameterController = null;
  private SubRightPlatformsettingdetailsController platformSettingController = null;
  @FXML
  private Label lblWarning;
  private Stage primaryStage;
  /**
   * Offset between the cursor and the stage corner, captured on press for dragging.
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
    // init
    btnAdd.setDisable(true);
    // Add stays disabled until the name passes checkAllFields.
    tfNewGroup.setPromptText("Printable w/o accent characters.");
    // drag manager
    groupWindow.setOnMousePressed(new EventHandler<MouseEvent>() {
      @Override
      public void handle(MouseEvent event) {
        // Example: the stage at x=50 and a press at x=90 give xOffset=-40; dragging to 140 places
        // the stage at 100. setStage must have run first.
        xOffset = primaryStage.getX() - event.getScreenX();
        yOffset = primaryStage.getY() - event.getScreenY();
      }
    });
    groupWindow.setOnMouseDragged(new EventHandler<MouseEvent>() {
      @Override
      public void handle(MouseEvent event) {
        primaryStage.setX(event.getScreenX() + xOffset);
        primaryStage.setY(event.getScreenY() + yOffset);
      }
    });
    groupWindow.setStyle("-fx-border-color: -pscol-darkblue;");
    lblWarning.setVisible(false);
    // The field is empty at this point, so the check that follows leaves Add disabled.
    tfNewGroup.textProperty().addListener(fieldListener);
    // check
    checkAllFields();
  }


  @FXML
  private void close(ActionEvent event) {
    Stage stage = (Stage) (groupWindow.getScene().getWindow());
    stage.close();
  }

  @FXML
  private void addValue(ActionEvent event) {
    String tempGroupName = tfNewGroup.getText();
    // A whitespace-only name shows a warning and adds nothing.
    if (tempGroupName.trim().isEmpty()) {
      lblWarning.setVisible(true);
      lblWarning.setText("No name with only blank characters.");
      return;
    }
    // On a true return from addGroup, the parent controller's tabs are updated too, the project is
    // marked unsaved and the popup closes. A false return is reported as an existing group with
    // the same name.
    if (parameterController != null) {
      // Add in data structure
      if (AppController.getMxTabsParameter().addGroup(lblTab.getText(),
          new UiGroup(tfNewGroup.getText()))) {
        // Add in tabs
        parameterController.setUITabGroup(lblTab.getText(), tfNewGroup.getText());
        Stage stage = (Stage) (groupWindow.getScene().getWindow());
        AppController.setProjectNotSaved(true);
        stage.close();
      } else {
        lblWarning.setVisible(true);
        lblWarning.setText("Group \"" + tfNewGroup.getText() + "\" already exists !");
        // Add stays disabled until the next keystroke reruns checkAllFields.
        btnAdd.setDisable(true);
      }
    } else { // Platform setting
      // Add in data structure
      if (AppController.getMxTabsPlatformSetting().addGroup(lblTab.getText(),
          new UiGroup(tfNewGroup.getText()))) {
        // Add in tabs
        platformSettingController.setUITabGroup(lblTab.getText(), tfNewGroup.getText());
        // The platform-settings branch mirrors the parameter branch, using
        // getMxTabsPlatformSetting and platformSettingController.
        Stage stage = (Stage) (groupWindow.getScene().getWindow());
        AppController.setProjectNotSaved(true);
        stage.close();
      } else {
        lblWarning.setVisible(true);
        lblWarning.setText("Group \"" + tfNewGroup.getText() + "\" already exists !");
        btnAdd.setDisable(true);
      }
    }
  }

  /**
   * Only tabSelected is used; it becomes the tab that addValue adds the group to.
   */
  public void update(List<UiTab> uiTabsList, String tabSelected) {
    lblTab.setText(tabSelected);
  }

  public void setParentController(SubRightParameterdetailsController parentController) {
    this.parameterController = parentController;
  }

  public void setParentController(SubRightPlatformsettingdetailsController parentController) {
    this.platformSettingController = parentController;
  }

  public void setStage(final Stage stage) {
    primaryStage = stage;
  }

  private void checkAllFields() {
    // There is no intact test here, so Add tracks validity directly. A name fails when it has a
    // character outside space-to-tilde ASCII, is empty, or starts with a space. For example,
    // 'Filtre é' and ' Gain' fail and 'Gain' passes.
    boolean error = false;
    // init
    lblWarning.setVisible(false);
    // check
    error |= Tools.isErrorAndSetStyle(tfNewGroup, (!tfNewGroup.getText().matches("[ -~]*"))
        || (tfNewGroup.getText().isEmpty() || (tfNewGroup.getText().startsWith(" "))));
    // disable
    btnAdd.setDisable(error);
  }
}
