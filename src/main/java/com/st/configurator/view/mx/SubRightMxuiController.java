/*
 * Builds the right-hand configuration panel: a column of mode checkboxes above a tab pane that
 * shows, tab by tab and group by group, the parameters and platform settings belonging to the
 * currently checked modes. The checked boxes feed activeModeList, and the two sets of active names
 * are derived from it. buildConfigPan then walks the tab models and renders only the members whose
 * names are in those sets. An edit toggle switches editMode, which adds edit or stop buttons to
 * tabs and groups and keeps empty ones visible. Every rebuild clears the tabs first, and
 * indexActiveTab carries the selected tab across it.
 */
package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiFilter;
import com.st.configurator.exchange.UiGroup;
import com.st.configurator.exchange.UiParameter;
import com.st.configurator.exchange.UiPlatformSetting;
import com.st.configurator.exchange.UiPossibleValue;
import com.st.configurator.exchange.UiTab;
import com.st.configurator.model.mx.MxMode;
import com.st.configurator.util.ConfiguratorAlert;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Insets;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.control.ToggleButton;
import javafx.scene.image.Image;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.log4j.Logger;

public class SubRightMxuiController implements Initializable {

    static final Logger LOG = Logger.getLogger(SubRightMxuiController.class.getName());
    /**
     * Holds one checkbox per mode that has content; buildModePan empties and refills it.
     */
    @FXML
    private VBox vBoxModes;
    /**
     * Receives every generated tab; the builders only append, so each caller clears the tabs
     * before calling buildConfigPan.
     */
    @FXML
    private TabPane tabPane;
    @FXML
    private VBox vBoxBackgroundTab;
    /**
     * Hosts the edit toggle button as its graphic, created in initialize.
     */
    @FXML
    private Label lblTopLabel;
    /**
     * Same checkboxes as vBoxModes, in model order; each box's text is the mode name and serves as
     * the lookup key in activeModeList.
     */
    private List<CheckBox> cbModeList;
    /**
     * When true, tabs and groups get edit or stop buttons and empty ones are still shown; set only
     * by the toggle handler.
     */
    private Boolean editMode;
    /**
     * Selected tab index saved before each rebuild or dialog, so the same tab can be reselected
     * afterwards.
     */
    private int indexActiveTab;
    /**
     * Inside the anonymous handlers `this` is the handler, so this field is what they pass to the
     * dialog controllers.
     */
    SubRightMxuiController thisController;
    /**
     * Shared by every stop button; it only shows an info alert and changes nothing.
     */
    private EventHandler<ActionEvent> warning = new EventHandler<ActionEvent>() {

        @Override
        public void handle(ActionEvent event) {
            ConfiguratorAlert myAlert = new ConfiguratorAlert();
            myAlert.alertInfo("Parameter Settings, Platform Settings, Basic Parameters and BSP\n" + "are the default Tab and Group and cannot be modified.");
        }
    };

    /**
     * Checkboxes must exist before buildConfigPan runs, since the active sets are read from them;
     * on start every box is checked, so all modes with content count.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        thisController = this;
        editMode = false;
        cbModeList = new ArrayList<>();
        cbModeList.clear();
        buildModePan();
        buildConfigPan();
        // Built in code rather than FXML; each click re-reads its selected state into editMode.
        ToggleButton btnEditMode = new ToggleButton();
        btnEditMode.getStyleClass().add("edit-tbutton");
        lblTopLabel.setGraphic(btnEditMode);
        btnEditMode.setOnAction(editToggleButtonHandler);

    }

    /**
     * Recreates the checkboxes, all checked again, so any mode filtering the user did is reset;
     * with keepSameActivePan it reselects the index saved by the edit handlers before their dialog
     * opened.
     */
    public void refresh(boolean keepSameActivePan) {
        cbModeList.clear();
        buildModePan();
        buildConfigPan();
        if (keepSameActivePan) {
            tabPane.getSelectionModel().select(indexActiveTab);
        }

    }

    /**
     * Also clears the tab pane, so calling it and then buildConfigPan never leaves duplicate tabs.
     */
    private void buildModePan() {
        vBoxModes.getChildren().clear();
        tabPane.getTabs().clear();
        for (MxMode mode : AppController.getMxRoot().getMxModesList()) {
            // A mode gets a checkbox only if it has platform settings, parameters or config files;
            // a mode without a box is never in activeModeList, so its members never count as
            // active.
            if (!mode.getMxPlatformSettingsList().isEmpty() || !mode.getParamsList().isEmpty() || !mode.getMxConfigFilesList().isEmpty()) {
                //if not empty create a checkbox
                CheckBox cbMode = new CheckBox(mode.getMxModeName());
                cbMode.setMnemonicParsing(false);
                // Checked by default, so a freshly built mode list filters nothing out.
                cbMode.setSelected(true);
                // Any check or uncheck rebuilds only the tabs, keeping the other boxes' states;
                // the selected index is saved first because clearing the tabs changes the
                // selection.
                cbMode.selectedProperty().addListener(new ChangeListener<Boolean>() {
                    @Override
                    public void changed(ObservableValue ov, Boolean oldVal, Boolean newVal) {
                        indexActiveTab = tabPane.getSelectionModel().getSelectedIndex();
                        tabPane.getTabs().clear();

                        buildConfigPan();
                        // With every mode unchecked no tab may be built, so reselecting is
                        // skipped.
                        if (!tabPane.getTabs().isEmpty()) {
                            tabPane.getSelectionModel().select(indexActiveTab);
                        }
                    }
                });
                vBoxModes.getChildren().add(cbMode);
                cbModeList.add(cbMode);
            }

        }

    }

    /**
     * Renders two families of tabs in sequence, parameter tabs first and then platform-setting
     * tabs, appending both to tabPane. A member is drawn only if its name is in the active set for
     * the checked modes. A group is kept if it drew something or editMode is on, and a tab is kept
     * if it kept a group or editMode is on.
     */
    private void buildConfigPan() {

        // Computed once per rebuild from the checkbox states, so a checkbox change is only seen by
        // calling this method again.
        HashSet<String> activeParameters = activeParameterList();
        for (UiTab uiTab : AppController.getMxTabsParameter().getUiTabsList()) {
            Tab tab = new Tab(uiTab.getTabName());
            boolean notEmptyTab = false;
            // Only the "Parameter Settings" tab gets a stop button; every other parameter tab
            // opens the tab dialog.
            if (editMode) {
                Button btnEditTab = new Button();
                if (uiTab.getTabName().equals("Parameter Settings")) {
                    btnEditTab.getStyleClass().add("stop-button");
                    btnEditTab.setOnAction(warning);
                } else {
                    btnEditTab.getStyleClass().add("edit16-button");
                    btnEditTab.setOnAction(editButtonHandler);
                }
                // The id is the only data editButtonHandler gets; a bare tab name with no colon
                // tells it to open the tab dialog.
                btnEditTab.setId(uiTab.getTabName());
                tab.setGraphic(btnEditTab);
            }
            VBox vboxTab = new VBox();
            vboxTab.setPadding(new Insets(10, 10, 10, 10));
            vboxTab.setFillWidth(true);
            for (UiGroup uiGroup : uiTab.getGroupList()) {
                TitledPane groupTitledPane = new TitledPane();
                if (editMode) {
                    Button btnEditGroup = new Button();
                    // Both parts must hold: the group is "Basic Parameters" and the tab is
                    // "Parameter Settings". A "Basic Parameters" group on another tab, e.g.
                    // "Display", gets an edit button.
                    if (uiGroup.getGroupName().equals("Basic Parameters") && (!uiGroup.getGroupName().equals("Basic Parameters") || uiTab.getTabName().equals("Parameter Settings"))) {
                        btnEditGroup.getStyleClass().add("stop-button");
                        btnEditGroup.setOnAction(warning);
                    } else {
                        btnEditGroup.getStyleClass().add("editblue16-button");
                        btnEditGroup.setOnAction(editButtonHandler);
                    }
                    // Encoded as "tab:group", e.g. "Display:Colors", which editButtonHandler
                    // splits back on the colon.
                    btnEditGroup.setId(uiTab.getTabName() + ":" + uiGroup.getGroupName());
                    groupTitledPane.setGraphic(btnEditGroup);
                }
                groupTitledPane.setMinWidth(500);
                groupTitledPane.setText(uiGroup.getGroupName());
                groupTitledPane.setPadding(new Insets(5, 0, 5, 0));

                VBox vboxGroup = new VBox();
                vboxGroup.setSpacing(5);
                vboxGroup.setPadding(new Insets(5, 0, 5, 0));
                boolean notEmptyGroup = false;
                // The model supplies every parameter placed in this tab and group; the active set
                // keeps only those of checked modes.
                for (UiParameter uiparameter : AppController.getMxRoot().getUiParametersWithTabGroup(uiTab.getTabName(), uiGroup.getGroupName())) {

                    if (activeParameters.contains(uiparameter.getName())) {
                        notEmptyGroup = true;
                        HBox hboxParam = new HBox();
                        hboxParam.setMinWidth(480);
                        hboxParam.setSpacing(10);
                        hboxParam.setPadding(new Insets(0, 10, 0, 10));
                        Label lblParam = new Label(uiparameter.getDisplayedName());
                        lblParam.setMaxWidth(Double.MAX_VALUE);
                        HBox.setHgrow(lblParam, Priority.ALWAYS);
                        hboxParam.getChildren().add(lblParam);
                        // "list" parameters show a combo of the values' comments; every other type
                        // gets a text field.
                        if (uiparameter.getType().equals("list")) {
                            ComboBox<String> cbValueList = new ComboBox<>();
                            String defaultValue = "";
                            cbValueList.setMinWidth(200);
                            cbValueList.setMaxWidth(Double.MAX_VALUE);
                            for (UiPossibleValue possibleValue : uiparameter.getPossibleValuesList()) {
                                cbValueList.getItems().add(possibleValue.getComment());
                                // The default is matched on the stored value but shown by its
                                // comment. With values 0 "Off" and 1 "On" and default 1, the combo
                                // shows "On"; with no match it stays "", and if several match, the
                                // last one wins.
                                if (uiparameter.getDefaultValue().equals(possibleValue.getValue())) {
                                    defaultValue = possibleValue.getComment();
                                }
                            }
                            cbValueList.setValue(defaultValue);
                            hboxParam.getChildren().add(cbValueList);
                        } else {
                            // A "string" parameter is shown read-only; any other non-list type
                            // stays editable.
                            TextField tfDefault = new TextField(uiparameter.getDefaultValue());
                            if (uiparameter.getType().equals("string")) {
                                tfDefault.setEditable(false);
                            }
                            tfDefault.setMinWidth(200);
                            tfDefault.setMaxWidth(Double.MAX_VALUE);
                            hboxParam.getChildren().add(tfDefault);
                        }
                        vboxGroup.getChildren().add(hboxParam);
                    }
                }
                groupTitledPane.setContent(vboxGroup);
                // In edit mode, empty groups are shown so they can still be renamed or deleted.
                if (notEmptyGroup || editMode) {
                    vboxTab.getChildren().add(groupTitledPane);
                    notEmptyTab = true;
                }

            }
            ScrollPane scroll = new ScrollPane();
            scroll.setContent(vboxTab);
            // An empty tab is dropped outside edit mode, so unchecking every mode that feeds it
            // removes the tab entirely.
            if (notEmptyTab || editMode) {
                tab.setContent(scroll);
                tabPane.getTabs().add(tab);
            }
        }
        //Platform Settings
        HashSet<String> activePlatformSetting = activePlatformSettingList();
        // Platform-setting tabs are all protected: in edit mode each tab button is a stop button,
        // and only their groups, except "BSP", can be edited.
        for (UiTab uiTab : AppController.getMxTabsPlatformSetting().getUiTabsList()) {
            Tab tab = new Tab(uiTab.getTabName());
            boolean notEmptyTab = false;
            if (editMode) {
                Button btnEditTab = new Button();
                btnEditTab.getStyleClass().add("stop-button");
                btnEditTab.setOnAction(warning);
                btnEditTab.setId(uiTab.getTabName());
                tab.setGraphic(btnEditTab);
            }
            VBox vboxTab = new VBox();
            vboxTab.setPadding(new Insets(10, 10, 10, 10));
            vboxTab.setFillWidth(true);
            vboxTab.setMaxWidth(Double.MAX_VALUE);
            for (UiGroup uiGroup : uiTab.getGroupList()) {
                TitledPane groupTitledPane = new TitledPane();
                if (editMode) {
                    Button btnEditGroup = new Button();
                    // The "BSP" group is fixed; other groups open the platform-setting group
                    // dialog.
                    if (uiGroup.getGroupName().equals("BSP")) {
                        btnEditGroup.getStyleClass().add("stop-button");
                        btnEditGroup.setOnAction(warning);
                    }else {
                        btnEditGroup.getStyleClass().add("editblue16-button");
                        btnEditGroup.setOnAction(platformSettingEditButtonHandler);
                    } 
                    // Unlike the parameter groups, the id is the group name alone, because
                    // platformSettingEditButtonHandler assumes the tab name itself.
                    btnEditGroup.setId(uiGroup.getGroupName());
                    groupTitledPane.setGraphic(btnEditGroup);
                }
                groupTitledPane.setMinWidth(500);
                groupTitledPane.setPrefWidth(500);
                groupTitledPane.setMaxWidth(Double.MAX_VALUE);
                groupTitledPane.setText(uiGroup.getGroupName());
                groupTitledPane.setPadding(new Insets(5, 10, 5, 0));

                VBox vboxGroup = new VBox();
                vboxGroup.setSpacing(5);
                vboxGroup.setPadding(new Insets(5, 0, 5, 0));
                vboxGroup.setMaxWidth(Double.MAX_VALUE);
                vboxGroup.setFillWidth(true);
                boolean notEmptyGroup = false;
                // Platform settings are looked up by group only, not by tab and group as
                // parameters are.
                for (UiPlatformSetting uiPlatformSetting : AppController.getMxRoot().getUiPlatformSettingsWithGroup(uiGroup.getGroupName())) {
                    if (activePlatformSetting.contains(uiPlatformSetting.getName())) {
                        notEmptyGroup = true;
                        HBox hboxPlatform = new HBox();
                        hboxPlatform.setMinWidth(480);
                        hboxPlatform.setPrefWidth(480);
                        hboxPlatform.setPadding(new Insets(0, 10, 0, 10));
                        VBox vBoxPlatformName = new VBox();
                        vBoxPlatformName.setMaxWidth(Double.MAX_VALUE);
                        Label lblPlatformName = new Label("Name");
                        TextField tfPlatformName = new TextField(uiPlatformSetting.getName());
                        tfPlatformName.setEditable(false);
                        tfPlatformName.setMinWidth(100);
                        tfPlatformName.setPrefWidth(100);
                        tfPlatformName.setMaxWidth(Double.MAX_VALUE);
                        vBoxPlatformName.getChildren().add(lblPlatformName);
                        vBoxPlatformName.getChildren().add(tfPlatformName);
                        vBoxPlatformName.setPadding(new Insets(0, 10, 0, 0));
                        vBoxPlatformName.setFillWidth(true);
                        vBoxPlatformName.setMaxWidth(Double.MAX_VALUE);

                        VBox vBoxPlatformIpComponent = new VBox();
                        Label lblPlatformIpComponent = new Label("Ips or Component");
                        ComboBox<String> cbPlatformIpComponent = new ComboBox<>();
                        cbPlatformIpComponent.setMinWidth(130);
                        cbPlatformIpComponent.setPrefWidth(130);
                        cbPlatformIpComponent.setMaxWidth(Double.MAX_VALUE);
                        // Each filter becomes one entry "ipName : modeName", so the same setting
                        // can list several IPs or modes.
                        for (UiFilter uiFilter : uiPlatformSetting.getFilterList()) {
                            cbPlatformIpComponent.getItems().add(uiFilter.getIpName() + " : " + uiFilter.getModeName());
                        }
                        // Shows the first filter entry; with an empty filter list there is nothing
                        // to select.
                        cbPlatformIpComponent.getSelectionModel().selectFirst();
                        vBoxPlatformIpComponent.getChildren().add(lblPlatformIpComponent);
                        vBoxPlatformIpComponent.getChildren().add(cbPlatformIpComponent);
                        vBoxPlatformIpComponent.setPadding(new Insets(0, 10, 0, 0));
                        vBoxPlatformIpComponent.setMaxWidth(Double.MAX_VALUE);
                        vBoxPlatformIpComponent.setFillWidth(true);

                        VBox vBoxPlatformSolution = new VBox();
                        Label lblPlatformSolution = new Label("Found Solution");
                        // Created empty and read-only; nothing in this class fills it.
                        TextField tfPlatformSolution = new TextField();
                        tfPlatformSolution.setEditable(false);
                        tfPlatformSolution.setMinWidth(100);
                        tfPlatformSolution.setPrefWidth(100);
                        tfPlatformSolution.setMaxWidth(Double.MAX_VALUE);
                        vBoxPlatformSolution.getChildren().add(lblPlatformSolution);
                        vBoxPlatformSolution.getChildren().add(tfPlatformSolution);
                        vBoxPlatformSolution.setPadding(new Insets(0, 10, 0, 0));
                        vBoxPlatformSolution.setMaxWidth(Double.MAX_VALUE);
                        vBoxPlatformSolution.setFillWidth(true);

                        VBox vBoxPlatformApi = new VBox();
                        vBoxPlatformApi.setMaxWidth(Double.MAX_VALUE);
                        vBoxPlatformApi.setFillWidth(true);
                        Label lblPlatformApi = new Label("BSP Api");
                        TextField tfPlatformApi = new TextField(uiPlatformSetting.getApi());
                        tfPlatformApi.setEditable(false);
                        tfPlatformApi.setMinWidth(130);
                        tfPlatformApi.setPrefWidth(130);
                        tfPlatformApi.setMaxWidth(Double.MAX_VALUE);
                        vBoxPlatformApi.getChildren().add(lblPlatformApi);
                        vBoxPlatformApi.getChildren().add(tfPlatformApi);

                        hboxPlatform.getChildren().add(vBoxPlatformName);
                        hboxPlatform.getChildren().add(vBoxPlatformIpComponent);
                        hboxPlatform.getChildren().add(vBoxPlatformSolution);
                        hboxPlatform.getChildren().add(vBoxPlatformApi);
                        HBox.setHgrow(vBoxPlatformName, Priority.ALWAYS);
                        HBox.setHgrow(vBoxPlatformIpComponent, Priority.ALWAYS);
                        HBox.setHgrow(vBoxPlatformSolution, Priority.ALWAYS);
                        HBox.setHgrow(vBoxPlatformApi, Priority.ALWAYS);
                        // The row follows the tab pane width less 20, e.g. 820 gives 800, so the
                        // four columns share the space through their ALWAYS grow priority.
                        hboxPlatform.setPrefWidth(tabPane.getWidth() - 20);
                        // Listeners on the tab pane width keep the row and its titled pane resized
                        // whenever the window width changes after the build.
                        tabPane.widthProperty().addListener((observable, oldValue, newValue) -> {
                            hboxPlatform.setPrefWidth(tabPane.getWidth() - 20);
                        });
                        tabPane.widthProperty().addListener((observable, oldValue, newValue) -> {
                            groupTitledPane.setPrefWidth(tabPane.getWidth() - 20);
                        });
                        vboxGroup.getChildren().add(hboxPlatform);
                    }
                }
                groupTitledPane.setContent(vboxGroup);
                // Sets the group's width from the current tab pane width; the listeners above then
                // keep it updated only for groups with at least one drawn row.
                groupTitledPane.setPrefWidth(tabPane.getWidth() - 20);
                if (notEmptyGroup || editMode) {
                    vboxTab.getChildren().add(groupTitledPane);
                    notEmptyTab = true;
                }

            }
            ScrollPane scroll = new ScrollPane();
            scroll.setContent(vboxTab);
            // With no horizontal bar, the content must fit the viewport width; -1 is
            // Region.USE_COMPUTED_SIZE, so the scroll pane's max width is computed from its
            // content.
            scroll.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
            scroll.setMaxWidth(-1);
            if (notEmptyTab || editMode) {
                tab.setContent(scroll);
                tabPane.getTabs().add(tab);
            }
        }

    }

    /**
     * Returns the names of the checked boxes in checkbox order; if no box is checked it returns an
     * empty list, and every later lookup finds nothing.
     */
    private List<String> activeModeList() {
        List<String> mxModeList = new ArrayList<>();
        mxModeList.clear();

        for (CheckBox cbMode : cbModeList) {
            if (cbMode.isSelected()) {
                mxModeList.add(cbMode.getText());
            }
        }

        return mxModeList;
    }

    /**
     * Union of parameter names over all checked modes; the HashSet keeps a name shared by two
     * modes only once, and matching later is by name alone.
     */
    private HashSet<String> activeParameterList() {
        HashSet<String> paramList = new HashSet<>();
        paramList.clear();
        for (String mxMode : activeModeList()) {
            for (UiParameter uiParam : AppController.getMxRoot().getUiParametersInMode(mxMode)) {
                paramList.add(uiParam.getName());
            }
        }

        return paramList;
    }

    /**
     * Same as activeParameterList, but for platform-setting names.
     */
    private HashSet<String> activePlatformSettingList() {
        HashSet<String> platformList = new HashSet<>();
        platformList.clear();
        for (String mxMode : activeModeList()) {
            for (UiPlatformSetting uiPlatformSetting : AppController.getMxRoot().getUiPlatformSettingsInMode(mxMode)) {
                platformList.add(uiPlatformSetting.getName());
            }
        }

        return platformList;
    }

    /**
     * Decodes the button id into tab and group and opens a modal dialog for one or the other.
     * showAndWait blocks here until the dialog closes. The dialog controller gets this controller,
     * so it can refresh the panel after a change.
     */
    private EventHandler<ActionEvent> editButtonHandler = new EventHandler<ActionEvent>() {

        @Override
        public void handle(ActionEvent event) {
            String eventSource = ((Button) event.getSource()).getId();
            String groupToEdit = null;
            String tabToEdit = null;
            // "Display:Colors" gives tab "Display" and group "Colors"; "Display" alone leaves
            // groupToEdit null, which selects the tab dialog.
            if (eventSource.contains(":")) {
                tabToEdit = eventSource.split(":")[0];
                groupToEdit = eventSource.split(":")[1];
            } else {
                tabToEdit = eventSource;
            }
            LOG.debug("tab  :" + tabToEdit);
            LOG.debug("group:" + groupToEdit);
            if (groupToEdit == null) {
                try {
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/mx/popEditTab.fxml"));
                    Pane pane = (Pane) loader.load();
                    // Saved before the dialog opens so that a later refresh(true) returns to this
                    // tab.
                    indexActiveTab = tabPane.getSelectionModel().getSelectedIndex();
                    PopEditTabController tabController = (PopEditTabController) loader.getController();
                    tabController.setTabToEdit(tabToEdit);
                    tabController.setParentController(thisController);
                    Stage stage = new Stage();
                    stage.setTitle("Delete or Rename tab");
                    // Set the Icon
                    stage.getIcons().add(
                            new Image("/fxml/newimg/PC_Icon.png"));
                    // The undecorated stage has no window frame, so the controller receives the
                    // stage to be able to close it.
                    stage.initModality(Modality.APPLICATION_MODAL);
                    stage.initStyle(StageStyle.UNDECORATED);
                    stage.setScene(new Scene(pane));
                    tabController.setStage(stage);

                    stage.showAndWait();

                } catch (IOException ex) {
                    // If the FXML fails to load, the error is logged and no dialog appears; the
                    // panel is left unchanged.
                    LOG.fatal("Exception caught", ex);
                }
            } else {
                try {
                    FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/mx/popEditGroup.fxml"));
                    Pane pane = (Pane) loader.load();
                    indexActiveTab = tabPane.getSelectionModel().getSelectedIndex();
                    PopEditGroupController tabController = (PopEditGroupController) loader.getController();
                    tabController.setTabToEdit(tabToEdit);
                    tabController.setGroupToEdit(groupToEdit);
                    tabController.setParentController(thisController);
                    Stage stage = new Stage();
                    stage.initModality(Modality.APPLICATION_MODAL);
                    stage.initStyle(StageStyle.UNDECORATED);
                    stage.setScene(new Scene(pane));

                    tabController.setStage(stage);

                    stage.showAndWait();

                } catch (IOException ex) {
                    LOG.fatal("Exception caught", ex);
                }
            }

        }
    };
    /**
     * Opens the modal dialog for one platform-setting group. The button id is taken as the group
     * name as it stands, with no splitting.
     */
    private EventHandler<ActionEvent> platformSettingEditButtonHandler = new EventHandler<ActionEvent>() {

        @Override
        public void handle(ActionEvent event) {
            String eventSource = ((Button) event.getSource()).getId();
            String groupToEdit = eventSource;
            // Fixed because only platform-setting groups wire this handler; the tab name is logged
            // but not passed to the dialog controller.
            String tabToEdit = "Platform Settings";
            LOG.debug("tab  :" + tabToEdit);
            LOG.debug("group:" + groupToEdit);

            try {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/mx/popEditPlatformSettingGroup.fxml"));
                Pane pane = (Pane) loader.load();
                indexActiveTab = tabPane.getSelectionModel().getSelectedIndex();
                PopEditPlatformSettingGroupController groupController = (PopEditPlatformSettingGroupController) loader.getController();
                groupController.setGroupToEdit(groupToEdit);
                groupController.setParentController(thisController);
                Stage stage = new Stage();
                stage.setTitle("Delete or Rename group");
                // Set the Icon
                stage.getIcons().add(
                        new Image("/fxml/newimg/PC_Icon.png"));
                stage.initModality(Modality.APPLICATION_MODAL);
                stage.initStyle(StageStyle.UNDECORATED);
                stage.setScene(new Scene(pane));
                groupController.setStage(stage);

                stage.showAndWait();

            } catch (IOException ex) {
                LOG.fatal("Exception caught", ex);
            }

        }
    };
    /**
     * Switches edit mode and rebuilds only the tabs, so mode checkbox states are kept, unlike
     * refresh.
     */
    private EventHandler<ActionEvent> editToggleButtonHandler = new EventHandler<ActionEvent>() {

        @Override
        public void handle(ActionEvent event) {
            indexActiveTab = tabPane.getSelectionModel().getSelectedIndex();
            // The toggle's own state is the source of truth; pressing it again turns edit mode
            // off.
            editMode = ((ToggleButton) event.getSource()).isSelected();
            // Cleared before rebuilding, because buildConfigPan only appends.
            tabPane.getTabs().clear();
            buildConfigPan();
            // Leaving edit mode can drop empty tabs, so the saved index may then point at a
            // different tab.
            tabPane.getSelectionModel().select(indexActiveTab);
        }
    };

}
