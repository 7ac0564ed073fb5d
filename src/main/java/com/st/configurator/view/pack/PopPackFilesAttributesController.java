/*
 * JavaFX dialog that edits the attributes of one library file, or of several at once, belonging to
 * a pack component. update(file) loads a single file into the controls, while udpateList(files)
 * first loads the first file and then compares every file against it, putting the NOTSAME marker
 * in each field that differs and making the Public checkbox indeterminate. apply writes back every
 * field for a single file, but only the non-marker fields for a list, then asks the parent
 * controller to refresh its file tree and record a pending apply. Exactly one of file or files is
 * non-null after either load method, and apply relies on this to pick its branch. Every edit
 * re-runs checkAllFields, which decides whether Apply is enabled.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.configurator.controller.AppController;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.ConfiguratorConstants;
import com.st.configurator.util.Tools;
import com.st.configurator.view.MovableSizableWindow;

import java.net.URL;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;

public class PopPackFilesAttributesController extends MovableSizableWindow
    implements Initializable {
  @FXML
  private Label lblSelect;
  @FXML
  private Button btnClearCond;
  @FXML
  private Button btnClearAttr;
  @FXML
  private Label lblCondition;

  @FXML
  private Button btnPrev;

  @FXML
  private Button btnNext;

  @FXML
  private Button btnCancel;

  @FXML
  private Button btnApply;
  @FXML
  private CheckBox checkBoxPublic;

  @FXML
  private TextField tfVersion;

  @FXML
  private TextField tfSrc;

  @FXML
  private TextField tfSelect;

  @FXML
  private TextField tfPath;

  @FXML
  private ListView<String> lvName;

  @FXML
  private ComboBox<String> comboBoxCondition;

  @FXML
  private ComboBox<String> comboBoxCategory;

  @FXML
  private ComboBox<String> comboBoxAttr;
  @FXML
  private Label lblName;

  /**
   * Receives the refresh and pending-apply calls at the end of apply; it must be set before apply
   * runs.
   */
  private PopPackComponentController parentCompController;
  private LibraryFile file;
  ArrayList<LibraryFile> files;
  /**
   * Marker shown in any field whose value differs across the selected files; apply skips a field
   * holding it, so the files keep their own values.
   */
  private final String NOTSAME = "<not same values>";
  private boolean error;
  /**
   * True until the first checkAllFields call, which then forces Apply disabled whatever the
   * validation result.
   */
  private boolean firstRun;


  /**
   * Attached by update to the text and value properties, so any edit revalidates the form.
   */
  private ChangeListener<String> updateListener = new ChangeListener<String>() {

    @Override
    public void changed(ObservableValue<? extends String> observable, String oldValue,
        String newValue) {
      checkAllFields();
    }
  };

  @Override
  public void initialize(URL url, ResourceBundle rb) {

    this.firstRun = true;
    moveAndResizeInit(800.00, 600.00);
    this.btnPrev.setVisible(false);
    this.btnNext.setVisible(false);

    this.comboBoxCondition.getItems().clear();
    this.lblName.setVisible(false);
    this.lblName.setManaged(false);
    this.lvName.setVisible(false);
    this.lvName.setManaged(false);
    // The list of names is only shown when several files are edited together; udpateList turns it
    // back on.
    this.lvName.setFocusTraversable(false);

    // Update combo condition with PDSC conditions :
    for (Condition condition : AppController.getPdscRoot().getPdscConditions().getConditionsList()) {
      this.comboBoxCondition.getItems().add(condition.getId());
    }

    this.comboBoxCategory.getItems().clear();
    this.comboBoxCategory.getItems().addAll(ConfiguratorConstants.CATEGORY);

    this.comboBoxAttr.getItems().clear();
    this.comboBoxAttr.getItems().addAll(ConfiguratorConstants.FILE_ATTRIBUTE);

    this.tfPath.setPromptText("See (?) for help");
    this.tfSelect.setPromptText("See (?) for help");
    this.tfSrc.setPromptText("See (?) for help");
    this.tfVersion.setPromptText("MAJOR.MINOR.PATCH[-Pre Rel.][+Build Metadata]");
  }


  @FXML
  private void goToPrevious(MouseEvent event) {
    ConfiguratorAlert configuratorAlert = new ConfiguratorAlert();
    configuratorAlert.alertInfo("Not yet implemented.");
   
  }

  @FXML
  private void goToNext(MouseEvent event) {
    ConfiguratorAlert configuratorAlert = new ConfiguratorAlert();
    configuratorAlert.alertInfo("Not yet implemented.");
  }

  @FXML
  private void cancel(MouseEvent event) {
    closeFrame();
  }


  @FXML
  private void apply(MouseEvent event) {
    // Single-file mode: every control is copied, so a cleared combo box writes "" into the file.
    if (this.file != null) {
      this.file.setCategory(this.comboBoxCategory.getValue());
      this.file.setCondition(this.comboBoxCondition.getValue());
      this.file.setFileAttr(this.comboBoxAttr.getValue());
      this.file.setFilePath(this.tfPath.getText());
      this.file.setFileSrc(this.tfSrc.getText());
      if (this.checkBoxPublic.isSelected()) {
        this.file.setPublic("true");
      } else {
        this.file.setPublic("false");
      }
      this.file.setSelect(this.tfSelect.getText());
      this.file.setVersion(this.tfVersion.getText());
    } else {
      // Multi-file mode: a field left at the marker is not written, and an indeterminate checkbox
      // leaves each file's Public flag untouched; any other value, including "", is written to
      // every file.
      for (LibraryFile file : files) {
        if (!this.comboBoxCategory.getValue().equals(this.NOTSAME)) {
          file.setCategory(this.comboBoxCategory.getValue());
        }
        if (!this.comboBoxCondition.getValue().equals(this.NOTSAME)) {
          file.setCondition(this.comboBoxCondition.getValue());
        }
        if (!this.comboBoxAttr.getValue().equals(this.NOTSAME)) {
          file.setFileAttr(this.comboBoxAttr.getValue());
        }
        if (!this.tfPath.getText().equals(this.NOTSAME)) {
          file.setFilePath(this.tfPath.getText());
        }
        if (!this.tfSrc.getText().equals(this.NOTSAME)) {
          file.setFileSrc(this.tfSrc.getText());
        }
        if (!this.tfSelect.getText().equals(this.NOTSAME)) {
          file.setSelect(this.tfSelect.getText());
        }
        if (!this.tfVersion.getText().equals(this.NOTSAME)) {
          file.setVersion(this.tfVersion.getText());
        }
        if (!this.checkBoxPublic.isIndeterminate()) {
          if (this.checkBoxPublic.isSelected()) {
            file.setPublic("true");
          } else {
            file.setPublic("false");
          }

        }

      }
    }
    // The tree is refreshed before the window closes so the parent shows the new attributes.
    this.parentCompController.updateTreeFiles();
    this.parentCompController.setPendingApply();
    closeFrame();
  }

  void udpateList(ArrayList<LibraryFile> files) {
    // update fills every control from the first file and sets file, which is cleared again below
    // so apply takes the list branch; an empty list makes get(0) throw.
    update(files.get(0));
    this.file = null;
    this.files = files;
    // With one file the label is shown; with two or more the name list replaces it.
    this.lblName.setVisible(files.size() < 2);
    this.lblName.setManaged(files.size() < 2);

    this.lvName.setVisible(files.size() > 1);
    this.lvName.setManaged(files.size() > 1);
    this.lvName.getItems().clear();

    // Each file is compared with the values taken from the first file. Example: categories A, A, B
    // leave A after two files, then the third sets the marker; once a field holds the marker,
    // later files never equal it, so it stays.
    for (LibraryFile file : files) {
      if (!file.getCategory().equals(this.comboBoxCategory.getValue())) {
        this.comboBoxCategory.setValue(this.NOTSAME);
      }
      if (!file.getFileAttr().equals(this.comboBoxAttr.getValue())) {
        this.comboBoxAttr.setValue(this.NOTSAME);
      }
      if (!file.getCondition().equals(this.comboBoxCondition.getValue())) {
        this.comboBoxCondition.setValue(this.NOTSAME);
      }
      if (!file.getVersion().equals(this.tfVersion.getText())) {
        this.tfVersion.setText(this.NOTSAME);
      }
      if (!file.getFileSrc().equals(this.tfSrc.getText())) {
        this.tfSrc.setText(this.NOTSAME);
      }
      if (!file.getSelect().equals(this.tfSelect.getText())) {
        this.tfSelect.setText(this.NOTSAME);
      }
      if (!file.getFilePath().equals(this.tfPath.getText())) {
        this.tfPath.setText(this.NOTSAME);
      }
      if (!file.getFilePath().equals(this.tfPath.getText())) {
        this.tfPath.setText(this.NOTSAME);
      }
      if (file.getPublic().equalsIgnoreCase("true") != this.checkBoxPublic.isSelected()) {
        this.checkBoxPublic.setIndeterminate(true);
      }
      // The displayed name is the text after the first "::"; a name without "::" makes this index
      // throw.
      this.lvName.getItems().add(file.getName().split("::")[1]);
    }

    checkAllFields();
  }

  void update(LibraryFile file) {
    this.files = null;

    this.file = file;

    // The list is cleared and then refilled with this one name, so any earlier multi-file entries
    // are dropped.
    this.lvName.getItems().clear();

    this.lblName.setText(file.getName().split("::")[1]);
    this.lblName.setVisible(true);
    this.lblName.setManaged(true);

    this.lvName.setVisible(false);
    this.lvName.setManaged(false);

    // Values are set before the listeners are attached below, so this loading does not trigger
    // validation.
    this.comboBoxCategory.setValue(file.getCategory());
    this.comboBoxAttr.setValue(file.getFileAttr());
    this.comboBoxCondition.setValue(file.getCondition());

    this.tfVersion.setText(file.getVersion());
    this.tfSrc.setText(file.getFileSrc());
    this.tfSelect.setText(file.getSelect());
    this.tfPath.setText(file.getFilePath());

    this.lvName.getItems().add(file.getName().split("::")[1]);
    this.checkBoxPublic.setSelected(file.getPublic().equalsIgnoreCase("true"));

    this.tfPath.textProperty().addListener(updateListener);
    this.comboBoxCategory.valueProperty().addListener(this.updateListener);
    this.comboBoxAttr.valueProperty().addListener(this.updateListener);
    this.tfVersion.textProperty().addListener(this.updateListener);
    this.tfSrc.textProperty().addListener(this.updateListener);
    this.tfSelect.textProperty().addListener(this.updateListener);
    this.comboBoxCondition.valueProperty().addListener(this.updateListener);


  }

  /**
   * Text fields and the attribute combo box are turned from null into "" first, so the isEmpty and
   * equals calls below cannot throw.
   */
  private void checkAllFields() {
    this.error = false;
    if (this.tfSelect.getText() == null) {
      this.tfSelect.setText("");
    }
    if (this.tfVersion.getText() == null) {
      this.tfVersion.setText("");
    }
    if (this.comboBoxAttr.getValue() == null) {
      this.comboBoxAttr.setValue("");
    }
    // The "template" attribute makes Select mandatory, shown by the asterisk; with any other
    // attribute Select's error style is cleared.
    if ((this.comboBoxAttr.getValue()).equals("template")) {
      this.lblSelect.setText("Select *");
      this.error |= Tools.isErrorAndSetStyle(this.tfSelect, this.tfSelect.getText().isEmpty());
    } else {
      this.lblSelect.setText("Select");
      this.error |=
          Tools.isErrorAndSetStyle(this.tfSelect, false);
    }
    // In multi-file mode a Version holding the marker is not an error; otherwise it is flagged
    // when Tools.isValidVersion rejects it.
    this.error |=
        Tools.isErrorAndSetStyle(this.tfVersion, !(this.files != null
            && this.tfVersion.getText().equals(this.NOTSAME))
            && !Tools.isValidVersion(this.tfVersion.getText()));
    this.btnApply.setDisable(this.error);
    
    if(this.firstRun) {
      this.firstRun = false;
      this.btnApply.setDisable(true);
    }
  }

  void setParentCompController(PopPackComponentController parentCompController) {
    this.parentCompController = parentCompController;

  }

  @FXML
  private void clearCond(MouseEvent mouseEvent) {
    // Clearing sets "" rather than null; in multi-file mode apply then writes "" to every file.
    this.comboBoxCondition.setValue("");
  }

  @FXML
  private void clearAttr(MouseEvent mouseEvent) {
    this.comboBoxAttr.setValue("");
  }

  /***
   * Display the detailed help window
   */
  public void popInformation(MouseEvent mouseEvent) {
    ConfiguratorAlert myAlert = new ConfiguratorAlert();
    myAlert.alertHtml("/html/file.html");
  }
}
