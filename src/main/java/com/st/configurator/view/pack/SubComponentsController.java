/*
 * Shows the pack's components and bundles in a JavaFX tree table, lets the user reorder them and
 * opens an editor popup for adding, editing or cloning one. A hidden root holds top-level
 * components first and then bundles, and each bundle's components are its children. update
 * rebuilds the whole tree from the project model held by AppController, reselects a row by id and
 * reports counts and refresh requests to the parent SubPdscViewController, so setParentController
 * must run before any update. The up and down handlers build a reordered id list, pass it to the
 * model's reorder methods, then rebuild the tree and restore which top-level rows were expanded.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.configurator.controller.AppController;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.Tools;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeTableCell;
import javafx.scene.control.TreeTableColumn;
import javafx.scene.control.TreeTableRow;
import javafx.scene.control.TreeTableView;
import javafx.scene.control.cell.TreeItemPropertyValueFactory;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.util.Callback;

import org.apache.log4j.Logger;

/**
 * FXML Controller class
 *
 */
public class SubComponentsController implements Initializable {

    /**
     * Used for trace output of reorder errors and fatal output when the editor popup cannot be
     * loaded.
     */
    final static Logger LOG = Logger.getLogger(SubComponentsController.class.getName());

    /**
     * Injected by FXMLLoader from the view's layout, so these fields are null until loading
     * finishes and initialize is the first place they can be used.
     */
    @FXML
    private Button btnCollapse;
    @FXML
    private Button btnExpand;
    @FXML
    private Button btnAddComponent;
    @FXML
    private Button btnAddBundle;
    @FXML
    private Button btnUpComponent;
    @FXML
    private Button btnDownComponent;

    /**
     * Its root is a hidden dummy item, so top-level components and bundles appear as the first
     * visible level.
     */
    @FXML
    private TreeTableView<UITableComponent> ttvComponents;
    @FXML
    private TreeTableColumn<UITableComponent, String> ttcComponent;
    @FXML
    private TreeTableColumn<UITableComponent, String> ttcVersion;
    @FXML
    private TreeTableColumn<UITableComponent, String> ttcDescription;
    /**
     * Holds the marker string from the item's clone property, which the clone cell factory turns
     * into a button.
     */
    @FXML
    private TreeTableColumn<UITableComponent, String> ttcClone;
    @FXML
    private TreeTableColumn<UITableComponent, String> ttcEdit;

    /**
     * Must be set before update is called, because update calls setTitledPaneComponents,
     * updateTaxonomy and updateConditions on it.
     */
    private SubPdscViewController parentController;

    /**
     * Holds getBundleId of each top-level row that was expanded, captured before a reorder and
     * reapplied after the rebuild.
     */
    private ArrayList<String> collapseStatus;

    /**
     * Error messages returned by the model's reorder calls; a non-empty list means the move was
     * refused and triggers a warning dialog.
     */
    private List<String> upDownErrors;
    
    private ConfiguratorAlert configuratorAlert;
    
    /**
     * Visible-row index of the row whose edit or clone button was pressed, -1 until then;
     * prevComponent and nextComponent move it and getLineOfEditedItem turns it into a 1-based
     * line.
     */
    private int indexOfEditedItem;
    
    /**
     * Shared by every edit and clone button; the button's id ("edit" or "clone") is passed on as
     * the popup's update type.
     */
    EventHandler<ActionEvent> editOrCloneComponentButtonHandler = new EventHandler<ActionEvent>() {
        @Override
        public void handle(ActionEvent event) {
            Button btn = (Button) event.getSource();
            // The button is the graphic of a cell, and the cell's parent is the row, so this cast
            // depends on that two-level nesting.
            TreeTableRow<UITableComponent> row = (TreeTableRow<UITableComponent>) btn.getParent().getParent();
            UITableComponent uiComponent = row.getTreeItem().getValue();
            // Recording the row index lets prevComponent and nextComponent step from this row
            // while the popup is open.
            indexOfEditedItem =row.getIndex();
            ttvComponents.getSelectionModel().select(indexOfEditedItem);
            openComponentPopup(uiComponent, btn.getId());
            // Consumed so the click is not handled again by the cell or the row.
            event.consume();
        }
    };

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        indexOfEditedItem=-1;
        collapseStatus = new ArrayList<String>();
        upDownErrors = new ArrayList<String>();
       configuratorAlert = new ConfiguratorAlert();
        // The root's value is an empty UITableComponent that is never shown; it only groups the
        // first-level items.
        TreeItem<UITableComponent> root = new TreeItem<UITableComponent>(new UITableComponent());
        ttvComponents.setRoot(root);
        ttvComponents.setShowRoot(false);

        // Each name is resolved on UITableComponent as a JavaFX property or getter, for example
        // itemIdForDisplay as itemIdForDisplayProperty() or getItemIdForDisplay().
        ttcComponent.setCellValueFactory(new TreeItemPropertyValueFactory<>("itemIdForDisplay"));
        ttcVersion.setCellValueFactory(new TreeItemPropertyValueFactory<>("version"));
        ttcDescription.setCellValueFactory(new TreeItemPropertyValueFactory<>("description"));
        // The clone and edit columns carry marker strings rather than text; the cell factories
        // below show a button only when the marker matches.
        ttcClone.setCellValueFactory(new TreeItemPropertyValueFactory<>("clone"));
        ttcEdit.setCellValueFactory(new TreeItemPropertyValueFactory<>("edit"));

        Callback<TreeTableColumn<UITableComponent, String>, TreeTableCell<UITableComponent, String>> cellFactoryClone = column -> {
            return new TreeTableCell<UITableComponent, String>() {

                @Override
                public void updateItem(String item, boolean empty) {
                    super.updateItem(item, empty);

                    // Cells are reused while scrolling, so old text and graphic are cleared first;
                    // otherwise a button could stay in a row that no longer has the marker.
                    setText(null);
                    setGraphic(null);

                    // empty is tested first because item is null in empty cells; any value other
                    // than "clone" leaves the cell blank.
                    if (!empty && item.equals("clone")) {
                        Button btn = new Button("");
                        btn.setOnAction(editOrCloneComponentButtonHandler);
                        btn.getStyleClass().add("clone-button");
                        // This id reaches openComponentPopup as the update type, so the popup
                        // knows to clone rather than edit.
                        btn.setId("clone");
                        btn.addEventHandler(MouseEvent.MOUSE_ENTERED, new EventHandler<MouseEvent>() {
                            @Override
                            public void handle(MouseEvent e) {
                                // Hovering a button selects its row
                                Button btn = (Button) e.getSource();
                                // Same cell-then-row nesting as in the shared handler; selecting
                                // on hover keeps the highlighted row in line with the button under
                                // the pointer.
                                TreeTableRow row = (TreeTableRow) btn.getParent().getParent();
                                ttvComponents.getSelectionModel().select(row.getIndex());
                            }
                        });
                        setGraphic(btn);
                        setText(null);
                    }
                }
            };
        };

        // Same as the clone factory, but it reacts to the "edit" marker and gives the button the
        // id "edit".
        Callback<TreeTableColumn<UITableComponent, String>, TreeTableCell<UITableComponent, String>> cellFactoryEdit = column -> {
            return new TreeTableCell<UITableComponent, String>() {

                @Override
                public void updateItem(String item, boolean empty) {
                    super.updateItem(item, empty);

                    setText(null);
                    setGraphic(null);

                    if (!empty && item.equals("edit")) {
                        Button btn = new Button("");
                        btn.setOnAction(editOrCloneComponentButtonHandler);
                        btn.getStyleClass().add("edit18-button");
                        btn.setId("edit");
                        btn.addEventHandler(MouseEvent.MOUSE_ENTERED, new EventHandler<MouseEvent>() {
                            @Override
                            public void handle(MouseEvent e) {
                                // Selecting the row on hover, as for the clone button.
                                Button btn = (Button) e.getSource();
                                TreeTableRow row = (TreeTableRow) btn.getParent().getParent();
                                ttvComponents.getSelectionModel().select(row.getIndex());
                            }
                        });
                        setGraphic(btn);
                        setText(null);
                    }
                }
            };
        };

        // Shows the id text with an icon chosen by item type: bundle, top-level component or
        // component inside a bundle.
        Callback<TreeTableColumn<UITableComponent, String>, TreeTableCell<UITableComponent, String>> cellFactoryComp = column -> {
            return new TreeTableCell<UITableComponent, String>() {
                @Override
                public void updateItem(String item, boolean empty) {
                    super.updateItem(item, empty);
                    // Text is set before the empty check so reused empty cells get their text
                    // cleared.
                    setText(item);
                    setGraphic(null);

                    if (!empty) {
                        // The row's model item is looked up through the cell index, because the
                        // cell value alone is only the display string.
                        UITableComponent tableComponent = getTreeTableView()
                                .getTreeItem(getIndex())
                                .getValue();

                        if (tableComponent.getType().equals("bundle")) {
                            setGraphic(Tools.cssIcon("img-view-icon-bundle"));
                        }

                        if (tableComponent.getType().equals("component")) {
                            // A component whose parent is the hidden root is top-level; one whose
                            // parent is a bundle item gets the plain component icon.
                            if (getTreeTableView().getTreeItem(getIndex()).getParent().equals(getTreeTableView().getRoot())) {
                                setGraphic(Tools.cssIcon("img-view-icon-topcomponent"));
                            } else {
                                setGraphic(Tools.cssIcon("img-view-icon-component"));
                            }
                        }
                    }

                }
            };
        };

// Attach Cell Factory :
        ttcComponent.setCellFactory(cellFactoryComp);
        ttcClone.setCellFactory(cellFactoryClone);
        ttcEdit.setCellFactory(cellFactoryEdit);

        // Under the constrained policy the columns share the table width, so the table never shows
        // a horizontal scrollbar.
        ttvComponents.setColumnResizePolicy(TreeTableView.CONSTRAINED_RESIZE_POLICY);

        // These maximum widths are far larger than any screen, so they do not cap the three text
        // columns in practice.
        ttcComponent.setMaxWidth(4.294967296E10);
        ttcVersion.setMaxWidth(2.147483648E10);
        ttcDescription.setMaxWidth(1.073741824E11);
        // Equal minimum and maximum widths pin the button columns at 40 pixels.
        ttcEdit.setMinWidth(40);
        ttcClone.setMinWidth(40);
        ttcEdit.setMaxWidth(40);
        ttcClone.setMaxWidth(40);
        ttcEdit.setStyle("-fx-alignment: CENTER;");
        ttcClone.setStyle("-fx-alignment: CENTER;");

    }

    /**
     * Steps the edited row back by one visible row, stopping at row 0, selects it and returns its
     * model item; from index 3 it returns row 2, and from index 0 it returns row 0 again.
     */
    public UITableComponent prevComponent(){
        if(indexOfEditedItem>0)
            indexOfEditedItem--;
        // Selecting the row keeps the table highlight in step with the item being returned.
        ttvComponents.getSelectionModel().select(indexOfEditedItem);
        return (ttvComponents.getSelectionModel().getModelItem(indexOfEditedItem).getValue());

    }
    /**
     * Steps forward by one visible row, stopping at the last one; with 5 visible rows, index 4
     * stays at 4 and that row is returned again.
     */
    public UITableComponent nextComponent(){
        if(indexOfEditedItem<ttvComponents.getExpandedItemCount()-1)
            indexOfEditedItem++;
        ttvComponents.getSelectionModel().select(indexOfEditedItem);
        return (ttvComponents.getSelectionModel().getModelItem(indexOfEditedItem).getValue());
    }
    
    /**
     * Total tree items built by the last update, children of collapsed bundles included.
     */
    private int nbItems;

    /**
     * Rebuilds the tree without giving an id to reselect.
     */
    void update() {
        update("");
    }

    /**
     * Id is compared with each top-level component's componentId, each bundle's bundleId and each
     * bundled component's componentId; if several match, the last one built is selected.
     */
    void update(String Id) {

        // The tree is rebuilt from scratch, which drops expansion state and selection; this is why
        // the reorder handlers save and restore expansion around each call.
        ttvComponents.getRoot().getChildren().clear();
        int nbTop = 0;
        int nbSub = 0;
        nbItems=0;
        
        TreeItem itemToSelect = null;

        // Top-level components are added before any bundle, so they always appear first.
        for (Component component : AppController.getPdscRoot().getPdscComponents().getComponentsList(true)) {
            UITableComponent uiTableComponent = new UITableComponent(component);
            TreeItem<UITableComponent> item = new TreeItem<UITableComponent>(uiTableComponent);
            nbTop++;
            nbItems++;
            ttvComponents.getRoot().getChildren().add(item);
            if (item.getValue().getComponentId().equals(Id)) {
                itemToSelect = item;
            }
        }

        // Each bundle item is filled with its components before it is added to the root.
        for (Bundle bundle : AppController.getPdscRoot().getPdscComponents().getBundlesList(true)) {
            nbTop++;
            nbItems++;
            UITableComponent uiTableBundle = new UITableComponent(bundle);
            TreeItem<UITableComponent> item = new TreeItem<UITableComponent>(uiTableBundle);
            if (item.getValue().getBundleId().equals(Id)) {
                itemToSelect = item;
            }
            for (Component component : bundle.getComponentList()) {
                UITableComponent uiTableComponent = new UITableComponent(component, bundle);
                TreeItem<UITableComponent> subItem = new TreeItem<UITableComponent>(uiTableComponent);
                nbSub++;
                nbItems++;
                item.getChildren().add(subItem);
                if (subItem.getValue().getComponentId().equals(Id)) {
                    itemToSelect = subItem;
                }
            }
            ttvComponents.getRoot().getChildren().add(item);
        }

        // After a rebuild every top-level row is expanded; callers that want the earlier state
        // call setCollapseStatus afterwards.
        ttvComponents.getRoot().setExpanded(true);
        for (TreeItem<UITableComponent> leaf : ttvComponents.getRoot().getChildren()) {
            leaf.setExpanded(true);
        }
        if (itemToSelect != null) {
            ttvComponents.getSelectionModel().select(itemToSelect);
        }

        // Example: two top-level components and one bundle holding three components give "Top:3
        // Other:3", and nbItems becomes 6.
        parentController.setTitledPaneComponents("Components * (Top:" + nbTop + " Other:" + nbSub + ")");

        // Both calls run after every rebuild so the parent's taxonomy and condition views follow
        // the new component list.
        parentController.updateTaxonomy();
        parentController.updateConditions();
    }

    void setParentController(SubPdscViewController controller) {
        parentController = controller;
    }

    /**
     * Records which top-level rows are expanded, keyed by bundle id.
     */
    private void getCollapseStatus() {

        collapseStatus.clear();
        for (TreeItem<UITableComponent> leaf : ttvComponents.getRoot().getChildren()) {
            if (leaf.isExpanded()) {
                collapseStatus.add(leaf.getValue().getBundleId());
            }
        }
    }

    /**
     * A top-level row ends up expanded only if its bundle id was recorded by the last
     * getCollapseStatus.
     */
    private void setCollapseStatus() {
        int i = 0;
        for (TreeItem<UITableComponent> leaf : ttvComponents.getRoot().getChildren()) {
            leaf.setExpanded(collapseStatus.contains(leaf.getValue().getBundleId()));
        }
    }

    /**
     * Acts only on top-level rows, which hides every bundle's children.
     */
    @FXML
    private void collapse(MouseEvent event) {
        for (TreeItem<UITableComponent> leaf : ttvComponents.getRoot().getChildren()) {
            leaf.setExpanded(false);
        }
    }

    /**
     * Reopens every top-level row so every bundle's children show again.
     */
    @FXML
    private void expand(MouseEvent event) {
        for (TreeItem<UITableComponent> leaf : ttvComponents.getRoot().getChildren()) {
            leaf.setExpanded(true);
        }
    }

    /**
     * Moves the selected row up one place among its siblings. An empty componentId marks a bundle,
     * an empty bundleId marks a top-level component, and otherwise the row is a component inside
     * that bundle.
     */
    @FXML
    private void upComponent(MouseEvent event) {

        // Expansion is captured before anything changes, because update expands every row.
        getCollapseStatus();

        TreeItem<UITableComponent> selectedRow = ttvComponents.getSelectionModel().getSelectedItem();
        // Cleared before the null check so an earlier move's errors are not reported again.
        upDownErrors.clear();
        if (selectedRow == null) {
            return;
        }
        String compId = selectedRow.getValue().getComponentId();
        String bundleId = selectedRow.getValue().getBundleId();
        // compList collects sibling ids in their current order without the selected one, and
        // location records the selected item's index in the full order.
        List<String> compList = new ArrayList<>();
        int i = 0;
        int location = 0;
        if (compId.isEmpty()) {
            for (Bundle bundle : AppController.getPdscRoot().getPdscComponents().getBundlesList(true)) {
                String curBundleId = Tools.getBundleId(bundle);
                if (curBundleId.equals(bundleId)) {
                    location = i;
                } else {
                    compList.add(curBundleId);
                }
                i++;
            }
            // Location 0 means the item is already first, so nothing moves. Example: order A, B, C
            // with C selected gives location 2 and compList [A, B]; inserting C at index 1 gives
            // [A, C, B].
            if (location > 0) {
                compList.add(location - 1, bundleId);
                // The model returns its error messages; only an empty list counts as success.
                upDownErrors = AppController.getPdscRoot().getPdscComponents().reorderBundlesList(compList);
                if (upDownErrors.isEmpty()) {
                    AppController.setProjectNotSaved(true);
                    update(bundleId);
                    // Restores expansion after update has expanded every row.
                    setCollapseStatus();
                }
            }
        } else if (bundleId.isEmpty()) {
            // Top-level components: same insertion as for bundles, and "" as the second argument
            // of the reorder call marks the top-level list.
            for (Component component : AppController.getPdscRoot().getPdscComponents().getComponentsList(true)) {
                String curCompIp = Tools.getComponentId(component);
                if (curCompIp.equals(compId)) {
                    location = i;
                } else {
                    compList.add(curCompIp);
                }
                i++;
            }
            if (location > 0) {
                compList.add(location - 1, compId);
                upDownErrors = AppController.getPdscRoot().getPdscComponents().reorderComponentsList(compList, "");
                if (upDownErrors.isEmpty()) {
                    AppController.setProjectNotSaved(true);
                    update(compId);
                    setCollapseStatus();
                }
            }
        } else {
            // A component inside a bundle is moved only within that bundle's component list.
            for (Component component : AppController.getPdscRoot().getPdscComponents().getBundle(bundleId).getComponentList()) {
                String curCompIp = Tools.getComponentId(component);
                if (curCompIp.equals(compId)) {
                    location = i;
                } else {
                    compList.add(curCompIp);
                }
                i++;
            }
            if (location > 0) {
                compList.add(location - 1, compId);
                upDownErrors = AppController.getPdscRoot().getPdscComponents().reorderComponentsList(compList, bundleId);
                if (upDownErrors.isEmpty()) {
                    AppController.setProjectNotSaved(true);
                    update(compId);
                    setCollapseStatus();
                }
            }
        }
        // On failure the tree is not rebuilt; the messages are logged at trace level and shown in
        // a warning dialog, one per line.
        if (!upDownErrors.isEmpty()) {
            LOG.trace("Up/Down component ko:");
            LOG.trace(String.join("\n", upDownErrors));
            configuratorAlert.alertWarning(String.join("\n", upDownErrors));
        }
    }

    /**
     * Mirror of upComponent that moves the selected row down one place, using the same three cases
     * and the same save and restore of expansion.
     */
    @FXML
    private void downComponent(MouseEvent event) {
        getCollapseStatus();

        TreeItem<UITableComponent> selectedRow = ttvComponents.getSelectionModel().getSelectedItem();
        upDownErrors.clear();
        if (selectedRow == null) {
            return;
        }
        String compId = selectedRow.getValue().getComponentId();
        String bundleId = selectedRow.getValue().getBundleId();
        List<String> compList = new ArrayList<>();
        int i = 0;
        int location = 0;
        if (compId.isEmpty()) {
            for (Bundle bundle : AppController.getPdscRoot().getPdscComponents().getBundlesList(true)) {
                String curBundleId = Tools.getBundleId(bundle);
                if (curBundleId.equals(bundleId)) {
                    location = i;
                } else {
                    compList.add(curBundleId);
                }
                i++;
            }
            // The move happens only while location is below the sibling count. Example: order A,
            // B, C with A selected gives location 0 and compList [B, C]; inserting A at index 1
            // gives [B, A, C]. With C selected, location 2 equals the size and nothing moves.
            if (location < compList.size()) {
                compList.add(location + 1, bundleId);
                upDownErrors = AppController.getPdscRoot().getPdscComponents().reorderBundlesList(compList);
                if (upDownErrors.isEmpty()) {
                    AppController.setProjectNotSaved(true);
                    update(bundleId);
                    setCollapseStatus();
                }
            }
        } else if (bundleId.isEmpty()) {
            for (Component component : AppController.getPdscRoot().getPdscComponents().getComponentsList(true)) {
                String curCompIp = Tools.getComponentId(component);
                if (curCompIp.equals(compId)) {
                    location = i;
                } else {
                    compList.add(curCompIp);
                }
                i++;
            }
            if (location < compList.size()) {
                compList.add(location + 1, compId);
                upDownErrors = AppController.getPdscRoot().getPdscComponents().reorderComponentsList(compList, "");
                if (upDownErrors.isEmpty()) {
                    AppController.setProjectNotSaved(true);
                    update(compId);
                    setCollapseStatus();
                }
            }
        } else {
            for (Component component : AppController.getPdscRoot().getPdscComponents().getBundle(bundleId).getComponentList()) {
                String curCompIp = Tools.getComponentId(component);
                if (curCompIp.equals(compId)) {
                    location = i;
                } else {
                    compList.add(curCompIp);
                }
                i++;
            }
            if (location < compList.size()) {
                compList.add(location + 1, compId);
                upDownErrors = AppController.getPdscRoot().getPdscComponents().reorderComponentsList(compList, bundleId);
                if (upDownErrors.isEmpty()) {
                    AppController.setProjectNotSaved(true);
                    update(compId);
                    setCollapseStatus();
                }
            }
        }
        if (!upDownErrors.isEmpty()) {
            LOG.trace("Up/Down component ko:");
            LOG.trace(String.join("\n", upDownErrors));
            configuratorAlert.alertWarning(String.join("\n", upDownErrors));
        }
    }

    @FXML
    private void addComponent(MouseEvent event) {
        // The new component starts with placeholder class, group and version values, and the popup
        // opens in "new" mode.
        Component component = new Component("ClassToBeDefined", "GroupToBeDefined", "0.0.0-VersionToBeDefined");
        openComponentPopup(new UITableComponent(component), "new");
    }

    @FXML
    private void addBundle(MouseEvent event) {
        // Same as addComponent, but with a placeholder bundle.
        Bundle bundle = new Bundle("BundleToBeDefined", "ClassToBeDefined", "0.0.0-VersionToBeDefined");
        openComponentPopup(new UITableComponent(bundle), "new");
    }

    /**
     * Loads a fresh editor from FXML on every call, titles it by item kind, hands it this
     * controller and the update type ("new", "edit" or "clone"), then blocks in showAndWait until
     * the window closes.
     */
    private void openComponentPopup(UITableComponent uiComponent, String updateType) {
        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/popPackComponent.fxml"));
            Pane pane = (Pane) loader.load();
            PopPackComponentController popPackComponentController = (PopPackComponentController) loader.getController();

            Stage stage = new Stage();
            if (uiComponent.isComponent()) {
                stage.setTitle("Component editor");
            } else {
                stage.setTitle("Bundle editor");
            }

            stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));

            // The popup gets its stage and pane before update, so it can use them when it fills
            // its fields.
            popPackComponentController.setStageAndPane(stage, pane);

            popPackComponentController.setParentController(this);
            popPackComponentController.update(uiComponent, updateType);

            stage.showAndWait();
        } catch (IOException ex) {
            // If the FXML cannot be loaded, no window opens and the error is only logged.
            LOG.fatal("Exception caught", ex);
        }
    }
    /**
     * Converts the 0-based row index into a 1-based line number, so the initial -1 gives 0.
     */
    public int getLineOfEditedItem(){
        return indexOfEditedItem+1;
    }

    /**
     * @return the nbItems
     */
    public int getNbItems() {
        // Reflects the last update only, and stays 0 before the first one.
        return nbItems;
    }
}
