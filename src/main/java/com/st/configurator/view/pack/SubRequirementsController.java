/*
 * JavaFX controller for a tree table that lists the requirements of one kind, Package, Compiler or
 * Language, chosen by the type string passed to update(). update() reloads the rows from the
 * project's requirements model and updates the parent's titled-pane captions with the count. Each
 * row has edit and clone buttons, and the Add button works the same way: they open a modal popup
 * controller that receives this controller, the row's requirement and the action name.
 * addRequirement, updateRequirement and deleteRequirement change the list kept for a type and
 * write it back to the model. prevReq and nextReq move a shared row index that also drives the
 * selection. setParentController and update must be called before addItem or update, which use
 * both.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.requirements.Compiler;
import com.st.components.pdscmanager.xml.requirements.Language;
import com.st.components.pdscmanager.xml.requirements.Package;
import com.st.configurator.controller.AppController;
import com.st.configurator.model.pack.PdscRequirements;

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
import javafx.scene.Scene;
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
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class SubRequirementsController implements Initializable {

    @FXML
    private Button btnAdd;

    @FXML
    private TreeTableView<UITableReq> ttvReqs;

    @FXML
    private TreeTableColumn<UITableReq, String> ttcReqs;

    @FXML
    private TreeTableColumn<UITableReq, String> ttcVersion;

    @FXML
    private TreeTableColumn<UITableReq, String> ttcDescription;

    @FXML
    private TreeTableColumn<UITableReq, String> ttcClone;

    @FXML
    private TreeTableColumn<UITableReq, String> ttcEdit;

    private SubPdscViewController parentController;

    /**
     * Zero-based row of the item opened through edit or clone, moved by prevReq and nextReq;
     * getLineOfEditedItem reports it one-based.
     */
    private int indexOfEditedItem;

    /**
     * Counted in update and used as the upper bound in nextReq; add and delete do not change it
     * until the next update.
     */
    private int nbItems;

    /**
     * One of the literals "Package", "Compiler" or "Language", which every switch below tests.
     */
    private String type;

    /**
     * Lists obtained from the requirements model; they are changed in place and then set back on
     * the model.
     */
    private List<Compiler> compilersUIList;
    private List<Package> packagesUIList;
    private List<Language> languagesUIList;

    /**
     * Called to initialize the Controller after its root element has been
     * completely processed.
     *
     * @param url
     *            The location used to resolve relative paths for the root
     *            object,
     * @param rb
     *            The resources used to localize the root object, or null if the
     *            root object was not localized.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        languagesUIList = new ArrayList<>();
        compilersUIList = new ArrayList<>();
        packagesUIList = new ArrayList<>();

        // By default, create a tree structure with invisible root
        TreeItem<UITableReq> root = new TreeItem<>(new UITableReq());
        // Each requirement becomes a top-level child of this hidden root, and update clears those
        // children before refilling.
        ttvReqs.setRoot(root);
        ttvReqs.setShowRoot(false);

        // Edit cellValue of each columns
        ttcReqs.setCellValueFactory(new TreeItemPropertyValueFactory<>("itemIdForDisplay"));
        ttcVersion.setCellValueFactory(new TreeItemPropertyValueFactory<>("version"));
        ttcDescription.setCellValueFactory(new TreeItemPropertyValueFactory<>("description"));
        ttcClone.setCellValueFactory(new TreeItemPropertyValueFactory<>("clone"));
        ttcEdit.setCellValueFactory(new TreeItemPropertyValueFactory<>("edit"));

        // Cells are reused, so text and graphic are reset on every call; a button appears only
        // when the cell is not empty and its value is "clone".
        ttcClone.setCellFactory(column -> new TreeTableCell<UITableReq, String>() {
                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);
                        setText(null);
                        setGraphic(null);
                        // The empty check comes first because empty cells may carry a null item.
                        if (!empty && item.equals("clone")) {
                            final Button btn = new Button("");
                            btn.setOnAction(editOrCloneItemButtonHandler);
                            btn.getStyleClass().add("clone-button");
                            // The id tells the shared handler which action to pass to the popup.
                            btn.setId("clone");

                            // Hovering selects the row under the pointer; the button's parent is
                            // the cell and the cell's parent is the row.
                            btn.addEventHandler(MouseEvent.MOUSE_ENTERED, new EventHandler<MouseEvent>() {
                                @Override
                                public void handle(MouseEvent e) {

                                    final Button btn = (Button) e.getSource();
                                    @SuppressWarnings("unchecked")
                                    final TreeTableRow<UITableReq> row = (TreeTableRow<UITableReq>) btn.getParent().getParent();
                                    ttvReqs.getSelectionModel().select(row.getIndex());
                                }
                            });

                            setGraphic(btn);
                            setText(null);
                        }
                    }
                });

        // Same pattern as the clone column, but it shows the button for the value "edit" and uses
        // the id "edit".
        ttcEdit.setCellFactory(column -> new TreeTableCell<UITableReq, String>() {
                    @Override
                    public void updateItem(String item, boolean empty) {
                        super.updateItem(item, empty);

                        setText(null);
                        setGraphic(null);
                        if (!empty && item.equals("edit")) {
                            final Button btn = new Button("");
                            btn.setOnAction(editOrCloneItemButtonHandler);
                            btn.getStyleClass().add("edit18-button");
                            btn.setId("edit");
                            btn.addEventHandler(MouseEvent.MOUSE_ENTERED, new EventHandler<MouseEvent>() {
                                @Override
                                public void handle(MouseEvent e) {

                                    final Button btn = (Button) e.getSource();
                                    @SuppressWarnings("unchecked")
                                    final TreeTableRow<UITableReq> row = (TreeTableRow<UITableReq>) btn.getParent().getParent();

                                    ttvReqs.getSelectionModel().select(row.getIndex());
                                }
                            });
                            setGraphic(btn);
                            setText(null);
                        }
                    }
                });

        // Resize policy for columns
        ttvReqs.setColumnResizePolicy(TreeTableView.CONSTRAINED_RESIZE_POLICY);
        // Under the constrained policy, these very large max widths differ only by their factors,
        // 40, 40 and 0, and act as relative column sizes; the description column stays hidden
        // until a Package update.
        ttcReqs.setMaxWidth(1f * Integer.MAX_VALUE * 40);
        ttcVersion.setMaxWidth(1f * Integer.MAX_VALUE * 40); // Version
        ttcDescription.setMaxWidth(0f * Integer.MAX_VALUE * 20);
        ttcDescription.setVisible(false);
        // Setting min and max to the same value fixes the edit and clone columns at 40 pixels.
        ttcEdit.setMinWidth(40);
        ttcClone.setMinWidth(40);
        ttcEdit.setMaxWidth(40);
        ttcClone.setMaxWidth(40);

    }

    EventHandler<ActionEvent> editOrCloneItemButtonHandler = new EventHandler<ActionEvent>() {

        @Override
        public void handle(ActionEvent event) {

            // Climbs from the button to its cell and then to the row, records that row's index as
            // the edited item, and opens the popup with the button id as the action.
            Button btn = (Button) event.getSource();
            @SuppressWarnings("unchecked")
            TreeTableRow<UITableReq> row = (TreeTableRow<UITableReq>) btn.getParent().getParent();
            UITableReq uiReq = row.getTreeItem().getValue();

            indexOfEditedItem = row.getIndex();
            ttvReqs.getSelectionModel().select(indexOfEditedItem);
            openUiPopup(uiReq, btn.getId());

            // The event is consumed so the click is not processed further once the popup has
            // closed.
            event.consume();
        }
    };

    /**
     * Stops at row 0, so calling it on the first row selects and returns the first row again.
     */
    public UITableReq prevReq() {
        if (indexOfEditedItem > 0) {
            indexOfEditedItem--;
        }
        ttvReqs.getSelectionModel().select(indexOfEditedItem);
        return ttvReqs.getSelectionModel().getModelItem(indexOfEditedItem).getValue();
    }

    /**
     * Stops at the last counted row; for example, with nbItems 3 and index 2 the index stays at 2.
     */
    public UITableReq nextReq() {
        if (indexOfEditedItem < (nbItems - 1)) {
            indexOfEditedItem++;
        }
        ttvReqs.getSelectionModel().select(indexOfEditedItem);
        return ttvReqs.getSelectionModel().getModelItem(indexOfEditedItem).getValue();
    }

    @FXML
    private void addItem(MouseEvent event) {
        UITableReq uiReq;

        // Builds an empty requirement of the current type, or a bare UITableReq for any other
        // value, and opens the popup with the action "new".
        switch (type) {
        case "Package":
            uiReq = new UITableReq(new Package("", "", ""));
            break;
        case "Compiler":
            uiReq = new UITableReq(new Compiler("", ""));
            break;
        case "Language":
            uiReq = new UITableReq(new Language("", ""));
            break;
        default:
            uiReq = new UITableReq();
            break;
        }
        openUiPopup(uiReq, "new");
    }

    void update(String type) {
        // The count is rebuilt from scratch together with the rows, so nextReq's bound matches the
        // table.
        nbItems = 0;
        this.type = type;
        ttvReqs.getRoot().getChildren().clear();

        PdscRequirements pdscRequirements = AppController.getPdscRoot().getPdscRequirements();

        switch (type) {
        case "Package":
            packagesUIList = pdscRequirements.getPackagesList();
            for (Package pack : packagesUIList) {
                nbItems++;
                UITableReq uITableReq = new UITableReq(pack);
                TreeItem<UITableReq> item = new TreeItem<>(uITableReq);
                ttvReqs.getRoot().getChildren().add(item);
            }
            // Only the Package case changes the columns: it shows the third column as "Vendor" and
            // sets the relative sizes to 30, 25 and 25.
            ttcReqs.setMaxWidth(1f * Integer.MAX_VALUE * 30);
            ttcVersion.setMaxWidth(1f * Integer.MAX_VALUE * 25); // Version
            ttcDescription.setMaxWidth(1f * Integer.MAX_VALUE * 25); // Vendor
            ttcDescription.setText("Vendor");
            ttcDescription.setVisible(true);
            // The caption shows the count, for example "Packages (3)" for three packages.
            parentController.setTitledPaneRequirementsPack("Packages (" + packagesUIList.size() + ")");
            break;
        case "Compiler":
            compilersUIList = pdscRequirements.getCompilersList();
            for (Compiler compiler : compilersUIList) {
                nbItems++;
                UITableReq uITableReq = new UITableReq(compiler);
                TreeItem<UITableReq> item = new TreeItem<>(uITableReq);
                ttvReqs.getRoot().getChildren().add(item);
            }
            parentController.setTitledPaneRequirementsComp("Compilers (" + compilersUIList.size() + ")");
            break;
        case "Language":
            languagesUIList = pdscRequirements.getLanguagesList();
            for (Language language : languagesUIList) {
                nbItems++;
                UITableReq uITableReq = new UITableReq(language);
                TreeItem<UITableReq> item = new TreeItem<>(uITableReq);
                ttvReqs.getRoot().getChildren().add(item);
            }
            parentController.setTitledPaneRequirementsLang("Languages (" + languagesUIList.size() + ")");
            break;
        default:
            break;
        }

        // Called after every branch, including an unknown type.
        parentController.setTitledPaneRequirements();
    }

    void setParentController(SubPdscViewController controller) {
        parentController = controller;
    }

    /**
     * Converts the zero-based index to a one-based line; for example, index 0 gives 1.
     */
    public int getLineOfEditedItem() {
        return indexOfEditedItem + 1;
    }

    public int getNbItems() {
        return nbItems;
    }

    /**
     * Open the pop-up for adding, editing or cloning a requirement.
     *
     * @param uiReq
     *            uiRequirement to set in pop-up.
     * @param updateType
     *            ("edit" / "clone" / "new")
     */
    private void openUiPopup(UITableReq uiReq, String updateType) {
        // The FXML is loaded again on each call, and the popup gets its own undecorated,
        // application-modal stage.
        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/popPackNewReq.fxml"));
            Pane pane = (Pane) loader.load();

            PopPackNewReqController popPackNewReqController = loader.getController();

            Stage stage = new Stage();
            stage.setTitle("Requirements");
            stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
            stage.initModality(Modality.APPLICATION_MODAL);
            stage.initStyle(StageStyle.UNDECORATED);
            stage.setScene(new Scene(pane));

            // The popup controller receives its parent and stage before update, which fills it
            // with the requirement and the action.
            popPackNewReqController.setParentController(this);
            popPackNewReqController.setStage(stage);
            popPackNewReqController.update(uiReq, updateType);

            // Blocks until the popup stage closes, so openUiPopup returns only after the user has
            // finished in the popup.
            stage.showAndWait();

        } catch (IOException ex) {
            // A load failure is only logged, through SubComponentsController's logger; nothing is
            // shown to the user.
            SubComponentsController.LOG.fatal("Exception caught", ex);
        }
    }

    /**
     * Delete UiRequirement in the requirements list corresponding to "type".
     *
     * @param uiReq
     *            uiRequirement to delete.
     */
    void deleteRequirement(UITableReq uiReq) {
        // Removes the first element that equals the wrapped model object, then writes the whole
        // list back; the table rows are not refreshed here.
        switch (uiReq.getType()) {
        case "Package":
            packagesUIList.remove(uiReq.getPack());
            AppController.getPdscRoot().getPdscRequirements().setPackagesList(packagesUIList);
            break;
        case "Compiler":
            compilersUIList.remove(uiReq.getCompiler());
            AppController.getPdscRoot().getPdscRequirements().setCompilersList(compilersUIList);
            break;
        case "Language":
            languagesUIList.remove(uiReq.getLanguage());
            AppController.getPdscRoot().getPdscRequirements().setLanguagesList(languagesUIList);
            break;
        default:
            break;
        }
    }

    /**
     * Update the requirement uiReq by uiReqUpdated.
     *
     * @param uiReq
     *            uiRequirement to update with uiReqUpdated.
     * @param uiReqUpdated
     *            uiRequirement to get from pop-up window.
     */
    void updateRequirement(UITableReq uiReq, UITableReq uiReqUpdated) {
        // Replaces the old element at its own position to keep the order; for example, replacing b
        // in [a, b, c] finds index 1, removes it to get [a, c], and inserts at 1 to get [a, b',
        // c].
        int i = 0;
        switch (uiReq.getType()) {
        case "Package":
            // If the old element is not in the list, indexOf returns -1 and the add at -1 throws
            // IndexOutOfBoundsException.
            i = packagesUIList.indexOf(uiReq.getPack());
            packagesUIList.remove(uiReq.getPack());
            packagesUIList.add(i, uiReqUpdated.getPack());
            AppController.getPdscRoot().getPdscRequirements().setPackagesList(packagesUIList);
            break;
        case "Compiler":
            i = compilersUIList.indexOf(uiReq.getCompiler());
            compilersUIList.remove(uiReq.getCompiler());
            compilersUIList.add(i, uiReqUpdated.getCompiler());
            AppController.getPdscRoot().getPdscRequirements().setCompilersList(compilersUIList);
            break;
        case "Language":
            i = languagesUIList.indexOf(uiReq.getLanguage());
            languagesUIList.remove(uiReq.getLanguage());
            languagesUIList.add(i, uiReqUpdated.getLanguage());
            AppController.getPdscRoot().getPdscRequirements().setLanguagesList(languagesUIList);
            break;
        default:
            break;
        }
    }

    /**
     * Add uiRequirement to the requirement list corresponding to type.
     *
     * @param uiReq
     *            uiRequirement to add.
     */
    void addRequirement(UITableReq uiReq) {
        // New requirements are appended at the end of their list before the list is written back.
        switch (uiReq.getType()) {
        case "Package":
            packagesUIList.add(uiReq.getPack());
            AppController.getPdscRoot().getPdscRequirements().setPackagesList(packagesUIList);
            break;
        case "Compiler":
            compilersUIList.add(uiReq.getCompiler());
            AppController.getPdscRoot().getPdscRequirements().setCompilersList(compilersUIList);
            break;
        case "Language":
            languagesUIList.add(uiReq.getLanguage());
            AppController.getPdscRoot().getPdscRequirements().setLanguagesList(languagesUIList);
            break;
        default:
            break;
        }
    }

}
