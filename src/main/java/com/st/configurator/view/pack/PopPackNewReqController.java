/*
 * JavaFX pop-up used to create, clone or edit one requirement (a package, compiler or language
 * entry) in the parent requirements table. The caller supplies the stage with setStage and the
 * parent with setParentController, then calls update, which takes the requirement kind from the
 * UITableReq, sets the title, shows the fields that kind needs, fills them, attaches the
 * validation listener and runs the first check. addValue builds a fresh requirement from the
 * fields and either replaces the edited row or adds a new one through the parent, which is then
 * refreshed for that kind. Dragging the window's border pane moves the stage.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.requirements.Language;
import com.st.configurator.controller.AppController;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.ConfiguratorConstants;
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

public class PopPackNewReqController implements Initializable {

  // @formatter:off
  @FXML private ComboBox<String>  comboBoxCompiler;
  @FXML private Button            btnInformation;
  @FXML private Label             lblVersion;
  @FXML private BorderPane        newValueWindow;
  @FXML private Label             lblTitle;
  @FXML private Label             lblVendor;
  @FXML private Button            btnDelete;
  @FXML private Button            btnCancel;
  @FXML private Button            btnApply;
  @FXML private TextField         tfName;
  @FXML private TextField         tfVersion;
  @FXML private TextField         tfVendor;

  // @formatter:on

  private SubRequirementsController parentController;
  /**
   * Needed by the drag handlers; if setStage was not called, pressing on the window throws.
   */
  private Stage primaryStage;
  /**
   * Distance from the mouse to the stage's corner, captured on press and reused while dragging.
   */
  private double xOffset = 0;
  private double yOffset = 0;
  /**
   * Row being edited or used as the template; its type decides which parent table is refreshed
   * after a change.
   */
  private UITableReq uiReq;
  private String updateType; // can be : new, clone, edit
  private String reqType; // Package, Compiler, Language
  private boolean error;

  // Link to the generic listener to check form status
  private ChangeListener<String> genericListener = new ChangeListener<String>() {

    @Override
    public void changed(ObservableValue<? extends String> observable, String oldValue,
        String newValue) {
      checkAllFields();
    }
  };

  @Override
  public void initialize(URL url, ResourceBundle rb) {

    /* Initialize Undisplayed Fields */
    this.comboBoxCompiler.setVisible(false);
    this.comboBoxCompiler.setManaged(false);

    /* Initialize Movable Windows */
    this.newValueWindow.setOnMousePressed(new EventHandler<MouseEvent>() {

      @Override
      public void handle(MouseEvent event) {
        // Example: stage at x=100 pressed at screen x=150 gives xOffset=-50; dragging to 200 moves
        // the stage to 150, keeping the grab point under the pointer.
        xOffset = primaryStage.getX() - event.getScreenX();
        yOffset = primaryStage.getY() - event.getScreenY();

      }
    });
    this.newValueWindow.setOnMouseDragged(new EventHandler<MouseEvent>() {

      @Override
      public void handle(MouseEvent event) {
        primaryStage.setX(event.getScreenX() + xOffset);
        primaryStage.setY(event.getScreenY() + yOffset);

      }
    });
    this.newValueWindow.setStyle("-fx-border-color: -pscol-darkblue;");
  }

  @FXML
  private void close(ActionEvent event) {
    popupClose();
  }

  @FXML
  private void delete(ActionEvent event) {
    this.parentController.deleteRequirement(uiReq);
    // The refresh reads uiReq.type, so it has to happen before uiReq is set to null.
    parentController.update(uiReq.type);
    uiReq = null;
    AppController.setProjectNotSaved(true);
    popupClose();
  }


  /***
   * Display the detailed help window
   */
  @FXML
  private void popInformation() {
    ConfiguratorAlert myAlert = new ConfiguratorAlert();
    // A kind outside these three shows no help.
    switch (this.reqType) {
      case "Package":
        myAlert.alertHtml("/html/reqPack.html");
        break;
      case "Compiler":
        myAlert.alertHtml("/html/reqComp.html");
        break;
      case "Language":
        myAlert.alertHtml("/html/reqLang.html");
        break;
    }

  }

  /**
   * Add the new requirement or update the edited one in the parent table
   */


  @FXML
  private void addValue(ActionEvent event) {
    UITableReq uiReqUpdated;
    
    // A new requirement object is always built from the fields instead of changing the existing
    // one; an unknown kind produces an empty UITableReq.
    switch (this.reqType) {
      case "Package":
        uiReqUpdated = new UITableReq(new com.st.components.pdscmanager.xml.requirements.Package(
            this.tfVendor.getText(), this.tfName.getText(), this.tfVersion.getText()));
        break;
      case "Compiler":
        uiReqUpdated = new UITableReq(
            new com.st.components.pdscmanager.xml.requirements.Compiler(
                this.comboBoxCompiler.getValue(), this.tfVersion.getText()));
        break;
      case "Language":
        uiReqUpdated = new UITableReq(new Language(this.tfName.getText(), this.tfVersion.getText()));
        break;
      default:
        uiReqUpdated = new UITableReq();
        break;
    }
    // Only "edit" replaces the original row; "new" and "clone" both add a row, so a clone leaves
    // its source in place.
    if (this.updateType.equals("edit")) {
      this.parentController.updateRequirement(uiReq, uiReqUpdated);
    } else {
      this.parentController.addRequirement(uiReqUpdated);
    }
    // Refreshes using the original row's type, which is the same kind as the rebuilt one.
    this.parentController.update(uiReq.type);
    AppController.setProjectNotSaved(true);
    uiReq = null;
    popupClose();
  }

  void setParentController(SubRequirementsController parentController) {
    this.parentController = parentController;
  }

  private void popupClose() {
    Stage stage = (Stage) this.newValueWindow.getScene().getWindow();
    stage.close();
  }

  public void setStage(Stage stage) {
    this.primaryStage = stage;
  }

  void update(UITableReq uiReq, String updateType) {
    this.uiReq = uiReq;
    this.updateType = updateType;
    this.reqType = uiReq.getType();
    String title = "New requirement ";
    // An unknown update type keeps the current title and the Delete button's layout state.
    switch (updateType) {
      case "new":
        this.lblTitle.setText(title + this.reqType + ".");
        this.btnDelete.setManaged(false);
        break;

      case "clone":
        this.lblTitle.setText(title + this.reqType + " from copy.");
        this.btnDelete.setManaged(false);
        break;

      case "edit":
        this.lblTitle.setText("Edit requirement " + this.reqType + ".");
        this.btnDelete.setManaged(true);
        break;

      default:
        break;
    }
    // Each kind shows and listens to its own fields: Package uses name, vendor and version;
    // Compiler swaps the name field for a fixed list of compilers; Language uses name and version
    // and hides vendor.
    switch (reqType) {
      case "Package":
        lblVersion.setText("Version");
        this.tfName.textProperty().addListener(this.genericListener);
        this.tfVendor.textProperty().addListener(this.genericListener);
        this.tfVersion.textProperty().addListener(this.genericListener);
        this.tfVersion.setPromptText("MAJOR.MINOR.PATCH[-Pre Rel.][+Build Metadata]");
        this.tfVendor.setPromptText("Alphanumeric, - and _ chars");
        this.tfName.setPromptText("Alphanumeric, - and _ chars");
        this.tfName.setText(uiReq.getPack().getName());
        this.tfVendor.setText(uiReq.getPack().getVendor());
        this.tfVendor.setManaged(true);
        this.lblVendor.setManaged(true);

        this.tfVersion.setText(uiReq.getPack().getVersionRange());
        break;

      case "Compiler":
        this.comboBoxCompiler.setVisible(true);
        this.comboBoxCompiler.setManaged(true);
        this.comboBoxCompiler.valueProperty().addListener(this.genericListener);
        this.tfName.setVisible(false);
        this.tfName.setManaged(false);
        this.tfVersion.textProperty().addListener(this.genericListener);

        this.tfVersion.setPromptText("MAJOR.MINOR.PATCH[-Pre Rel.][+Build Metadata]");
        // Items are appended on every call, so the list is only filled once if update runs once
        // per window.
        this.comboBoxCompiler.getItems().addAll(ConfiguratorConstants.PDSC_REQCOMPILER);
        this.comboBoxCompiler.setValue(uiReq.getCompiler().getName());
        this.comboBoxCompiler.setEditable(false);
        // Vendor is emptied for the kinds that hide it, so no stale text is left in the hidden
        // field.
        this.tfVendor.setText("");
        this.tfVendor.setManaged(false);
        this.lblVendor.setManaged(false);
        this.tfVersion.setText(uiReq.getVersion());
        break;

      case "Language":
        this.tfName.textProperty().addListener(this.genericListener);
        this.tfVersion.textProperty().addListener(this.genericListener);
        this.tfName.setPromptText("See (?) for help");
        this.tfVersion.setPromptText("See (?) for help");
        this.tfName.setText(uiReq.getItemIdForDisplay());
        this.tfVendor.setText("");
        this.tfVendor.setManaged(false);
        this.lblVendor.setManaged(false);
        this.tfVersion.setText(uiReq.getVersion());
        break;
    }
    // Runs once directly because the fields may be filled with the same text they already hold,
    // which would not fire the listener.
    checkAllFields();
  }

  /**
   * Validate data entered by the user
   */
  private void checkAllFields() {
    // Each check uses |= so one invalid field keeps Apply disabled even when later fields pass.
    this.error = false;
    switch (this.reqType) {
      case "Package":
        this.error |= Tools.isErrorAndSetStyle(this.tfName,
            !Tools.isValidAndNotEmptyPackName(this.tfName.getText()));
        this.error |= Tools.isErrorAndSetStyle(this.tfVendor,
            !Tools.isValidAndNotEmptyVendorName(this.tfVendor.getText()));
        this.error |= Tools.isErrorAndSetStyle(this.tfVersion,
            !Tools.isValidVersion(this.tfVersion.getText()));
        break;
      case "Compiler":
        // A fresh combo box has no value; "" is used so isEmpty below cannot throw and an empty
        // choice counts as an error.
        if (this.comboBoxCompiler.getValue() == null) {
          this.comboBoxCompiler.setValue("");
        }
        this.error |= Tools.isErrorAndSetStyle(this.comboBoxCompiler,
            this.comboBoxCompiler.getValue().isEmpty());
        // Unlike the package version, which is checked with isValidVersion, the compiler version
        // goes through the NotEmpty variant.
        this.error |= Tools.isErrorAndSetStyle(this.tfVersion,
            !Tools.isValidAndNotEmptyVersion(this.tfVersion.getText()));
        break;
      case "Language":
        // Both the language name and its version go through the same isValidAndNotEmptyLang check.
        this.error |= Tools.isErrorAndSetStyle(this.tfName,
            !Tools.isValidAndNotEmptyLang(this.tfName.getText()));
        this.error |= Tools.isErrorAndSetStyle(this.tfVersion,
            !Tools.isValidAndNotEmptyLang(this.tfVersion.getText()));
        break;
    }
    updateOKCancelButtons();
  }

  private void updateOKCancelButtons() {
    // Cancel stays enabled whatever the validation result, so the user can always leave the
    // window.
    this.btnCancel.setDisable(false);
    this.btnApply.setDisable(this.error);
  }
}
