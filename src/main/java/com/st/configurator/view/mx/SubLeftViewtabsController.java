/*
 * A JavaFX controller for the left panel: it shows a tree of modes with their params, platform
 * settings and templates, plus toggle buttons that swap the right-hand detail pane. Every action
 * loads an FXML pane, puts it in place of child 1 of the root container, and keeps the detail
 * controller it came with. lastSelectedParam records what the right pane is editing, either a tree
 * label or a NEW_* marker. continueWithoutApply asks the matching detail controller before any
 * navigation and restores the previous highlight if the user stays. Tree labels carry "[Mode] ",
 * "[Param] ", "[Platform] " or "[Template] " prefixes, which are stripped to look items up in
 * MxRoot.
 */
package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiConfigFile;
import com.st.configurator.exchange.UiParameter;
import com.st.configurator.exchange.UiPlatformSetting;
import com.st.configurator.model.mx.MxConfigFile;
import com.st.configurator.model.mx.MxMode;
import com.st.configurator.model.mx.MxParam;
import com.st.configurator.model.mx.MxPlatformSetting;
import com.st.configurator.model.mx.MxRoot;
import com.st.configurator.util.CustomButtonCell;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.Event;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;

/**
 * initialize registers this instance with AppController as the left view handler; the public
 * populate, select and backOnLastMode methods are the entry points callable from other code.
 */
public class SubLeftViewtabsController implements Initializable {

    static final Logger LOG = Logger.getLogger(SubLeftViewtabsController.class.getName());

    @FXML
    private ToggleButton btnAddParameter;
    @FXML
    private ToggleButton btnConditions;
    @FXML
    private ToggleButton btnMxUi;

    @FXML
    private ToggleButton btnAddPlatformSetting;

    @FXML
    private ToggleButton btnAddCustomTemplate;

    @FXML
    private TreeView<String> treeMxMode;

    /**
     * Model read from AppController in initialize; every tree rebuild and every detail lookup goes
     * through it.
     */
    private MxRoot mxRoot;

    /**
     * Full tree label of the last clicked mode, prefix included, for example "[Mode] A"; it stays
     * empty until a mode is clicked, so backOnLastMode then matches nothing.
     */
    private String lastSelectedMode;
    /**
     * Holds either a full leaf label such as "[Param] speed" or one of the NEW_* markers, and
     * decides which detail controller continueWithoutApply consults; it must never be null because
     * the comeFrom checks call startsWith on it.
     */
    private String lastSelectedParam;

    /**
     * Each field holds the most recently loaded controller of its kind and stays set after its
     * pane is replaced, so lastSelectedParam, not nullness, tells which one is currently shown.
     */
    private SubRightParameterdetailsController paramController;
    private SubRightPlatformsettingdetailsController platformController;
    private SubRightCustomtemplatedetailsController templateController;
    
    /**
     * Classpath resource paths resolved through getClass().getResource each time a pane is needed;
     * a fresh pane and controller are built on every load.
     */
    private static final String FXML_SUBRIGHTPARAMETERDETAILS = "/fxml/mx/subRightParameterdetails.fxml";
    private static final String FXML_SUBRIGHTPLATFORMSETTINGDETAILS = "/fxml/mx/subRightPlatformsettingdetails.fxml";
    private static final String FXML_SUBRIGHTCUSTOMTEMPLATEDETAILS = "/fxml/mx/subRightCustomtemplatedetails.fxml";
    private static final String FXML_SUBRIGHTMODEDETAILS = "/fxml/mx/subRightModedetails.fxml";
    private static final String FXML_SUBRIGHTCONDITIONS = "/fxml/mx/subRightConditions.fxml";
    private static final String FXML_SUBRIGHTMXUI = "/fxml/mx/subRightMxui.fxml";;
    /**
     * Markers stored in lastSelectedParam while an unsaved new item is open; they have no bracket
     * prefix, so they can never equal a tree label.
     */
    public static final String NEW_PARAM = "newParam";
    public static final String NEW_PFSETTING = "newPlatformSetting";
    public static final String NEW_TEMPLATE = "newCustomTemplate";
    

    @FXML
    private VBox vboxMxView;
    
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // The lastSelected fields are set to "" before anything else because the comeFrom checks
        // would fail on null.
        AppController.getRootControllerHandler().showViewsButtons(true);
        lastSelectedMode = "";
        lastSelectedParam = "";
        AppController.setLeftViewtabsControllerHandler(this);
        // One group for all five buttons, so selecting one deselects the rest.
        ToggleGroup group = new ToggleGroup();
        btnAddParameter.setToggleGroup(group);
        btnConditions.setToggleGroup(group);
        btnMxUi.setToggleGroup(group);
        btnAddPlatformSetting.setToggleGroup(group);
        btnAddCustomTemplate.setToggleGroup(group);
        // mxRoot must be assigned before populateMXTree, which iterates its modes.
        mxRoot = AppController.getMxRoot();
        populateMXTree();
    }

    @FXML
    private void addParameter(MouseEvent event) {
        // If the open editor has unapplied changes and the user stays, the click is dropped here
        // and nothing else changes.
        if (!continueWithoutApply(event)) {
            return;
        }
        // Re-selects the clicked button so it stays on even when the click itself toggled it off.
        treeMxMode.getSelectionModel().clearSelection();
        ((ToggleButton) event.getSource()).setSelected(true);

        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource(FXML_SUBRIGHTPARAMETERDETAILS));
            VBox pane = loader.load();
            // Index 1 of the root container is the right pane; removing it first keeps the
            // container at two children, e.g. [left, old] becomes [left] then [left, new]. A
            // container without a second child would throw here.
            AppController.getRootControllerHandler().getRootContainer().getChildren().remove(1);
            AppController.getRootControllerHandler().getRootContainer().getChildren().add(pane);
            paramController = loader.getController();
            paramController.setParentController(this);
            // A new parameter starts with an empty name.
            UiParameter uiNewParameter = new UiParameter("");

            // default conditions that handle all Modes
            for (MxMode mxMode : mxRoot.getMxModesList()) {
                // Gives every existing mode the condition named "Never", so the new parameter has
                // an entry for each mode from the start.
                uiNewParameter.addModeCondition(mxMode.getMxModeName(), AppController.getMxConditions().getUiCondition("Never"));
            }

            paramController.init(uiNewParameter);
            // Marks the right pane as holding an unsaved parameter so the next navigation asks
            // paramController first.
            lastSelectedParam = NEW_PARAM;
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }
    
    /**
     * Package-private and called with an existing parameter; unlike addParameter it skips the
     * unapplied-changes check and leaves the toggle buttons untouched, then opens a copy made by
     * the UiParameter copy constructor as a new item.
     */
    void cloneParameter(UiParameter parameterToClone) {

        treeMxMode.getSelectionModel().clearSelection();

        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource(FXML_SUBRIGHTPARAMETERDETAILS));
            VBox pane = loader.load();
            paramController = loader.getController();
            AppController.getRootControllerHandler().getRootContainer().getChildren().remove(1);
            AppController.getRootControllerHandler().getRootContainer().getChildren().add(pane);
            UiParameter uiNewParameter = new UiParameter(parameterToClone);
            
            paramController.init(uiNewParameter);
            paramController.setParentController(this);
            // The copy counts as a new parameter, so leaving it later goes through
            // paramController.leaveWithoutApply.
            lastSelectedParam = NEW_PARAM;
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }
    
    /**
     * Same flow as cloneParameter for platform settings: no unapplied-changes check, a copy built
     * by the UiPlatformSetting copy constructor, and the NEW_PFSETTING marker.
     */
    void clonePfSetting(UiPlatformSetting platformToClone) {

        treeMxMode.getSelectionModel().clearSelection();

        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource(FXML_SUBRIGHTPLATFORMSETTINGDETAILS));
            VBox pane = loader.load();
            platformController = loader.getController();
            AppController.getRootControllerHandler().getRootContainer().getChildren().remove(1);
            AppController.getRootControllerHandler().getRootContainer().getChildren().add(pane);            
            UiPlatformSetting uiNewPlatformSetting = new UiPlatformSetting(platformToClone);
            platformController.init(uiNewPlatformSetting);
            platformController.setParentController(this);
            lastSelectedParam = NEW_PFSETTING;
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    /**
     * Mirrors addParameter for platform settings, including the "Never" condition for each mode.
     */
    @FXML
    private void addPlatformSetting(MouseEvent event) {

        if (!continueWithoutApply(event)) {
            return;
        }
        
        treeMxMode.getSelectionModel().clearSelection();
        ((ToggleButton) event.getSource()).setSelected(true);

        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource(FXML_SUBRIGHTPLATFORMSETTINGDETAILS));
            VBox pane = loader.load();            
            AppController.getRootControllerHandler().getRootContainer().getChildren().remove(1);
            AppController.getRootControllerHandler().getRootContainer().getChildren().add(pane);
            platformController = loader.getController();
            UiPlatformSetting uiNewPlatformSetting = new UiPlatformSetting("");            

            // default conditions that handle all Modes
            for (MxMode mxMode : mxRoot.getMxModesList()) {
                uiNewPlatformSetting.addModeCondition(mxMode.getMxModeName(), AppController.getMxConditions().getUiCondition("Never"));
            }

            platformController.init(uiNewPlatformSetting);
            platformController.setParentController(this);
            lastSelectedParam = NEW_PFSETTING;
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    /**
     * Mirrors addParameter for templates, but the new UiConfigFile gets no per-mode conditions and
     * the template controller is given no parent controller.
     */
    @FXML
    private void addCustomTemplate(MouseEvent event) {

        if (!continueWithoutApply(event)) {
            return;
        }
        
        treeMxMode.getSelectionModel().clearSelection();

        ((ToggleButton) event.getSource()).setSelected(true);

        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource(FXML_SUBRIGHTCUSTOMTEMPLATEDETAILS));
            VBox pane = loader.load();
            AppController.getRootControllerHandler().getRootContainer().getChildren().remove(1);
            AppController.getRootControllerHandler().getRootContainer().getChildren().add(pane);
            templateController = loader.getController();
            UiConfigFile uiNewConfigFile = new UiConfigFile("");
            templateController.init(uiNewConfigFile);
            lastSelectedParam = NEW_TEMPLATE;
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    /**
     * Loads the conditions pane with the static FXMLLoader.load, so no controller is kept;
     * lastSelectedParam is left as it was.
     */
    @FXML
    private void showConditions(MouseEvent event) {

        if (!continueWithoutApply(event)) {
            return;
        }
        treeMxMode.getSelectionModel().clearSelection();
        ((ToggleButton) event.getSource()).setSelected(true);
        try {
            VBox pane = FXMLLoader.load(getClass().getResource(FXML_SUBRIGHTCONDITIONS));
            AppController.getRootControllerHandler().getRootContainer().getChildren().remove(1);
            AppController.getRootControllerHandler().getRootContainer().getChildren().add(pane);
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    /**
     * Same flow as showConditions for the UI preview pane.
     */
    @FXML
    private void showMxUiPreview(MouseEvent event) {
        if (!continueWithoutApply(event)) {
            return;
        }
        treeMxMode.getSelectionModel().clearSelection();
        ((ToggleButton) event.getSource()).setSelected(true);
        try {
            VBox pane = FXMLLoader.load(getClass().getResource(FXML_SUBRIGHTMXUI));
            AppController.getRootControllerHandler().getRootContainer().getChildren().remove(1);
            AppController.getRootControllerHandler().getRootContainer().getChildren().add(pane);
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    /**
     * Rebuilds the tree with every mode collapsed.
     */
    public void populateMXTree() {
        populateMXTree(false);
    }

    /**
     * Rebuilds the whole tree from mxRoot. Each mode holds params, then platform settings, then
     * templates; an item used by several modes appears under each with an identical label, which
     * selectAllSameLeaf relies on.
     */
    public void populateMXTree(boolean expand) {

        TreeItem<String> root = new TreeItem<>();
        // Detaches the old root before the new items are built; the new root is attached only
        // after all modes are filled in.
        treeMxMode.setRoot(null);

        for (MxMode mxMode : mxRoot.getMxModesList()) {
            TreeItem<String> treeItem = new TreeItem<>("[Mode] " + mxMode.getMxModeName());
            root.getChildren().add(treeItem);
            for (MxParam mxParam : mxMode.getParamsList()) {
                TreeItem<String> subTreeItem = new TreeItem<>("[Param] " + mxParam.getName());
                treeItem.getChildren().add(subTreeItem);
            }
            for (MxPlatformSetting mxPlatformSetting : mxMode.getMxPlatformSettingsList()) {
                TreeItem<String> subTreeItem = new TreeItem<>("[Platform] " + mxPlatformSetting.getName());
                treeItem.getChildren().add(subTreeItem);
            }
            for (MxConfigFile mxConfigFile : mxMode.getMxConfigFilesList()) {
                TreeItem<String> subTreeItem = new TreeItem<>("[Template] " + mxConfigFile.getName());
                treeItem.getChildren().add(subTreeItem);
            }
        }

        // The invisible root leaves modes as the top level, and the tree starts in single
        // selection each rebuild.
        treeMxMode.setShowRoot(false);
        treeMxMode.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        treeMxMode.setRoot(root);

        // Cells are drawn by CustomButtonCell for every item.
        treeMxMode.setCellFactory((TreeView<String> view) -> new CustomButtonCell());
        // Expands only the mode level; the leaves have no children.
        if (expand) {
            for (TreeItem<String> mode : treeMxMode.getRoot().getChildren()) {
                mode.setExpanded(true);
            }
        }

        // With no modes, all five buttons are disabled; this method only disables them and never
        // turns them back on.
        if (mxRoot.getMxModesList().isEmpty()) {
            btnAddCustomTemplate.setDisable(true);
            btnAddParameter.setDisable(true);
            btnAddPlatformSetting.setDisable(true);
            btnMxUi.setDisable(true);
            btnConditions.setDisable(true);
        }

    }

    @FXML
    private void clickOnTree(MouseEvent event) {

        // Checked before the toggles are cleared, so a refused navigation leaves the previous
        // button state for continueWithoutApply to reset.
        if (!continueWithoutApply(event)) {
            return;
        }
        
        // Returns to single selection, since selectAllSameLeaf and the select methods leave the
        // tree in multiple selection.
        treeMxMode.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        btnAddParameter.setSelected(false);
        btnConditions.setSelected(false);
        btnMxUi.setSelected(false);
        btnAddPlatformSetting.setSelected(false);
        btnAddCustomTemplate.setSelected(false);
        // Reads the item that was just clicked; clicking empty space gives null and nothing is
        // loaded.
        TreeItem<String> selectedParam = (TreeItem<String>) treeMxMode.getSelectionModel().selectedItemProperty().getValue();
        if (selectedParam != null) {
            try {
                VBox pane = null;
                // The case is chosen by label prefix. Mode labels update lastSelectedMode but not
                // lastSelectedParam.
                if (selectedParam.getValue().startsWith("[Mode] ")) {
                    lastSelectedMode = selectedParam.getValue();
                    FXMLLoader loader = new FXMLLoader(getClass().getResource(FXML_SUBRIGHTMODEDETAILS));
                    pane = loader.load();
                    SubRightModedetailsController modeController = loader.getController();
                    // Strips the prefix to get the model key, e.g. "[Mode] A" gives "A".
                    modeController.update(selectedParam.getValue(), mxRoot.getMxMode(selectedParam.getValue().replace("[Mode] ", "")));
                } else if (selectedParam.getValue().startsWith("[Param] ")) {
                    FXMLLoader loader = new FXMLLoader(getClass().getResource(FXML_SUBRIGHTPARAMETERDETAILS));
                    pane = loader.load();
                    paramController = loader.getController();
                    // Params and platform settings are looked up by name alone, e.g. "[Param]
                    // speed" gives "speed", because one item is shared by all modes that list it.
                    String paramRealName = selectedParam.getValue().replace("[Param] ", "");
                    paramController.init(mxRoot.getUiParameter(paramRealName));
                    paramController.setParentController(this);
                    // Highlights every occurrence of this param under all modes, then records the
                    // label as what the right pane is editing.
                    selectAllSameLeaf(selectedParam.getValue());
                    lastSelectedParam = selectedParam.getValue();
                } else if (selectedParam.getValue().startsWith("[Platform] ")) {
                    FXMLLoader loader = new FXMLLoader(getClass().getResource(FXML_SUBRIGHTPLATFORMSETTINGDETAILS));
                    pane = loader.load();
                    platformController = loader.getController();
                    String platformSettingRealName = selectedParam.getValue().replace("[Platform] ", "");
                    platformController.init(mxRoot.getUiPlatformSetting(platformSettingRealName));
                    platformController.setParentController(this);
                    selectAllSameLeaf(selectedParam.getValue());
                    lastSelectedParam = selectedParam.getValue();
                } else if (selectedParam.getValue().startsWith("[Template] ")) {
                    FXMLLoader loader = new FXMLLoader(getClass().getResource(FXML_SUBRIGHTCUSTOMTEMPLATEDETAILS));
                    pane = loader.load();
                    templateController = loader.getController();
                    String templateRealName = selectedParam.getValue().replace("[Template] ", "");
                    // Templates are looked up by name together with the owning mode, taken from
                    // the parent item's label, so identically named templates in different modes
                    // open separately.
                    templateController.init(mxRoot.getUiConfigFile(templateRealName, selectedParam.getParent().getValue().replace("[Mode] ", "")));
                    selectAllSameLeaf(selectedParam.getValue());
                    lastSelectedParam = selectedParam.getValue();
                }
                // Swaps the right pane only after the chosen branch built it.
                AppController.getRootControllerHandler().getRootContainer().getChildren().remove(1);
                AppController.getRootControllerHandler().getRootContainer().getChildren().add(pane);                
            } catch (IOException ex) {
                LOG.fatal("Exception caught", ex);
            }
        }
    }

    /**
     * Clears the selection, switches to multiple selection and selects every second-level item
     * whose label equals leafValue; for "[Param] speed" listed under modes A and B, both items end
     * up highlighted. A NEW_* marker or "" matches nothing and just clears the selection.
     */
    private void selectAllSameLeaf(String leafValue) {
        treeMxMode.getSelectionModel().clearSelection();
        treeMxMode.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
        for (TreeItem<String> mode : treeMxMode.getRoot().getChildren()) {
            for (TreeItem<String> child : mode.getChildren()) {
                if (child.getValue().equals(leafValue)) {
                    treeMxMode.getSelectionModel().select(child);
                }
            }
        }
    }

    /**
     * Highlights every "[Param] " item with this name and opens its details without the
     * unapplied-changes check; lastSelectedParam is left unchanged.
     */
    public void selectParameter(String paramName) {
        try {
            treeMxMode.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            treeMxMode.getSelectionModel().clearSelection();
            for (TreeItem<String> mode : treeMxMode.getRoot().getChildren()) {
                for (TreeItem<String> child : mode.getChildren()) {
                    if (child.getValue().equals("[Param] " + paramName)) {
                        treeMxMode.getSelectionModel().select(child);
                    }
                }
            }

            FXMLLoader loader = new FXMLLoader(getClass().getResource(FXML_SUBRIGHTPARAMETERDETAILS));
            VBox pane = loader.load();
            paramController = loader.getController();
            paramController.init(mxRoot.getUiParameter(paramName));
            paramController.setParentController(this);
            AppController.getRootControllerHandler().getRootContainer().getChildren().remove(1);
            AppController.getRootControllerHandler().getRootContainer().getChildren().add(pane);
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    /**
     * Same as selectParameter for platform settings, matching "[Platform] " labels.
     */
    public void selectPlatformSetting(String platformName) {
        try {
            treeMxMode.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            treeMxMode.getSelectionModel().clearSelection();
            for (TreeItem<String> mode : treeMxMode.getRoot().getChildren()) {
                for (TreeItem<String> child : mode.getChildren()) {
                    if (child.getValue().equals("[Platform] " + platformName)) {
                        treeMxMode.getSelectionModel().select(child);
                    }
                }
            }

            FXMLLoader loader = new FXMLLoader(getClass().getResource(FXML_SUBRIGHTPLATFORMSETTINGDETAILS));
            VBox pane = loader.load();
            platformController = loader.getController();
            platformController.init(mxRoot.getUiPlatformSetting(platformName));
            platformController.setParentController(this);
            AppController.getRootControllerHandler().getRootContainer().getChildren().remove(1);
            AppController.getRootControllerHandler().getRootContainer().getChildren().add(pane);
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    /**
     * Highlights templates with this name under every mode, but the details pane is loaded for the
     * one in modeName only.
     */
    public void selectCustomTemplate(String templateName, String modeName) {
        try {
            treeMxMode.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            treeMxMode.getSelectionModel().clearSelection();
            for (TreeItem<String> mode : treeMxMode.getRoot().getChildren()) {
                for (TreeItem<String> child : mode.getChildren()) {
                    if (child.getValue().equals("[Template] " + templateName)) {
                        treeMxMode.getSelectionModel().select(child);
                    }
                }
            }

            FXMLLoader loader = new FXMLLoader(getClass().getResource(FXML_SUBRIGHTCUSTOMTEMPLATEDETAILS));
            VBox pane = loader.load();
            templateController = loader.getController();
            templateController.init(mxRoot.getUiConfigFile(templateName, modeName));
            AppController.getRootControllerHandler().getRootContainer().getChildren().remove(1);
            AppController.getRootControllerHandler().getRootContainer().getChildren().add(pane);
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    /**
     * Compares the full label, so lastSelectedMode must include the "[Mode] " prefix; it adds to
     * the current selection and loads no pane.
     */
    public void backOnLastMode() {
        for (TreeItem<String> mode : treeMxMode.getRoot().getChildren()) {
            if (mode.getValue().equals(lastSelectedMode)) {
                treeMxMode.getSelectionModel().select(mode);
            }
        }
    }
    
    /**
     * first check if we have not modification in any opened controller
     */
    public boolean continueWithoutApply(Event event) {

        // Only the controller matching lastSelectedParam is asked, so at most one
        // leaveWithoutApply prompt runs per call.
        boolean okForPlatform = true;
        if (platformController != null) {
            if (comeFromPlatform()) {
                okForPlatform = platformController.leaveWithoutApply();
            }
        }

        boolean okForParam = true;
        if (paramController != null) {
            if (comeFromParam()) {
                okForParam = paramController.leaveWithoutApply();
            }
        }

        boolean okForTemplate = true;
        if (templateController != null) {
            if (comeFromTemplate()) {
                okForTemplate = templateController.leaveWithoutApply();
            }
        }

        // Navigation goes ahead only if no consulted controller refused.
        if (okForParam && okForPlatform && okForTemplate) {
            return true;
        }

        // On refusal, clears all buttons and re-highlights the item still open in the right pane.
        btnAddParameter.setSelected(false);
        btnConditions.setSelected(false);
        btnMxUi.setSelected(false);
        btnAddPlatformSetting.setSelected(false);
        btnAddCustomTemplate.setSelected(false);

        selectAllSameLeaf(lastSelectedParam);

        // Consumes the event so it is not passed on to other handlers, and the caller then returns
        // without changing the pane.
        event.consume();
        return false;
    }

    /**
     * True for an existing parameter label or an unsaved new one.
     */
    private boolean comeFromParam() {
        return lastSelectedParam.startsWith("[Param] ") || lastSelectedParam.equals(NEW_PARAM);
    }

    /**
     * Same test for templates, matching the "[Template] " prefix or NEW_TEMPLATE.
     */
    private boolean comeFromTemplate() {
        return lastSelectedParam.startsWith("[Template] ") || lastSelectedParam.equals(NEW_TEMPLATE);
    }

    /**
     * Same test for platform settings, matching the "[Platform] " prefix or NEW_PFSETTING.
     */
    private boolean comeFromPlatform() {
        return lastSelectedParam.startsWith("[Platform] ") || lastSelectedParam.equals(NEW_PFSETTING);
    }

}
