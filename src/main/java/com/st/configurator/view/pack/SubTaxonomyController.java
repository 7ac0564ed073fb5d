/*
 * JavaFX form controller that shows one taxonomy Description and lets the user edit, apply, cancel
 * or delete it. The parent view sets itself with setParentController, then passes a Description
 * through update, which fills the controls and switches straight to edit mode when the description
 * has empty text and class. The checkAll override validates class and group and enables Apply and
 * Cancel. Apply and delete go through the PDSC taxonomy and, on success, ask the parent to rebuild
 * its taxonomy view. browseDoc opens a target pop-up that calls setDoc back to store the doc as
 * "source::target".
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.common.Description;
import com.st.configurator.controller.AppController;
import com.st.configurator.model.PdscListManager;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.Tools;
import com.st.configurator.view.FormularWithApplyTracking;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.log4j.Logger;

public class SubTaxonomyController extends FormularWithApplyTracking implements Initializable {
  static final Logger LOG = Logger.getLogger(SubTaxonomyController.class.getName());

  /**
   * Read once when the controller is built, so it stays tied to the project current at that
   * moment.
   */
  private PdscListManager pdscListManager = AppController.getProject().getPdscListManager();
  @FXML
  private TextArea taDescription;
  @FXML
  private ComboBox<String> comboBoxClass;
  private SubPdscViewController parentController;
  @FXML
  private ComboBox<String> comboBoxGroup;
  @FXML
  private TextField tfDoc;
  @FXML
  private TextField tfGenerator;
  @FXML
  private CheckBox checkBoxPublic;
  @FXML
  private Button btnDelete;
  @FXML
  private Button btnEdit;
  @FXML
  private Button btnCancel;
  @FXML
  private Button btnApply;
  @FXML
  private Button btnBrowseDoc;
  @FXML
  private Button btnClearDoc;
  private Description description;
  /**
   * Set by checkAllFields from the class and group validators; initButton resets it to false.
   */
  private Boolean error;
  /**
   * Marks a blank description just put into edit mode, so that update can disable Edit after
   * initButton has re-enabled it.
   */
  private boolean newTaxo;
  /**
   * Holds the full stored doc value, while tfDoc shows only the target part.
   */
  private String docFile = "";
  /**
   * When true, uiInEditMode leaves the class combo disabled.
   */
  private boolean isCubeRulesCompliant = false;


  /**
   * Reloads groups only on a real, non-empty class change. The group combo copies the class
   * combo's disable state, so it stays locked while class is locked.
   */
  private ChangeListener<String> comboBoxClassListener = (observable, oldValue, newValue) -> {
    if (newValue != null && !newValue.equals(oldValue) && !newValue.equals("")) {
      updatecomboBoxGroup();
      comboBoxGroup.setDisable(comboBoxClass.isDisable());
    }
  };

  /**
   * Pushes typed editor text into the value, so custom classes typed by the user reach validation
   * and apply.
   */
  private ChangeListener<String> cbClassListener = new ChangeListener<String>() {
    @Override
    public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
      comboBoxClass.setValue(newValue);
    }
  };
  private ChangeListener<String> cbGroupListener = new ChangeListener<String>() {
    @Override
    public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
      comboBoxGroup.setValue(newValue);
    }
  };


  @Override
  public void initialize(URL url, ResourceBundle rb) {
    isCubeRulesCompliant = AppController.getProject().isCubeRulesCompliant();
    init();
    addListenerToAllControls(comboBoxClass.getParent());
    initButton();
    newTaxo = false;
  }

  /**
   * Puts every input back into a read-only state with empty group choices.
   */
  private void init() {
    taDescription.setEditable(false);
    tfGenerator.setEditable(false);
    checkBoxPublic.setDisable(true);
    // Cleared first so that calling init again from cancel does not duplicate the class list.
    comboBoxClass.getItems().clear();
    comboBoxClass.getItems().addAll(pdscListManager.getPdscClassList());
    comboBoxClass.valueProperty().addListener(comboBoxClassListener);
    comboBoxClass.getEditor().textProperty().addListener(cbClassListener);
    comboBoxGroup.getEditor().textProperty().addListener(cbGroupListener);
    comboBoxGroup.getItems().clear();
    btnBrowseDoc.setDisable(true);
    btnClearDoc.setDisable(true);
    comboBoxClass.setDisable(true);
    comboBoxGroup.setDisable(true);
  }

  private void initButton() {
    btnDelete.setDisable(false);
    btnEdit.setDisable(false);
    btnCancel.setDisable(true);
    btnApply.setDisable(true);
    pendingApply = false;
    error = false;
  }

  void setParentController(SubPdscViewController controller) {
    parentController = controller;
  }

  /**
   * Example for a blank description: updateFields enters edit mode and sets newTaxo. initButton
   * then enables Delete and Edit again and disables Cancel and Apply, so this block disables Edit
   * once more.
   */
  void update(Description description) {
    this.description = description;
    updateFields();
    initButton();
    if (newTaxo) {
      btnEdit.setDisable(true);
      newTaxo = false;
    }
  }

  private void updateFields() {
    // Empty text and empty class are what mark a newly created entry.
    if (description.getTextDescription().isEmpty() && description.getCclass().isEmpty()) {
      uiInEditMode();
      newTaxo = true;
    }
    taDescription.setText(description.getTextDescription());
    comboBoxClass.setValue(description.getCclass());
    comboBoxGroup.setValue(description.getCgroup());
    docFile = description.getDoc();
    // doc is stored as "source::target"; only the target is shown
    if (docFile.isEmpty()) {
      tfDoc.setText("");
    } else if (docFile.contains("::")) {
      // With "C:/docs/a.pdf::doc/a.pdf", the part after the first "::" is shown, giving
      // "doc/a.pdf".
      tfDoc.setText(docFile.split("::")[1]);
    } else {
      tfDoc.setText(docFile);
    }
    tfGenerator.setText(description.getGenerator());
    // Compared without case, so "TRUE" also ticks the box; any other value leaves it unticked.
    checkBoxPublic.setSelected(description.getPublic().equalsIgnoreCase("true") ? true : false);
  }

  /**
   * The current group value is cleared, and groups are loaded only for classes present in the
   * class-to-group map. Other classes get an empty list, though a group can still be typed.
   */
  private void updatecomboBoxGroup() {
    comboBoxGroup.getItems().clear();
    comboBoxGroup.setValue("");
    if (pdscListManager.getPdscClassLinkToGroupMap().containsKey(comboBoxClass.getValue())) {
      comboBoxGroup.getItems().addAll(pdscListManager.getPdscClassLinkToGroupMap().get(comboBoxClass.getValue()));
    }
  }

  @FXML
  private void delete(MouseEvent event) {
    delete(description);
    AppController.setProjectNotSaved(true);
    event.consume();
  }

  @FXML
  private void clearDoc() {
    tfDoc.setText("");
    docFile = "";
  }

  @FXML
  private void edit(MouseEvent event) {
    uiInEditMode();
    event.consume();
  }

  /**
   * Unlocks the inputs and locks Delete and Edit until the form is cancelled or reloaded.
   */
  private void uiInEditMode() {
    taDescription.setEditable(true);
    tfGenerator.setEditable(true);
    checkBoxPublic.setDisable(false);
    if (!isCubeRulesCompliant) {
      comboBoxClass.setDisable(false);
    }
    comboBoxGroup.setDisable(false);
    btnBrowseDoc.setDisable(false);
    btnClearDoc.setDisable(false);
    btnDelete.setDisable(true);
    btnEdit.setDisable(true);
    btnCancel.setDisable(false);
    LOG.trace("Taxonomy edition mode");
  }

  @FXML
  private void cancel(MouseEvent event) {
    // A blank entry that was never applied is removed. Otherwise the form is rebuilt from the
    // unchanged stored description, dropping the edits.
    if (description.getTextDescription().isEmpty() && description.getCclass().isEmpty()) {
      delete(description);
    } else {
      init();
      updateFields();
      initButton();
    }
  }

  @FXML
  private void apply(MouseEvent event) {
    // A copy is edited so the original can still be passed to updateDescription to identify the
    // entry being replaced.
    Description descriptionUpdated = new Description(description);
    descriptionUpdated.setCgroup(comboBoxGroup.getValue());
    descriptionUpdated.setClass(comboBoxClass.getValue());
    descriptionUpdated.setDoc(docFile);
    descriptionUpdated.setGenerator(tfGenerator.getText());
    descriptionUpdated.setTextDescription(taDescription.getText());
    // A ticked box writes "true". An unticked box writes "false" only if the stored value was
    // true; for example, an empty value stays empty.
    if (checkBoxPublic.isSelected()) {
      descriptionUpdated.setPublic("true");
    } else if (description.getPublic().equalsIgnoreCase("true")) {
      descriptionUpdated.setPublic("false");
    }
    List<String> updateErrors = AppController.getPdscRoot().getPdscTaxonomy().updateDescription(descriptionUpdated, description);
    if (updateErrors.isEmpty()) {
      LOG.trace("Update ok");
      // Custom class and group values are remembered only once the taxonomy has accepted the
      // update.
      updateClassCustomValue();
      updateGroupCustomValue();
      parentController.updateTaxonomy();
      pendingApply = false;
      AppController.setProjectNotSaved(true);
    } else {
      LOG.trace("Update ko:");
      LOG.trace(String.join("\n", updateErrors));
      ConfiguratorAlert configuratorAlert = new ConfiguratorAlert();
      configuratorAlert.alertError(String.join("\n", updateErrors));
    }
  }

  private void updateClassCustomValue() {
    String newClass = comboBoxClass.getValue();
    if (!newClass.equals("")) {
      if (!pdscListManager.getPdscClassList().contains(newClass)) {
        pdscListManager.getPdscClassList().add(newClass);
      }
    }
  }

  /**
   * Stores the group under the current class, so choosing that class again later offers it in the
   * list.
   */
  private void updateGroupCustomValue() {
    String newGroup = comboBoxGroup.getValue();
    if (newGroup != null && !newGroup.equals("")) {
      pdscListManager.addGroupToGroupMap(comboBoxClass.getValue(), comboBoxGroup.getValue());
    }
  }

  /**
   * Shared by the Delete button and by cancel on a blank entry. Errors are joined one per line
   * into a single alert.
   */
  private void delete(Description descriptionToDelete) {
    List<String> deleteErrors = AppController.getPdscRoot().getPdscTaxonomy().deleteDescription(descriptionToDelete);
    if (deleteErrors.isEmpty()) {
      LOG.trace("Delete ok");
      parentController.updateTaxonomy();
    } else {
      ConfiguratorAlert configuratorAlert = new ConfiguratorAlert();
      LOG.trace("Delete ko:");
      LOG.trace(String.join("\n", deleteErrors));
      configuratorAlert.alertError(String.join("\n", deleteErrors));
    }
  }

  @FXML
  private void popInformation() {
    ConfiguratorAlert myAlert = new ConfiguratorAlert();
    myAlert.alertHtml("/html/taxonomy.html");
  }



  @FXML
  private void browseDoc(MouseEvent event) {
    FileChooser fileChooser = new FileChooser();

    // The last folder used is kept in user preferences and applied only if it still exists.
    String lastPathName = Preferences.userRoot().node("stm_packconfig")
        .get("last_bundle_doc_path", "");
    File lastPath = new File(lastPathName);
    if (lastPath.exists()) {
      fileChooser.setInitialDirectory(lastPath);
    }
    File selectedFile = fileChooser.showOpenDialog(thisWindow());

    if (selectedFile != null) {
      // The parent folder of the picked file is saved for the next browse.
      Preferences.userRoot().node("stm_packconfig")
          .put("last_bundle_doc_path", selectedFile.getParent());
      try {
        FXMLLoader loader =
            new FXMLLoader(getClass().getResource("/fxml/pack/popPackComponentFilesTarget.fxml"));
        Pane pane = loader.load();
        PopPackComponentFilesTargetController popPackComponentFilesTargetController = loader.getController();
        Stage stage = new Stage();
        stage.setTitle("Target path selection");
        stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
        popPackComponentFilesTargetController.setStageAndPane(stage, pane);
        popPackComponentFilesTargetController.setParentTaxonomyController(this);
        popPackComponentFilesTargetController.updateSingleFile(selectedFile);
        // Blocks until the pop-up closes. The pop-up holds this controller and can call setDoc
        // with the chosen target.
        stage.showAndWait();
      } catch (IOException ex) {
        LOG.fatal("Exception caught", ex);
      }
    }

  }

  /**
   * Example: source "C:/x/a.pdf" and target "doc/a.pdf" give docFile "C:/x/a.pdf::doc/a.pdf", with
   * "doc/a.pdf" shown in the field.
   */
  public void setDoc(String source, String target) {
    tfDoc.setText(target);
    docFile = source + "::" + target;
  }

  /**
   * Needs the form to be attached to a scene shown in a window, or getWindow has nothing to
   * return.
   */
  protected Window thisWindow() {
    return btnApply.getScene().getWindow();
  }

  private void checkAllFields() {
    // Nulls become empty strings so the validators and apply receive strings.
    if (comboBoxClass.getValue() == null) {
      comboBoxClass.setValue("");
    }
    if (comboBoxGroup.getValue() == null) {
      comboBoxGroup.setValue("");
    }
    error = false;
    // The non-short-circuit | runs both validators, so each control gets its error style even when
    // the first check has already failed.
    error = error | Tools.isErrorAndSetStyle(comboBoxClass,
        !Tools.isValidAndNotEmptyClassName(comboBoxClass.getValue()));
    error = error | Tools.isErrorAndSetStyle(comboBoxGroup,
        !Tools.isValidCgroupName(comboBoxGroup.getValue()));

    updateButtons();
  }

  private void updateButtons() {
    LOG.trace("pendingApply:" + pendingApply);
    LOG.trace("error:" + error);
    // Apply needs pending changes and no validation error, while Cancel needs only pending
    // changes.
    btnApply.setDisable(!pendingApply || error);
    btnCancel.setDisable(!pendingApply);
  }

  @Override
  protected void checkAll() {
    LOG.trace("checkAll");
    checkAllFields();
  }

}
