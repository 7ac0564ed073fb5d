/*
 * Edits one pack item at a time, a component, a bundle or an API, in a popup whose tabs depend on
 * the item type. Each update overload loads an item into the controls with isUpdating set, so the
 * value listeners neither validate nor mark the form dirty. After loading, each edit runs the
 * matching check method, which styles bad fields and sets error, while listening sets
 * pendingApply. updateOKApplyButtons turns those two flags into button states. apply builds a new
 * model object from the controls, saves it through the project store, refreshes the parent list
 * and reloads the saved item.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.apis.Api;
import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiPackFile;
import com.st.configurator.model.PdscListManager;
import com.st.configurator.model.pack.ModuleNames;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.Tools;
import com.st.configurator.view.MovableSizableWindow;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;
import java.util.prefs.Preferences;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

public class PopPackComponentController extends MovableSizableWindow implements Initializable {

    final static Logger LOG = Logger.getLogger(PopPackComponentController.class.getName());
    /**
     * Trace messages written by apply after the store returns; UPDATE_KO is followed by a separate
     * trace of the joined error list.
     */
    public static final String UPDATE_OK = "Update ok";
    public static final String UPDATE_KO = "Update ko:";
    /**
     * Prefix for the trace line logged by addListenerToAllControls for each control that gets a
     * dirty-tracking listener.
     */
    public static final String ADD_LISTENER_ON = "Add listener on : ";
    @FXML
    private Label lblBundleWarning;

    @FXML
    private CheckBox cBoxDefaultVariant;

    @FXML
    private TextArea taDescription;

    @FXML
    private ComboBox<String> comboBoxClass;

    @FXML
    private ComboBox<String> comboBoxBundle;

    @FXML
    private ComboBox<String> comboBoxVariant;

    @FXML
    private ComboBox<String> comboBoxGroup;

    @FXML
    private ComboBox<String> comboBoxSubgroup;

    @FXML
    private ComboBox<String> comboBoxCondition;

    @FXML
    private ComboBox<String> comboBoxVendor;

    @FXML
    private TextArea taRTE_Comp;

    @FXML
    private TextField tfMaxInstances;

    @FXML
    private TextField tfApiVersion;

    @FXML
    private TextField tfCapiVersion;

    @FXML
    private TextField tfGenerator;

    @FXML
    private CheckBox cBoxDeprecated;

    @FXML
    private TextField tfVersion;

    @FXML
    private Label lblComponentId;

    @FXML
    private Label lblModuleName;

    @FXML
    private Label lblStageTitle;

    @FXML
    private Button btnPrev;

    @FXML
    private Button btnNext;

    @FXML
    private TabPane tabPane;

    @FXML
    private Tab tabCompDetails;

    @FXML
    private Tab tabBundleDetails;

    @FXML
    private Tab tabBundleComponents;

    @FXML
    private VBox vbComps;

    @FXML
    private TextArea taBDescription;

    @FXML
    private ComboBox<String> comboBoxBClass;

    @FXML
    private ComboBox<String> comboBoxBVendor;

    @FXML
    private TextField tfBName;

    @FXML
    private TextField tfBGenerator;

    @FXML
    private TextField tfBVersion;

    @FXML
    private TextField tfModuleName;
    @FXML
    private Button btnDelete;
    @FXML
    private Button btnCancel;
    @FXML
    private Button btnApply;
    @FXML
    private Button btnClosePopup;
    @FXML
    private Tab tabAPIDetails;
    @FXML
    private CheckBox checkBoxApiExclusive;
    @FXML
    private TextArea taApiDescription;
    @FXML
    private ComboBox<String> comboBoxApiClass;
    @FXML
    private ComboBox<String> comboBoxApiGroup;
    @FXML
    private ComboBox<String> comboBoxApiCondition;

    @FXML
    private Tab tabCompTreeFiles;

    @FXML
    private VBox vBoxTreeFiles;

    // Bundle Doc
    @FXML
    private TextField tfBDoc;

    @FXML
    private Button btnBrowseBDoc;
    @FXML
    private ToggleButton btnNeedVariant;
    @FXML
    private RadioButton rbURL;
    @FXML
    private RadioButton rbFile;
    @FXML
    private Label lblVariant;

    /**
     * The model objects of the item being edited; only the one matching uiItem's type is
     * meaningful after a load. compUpdated and bundleUpdated pass these to the model constructors
     * when they build the objects to save.
     */
    private Component component;
    private Bundle bundle;
    private Api api;
    /**
     * Both fields are read from AppController when the instance is created, so the project and the
     * pdsc root must exist before the FXML loader builds this controller.
     */
    private PdscListManager pdscListManager = AppController.getProject().getPdscListManager();
    private ModuleNames moduleNames = AppController.getPdscRoot().getModuleNames();
    /**
     * True for any updateType other than "edit", so "new" and "clone" both count as new; it
     * disables Delete and keeps the bundle and vendor combos editable.
     */
    private boolean isNewItem;
    /**
     * One of "edit", "new" or "clone" as tested in this class; it decides whether apply passes the
     * old id to the store and whether the store is told to clone.
     */
    private String updateType;
    private UITableComponent uiComponent;
    private UITableApi uiApi;
    /**
     * Whichever of uiComponent or uiApi was loaded last; its getType() value ("component",
     * "bundle" or "api") selects the branch in apply, delete, navigation, the custom-value updates
     * and popInformation.
     */
    private UITableItem uiItem;
    /**
     * Two-way lookup between bundle ids and their display strings, rebuilt in initCB. The bundle
     * combo holds display strings, so apply, compUpdated and the bundle-driven refreshes map the
     * selected text back to an id through bundleDisplayToBundleId.
     */
    private HashMap<String, String> bundleIdToBundleDisplay = new HashMap<>();
    private HashMap<String, String> bundleDisplayToBundleId = new HashMap<>();
    /**
     * Working file list of the item on screen, refilled from uiItem on each load. The tree-files
     * sub-controller edits it through getComponentFiles, deleteFile and deleteAllFiles;
     * compUpdated hands this list to the component while apiUpdated puts a new list holding the
     * same files into the API.
     */
    private List<LibraryFile> componentFiles;
    /**
     * Set while a load or a cascading combo refresh sets values programmatically; the listeners
     * test it so those changes neither run validation nor set pendingApply.
     */
    private boolean isUpdating;
    /**
     * Set for the duration of checkAllComponentsFields so the null-to-empty setValue calls inside
     * it do not start the same check again through the value listeners.
     */
    private boolean isChecking;
    /**
     * Marks the programmatic reselection made by tabChangeListener, so the change event that
     * reselection fires is ignored once instead of warning a second time.
     */
    private boolean isTabAutoSwitched;
    /**
     * Result of the last check method run; updateOKApplyButtons reads it to keep Apply disabled
     * while any field is invalid.
     */
    private boolean error;
    /**
     * Set by apply when checkDocForApi reported missing files; the API is still saved, but closing
     * or moving to another item then goes through okToDeleteAPIWithMissingFile first.
     */
    private boolean apiToDeleteOnLeave;
    /**
     * Set by apply when an Application-group component holds files other than attribute-free docs;
     * leaving the item then requires okToDeleteBadFiles to be accepted.
     */
    private boolean fileToDeleteOnLeave;
    /**
     * True only while a bundle is loaded; tabChangeListener skips its apply-before-switching guard
     * for bundles.
     */
    private boolean isBundle;
    /**
     * Resolved by apply from the bundle combo, with "" standing for no bundle; it chooses which
     * getComponent lookup reloads the saved component.
     */
    private String bundleId;
    /**
     * Id passed to the store as the item being replaced, "" for a new item; okToDeleteBadFiles
     * reuses it to save the component again after removing files.
     */
    private String oldCompId;
    /**
     * Owning list controllers, used for refresh after a save or delete, for prev/next navigation
     * and for the line counts in updateButtonPrevNext. They must be set before an item of the
     * matching kind is loaded in edit mode.
     */
    private SubApisController apiParentController;
    private SubComponentsController parentController;
    /**
     * Read once in initialize; when true it adds the class-specific component checks, requires
     * both doc and header files for APIs and makes max instances read-only.
     */
    private boolean isCubeRulesCompliant;
    /**
     * True once the user has changed something since the last load or save; reset by
     * disableOKApplyButtons at the start of each update.
     */
    private boolean pendingApply;
    ConfiguratorAlert configuratorAlert = new ConfiguratorAlert();

    /**
     * The nine editor-text listeners from here on copy each keystroke of an editable combo's text
     * into its value. Without them the value listeners, validation and the dirty flag would only
     * react after the editor commits, so Apply would lag behind what is typed.
     */
    private ChangeListener<String> bVendorEditListener = new ChangeListener<String>() {
        public void changed(ObservableValue<? extends String> observable,
                final String oldValue, final String newValue) {
            comboBoxBVendor.setValue(newValue);
        }
    };

    private ChangeListener<String> vendorEditListener = new ChangeListener<String>() {
        public void changed(ObservableValue<? extends String> observable,
                final String oldValue, final String newValue) {
            comboBoxVendor.setValue(newValue);
        }
    };

    private ChangeListener<String> classEditListener = new ChangeListener<String>() {
        public void changed(ObservableValue<? extends String> observable,
                final String oldValue, final String newValue) {
            comboBoxClass.setValue(newValue);
        }
    };

    private ChangeListener<String> variantEditListener = new ChangeListener<String>() {
        public void changed(ObservableValue<? extends String> observable,
                final String oldValue, final String newValue) {
            comboBoxVariant.setValue(newValue);
        }
    };

    private ChangeListener<String> groupEditListener = new ChangeListener<String>() {
        public void changed(ObservableValue<? extends String> observable,
                final String oldValue, final String newValue) {
            comboBoxGroup.setValue(newValue);
        }
    };
    private ChangeListener<String> subgroupEditListener = new ChangeListener<String>() {
        public void changed(ObservableValue<? extends String> observable,
                final String oldValue, final String newValue) {
            comboBoxSubgroup.setValue(newValue);
        }
    };
    private ChangeListener<String> apiClassEditListener = new ChangeListener<String>() {
        public void changed(ObservableValue<? extends String> observable,
                final String oldValue, final String newValue) {
            comboBoxApiClass.setValue(newValue);
        }
    };
    private ChangeListener<String> apiGroupEditListener = new ChangeListener<String>() {
        public void changed(ObservableValue<? extends String> observable,
                final String oldValue, final String newValue) {
            comboBoxApiGroup.setValue(newValue);
        }
    };

    private ChangeListener<String> bClassEditListener = new ChangeListener<String>() {
        public void changed(ObservableValue<? extends String> observable,
                final String oldValue, final String newValue) {
            comboBoxBClass.setValue(newValue);
        }
    };

    /**
     * Runs on bundle vendor changes even while loading: an empty vendor disables the other bundle
     * fields, and the bundle check follows. For example, clearing the vendor disables name, class,
     * version, description, doc and generator together and marks the form invalid.
     */
    private ChangeListener<String> updateVendorBoxListener = new ChangeListener<String>() {
        public void changed(ObservableValue<? extends String> observable,
                final String oldValue, final String newValue) {
            comboBoxBClass.setDisable(newValue.isEmpty());
            tfBVersion.setDisable(newValue.isEmpty());
            tfBName.setDisable(newValue.isEmpty());
            taBDescription.setDisable(newValue.isEmpty());
            tfBDoc.setDisable(newValue.isEmpty());
            tfBGenerator.setDisable(newValue.isEmpty());
            checkAllBundlesFields();
        }
    };

    /**
     * Validates the bundle form on each change of a bundle field, except during a load, which runs
     * checkAllBundlesFields itself at the end.
     */
    private ChangeListener<String> updateBundleListener = new ChangeListener<String>() {
        public void changed(ObservableValue<? extends String> observable,
                final String oldValue, final String newValue) {
            if (!isUpdating) {
                checkAllBundlesFields();
            }
        }
    };

    /**
     * Choosing a different non-empty vendor rebuilds the bundle list for that vendor, which also
     * clears bundle, class, group and subgroup. Validation follows unless a load or a running
     * check caused the change.
     */
    private ChangeListener<String> comboBoxVendorListener = new ChangeListener<String>() {
        @Override
        public void changed(final ObservableValue<? extends String> observable,
                final String oldValue, final String newValue) {
            if (!newValue.equals(oldValue) && !newValue.equals("")) {
                updatecomboBoxBundle();
            }
            if (!isUpdating && !isChecking) {
                checkAllComponentsFields();
            }
        }
    };

    /**
     * A new non-empty bundle selection resets the class chain (fixing the class to the bundle's
     * class when a real bundle is chosen), refreshes module-name visibility and copies the
     * bundle's version. A null value is skipped here, since checkAllComponentsFields turns it into
     * "" and the listener runs again.
     */
    private ChangeListener<String> comboBoxBundleListener = (observable, oldValue, newValue) -> {
        if (newValue != null) {
            if (!newValue.equals(oldValue) && !newValue.equals("")) {
                updatecomboBoxClass();
                checkModuleNameVisibility();
                getVersionFromBundle();
            }
            if (!isUpdating && !isChecking) {
                checkAllComponentsFields();
            }
        }
    };

    /**
     * A new non-empty class refills the group and subgroup lists from the class maps, clears their
     * values and enables the group combo before validating.
     */
    private ChangeListener<String> comboBoxClassListener = (observable, oldValue, newValue) -> {
        if (newValue != null) {
            if (!newValue.equals(oldValue) && !newValue.equals("")) {
                updatecomboBoxGroup();
                updatecomboBoxSub();
                checkModuleNameVisibility();
                comboBoxGroup.setDisable(false);
            }
            if (!isUpdating && !isChecking) {
                checkAllComponentsFields();
            }
        }
    };

    /**
     * The subgroup combo is usable only with a non-empty group; for example a group of "" disables
     * it, and picking any group enables it again.
     */
    private ChangeListener<String> comboBoxGroupListener = (observable, oldValue, newValue) -> {
        if (newValue != null) {
            if (comboBoxGroup.getValue() != null && !newValue.equals(oldValue)) {
                checkModuleNameVisibility();
            }
            if (newValue.equals("")) {
                comboBoxSubgroup.setDisable(true);
            } else {
                comboBoxSubgroup.setDisable(false);
            }
            if (!isUpdating && !isChecking) {
                checkAllComponentsFields();
            }
        }
    };
    private ChangeListener<String> comboBoxSubgroupListener = (observable, oldValue, newValue) -> {
        if (newValue != null) {
            if (comboBoxSubgroup.getValue() != null && !newValue.equals(oldValue)) {
                checkModuleNameVisibility();
            }
            if (!isUpdating && !isChecking) {
                checkAllComponentsFields();
            }
        }
    };
    /**
     * A variant change can show or hide the module-name field, which in turn changes whether the
     * variant is required in checkAllComponentsFields.
     */
    private ChangeListener<String> comboBoxVariantListener = (observable, oldValue, newValue) -> {
        if (comboBoxVariant.getValue() != null && !newValue.equals(oldValue)) {
            checkModuleNameVisibility();
        }
        if (!isUpdating && !isChecking) {
            checkAllComponentsFields();
        }
    };

    /**
     * Shared by the component text fields: any change revalidates the component form unless a load
     * or a check is running.
     */
    private ChangeListener<String> updateCompListener = new ChangeListener<String>() {
        public void changed(ObservableValue<? extends String> observable,
                final String oldValue, final String newValue) {
            if (!isUpdating && !isChecking) {
                checkAllComponentsFields();
            }
        }
    };

    /**
     * Shared by the API fields; only isUpdating is tested because API validation never sets values
     * itself.
     */
    private ChangeListener<String> updateAPIListener = new ChangeListener<String>() {
        public void changed(ObservableValue<? extends String> observable,
                final String oldValue, final String newValue) {
            if (!isUpdating) {
                checkAllAPIsFields();
            }
        }
    };

    /**
     * A new non-empty API class refills the API group list from the class-to-group map and enables
     * the group combo, then revalidates.
     */
    private ChangeListener<String> comboBoxApiClassListener = (observable, oldValue, newValue) -> {
        if (!newValue.equals(oldValue) && !newValue.equals("")) {
            updatecomboBoxApiGroup();
            comboBoxApiGroup.setDisable(false);
        }
        if (!isUpdating) {
            checkAllAPIsFields();
        }
    };

    /**
     * For components and APIs, switching tabs while Apply is enabled is undone: a warning is
     * shown, isTabAutoSwitched is set and the previous tab is selected again. That reselection
     * fires this listener once more, and that call only clears the flag. Events with a null side,
     * such as those from clearing the tab list, are ignored.
     */
    private ChangeListener<Tab> tabChangeListener = (observable, tPrev, tNext) -> {
        if (tPrev != null && tNext != null) {
            if (!isTabAutoSwitched) {
                LOG.trace("Change Tab from " + tPrev.getId() + " to " + tNext.getId());
                //must check if we apply before leaving the tab
                if (!isBundle && !btnApply.isDisable()) {
                    configuratorAlert.alertWarning("Apply your updates before switching tab");
                    isTabAutoSwitched = true;
                    tabPane.getSelectionModel().select(tPrev);
                }
            } else {
                isTabAutoSwitched = false;
            }
        }
    };
    /**
     * Stored documentation value of the bundle: a URL, "", or "source::target" as built by
     * setBDoc. bundleUpdated writes it back unless it is empty, in which case the typed text of
     * tfBDoc is used.
     */
    private String bundleDocFile;
    /**
     * Dirty-tracking listeners attached by addListenerToAllControls; both just call listening,
     * which ignores programmatic changes made during a load.
     */
    private ChangeListener<Boolean> needApplyBoolListener = new ChangeListener<Boolean>() {
        @Override
        public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
            listening();
        }
    };
    private ChangeListener<String> needApplyStrListener = new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
            listening();
        }
    };

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // The base window is set up with 800 by 600 before anything else; the tabs are then
        // removed because each update adds only the tabs of the loaded item's type.
        moveAndResizeInit(800.0, 600.0);
        tabPane.getTabs().clear();
        isCubeRulesCompliant = AppController.getProject().isCubeRulesCompliant();
        bundle = null;
        component = null;
        api = null;
        isChecking = false;
        isTabAutoSwitched = false;
        apiToDeleteOnLeave = false;
        fileToDeleteOnLeave = false;
        // initCB fills the lists and attaches the value listeners before the dirty-tracking
        // listeners are added, so both sets see every later change.
        initCB();
        componentFiles = new ArrayList<>();
        comboBoxBVendor.setPromptText("Alphanumeric, - and _ chars");
        tfBName.setPromptText("Leading or trailing spaces forbidden");
        comboBoxBClass.setPromptText("See (?) for help");
        // Each call walks only the direct children of the container that holds the given combo
        // box, so controls nested deeper get no dirty-tracking listener.
        addListenerToAllControls(comboBoxBClass.getParent());
        addListenerToAllControls(comboBoxClass.getParent());
        addListenerToAllControls(comboBoxApiClass.getParent());
        tfCapiVersion.setPromptText("MAJOR.MINOR.PATCH[-Pre Rel.][+Build Metadata]");
        tfVersion.setPromptText("MAJOR.MINOR.PATCH[-Pre Rel.][+Build Metadata]");
        tfApiVersion.setPromptText("MAJOR.MINOR.PATCH[-Pre Rel.][+Build Metadata]");
        tfBVersion.setPromptText("MAJOR.MINOR.PATCH[-Pre Rel.][+Build Metadata]");
        tfMaxInstances.setPromptText("[1..10]");
        comboBoxClass.setPromptText("See (?) for help");
        comboBoxGroup.setPromptText("See (?) for help");
        comboBoxSubgroup.setPromptText("See (?) for help");
        // With the rules flag on, max instances can still be shown but not edited.
        tfMaxInstances.setEditable(!isCubeRulesCompliant);
        comboBoxApiClass.setPromptText("See (?) for help");
        comboBoxApiGroup.setPromptText("See (?) for help");
        tfApiVersion.setPromptText("MAJOR.MINOR.PATCH[-Pre Rel.][+Build Metadata]");
        lblBundleWarning.setWrapText(true);
        lblBundleWarning.setText("Be careful :\n" +
                "Editing Vendor, Name or Class may have impacts on components inside the bundle.\n" +
                "In case of edition, please check the bundle's components.");
        // Hidden and unmanaged so it takes no layout space; the bundle branch of update shows it
        // only for existing bundles.
        lblBundleWarning.setVisible(false);
        lblBundleWarning.setManaged(false);
        // File and URL become mutually exclusive. File is selected before the listeners are
        // attached, so initialization does not run switchToFile; later toggles clear the doc field
        // through switchToFile or switchToUrl.
        ToggleGroup group = new ToggleGroup();
        rbFile.setToggleGroup(group);
        rbURL.setToggleGroup(group);
        rbFile.setSelected(true);
        rbFile.selectedProperty().addListener((observable, oldValue, newValue) -> switchToFile());
        rbURL.selectedProperty().addListener((observable, oldValue, newValue) -> switchToUrl());
    }

    /**
     * Fills every combo from the list manager and the pdsc root, then attaches the value and
     * editor listeners. Group and subgroup lists start empty because the class listener fills
     * them. The bundle list starts with the "- No Bundle -" entry and both condition lists start
     * with "", so no bundle and no condition can be picked.
     */
    private void initCB() {
        comboBoxClass.getItems().clear();
        comboBoxClass.getItems().addAll(pdscListManager.getPdscClassList());
        comboBoxBClass.getItems().clear();
        comboBoxBClass.getItems().addAll(pdscListManager.getPdscClassList());
        comboBoxApiClass.getItems().clear();
        comboBoxApiClass.getItems().addAll(pdscListManager.getPdscClassList());
        comboBoxVendor.getItems().clear();
        comboBoxVendor.getItems().addAll(pdscListManager.getPdscVendorList());
        comboBoxBVendor.getItems().clear();
        comboBoxBVendor.getItems().addAll(pdscListManager.getPdscVendorList());
        comboBoxBundle.getItems().clear();
        comboBoxBundle.getItems().add("- No Bundle -");
        bundleIdToBundleDisplay.clear();
        bundleDisplayToBundleId.clear();
        // Each bundle adds one display entry to the combo and one entry to each lookup map, keyed
        // by the id from Tools.getBundleId.
        for (Bundle bundleItem : AppController.getPdscRoot().getPdscComponents().getBundlesList(false)) {
            UITableComponent uiBundle = new UITableComponent(bundleItem);
            comboBoxBundle.getItems().add(uiBundle.getItemIdForDisplay());
            bundleIdToBundleDisplay.put(Tools.getBundleId(bundleItem), uiBundle.getBundleIdForDisplay());
            bundleDisplayToBundleId.put(uiBundle.getBundleIdForDisplay(), Tools.getBundleId(bundleItem));
        }
        comboBoxVariant.getItems().clear();
        comboBoxVariant.getItems().addAll(pdscListManager.getPdscVariantList());
        comboBoxGroup.getItems().clear();
        comboBoxApiGroup.getItems().clear();
        comboBoxSubgroup.getItems().clear();
        comboBoxCondition.getItems().clear();
        comboBoxCondition.getItems().add("");
        comboBoxApiCondition.getItems().clear();
        comboBoxApiCondition.getItems().add("");
        for (Condition condition : AppController.getPdscRoot().getPdscConditions().getConditionsList()) {
            comboBoxCondition.getItems().add(condition.getId());
            comboBoxApiCondition.getItems().add(condition.getId());
        }
        comboBoxApiClass.valueProperty().addListener(comboBoxApiClassListener);
        comboBoxApiGroup.valueProperty().addListener(updateAPIListener);
        taApiDescription.textProperty().addListener(updateAPIListener);
        tfApiVersion.textProperty().addListener(updateAPIListener);
        comboBoxBClass.valueProperty().addListener(updateBundleListener);
        comboBoxBVendor.valueProperty().addListener(updateVendorBoxListener);
        taBDescription.textProperty().addListener(updateBundleListener);
        tfBDoc.textProperty().addListener(updateBundleListener);
        tfBName.textProperty().addListener(updateBundleListener);
        tfBVersion.textProperty().addListener(updateBundleListener);
        comboBoxVendor.valueProperty().addListener(comboBoxVendorListener);
        comboBoxBundle.valueProperty().addListener(comboBoxBundleListener);
        comboBoxClass.valueProperty().addListener(comboBoxClassListener);
        comboBoxGroup.valueProperty().addListener(comboBoxGroupListener);
        comboBoxSubgroup.valueProperty().addListener(comboBoxSubgroupListener);
        comboBoxVariant.valueProperty().addListener(comboBoxVariantListener);
        tfVersion.textProperty().addListener(updateCompListener);
        tfCapiVersion.textProperty().addListener(updateCompListener);
        taDescription.textProperty().addListener(updateCompListener);
        tfModuleName.textProperty().addListener(updateCompListener);
        tfMaxInstances.textProperty().addListener(updateCompListener);
        comboBoxBVendor.getEditor().textProperty().addListener(bVendorEditListener);
        comboBoxVendor.getEditor().textProperty().addListener(vendorEditListener);
        comboBoxClass.getEditor().textProperty().addListener(classEditListener);
        comboBoxVariant.getEditor().textProperty().addListener(variantEditListener);
        comboBoxGroup.getEditor().textProperty().addListener(groupEditListener);
        comboBoxSubgroup.getEditor().textProperty().addListener(subgroupEditListener);
        comboBoxApiClass.getEditor().textProperty().addListener(apiClassEditListener);
        comboBoxApiGroup.getEditor().textProperty().addListener(apiGroupEditListener);
        comboBoxBClass.getEditor().textProperty().addListener(bClassEditListener);
    }

    /**
     * Loads an API. The tab listener is removed first so replacing and reselecting tabs does not
     * trigger the apply warning, and it is re-added last. Placeholder values such as
     * "ClassToBeDefined" are shown as empty so that validation flags them. The selected tab index
     * is kept, so moving between items stays on the same tab position.
     */
    public void update(final UITableApi uiApi, final String updateType) {
        lblStageTitle.setText("Api editor");
        lblBundleWarning.setVisible(false);
        lblBundleWarning.setManaged(false);
        tabPane.getSelectionModel().selectedItemProperty().removeListener(tabChangeListener);
        isBundle = false;
        fileToDeleteOnLeave = false;
        isUpdating = true;
        pendingApply = false;
        disableOKApplyButtons();
        this.updateType = updateType;
        this.uiApi = uiApi;
        uiItem = uiApi;
        if (updateType.equals("edit")) {
            updateButtonPrevNext();
            isNewItem = false;
        } else {
            hideButtonPrevNext();
            isNewItem = true;
        }
        btnDelete.setDisable(isNewItem);
        int tabIndex = tabPane.getSelectionModel().getSelectedIndex();
        tabPane.getTabs().clear();
        btnDelete.setText("Delete API");
        tabPane.getTabs().add(tabAPIDetails);
        tabPane.getTabs().add(tabCompTreeFiles);
        tabCompTreeFiles.setText("API's Files");
        // The index is -1 when no tab was selected, as on the first load after initialize cleared
        // the tabs.
        if (tabIndex > -1) {
            tabPane.getSelectionModel().select(tabIndex);
        }
        api = uiApi.getApi();
        lblComponentId.setText("API : " + uiApi.getItemIdForDisplay());
        // Any exclusive value other than "0", compared ignoring case, ticks the box; apiUpdated
        // writes back "1" or "0".
        checkBoxApiExclusive.setSelected(!api.getExclusive().equalsIgnoreCase("0"));
        taApiDescription.setText(uiApi.getDescription());
        if (api.getCClass().equals("ClassToBeDefined")) {
            comboBoxApiClass.setValue("");
        } else {
            comboBoxApiClass.setValue(api.getCClass());
        }
        if (api.getGroup().equals("GroupToBeDefined")) {
            comboBoxApiGroup.setValue("");
        } else {
            comboBoxApiGroup.setValue(api.getGroup());
        }
        if (api.getCApiVersion().equals("0.0.0-VersionToBeDefined")) {
            tfApiVersion.setText("");
        } else {
            tfApiVersion.setText(api.getCApiVersion());
        }
        comboBoxApiCondition.setValue(api.getCondition());
        // Runs while isUpdating is still true; the direct call sets the field styles and error,
        // while the listener-driven checks stay off until the load ends.
        checkAllAPIsFields();
        componentFiles.clear();
        componentFiles.addAll(uiItem.getFileList());
        updateTreeFiles();
        isUpdating = false;
        tabPane.getSelectionModel().selectedItemProperty().addListener(tabChangeListener);
    }

    /**
     * Loads a component or a bundle. Values are set in dependency order: vendor, then bundle, then
     * class, then group, then subgroup. Each of these value listeners clears the fields below it
     * whenever its value changes, so a later value set before an earlier one would be wiped. The
     * listener removal and the isUpdating handling follow the API overload.
     */
    public void update(final UITableComponent uiComponent, final String updateType) {
        lblBundleWarning.setVisible(false);
        lblBundleWarning.setManaged(false);
        tabPane.getSelectionModel().selectedItemProperty().removeListener(tabChangeListener);
        isUpdating = true;
        pendingApply = false;
        apiToDeleteOnLeave = false;
        disableOKApplyButtons();
        this.updateType = updateType;
        this.uiComponent = uiComponent;
        uiItem = uiComponent;
        if (updateType.equals("edit")) {
            updateButtonPrevNext();
            isNewItem = false;
        } else {
            hideButtonPrevNext();
            isNewItem = true;
        }
        btnDelete.setDisable(isNewItem);
        int tabIndex = tabPane.getSelectionModel().getSelectedIndex();
        tabPane.getTabs().clear();
        //Update controls for the selected component
        if (uiComponent.isComponent()) {
            lblStageTitle.setText("Component editor");
            isBundle = false;
            // Variant controls start hidden with the toggle off; they are shown further down when
            // the component already has a variant.
            btnNeedVariant.setSelected(false);
            lblVariant.setVisible(btnNeedVariant.isSelected());
            cBoxDefaultVariant.setVisible(btnNeedVariant.isSelected());
            comboBoxVariant.setVisible(btnNeedVariant.isSelected());
            btnDelete.setText("Delete Component");
            tabPane.getTabs().add(tabCompDetails);
            tabPane.getTabs().add(tabCompTreeFiles);
            if (tabIndex > -1) {
                tabPane.getSelectionModel().select(tabIndex);
            }
            component = uiComponent.getComponent();
            lblComponentId.setText("Component : " + uiComponent.getItemIdForDisplay());
            // Vendor falls back in order: the component's own vendor, then the parent bundle's
            // vendor, then the pack vendor from the general attributes.
            if (component.getCVendor().isEmpty()) {
                if (uiComponent.getBundle() != null) {
                    if (uiComponent.getBundle().getCVendor().isEmpty()) {
                        comboBoxVendor.setValue(AppController.getPdscRoot().getUiGeneralAttributes().getPackVendor());
                    } else {
                        comboBoxVendor.setValue(uiComponent.getBundle().getCVendor());
                    }
                } else {
                    comboBoxVendor.setValue(AppController.getPdscRoot().getUiGeneralAttributes().getPackVendor());
                }
            } else {
                comboBoxVendor.setValue(component.getCVendor());
            }
            cBoxDefaultVariant.setSelected(component.getDefaultVariant().equalsIgnoreCase("true"));
            taDescription.setText(component.getDescription());
            comboBoxBundle.setValue(uiComponent.getBundleIdForDisplay());
            // An existing component without a bundle shows the "- No Bundle -" entry instead of an
            // empty value, which would fail bundle validation; a new component keeps "" so the
            // user must choose.
            if (!updateType.equals("new") && ((String) comboBoxBundle.getValue()).isEmpty()) {
                comboBoxBundle.setValue("- No Bundle -");
            }
            if (component.getCClass().equals("ClassToBeDefined")) {
                comboBoxClass.setValue("");
            } else {
                comboBoxClass.setValue(component.getCClass());
            }
            if (component.getCGroup().equals("GroupToBeDefined")) {
                comboBoxGroup.setValue("");
            } else {
                comboBoxGroup.setValue(component.getCGroup());
            }
            if (component.getCVersion().equals("0.0.0-VersionToBeDefined")) {
                tfVersion.setText("");
            } else {
                tfVersion.setText(component.getCVersion());
            }
            comboBoxVariant.setValue(component.getCVariant());
            if (!component.getCVariant().isEmpty()) {
                btnNeedVariant.setVisible(false);
                btnNeedVariant.setManaged(false);
                lblVariant.setVisible(true);
                cBoxDefaultVariant.setVisible(true);
                comboBoxVariant.setVisible(true);
            }
            comboBoxSubgroup.setValue(component.getCSub());
            comboBoxCondition.setValue(component.getCondition());
            taRTE_Comp.setText(component.getRteComponents());
            // Max instances is shown as text and is checked later by isMaxInstanceValid for the
            // range 1 to 10.
            tfMaxInstances.setText(String.valueOf(component.getMaxInstances()));
            tfCapiVersion.setText(component.getCApiVersion());
            tfGenerator.setText(component.getGeneratorFile());
            cBoxDeprecated.setSelected(component.getDeprecated().equalsIgnoreCase("true"));
            tfModuleName.setText(moduleNames.getModuleName(component, false));
            componentFiles.clear();
            componentFiles.addAll(uiItem.getFileList());
            updateTreeFiles();
            checkAllComponentsFields();
            // Editing an existing component locks bundle and vendor; only new and cloned
            // components can change them.
            if (!isNewItem) {
                comboBoxBundle.setDisable(true);
                comboBoxVendor.setDisable(true);
            }
            // A clone has no saved identity yet, so its files tab is disabled until Apply reloads
            // it in edit mode.
            if (updateType.equals("clone")) {
                tabCompTreeFiles.setDisable(true);
                tabCompTreeFiles.setTooltip(new Tooltip("You are cloning a component.\n" +
                        "Make an update, then click Apply\n" +
                        "before switching to the Component's Files Tab."));
            } else {
                tabCompTreeFiles.setDisable(false);
                tabCompTreeFiles.setTooltip(null);
            }
        } else {// Bundle
            lblStageTitle.setText("Bundle editor");
            if (uiComponent.getBundle() != null) {
                isBundle = true;
                // The warning about changing vendor, name or class appears only when editing an
                // existing bundle.
                lblBundleWarning.setVisible(!isNewItem);
                lblBundleWarning.setManaged(!isNewItem);
                btnDelete.setText("Delete Bundle");
                tabPane.getTabs().add(tabBundleDetails);
                tabPane.getTabs().add(tabBundleComponents);
                if (tabIndex > -1) {
                    tabPane.getSelectionModel().select(tabIndex);
                }
                lblComponentId.setText("Bundle : " + uiComponent.getItemIdForDisplay());
                bundle = uiComponent.getBundle();
                taBDescription.setText(bundle.getDescription());
                tfBGenerator.setText(bundle.getGeneratorFile());
                if (bundle.getName().equals("BundleToBeDefined")) {
                    tfBName.setText("");
                } else {
                    tfBName.setText(bundle.getName());
                }
                if (bundle.getCVersion().equals("0.0.0-VersionToBeDefined")) {
                    tfBVersion.setText("");
                } else {
                    tfBVersion.setText(bundle.getCVersion());
                }
                if (bundle.getCClass().equals("ClassToBeDefined")) {
                    comboBoxBClass.setValue("");
                } else {
                    comboBoxBClass.setValue(bundle.getCClass());
                }
                // A URL selects the URL radio button and is shown as is; a "source::target" value
                // shows only the part after "::". For example "a/b.pdf::docs/b.pdf" shows
                // "docs/b.pdf".
                bundleDocFile = bundle.getDocumentation();
                if (Tools.isURL(bundleDocFile)) {
                    rbURL.setSelected(true);
                    tfBDoc.setText(bundle.getDocumentation());
                } else if (bundleDocFile.isEmpty()) {
                    tfBDoc.setText("");
                } else {
                    if (bundleDocFile.contains("::")) {
                        tfBDoc.setText(bundleDocFile.split("::")[1]);
                    } else {
                        tfBDoc.setText(bundleDocFile);
                    }
                }
                // Keeps the first child of vbComps and removes the component rows added by earlier
                // loads before adding one row per component of this bundle.
                vbComps.getChildren().remove(1, vbComps.getChildren().size());
                for (Component comp : bundle.getComponentList()) {
                    addComp(Tools.getComponentDisplayedId(comp), comp.getCVersion(), comp.getDescription());
                }
                // Vendor is set last; its listener enables or disables the other bundle fields
                // according to whether the vendor is empty.
                if (bundle.getCVendor().isEmpty()) {
                    comboBoxBVendor.setValue(AppController.getPdscRoot().getUiGeneralAttributes().getPackVendor());
                } else {
                    comboBoxBVendor.setValue(bundle.getCVendor());
                }
            }
            // Runs for the bundle branch even when no bundle object was attached, so the fields
            // are styled from whatever they hold.
            checkAllBundlesFields();
        }
        isUpdating = false;
        tabPane.getSelectionModel().selectedItemProperty().addListener(tabChangeListener);
    }

    /**
     * Rebuilds the files tab from scratch: each LibraryFile is wrapped in a UiPackFile and a new
     * sub-view is loaded. The sub-controller gets a reference back to this controller so it can
     * change componentFiles. On IOException the error is logged and the tab stays empty.
     */
    public void updateTreeFiles() {
        ArrayList<UiPackFile> fileList = new ArrayList<>();
        vBoxTreeFiles.getChildren().clear();
        for (LibraryFile file : componentFiles) {
            fileList.add(new UiPackFile(file));
        }
        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/subTreeFiles.fxml"));
            VBox paramPane = loader.load();
            SubTreeFilesController subUntrackedController = loader.getController();
            subUntrackedController.setParentCompController(this);
            subUntrackedController.update(fileList);
            vBoxTreeFiles.getChildren().add(paramPane);
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    /**
     * Adds one row per bundle component and stripes rows by the child count after adding: with one
     * fixed first child, the first row makes the count 2 and stays plain, the second makes it 3
     * and gets "odd-background".
     */
    private void addComp(String compId, String compVersion, String compDescription) {
        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/popPackComponentComps.fxml"));
            GridPane compLine = loader.load();
            vbComps.getChildren().add(compLine);
            PopPackComponentCompsController popPackComponentCompsController = loader.getController();
            if (vbComps.getChildren().size() % 2 != 0) {
                compLine.getStyleClass().add("odd-background");
            }
            popPackComponentCompsController.update(compId, compVersion, compDescription);
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    void setParentController(SubComponentsController aThis) {
        parentController = aThis;
    }

    public void setApiParentController(SubApisController apiParentController) {
        this.apiParentController = apiParentController;
    }

    /**
     * With pending changes the user must first agree to drop them, otherwise nothing happens. An
     * API flagged apiToDeleteOnLeave moves only if okToDeleteAPIWithMissingFile returns true, and
     * a component flagged fileToDeleteOnLeave moves only if okToDeleteBadFiles is accepted. The
     * item is loaded in "edit" mode and the Prev and Next buttons are recomputed for the new
     * position.
     */
    @FXML
    private void goToPrevious(final MouseEvent event) {
        if (pendingApply) {
            if (configuratorAlert.okToNotApplyPdscComponentCreator()) {
                if(uiItem.getType().equals("api")){
                    if( apiToDeleteOnLeave){
                        String apiToDelete = uiItem.getItemId();
                        if( !okToDeleteAPIWithMissingFile(apiToDelete)){
                            return;
                        }
                        update(apiParentController.prevAPI(), "edit");
                    } else {
                        update(apiParentController.prevAPI(), "edit");
                        apiToDeleteOnLeave = false;
                    }
                } else {
                    if (fileToDeleteOnLeave) {
                        if (okToDeleteBadFiles()) {
                            update(parentController.prevComponent(), "edit");
                        }
                    } else {
                        update(parentController.prevComponent(), "edit");
                    }
                }
                updateButtonPrevNext();
            }
        } else {
            if(uiItem.getType().equals("api")){
                if( apiToDeleteOnLeave){
                    String apiToDelete = uiItem.getItemId();
                    if( !okToDeleteAPIWithMissingFile(apiToDelete)){
                        return;
                    }
                    update(apiParentController.prevAPI(), "edit");
                } else {
                    update(apiParentController.prevAPI(), "edit");
                    apiToDeleteOnLeave = false;
                }
            } else {
                if (fileToDeleteOnLeave) {
                    if (okToDeleteBadFiles()) {
                        update(parentController.prevComponent(), "edit");
                    }
                } else {
                    update(parentController.prevComponent(), "edit");
                }
            }
            updateButtonPrevNext();
        }
    }

    /**
     * Same flow as goToPrevious, moving to the next item of the parent list instead.
     */
    @FXML
    private void goToNext(final MouseEvent event) {
        if (pendingApply) {
            if (configuratorAlert.okToNotApplyPdscComponentCreator()) {
                if(uiItem.getType().equals("api")){
                    if( apiToDeleteOnLeave){
                        String apiToDelete = uiItem.getItemId();
                        if( !okToDeleteAPIWithMissingFile(apiToDelete)){
                            return;
                        }
                        update(apiParentController.nextAPI(), "edit");
                    } else {
                        update(apiParentController.nextAPI(), "edit");
                        apiToDeleteOnLeave = false;
                    }
                } else {
                    if (fileToDeleteOnLeave) {
                        if (okToDeleteBadFiles()) {
                            update(parentController.nextComponent(), "edit");
                        }
                    } else {
                        update(parentController.nextComponent(), "edit");
                    }
                }
                updateButtonPrevNext();
            }
        } else {
            if(uiItem.getType().equals("api")){
                if( apiToDeleteOnLeave){
                    String apiToDelete = uiItem.getItemId();
                    if( !okToDeleteAPIWithMissingFile(apiToDelete)){
                        return;
                    }
                    update(apiParentController.nextAPI(), "edit");
                } else {
                    update(apiParentController.nextAPI(), "edit");
                    apiToDeleteOnLeave = false;
                }
            } else {
                if (fileToDeleteOnLeave) {
                    if (okToDeleteBadFiles()) {
                        update(parentController.nextComponent(), "edit");
                    }
                } else {
                    update(parentController.nextComponent(), "edit");
                }
            }
            updateButtonPrevNext();
        }
    }

    private void updateButtonPrevNext(){
        int current;
        int max;
        if( uiItem.getType().equals("api")){
            current = apiParentController.getLineOfEditedItem();
            max = apiParentController.getNbItems();
        } else {
            current = parentController.getLineOfEditedItem();
            max = parentController.getNbItems();
        }

        if (current > 0 && current < max) {
            btnNext.setVisible(true);
        } else {
            btnNext.setVisible(false);
        }
        if (current > 1) {
            btnPrev.setVisible(true);
        } else {
            btnPrev.setVisible(false);
        }
    }
    private void hideButtonPrevNext() {
        btnNext.setVisible(false);
        btnPrev.setVisible(false);
    }

    /**
     * An API is deleted and the window closed directly. Components and bundles are deleted through
     * the component store, which returns error messages; on any error an alert lists them and the
     * window stays open. super.closeFrame is used so the pending-change prompt is skipped after a
     * delete.
     */
    @FXML
    private void delete(final MouseEvent event) {
        if (uiItem.getType().equals("api")) {
            deleteAPI(uiItem.getItemId());
            super.closeFrame();
        } else {
            List<String> deleteErrors;
            if (uiComponent.isComponent()) {
                deleteErrors = AppController.getPdscRoot().getPdscComponents().deleteComponent(uiComponent.getItemId(), uiComponent.getBundleId());
            } else {
                deleteErrors = AppController.getPdscRoot().getPdscComponents().deleteBundle(uiComponent.getItemId());
            }
            if (deleteErrors.isEmpty()) {
                parentController.update();
                AppController.setProjectNotSaved(true);
                super.closeFrame();
            } else {
                configuratorAlert.alertError(String.join("\n", deleteErrors));
            }
        }
    }

    /**
     * Closes through the base class, skipping the pending-change and bad-file prompts of the
     * overridden closeFrame, so unapplied edits are dropped.
     */
    @FXML
    private void cancel(final MouseEvent event) {
        super.closeFrame();
        event.consume();
    }

    /**
     * Uses the overridden closeFrame, so pending changes and flagged files are confirmed before
     * the window closes.
     */
    @FXML
    private void closePopup(final MouseEvent event) {
        closeFrame();
        event.consume();
    }

    /**
     * The Apply button saves and keeps the window open on the reloaded item.
     */
    @FXML
    private void apply(final MouseEvent event) {
        this.apply(false);
        event.consume();
    }

    /**
     * @return the update errors joined by new lines, or an empty string if the update succeeded
     */
    private String apply(boolean autoCloseFrame) {
        List<String> updateErrors = new ArrayList<>();
        Component compUpdate;
        Bundle bundleUpdate;
        Api apiUPdate;
        String oldBundleId;
        String oldAPIId;
        UITableComponent uiTableComponent;
        // Each branch builds the updated object, saves it and, on success, records typed custom
        // values, refreshes the parent list and either closes or reloads the saved item in "edit"
        // mode. Store errors are logged, shown in an alert and returned.
        switch (uiItem.getType()) {
            case "component":
                // The display text is mapped back to a bundle id; "" and "- No Bundle -" both mean
                // the component has no bundle.
                if (!((String) comboBoxBundle.getValue()).isEmpty() && !((String) comboBoxBundle.getValue()).equals("- No Bundle -")) {
                    bundleId = bundleDisplayToBundleId.get(comboBoxBundle.getValue());
                } else {
                    bundleId = "";
                }
                // A new component passes "" as its old id; edit and clone pass the current id, and
                // the clone flag tells the store which of the two it is.
                oldCompId = "";
                if (updateType.equals("edit")) {
                    oldCompId = uiComponent.getItemId();
                    LOG.trace("Edit component with id : " + oldCompId);
                }
                if (updateType.equals("clone")) {
                    oldCompId = uiComponent.getItemId();
                    LOG.trace("Clone component with id : " + oldCompId);
                }
                // File rule violations do not block the save; they only set fileToDeleteOnLeave so
                // that leaving the item asks to remove the offending files.
                List<String> fileErrors = checkFileForApplicationComponent();
                fileToDeleteOnLeave = !fileErrors.isEmpty();
                // Construct Updated Object
                compUpdate = compUpdated();
                updateErrors = AppController.getPdscRoot().getPdscComponents().updateComponent(compUpdate, oldCompId,
                        updateType.equals("clone"));
                // Custom class, group, subgroup, vendor and variant values are added to the shared
                // lists only after the store accepted the component.
                if (updateErrors.isEmpty()) {
                    updateClassCustomValue();
                    updateGroupCustomValue();
                    updateSubGroupCustomValue();
                    updateVendorCustomValue();
                    updateVariantCustomValue();
                    LOG.trace(UPDATE_OK);
                    parentController.update();
                    if (autoCloseFrame) {
                        super.closeFrame();
                    } else {
                        // The saved component is fetched again from the store by its id, together
                        // with its bundle when it has one, so that a new or cloned item reloads as
                        // an editable existing item with Delete enabled.
                        if (bundleId.isEmpty()) {
                            uiTableComponent = new UITableComponent(AppController.getPdscRoot().getPdscComponents().
                                    getComponent(Tools.getComponentId(compUpdate), ""));
                        } else {
                            uiTableComponent = new UITableComponent(AppController.getPdscRoot().getPdscComponents().
                                    getComponent(Tools.getComponentId(compUpdate), bundleId),
                                    AppController.getPdscRoot().getPdscComponents().getBundle(bundleId));
                        }
                        update(uiTableComponent, "edit");
                    }
                } else {
                    LOG.trace(UPDATE_KO);
                    LOG.trace(String.join("\n", updateErrors));
                    configuratorAlert.alertError(String.join("\n", updateErrors));
                }
                break;

            case "bundle":
                oldBundleId = "";
                if (updateType.equals("edit")) {
                    oldBundleId = uiComponent.getItemId();
                    LOG.trace("Edit bundle with id : " + oldBundleId);
                }
                // Construct Updated Object
                bundleUpdate = bundleUpdated();
                // A new bundle passes "" as its old id; a bundle cannot be cloned, so no clone
                // flag is sent.
                updateErrors = AppController.getPdscRoot().getPdscComponents().updateBundle(bundleUpdate, oldBundleId);
                if (updateErrors.isEmpty()) {
                    updateClassCustomValue();
                    updateVendorCustomValue();
                    LOG.trace(UPDATE_OK);
                    parentController.update();
                    if (autoCloseFrame) {
                        super.closeFrame();
                    } else {
                        update(new UITableComponent(bundleUpdate), "edit");
                    }
                } else {
                    LOG.trace(UPDATE_KO);
                    LOG.trace(String.join("\n", updateErrors));
                    configuratorAlert.alertError(String.join("\n", updateErrors));
                }
                break;

            case "api":
                oldAPIId = "";
                if (updateType.equals("edit")) {
                    oldAPIId = uiApi.getItemId();
                    LOG.trace("Edit API with id : " + oldAPIId);
                }
                // Construct Updated Object
                List<String> fileErrors1 = checkDocForApi();
                apiToDeleteOnLeave = !fileErrors1.isEmpty();
                apiUPdate = apiUpdated();
                updateErrors = AppController.getPdscRoot().getPdscApis().updateApi(apiUPdate, oldAPIId);
                if (updateErrors.isEmpty()) {
                    updateClassCustomValue();
                    updateGroupCustomValue();
                    LOG.trace(UPDATE_OK);
                    apiParentController.update();
                    if (autoCloseFrame) {
                        super.closeFrame();
                    } else {
                        update(new UITableApi(apiUPdate), "edit");
                    }
                } else {
                    LOG.trace(UPDATE_KO);
                    LOG.trace(String.join("\n", updateErrors));
                    configuratorAlert.alertError(String.join("\n", updateErrors));
                }
                break;
            default:
                break;
        }
        // The project is marked unsaved only when no error came back; an unknown item type also
        // ends here with an empty list and is reported as success.
        if (updateErrors.isEmpty()) {
            AppController.setProjectNotSaved(true);
            return "";
        }
        return String.join("\n", updateErrors);
    }

    /**
     * With a real bundle selected the component is built from that bundle and the chosen group,
     * taking its class from the bundle; otherwise it is built from the loaded component with class
     * and group from the combos and its parent bundle name cleared. The remaining fields are
     * copied from the controls in both cases.
     */
    private Component compUpdated() {
        Component compUpdate;
        if (!((String) comboBoxBundle.getValue()).isEmpty() && !((String) comboBoxBundle.getValue()).equals("- No Bundle -")) {
            String locBundleId = bundleDisplayToBundleId.get(comboBoxBundle.getValue());
            Bundle bundleNewComp = AppController.getPdscRoot().getPdscComponents().getBundle(locBundleId);
            compUpdate = new Component(bundleNewComp, comboBoxGroup.getValue());
        } else {
            compUpdate = new Component(component);
            compUpdate.setCClass(comboBoxClass.getValue());
            compUpdate.setCGroup(comboBoxGroup.getValue());
            compUpdate.setParentBundleName("");
        }
        compUpdate.setCVersion(tfVersion.getText());
        compUpdate.setCApiVersion(tfCapiVersion.getText());
        compUpdate.setCSub(comboBoxSubgroup.getValue());
        compUpdate.setCVariant(comboBoxVariant.getValue());
        compUpdate.setDescription(taDescription.getText());
        compUpdate.setCondition(comboBoxCondition.getValue());
        compUpdate.setCVendor(comboBoxVendor.getValue());
        // Apply is enabled only after validation passed, which includes isMaxInstanceValid, so on
        // that path the text parses to a value from 1 to 10.
        compUpdate.setMaxInstances(Integer.parseInt(tfMaxInstances.getText()));
        compUpdate.setRteComponents(taRTE_Comp.getText());
        compUpdate.setGeneratorFile(tfGenerator.getText());
        compUpdate.setFilesList(componentFiles);
        // The module name is written only when the field has text; an empty field leaves whatever
        // moduleNames already holds for the component.
        if (!tfModuleName.getText().isEmpty() && !tfModuleName.getText().equals("")) {
            moduleNames.updateModuleName(compUpdate, tfModuleName.getText());
        }
        // The flags are only ever set to "true" here; when unchecked, the value the constructor
        // produced is kept.
        if (cBoxDeprecated.isSelected()) {
            compUpdate.setDeprecated("true");
        }
        if (cBoxDefaultVariant.isSelected()) {
            compUpdate.setDefaultVariant("true");
        }
        return compUpdate;
    }

    /**
     * The bundle is built from the loaded one, with every editable field overwritten from the
     * controls.
     */
    private Bundle bundleUpdated() {
        Bundle bundleUpdate;
        bundleUpdate = new Bundle(bundle);
        bundleUpdate.setName(tfBName.getText());
        bundleUpdate.setDescription(taBDescription.getText());
        bundleUpdate.setCClass(comboBoxBClass.getValue());
        bundleUpdate.setCVendor(comboBoxBVendor.getValue());
        bundleUpdate.setCVersion(tfBVersion.getText());
        bundleUpdate.setGeneratorFile(tfBGenerator.getText());
        // An empty bundleDocFile means the documentation was typed as a URL or is new, so the
        // field text is stored; otherwise the stored source::target value is kept.
        if (bundleDocFile.isEmpty()) {
            bundleUpdate.setDocumentation(tfBDoc.getText());
        } else {
            bundleUpdate.setDocumentation(bundleDocFile);
        }
        return bundleUpdate;
    }

    /**
     * The API is built fresh from class and group, and the file list is copied into a new list so
     * later edits of componentFiles do not change the list given to the saved API.
     */
    private Api apiUpdated() {
        Api apiUPdate;
        apiUPdate = new Api(comboBoxApiClass.getValue(), comboBoxApiGroup.getValue());
        apiUPdate.setCApiVersion(tfApiVersion.getText());
        apiUPdate.setDescription(taApiDescription.getText());
        List<LibraryFile> filesList = new ArrayList<>();
        filesList.addAll(componentFiles);
        apiUPdate.setFilesList(filesList);
        if (checkBoxApiExclusive.isSelected()) {
            apiUPdate.setExclusive("1");
        } else {
            apiUPdate.setExclusive("0");
        }
        apiUPdate.setCondition(comboBoxApiCondition.getValue());
        return apiUPdate;
    }

    /**
     * Removes the file by equality from the working list; the tree-files sub-controller and
     * okToDeleteBadFiles call it.
     */
    public void deleteFile(LibraryFile file) {
        componentFiles.remove(file);
    }

    /**
     * Each check is OR-ed into error instead of stopping at the first failure, so every invalid
     * field gets its error style in one pass.
     */
    private void checkAllAPIsFields() {
        error = false;
        error |= Tools.isErrorAndSetStyle(comboBoxApiClass,
                !Tools.isValidAndNotEmptyClassName(comboBoxApiClass.getValue()));
        error |= Tools.isErrorAndSetStyle(comboBoxApiGroup,
                !Tools.isValidAndNotEmptyCgroupName(comboBoxApiGroup.getValue()));
        error |= Tools.isErrorAndSetStyle(tfApiVersion,
                !Tools.isValidAndNotEmptyVersion(tfApiVersion.getText()));
        updateOKApplyButtons();
    }

    /**
     * With the rules flag on, the API needs at least one file of category "doc" and one of
     * category "header"; otherwise it needs at least one file of any kind. For example, a flagged
     * API with only a header yields the single message "API file Doc is missing".
     */
    private List<String> checkDocForApi() {
        boolean hasDoc = false;
        boolean hasHeader = false;
        List<String> updateErrors = new ArrayList<>();
        //In cubeRulesCompliant = true
        if (isCubeRulesCompliant) {
            //Check if Doc and Header are present
            for (LibraryFile file : componentFiles) {
                if (file.getCategory().equals("doc")) {
                    hasDoc = true;
                }
                if (file.getCategory().equals("header")) {
                    hasHeader = true;
                }
            }
            if (!hasDoc) {
                updateErrors.add("API file Doc is missing");
            }
            if (!hasHeader) {
                updateErrors.add("API file Header is missing");
            }
        } else if (componentFiles.isEmpty()) {
            updateErrors.add("At least one API File is required.\n");
        }
        return updateErrors;
    }

    /**
     * Only components in group "Application" are checked, and each of their files must be of
     * category "doc" with an empty attribute. For example [doc, ""] then [source, ""] stops at the
     * second file and adds the error, while an empty file list passes.
     */
    private List<String> checkFileForApplicationComponent() {
        List<String> errors = new ArrayList<>();
        if (!comboBoxGroup.getValue().equals("Application")) {
            return errors;
        }
        boolean isOk = true;
        //check if there are only doc files with no attr.
        for (LibraryFile file : componentFiles) {
            String tmpCat = file.getCategory();
            String tmpAtt = file.getFileAttr();
            isOk = tmpCat.equals("doc") && tmpAtt.isEmpty();
            if (!isOk) {
                break;
            }
        }
        if (!isOk) {
            errors.add("For components belonging to group 'Application',\n only files of category 'doc' and no Attr are accepted.");
        }
        return errors;
    }

    /**
     * Clears the previous styles, then runs every field check, OR-ing each result into error. The
     * class-specific rules apply only with the rules flag on, and the button states are updated at
     * the end.
     */
    private void checkAllComponentsFields() {
        isChecking = true;
        resetErrorStyle();
        error = false;
        // this means the user has clicked delete from combobox.
        if (comboBoxBundle.getValue() == null) {
            comboBoxBundle.setValue("");
        }
        if (comboBoxClass.getValue() == null) {
            comboBoxClass.setValue("");
        }
        if (comboBoxGroup.getValue() == null) {
            comboBoxGroup.setValue("");
        }
        if (comboBoxSubgroup.getValue() == null) {
            comboBoxSubgroup.setValue("");
        }
        if (comboBoxVendor.getValue() == null) {
            comboBoxVendor.setValue("");
        }
        if (comboBoxVariant.getValue() == null) {
            comboBoxVariant.setValue("");
        }
        error |= Tools.isErrorAndSetStyle(comboBoxBundle,
                !Tools.isValidAndNotEmptyBundleName((String) comboBoxBundle.getValue()));
        error |= Tools.isErrorAndSetStyle(comboBoxClass,
                !Tools.isValidAndNotEmptyClassName(comboBoxClass.getValue()));
        error |= Tools.isErrorAndSetStyle(comboBoxGroup,
                !Tools.isValidAndNotEmptyCgroupName(comboBoxGroup.getValue()));
        error |= Tools.isErrorAndSetStyle(comboBoxSubgroup,
                !Tools.isValidCsubName(comboBoxSubgroup.getValue()));
        error |= Tools.isErrorAndSetStyle(tfVersion,
                !Tools.isValidAndNotEmptyVersion(tfVersion.getText()));
        error |= Tools.isErrorAndSetStyle(tfCapiVersion,
                !Tools.isValidVersion(tfCapiVersion.getText()));
        error |= Tools.isErrorAndSetStyle(comboBoxVendor,
                !Tools.isValidAndNotEmptyVendorName(comboBoxVendor.getValue()));
        error |= Tools.isErrorAndSetStyle(tfMaxInstances,
                !isMaxInstanceValid());
        error |= Tools.isErrorAndSetStyle(taDescription,
                taDescription.getText().isEmpty());
        // While the module-name field is visible (Device class, Application group) both a module
        // name and a variant are required; otherwise a variant is optional but must still be valid
        // when given.
        if (tfModuleName.isVisible()) {
            error |= Tools.isErrorAndSetStyle(tfModuleName,
                    !Tools.isValidAndNotEmptyModuleName(tfModuleName.getText()));
            error |= Tools.isErrorAndSetStyle(comboBoxVariant,
                    !Tools.isValidAndNotEmptyVariantName(comboBoxVariant.getValue()));
        } else {
            error |= Tools.isErrorAndSetStyle(comboBoxVariant,
                    !Tools.isValidVariantName(comboBoxVariant.getValue()));
        }
        if(isCubeRulesCompliant) {
            // Classes "", "Utility", the board and CMSIS classes and "Device" each add their own
            // rule, and "Board Part" adds none. Every other class, listed or not, falls to the
            // default, where one fixed vendor string requires a real bundle and any other vendor
            // requires a group.
            switch (comboBoxClass.getValue()) {
                case "":
                    error |= Tools.isErrorAndSetStyle(comboBoxBundle,
                            !Tools.isValidAndNotEmptyBundleName(comboBoxBundle.getValue()));
                    break;
                case "Utility":
                    error |= Tools.isErrorAndSetStyle(comboBoxGroup,
                            !Tools.isValidAndNotEmptyCgroupName(comboBoxGroup.getValue()));
                    break;
                case "Board Support":
                case "Extension Board":
                case "CMSIS":
                case "CMSIS Driver":
                    error |= Tools.isErrorAndSetStyle(comboBoxGroup,
                            !Tools.isValidAndNotEmptyCgroupName(comboBoxGroup.getValue()));
                    error |= Tools.isErrorAndSetStyle(comboBoxSubgroup,
                            !Tools.isValidAndNotEmptyCsubName(comboBoxSubgroup.getValue()));
                    break;
                case "Board Part":
                    break;
                case "Device":
                    // For Device with group Application the subgroup is disabled and the variant
                    // controls are forced visible, since the variant names the application.
                    if (comboBoxGroup.getValue().equals("Application")) {
                        comboBoxSubgroup.setDisable(true);
                        btnNeedVariant.setVisible(false);
                        btnNeedVariant.setManaged(false);
                        lblVariant.setVisible(true);
                        cBoxDefaultVariant.setVisible(true);
                        comboBoxVariant.setVisible(true);
                        error |= Tools.isErrorAndSetStyle(comboBoxVariant,
                                !Tools.isValidAndNotEmptyVariantName(comboBoxVariant.getValue()));
                        if (tfModuleName.isVisible()) {
                            error |= Tools.isErrorAndSetStyle(tfModuleName,
                                    !Tools.isValidAndNotEmptyModuleName(tfModuleName.getText()));
                        }
                    } else {
                        error |= Tools.isErrorAndSetStyle(comboBoxBundle,
                                !Tools.isValidAndNotEmptyBundleName((String) comboBoxBundle.getValue()));
                    }
                    break;
                case "Compiler":
                case "Data Exchange":
                case "Audio":
                case "File System":
                case "Graphics":
                case "IoT Client":
                case "IoT Utility":
                case "Network":
                case "RTOS":
                case "Security":
                case "USB":
                default:
                    if (comboBoxVendor.getValue().equals("STMicroelectronics")) {
                        error |= Tools.isErrorAndSetStyle(comboBoxBundle,
                                !Tools.isValidAndRealBundleName(comboBoxBundle.getValue()));
                    } else {
                        error |= Tools.isErrorAndSetStyle(comboBoxGroup,
                                !Tools.isValidAndNotEmptyCgroupName(comboBoxGroup.getValue()));
                    }
                    break;
            }
            // Under these rules the files tab can only be opened when the component form is valid.
            tabCompTreeFiles.setDisable(error);
        }
        updateOKApplyButtons();
        isChecking = false;
    }

    /**
     * Accepts whole numbers from 1 to 10: "7" passes, "0" and "11" fail, and "abc" or "" fail
     * through NumberFormatException.
     */
    private boolean isMaxInstanceValid() {
        boolean maxInstOK = true;
        try {
            Integer tmp = Integer.parseInt(tfMaxInstances.getText());
            maxInstOK = tmp >= 1 && tmp <= 10;
        } catch (NumberFormatException e) {
            maxInstOK = false;
        }
        return maxInstOK;
    }

    /**
     * All six bundle fields are required, including the documentation text, so a bundle cannot be
     * applied without a doc file or URL.
     */
    private void checkAllBundlesFields() {
        error = false;
        error |=  Tools.isErrorAndSetStyle(tfBName,
                !Tools.isValidAndNotEmptyBundleName(tfBName.getText()));
        error |= Tools.isErrorAndSetStyle(comboBoxBClass,
                !Tools.isValidAndNotEmptyClassName(comboBoxBClass.getValue()));
        error |=  Tools.isErrorAndSetStyle(comboBoxBVendor,
                !Tools.isValidAndNotEmptyVendorName(comboBoxBVendor.getValue()));
        error |=  Tools.isErrorAndSetStyle(tfBVersion,
                !Tools.isValidAndNotEmptyVersion(tfBVersion.getText()));
        error |= Tools.isErrorAndSetStyle(tfBDoc,
                tfBDoc.getText().isEmpty());
        error |= Tools.isErrorAndSetStyle(taBDescription,
                taBDescription.getText().isEmpty());
        updateOKApplyButtons();
    }

    /**
     * Rebuilds the bundle list for the chosen vendor and resets the whole class chain below it.
     * The previous isUpdating value is restored instead of false, so a call made during a load
     * keeps the load's protection. Class, group and subgroup stay disabled until a bundle is
     * picked.
     */
    private void updatecomboBoxBundle() {

        boolean backupUpdatingValue = isUpdating;
        isUpdating = true;
        comboBoxBundle.setValue("");
        comboBoxClass.setValue("");
        comboBoxGroup.setValue("");
        comboBoxSubgroup.setValue("");
        comboBoxBundle.getItems().clear();
        comboBoxClass.getItems().clear();
        comboBoxGroup.getItems().clear();
        comboBoxSubgroup.getItems().clear();
        comboBoxBundle.setDisable(false);
        comboBoxClass.setDisable(true);
        comboBoxGroup.setDisable(true);
        comboBoxSubgroup.setDisable(true);
        comboBoxBundle.getItems().add("- No Bundle -");
        for (Bundle bundleItem : AppController.getPdscRoot().getPdscComponents().getBundlesList(false)) {
            if (bundleItem.getCVendor().equals(comboBoxVendor.getValue())) {
                UITableComponent uiBundle = new UITableComponent(bundleItem);
                comboBoxBundle.getItems().add(uiBundle.getItemIdForDisplay());
            }
        }
        isUpdating = backupUpdatingValue;
    }

    /**
     * A real bundle fixes the class to the bundle's class and locks the class combo; "" or "- No
     * Bundle -" offers the full class list. The local bundle here is looked up by id and does not
     * touch the bundle field.
     */
    private void updatecomboBoxClass() {
        if (comboBoxBundle.getValue() == null) {
            comboBoxBundle.setValue("");
        }
        boolean backupUpdatingValue = isUpdating;
        isUpdating = true;
        comboBoxClass.setEditable(true);
        comboBoxClass.setValue("");
        comboBoxGroup.setValue("");
        comboBoxSubgroup.setValue("");
        comboBoxClass.getItems().clear();
        comboBoxGroup.getItems().clear();
        comboBoxSubgroup.getItems().clear();
        comboBoxClass.setDisable(false);
        comboBoxGroup.setDisable(true);
        comboBoxSubgroup.setDisable(true);
        if (!((String) comboBoxBundle.getValue()).isEmpty()
                && !((String) comboBoxBundle.getValue()).equals("- No Bundle -")) {
            String locBundleId = bundleDisplayToBundleId.get(comboBoxBundle.getValue());
            Bundle bundle = AppController.getPdscRoot().getPdscComponents().getBundle(locBundleId);
            comboBoxClass.setValue(bundle.getCClass());
            comboBoxClass.setDisable(true);
        } else {
            comboBoxClass.setValue("");
            comboBoxClass.getItems().addAll(pdscListManager.getPdscClassList());
        }
        isUpdating = backupUpdatingValue;
    }

    /**
     * This method updates the combobox that contains all component groups depending on the selected class
     */
    private void updatecomboBoxGroup() {
        boolean backupUpdatingValue = isUpdating;
        isUpdating = true;
        comboBoxGroup.setValue("");
        comboBoxSubgroup.setValue("");
        comboBoxGroup.getItems().clear();
        comboBoxSubgroup.getItems().clear();
        comboBoxGroup.setDisable(false);
        comboBoxSubgroup.setDisable(true);
        // A class missing from the map leaves the list empty; the editable combo still accepts a
        // typed group, which updateGroupCustomValue registers after a successful apply.
        if (pdscListManager.getPdscClassLinkToGroupMap().containsKey(comboBoxClass.getValue())) {
            comboBoxGroup.getItems().addAll(pdscListManager.getPdscClassLinkToGroupMap().get(comboBoxClass.getValue()));
        }
        isUpdating = backupUpdatingValue;
    }

    /**
     * Same as updatecomboBoxGroup for the API tab, but it does not touch the enabled state; the
     * API class listener enables the group combo itself.
     */
    private void updatecomboBoxApiGroup() {
        boolean backupUpdatingValue = isUpdating;
        isUpdating = true;
        comboBoxApiGroup.getItems().clear();
        comboBoxApiGroup.setValue("");
        if (pdscListManager.getPdscClassLinkToGroupMap().containsKey(comboBoxApiClass.getValue())) {
            comboBoxApiGroup.getItems().addAll(pdscListManager.getPdscClassLinkToGroupMap().get(comboBoxApiClass.getValue()));
        }
        isUpdating = backupUpdatingValue;
    }

    /**
     * This method updates the combobox that contains all component subgroups depending on the selected class
     */
    private void updatecomboBoxSub() {
        boolean backupUpdatingValue = isUpdating;
        isUpdating = true;
        comboBoxSubgroup.getItems().clear();
        comboBoxSubgroup.setValue("");
        if (pdscListManager.getPdscClassLinkToSubMap().containsKey(comboBoxClass.getValue())) {
            comboBoxSubgroup.
                    getItems().
                    addAll(pdscListManager.
                            getPdscClassLinkToSubMap().
                            get(comboBoxClass.getValue()));
            // The extra "" entry lets the user pick no subgroup; it is added only when the class
            // has subgroups listed in the map.
            comboBoxSubgroup.getItems().add("");
        }
        isUpdating = backupUpdatingValue;
    }

    /**
     * Adds a typed class to the list returned by getPdscClassList when it is neither empty nor
     * already present.
     */
    private void updateClassCustomValue() {
        String newClass = "";
        switch (uiItem.getType()) {
            case "component":
                newClass = comboBoxClass.getValue();
                break;
            case "bundle":
                newClass = comboBoxBClass.getValue();
                break;
            case "api":
                newClass = comboBoxApiClass.getValue();
                break;
            default:
                break;
        }
        if (!newClass.equals("") && !pdscListManager.getPdscClassList().contains(newClass)) {
            pdscListManager.getPdscClassList().add(newClass);
        }
    }

    /**
     * Registers the class and group pair with the list manager for components and APIs; bundles
     * have no group.
     */
    private void updateGroupCustomValue() {
        switch (uiItem.getType()) {
            case "component":
                pdscListManager.addGroupToGroupMap(comboBoxClass.getValue(), comboBoxGroup.getValue());
                break;
            case "api":
                pdscListManager.addGroupToGroupMap(comboBoxApiClass.getValue(), comboBoxApiGroup.getValue());
                break;
            default:
                break;
        }
    }

    /**
     * Only the component branch of apply calls this, so it reads the component class and subgroup
     * combos directly.
     */
    private void updateSubGroupCustomValue() {
        pdscListManager.addSubToSubMap(comboBoxClass.getValue(), comboBoxSubgroup.getValue());
    }

    /**
     * Adds a typed vendor for components and bundles, skipping "" and duplicates; APIs have no
     * vendor field.
     */
    private void updateVendorCustomValue() {
        String newVendor = "";
        switch (uiItem.getType()) {
            case "component":
                newVendor = comboBoxVendor.getValue();
                break;
            case "bundle":
                newVendor = comboBoxBVendor.getValue();
                break;
            default:
                break;
        }
        if (!newVendor.equals("") && !pdscListManager.getPdscVendorList().contains(newVendor)) {
            pdscListManager.getPdscVendorList().add(newVendor);
        }
    }

    /**
     * Only the component branch of apply calls this; an empty variant is not recorded.
     */
    private void updateVariantCustomValue() {
        String newVariant = comboBoxVariant.getValue();
        if (!newVariant.equals("") && !pdscListManager.getPdscVariantList().contains(newVariant)) {
            pdscListManager.getPdscVariantList().add(newVariant);
        }
    }

    /**
     * The module-name field is shown only when the subgroup is empty, the variant is not null, the
     * class is "Device" and the group is "Application"; in that case the method returns early.
     * Every other case clears and hides the field and shows the need-variant toggle. For example
     * Device/Application with no subgroup shows it, and adding a subgroup hides it.
     */
    private void checkModuleNameVisibility() {
        if (comboBoxGroup.getValue() != null &&
                (comboBoxSubgroup.getValue() == null || comboBoxSubgroup.getValue().isEmpty() || comboBoxSubgroup.getValue().equals(""))
                && comboBoxVariant.getValue() != null) {
            if ((comboBoxClass.getValue() != null)
                    && (comboBoxGroup.getValue() != null)
                    && (comboBoxClass.getValue()).equals("Device")
                    && (comboBoxGroup.getValue()).equals("Application")) {
                comboBoxVariant.setPromptText("Application name without space");
                tfModuleName.setVisible(true);
                lblModuleName.setVisible(true);
                lblVariant.setVisible(true);
                cBoxDefaultVariant.setVisible(true);
                comboBoxVariant.setVisible(true);
                btnNeedVariant.setVisible(false);
                btnNeedVariant.setText("No variant");
                return;
            } else {
                comboBoxVariant.setPromptText("");
            }
        }
        tfModuleName.setText("");
        tfModuleName.setVisible(false);
        lblModuleName.setVisible(false);
        btnNeedVariant.setVisible(true);
    }

    /**
     * A real bundle dictates the component version: its version is copied into the field and the
     * field is locked; otherwise the field is unlocked and keeps its text.
     */
    private void getVersionFromBundle() {
        // this means the user has clicked delete from combobox.
        if (comboBoxBundle.getValue() == null) {
            comboBoxBundle.setValue("");
        }
        if (!((String) comboBoxBundle.getValue()).isEmpty()
                && !((String) comboBoxBundle.getValue()).equals("- No Bundle -")) {
            String bundleId = bundleDisplayToBundleId.get(comboBoxBundle.getValue());
            Bundle bundle = AppController.getPdscRoot().getPdscComponents().getBundle(bundleId);
            tfVersion.setText(bundle.getCVersion());
            tfVersion.setDisable(true);
        } else {
            tfVersion.setDisable(false);
        }
    }

    /**
     * Clears the inline styles of the eight component controls listed here before
     * checkAllComponentsFields restyles the ones that fail.
     */
    private void resetErrorStyle() {
        taDescription.setStyle("");
        comboBoxClass.setStyle("");
        tfVersion.setStyle("");
        comboBoxGroup.setStyle("");
        comboBoxVendor.setStyle("");
        comboBoxSubgroup.setStyle("");
        tfModuleName.setStyle("");
        comboBoxBundle.setStyle("");
    }

    public UITableItem getUiItem() {
        return uiItem;
    }

    /**
     * Clears the working list in place, so anything holding it through getComponentFiles sees the
     * change.
     */
    void deleteAllFiles() {
        componentFiles.clear();
    }

    /**
     * The last chosen directory is kept in the user preferences node; if it no longer exists the
     * chooser opens in its default place. A chosen file opens a modal target-path window, and
     * showAndWait blocks until it closes, by which time it may have called setBDoc.
     */
    @FXML
    private void browseBDoc(MouseEvent event) {
        FileChooser fileChooser = new FileChooser();
        String lastPathName = Preferences.userRoot().node("stm_packconfig").get("last_bundle_doc_path", "");
        File lastPath = new File(lastPathName);
        if (lastPath.exists()) {
            fileChooser.setInitialDirectory(lastPath);
        }
        File selectedFile = fileChooser.showOpenDialog(thisWindow());
        if (selectedFile != null) {
            Preferences.userRoot().node("stm_packconfig").put("last_bundle_doc_path", selectedFile.getParent());
            try {
                FXMLLoader loader = new FXMLLoader(this.getClass().getResource("/fxml/pack/popPackComponentFilesTarget.fxml"));
                Pane pane = loader.load();
                PopPackComponentFilesTargetController popPackComponentFilesTargetController = loader.getController();
                Stage stage = new Stage();
                stage.setTitle("Target path selection");
                stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
                popPackComponentFilesTargetController.setStageAndPane(stage, pane);
                popPackComponentFilesTargetController.setParentBDocController(this);
                popPackComponentFilesTargetController.updateSingleFile(selectedFile);
                stage.showAndWait();
            } catch (IOException ex) {
                LOG.fatal("Exception caught", ex);
            }
        }
    }

    /**
     * Shows the target and keeps both parts for saving. For example source "doc/a.pdf" and target
     * "Docs/a.pdf" store "doc/a.pdf::Docs/a.pdf".
     */
    public void setBDoc(String source, String target) {
        tfBDoc.setText(target);
        bundleDocFile = source + "::" + target;
    }

    /**
     * Turning the toggle off clears the variant and the default-variant flag, so a hidden value is
     * not saved with the component.
     */
    @FXML
    private void showVariant(MouseEvent event) {
        if (!btnNeedVariant.isSelected()) {
            comboBoxVariant.setValue("");
            cBoxDefaultVariant.setSelected(false);
            btnNeedVariant.setText("Need variant");
        } else {
            btnNeedVariant.setText("No variant");
        }
        lblVariant.setVisible(btnNeedVariant.isSelected());
        cBoxDefaultVariant.setVisible(btnNeedVariant.isSelected());
        comboBoxVariant.setVisible(btnNeedVariant.isSelected());
    }

    /**
     * Only direct children with a non-empty id get a listener, chosen by control type: selection
     * for check boxes, value for combos and text for text areas and fields.
     */
    private void addListenerToAllControls(Parent parent) {
        for (Node ctrl : parent.getChildrenUnmodifiable()) {

            if(ctrl.getId() != null && !ctrl.getId().isEmpty()) {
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
            }
        }
    }

    /**
     * Programmatic changes during a load are ignored; any other change marks the form dirty and
     * refreshes the buttons.
     */
    private void listening() {
        if (!isUpdating) {
            LOG.trace("Field updated : need Apply...");
            pendingApply = true;
            updateOKApplyButtons();
        }
    }

    /**
     * State right after a load: nothing to apply or cancel, closing allowed, and no error until
     * the next check runs.
     */
    private void disableOKApplyButtons() {
        btnApply.setDisable(true);
        btnClosePopup.setDisable(false);
        btnCancel.setDisable(true);
        error = false;
        pendingApply = false;
    }

    /**
     * Errors disable Apply and allow closing. Without errors, pending changes enable Apply and
     * disable Close, and no pending changes do the reverse. Cancel is enabled exactly when changes
     * are pending.
     */
    private void updateOKApplyButtons() {
        if (error) {
            btnApply.setDisable(true);
            btnClosePopup.setDisable(false);
        } else {
            btnApply.setDisable(!pendingApply);
            btnClosePopup.setDisable(pendingApply);
        }
        btnCancel.setDisable(!pendingApply);
    }

    /**
     * Called from the sub-controllers when they change the file list, which no dirty-tracking
     * listener on this form sees.
     */
    void setPendingApply() {
        pendingApply = true;
        updateOKApplyButtons();
    }

    /**
     * With pending changes the user first agrees to drop them. The window then closes only if any
     * flagged API or file problem is confirmed through the matching prompt; without pending
     * changes only that second prompt applies.
     */
    @Override
    protected void closeFrame() {
        if (pendingApply) {
            if (configuratorAlert.okToNotApplyPdscComponentCreator()) {
                if (apiToDeleteOnLeave) {
                    if (okToDeleteAPIWithMissingFile(uiItem.getItemId())) {
                        super.closeFrame();
                    }
                } else {
                    if (fileToDeleteOnLeave) {
                        if (okToDeleteBadFiles()) {
                            super.closeFrame();
                        }
                    } else {
                        super.closeFrame();
                    }
                }
            }
        } else {
            if (apiToDeleteOnLeave) {
                if (okToDeleteAPIWithMissingFile(uiItem.getItemId())) {
                    super.closeFrame();
                }
            } else {
                if (fileToDeleteOnLeave) {
                    if (okToDeleteBadFiles()) {
                        super.closeFrame();
                    }
                } else {
                    super.closeFrame();
                }
            }
        }
    }

    /**
     * Shows the help page for the loaded item's type.
     */
    @FXML
    private void popInformation() {
        switch (uiItem.getType()) {
            case "component":
                informationComponent();
                break;
            case "bundle":
                informationBundle();
                break;
            case "api":
                informationApi();
                break;
            default:
                break;
        }
    }

    /**
     * File mode clears the text and makes it read-only, so the value only comes from the browse
     * flow and setBDoc.
     */
    private void switchToFile() {
        tfBDoc.setText("");
        btnBrowseBDoc.setVisible(true);
        tfBDoc.setEditable(false);
    }

    /**
     * URL mode clears both the text and bundleDocFile, so bundleUpdated stores what the user
     * types.
     */
    private void switchToUrl() {
        tfBDoc.setText("");
        btnBrowseBDoc.setVisible(false);
        tfBDoc.setEditable(true);
        bundleDocFile = "";
    }

    private void informationComponent() {
        ConfiguratorAlert myAlert = new ConfiguratorAlert();
        myAlert.alertHtml("/html/component.html");
    }

    private void informationBundle() {
        ConfiguratorAlert myAlert = new ConfiguratorAlert();
        myAlert.alertHtml("/html/bundle.html");
    }

    private void informationApi() {
        ConfiguratorAlert myAlert = new ConfiguratorAlert();
        myAlert.alertHtml("/html/api.html");
    }

    /**
     * Returns the live working list, not a copy; the tree-files sub-controller reads and changes
     * it through this.
     */
    public List<LibraryFile> getComponentFiles() {
        return componentFiles;
    }

    private boolean okToDeleteAPIWithMissingFile(String apiToDelete) {
        List<String> doc = checkDocForApi();
        configuratorAlert.okToDeleteAPI(String.join("\n", doc));
        return false;
    }

    /**
     * Asks the user to confirm, listing the rule messages. If accepted, it walks a copy of the
     * list, since deleteFile changes componentFiles, and removes every file that is not an
     * attribute-free doc. It then saves the component again with the same old id and clone flag,
     * refreshes the parent list and clears the flag. The dialog's answer is returned to the leave
     * flows.
     */
    private boolean okToDeleteBadFiles() {
        boolean temp = configuratorAlert.okToDeleteWrongFile(String.join("\n", checkFileForApplicationComponent()));
        if (temp) {
            List<LibraryFile> newList = new ArrayList<>();
            newList.addAll(componentFiles);
            for (LibraryFile file : newList) {
                String tmpCat = file.getCategory();
                String tmpAtt = file.getFileAttr();
                //Delete any file that is not doc with no attr
                if (!(tmpCat.equals("doc") && tmpAtt.isEmpty())) {
                    deleteFile(file);
                    LOG.trace("Delete file : " + file.getName());
                }
            }
            AppController.getPdscRoot().getPdscComponents().updateComponent(compUpdated(), oldCompId, updateType.equals("clone"));
            parentController.update();
            fileToDeleteOnLeave = false;
        }
        return temp;
    }

    /**
     * Deletes the API from the store by id, refreshes the API list and marks the project unsaved;
     * the caller closes the window.
     */
    private void deleteAPI(String api) {
        AppController.getPdscRoot().getPdscApis().deleteApi(api);
        apiParentController.update();
        AppController.setProjectNotSaved(true);
    }

}
