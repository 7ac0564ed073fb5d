/*
 * Drives the right-hand details panel for one MX parameter: init copies a UiParameter into text
 * fields, combo boxes, a possible-values list and a per-mode condition table, and keeps that
 * object as initialUiParameter. Widget listeners return early while initializing is true;
 * otherwise they run full validation (checkAllFields) or only a button refresh (updateButtons),
 * and both rebuild currentUiParameter from the widgets and compare it with initialUiParameter to
 * enable Cancel, Clone and Apply. Apply hands the rebuilt parameter to
 * AppController.getMxRoot().updateParameter and refreshes the left tree, while Cancel and
 * leaveWithoutApply re-run init on the original with cancel raised. Picking a "Create a new ..."
 * entry or adding or editing a possible value opens a modal FXML popup that is given this
 * controller or the list. init must run before any listener fires with initializing false, since
 * updateButtons reads currentUiParameter and conditionComboHash, which init creates.
 */
package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiCondition;
import com.st.configurator.exchange.UiGroup;
import com.st.configurator.exchange.UiParameter;
import com.st.configurator.exchange.UiPossibleValue;
import com.st.configurator.exchange.UiTab;
import com.st.configurator.model.mx.MxMode;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.ConfiguratorConstants;
import com.st.configurator.util.Tools;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.log4j.Logger;

public class SubRightParameterdetailsController implements Initializable {

    /**
     * Receives fatal entries when a popup FXML fails to load, and debug entries for Apply and for
     * welcome-pane load errors.
     */
    final static Logger LOG = Logger.getLogger(SubRightParameterdetailsController.class.getName());

    @FXML
    private TextField tfName;
    @FXML
    private TextArea taHelp;
    @FXML
    private TextField tfDisplayedName;
    @FXML
    private TextField tfDefault;
    @FXML
    private ComboBox<String> cbType;
    @FXML
    private TextField tfMin;
    @FXML
    private TextField tfMax;
    @FXML
    private ComboBox<String> comboBoxTab;
    @FXML
    private ComboBox<String> comboBoxGroup;
    @FXML
    private ComboBox<String> cbDefaultValueBoolean;

    @FXML
    private ListView<String> lvPossibleValues;

    @FXML
    private Label lbMin;
    @FXML
    private Label lbMax;
    @FXML
    private Label lbPossibleValues;

    @FXML
    private VBox vboxCondAssignMode;

    @FXML
    private HBox hboxHeaderCompCondAssign;

    @FXML
    private VBox vboxCondAssign;

    @FXML
    private HBox hboxHeaderCondAssign;

    /**
     * tfHex1, tfHex2 and tfHex3 are made visible only by the hex branch of adaptUiToType and
     * hidden for every other type.
     */
    @FXML
    private TextField tfHex2;

    @FXML
    private TextField tfHex3;

    @FXML
    private TextField tfHex1;

    /**
     * NEWCONDITION, NEWTAB and NEWGROUP are sentinel entries appended as the last item of the
     * condition, tab and group combo boxes; selecting one opens a creation popup rather than
     * naming a real condition, tab or group.
     */
    private final static String NEWCONDITION = "Create a new Condition...";

    private final static String NEWTAB = "Create a new Tab...";

    private final static String NEWGROUP = "Create a new Group...";

    /**
     * True only while cancelParamEdition or leaveWithoutApply re-runs init on the original
     * parameter; resetTypeFields leaves the min, max, default and list contents alone while it is
     * set.
     */
    private boolean cancel;

    /**
     * btnAdd, btnRemove, btnEdit and btnDefault act on the possible-values list; adaptUiToType
     * sets their visibility, and the list and selection listeners enable Remove, Edit and Default
     * only while an item is selected.
     */
    @FXML
    private Button btnAdd;

    @FXML
    private Button btnRemove;

    @FXML
    private Button btnEdit;

    @FXML
    private Button btnDelete;

    /**
     * btnCancel, btnClone and btnApply are enabled or disabled by updateButtons from the
     * comparison between currentUiParameter and initialUiParameter.
     */
    @FXML
    private Button btnCancel;

    @FXML
    private Button btnClone;

    @FXML
    private Button btnApply;

    @FXML
    private Button btnDefault;

    /**
     * Shown only for the list type, by adaptUiToType.
     */
    @FXML
    private VBox vBoxPossible;

    // Contains the parameters introduced by the user when selecting a parameter from the left panel
    private UiParameter initialUiParameter;
    // Contains the current parameters in edition, should be compared to initialUiParameter to enable apply button or not
    private UiParameter currentUiParameter;

    /**
     * Re-read from AppController each time the tab and group choices are rebuilt, and passed to
     * the new-group popup with the selected tab.
     */
    private List<UiTab> uiTabsList;

    /**
     * Internal type name (not the displayed form) that selects the validation branch in
     * checkAllFields; init sets it from the parameter and adaptUiToType then overwrites it with
     * the type chosen in cbType.
     */
    private String uiParameterType;

    /**
     * Set through setParentController and used by cloneParam.
     */
    private SubLeftViewtabsController parentController;

    /**
     * Maps each mode name to the condition combo box built for it, in the order of the mode list;
     * rebuilt by initModeConditionTable and read by currentUiParameter and refreshComboCondition.
     */
    private LinkedHashMap<String, ComboBox<String>> conditionComboHash;

    /**
     * Condition selected before the user picked NEWCONDITION; refreshComboCondition falls back to
     * it when the popup provided no new condition name.
     */
    private String lastCondValue;
    /**
     * Name reported through setNewCondValue; reset to null each time the condition popup opens so
     * an earlier creation is not reused.
     */
    private String newCondValue;

    /**
     * lastGroup and lastTab hold the selection in place before the NEWGROUP or NEWTAB sentinel was
     * picked, restored by setLastGroup or setLastTab if the popup leaves the sentinel selected.
     */
    private String lastGroup;
    private String lastTab;

    /**
     * While true, every listener returns at once, so filling widgets from code neither validates,
     * refreshes buttons nor opens popups.
     */
    private boolean initializing;

    /**
     * Result of the last checkAllFields pass; keeps Apply disabled even when there are pending
     * changes.
     */
    private boolean notApplyBecauseError;

    /**
     * TRUE_VALUE and FALSE_VALUE are the two choices of the boolean default combo and, for boolean
     * parameters, the fixed pair of possible values built in currentUiParameter.
     */
    private static final String TRUE_VALUE = "true";
    private static final String FALSE_VALUE = "false";

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        cancel = false;
        // Listeners attached below stay silent until the end of this method; fieldListener
        // revalidates everything, allFieldListener only refreshes the buttons.
        initializing = true;
        // Add event listeners to fields
        tfName.textProperty().addListener(fieldListener);
        tfDefault.textProperty().addListener(fieldListener);
        tfMin.textProperty().addListener(fieldListener);
        tfMax.textProperty().addListener(fieldListener);
        tfDisplayedName.textProperty().addListener(fieldListener);
        tfDefault.textProperty().addListener(fieldListener);
        cbDefaultValueBoolean.valueProperty().addListener(fieldListener);
        // Single selection lets getSelectedIndex identify the one item that Remove, Edit and Set
        // default act on.
        lvPossibleValues.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        // The items listener also fills an empty default, while the selection listener only
        // toggles the list buttons.
        lvPossibleValues.getItems().addListener(listPossibleValuesListener);
        lvPossibleValues.getSelectionModel().selectedItemProperty().addListener(possibleValueSelectedListener);
        // Help text has no validation rule, so its changes only recompute the pending-change
        // buttons.
        taHelp.textProperty().addListener(allFieldListener);
        comboBoxTab.valueProperty().addListener(comboBoxTabListener);
        comboBoxGroup.valueProperty().addListener(comboBoxGroupListener);
        // Starting fallback for refreshComboCondition; each NEWCONDITION pick overwrites it with
        // the value held before the pick.
        lastCondValue = "Never";
        tfName.setPromptText("Alphanumeric and . - _ chars");
        tfDisplayedName.setPromptText("Leading or trailing spaces forbidden");
        initializing = false;
    }

    /**
     * Initialize the controller with the parameter to edit.
     *
     * @param uiParameter Parameter to display
     */
    public void init(UiParameter uiParameter) {
        // Save the selected parameter to compare later
        initialUiParameter = uiParameter;
        // Avoid validation during initialization
        initializing = true;
        // Set before the type fields are filled so checkAllFields has a type even if adaptUiToType
        // is never reached.
        uiParameterType = uiParameter.getType();
        // Create a new parameter to save the current input fields
        currentUiParameter = new UiParameter(uiParameter.getName());
        // Dispatch to each part individually.
        initSimpleFields(uiParameter);
        // The boolean choices are refilled before initTypeFields may select one for a boolean
        // parameter.
        initCbDefaultValueBoolean();
        initTypeFields(uiParameter);
        initTabGroupFields(uiParameter);
        // Built last because it replaces conditionComboHash, which currentUiParameter and
        // updateButtons read.
        initModeConditionTable(uiParameter);
        // re-enable validation
        initializing = false;
        // One validation pass with listeners re-enabled styles invalid fields and sets the
        // buttons; a freshly loaded unchanged parameter compares equal, so Cancel and Apply start
        // disabled.
        checkAllFields();
    }

    /**
     * This is where displaying the parameter happens for the simplest fields.
     *
     * @param uiParameter Parameter to display
     */
    private void initSimpleFields(UiParameter uiParameter) {
        tfName.setText(uiParameter.getName());
        // An empty name marks a new parameter: the name becomes editable and default tab and group
        // are written into uiParameter, which is the same object kept as initialUiParameter, so
        // these defaults are part of the baseline and not a pending change.
        if (tfName.getText().isEmpty()) {
            tfName.setEditable(true);
            uiParameter.setTab("Parameter Settings");
            uiParameter.setGroup("Basic Parameters");
        } else {
            tfName.setEditable(false);
        }
        taHelp.setText(uiParameter.getHelpMessage());
        tfDisplayedName.setText(uiParameter.getDisplayedName());
    }

    private void initCbDefaultValueBoolean() {
        // Cleared first so repeated init calls, as on Cancel, do not duplicate the two entries.
        cbDefaultValueBoolean.getItems().clear();
        cbDefaultValueBoolean.getItems().add(TRUE_VALUE);
        cbDefaultValueBoolean.getItems().add(FALSE_VALUE);
    }

    // Updates Tab and Group fields when a new Tab or Group is created
    protected void setUITabGroup(String tab, String group) {
        // A throwaway UiParameter with an empty name only carries the tab and group into
        // updateTabGroupFields. The values are set without raising initializing, so when the tab
        // value changes the tab listener rebuilds the groups and selects the first one before the
        // final setValue picks the requested group.
        UiParameter uiTabGroup = new UiParameter("");
        uiTabGroup.setTab(tab);
        uiTabGroup.setGroup(group);
        updateTabGroupFields(uiTabGroup);
    }

    private void setLastTab() {
        // Runs through Platform.runLater; raising initializing stops the tab listener from
        // rebuilding groups or reopening the popup while the previous tab is restored.
        initializing = true;
        comboBoxTab.setValue(lastTab);
        initializing = false;
    }

    private void setLastGroup() {
        // Same as setLastTab, for the group combo.
        initializing = true;
        comboBoxGroup.setValue(lastGroup);
        initializing = false;
    }

    private void initTabGroupFields(UiParameter uiParameter) {
        // First clean combo boxes
        comboBoxGroup.setItems(null);
        comboBoxTab.setItems(null);
        tabList.clear();
        groupList.clear();
        // Groups are listed only for the tab whose name equals the parameter's tab; if no tab
        // matches, the group combo holds only NEWGROUP.
        uiTabsList = AppController.getMxTabsParameter().getUiTabsList();
        for (UiTab uiTab : uiTabsList) {
            tabList.add(uiTab.getTabName());
            if (uiTab.getTabName().equals(uiParameter.getTab())) {
                for (UiGroup uiGroup : uiTab.getGroupList()) {
                    groupList.add(uiGroup.getGroupName());
                }
            }
        }

        // The sentinels go last so they appear after every real tab and group.
        tabList.add(NEWTAB);
        groupList.add(NEWGROUP);
        comboBoxTab.setItems(tabList);
        comboBoxGroup.setItems(groupList);
        // Must go after setItems or doesn't work !!
        comboBoxTab.setValue(uiParameter.getTab());
        comboBoxGroup.setValue(uiParameter.getGroup());
    }

    /**
     * Builds fresh lists instead of reusing tabList and groupList, and appends the sentinels
     * through getItems after setItems; runs with whatever initializing state the caller has.
     */
    private void updateTabGroupFields(UiParameter uiParameter) {
        uiTabsList = AppController.getMxTabsParameter().getUiTabsList();
        ObservableList<String> updateTabList = FXCollections.observableArrayList();
        ObservableList<String> updateGroupList = FXCollections.observableArrayList();
        for (UiTab uiTab : uiTabsList) {
            updateTabList.add(uiTab.getTabName());
            if (uiTab.getTabName().equals(uiParameter.getTab())) {
                for (UiGroup uiGroup : uiTab.getGroupList()) {
                    updateGroupList.add(uiGroup.getGroupName());
                }
            }
        }
        comboBoxTab.setItems(updateTabList);
        comboBoxTab.getItems().add(NEWTAB);
        comboBoxGroup.setItems(updateGroupList);
        comboBoxGroup.getItems().add(NEWGROUP);
        // Must go after setItems or doesn't work !!
        comboBoxTab.setValue(uiParameter.getTab());
        comboBoxGroup.setValue(uiParameter.getGroup());
    }

    private void addNewGroup() {
        try {
            // The popup gets the tab list and the selected tab to place the new group; showAndWait
            // blocks until it closes, so the calling listener then sees any value it set on the
            // group combo. On an IOException the error is only logged and the listener restores
            // the previous group.
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/mx/popGroup.fxml"));
            Pane pane = (Pane) loader.load();
            PopGroupController groupController = loader.getController();
            groupController.update(uiTabsList, (String) comboBoxTab.getValue());
            groupController.setParentController(this);
            Stage stage = new Stage();
            stage.setTitle("New group");
            stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
            stage.initModality(Modality.APPLICATION_MODAL);
            stage.initStyle(StageStyle.UNDECORATED);
            stage.setScene(new Scene(pane));
            groupController.setStage(stage);
            stage.showAndWait();
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    private void addNewTab() {
        try {
            // Modal, undecorated popup like the group one; showAndWait blocks until closed so
            // comboBoxTabListener can check afterwards whether the tab combo still shows NEWTAB.
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/mx/popTab.fxml"));
            Pane pane = (Pane) loader.load();
            PopTabController tabController = loader.getController();
            tabController.setParentController(this);
            Stage stage = new Stage();
            stage.setTitle("New tab");
            stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
            stage.initModality(Modality.APPLICATION_MODAL);
            stage.initStyle(StageStyle.UNDECORATED);
            stage.setScene(new Scene(pane));
            tabController.setStage(stage);
            stage.showAndWait();
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    public void refreshComboCondition() {
        // The choices are rebuilt from the current condition list, since the condition popup may
        // have added one, with NEWCONDITION appended last.
        ArrayList<String> conditions = new ArrayList<>();
        for (UiCondition uiCondition : AppController.getMxConditions().getUiConditionsList()) {
            conditions.add(uiCondition.getName());
        }

        conditions.add(NEWCONDITION);
        for (ComboBox<String> comboCond : conditionComboHash.values()) {
            // The condition listener is detached while items are cleared and values reset, so
            // putting a value back cannot reopen the condition popup; allFieldListener stays
            // attached and refreshes the buttons.
            comboCond.valueProperty().removeListener(comboBoxConditionsListener);
            String tempValue = comboCond.getValue();
            comboCond.getItems().clear();
            comboCond.getItems().addAll(conditions);
            // Only the combo left on the sentinel changes: with conditions A and B, if the user
            // picked NEWCONDITION from A and the popup reported C, it shows C; with no report it
            // returns to A. Other combos keep their current value.
            if (tempValue.equals(NEWCONDITION)) {
                if (newCondValue != null) {
                    comboCond.setValue(newCondValue);
                } else {
                    comboCond.setValue(lastCondValue);
                }
            } else {
                comboCond.setValue(tempValue);
            }
            comboCond.valueProperty().addListener(comboBoxConditionsListener);
        }
    }

    private void initModeConditionTable(UiParameter uiParameter) {
        // A new map per call drops the combos of the previous parameter along with their rows.
        conditionComboHash = new LinkedHashMap<>();
        conditionComboHash.clear();
        // Both columns are emptied and their header rows put back first so the headers stay on
        // top.
        vboxCondAssignMode.getChildren().clear();
        vboxCondAssign.getChildren().clear();
        vboxCondAssignMode.getChildren().add(hboxHeaderCompCondAssign);
        vboxCondAssign.getChildren().add(hboxHeaderCondAssign);
        vboxCondAssignMode.setMinWidth(245);
        // parity flips before each row, so the first row is plain and the second gets the
        // odd-background style; for modes A, B, C only B is striped.
        boolean parity = true;
        ArrayList<String> conditions = new ArrayList<>();
        for (UiCondition uiCondition : AppController.getMxConditions().getUiConditionsList()) {
            conditions.add(uiCondition.getName());
        }
        conditions.add(NEWCONDITION);

        // One row per mode from the project's mode list; the parameter's modeConditionList is
        // expected to hold an entry for each mode name, since getName is called on the lookup
        // result.
        for (MxMode mxMode : AppController.getMxRoot().getMxModesList()) {
            parity = !parity;
            String modeName = mxMode.getMxModeName();
            UiCondition value = uiParameter.getModeConditionList().get(mxMode.getMxModeName());
            String condName = uiParameter.getModeConditionList().get(mxMode.getMxModeName()).getName();
            Label mode;
            mode = new Label(modeName);
            // Both columns use rows from hboxBuilder with the same parity, so each mode label
            // lines up with its combo at the same height and stripe.
            HBox hboxCol1 = hboxBuilder(parity);
            hboxCol1.getChildren().add(mode);
            vboxCondAssignMode.getChildren().add(hboxCol1);

            HBox hboxCol2 = hboxBuilder(parity);
            ComboBox<String> comboBoxConditions = new ComboBox<String>();
            // allFieldListener is silent during init because initializing is raised, but later
            // changes to this combo refresh the buttons.
            comboBoxConditions.valueProperty().addListener(allFieldListener);
            comboBoxConditions.setMaxHeight(20);
            comboBoxConditions.setMaxWidth(Double.MAX_VALUE);
            comboBoxConditions.getItems().clear();
            comboBoxConditions.getItems().addAll(conditions);
            hboxCol2.getChildren().add(comboBoxConditions);
            vboxCondAssign.getChildren().add(hboxCol2);
            // The initial condition is selected before comboBoxConditionsListener is attached, so
            // setting it can never open the condition popup.
            comboBoxConditions.setValue(condName);
            // Map with key-value pair to keep in memory the associations
            conditionComboHash.put(modeName, comboBoxConditions);
            // Add listener to the Conditions ComboBox created dynamically
            comboBoxConditions.valueProperty().addListener(comboBoxConditionsListener);
        }
    }

    /**
     * Fixed 25-pixel rows keep the label column and the combo column aligned row by row.
     */
    private HBox hboxBuilder(boolean parity) {
        HBox hbox;
        hbox = new HBox();
        hbox.setMaxHeight(25);
        hbox.setMinHeight(25);
        hbox.setPrefHeight(25);
        if (parity) {
            hbox.getStyleClass().add("odd-background");
        }
        hbox.setAlignment(Pos.CENTER_LEFT);
        return hbox;
    }

    private void initTypeFields(UiParameter uiParameter) {
        // Populate the type combo box and the possible values list
        cbType.setItems((FXCollections.observableArrayList(ConfiguratorConstants.supportedTypesDisplayed)));
        ObservableList<String> items = FXCollections.observableArrayList();
        // Each item is stored as "comment = value", for example comment Low and value 0 give "Low
        // = 0"; every later read splits on " = ", taking index 0 as the name and index 1 as the
        // value.
        for (UiPossibleValue uiPossibleValue : uiParameter.getPossibleValuesList()) {
            items.add(uiPossibleValue.getComment() + " = " + uiPossibleValue.getValue());
        }
        lvPossibleValues.getItems().setAll(items);
        // A double click on an item opens the edit popup for the selected item.
        lvPossibleValues.setOnMouseClicked(event -> {
            if (event.getClickCount() == 2) {
                editPossibleValue();
            }
        });
        // Display type
        cbType.setValue(Tools.typeToTypeDisplayed(uiParameter.getType()));
        // A boolean default goes into the true/false combo; any other type goes into tfDefault
        // with the hex prefix stripped.
        if (Tools.typeDisplayedToType(cbType.getValue()).equals("boolean")) {
            cbDefaultValueBoolean.setValue(uiParameter.getDefaultValue());
        } else {
            tfDefault.setText(remove0x(uiParameter.getDefaultValue(),
                    Tools.typeDisplayedToType(cbType.getValue())));
        }
        tfMin.setText(remove0x(uiParameter.getMin(), Tools.typeDisplayedToType(cbType.getValue())));
        tfMax.setText(remove0x(uiParameter.getMax(), Tools.typeDisplayedToType(cbType.getValue())));
        // Lays out the panel for the internal type, which also stores it in uiParameterType.
        adaptUiToType(Tools.typeDisplayedToType(cbType.getValue()));
        // Removing before adding keeps repeated init calls from stacking several type listeners on
        // cbType.
        cbType.valueProperty().removeListener(typeListener);
        cbType.valueProperty().addListener(typeListener);
    }

    /**
     * Only an exact lowercase "0x" prefix on a hex value is removed: "0x1F" as hex gives "1F",
     * "0X1F" stays as is, and "0x1F" as integer is unchanged.
     */
    private String remove0x(String inputString, String type) {
        // Remove 0x because it is added back when the parameter is rebuilt from the fields
        if ((type.equals("hex")) && (inputString.startsWith("0x"))) {
            return inputString.substring(2);
        }
        else {
            return inputString;
        }
    }

    private void resetTypeFields() {
        // Clear type-dependent fields unless a cancel is restoring them
        if (!cancel) {
            tfMin.setText("");
            tfMax.setText("");
            tfDefault.setText("");
            lvPossibleValues.getItems().clear();
        }
    }

    private void adaptUiToType(String parameterType) {
        // This function adapts all UI of the Details panel to the selected parameter type
        uiParameterType = parameterType;
        // First hide everything
        tfHex1.setVisible(false);
        tfHex2.setVisible(false);
        tfHex3.setVisible(false);
        // Editability and the list buttons' disabled state are reset before the switch; the list
        // case makes tfDefault read-only so its default comes only from the list buttons.
        tfDefault.setEditable(true);
        btnRemove.setDisable(true);
        btnEdit.setDisable(true);
        btnDefault.setDisable(true);
        vBoxPossible.setVisible(false);
        // Based on the selected parameter type a different set of UI is propose to the user.
        switch (parameterType) {
            case "integer":
                btnAdd.setVisible(false);
                btnRemove.setVisible(false);
                btnEdit.setVisible(false);
                btnDefault.setVisible(false);
                tfMin.setVisible(true);
                tfMax.setVisible(true);
                lvPossibleValues.setVisible(false);
                lbMin.setVisible(true);
                lbMax.setVisible(true);
                lbPossibleValues.setVisible(false);
                cbDefaultValueBoolean.setVisible(false);
                tfDefault.setVisible(true);
                break;
            // Same layout as integer plus the three hex-only fields.
            case "hex":
                btnAdd.setVisible(false);
                btnRemove.setVisible(false);
                btnEdit.setVisible(false);
                btnDefault.setVisible(false);
                tfMin.setVisible(true);
                tfMax.setVisible(true);
                lvPossibleValues.setVisible(false);
                lbMin.setVisible(true);
                lbMax.setVisible(true);
                lbPossibleValues.setVisible(false);
                tfHex1.setVisible(true);
                tfHex2.setVisible(true);
                tfHex3.setVisible(true);
                cbDefaultValueBoolean.setVisible(false);
                tfDefault.setVisible(true);
                break;
            case "list":
                btnAdd.setVisible(true);
                btnRemove.setVisible(true);
                btnEdit.setVisible(true);
                btnDefault.setVisible(true);
                tfMin.setVisible(false);
                tfMax.setVisible(false);
                lvPossibleValues.setVisible(true);
                lbMin.setVisible(false);
                lbMax.setVisible(false);
                lbPossibleValues.setVisible(true);
                tfDefault.setEditable(false);
                vBoxPossible.setVisible(true);
                cbDefaultValueBoolean.setVisible(false);
                tfDefault.setVisible(true);
                break;
            case "boolean":
                btnAdd.setVisible(false);
                btnEdit.setVisible(false);
                btnRemove.setVisible(false);
                btnDefault.setVisible(false);
                tfMin.setVisible(false);
                tfMax.setVisible(false);
                lvPossibleValues.setVisible(false);
                lbMin.setVisible(false);
                lbMax.setVisible(false);
                lbPossibleValues.setVisible(false);
                cbDefaultValueBoolean.setVisible(true);
                tfDefault.setVisible(false);
                break;
            case "stringRW":
            case "string":
            default:
                btnAdd.setVisible(false);
                btnRemove.setVisible(false);
                btnEdit.setVisible(false);
                btnDefault.setVisible(false);
                tfMin.setVisible(false);
                tfMax.setVisible(false);
                lvPossibleValues.setVisible(false);
                lbMin.setVisible(false);
                lbMax.setVisible(false);
                lbPossibleValues.setVisible(false);
                cbDefaultValueBoolean.setVisible(false);
                tfDefault.setVisible(true);
        }
    }

    @FXML
    private void addInList(ActionEvent event) {
        addNewPossibleValue();
        // Clearing the selection fires the selection listener, which disables Remove, Edit and
        // Default again.
        lvPossibleValues.getSelectionModel().clearSelection();
    }

    @FXML
    private void editFromList(ActionEvent event) {
        editPossibleValue();
    }

    @FXML
    private void remFromList(ActionEvent event) {
        // selectedIndices holds the single selected index, or -1 when nothing is selected.
        int selectedIndices = lvPossibleValues.getSelectionModel().getSelectedIndex();
        if (selectedIndices > -1) {
            // If the removed item was the default, the default is emptied first; the items
            // listener then fills it with the first remaining value. With "A = 1" and "B = 2" and
            // default 1, removing A leaves default 2.
            String oldValue = lvPossibleValues.getItems().get(selectedIndices).split(" = ")[1];
            if (oldValue.equals(tfDefault.getText())) {
                tfDefault.setText("");
            }
            lvPossibleValues.getItems().remove(selectedIndices);
            lvPossibleValues.getSelectionModel().clearSelection();
        }
    }

    @FXML
    private void setDefaultValueFromList(ActionEvent event) {
        int selectedIndices = lvPossibleValues.getSelectionModel().getSelectedIndex();
        if (selectedIndices > -1) {
            // The default becomes the value part after " = " of the selected item.
            tfDefault.setText(lvPossibleValues.getSelectionModel().getSelectedItem().split(" = ")[1]);
            lvPossibleValues.getSelectionModel().clearSelection();
        }
    }

    private void addNewPossibleValue() {
        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/mx/popNewPossibleValue.fxml"));
            Pane pane = (Pane) loader.load();
            PopNewPossibleValueController newValueController = loader.getController();
            // The popup is handed the ListView itself, so any change it makes to the items passes
            // through listPossibleValuesListener, which updates the buttons and may set the
            // default.
            newValueController.setList(lvPossibleValues);
            Stage stage = new Stage();
            stage.setTitle("New possible value");
            stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
            stage.initModality(Modality.APPLICATION_MODAL);
            stage.initStyle(StageStyle.UNDECORATED);
            stage.setScene(new Scene(pane));
            newValueController.setStage(stage);
            stage.showAndWait();
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    private void editPossibleValue() {
        int selectedIndices = lvPossibleValues.getSelectionModel().getSelectedIndex();
        if (selectedIndices > -1) {
            // Value, name and default status are captured before the popup runs, because the popup
            // may change the item.
            String value = lvPossibleValues.getItems().get(selectedIndices).split(" = ")[1];
            String name = lvPossibleValues.getItems().get(selectedIndices).split(" = ")[0];
            boolean isDefaultValue = value.equals(tfDefault.getText());
            try {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/mx/popNewPossibleValue.fxml"));
                Pane pane = (Pane) loader.load();
                PopNewPossibleValueController newValueController = loader.getController();
                newValueController.setList(lvPossibleValues);
                Stage stage = new Stage();
                stage.setTitle("Edit possible value");
                stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
                stage.initModality(Modality.APPLICATION_MODAL);
                stage.initStyle(StageStyle.UNDECORATED);
                stage.setScene(new Scene(pane));
                newValueController.setStage(stage);
                newValueController.updateToEditMode(value, name);
                stage.showAndWait();
                // When the edited item was the default, the default follows the value the popup
                // reports.
                if (isDefaultValue) {
                    tfDefault.setText(newValueController.getValue());
                }
            } catch (IOException ex) {
                LOG.fatal("Exception caught", ex);
            }
        }
        // Runs even when nothing was selected, so the list buttons end disabled either way.
        lvPossibleValues.getSelectionModel().clearSelection();
    }

    @FXML
    private void deleteParam(ActionEvent event) {
        // Nothing changes unless the user confirms the deletion.
        if (ConfiguratorAlert.okToDeleteParam()) {
            // The parameter is deleted by the name in tfName, the project is flagged unsaved and
            // the left tree is rebuilt.
            AppController.getMxRoot().deleteParameter(tfName.getText());
            AppController.setProjectNotSaved(true);
            AppController.getLeftViewtabsControllerHandler().populateMXTree();
            VBox welcomePane;
            try {
                welcomePane = FXMLLoader.load(getClass().getResource("/fxml/mx/subRightWelcome.fxml"));
                // The root container's second child is replaced by the welcome pane; if loading
                // fails the error is logged at debug level and this panel stays in place.
                AppController.getRootControllerHandler().getRootContainer().getChildren().remove(1);
                AppController.getRootControllerHandler().getRootContainer().getChildren().add(welcomePane);
            } catch (IOException ex) {
                LOG.debug(ex.getMessage());
            }
        }
    }

    @FXML
    private void cancelParamEdition(ActionEvent event) {
        // cancel is raised only for the duration of init so resetTypeFields keeps the values being
        // restored; init reloads every widget from initialUiParameter.
        cancel = true;
        init(initialUiParameter);
        cancel = false;
    }

    @FXML
    private void cloneParam(ActionEvent event) {
        // updateButtons enables Clone only when there are no pending changes and the name is not
        // empty, so the clone is built from the parameter as last loaded.
        parentController.cloneParameter(currentUiParameter);
    }

    @FXML
    private void saveParam(ActionEvent event) {
        ConfiguratorAlert myAlert = new ConfiguratorAlert();
        // Widgets are copied into currentUiParameter first so the comparison reflects what is on
        // screen.
        currentUiParameter(); // copy GUI fields to the currentUiParameter object
        if (currentUiParameter.uiParameterIsEqual(initialUiParameter)) {
            LOG.debug("No modification to apply");
        } else {
            LOG.debug(currentUiParameter.toString());
            // tfName.isEditable() is passed along; it is true for a new parameter and also after
            // checkAllFields found an invalid name.
            List<String> updateErrors = AppController.getMxRoot().updateParameter(currentUiParameter, tfName.isEditable());

            // On success the tree is rebuilt, the parameter is reselected by its possibly new name
            // and the project is flagged unsaved; otherwise all errors are shown one per line in
            // an error alert.
            if (updateErrors.isEmpty()) {
                AppController.getLeftViewtabsControllerHandler().populateMXTree();
                AppController.getLeftViewtabsControllerHandler().selectParameter(currentUiParameter.getName());
                AppController.setProjectNotSaved(true);
            }
            else {
                myAlert.alertError(String.join("\n", updateErrors));
            }
        }
    }

    private void currentUiParameter() {
        // Called when UI fields need to to be compared to currentUiParameter object
        currentUiParameter.setName(tfName.getText());
        // The prefix is empty except for hex, where for example tfMin "10" is stored as min
        // "0x10".
        String prefixType = "";
        // Only hex values are stored with a 0x prefix
        if (Tools.typeDisplayedToType(cbType.getValue()).equals("hex")) {
            prefixType = "0x";
        }
        List<UiPossibleValue> possibleValuesList = new ArrayList<>();
        // A boolean parameter always gets the fixed true/false possible values and its default
        // from the combo, ignoring the list and tfDefault.
        if (Tools.typeDisplayedToType(cbType.getValue()).equals("boolean")) {
            possibleValuesList.add(new UiPossibleValue(TRUE_VALUE, TRUE_VALUE));
            possibleValuesList.add(new UiPossibleValue(FALSE_VALUE, FALSE_VALUE));
            currentUiParameter.setDefaultValue(cbDefaultValueBoolean.getValue());
        } else {
            currentUiParameter.setDefaultValue(prefixType + tfDefault.getText());
            // Each "name = value" item is split back into a UiPossibleValue built with the value
            // first and the name second.
            for (String possibleValue : lvPossibleValues.getItems()) {
                String pvName = possibleValue.split(" = ")[0];
                String pvValue = possibleValue.split(" = ")[1];
                possibleValuesList.add(new UiPossibleValue(pvValue, pvName));
            }
        }
        currentUiParameter.setPossibleValuesList(possibleValuesList);
        currentUiParameter.setType(Tools.typeDisplayedToType(cbType.getValue()));
        // Min and max are copied from their fields for every type, hidden or not.
        currentUiParameter.setMin(prefixType + tfMin.getText());
        currentUiParameter.setMax(prefixType + tfMax.getText());
        currentUiParameter.setHelpMessage(taHelp.getText());
        currentUiParameter.setDisplayedName(tfDisplayedName.getText());
        currentUiParameter.setTab(comboBoxTab.getValue());
        currentUiParameter.setGroup(comboBoxGroup.getValue());
        // Each mode's condition is looked up by the name shown in its combo through
        // AppController's condition list.
        conditionComboHash.forEach((modeKey, comboCond) -> {
            String condName = comboCond.getValue();
            currentUiParameter.setModeCondition(modeKey, AppController.getMxConditions().getUiCondition(condName));
        });
    }

    /**
     * Returns true when leaving is allowed: nothing changed, or the user accepted to drop the
     * changes, in which case the widgets are restored from the original. Returns false when the
     * user declines.
     */
    public boolean leaveWithoutApply() {
        currentUiParameter();
        if (currentUiParameter.uiParameterIsEqual(initialUiParameter)) {
            return true;
        } else {
            if (ConfiguratorAlert.okToNotApply()) {
                cancel = true;
                init(initialUiParameter);
                cancel = false;
                return true;
            } else {
                return false;
            }
        }
    }

    private void checkAllFields() {
        boolean error = false;
        // Common to all types
        error |= Tools.isErrorAndSetStyle(tfName, !Tools.isValidAndNotEmptyParamName(tfName.getText()));
        // An invalid name reopens the name field for editing, even for an existing parameter, so
        // the user can correct it.
        if (error) {
            tfName.setEditable(true);
        }
        // Replace null values with empty strings
        if (cbType.getValue() == null) {
            cbType.setValue("");
        }
        if (cbDefaultValueBoolean.getValue() == null) {
            cbDefaultValueBoolean.setValue("");
        }
        if (tfDisplayedName.getText() == null) {
            tfDisplayedName.setText("");
        }
        error |= Tools.isErrorAndSetStyle(cbType, cbType.getValue().isEmpty());
        error |= Tools.isErrorAndSetStyle(tfDisplayedName, !Tools.isValidAndNotEmptyDisplayedName(tfDisplayedName.getText()));

        // Common to more than one type
        tfDefault.setEditable(!cbType.getValue().isEmpty());
        // Branches on uiParameterType, the internal name set by adaptUiToType, not on the cbType
        // display text; integer and hex require default, min and max, boolean requires a combo
        // choice, and every other type only a non-empty default.
        switch (uiParameterType) {
            case "integer":
                error |= Tools.isErrorAndSetStyle(tfDefault, !Tools.isValidAndNotEmptyInteger(tfDefault.getText()));
                error |= Tools.isErrorAndSetStyle(tfMin, !Tools.isValidAndNotEmptyInteger(tfMin.getText()));
                error |= Tools.isErrorAndSetStyle(tfMax, !Tools.isValidAndNotEmptyInteger(tfMax.getText()));
                break;
            case "hex":
                error |= Tools.isErrorAndSetStyle(tfDefault, !Tools.isValidAndNotEmptyHexa(tfDefault.getText()));
                error |= Tools.isErrorAndSetStyle(tfMin, !Tools.isValidAndNotEmptyHexa(tfMin.getText()));
                error |= Tools.isErrorAndSetStyle(tfMax, !Tools.isValidAndNotEmptyHexa(tfMax.getText()));
                break;
            case "boolean":
                error |= Tools.isErrorAndSetStyle(cbDefaultValueBoolean, cbDefaultValueBoolean.getValue().isEmpty());
                break;
            case "list":
            case "stringRW":
            case "string":
            default:
                error |= Tools.isErrorAndSetStyle(tfDefault, tfDefault.getText().isEmpty());
        }
        // Stored so updateButtons can keep Apply disabled while any field is invalid.
        notApplyBecauseError = error;
        updateButtons();
    }

    public void setNewCondValue(String newCondValue) {
        this.newCondValue = newCondValue;
    }

    private void updateButtons() {
        currentUiParameter(); // Copy GUI fields to the currentUiParameter object
        // Cancel is enabled only with pending changes, Clone only without them and only for a
        // named parameter, and Apply only with changes and no error; editing the help text of a
        // valid parameter enables Cancel and Apply and disables Clone.
        boolean noPendingUpdate = currentUiParameter.uiParameterIsEqual(initialUiParameter);
        btnCancel.setDisable(noPendingUpdate);
        btnClone.setDisable(!noPendingUpdate);
        if (currentUiParameter.getName().isEmpty()) {
            btnClone.setDisable(true);
        }
        btnApply.setDisable(noPendingUpdate || notApplyBecauseError);
    }

    @FXML
    private void popInformation() {
        ConfiguratorAlert myAlert = new ConfiguratorAlert();
        // Opens the parameters HTML help page in an alert.
        myAlert.alertHtml("/html/parameters.html");
    }

    public void setParentController(SubLeftViewtabsController parentController) {
        this.parentController = parentController;
    }

    /******************************************************* Listeners *****************************************************/
    private ChangeListener<String> fieldListener = new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
            // Text and default changes trigger a full validation, which ends with a button
            // refresh.
            if (initializing) return;
            checkAllFields();
        }
    };

    private ChangeListener<String> allFieldListener = new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
            // Avoid validation if we are currently initializing the fields programmatically
            if (initializing) return;
            // Used for the help text and the condition combos, whose values have no validation
            // rule.
            updateButtons();
        }
    };

    private ListChangeListener listPossibleValuesListener = new ListChangeListener() {
        @Override
        public void onChanged(Change change) {
            // Avoid validation if we are currently initializing the fields programmatically
            if (initializing) return;
            // Remove, Edit and Default need both a non-empty list and a selection.
            if (lvPossibleValues.getItems().isEmpty() || lvPossibleValues.getSelectionModel().getSelectedIndex() == -1) {
                btnRemove.setDisable(true);
                btnEdit.setDisable(true);
                btnDefault.setDisable(true);
            } else {
                btnRemove.setDisable(false);
                btnDefault.setDisable(false);
                btnEdit.setDisable(false);
            }
            // An empty default is filled with the value of the first item, so adding the first
            // possible value also makes it the default.
            if (tfDefault.getText().isEmpty() && !lvPossibleValues.getItems().isEmpty()) {
                tfDefault.setText(lvPossibleValues.getItems().get(0).split(" = ")[1]);
            }
            updateButtons();
        }
    };

    private ChangeListener<String> possibleValueSelectedListener = new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
            // Avoid validation if we are currently initializing the fields programmatically
            if (initializing) return;
            // Same enablement rule as the items listener, without touching the default or the
            // pending-change buttons.
            if (lvPossibleValues.getItems().isEmpty() || lvPossibleValues.getSelectionModel().getSelectedIndex() == -1) {
                btnRemove.setDisable(true);
                btnDefault.setDisable(true);
                btnEdit.setDisable(true);
            } else {
                btnRemove.setDisable(false);
                btnDefault.setDisable(false);
                btnEdit.setDisable(false);
            }
        }
    };

    /**
     * tabList and groupList are the lists given to the tab and group combos by initTabGroupFields;
     * the tab listener refills groupList in place.
     */
    ObservableList<String> tabList = FXCollections.observableArrayList();

    ObservableList<String> groupList = FXCollections.observableArrayList();

    private ChangeListener<String> comboBoxTabListener = (obs, oldValue, newValue) -> {
        // Avoid validation if we are currently initializing the fields programmatically.
        if (initializing) return;
        if (newValue != null) {
            // The previous tab is remembered and the modal popup blocks until closed; if the combo
            // still shows NEWTAB afterwards, the restore is deferred until this change event has
            // finished.
            if (newValue.equals(NEWTAB)) {
                lastTab = oldValue;
                addNewTab();
                if (comboBoxTab.getValue().equals(NEWTAB)) {
                    Platform.runLater(() -> setLastTab());
                }
            } else {
                // Choosing a real tab refills the group choices with that tab's groups plus
                // NEWGROUP and selects the first group.
                groupList.clear();
                for (UiTab uiTab : AppController.getMxTabsParameter().getUiTabsList()) {
                    if (uiTab.getTabName().equals(newValue)) {
                        for (UiGroup uiGroup : uiTab.getGroupList()) {
                            groupList.add(uiGroup.getGroupName());
                        }
                        comboBoxGroup.setItems(groupList);
                        comboBoxGroup.getItems().add(NEWGROUP);
                        comboBoxGroup.setDisable(false);
                        comboBoxGroup.getSelectionModel().selectFirst();
                    }
                }
            }
        }
        // Deferred so it runs after any queued tab restore, letting the buttons see the final
        // selection.
        Platform.runLater(() -> updateButtons());
    };

    private ChangeListener<String> comboBoxGroupListener = (obs, oldValue, newValue) -> {
        // Avoid validation if we are currently initializing the fields programmatically
        if (initializing) return;
        if (newValue != null) {
            // Same flow as the tab listener: remember the previous group, open the modal popup,
            // and restore the previous group later if the sentinel is still selected.
            if (newValue.equals(NEWGROUP)) {
                lastGroup = oldValue;
                addNewGroup();
                if (comboBoxGroup.getValue().equals(NEWGROUP)) {
                    Platform.runLater(() -> setLastGroup());
                }
            }
        }
        // Deferred after any queued group restore, like the tab listener.
        Platform.runLater(() -> updateButtons());
    };

    private ChangeListener typeListener = (obs, oldValue, newValue) -> {
        // Avoid validation if we are currently initializing the fields programmatically
        if (initializing) return;
        // A newly chosen type clears the type-dependent fields and relays out the panel;
        // validation runs in every case.
        if (newValue != null) {
            resetTypeFields();
            adaptUiToType(Tools.typeDisplayedToType(newValue.toString()));
        }
        checkAllFields();
    };

    private ChangeListener<String> comboBoxConditionsListener = new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
            // Avoid validation if we are currently initializing the fields programmatically
            if (initializing) return;
            // Only the sentinel needs handling here; ordinary condition changes are covered by
            // allFieldListener.
            if (newValue.equals(NEWCONDITION)) {
                lastCondValue = oldValue;
                // Cleared so a name reported by an earlier popup is not reused if this one reports
                // none.
                newCondValue = null;
                try {
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/mx/popCondition.fxml"));
                    Pane pane = (Pane) loader.load();
                    PopConditionController popConditionController = loader.getController();
                    Stage stage = new Stage();
                    stage.setTitle("Condition editor");
                    stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
                    popConditionController.setStageAndPane(stage, pane);
                    // Give the popup a handle back to this controller
                    popConditionController.setSubRightParameterdetailsController(SubRightParameterdetailsController.this);
                    stage.showAndWait();
                    // Deferred until this change event ends; it rebuilds every condition combo and
                    // moves the combo left on the sentinel to the new or previous condition.
                    Platform.runLater(() -> refreshComboCondition());
                } catch (IOException ex) {
                    LOG.fatal("Exception caught", ex);
                }
            }
        }
    };
}
