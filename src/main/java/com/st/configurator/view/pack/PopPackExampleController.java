/*
 * Drives a pop-up that creates or edits one pack example. It gathers name, source and destination
 * folders, documentation, archive, version, board, vendors, description, keywords, categories,
 * components and project environments, then builds an Example and hands it to the PDSC examples'
 * updateExample. The FXML loader builds the controller, initialize wires the listeners, and a
 * caller wanting an edit then calls update with the table row. Each edit passes through
 * needApplyStrListener, which sets pendingApply and calls checkAllFields to refresh the buttons.
 * The flags isUpdating and isChecking stop those listeners from reacting to the code's own writes.
 * Picking a folder goes through a target-files controller and then scans the source tree for
 * project files.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.examples.Attributes;
import com.st.components.pdscmanager.xml.examples.Example;
import com.st.components.pdscmanager.xml.examples.ExampleBoard;
import com.st.components.pdscmanager.xml.examples.ProjectComponent;
import com.st.components.pdscmanager.xml.examples.ProjectEnvironment;
import com.st.configurator.controller.AppController;
import com.st.configurator.model.PdscListManager;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.Tools;
import com.st.configurator.view.MovableSizableWindow;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javafx.beans.value.ChangeListener;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

public class PopPackExampleController extends MovableSizableWindow implements Initializable {

  static final Logger LOG = 
      org.apache.log4j.Logger.getLogger(PopPackExampleController.class.getName());

  /**
   * Shown in cbDVendor when the board has no device vendor; exampleUpdated turns this entry back
   * into an empty device vendor.
   */
  private static final String EMPTY_DVENDOR = "- none -";
  private static final String ADD_LISTENER_ON = "Add listener on : ";
  
  private static final String FXML_POPPACKCOMPONENTFILESTARGET = 
      "/fxml/pack/popPackComponentFilesTarget.fxml";
  
  /**
   * Fixed choices for the device vendor combo, set once in initCb; the list is unmodifiable, so
   * adding to it at run time throws.
   */
  private final List<String> dvendorList = Collections.unmodifiableList(
      Arrays.asList("STMicroelectronics:13", EMPTY_DVENDOR));
  
  /**
   * Names offered in each project-environment combo built by populateProjectEnvironments; the
   * combos are editable, so other names can still be typed.
   */
  private final List<String> PROJECT_NAMES = Collections.unmodifiableList(
      Arrays.asList("Iar", "uv", "stm32cubeide", "stm32cubemx"));
  
  @FXML private ListView<ProjectComponent> lvComponents;
  @FXML private ListView<ProjectComponent> lvComponentsSelected;
  @FXML private ListView<String> lvKeyword;
  @FXML private ListView<String> lvCategory;
  @FXML private VBox vBoxProjectFile;
  @FXML private VBox vBoxToolChain;
  @FXML private VBox vBoxName;
  @FXML private HBox hBoxAddKeyword;
  @FXML private HBox hBoxAddCategory;
  
  @FXML private TextField tfName;
  @FXML private TextField tfFolderDestination;
  @FXML private TextField tfFolderSource;
  @FXML private TextField tfDoc;
  @FXML private TextField tfVersion;
  @FXML private TextField tfBoardName;
  @FXML private TextField tfAddKeyword;
  @FXML private TextField tfAddCategory;
  @FXML private TextField tfArchive;
  @FXML private TextField tfClass;
  @FXML private TextField tfGroup;
  @FXML private TextField tfSub;
  @FXML private TextField tfVariant;
  @FXML private ComboBox<String> cbDVendor;
  @FXML private ComboBox<String> cbVendor;
  @FXML private TextArea taDescription;
  @FXML private CheckBox cBoxPublic;
  @FXML private Button btnDelete;
  @FXML private Button btnBrowseArchive;
  @FXML private Button btnCancel;
  @FXML private Button btnClosePopUp;
  @FXML private Button btnApply;
  @FXML private Button btnSelectComponent;
  @FXML private Button btnBrowseDoc;
  @FXML private Button btnRemoveComponent;
  @FXML private Button btnShowAddComponent;
  @FXML private Button btnAddComponent;
  @FXML private Button btnAddKeyword;
  @FXML private Button btnRemoveKeyword;
  @FXML private Button btnBrowseFolder;
  @FXML private Button btnAddCategory;
  @FXML private Button btnRemoveCategory;
  
  @FXML private Label lblNoProjectFile;
  
  @FXML private GridPane gpAddComponent;
  @FXML private ScrollPane spComponentChoice;
  @FXML private ScrollPane spParameters;
  @FXML private HBox HBoxProjectFile;
  @FXML private HBox HBoxComponent;
  @FXML private HBox HBoxArchive;
  @FXML private HBox HboxDoc;

  /**
   * True while edits are not applied: set by listening, cleared by disableOKApplyButtons and at
   * the end of update; closeFrame asks for confirmation while it is true.
   */
  private boolean pendingApply = true;
  private boolean isUpdating = false; //  Prevent listeners during update
  private boolean isChecking = false; //  Prevent forcing listeners during check fields  
  /**
   * Set only by checkAllFields and cleared by disableOKApplyButtons; while true,
   * updateOKApplyButtons keeps Apply disabled whatever pendingApply says.
   */
  private boolean error; // Boolean value to make sure there is no error.
  /**
   * Only the value "edit" is tested, by apply and delete, to decide whether uiTableExample
   * supplies the id of the example being replaced.
   */
  private String updateType; // Update type edit ot new.
  
  private UITableExample uiTableExample;
  private SubExamplesController parentController;

  /**
   * Read when the controller is constructed, so a project must already exist in AppController
   * before this FXML is loaded.
   */
  private PdscListManager pdscListManager = AppController.getProject().getPdscListManager();
  /**
   * Every known component, filled from the PDSC root by buildProjectComponentList and extended by
   * update and addComponent; updateSelectedComponentList matches against it.
   */
  private List<ProjectComponent> projectComponentList = new ArrayList<>();
  /**
   * Rebuilt by clearProjectEnvironments and populateProjectEnvironments, and passed as is to the
   * example in exampleUpdated, so it must mirror the rows shown in the three VBoxes.
   */
  private List<ProjectEnvironment> projectEnvironmentList = new ArrayList<>();
  private ConfiguratorAlert configuratorAlert = new ConfiguratorAlert();
  private boolean isCubeRulesCompliant = false;
  /**
   * Set from outside through setFolderSourceName; in Cube Rules mode a project file whose parent
   * folder has this name gets tfName as its folder.
   */
  private String folderSourceName = "";

  /**
   * The steps run in order: the mode flag must be set before initListeners, because that method
   * only registers cubeRulesFolderListener when the flag is true. The component list must be built
   * before initComponentsList copies it into the view.
   */
  @Override public void initialize(URL url, ResourceBundle rb) {

    moveAndResizeInit(800, 600);
    updateType = "new";
    
    initHboxResizing();
    initControlsStyle();
    //  Add listener to all controls
    addListenerToAllControls(tfName.getParent());
    
    //CubeRules
    if (AppController.getProject().isCubeRulesCompliant()) {
      isCubeRulesCompliant = true;
    }
    
    // Fills projectComponentList before initComponentsList copies it into lvComponents; reversing
    // the two calls would leave the available list empty.
    buildProjectComponentList();
    initCb();
    initComponentsList();
    initButtons();

    //  Add listener specific
    initListeners();
    
    // In Cube Rules mode the folder can only be chosen once cubeRulesFolderListener sees board
    // name, vendor and example name filled in.
    if (isCubeRulesCompliant) {
      btnBrowseFolder.setDisable(true);
    }
  }

  private void initHboxResizing() {
	//Resize For components HBox
	HBox.setHgrow(lvComponents, Priority.ALWAYS);
	HBox.setHgrow(lvComponentsSelected, Priority.ALWAYS);	
	// Keeps the component row 20 pixels narrower than its scroll pane, both now and on every later
	// width change, so the two list views share the space that remains.
	HBoxComponent.setPrefWidth(spComponentChoice.getWidth() - 20);
    spComponentChoice.widthProperty().addListener((observable, oldValue, newValue) -> {
      HBoxComponent.setPrefWidth(spComponentChoice.getWidth() - 20);
    });
    
    //Resize For Project Files HBox
    HBox.setHgrow(vBoxName, Priority.ALWAYS);
    HBox.setHgrow(vBoxProjectFile, Priority.ALWAYS);
    HBox.setHgrow(vBoxToolChain, Priority.ALWAYS);
    HBoxProjectFile.setPrefWidth(spParameters.getWidth() - 20);
    spParameters.widthProperty().addListener((observable, oldValue, newValue) -> {
      HBoxProjectFile.setPrefWidth(spParameters.getWidth() - 20);
    });
   
    //Resize For documentation and archive
    HBox.setHgrow(tfDoc, Priority.ALWAYS);
    HBox.setHgrow(tfArchive, Priority.ALWAYS);
  }
  
  /**
   * Set control style active.
   **/
  private void initControlsStyle() {
    // Marks the mandatory controls with a thicker bottom border; resetErrorStyle later clears
    // these styles to an empty string before each validation.
    tfName.setStyle("-fx-border-color: -pscol-verylightgray " +
            "-pscol-verylightgray -pscol-fuchsia -pscol-verylightgray; -fx-border-width: 1 1 2 1;");
    tfFolderDestination.setStyle("-fx-border-color: -pscol-verylightgray " +
            "-pscol-verylightgray -pscol-fuchsia -pscol-verylightgray; -fx-border-width: 1 1 2 1;");
    tfDoc.setStyle("-fx-border-color: -pscol-verylightgray " +
            "-pscol-verylightgray -pscol-fuchsia -pscol-verylightgray; -fx-border-width: 1 1 2 1;");
    tfBoardName.setStyle("-fx-border-color: -pscol-verylightgray " +
            "-pscol-verylightgray -pscol-fuchsia -pscol-verylightgray; -fx-border-width: 1 1 2 1;");
    tfVersion.setStyle("-fx-border-color: -pscol-verylightgray " +
            "-pscol-verylightgray -pscol-fuchsia -pscol-verylightgray; -fx-border-width: 1 1 2 1;");
    cbVendor.setStyle("-fx-border-color: -pscol-verylightgray " +
            "-pscol-verylightgray -pscol-fuchsia -pscol-verylightgray; -fx-border-width: 1 1 2 1;");
    taDescription.setStyle("-fx-border-color: -pscol-verylightgray " +
            "-pscol-verylightgray -pscol-fuchsia -pscol-verylightgray; -fx-border-width: 1 1 2 1;");
  }
  
  /**
   * Initialize listener specific.
   **/
  
  private void initListeners() {
	// Any change in the four new-component fields re-runs checkAllNewComponentFields unless an
	// update or a check is in progress.
	tfClass.textProperty().addListener(allNewComponentFieldsListener);
    tfGroup.textProperty().addListener(allNewComponentFieldsListener);
    tfSub.textProperty().addListener(allNewComponentFieldsListener);
    tfVariant.textProperty().addListener(allNewComponentFieldsListener);
    
    // Copies typed text into the editable vendor combo's value so that value listeners
    // (needApplyStrListener, cubeRulesFolderListener) react to typing and not only to a committed
    // choice.
    cbVendor.getEditor().textProperty().addListener(cbVendorTextListener);
     
    // Changing board name, example name or vendor clears both folder fields, because the Cube
    // Rules destination path is built from those three values.
    if (isCubeRulesCompliant) {
      tfBoardName.textProperty().addListener(cubeRulesFolderListener);
      tfName.textProperty().addListener(cubeRulesFolderListener);
      cbVendor.valueProperty().addListener(cubeRulesFolderListener);
    }
  }
  
  /**
   * Initialize available component list view. from componentProjectList 
   * created by buildProjectComponentList.
   **/
  private void initComponentsList() {
    // Clearing first means a second call does not list components twice.
    lvComponents.getItems().clear();
    for (ProjectComponent projectComponent : projectComponentList) {
      lvComponents.getItems().add(projectComponent);
    }
  }
  
  /**
   * Initialize vendor and dvendor.
   **/
  private void initCb() {
   
    // Adds whatever list the PDSC list manager currently holds; vendors added later by
    // updateVendorCustomValue only show up in windows opened afterwards.
    cbVendor.getItems().addAll(pdscListManager.getPdscVendorList());
    cbDVendor.getItems().addAll(dvendorList);
  }
  
  /**
   * Initialize buttons.
   **/
  private void initButtons() {
    // Delete stays disabled for a new example; only update enables it, so delete always has a
    // uiTableExample to read the id from.
    btnApply.setDisable(true);
    btnDelete.setDisable(true);
    btnCancel.setDisable(true);
  }
 
  /**
   * Add listener to all controls.
   **/  
  private void addListenerToAllControls(Parent parent) {
    // Walks the children of the given parent. Only nodes with a non-empty id get a listener or are
    // walked into, and the walk only descends into HBox and GridPane nodes, so controls inside
    // other container types are not watched here.
    for (Node ctrl: parent.getChildrenUnmodifiable()) {
      if (ctrl.getId() != null && !ctrl.getId().isEmpty()) {
        if (ctrl instanceof CheckBox) {
          LOG.trace(ADD_LISTENER_ON + ctrl.getId());
          ((CheckBox) ctrl).selectedProperty().addListener(needApplyBoolListener);
        }
        if (ctrl instanceof TextArea) {
          LOG.trace(ADD_LISTENER_ON + ctrl.getId());
          ((TextArea) ctrl).textProperty().addListener(needApplyStrListener);
        }
        if (ctrl instanceof ComboBox) {
          LOG.trace(ADD_LISTENER_ON + ctrl.getId());
          ((ComboBox) ctrl).valueProperty().addListener(needApplyStrListener);
        }
        if (ctrl instanceof TextField) {
          LOG.trace(ADD_LISTENER_ON + ctrl.getId());
          ((TextField) ctrl).textProperty().addListener(needApplyStrListener);
        }
        // Recursion is what reaches controls nested in id-bearing HBox and GridPane rows; without
        // it only direct children of tfName's parent would mark the form as changed.
        if (ctrl instanceof HBox) {
          addListenerToAllControls((HBox) ctrl);
        }
        if (ctrl instanceof GridPane) {
          addListenerToAllControls((GridPane) ctrl);
        }
      }
    }
  }
  
  /**
   * Create a new ProjectComponent from a Component and its bundle parent.
   * 
   **/
  private ProjectComponent createProjectComponent(Component component ) {
	// Copies the seven fields that projectComponentAreEquals compares, with the bundle taken from
	// the component's parent bundle name.
	ProjectComponent projectComponent = new ProjectComponent(component.getCClass(), component.getCGroup());
    projectComponent.setCSub(component.getCSub());
    
    projectComponent.setCBundle(component.getParentBundleName());
    
    projectComponent.setCVariant(component.getCVariant());
    projectComponent.setCVendor(component.getCVendor());
    projectComponent.setCVersion(component.getCVersion());
    
    return projectComponent;
  }

  /**
   * Build the Project Component list. The list contains :
   *  Components and Bundles.
   * 
   **/
  private void buildProjectComponentList() {
    // Bundled components are added first, then components outside any bundle, so that is the order
    // lvComponents shows.
    projectComponentList.clear();
   
    //  Build the list with components from bundle List
    for (Bundle bundle : AppController.getPdscRoot().getPdscComponents().getBundlesList(false)) {
      for (Component component : bundle.getComponentList()) {
        projectComponentList.add(createProjectComponent(component));    
      }
    }
    
    //  Build the list with components not in bundle List
    for (Component component : AppController.getPdscRoot().getPdscComponents().getComponentsList(false)) {
      projectComponentList.add(createProjectComponent(component));
    }
  }

  /**
   * Get the list of ProjectComponent selected from the list of components, 
   * remove them from ProjectComponentList and populate the lvComponentsSelected
   * @param Example example
   */
  private void updateSelectedComponentList(Example example) {
    // For each component of the example, any equal entry in the available list view is removed
    // from it, and the example's own object goes into the selected list. The selected list
    // therefore holds the example's objects, not the ones built by createProjectComponent.
    for (ProjectComponent projectComponent : example.getAttributes().getComponentList()) {
      for (ProjectComponent projectComponent1 : projectComponentList) {
        if (projectComponentAreEquals(projectComponent, projectComponent1)) {
          lvComponents.getItems().remove(projectComponent1);
        }
      }
      lvComponentsSelected.getItems().add(projectComponent);
    }
    
  }
  
  /** 
   * Update all viewItems with example uiTableExample.
   * @param uiTableExample.
   */
  void update(UITableExample uiTableExample) {
	// Update type to edit if we update a preexisting Example.
	updateType = "edit";
    // isUpdating stops listening from setting pendingApply while the fields are filled.
    // needApplyStrListener still runs checkAllFields on each change; disableOKApplyButtons below
    // then resets error and the buttons.
    isUpdating = true;              //Prevent listeners during update 
    this.uiTableExample = uiTableExample;      
    Example example = uiTableExample.getExample(); 

    tfName.setText(example.getName());
    
    // The stored folder has the form "source::destination"; each field receives its own half, or
    // the whole string when there is no separator.
    tfFolderDestination.setText(getDestinationFromFormattedPath(example.getFolder()));
    tfFolderSource.setText(getSourceFromFormattedPath(example.getFolder()));
    tfDoc.setText(example.getDocumentation());
    tfVersion.setText(example.getVersion());
    tfBoardName.setText(example.getBoard().getName());
    cbVendor.setValue(example.getBoard().getVendor());

    //  Device vendor falls back to the empty entry
    if (example.getBoard().getDeviceVendor() != null 
        && !example.getBoard().getDeviceVendor().equals("")) {
      cbDVendor.setValue(example.getBoard().getDeviceVendor());
    } else {
      cbDVendor.setValue(EMPTY_DVENDOR);
    }

    tfArchive.setText(example.getArchive());
    
    // Only the exact string "true" selects the box; any other value leaves it as it was.
    if (example.getPublic().equals("true")) {
      cBoxPublic.setSelected(true);
    }
    taDescription.setText(example.getDescription());
    
    lvKeyword.getItems().addAll(example.getAttributes().getKeywordList());
    lvCategory.getItems().addAll(example.getAttributes().getCategoryList());
    
    
    //  Build componentList and populate the 2 list
    projectComponentList.addAll(example.getAttributes().getComponentList());
    // The example's components are added to projectComponentList so later equality checks and
    // moves can find them, then the two views are split.
    updateSelectedComponentList(example);
    // Removes any rows left from before, then rebuilds one row per stored environment, passing its
    // folder, load and name in that order.
    clearProjectEnvironments();

    for (ProjectEnvironment projectEnvironment : example.getProjectList()) {
      populateProjectEnvironments(
          projectEnvironment.getFolder(), 
          projectEnvironment.getLoad(), 
          projectEnvironment.getName());
    }
    
    // The label only shows when no project file row exists, and checkAllFields counts it as an
    // error.
    lblNoProjectFile.setVisible(vBoxProjectFile.getChildren().size() < 1);
    
    setDocArchiveDisabled(false);
    
    //  Disable Apply and Cancel buttons
    disableOKApplyButtons();
    // Editing an existing example always allows picking a new folder, even in Cube Rules mode.
    btnBrowseFolder.setDisable(false);
    btnDelete.setDisable(false);
    
    // Cleared last so that the field writes above do not leave the form looking modified.
    pendingApply = false;
    isUpdating = false;
  }
  
  /**
   * Check Cancel, Apply, Close button state.
   **/
  private void updateOKApplyButtons() {
    // With an error, only Close is usable. Otherwise Apply and Close swap: pending changes enable
    // Apply and disable Close, and no pending changes do the reverse.
    if (error) {
      //  Error : Force Close button
      btnApply.setDisable(true);
      btnClosePopUp.setDisable(false);
    } else { 
      btnApply.setDisable(!pendingApply);
      btnClosePopUp.setDisable(pendingApply);
    } 
    // Enable Cancel button only if a field is modified
    btnCancel.setDisable(!pendingApply);    
  }

  /**
   * The 2 ProjectComponent are equvalent ?
   * @param projectComponent1 projectComponent2.
   */
  private boolean projectComponentAreEquals(
      ProjectComponent projectComponent1, ProjectComponent projectComponent2) {
    // Two components are equal when class, group, sub, variant, bundle, vendor and version all
    // match by String.equals; each getter must return a non-null value on the first component.
    return (
        projectComponent1.getCClass().equals(projectComponent2.getCClass()) &&  
        projectComponent1.getCGroup().equals(projectComponent2.getCGroup()) && 
        projectComponent1.getCSub().equals(projectComponent2.getCSub()) && 
        projectComponent1.getCVariant().equals(projectComponent2.getCVariant()) &&
        projectComponent1.getCBundle().equals(projectComponent2.getCBundle()) &&
        projectComponent1.getCVendor().equals(projectComponent2.getCVendor()) &&
        projectComponent1.getCVersion().equals(projectComponent2.getCVersion()));

  }
  
  /**
   * Disable Ok, Apply Cancel .
   */
  private void disableOKApplyButtons() {
    // Called after a load or a successful apply; it resets error and pendingApply, so closeFrame
    // then closes without asking.
    btnApply.setDisable(true);
    btnClosePopUp.setDisable(false);
    btnCancel.setDisable(true);
    
    error = false;
    pendingApply = false;

  }
  
  /**
   * Return example built from the current field values.
   */
  private Example exampleUpdated() {
    
    // The folder is stored as the combined "source::destination" string from
    // formatExampleFolderPath; the documentation field is passed to the constructor and also set
    // again below.
    Example exampleUpdated = new Example(
        tfName.getText(), 
        formatExampleFolderPath(tfFolderDestination.getText(), tfFolderSource.getText()),
        tfDoc.getText());
    
    exampleUpdated.setVersion(tfVersion.getText());
    
    String archive = tfArchive.getText();
    exampleUpdated.setArchive(archive);
    
    String doc = tfDoc.getText();
    exampleUpdated.setDocumentation(doc);
    
    ExampleBoard board = new ExampleBoard(cbVendor.getValue(), tfBoardName.getText());
    // Maps the placeholder entry back to an empty device vendor, the reverse of what update does.
    if (cbDVendor.getValue().equals(EMPTY_DVENDOR)) {
      board.setDeviceVendor("");
    } else {
      board.setDeviceVendor(cbDVendor.getValue());
    }
    
    exampleUpdated.setBoard(board);
    
    // Stored as the text "true" or "false", the form update compares against.
    String isPublic = Boolean.valueOf(cBoxPublic.isSelected()).toString();
    exampleUpdated.setPublic(isPublic);
    
    String description = taDescription.getText();
    exampleUpdated.setDescription(description);
    
    Attributes attributes = getExampleAttributes();
    exampleUpdated.setAttributes(attributes);
    
    // The same list instance this controller keeps editing is handed to the example.
    exampleUpdated.setProjectList(projectEnvironmentList);
    
    return exampleUpdated;
  }

  /**
   * Check all fields. This controls are "mandatories".
   **/
  private void checkAllFields() {
    // isChecking is set first because the setValue calls below fire needApplyStrListener, which
    // would otherwise call checkAllFields again from inside itself.
    isChecking = true;
    resetErrorStyle();
    error = false;
    
    // Editable combo boxes may have no value yet
    if (cbVendor.getValue() == null) {
      // Replaces a null value with an empty string so the vendor validation and later equals calls
      // have text to work on.
      cbVendor.setValue("");
    }
    
    if (cbDVendor.getValue() == null) {
      cbDVendor.setValue("");
    }
    
    // Validation
    error |= Tools.isErrorAndSetStyle(tfName, tfName.getText().isEmpty());
    error |= Tools.isErrorAndSetStyle(tfFolderDestination, tfFolderDestination.getText().isEmpty());
    error |= Tools.isErrorAndSetStyle(tfDoc, tfDoc.getText().isEmpty());
    error |= Tools.isErrorAndSetStyle(tfBoardName, tfBoardName.getText().isEmpty());
    // The version and the vendor must pass the Tools format checks as well as being non-empty; the
    // other text controls only need to be non-empty.
    error |= Tools.isErrorAndSetStyle(tfVersion, !Tools.isValidAndNotEmptyVersion(tfVersion.getText()));
    error |= Tools.isErrorAndSetStyle(cbVendor, !Tools.isValidAndNotEmptyVendorName(cbVendor.getValue()));
    error |= Tools.isErrorAndSetStyle(taDescription, taDescription.getText().isEmpty());
    // Having no project file blocks Apply as well, though no control is styled for it.
    error |= lblNoProjectFile.isVisible();

    // Runs after every check so Apply, Close and Cancel always follow the latest error and
    // pendingApply values.
    updateOKApplyButtons();
    isChecking = false;
  }
  
  /**
   * Check all new components fields. This controls are "mandatories".
   **/
  private void checkAllNewComponentFields() {
    // Class and group must be valid and non-empty. Sub and variant may be empty, but when filled
    // they must pass their own Tools check. The result only drives btnAddComponent and never
    // touches error.
    isChecking = true;
    resetNewComponentErrorStyle();
    boolean newComponentError = false;
    
      // Editable combo box may have no value yet
      if (cbVendor.getValue() == null) {
        cbVendor.setValue("");
      }
      
      newComponentError |= Tools.isErrorAndSetStyle(tfClass, !Tools.isValidAndNotEmptyClassName(tfClass.getText()));
      newComponentError |= Tools.isErrorAndSetStyle(tfGroup, !Tools.isValidAndNotEmptyCgroupName(tfGroup.getText()));
      // An empty variant is accepted, for example "" passes, while a non-empty text that fails
      // isValidVariantName marks the field.
      newComponentError |= Tools.isErrorAndSetStyle(tfVariant, 
          (!Tools.isValidVariantName(tfVariant.getText()) && !tfVariant.getText().isEmpty()));
      newComponentError |= Tools.isErrorAndSetStyle(tfSub, 
          (!Tools.isValidCsubName(tfSub.getText()) && !tfSub.getText().isEmpty()));
      
      // Disables Add Component while any new-component field is wrong.
      btnAddComponent.setDisable(newComponentError);
      isChecking = false;
  }
  
  /**
   * Reset Fields Style to nothing.
   **/
  private void resetErrorStyle() {
    tfName.setStyle("");
    tfFolderSource.setStyle("");
    tfFolderDestination.setStyle("");
    tfDoc.setStyle("");
    tfVersion.setStyle("");
    tfBoardName.setStyle("");
    cbVendor.setStyle("");
    cbDVendor.setStyle("");
    taDescription.setStyle("");
    vBoxProjectFile.setStyle("");
  }
  
  /**
   * Reset Fields Style to nothing.
   **/
  private void resetNewComponentErrorStyle() {
    tfClass.setStyle("");
    tfGroup.setStyle("");
    tfSub.setStyle("");
    tfVariant.setStyle("");
  }
  
  /**
   * Get files from folder.
   **/
  private void listFiles(String directoryName, List<File> files) {
    // Adds every regular file below the directory to files, depth first. A path that is not a
    // readable directory gives a null array and adds nothing.
    File directory = new File(directoryName);

    //  Get all files from a directory.
    File[] fList = directory.listFiles();
    if (fList != null) {
      for (File file : fList) {
        if (file.isFile()) {
          files.add(file);
        } else if (file.isDirectory()) {
          listFiles(file.getAbsolutePath(), files);
        }
      }
    }
  }

  /**
   * Clear/ Empty all ProjectEnvironments.
   **/
  private void clearProjectEnvironments() {
    // The list and the three columns are cleared together so that row i in each VBox stays matched
    // to entry i of projectEnvironmentList.
    projectEnvironmentList.clear();
    vBoxName.getChildren().clear();
    vBoxToolChain.getChildren().clear();
    vBoxProjectFile.getChildren().clear();
  }

  /**
   * Populate Project Environments.
   **/
  private void populateProjectEnvironments(String toolChain, String projectFile, String projectName) {
    Label lblParentFile;
    // toolChain is the directory that holds the project file; only its last path element is kept
    // as the environment folder.
    File parentFile = new File(toolChain);
    ProjectEnvironment projectEnvironment = new ProjectEnvironment(projectName, projectFile);
    
    //  Set get folder to TfName if we are in Cube Rules mode
    if (isCubeRulesCompliant && parentFile.getName().equals(folderSourceName)) {
      // Example: with folderSourceName "Blink_src", a file in ".../Blink_src/app.ioc" and tfName
      // "Blink", the folder becomes "Blink". A file in ".../EWARM/app.ewp" keeps "EWARM".
      projectEnvironment.setFolder(tfName.getText());
      lblParentFile = new Label(tfName.getText());
    } else {
      projectEnvironment.setFolder(parentFile.getName());
      lblParentFile = new Label(parentFile.getName());
    }
    
    // One row is added to the list and one label or combo to each VBox, keeping the columns in
    // step.
    projectEnvironmentList.add(projectEnvironment);
    
    lblParentFile.setMaxWidth(Double.MAX_VALUE);
    vBoxToolChain.getChildren().add(lblParentFile);
    
    Label lblProjectFile = new Label(projectFile);
    lblProjectFile.setMaxWidth(Double.MAX_VALUE);
    vBoxProjectFile.getChildren().add(lblProjectFile);
    
    ComboBox<String> comboBox = new ComboBox<>();
    comboBox.setEditable(true);
    // The combo starts with the fixed names and the value computed for this file, which is empty
    // for an unknown extension.
    comboBox.getItems().addAll(PROJECT_NAMES);
    comboBox.setValue(projectEnvironment.getName());
    comboBox.setMaxWidth(Double.MAX_VALUE);

    ChangeListener<String> cbProjectNameListener = 
        (observable, oldValue, newValue) -> {
          // Reads the combo's current value rather than newValue, so the environment name follows
          // whatever the combo holds when this fires.
          projectEnvironment.setName( comboBox.getValue());
        };

    // Registered on both the selection and the editor text, so both picking a name and typing one
    // update the environment.
    comboBox.getSelectionModel().selectedItemProperty().addListener(cbProjectNameListener);
    comboBox.getEditor().textProperty().addListener(cbProjectNameListener);
    //  Force modify status on cbProjectName change.
    comboBox.valueProperty().addListener(needApplyStrListener);
    //  Force cb to be valuable according to its editor text
    comboBox.getEditor().textProperty().addListener((observable, oldValue, newValue) -> {
      // Copies editor text into the value so a typed name counts as a value change for
      // needApplyStrListener.
      comboBox.setValue(newValue);
    });
    
    vBoxName.getChildren().add(comboBox);
  }
  
  /**
   * Return example attributes :
   *  lvCategory.
   *  lvKeyword.
   *  componentsList.
   **/
  private Attributes getExampleAttributes() {

     // Passes the view lists directly: category list, keyword list, then the selected components.
     Attributes attributes = new Attributes(
        lvCategory.getItems(), 
        lvKeyword.getItems(),
        getComponentsList());
     
     return attributes;
  }

  /**
   * Return project environment name based on file extension.
   **/
  private String getProjectEnvironmentName(String fileName) {
  // Maps the extension to an environment name: "demo.ewp" gives "iar", "demo.ioc" gives
  // "stm32cubemx", and any other extension, or none, gives an empty name.
  String extension = FilenameUtils.getExtension(fileName);
  String name = "";
  
  switch (extension) {
    case "ioc":
      name = "stm32cubemx";
      break;
    case "ewp": 
      name = "iar";
      break;
    case "uvprojx":
      name = "uv";
      break;
    case "cproject":
      name = "stm32cubeide";
      break;
    default :
      break;  
  }
  
  return name;
  }
  
  /**
   * Return the selected componentList .
   **/
  private List<ProjectComponent> getComponentsList() {
    // Returns the view's own item list, so later changes in lvComponentsSelected show through it.
    return lvComponentsSelected.getItems();
  }
  
  /**
   * Set browseArchive and browseDoc disable according to isDisabled.
   * @param isDisabled contains disabled status.
   **/
  private void setDocArchiveDisabled(boolean isDisabled) {
    // Each button and its text field are switched together, so a disabled field cannot be typed
    // into while its browse button is off.
    btnBrowseArchive.setDisable(isDisabled);
    tfArchive.setDisable(isDisabled);
    btnBrowseDoc.setDisable(isDisabled);
    tfDoc.setDisable(isDisabled);
  }
  
  /**
   * Set connected the subExampleController.
   * @param subExamplesController.
   **/
  void setParentController(SubExamplesController subExamplesController) {
    this.parentController = subExamplesController;
  }
  
  /**
   * Update tf Destination Path.
   * @param destinationPath.
   **/
  void setTfExampleFolder (String destinationPath) {
    // Stores the given destination, or "/" when it is null or empty, so the destination field
    // never ends up empty from this call.
    if (destinationPath != null && !destinationPath.isEmpty()) {
      tfFolderDestination.setText(destinationPath);
    } else {
      tfFolderDestination.setText("/");
    }
  }
  
  /**
   * Return Folder destination path for Cube Rules compliance.
   **/
  private String getFolderDestinationCubeRulesPath() {
     // Example: board "NUCLEO" and name "Blink" give "Projects/NUCLEO/Applications/Blink".
     return "Projects" + "/" + tfBoardName.getText() + "/Applications" + "/" + tfName.getText(); 
  }
  
  /**
   * Mark a pending apply and refresh buttons, unless updating.
   **/
  private void listening() {
    // Skipped while update fills the form; otherwise marks pending changes and refreshes the
    // buttons at once.
    if (!isUpdating) {
      LOG.trace("Field updated : need Apply...");
      pendingApply = true;
      updateOKApplyButtons();
    }
  }
  
  /**
   * Folder source name.
   **/
  public void setFolderSourceName(String folderSourceName) {
    this.folderSourceName = folderSourceName;
  }
 
    
  //  Listeners  
  
  /**
   * allNewComponentFields listener.
   **/
  private ChangeListener<String> allNewComponentFieldsListener = 
      (observable, oldValue, newValue) -> { 
        // Skips the code's own writes during update and validation, so only user edits re-check
        // the new-component form.
        if (!isUpdating && !isChecking) {
          checkAllNewComponentFields();
        }
      };

  /**
   * String need apply listener.
   **/
  private ChangeListener<String> needApplyStrListener = 
      (observable, oldValue, newValue) -> {
        // A change from null to any value, or between two different strings, counts. Setting the
        // same text again counts as no change and leaves pendingApply alone.
        if (oldValue == null || !oldValue.equals(newValue)) {
          listening();
          if (!isChecking) {
            checkAllFields();
          }
        }
      };

  /**
   * Update cube rules folder , from enable or disable button .
   **/    
  private ChangeListener<String> cubeRulesFolderListener = 
  (observable, oldValue, newValue) -> { 
    // Both branches empty the destination and source fields; only the browse button state differs,
    // enabled once board name, vendor and example name are all non-empty.
    if (!isUpdating && !isChecking) {
        //Verify all mandatory fields for a source folder to be selected (BoardName, vendorName, exampleName)
        if (tfBoardName.getText() == null || tfBoardName.getText().isEmpty()
            || cbVendor.getValue() == null || cbVendor.getValue().isEmpty()
            || tfName.getText() == null || tfName.getText().isEmpty()) {
           tfFolderDestination.setText("");
           tfFolderSource.setText("");
           btnBrowseFolder.setDisable(true);
        } else {
            btnBrowseFolder.setDisable(false);
            tfFolderDestination.setText("");
            tfFolderSource.setText("");
        }
          
    }
  };
  

  /**
   * cbVendor Text listener.
   **/
  private ChangeListener<String> cbVendorTextListener = 
      (observable, oldValue, newValue) -> {
        // Also fires for the value writes the form makes, which is harmless because it writes the
        // same text back.
        cbVendor.setValue(newValue);
      };
      
  /**
   * Is changing listener for boolean value.
   **/
  private ChangeListener<Boolean> needApplyBoolListener = 
      (observable, oldValue, newValue) -> {
        // Boolean controls only mark the form as changed; unlike text edits they do not start a
        // full validation.
        listening();
      };
  
      
  // Close, Cancel, Apply
  
  /**
   * Override close window and check if pendingApply has changed.
   **/
  @Override protected void closeFrame() {
    // Closes at once when nothing is pending; otherwise it closes only if the confirmation dialog
    // returns true.
    if (pendingApply) {
      if (ConfiguratorAlert.okToNotApplyExampleCreator()) {
        super.closeFrame();
      }
    } else {
      super.closeFrame();
    }
  }
  
  /**
   * Add Folder button action.
   **/
  @FXML private void addFolder() {   
    // The chooser also disables the documentation and archive controls until a scan finds files.
    File selectedFolder = preSelectFolder();
    List<File> selectedFiles = null;
    
    if (selectedFolder != null) {
      keepSelectedPathInMemory(selectedFolder);
      // Retrieve files from selected folder
      selectedFiles = new ArrayList<>(FileUtils.listFiles(selectedFolder, null, true));
      // The non-recursive check below only sees folder contents through listFiles; here FileUtils
      // lists every file in all subfolders (no extension filter), so only a folder tree without
      // any file triggers the alert.
      if (!selectedFiles.isEmpty()) {
        // The target step must run before updateProjectEnvironment, because the scan only runs
        // once tfFolderDestination is non-empty; in Cube Rules mode the target step is what fills
        // it.
        getTargetFile(selectedFolder);
        tfFolderSource.setText(selectedFolder.getPath());
        updateProjectEnvironment();
      } else {
        configuratorAlert.alertInfo("Folder selected is empty.");
      }
    }
  }
  
  private void updateProjectEnvironment() {
    // Nothing is scanned while the destination is empty. After clearing, each file with one of the
    // four project extensions becomes an environment row, for example "app.uvprojx" gives a row
    // named "uv".
    if (!tfFolderDestination.getText().isEmpty()) {
      List<File> fileList = new ArrayList<>();
      listFiles(tfFolderSource.getText(), fileList);
      clearProjectEnvironments();
      
      if (fileList.size() > 0) {
        for (File file : fileList) {
          if (file.getName().endsWith(".ewp") || file.getName().endsWith(".uvprojx") 
                  || file.getName().endsWith(".cproject") || file.getName().endsWith(".ioc")) {

            populateProjectEnvironments(
                file.getParent(), 
                file.getName(),
                getProjectEnvironmentName(file.getName()));
          }
          
          // Runs once for every file found, project file or not, so any non-empty folder enables
          // documentation and archive again.
          setDocArchiveDisabled(false);
        }
      }
      
      // The no-project-file label, and so the error in checkAllFields, follows the number of rows
      // just built.
      lblNoProjectFile.setVisible(vBoxProjectFile.getChildren().size() < 1);
    }
  }

  /**
   * GetTargetFile
   * @param selectedFolder
   */
  private void getTargetFile(File selectedFolder) {
    try {
      // Cube Rules mode sets the target path in code without showing a window; the other mode lets
      // the user pick it in a modal pop-up.
      if (isCubeRulesCompliant) {
        getTargetFileWithoutPopUp(selectedFolder);
      } else {
        getTargetFileWithPopUp(selectedFolder);
      }
    } catch (IOException ex) {
        // An FXML load failure is only logged, and addFolder goes on to set the source folder and
        // scan it anyway.
        LOG.fatal("Exception caught", ex);
    }
  }
  
  /**
   * GetTargetFileWithoutPopUp ( used with Cube Rules compliance )
   * @param selectedFolder
   */
  private void getTargetFileWithoutPopUp(File selectedFolder) throws IOException {
    //  Load fxml and associated controller
    FXMLLoader loader = new FXMLLoader(getClass().getResource(FXML_POPPACKCOMPONENTFILESTARGET));
    // load must run before getController, which returns the controller that load created.
    Pane pane = (Pane) loader.<Pane>load();
    PopPackComponentFilesTargetController popPackComponentFilesTargetController = loader.<PopPackComponentFilesTargetController>getController();

    // The target path is set before prepareFiles, then the same path goes into the destination
    // field so updateProjectEnvironment can run.
    popPackComponentFilesTargetController.setParentExampleController(this);
    popPackComponentFilesTargetController.updateAddInclude(selectedFolder, uiTableExample, null);
    String targetPath = getFolderDestinationCubeRulesPath();
    popPackComponentFilesTargetController.setTfTargetPathText(targetPath);
    popPackComponentFilesTargetController.prepareFiles();
    tfFolderDestination.setText(targetPath);
  }
  
  /**
   * GetTargetFileWithPopUp ( used without Cube Rules compilance )
   * @param selectedFolder
   */
  private void getTargetFileWithPopUp(File selectedFolder) throws IOException {
    //  Load fxml and associated controller
    FXMLLoader loader = new FXMLLoader(getClass().getResource(FXML_POPPACKCOMPONENTFILESTARGET));
    Pane pane = (Pane) loader.<Pane>load();
    PopPackComponentFilesTargetController popPackComponentFilesTargetController = loader.<PopPackComponentFilesTargetController>getController();

    //  Show windows and prevent other one
    Stage stage = new Stage();
    // The child controller gets its stage and pane here; showAndWait blocks until that window
    // closes, so addFolder only scans afterwards.
    popPackComponentFilesTargetController.setStageAndPane(stage, pane);
    popPackComponentFilesTargetController.setParentExampleController(this);
    popPackComponentFilesTargetController.updateAddInclude(selectedFolder, uiTableExample, null);
    stage.showAndWait();
  }
  
 
  /**
   * The last parent folder saved by keepSelectedPathInMemory is only used as the starting
   * directory if it still exists.
   */
  private File preSelectFolder() {
    //  Disable button until Folder is selected
    setDocArchiveDisabled(true);
    
    DirectoryChooser folderChooser = new DirectoryChooser();
    folderChooser.setTitle("Choose a folder. Its whole content will be added.");

    String lastPathName = Preferences.userRoot()
        .node("stm_packconfig")
        .get("last_folder_example_path", "");
    File lastPath = new File(lastPathName);
    if (lastPath.exists()) {
      folderChooser.setInitialDirectory(lastPath);
    }

    return folderChooser.showDialog(thisWindow());
  }

  private void keepSelectedPathInMemory(File selectedFolder) {
    // Stores the chosen folder's parent so the next dialog opens one level above it; a root folder
    // with no parent is stored as is.
    if (selectedFolder.getParent() != null) {
      Preferences.userRoot()
          .node("stm_packconfig")
          .put("last_folder_example_path", selectedFolder.getParent());
    } else {
      Preferences.userRoot()
          .node("stm_packconfig")
          .put("last_folder_example_path", selectedFolder.toString());
    }
  }
      
  /**
   * Add cbVendor value to the vendor list if it is a custom value.
   *
   **/
  private void updateVendorCustomValue() {
    String newVendor = cbVendor.getValue();
    // Example: a typed vendor "Acme" missing from the manager list is appended; an empty value or
    // one already listed adds nothing.
    if (!newVendor.equals("") && !pdscListManager.getPdscVendorList().contains(newVendor)) {
      pdscListManager.getPdscVendorList().add(newVendor);
    }
  }
            
  /**
   * Format Path with Extra information from Example Creator
   * @param destinationPath.
   * @param sourcePath.
   **/
  private String formatExampleFolderPath(String destinationPath, String sourcePath) {
    // Example: source "C:\work\blink" and destination "Projects/B/Applications/Blink" give
    // "C:/work/blink::Projects/B/Applications/Blink"; backslashes become slashes in both halves.
    String formattedPath = sourcePath + "::" + destinationPath;
    //Use Linux convention
    formattedPath = formattedPath.replace("\\", "/");
    return formattedPath;
  }
  
  /**
   * Return Source Path from formatted Path used by Example Creator
   * @param formattedPath.
   **/
  private String getSourceFromFormattedPath(String formattedPath) {
    // Returns the part before the first "::"; the Linux-style slashes from formatExampleFolderPath
    // are kept.
    if (formattedPath.contains("::")) {
      return formattedPath.split("::")[0];
    } else {
      return formattedPath;
    }
  }
 
  /**
   * Return destination Path from formatted Path used by Example Creator
   * @param formattedPath.
   **/
  private String getDestinationFromFormattedPath(String formattedPath) {
    // Returns the second piece after splitting on "::", the destination half of the stored folder.
    if (formattedPath.contains("::")) {
      return formattedPath.split("::")[1];
    } else {
      return formattedPath;
    }
  }
  
 
  /**
   * Show Add Component button action.
   **/
  @FXML private void showAddComponent() {
    // the new component fields might not have changed, so force a check to adjust the add button
    checkAllNewComponentFields();
    // The component choice and the add form share space, so one is hidden while the other is
    // shown; cancelAddComponent and addComponent reverse this.
    spComponentChoice.setVisible(false);
    gpAddComponent.setVisible(true);
    btnShowAddComponent.setVisible(false);
  }
  
  /**
   * Cancel Add Component button action.
   **/
  @FXML private void cancelAddComponent() {
    // Clearing the four fields fires allNewComponentFieldsListener, which re-checks them while
    // they are empty.
    gpAddComponent.setVisible(false);
    tfClass.clear();
    tfGroup.clear();
    tfSub.clear();
    tfVariant.clear();
    spComponentChoice.setVisible(true);
    btnShowAddComponent.setVisible(true);
  }
  
  /**
   * Add Component button action.
   **/
  @FXML private void addComponent() {
    // Sub and variant are only set when typed, leaving whatever values the ProjectComponent
    // constructor gives otherwise.
    ProjectComponent projectComponent = new ProjectComponent(
        tfClass.getText(), 
        tfGroup.getText()); 
    if (!tfSub.getText().isEmpty()) {
      projectComponent.setCSub(tfSub.getText());
    }
    if (!tfVariant.getText().isEmpty()) {
      projectComponent.setCVariant(tfVariant.getText());
    }
    // The new component goes straight to the selected list and into projectComponentList, never
    // into the available list view.
    projectComponentList.add(projectComponent);
    lvComponentsSelected.getItems().add(projectComponent);
    gpAddComponent.setVisible(false);
    spComponentChoice.setVisible(true);
    tfClass.clear();
    tfGroup.clear();
    tfSub.clear();
    tfVariant.clear();
    btnShowAddComponent.setVisible(true);
  }
  
  /**
   * Select Component button action.
   **/
  @FXML private void selectComponent() {
    // Moves the selected entry from available to selected; the button is only enabled while
    // lvComponents has a selection.
    ProjectComponent projectComponent = lvComponents.getSelectionModel().getSelectedItem();
    lvComponents.getItems().remove(projectComponent);
    lvComponentsSelected.getItems().add(projectComponent);

    // Refreshes Select and Remove for the new selection, then marks the form as changed.
    lvComponentsClick();
    listening();
  }
  
  /**
   * Remove Component button action.
   **/
  @FXML private void removeComponent() {
    // The reverse move, selected back to available; the item is appended at the end, not at its
    // first position.
    ProjectComponent projectComponent = lvComponentsSelected.getSelectionModel().getSelectedItem();
    lvComponentsSelected.getItems().remove(projectComponent);
    lvComponents.getItems().add(projectComponent);
    lvComponentsSelectedClick();
    listening();
  }
  

  /**
   * Cancel Add Keyword button action.
   **/
  @FXML private void cancelAddKeyword() {
    // Hides the add row and shows the list and its buttons again, with the typed text thrown away.
    hBoxAddKeyword.setVisible(false);
    lvKeyword.setVisible(true);
    tfAddKeyword.clear();
    btnAddKeyword.setVisible(true);
    btnRemoveKeyword.setVisible(true);
  }
  
  /**
   * Show Add Keyword button action.
   **/
  @FXML private void showAddKeyword() {
    hBoxAddKeyword.setVisible(true);
    lvKeyword.setVisible(false);
    btnAddKeyword.setVisible(false);
    btnRemoveKeyword.setVisible(false);
  }
  
  /**
   * Add Keyword button action.
   **/
  @FXML private void addKeyword() {
    // Adds whatever text is typed, empty text and duplicates included.
    lvKeyword.getItems().add(tfAddKeyword.getText());
    hBoxAddKeyword.setVisible(false);
    lvKeyword.setVisible(true);
    tfAddKeyword.clear();
    btnAddKeyword.setVisible(true);
    btnRemoveKeyword.setVisible(true);
    
    listening();
  }
  
  /**
   * Delete Keyword button action.
   **/
  @FXML private void deleteKeyword() {
    // Removes the selected keyword; with no selection the remove call gets null and the list is
    // left as it was.
    lvKeyword.getItems().remove(lvKeyword.getSelectionModel().getSelectedItem());
    listening();
  }
  
  /**
   * Show Add Category button action.
   **/
  @FXML private void showAddCategory() {
    hBoxAddCategory.setVisible(true);
    lvCategory.setVisible(false);
    btnAddCategory.setVisible(false);
    btnRemoveCategory.setVisible(false);
  }
  
  /**
   * Cancel Add Category button action.
   **/
  @FXML private void cancelAddCategory() {
    hBoxAddCategory.setVisible(false);
    lvCategory.setVisible(true);
    tfAddCategory.clear();
    btnAddCategory.setVisible(true);
    btnRemoveCategory.setVisible(true);
  }
  
  /**
   * Add Category button action.
   **/
  @FXML private void addCategory() {
    // Same flow as addKeyword: the text is appended as typed, the list is shown again, then the
    // form is marked as changed.
    lvCategory.getItems().add(tfAddCategory.getText());
    hBoxAddCategory.setVisible(false);
    lvCategory.setVisible(true);
    tfAddCategory.clear();
    btnAddCategory.setVisible(true);
    btnRemoveCategory.setVisible(true);
    
    listening();
  }
  
  /**
   * Delete Category button action.
   **/
  @FXML private void deleteCategory() {
    // Same as deleteKeyword but for the category list.
    lvCategory.getItems().remove(lvCategory.getSelectionModel().getSelectedItem());
    listening();
  }
  
  /**
   * Browse Doc button action.
   **/
  @FXML private void browseDoc() {
    FileChooser fileChooser = new FileChooser();
    fileChooser.setTitle("Choose a documentation file.");
    File selectedFile;
    // Starts in the source folder when it exists, otherwise in the project's Files folder plus the
    // destination path, else the system default.
    File path = new File(tfFolderSource.getText());
    if (path.exists()) {
      fileChooser.setInitialDirectory(path);
    } else {
      //  If first one is not found, try with the /Files directory.
      path = new File(AppController.getProject().getProjectDirectory() + "\\Files\\" + tfFolderDestination.getText());
      if (path.exists()) {
        fileChooser.setInitialDirectory(path);
      }
    }
    selectedFile = fileChooser.showOpenDialog(thisWindow());
    if (selectedFile != null) {
      // Only the file name is kept, not its folder, so the name is read relative to the example
      // folder.
      tfDoc.setText(selectedFile.getName());
    } else {
      configuratorAlert.alertInfo("No file selected.");
    }
  }
  
  /**
   * Browse Archive button action.
   **/
  @FXML private void browseArchive() {
    FileChooser fileChooser = new FileChooser();
    fileChooser.setTitle("Choose an archive file.");
    File selectedFile;
    // Same start-directory rule as browseDoc; again only the chosen file's name is stored.
    File path = new File(tfFolderSource.getText());
    if (path.exists()) {
      fileChooser.setInitialDirectory(path);
    } else {
      //  If first one is not found, try with the /Files directory.
      path = new File(AppController.getProject().getProjectDirectory() + "\\Files\\" + tfFolderDestination.getText());
      if (path.exists()) {
        fileChooser.setInitialDirectory(path);
      }
    }
    selectedFile = fileChooser.showOpenDialog(thisWindow());
    if (selectedFile != null) {
      tfArchive.setText(selectedFile.getName());
    } else {
      configuratorAlert.alertInfo("No file selected.");
    }
  }
  
  /**
  * Delete button action.
  **/
  @FXML private void delete() {
    // Delete is only enabled after update, so in practice updateType is "edit" and the id comes
    // from the table row.
    String oldExampleID = "";

    //  Retrieve the old id if it is an edition
    if (updateType.equals("edit")) {
      oldExampleID = uiTableExample.getItemId();
      LOG.trace("Delete Example with id : " + oldExampleID);
    }

    // After the removal the parent table is refreshed and the project is marked unsaved before the
    // window closes.
    AppController.getPdscRoot().getPdscExamples().deleteExample(oldExampleID);  
    parentController.update();
    AppController.setProjectNotSaved(true);
    // Calls the parent's closeFrame directly, so no confirmation is asked even with pending
    // changes.
    super.closeFrame();
  }
  
  
  /**
   * Cancel button action.
   * @param event.
   **/
  @FXML private void cancel(MouseEvent event) {
    // Discards pending changes without the confirmation that closeFrame would show.
    super.closeFrame();
    event.consume();
  }
  
  /**
   * Close Pop button action.
   * @param event.
   **/
  @FXML private void closePopUp(MouseEvent event) {
    // Goes through the overridden closeFrame, so pending changes trigger the confirmation.
    closeFrame();
    event.consume();
  }
  
  /**
   * Apply button action.
   **/
  @FXML private void apply() {
    // For a new example the old id stays empty when updateExample is called.
    String oldExampleID = "";

    //  Retrieve the old id if it is an edition
    if (updateType.equals("edit")) {
      oldExampleID = uiTableExample.getItemId();
      LOG.trace("Edit Example with id : " + oldExampleID);
    }
    
    // Builds the example from the current fields; the returned list holds one message per problem
    // and is empty on success.
    List<String> updateErrors = AppController.getPdscRoot().getPdscExamples().updateExample(exampleUpdated(), oldExampleID);

    //  if there is no Error
    if (updateErrors.isEmpty()) {
      LOG.trace("Update ok");
      parentController.update();
      // Only a successful apply adds a custom vendor, so rejected examples never grow the vendor
      // list.
      updateVendorCustomValue();
      
      // Resets pendingApply and error, leaving Close enabled and Apply and Cancel disabled.
      disableOKApplyButtons();
    } else { //  Error Alert dialog with all errors.
      LOG.trace("Update ko:");
      LOG.trace(String.join("\n", updateErrors));
      configuratorAlert.alertError(String.join("\n", updateErrors));
    }
  }
  
  /**
   * lvComponents click action.
   **/
  @FXML private void lvComponentsClick() {
    // Keeps at most one list selected: a choice here clears the other list's selection and enables
    // Select but not Remove.
    if (lvComponents.getSelectionModel().getSelectedItem() != null) {
      btnSelectComponent.setDisable(false);
      btnRemoveComponent.setDisable(true);
      lvComponentsSelected.getSelectionModel().clearSelection();
    } else {
      btnSelectComponent.setDisable(true);
    }
  }
  
  /**
   * lvComponentsSelected click action.
   **/
  @FXML private void lvComponentsSelectedClick() {
    // Mirror of lvComponentsClick for the selected list: enables Remove, disables Select, and
    // clears the other list's selection.
    if (lvComponentsSelected.getSelectionModel().getSelectedItem() != null) {
      btnSelectComponent.setDisable(true);
      btnRemoveComponent.setDisable(false);
      lvComponents.getSelectionModel().clearSelection();
    } else {
      btnRemoveComponent.setDisable(true);
    }
  }
  
  /**
   * pop information help.
   **/
  @FXML private void popInformation() {
    // Shows the help page packaged at this resource path.
    configuratorAlert.alertHtml("/html/example.html");
  }
}
