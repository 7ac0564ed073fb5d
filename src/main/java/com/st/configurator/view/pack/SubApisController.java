/*
 * Shows the APIs of the loaded pack description in a tree-table, with one flat row per API under a
 * hidden root. update rebuilds the rows from the application-wide pdsc root and sends the count to
 * the parent view, so setParentController must be called before update. The edit and clone buttons
 * in each row, and the add button, open a modal editor popup that is handed this controller.
 * prevAPI and nextAPI move the shared edited-row index within the nbItems rows counted by the last
 * update.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.apis.Api;
import com.st.configurator.controller.AppController;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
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

public class SubApisController implements Initializable {

	@FXML private Button btnCollapse;

	@FXML private Button btnExpand;

	@FXML private Button btnAddApis;

	@FXML private TreeTableView<UITableApi> ttvApis;

	@FXML private TreeTableColumn<UITableApi, String> ttcApis;

	@FXML private TreeTableColumn<UITableApi, String> ttcVersion;

	@FXML private TreeTableColumn<UITableApi, String> ttcDescription;

	@FXML private TreeTableColumn<UITableApi, String> ttcClone;

	@FXML private TreeTableColumn<UITableApi, String> ttcEdit;

	private SubPdscViewController parentController;

	/**
	 * indexOfEditedItem is the zero-based row last opened through an edit or clone button, and
	 * stays -1 until then. nbItems is the row count from the last update.
	 */
	private int indexOfEditedItem, nbItems;

	EventHandler<ActionEvent> editOrCloneApiButtonHandler = new EventHandler<ActionEvent>() {
		public void handle(ActionEvent event) {
			Button btn = (Button) event.getSource();
			// The button is the cell's graphic, so its parent is the cell and the cell's parent is
			// the row. This cast depends on that two-level nesting.
			TreeTableRow<UITableApi> row = (TreeTableRow<UITableApi>) btn.getParent().getParent();
			UITableApi uiApi = row.getTreeItem().getValue();
			indexOfEditedItem = row.getIndex();
			ttvApis.getSelectionModel().select(indexOfEditedItem);
			// The button's id, "edit" or "clone", is passed on as the update type so the popup
			// knows which action was asked for.
			openUiPopup(uiApi, btn.getId());
			event.consume();
		}
	};

	public void initialize(URL url, ResourceBundle rb) {
		btnCollapse.setVisible(false);
		btnCollapse.setManaged(false);
		btnExpand.setVisible(false);
		btnExpand.setManaged(false);
		indexOfEditedItem = -1;

		// The root holds an empty placeholder and is hidden, so every API shows as a top-level
		// row.
		TreeItem<UITableApi> root = new TreeItem<>(new UITableApi());
		ttvApis.setRoot(root);
		ttvApis.setShowRoot(false);
		ttcApis.setCellValueFactory(new TreeItemPropertyValueFactory<UITableApi, String>("itemIdForDisplay"));
		ttcVersion.setCellValueFactory(new TreeItemPropertyValueFactory<UITableApi, String>("version"));
		ttcDescription.setCellValueFactory(new TreeItemPropertyValueFactory<UITableApi, String>("description"));
		ttcClone.setCellValueFactory(new TreeItemPropertyValueFactory<UITableApi, String>("clone"));
		ttcEdit.setCellValueFactory(new TreeItemPropertyValueFactory<UITableApi, String>("edit"));

		Callback<TreeTableColumn<UITableApi, String>, TreeTableCell<UITableApi, String>> cellFactoryClone = (
				TreeTableColumn<UITableApi, String> column) -> new TreeTableCell<UITableApi, String>() {
					@Override
					public void updateItem(String item, boolean empty) {
						super.updateItem(item, empty);
						// Cells are reused while scrolling, so the text and graphic are cleared
						// first. Without this, a stale button could appear in an empty or
						// different row.
						setText(null);
						setGraphic(null);

						if (!empty) {
							// item is the row's "clone" property value. A button is drawn only
							// when it equals "clone"; any other value leaves the cell blank.
							if (item.equals("clone")) {
								Button btn = new Button("");
								btn.setOnAction(editOrCloneApiButtonHandler);
								btn.getStyleClass().add("clone-button");
								btn.setId("clone");
								// Hovering the button selects its row
								btn.addEventHandler(MouseEvent.MOUSE_ENTERED, new EventHandler<MouseEvent>() {
									public void handle(MouseEvent e) {
										Button btn = (Button) e.getSource();
										TreeTableRow<UITableApi> row = (TreeTableRow<UITableApi>) btn.getParent().getParent();
										ttvApis.getSelectionModel().select(row.getIndex());
									}
								});
								setGraphic(btn);
								setText(null);
							}
						}
					}
				};

		Callback<TreeTableColumn<UITableApi, String>, TreeTableCell<UITableApi, String>> cellFactoryEdit = (
				TreeTableColumn<UITableApi, String> column) -> new TreeTableCell<UITableApi, String>() {
					@Override
					public void updateItem(String item, boolean empty) {
						super.updateItem(item, empty);
						setText(null);
						setGraphic(null);

						if (!empty) {
							if (item.equals("edit")) {
								Button btn = new Button("");
								btn.setOnAction(editOrCloneApiButtonHandler);
								btn.getStyleClass().add("edit18-button");
								btn.setId("edit");
								// Hovering the button selects its row
								btn.addEventHandler(MouseEvent.MOUSE_ENTERED, new EventHandler<MouseEvent>() {
									public void handle(MouseEvent e) {
										Button btn = (Button) e.getSource();
										TreeTableRow<UITableApi> row = (TreeTableRow<UITableApi>) btn.getParent().getParent();
										ttvApis.getSelectionModel().select(row.getIndex());
									}
								});
								setGraphic(btn);
								setText(null);
							}
						}
					}
				};

		ttcClone.setCellFactory(cellFactoryClone);
		ttcEdit.setCellFactory(cellFactoryEdit);

		// With the constrained resize policy, the large max widths act as relative column weights
		ttvApis.setColumnResizePolicy(TreeTableView.CONSTRAINED_RESIZE_POLICY);
		// Under the constrained policy these huge maximums act as weights. The width left after
		// the two 40-pixel button columns is shared in about a 40:20:100 ratio.
		ttcApis.setMaxWidth(40.0 * (1 << 30));
		ttcVersion.setMaxWidth(20.0 * (1 << 30));
		ttcDescription.setMaxWidth(100.0 * (1 << 30));
		// Equal min and max widths fix the edit and clone columns at 40 pixels.
		ttcEdit.setMinWidth(40.0);
		ttcClone.setMinWidth(40.0);
		ttcEdit.setMaxWidth(40.0);
		ttcClone.setMaxWidth(40.0);

		ttcEdit.setStyle("-fx-alignment: CENTER;");
		ttcClone.setStyle("-fx-alignment: CENTER;");
	}

	public UITableApi prevAPI() {
		// The index stops at 0, so on the first row the same row is selected and returned again.
		// For example, index 3 becomes 2, and row 2 is selected and its value returned.
		if (indexOfEditedItem > 0)
			indexOfEditedItem--;
		ttvApis.getSelectionModel().select(indexOfEditedItem);
		return ttvApis.getSelectionModel().getModelItem(indexOfEditedItem).getValue();
	}

	public UITableApi nextAPI() {
		// The index stops at the last row. With nbItems 5 and index 4, it stays 4 and row 4 is
		// returned again.
		if (indexOfEditedItem < nbItems - 1)
			indexOfEditedItem++;
		ttvApis.getSelectionModel().select(indexOfEditedItem);
		return ttvApis.getSelectionModel().getModelItem(indexOfEditedItem).getValue();
	}

	/**
	 * A fresh FXML popup is loaded on each call and linked to its own stage and to this
	 * controller. It then gets the API and update type, and showAndWait blocks until the window
	 * closes. If loading throws an IOException, it is logged through SubComponentsController's
	 * logger and no popup opens.
	 */
	private void openUiPopup(UITableApi uiApi, String updateType) {
		try {
			FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/popPackComponent.fxml"));
			Pane pane = loader.<Pane>load();
			PopPackComponentController popPackComponentController = (PopPackComponentController) loader.getController();
			final Stage stage = new Stage();
			stage.setTitle("Api editor");
			final Image image;
			image = new Image("/fxml/newimg/PC_Icon.png");
			stage.getIcons().add(image);
			popPackComponentController.setStageAndPane(stage, pane);
			popPackComponentController.setApiParentController(this);
			popPackComponentController.update(uiApi, updateType);
			stage.showAndWait();
		} catch (IOException ex) {
			SubComponentsController.LOG.fatal("Exception caught", ex);
		}
	}

	@FXML
	private void collapse(MouseEvent event) {}

	@FXML
	private void expand(MouseEvent event) {}

	@FXML
	private void addApis(MouseEvent event) {
		// A placeholder Api with class and group names still to be set is opened in the editor
		// with update type "new". The table is not rebuilt here.
		Api api = new Api("ClassToBeDefined", "GroupToBeDefined");
		openUiPopup(new UITableApi(api), "new");
	}

	void update() {
		// The count and rows are reset before refilling, so repeated calls do not duplicate
		// entries. The title uses apis.size(), for example "APIs (3)" for three APIs.
		nbItems = 0;
		ttvApis.getRoot().getChildren().clear();
		ArrayList<Api> apis = AppController.getPdscRoot().getPdscApis().getApisList(true);
		for (Api api : apis) {
			nbItems++;
			UITableApi uiTableApi = new UITableApi(api);
			TreeItem<UITableApi> item = new TreeItem<>(uiTableApi);
			ttvApis.getRoot().getChildren().add(item);
		}
		parentController.setTitledPaneAPIs("APIs (" + apis.size() + ")");
	}

	void setParentController(SubPdscViewController parent) {
		parentController = parent;
	}

	/**
	 * Gives the edited row's one-based number, so it returns 0 before any edit.
	 */
	public int getLineOfEditedItem() {
		return indexOfEditedItem + 1;
	}

	public int getNbItems() {
		return nbItems;
	}
}
