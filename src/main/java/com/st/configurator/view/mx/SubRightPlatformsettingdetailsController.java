/*
 * Edits one platform setting in a JavaFX panel. The panel holds a name, a group, an API, an
 * optional name prefix, one condition combo per mode, and a vertical list of filter sub-panels,
 * each with its own controller. init keeps the passed setting as the baseline, builds a fresh
 * working copy, fills every control and then validates. Each edit listener calls checkAllFields,
 * which styles invalid controls and enables Save from the shared error flag. Save copies the
 * controls into the working copy and hands it to the model root with the baseline, or with null
 * for a new setting. The API and the name prefix pick the ip-link-to-mode map given to every
 * filter.
 */
package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiCondition;
import com.st.configurator.exchange.UiFilter;
import com.st.configurator.exchange.UiGroup;
import com.st.configurator.exchange.UiPlatformSetting;
import com.st.configurator.exchange.UiTab;
import com.st.configurator.model.mx.MxMode;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.ConfiguratorConstants;
import com.st.configurator.util.Tools;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.function.UnaryOperator;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.image.Image;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.log4j.Logger;

/**
 * Must be created through FXML so the injected controls exist before initialize runs.
 * setParentController must be called before clonePlatform can work.
 */
public class SubRightPlatformsettingdetailsController implements Initializable {

    static final Logger LOG = Logger.getLogger(SubRightPlatformsettingdetailsController.class.getName());

    /**
     * Sentinel item appended after the real group names. Choosing it opens the new-group popup
     * instead of naming a group.
     */
    private static final String NEWGROUP = "Create a new Group...";
    /**
     * Sentinel item appended after the real condition names. Choosing it opens the condition
     * editor popup.
     */
    private static final String NEWCONDITION = "Create a new Condition...";
    /**
     * PREFIX_* values are the choices in the prefix combo. The matching GENERATEDPREFIX_* text is
     * forced onto the start of the name, and getNamePrefix maps it back.
     */
    private static final String PREFIX_BUTTON = "BUTTON";
    private static final String PREFIX_LED = "LED";
    private static final String PREFIX_USART = "USART";
    private static final String GENERATEDPREFIX_BUTTON = "BSP BUTTON";
    private static final String GENERATEDPREFIX_LED = "BSP LED";
    private static final String GENERATEDPREFIX_USART = "BSP USART";

    @FXML
    public VBox vboxCondAssignMode;
    @FXML
    public HBox hboxHeaderCompCondAssign;
    @FXML
    public VBox vboxCondAssign;
    @FXML
    public HBox hboxHeaderCondAssign;
    @FXML
    private VBox vBoxContainer;

    @FXML
    private ScrollPane spPlatformSetting;
    @FXML
    private Label lblNamePrefix;
    @FXML
    private ComboBox<String> comboBoxNamePrefix;

    @FXML
    private TextField tfName;
    @FXML
    private ComboBox<String> comboBoxGroup;
    @FXML
    private ComboBox<String> comboBoxApi;

    @FXML
    private Button btnDelete;
    @FXML
    private Button btnCancel;
    @FXML
    private Button btnClone;
    @FXML
    private Button btnSave;

    /**
     * Read in initialize and refreshed by updateGroupField. addNewGroup passes it to the popup
     * together with the first tab's name.
     */
    private List<UiTab> uiTabsList;

    /**
     * Id for the next new filter. addFilter increments it after each load and initFilters raises
     * it past loaded ids. It never decreases, so node ids stay unique across init calls.
     */
    private int filterIdMax = 0;
    /**
     * Kept in the same order as the filter panels in vBoxContainer. addFilter, removeFilter and
     * removeFilters change both together.
     */
    private List<SubRightPlatformsettingdetailsFilterController> filterControllersList = new ArrayList<>();
    /**
     * Working copy that currentUiPlatformSetting() rebuilds from the controls.
     * initialUiPlatformSetting is the baseline used for comparison, for cancel, and as the old
     * value passed to the model on update.
     */
    private UiPlatformSetting currentUiPlatformSetting;
    private UiPlatformSetting initialUiPlatformSetting;
    private SubLeftViewtabsController parentController;
    /**
     * Maps mode name to its condition combo, in the order of the model's mode list.
     * initModeConditionTable rebuilds it and currentUiPlatformSetting() reads it.
     */
    private LinkedHashMap<String, ComboBox<String>> conditionComboHash;
    /**
     * Condition shown before the user picked NEWCONDITION. refreshComboCondition restores it when
     * the popup supplied no new condition.
     */
    private String lastCondValue;
    /**
     * Set by the condition popup through setNewCondValue and reset to null each time the popup
     * opens.
     */
    private String newCondValue;
    /**
     * Recomputed by each checkAllFields call and read by updateOKApplyButtons to disable Save.
     */
    private Boolean error;
    private boolean isPendingUpdate;
    /**
     * Holds the group listener added by the previous initComboBox call. That call removes it
     * first, so repeated init calls do not stack listeners that would each open the group popup.
     */
    private ChangeListener<String> groupComboListener;

    @Override
    public void initialize(URL url, ResourceBundle rb) {

        // The listeners are attached once here. They also fire on the programmatic setValue and
        // setText calls made during init, so the order of steps in init matters.
        uiTabsList = AppController.getMxTabsPlatformSetting().getUiTabsList();

        comboBoxApi.valueProperty().addListener(apiListener);
        comboBoxNamePrefix.valueProperty().addListener(cbTypeListener);
        comboBoxGroup.valueProperty().addListener(changeListener);
        tfName.textProperty().addListener(tfNameListener);
        // Default used by refreshComboCondition before any condition choice has been recorded.
        lastCondValue = "Never";
    }

    @FXML
    public void addFilter() {
        // The new filter takes the next free id, and addFilter advances the counter.
        UiFilter uiNewFilter = new UiFilter(filterIdMax);
        addFilter(uiNewFilter);

        // Deferred so the new panel at the bottom has been laid out before scrolling to it.
        Platform.runLater(() -> {
            spPlatformSetting.setVvalue(1.0);
        });

    }

    private void addFilter(UiFilter filter) {
        try {
            // The controller is set explicitly so it can receive this parent and the filter before
            // the FXML is loaded.
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/mx/subRightPlatformsettingdetailsFilter.fxml"));
            SubRightPlatformsettingdetailsFilterController controller = new SubRightPlatformsettingdetailsFilterController(this, filter);
            loader.setController(controller);
            final VBox platformsettingPane = loader.load();
            // The node id is the filter id as text, which is what removeFilter matches against.
            platformsettingPane.setId(Integer.toString(filter.getFilterId()));
            vBoxContainer.getChildren().add(platformsettingPane);
            filterControllersList.add(controller);
            // The map is assigned from the current API and prefix before the panel is prepared for
            // that API's template.
            updateFilterComboBox((String) comboBoxApi.getValue(), controller);

            // Not reached when loading fails, so a failed load does not consume an id.
            filterIdMax++;
            // When the count reaches two, both panels get delete enabled, including the first,
            // which was alone until now. Past two, only the new panel needs enabling. removeFilter
            // disables the button again when one panel remains.
            if (filterControllersList.size() == 2) {
                for (SubRightPlatformsettingdetailsFilterController filterController : filterControllersList) {
                    filterController.setDeleteBtnDisable(false);
                }
            } else if (filterControllersList.size() > 1) {
                controller.setDeleteBtnDisable(false);
            }
            controller.prepareUIforTemplateFile((String) comboBoxApi.getValue());
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
        // Runs even after a load failure, so the Save state always reflects the current filter
        // list.
        checkAllFields();
    }

    /**
     * Called back by a filter panel with its id. The node and its controller are found by separate
     * scans; if nothing matches, remove(null) leaves both lists unchanged.
     */
    void removeFilter(String filterId) {
        Node nodeToDelete = null;
        try {
            for (final Node node : vBoxContainer.getChildren()) {
                if (node.getId().equals(filterId)) {
                    nodeToDelete = node;
                }
            }
            vBoxContainer.getChildren().remove(nodeToDelete);
            SubRightPlatformsettingdetailsFilterController filterControllerToDelete = null;
            for (SubRightPlatformsettingdetailsFilterController filterController : this.filterControllersList) {
                if (filterController.getCurrentUiFilter().getFilterId() == (Integer.parseInt(filterId))) {
                    filterControllerToDelete = filterController;
                }
            }
            this.filterControllersList.remove(filterControllerToDelete);
            // Disables delete on the last remaining filter.
            if (this.filterControllersList.size() == 1) {
                this.filterControllersList.get(0).setDeleteBtnDisable(true);
            }
        } catch (final Exception ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    /**
     * Clears the panels and the controllers together to keep them matched. filterIdMax is left as
     * is.
     */
    void removeFilters() {
        try {

            vBoxContainer.getChildren().clear();

            this.filterControllersList.clear();
        } catch (Exception ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    /**
     * Order matters here. Filters are cleared before the combos are set, so the API listener
     * touches no stale panels. initFilters runs after initComboBox because it reads the API and
     * prefix values.
     */
    public void init(UiPlatformSetting uiPlatformSetting) {
        this.initialUiPlatformSetting = uiPlatformSetting;
        removeFilters();

        // The working copy starts with only the name; the other fields are filled from the
        // controls by currentUiPlatformSetting().
        this.currentUiPlatformSetting = new UiPlatformSetting(uiPlatformSetting.getName());
        initFields(uiPlatformSetting);
        initComboBox(uiPlatformSetting);
        initModeConditionTable(uiPlatformSetting);
        initFilters(uiPlatformSetting);
        checkAllFields();
        // checkAllFields has just enabled Cancel and disabled Clone through updateOKApplyButtons.
        // These lines override that, so Cancel and Save start disabled until an edit, and Clone is
        // enabled only for a setting with a name.
        btnCancel.setDisable(true);
        btnSave.setDisable(true);
        if (uiPlatformSetting.getName() != null && !uiPlatformSetting.getName().isEmpty()) {
            btnClone.setDisable(false);
        } else {
            btnClone.setDisable(true);
        }
    }
    /*
     * @param uiPlatformSetting
     *
     * Init Panel that contains the different combobox (API, Group and name)
     */

    private void initComboBox(UiPlatformSetting uiPlatformSetting) {
        // Only groups of the tab named "Platform Settings" are offered.
        ObservableList<String> groupList = FXCollections.observableArrayList();
        for (UiTab uiTab : AppController.getMxTabsPlatformSetting().getUiTabsList()) {
            if (uiTab.getTabName().equals("Platform Settings")) {
                for (UiGroup uiGroup : uiTab.getGroupList()) {//fill the combo box with the groups name
                    groupList.add(uiGroup.getGroupName());
                }
            }
        }
        comboBoxApi.getItems().clear();
        comboBoxApi.getItems().addAll(ConfiguratorConstants.APIs);
        // Setting the API value fires apiListener, which shows or hides the prefix controls.
        comboBoxApi.setValue(uiPlatformSetting.getApi());
        comboBoxGroup.setItems(groupList);
        // The sentinel is appended last, after the real groups.
        comboBoxGroup.getItems().add(NEWGROUP);
        comboBoxGroup.setValue(uiPlatformSetting.getGroupName());
        comboBoxNamePrefix.getItems().clear();
        comboBoxNamePrefix.getItems().add(PREFIX_LED);
        comboBoxNamePrefix.getItems().add(PREFIX_BUTTON);
        comboBoxNamePrefix.getItems().add(PREFIX_USART);
        // The prefix is derived from the stored name, for example "BSP LED 1" gives "LED". Setting
        // it fires cbTypeListener.
        if (uiPlatformSetting.getApi().equals("BSP_COMMON_DRIVER")) {

            comboBoxNamePrefix.setValue(getNamePrefix(uiPlatformSetting.getName()));
        }
        //Listener on the group combo to add a new group
        ChangeListener comboBoxGroupListener = (ChangeListener<String>) (ObservableValue<? extends String> obs, String oldValue, String newValue) -> {
            // addNewGroup blocks until the popup closes. If the popup set a group through
            // setUITabGroup, the value is no longer the sentinel.
            if (newValue != null && newValue.equals(NEWGROUP)) {
                addNewGroup();
                //Clear selection if the new group has not been created. 
                if (comboBoxGroup.getValue().equals(NEWGROUP)) {
                    // Deferred because the combo's value is being changed from inside its own
                    // value listener.
                    Platform.runLater(() -> {
                        comboBoxGroup.getSelectionModel().selectFirst();
                    }
                    );
                }
            }
        };
        // Removes the listener from the previous init before adding the new one.
        if (groupComboListener != null) {
            comboBoxGroup.valueProperty().removeListener(groupComboListener);
        }
        groupComboListener = comboBoxGroupListener;
        comboBoxGroup.valueProperty().addListener(comboBoxGroupListener);
    }
    /*
     * Returns the name prefix matching the generated prefix of the given name, or an empty string
     */

    private String getNamePrefix(final String name) {
        // Examples: "BSP USART2" gives "USART"; "LED1" gives "" because it lacks the "BSP " form,
        // and apiListener then falls back to the first prefix item.
        String prefix = "";

        if (name.startsWith(GENERATEDPREFIX_BUTTON)) {
            return PREFIX_BUTTON;
        }
        if (name.startsWith(GENERATEDPREFIX_LED)) {
            return PREFIX_LED;
        }
        if (name.startsWith(GENERATEDPREFIX_USART)) {
            return PREFIX_USART;
        }
        return prefix;
    }
    /*
     * @param uiPlatformSetting
     *
     * Init the filter panel list
     */

    private void initFilters(UiPlatformSetting uiPlatformSetting) {

        // A setting with no filters still gets one blank filter panel.
        if (uiPlatformSetting.getFilterList().size() < 1) {
            UiFilter uiNewFilter = new UiFilter(filterIdMax);
            addFilter(uiNewFilter);
        } else {
            for (UiFilter filter : uiPlatformSetting.getFilterList()) {
                addFilter(new UiFilter(filter));

                // Raises the counter past each loaded id. Start at 0 with loaded ids 0 and 5:
                // after id 0, addFilter leaves 1, and 1 <= 0 is false. After id 5 it is 2, and 2
                // <= 5, so it becomes 6. The next new filter gets 6.
                if (filterIdMax <= filter.getFilterId()) {
                    filterIdMax = filter.getFilterId() + 1;
                }
            }
        }
        // Assigns the maps again to every loaded filter, now that all panels exist.
        updateFiltersComboBox((String) comboBoxApi.getValue());
    }
    /*
     * @param uiPlatformSetting
     *
     * Init the UI field from uiPlatformSetting values
     */

    private void initFields(UiPlatformSetting uiPlatformSetting) {
        tfName.setText(uiPlatformSetting.getName());
    }
    /*
     * refresh the platform setting condition combo according to the changes in the condition tab
     */

    public void refreshComboCondition() {
        // Reloads the condition names from the model, with the NEWCONDITION sentinel last, into
        // every mode combo.
        ArrayList<String> conditions = new ArrayList<>();
        for (UiCondition uiCondition : AppController.getMxConditions().getUiConditionsList()) {
            conditions.add(uiCondition.getName());
        }
        conditions.add(NEWCONDITION);

        for (ComboBox<String> comboCond : conditionComboHash.values()) {
            // The listener is removed while items are cleared and the value is reset, so the
            // rebuild neither validates nor opens the popup again.
            comboCond.valueProperty().removeListener(comboBoxConditionsListener);
            String tempValue = comboCond.getValue();
            comboCond.getItems().clear();
            comboCond.getItems().addAll(conditions);

            // Only the combo that opened the popup still shows the sentinel. It takes the new
            // condition if the popup reported one; otherwise it goes back to its previous value.
            // Example: "Never", then NEWCONDITION, then the popup closes with nothing created,
            // gives "Never" again.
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
    /*
     * @param uiPlatformSetting
     *
     * Init the UI Condition panel
     */

    private void initModeConditionTable(UiPlatformSetting uiPlatformSetting) {
        // Rebuilds the two-column table. Each column is its own VBox whose first child is its
        // header, and rows line up only because every row has the same fixed height.
        conditionComboHash = new LinkedHashMap<>();
        conditionComboHash.clear();
        vboxCondAssignMode.getChildren().clear();
        vboxCondAssign.getChildren().clear();
        vboxCondAssignMode.getChildren().add(hboxHeaderCompCondAssign);
        vboxCondAssign.getChildren().add(hboxHeaderCondAssign);
        vboxCondAssignMode.setMinWidth(245.);

        // Flipped before each row, so the first mode row is plain and every second row gets the
        // odd-background style.
        boolean parity = true;
        ArrayList<String> conditions = new ArrayList<>();
        for (UiCondition uiCondition : AppController.getMxConditions().getUiConditionsList()) {
            conditions.add(uiCondition.getName());
        }
        conditions.add(NEWCONDITION);
        //fill the panel with the mode and condition information 
        for (final MxMode mxMode : AppController.getMxRoot().getMxModesList()) {

            parity = !parity;//parity is used in order to paint lines with alternate color 

            String modeName = mxMode.getMxModeName();
            // Requires the setting's mode-condition map to hold an entry for each mode in the
            // model; the name is read from that entry without a check.
            final UiCondition value = uiPlatformSetting.getModeConditionList().get(mxMode.getMxModeName());
            final String condName = uiPlatformSetting.getModeConditionList().get(mxMode.getMxModeName()).getName();

            Label mode = new Label(modeName);
            HBox hboxCol1 = hboxBuilder(parity);
            hboxCol1.getChildren().add(mode);
            vboxCondAssignMode.getChildren().add(hboxCol1);

            HBox hboxCol2 = hboxBuilder(parity);

            ComboBox<String> comboBoxConditions = new ComboBox<>();
            comboBoxConditions.setMaxHeight(20.);
            comboBoxConditions.setMaxWidth(Double.MAX_VALUE);
            comboBoxConditions.getItems().clear();
            comboBoxConditions.getItems().addAll(conditions);
            hboxCol2.getChildren().add(comboBoxConditions);
            vboxCondAssign.getChildren().add(hboxCol2);

            // The value is set before the listener is added, so the initial value does not trigger
            // validation or the popup.
            comboBoxConditions.setValue(condName);
            conditionComboHash.put(modeName, comboBoxConditions);

            comboBoxConditions.valueProperty().addListener(comboBoxConditionsListener);

        }
    }
    /*
     * Builds a table row, styled with the alternate background when parity is set
     */

    private HBox hboxBuilder(final boolean parity) {
        // Minimum, preferred and maximum heights are all 25 so rows in the two separate columns
        // stay aligned.
        HBox hbox = new HBox();
        hbox.setMaxHeight(25.);
        hbox.setMinHeight(25.);
        hbox.setPrefHeight(25.);
        if (parity) {
            hbox.getStyleClass().add("odd-background");
        }
        hbox.setAlignment(Pos.CENTER_LEFT);
        return hbox;
    }

    /**
     * Shared by all mode combos. refreshComboCondition detaches and reattaches it around each
     * rebuild.
     */
    private ChangeListener<String> comboBoxConditionsListener = new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
            checkAllFields();
            if (newValue.equals(NEWCONDITION)) {
                // Recorded before the popup opens so refreshComboCondition can restore it.
                // newCondValue is cleared so a value from an earlier popup is not reused.
                lastCondValue = oldValue;
                newCondValue = null;
                FXMLLoader loader;
                try {
                    loader = new FXMLLoader(getClass().getResource("/fxml/mx/popCondition.fxml"));
                    final Pane pane = loader.load();
                    PopConditionController popConditionController = loader.getController();
                    Stage stage = new Stage();
                    stage.setTitle("Condition editor");
                    stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
                    popConditionController.setStageAndPane(stage, pane);
                    popConditionController.setSubRightPlatformsettingdetailsController(SubRightPlatformsettingdetailsController.this);
                    // Blocks until the popup closes. The popup may call setNewCondValue before
                    // then.
                    stage.showAndWait();
                    // Deferred because the rebuild clears and resets the items of the combo whose
                    // change is being handled right now.
                    Platform.runLater(() -> {refreshComboCondition();});
                } catch (IOException ex) {
                    LOG.fatal("Exception caught", ex);
                }

            }

        }
    };

    /**
     * When the prefix changes between two non-null values, the filter maps are reassigned. For the
     * BSP_COMMON_DRIVER API, the matching generated prefix is forced onto the name and then
     * locked.
     */
    private ChangeListener<String> cbTypeListener = (ChangeListener<String>) (ObservableValue<? extends String> observable, String oldValue, String newValue) -> {
        checkAllFields();
        if (oldValue != null && newValue != null) {
            if (!oldValue.equals(newValue)) {
                updateFiltersComboBox((String) comboBoxApi.getValue());

            }
        }
        if (newValue != null) {
            if (((String) comboBoxApi.getValue()).equals("BSP_COMMON_DRIVER")) {
                switch (newValue) {
                case PREFIX_BUTTON:
                    // The old formatter is removed first; otherwise it could reject the setText
                    // below. If the name lacks the prefix, the whole name is replaced by it: "BSP
                    // LED 1" switched to BUTTON becomes "BSP BUTTON".
                    tfName.setTextFormatter(null);
                    //Prefix does not already match
                    if (!tfName.getText().startsWith(GENERATEDPREFIX_BUTTON)) {
                        //Set prefix
                        tfName.setText(GENERATEDPREFIX_BUTTON);
                    }
                    // Rejects any edit whose resulting caret or anchor lies inside the prefix.
                    // Example with "BSP BUTTON", length 10: typing at position 10 is allowed.
                    // Backspace there would leave the caret at 9, so it is rejected and the prefix
                    // cannot be shortened.
                    UnaryOperator<TextFormatter.Change> filter = c -> {
                        if ((c.getCaretPosition() >= GENERATEDPREFIX_BUTTON.length())
                        && (c.getAnchor() >= GENERATEDPREFIX_BUTTON.length())) {
                            return c;
                        } else {
                            return null;
                        }
                    };
                    tfName.setTextFormatter(new TextFormatter<>(filter));
                    break;
                case PREFIX_LED:
                    tfName.setTextFormatter(null);
                    //Prefix does not already match
                    if (!tfName.getText().startsWith(GENERATEDPREFIX_LED)) {
                        //Set prefix
                        tfName.setText(GENERATEDPREFIX_LED);
                    }
                    // Same lock as the button case, for the 7-character "BSP LED".
                    filter = c -> {
                        if ((c.getCaretPosition() >= GENERATEDPREFIX_LED.length())
                        && (c.getAnchor() >= GENERATEDPREFIX_LED.length())) {
                            return c;
                        } else {
                            return null;
                        }
                    };
                    tfName.setTextFormatter(new TextFormatter<>(filter));
                    break;
                case PREFIX_USART:
                    tfName.setTextFormatter(null);
                    //Prefix does not already match
                    if (!tfName.getText().startsWith(GENERATEDPREFIX_USART)) {
                        //Set prefix
                        tfName.setText(GENERATEDPREFIX_USART);
                    }
                    // Same lock for "BSP USART".
                    filter = c -> {
                        if ((c.getCaretPosition() >= GENERATEDPREFIX_USART.length())
                        && (c.getAnchor() >= GENERATEDPREFIX_USART.length())) {
                            return c;
                        } else {
                            return null;
                        }
                    };
                    tfName.setTextFormatter(new TextFormatter<>(filter));
                    break;
                default:
                }

            }
        }
    };
    /**
     * Any API change removes the name formatter first, so the name is free for APIs without a
     * prefix. Then the filter panels and maps are updated for the new API.
     */
    private ChangeListener<String> apiListener = (ChangeListener<String>) (ObservableValue<? extends String> observable, String oldValue, String newValue) -> {
        checkAllFields();
        if (newValue != null) {
            tfName.setTextFormatter(null);
            updateFiltersUI(newValue);
            updateFiltersComboBox(newValue);

            if (newValue.equals("BSP_COMMON_DRIVER")) {
                lblNamePrefix.setVisible(true);
                comboBoxNamePrefix.setVisible(true);
                // The prefix is derived from the working copy's name, not from the text field. If
                // none is found, the first item is selected; setting the value fires
                // cbTypeListener, which writes the prefix into the name.
                comboBoxNamePrefix.setValue(getNamePrefix(currentUiPlatformSetting.getName()));
                if (comboBoxNamePrefix.getValue() == null || comboBoxNamePrefix.getValue().isEmpty() || comboBoxNamePrefix.getValue().equals("")) {
                    comboBoxNamePrefix.getSelectionModel().selectFirst();
                }
            } else {
                lblNamePrefix.setVisible(false);
                comboBoxNamePrefix.setVisible(false);
            }
        }
    };
    private ChangeListener<String> tfNameListener = (ChangeListener<String>) (ObservableValue<? extends String> observable, String oldValue, String newValue) -> {
        checkAllFields();
    };
    private ChangeListener<String> changeListener = (ChangeListener<String>) (ObservableValue<? extends String> observable, String oldValue, String newValue) -> {
        checkAllFields();
    };

    private void addNewGroup() {

        FXMLLoader loader;
        try {
            loader = new FXMLLoader(getClass().getResource("/fxml/mx/popGroup.fxml"));
            final Pane pane = loader.load();
            PopGroupController groupController = loader.getController();
            // The popup receives the tab list and the first tab's name. It is expected to report
            // back through setUITabGroup before it closes.
            groupController.update(uiTabsList, uiTabsList.get(0).getTabName());
            groupController.setParentController(this);
            Stage stage = new Stage();
            stage.setTitle("New group");
            stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
            // Application-modal with showAndWait, so the group listener resumes only after the
            // popup closes and can check whether a group was chosen.
            stage.initModality(Modality.APPLICATION_MODAL);
            stage.initStyle(StageStyle.UNDECORATED);
            stage.setScene(new Scene(pane));
            groupController.setStage(stage);
            stage.showAndWait();

        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }
    /*
     * @param tab
     * @param group
     */

    protected void setUITabGroup(String tab, String group) {
        // The tab argument is not used. A temporary setting carries only the group name into
        // updateGroupField.
        UiPlatformSetting uiGroup = new UiPlatformSetting("");
        uiGroup.setGroupName(group);
        updateGroupField(uiGroup);
    }
    /*
     * @param uiPlatformSetting
     *
     * Update Group Field operations
     */

    private void updateGroupField(UiPlatformSetting uiPlatformSetting) {
        // Unlike initComboBox, the group list here comes from the first tab only. Setting the
        // value fires the group listeners and validation.
        uiTabsList = AppController.getMxTabsPlatformSetting().getUiTabsList();
        ObservableList<String> groupList = FXCollections.observableArrayList();
        for (UiGroup uiGroup : uiTabsList.get(0).getGroupList()) {//fill the combo box with the groups name
            groupList.add(uiGroup.getGroupName());
        }
        comboBoxGroup.setItems(groupList);
        comboBoxGroup.getItems().add(NEWGROUP);
        comboBoxGroup.setValue(uiPlatformSetting.getGroupName());
    }

    @FXML
    private void cancelPlatformSettingEdition(final ActionEvent event) {
        // Removed before init so setting the original name is not rejected by the prefix lock.
        tfName.setTextFormatter(null);
        init(this.initialUiPlatformSetting);
    }

    /**
     * Each filter controller first writes its controls into its UiFilter. The template check then
     * runs on the filter after it has been added to the list.
     */
    private List<UiFilter> updateAndCreateUiFilterList() {
        List<UiFilter> uiFilterList = new ArrayList<>();
        for (SubRightPlatformsettingdetailsFilterController filterController : filterControllersList) {
            filterController.updateUiFilter();
            uiFilterList.add(filterController.getCurrentUiFilter());
            filterController.checkTemplateIntegrity();
        }
        return uiFilterList;
    }

    @FXML
    private void savePlatformSetting(final ActionEvent event) {
        ConfiguratorAlert myAlert = new ConfiguratorAlert();
        // Fills the working copy from the controls. The equality check below only logs; the model
        // update runs either way.
        currentUiPlatformSetting();

        if (currentUiPlatformSetting.uiPlatformSettingIsEqual(this.initialUiPlatformSetting)) {
            LOG.debug("No modification to apply");
        } else {
            LOG.debug(this.currentUiPlatformSetting.toString());
        }
        List<String> updateErrors;
        // A baseline with no name means a new setting, so no old value is passed to the model.
        if (this.initialUiPlatformSetting.getName() == null || this.initialUiPlatformSetting.getName().equals("")) {
            updateErrors = AppController.getMxRoot().updatePlatformSetting(currentUiPlatformSetting, null);           
        } else {
            updateErrors = AppController.getMxRoot().updatePlatformSetting(currentUiPlatformSetting, this.initialUiPlatformSetting);
        }

        if (updateErrors.isEmpty()) {
            // On success the tree is rebuilt and the saved name is selected in it, and the project
            // is flagged as unsaved.
            AppController.getLeftViewtabsControllerHandler().populateMXTree();
            AppController.getLeftViewtabsControllerHandler().selectPlatformSetting(this.currentUiPlatformSetting.getName());
            AppController.setProjectNotSaved(true);
            btnClone.setDisable(false);
        } else {
            // Model errors are shown in one alert, one per line.
            myAlert.alertError(String.join("\n", updateErrors));
        }
    }

    //Copies the UI field values into currentUiPlatformSetting
    private void currentUiPlatformSetting() {
        currentUiPlatformSetting.setName(tfName.getText());
        currentUiPlatformSetting.setGroupName(comboBoxGroup.getValue());
        currentUiPlatformSetting.setApi(comboBoxApi.getValue());
        currentUiPlatformSetting.setFilterList(updateAndCreateUiFilterList());
        // Each mode gets the model condition whose name is shown in its combo.
        conditionComboHash.forEach((modeKey, comboCond) -> {
            final String condName = comboCond.getValue();
            currentUiPlatformSetting.setModeCondition(modeKey, AppController.getMxConditions().getUiCondition(condName));
        });
    }

    private void updateFiltersUI(final String apiName) {
        for (SubRightPlatformsettingdetailsFilterController filterController : filterControllersList) {
            filterController.prepareUIforTemplateFile(apiName);
        }
    }

    /**
     * Map choice: BSP_BUS_DRIVER gets the bus map. BSP_COMMON_DRIVER gets the GPIO map for LED or
     * BUTTON, the USART map for USART, and the generic map for an empty or other prefix. "Unknown"
     * gets the unknown map. Any other API value, such as the "" set by checkAllFields, leaves the
     * maps unchanged.
     */
    private void updateFiltersComboBox(final String apiName) {
        switch (apiName) {
        case "BSP_BUS_DRIVER":
            for (SubRightPlatformsettingdetailsFilterController filterController : filterControllersList) {
                filterController.setIpLinkToModeMap(ConfiguratorViewConstants.BSP_BUS_DRIVER_IPLINKTOMODE_MAP);
            }
            break;
        case "BSP_COMMON_DRIVER":
            for (SubRightPlatformsettingdetailsFilterController filterController : filterControllersList) {
                if (comboBoxNamePrefix.getValue() != null && !comboBoxNamePrefix.getValue().equals("")) {
                    if (comboBoxNamePrefix.getValue().equals(PREFIX_LED) || comboBoxNamePrefix.getValue().equals(PREFIX_BUTTON)) {
                        filterController.setIpLinkToModeMap(ConfiguratorViewConstants.BSP_COMMON_DRIVER_GPIO_IPLINKTOMODE_MAP);
                    } else if (comboBoxNamePrefix.getValue().equals(PREFIX_USART)) {
                        filterController.setIpLinkToModeMap(ConfiguratorViewConstants.BSP_COMMON_DRIVER_USART_IPLINKTOMODE_MAP);
                    } else {
                        filterController.setIpLinkToModeMap(ConfiguratorViewConstants.BSP_COMMON_DRIVER_IPLINKTOMODE_MAP);
                    }
                } else {
                    filterController.setIpLinkToModeMap(ConfiguratorViewConstants.BSP_COMMON_DRIVER_IPLINKTOMODE_MAP);
                }
            }
            break;
        case "Unknown":
            for (SubRightPlatformsettingdetailsFilterController filterController : filterControllersList) {
                filterController.setIpLinkToModeMap(ConfiguratorViewConstants.UNKNOWN_IPLINKTOMODE_MAP);
            }
            break;
        default:
        }
    }

    /**
     * Same choice as updateFiltersComboBox, applied to one controller when its filter is added.
     */
    private void updateFilterComboBox(final String apiName, SubRightPlatformsettingdetailsFilterController filterController) {
        switch (apiName) {
        case "BSP_BUS_DRIVER":
            filterController.setIpLinkToModeMap(ConfiguratorViewConstants.BSP_BUS_DRIVER_IPLINKTOMODE_MAP);

            break;
        case "BSP_COMMON_DRIVER":
            if (comboBoxNamePrefix.getValue() != null && !comboBoxNamePrefix.getValue().equals("")) {
                if (comboBoxNamePrefix.getValue().equals(PREFIX_LED) || (comboBoxNamePrefix.getValue().equals(PREFIX_BUTTON))) {
                    filterController.setIpLinkToModeMap(ConfiguratorViewConstants.BSP_COMMON_DRIVER_GPIO_IPLINKTOMODE_MAP);
                } else if (comboBoxNamePrefix.getValue().equals(PREFIX_USART)) {
                    filterController.setIpLinkToModeMap(ConfiguratorViewConstants.BSP_COMMON_DRIVER_USART_IPLINKTOMODE_MAP);
                } else {
                    filterController.setIpLinkToModeMap(ConfiguratorViewConstants.BSP_COMMON_DRIVER_IPLINKTOMODE_MAP);
                }
            } else {
                filterController.setIpLinkToModeMap(ConfiguratorViewConstants.BSP_COMMON_DRIVER_IPLINKTOMODE_MAP);
            }
            break;
        case "Unknown":
            filterController.setIpLinkToModeMap(ConfiguratorViewConstants.UNKNOWN_IPLINKTOMODE_MAP);
            break;
        default:
        }
    }

    @FXML
    private void deletePlatformSetting(final ActionEvent event) {
        // Deletes by the name in the text field, which may differ from the baseline name if it was
        // edited.
        AppController.getMxRoot().deletePlatformSetting(tfName.getText());
        AppController.setProjectNotSaved(true);
        AppController.getLeftViewtabsControllerHandler().populateMXTree();
        VBox welcomePane;
        try {
            welcomePane = FXMLLoader.load(getClass().getResource("/fxml/mx/subRightWelcome.fxml"));
            // Replaces the root container's child at index 1 with the welcome pane. If loading
            // fails, it is only logged and the panel stays in place.
            AppController.getRootControllerHandler().getRootContainer().getChildren().remove(1);
            AppController.getRootControllerHandler().getRootContainer().getChildren().add(welcomePane);
        } catch (final IOException ex) {
            LOG.debug(ex.getMessage());
        }
    }

    /**
     * Returns true when the caller may move away. That is the case when the controls match the
     * baseline, or when the user agrees to drop the edits, in which case the panel is reset to the
     * baseline. It returns false to keep the user on the panel.
     */
    public boolean leaveWithoutApply() {

        currentUiPlatformSetting();

        if (this.currentUiPlatformSetting.uiPlatformSettingIsEqual(this.initialUiPlatformSetting)) {
            return true;
        }

        if (ConfiguratorAlert.okToNotApplyPlatformSetting()) {
            tfName.setTextFormatter(null);
            init(this.initialUiPlatformSetting);
            return true;
        } else {
            return false;
        }
    }

    public ComboBox<String> getComboBoxApi() {
        return this.comboBoxApi;
    }

    public void setNewCondValue(String newCondValue) {
        this.newCondValue = newCondValue;
    }

    /**
     * Null values are replaced by "" first. Each such set fires a listener that calls this method
     * again, and that call finishes because the value is no longer null.
     */
    public void checkAllFields() {

        if (tfName.getText() == null) {
            tfName.setText("");
        }
        if (comboBoxGroup.getValue() == null) {
            comboBoxGroup.setValue("");
        }
        if (comboBoxApi.getValue() == null) {
            comboBoxApi.setValue("");
        }
        if (comboBoxNamePrefix.getValue() == null) {
            comboBoxNamePrefix.setValue("");
        }

        error = false;
        // The name may hold letters, digits, underscore, hyphen and whitespace. It must not be
        // empty or start with a space: "BSP LED 1" passes, while " LED" and "LED.1" fail. The
        // non-short-circuit | makes every check run, so every control gets its style updated.
        error = error | Tools.isErrorAndSetStyle(tfName, !tfName.getText().matches("[\\s0-9a-zA-Z_-]*") || tfName.getText().isEmpty() || tfName.getText().startsWith(" "));
        error = error | Tools.isErrorAndSetStyle(comboBoxGroup, comboBoxGroup.getValue().isEmpty());
        error = error | Tools.isErrorAndSetStyle(comboBoxApi, comboBoxApi.getValue().isEmpty());
        error = error | checkFiltersFields();
        // The prefix is only required for the API that shows it.
        if (comboBoxApi.getValue().equals("BSP_COMMON_DRIVER")) {
            error = error | Tools.isErrorAndSetStyle(comboBoxNamePrefix, comboBoxNamePrefix.getValue().isEmpty());
        }
        updateOKApplyButtons();
    }

    /**
     * Returns true when there are no condition combos or every combo shows "Never"; otherwise
     * false.
     */
    private boolean checkpfAssignement() {
        if (conditionComboHash == null || conditionComboHash.isEmpty()) {
            return true;
        }
        for (Map.Entry mapentry : conditionComboHash.entrySet()) {
            if (mapentry.getValue() instanceof ComboBox) {
                final ComboBox comboBox = (ComboBox) mapentry.getValue();
                if (!comboBox.getValue().equals("Never")) {
                    return false;
                }
            }
        }
        return true;
    }

    private boolean checkFiltersFields() {
        boolean filterAsError = false;
        for (SubRightPlatformsettingdetailsFilterController filterController : filterControllersList) {
            // True when any filter panel reports an error.
            filterAsError |= filterController.getError();
        }
        return filterAsError;
    }

    /**
     * Relies on equals and hashCode of the ip/mode couples. It returns false as soon as two
     * filters give equal couples, though the loop still visits all of them.
     */
    public boolean noDuplicateFilters() {
        boolean noDuplicate = true;
        ConfiguratorAlert myAlert = new ConfiguratorAlert();
        Set tempHashForDoubleCouple = new HashSet();
        for (SubRightPlatformsettingdetailsFilterController filterController : filterControllersList) {
            if (!tempHashForDoubleCouple.add(filterController.getIpModeCouple())) {
                noDuplicate = false;
            }
        }
        return noDuplicate;
    }

    @FXML
    private void clonePlatform(ActionEvent event) {
        // Fills the working copy from the controls, then the parent clones it.
        currentUiPlatformSetting();
        parentController.clonePfSetting(currentUiPlatformSetting);

    }

    public void setParentController(SubLeftViewtabsController parentController) {
        this.parentController = parentController;
    }

    /**
     * Called after each validation. Cancel becomes available, and Clone stays disabled until a
     * save succeeds or init runs again.
     */
    private void updateOKApplyButtons() {
        btnSave.setDisable(error);
        btnCancel.setDisable(false);
        btnClone.setDisable(true);
    }
    /**
     * Same as updateOKApplyButtons, but Save is forced off whatever the error state.
     */
    public void disableOKApplyButtons(){
        btnSave.setDisable(true);
        btnCancel.setDisable(false);
        btnClone.setDisable(true);    
    }
    @FXML
    private void popInformation() {

        // Shows the help page for platform settings.
        final ConfiguratorAlert myAlert = new ConfiguratorAlert();
        myAlert.alertHtml("/html/platformSettings.html");

    }

}
