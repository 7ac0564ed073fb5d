/*
 * Lists the examples held by AppController's pdsc root as a flat table and opens a modal example
 * editor, either from a row's edit button or for a new example. update rebuilds the rows and
 * reports their count to the parent's titled pane, so setParentController must be called first.
 * The edit handler stores the clicked row index and passes that row's example to the popup.
 * getLineOfEditedItem reports the stored index one-based. Adding a new example opens the same
 * popup without passing an example.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.examples.Example;
import com.st.configurator.controller.AppController;

import java.io.IOException;
import java.net.URL;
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

public class SubExamplesController implements Initializable {

  final static Logger LOG = Logger.getLogger(SubExamplesController.class.getName());

  private SubPdscViewController parentController;

  @FXML
  private TreeTableView<UITableExample> ttvExamples;
  @FXML
  private TreeTableColumn<UITableExample, String> ttcExample;
  @FXML
  private TreeTableColumn<UITableExample, String> ttcVersion;
  @FXML
  private TreeTableColumn<UITableExample, String> ttcDescription;
  @FXML
  private TreeTableColumn<UITableExample, String> ttcEdit;

  /**
   * Zero-based row of the example being edited; stays -1 until an edit button is clicked.
   */
  private int indexOfEditedItem;
  /**
   * Rows added by the last update, equal to the size of the list it read.
   */
  private int nbItems;

  //----------------------------------------------------------------------------------------------
  @Override
  public void initialize(URL url, ResourceBundle rb) {

    // Starting at -1 makes getLineOfEditedItem return 0 before any edit.
    indexOfEditedItem = -1;

    // Hidden placeholder root; every example is a direct child, so the table has a single level.
    TreeItem<UITableExample> root = new TreeItem<>(new UITableExample());
    ttvExamples.setRoot(root);
    ttvExamples.setShowRoot(false);

    ttcExample.setCellValueFactory(new TreeItemPropertyValueFactory<UITableExample, String>("itemIdForDisplay"));
    ttcVersion.setCellValueFactory(new TreeItemPropertyValueFactory<UITableExample, String>("version"));
    ttcDescription.setCellValueFactory(new TreeItemPropertyValueFactory<UITableExample, String>("description"));
    ttcEdit.setCellValueFactory(new TreeItemPropertyValueFactory<UITableExample, String>("edit"));

    Callback<TreeTableColumn<UITableExample, String>, TreeTableCell<UITableExample, String>> cellFactoryEdit
            = (final TreeTableColumn<UITableExample, String> column)
            -> {
      return new TreeTableCell<UITableExample, String>() {
        @Override
        public void updateItem(String item, boolean empty) {
          super.updateItem(item, empty);
          // Cells are reused, so text and graphic are cleared first; only a non-empty cell whose
          // value equals "edit" then gets the button.
          setText(null);
          setGraphic(null);
          if ((!empty) && (item.equals("edit"))) {
            Button btn = new Button("");
            btn.setOnAction(editOrCloneExampleButtonHandler);
            btn.getStyleClass().add("edit18-button");
            btn.setId("edit");
            //select the row under the mouse
            btn.addEventHandler(MouseEvent.MOUSE_ENTERED, (MouseEvent e) -> {
              Button button = (Button) e.getSource();
              TreeTableRow row = (TreeTableRow) button.getParent().getParent();
              ttvExamples.getSelectionModel().select(row.getIndex());
            });
            setGraphic(btn);
            setText(null);
          }
        }
      };
    };

    ttcEdit.setCellFactory(cellFactoryEdit);

    ttvExamples.setColumnResizePolicy(TreeTableView.CONSTRAINED_RESIZE_POLICY);

    // Under the constrained policy the large maximum widths, in ratio 20, 10 and 50, act as
    // weights, while the edit column stays fixed at 40 pixels.
    ttcExample.setMaxWidth(1f * Integer.MAX_VALUE * 20);
    ttcVersion.setMaxWidth(1f * Integer.MAX_VALUE * 10);
    ttcDescription.setMaxWidth(1f * Integer.MAX_VALUE * 50);
    ttcEdit.setMinWidth(40);
    ttcEdit.setMaxWidth(40);
    ttcEdit.setStyle("-fx-alignment: CENTER;");

  }//initialize

  /**
   * Finds the row from the clicked button, records its index and opens the editor on that row's
   * example.
   */
  private EventHandler<ActionEvent> editOrCloneExampleButtonHandler = new EventHandler<ActionEvent>() {
    @Override
    public void handle(ActionEvent event) {
      Button btn = (Button) event.getSource();
      TreeTableRow<UITableExample> row = (TreeTableRow) btn.getParent().getParent();
      UITableExample uiExample = row.getTreeItem().getValue();

      //*****memorize the current item number
      indexOfEditedItem = row.getIndex();
      ttvExamples.getSelectionModel().select(indexOfEditedItem);

      openExampleEditionPopup(uiExample);

      event.consume();
    }
  };

  /**
   * Builds a fresh editor window on each call and blocks until it closes; a load failure is only
   * logged.
   */
  private void openExampleEditionPopup(UITableExample uiExample) {
    try {
      FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/popPackExample.fxml"));
      Pane pane1 = loader.load();
      PopPackExampleController popPackExampleController;
      popPackExampleController = loader.getController();
      Stage stage1 = new Stage();
      stage1.setTitle("Example editor");
      stage1.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
      popPackExampleController.setStageAndPane(stage1, pane1);
      popPackExampleController.setParentController(this);
      // The popup is filled before showAndWait, so it opens on the chosen example.
      popPackExampleController.update(uiExample);
      stage1.showAndWait();

    } catch (IOException ex) {
      LOG.fatal("Exception caught", ex);
    }
  }

  //----------------------------------------------------------------------------------------------
  void update() {

    // Rebuilds the rows from the model on each call.
    ttvExamples.getRoot().getChildren().clear();

    nbItems = 0;

    // The list is read once, so the rows and the count in the title come from the same list.
    List<Example> examples = AppController.getPdscRoot().getPdscExamples().getExamplesList(true);
    for (Example example : examples) {
      nbItems++;
      UITableExample uiTableExample = new UITableExample(example);
      TreeItem<UITableExample> item = new TreeItem<>(uiTableExample);
      ttvExamples.getRoot().getChildren().add(item);
    }

    parentController.setTitledPaneExamples("Examples (" + examples.size() + ")");

  }//update

  //----------------------------------------------------------------------------------------------
  void setParentController(SubPdscViewController parentController) {
    this.parentController = parentController;
  }

  //----------------------------------------------------------------------------------------------
  //buttons
  //----------------------------------------------------------------------------------------------
  @FXML
  private void addExample() {
    // Opens the same editor as the edit button but never calls update on the popup controller, so
    // it starts without an example; indexOfEditedItem is left as it was.
    try {
      FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/popPackExample.fxml"));
      Pane pane1 = loader.load();
      PopPackExampleController exampleController = loader.getController();
      Stage stage1 = new Stage();
      stage1.setTitle("Example editor");
      stage1.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
      exampleController.setStageAndPane(stage1, pane1);
      exampleController.setParentController(this);
      stage1.showAndWait();

    } catch (IOException ex) {
      LOG.fatal("Exception caught", ex);
    }
  }

  //----------------------------------------------------------------------------------------------
  public int getLineOfEditedItem() {
    // Converts the zero-based row to one-based: row 2 gives 3, and the initial -1 gives 0.
    return indexOfEditedItem + 1;
  }

  //----------------------------------------------------------------------------------------------
  public int getNbItems() {
    return nbItems;
  }

}//class
