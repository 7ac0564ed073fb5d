/*
 * Shows the conditions held by AppController's pdsc root as a two-level tree table and opens a
 * modal condition editor from it. update rebuilds the tree with one top-level row per condition
 * and, under it, its deny, accept and require tests as child rows rendered as key="value" text; it
 * also records the row count and the last top-level item. The edit and clone buttons and the add
 * handler open the editor popup with this controller as its parent. The popup can then step
 * through conditions with prevCondition and nextCondition, which share indexOfEditedCondition with
 * the button handler. setParentController must run before update, because update writes the count
 * into the parent's titled pane.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.components.pdscmanager.xml.conditions.Test;
import com.st.configurator.controller.AppController;

import java.io.IOException;
import java.net.URL;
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

public class SubConditionsController implements Initializable {

  final static Logger LOG = Logger.getLogger(SubConditionsController.class.getName());

  @FXML
  private TreeTableView<UITableCondition> ttvConditions;
  @FXML
  private TreeTableColumn<UITableCondition, String> ttcCondition;
  @FXML
  private TreeTableColumn<UITableCondition, String> ttcDescription;
  @FXML
  private TreeTableColumn<UITableCondition, String> ttcClone;
  @FXML
  private TreeTableColumn<UITableCondition, String> ttcEdit;

  private SubPdscViewController parentController;

  @FXML
  private Button btnCollapse;
  @FXML
  private Button btnExpand;
  @FXML
  private Button btnAddCondition;

  /**
   * Visible row index of the condition open in the editor, zero-based; the edit and clone buttons
   * set it, and prevCondition and nextCondition move it.
   */
  private int indexOfEditedCondition;
  /**
   * Number of conditions in the model at the last update, shown in the parent's pane title.
   */
  private int nbConditions;
  /**
   * Rows of the fully expanded tree: one per condition plus one per deny, accept or require test.
   */
  private int nbConditionItems;
  /**
   * Top-level item built last by update; isLastCondition compares against its value.
   */
  private TreeItem<UITableCondition> lastCondition;

  //----------------------------------------------------------------------------------------------
  @Override
  public void initialize(URL url, ResourceBundle rb) {

    // The root is a hidden placeholder, so each condition appears as a top-level row and its tests
    // as its children.
    TreeItem<UITableCondition> root = new TreeItem<>(new UITableCondition("Root", "", "", ""));
    ttvConditions.setRoot(root);
    ttvConditions.setShowRoot(false);

    // Each column reads a UITableCondition property by name; clone and edit hold marker strings
    // that the cell factories below turn into buttons.
    ttcCondition.setCellValueFactory(new TreeItemPropertyValueFactory<UITableCondition, String>("conditionName"));
    ttcDescription.setCellValueFactory(new TreeItemPropertyValueFactory<>("description"));
    ttcClone.setCellValueFactory(new TreeItemPropertyValueFactory<UITableCondition, String>("clone"));
    ttcEdit.setCellValueFactory(new TreeItemPropertyValueFactory<UITableCondition, String>("edit"));

    Callback<TreeTableColumn<UITableCondition, String>, TreeTableCell<UITableCondition, String>> cellFactoryClone
            = (final TreeTableColumn<UITableCondition, String> column) -> {
              return new TreeTableCell<UITableCondition, String>() {
                @Override
                public void updateItem(String item, boolean empty) {
                  super.updateItem(item, empty);
                  // Cells are reused as rows scroll or the tree changes, so text and graphic are
                  // cleared first; otherwise a button could stay on a row that no longer carries
                  // the "clone" marker.
                  setText(null);
                  setGraphic(null);
                  // Only non-empty cells whose value equals "clone" get a button; the id "clone"
                  // set below is what the shared handler passes on as the popup's update type.
                  if ((!empty) && (item.equals("clone"))) {
                    Button btn = new Button("");
                    btn.setOnAction(editOrCloneConditionButtonHandler);
                    btn.getStyleClass().add("clone-button");
                    btn.setId("clone");
                    // Hovering selects the row under the button, so the selection follows the
                    // pointer before a click; the cast assumes the button's parent is the cell and
                    // the cell's parent is the row.
                    btn.addEventHandler(MouseEvent.MOUSE_ENTERED, new EventHandler<MouseEvent>() {
                      @Override
                      public void handle(MouseEvent e) {
                        Button btn = (Button) e.getSource();
                        TreeTableRow row = (TreeTableRow) btn.getParent().getParent();
                        ttvConditions.getSelectionModel().select(row.getIndex());
                      }
                    });
                    setGraphic(btn);
                    setText(null);
                  }
                }
              };
            };

    Callback<TreeTableColumn<UITableCondition, String>, TreeTableCell<UITableCondition, String>> cellFactoryEdit
            = (final TreeTableColumn<UITableCondition, String> column) -> {
              return new TreeTableCell<UITableCondition, String>() {
                @Override
                public void updateItem(String item, boolean empty) {
                  super.updateItem(item, empty);
                  setText(null);
                  setGraphic(null);
                  // Same scheme as the clone column; here the id "edit" becomes the update type
                  // handed to the popup.
                  if ((!empty) && (item.equals("edit"))) {
                    Button btn = new Button("");
                    btn.setOnAction(editOrCloneConditionButtonHandler);
                    btn.getStyleClass().add("edit18-button");
                    btn.setId("edit");
                    //select the row under the mouse
                    btn.addEventHandler(MouseEvent.MOUSE_ENTERED, new EventHandler<MouseEvent>() {
                      @Override
                      public void handle(MouseEvent e) {
                        Button btn = (Button) e.getSource();
                        TreeTableRow row = (TreeTableRow) btn.getParent().getParent();
                        ttvConditions.getSelectionModel().select(row.getIndex());
                      }
                    });
                    setGraphic(btn);
                    setText(null);
                  }
                }
              };
            };

    ttcClone.setCellFactory(cellFactoryClone);
    ttcEdit.setCellFactory(cellFactoryEdit);

    // Under the constrained policy the huge maximum widths, in ratio 25 to 55, act as weights, so
    // condition and description share spare width roughly in that proportion while edit and clone
    // stay fixed at 40 pixels.
    ttvConditions.setColumnResizePolicy(TreeTableView.CONSTRAINED_RESIZE_POLICY);

    ttcCondition.setMaxWidth(1f * Integer.MAX_VALUE * 25);
    ttcDescription.setMaxWidth(1f * Integer.MAX_VALUE * 55);
    ttcEdit.setMinWidth(40.0);
    ttcClone.setMinWidth(40.0);
    ttcEdit.setMaxWidth(40.0);
    ttcClone.setMaxWidth(40.0);
    ttcEdit.setStyle("-fx-alignment: CENTER;");
    ttcClone.setStyle("-fx-alignment: CENTER;");

  }//initialize

  /**
   * Shared by the edit and clone buttons: it finds the row from the button, remembers its index
   * for prevCondition and nextCondition, and passes the button id as the update type.
   */
  EventHandler<ActionEvent> editOrCloneConditionButtonHandler = new EventHandler<ActionEvent>() {
    @Override
    public void handle(ActionEvent event) {
      Button btn = (Button) event.getSource();
      TreeTableRow<UITableCondition> row = (TreeTableRow) btn.getParent().getParent();
      UITableCondition uiCondition = row.getTreeItem().getValue();

      //*****memorize the current item number
      indexOfEditedCondition = row.getIndex();
      ttvConditions.getSelectionModel().select(indexOfEditedCondition);

      //*****display the condition popup
      LOG.trace("Edit condition line " + indexOfEditedCondition);
      openConditionPopup(uiCondition, btn.getId());

      // Runs only after the popup has closed, since showAndWait blocks; consuming stops the action
      // from travelling further.
      event.consume();
    }
  };

  /**
   * Loads the editor layout afresh on each call and blocks in showAndWait until the window closes,
   * so the caller resumes only after editing ends; a load failure is logged and no window appears.
   */
  private void openConditionPopup(UITableCondition uiCondition, String updateType) {
    try {
      FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/popPackCondition.fxml"));
      Pane pane1 = loader.load();
      PopPackConditionController popPackConditionController;
      popPackConditionController = loader.getController();
      Stage stage1 = new Stage();
      stage1.setTitle("Condition editor");
      stage1.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
      popPackConditionController.setStageAndPane(stage1, pane1);
      // Handing over this controller gives the popup access to the package-level navigation
      // methods below.
      popPackConditionController.setParentController(this);
      // update runs before showAndWait, so the window opens already filled with the chosen
      // condition.
      popPackConditionController.update(uiCondition, updateType);
      stage1.showAndWait();

    } catch (IOException ex) {
      LOG.fatal("Exception caught", ex);
    }
  }

  //----------------------------------------------------------------------------------------------
  public void update() {

    // Rebuilds from scratch on each call, so earlier rows are dropped and the tree matches the
    // current model.
    ttvConditions.getRoot().getChildren().clear();

    nbConditions = AppController.getPdscRoot().getPdscConditions().getConditionsList().size();

    // Counted per test and per condition below: for two conditions, one with one deny and two
    // require tests and one with one accept test, the total is 3+1 plus 1+1, giving 6.
    nbConditionItems = 0;

    // parentController must already be set before this call.
    parentController.setTitledPaneConditions("Conditions (" + nbConditions + ")");

    //*****update treeTableValues
    for (Condition condition : AppController.getPdscRoot().getPdscConditions().getConditionsList()) {
      UITableCondition uiTableCondition = new UITableCondition(condition);
      TreeItem<UITableCondition> item = new TreeItem<>(uiTableCondition);
      // Overwritten on each pass, so after the loop it holds the final condition; with no
      // conditions it keeps whatever value it had before.
      lastCondition = item;
      //*****deny
      for (Test test : condition.getDenyList()) {
        UITableCondition uiList = new UITableCondition("deny", conditionExpression(test));
        TreeItem<UITableCondition> subItem = new TreeItem<>(uiList);
        item.getChildren().add(subItem);
        nbConditionItems++;
      }
      //*****accept
      for (Test test : condition.getAcceptList()) {
        UITableCondition uiList = new UITableCondition("accept", conditionExpression(test));
        TreeItem<UITableCondition> subItem = new TreeItem<>(uiList);
        item.getChildren().add(subItem);
        nbConditionItems++;
      }
      //*****require
      for (Test test : condition.getRequireList()) {
        UITableCondition uiList = new UITableCondition("require", conditionExpression(test));
        TreeItem<UITableCondition> subItem = new TreeItem<>(uiList);
        item.getChildren().add(subItem);
        nbConditionItems++;
      }

      ttvConditions.getRoot().getChildren().add(item);
      // This increment counts the condition row itself.
      nbConditionItems++;
    }

    //*****show and expand all
    ttvConditions.getRoot().setExpanded(true);
    for (TreeItem<UITableCondition> leaf : ttvConditions.getRoot().getChildren()) {
      leaf.setExpanded(true);
    }
  }//update

  //----------------------------------------------------------------------------------------------
  private String conditionExpression(Test test) {
    //*****construct Expression
    StringBuilder strBuilder = new StringBuilder();
    // Builds key="value" pairs joined by single spaces: attribute Dname with value X and Pname
    // with value Y give Dname="X" Pname="Y". A test without attributes yields an empty string.
    for (String key : test.getAttributeList()) {
      // A space goes before every pair except the first.
      if (!strBuilder.toString().isEmpty()) {
        strBuilder.append(" ");
      }
      strBuilder.append(key);
      strBuilder.append("=\"");
      strBuilder.append(test.getValue(key));
      strBuilder.append("\"");
    }
    return strBuilder.toString();
  }

  /**
   * @return the parentController
   */
  public SubPdscViewController getParentController() {
    return parentController;
  }

  /**
   * @param parentController the parentController to set
   */
  void setParentController(SubPdscViewController parentController) {
    this.parentController = parentController;
  }

  //----------------------------------------------------------------------------------------------
  //buttons
  //----------------------------------------------------------------------------------------------
  @FXML
  //----------------------------------------------------------------------------------------------
  private void collapse(MouseEvent event) {
    // Only the conditions are collapsed; the hidden root stays expanded so the condition rows
    // remain visible.
    for (TreeItem<UITableCondition> leaf : ttvConditions.getRoot().getChildren()) {
      leaf.setExpanded(false);
    }
  }//collapse

  @FXML
  //----------------------------------------------------------------------------------------------
  private void expand(MouseEvent event) {
    for (TreeItem<UITableCondition> leaf : ttvConditions.getRoot().getChildren()) {
      leaf.setExpanded(true);
    }
  }//expand


  @FXML
  //----------------------------------------------------------------------------------------------
  private void addCondition(MouseEvent event) {
    // Opens the editor on a blank condition with the type "new"; indexOfEditedCondition is left
    // unchanged.
    openConditionPopup(new UITableCondition(), "new");
    event.consume();
  }//addCondition

  //----------------------------------------------------------------------------------------------
  UITableCondition prevCondition() {
    // Steps back one visible row, but never below row 0.
    if (indexOfEditedCondition > 0) {
      indexOfEditedCondition--;
    }
    //we select the parent item of the previous selected item

    //looking for the parent item
    TreeItem<UITableCondition> prevItem = ttvConditions.getSelectionModel().getModelItem(indexOfEditedCondition);
    // If that row is a test, its condition is taken instead. With condition A at row 0, deny at 1,
    // require at 2 and condition B at 3, starting from 3 the index drops to 2, moves up to A, and
    // ends at 0.
    if (prevItem.getParent() != ttvConditions.getRoot()) {
      prevItem = prevItem.getParent();
    }
    // getRow turns the chosen item back into its visible row, so later navigation starts from it.
    indexOfEditedCondition = ttvConditions.getRow(prevItem);
    LOG.trace("Previous parent : " + indexOfEditedCondition);
    ttvConditions.getSelectionModel().select(indexOfEditedCondition);
    return (UITableCondition) ttvConditions.getSelectionModel().getModelItem(indexOfEditedCondition).getValue();
  }//prevCondition

  //----------------------------------------------------------------------------------------------
  UITableCondition nextCondition() {

    //we have to select the next condition item
    do {
      // Moves down row by row, skipping tests, until it reaches a top-level row. With A, deny,
      // require, B and a start at 0, it visits 1 and 2 and stops at 3. A condition row must lie
      // below the current one.
      indexOfEditedCondition++;
    } while (ttvConditions.getSelectionModel().getModelItem(indexOfEditedCondition).getParent() != ttvConditions.getRoot());

    //select the next condition item found
    ttvConditions.getSelectionModel().select(indexOfEditedCondition);
    return (UITableCondition) ttvConditions.getSelectionModel().getModelItem(indexOfEditedCondition).getValue();
  }//nextCondition

  //----------------------------------------------------------------------------------------------
  int getLineOfEditedCondition() {
    // Zero-based visible row of the condition being edited.
    return indexOfEditedCondition;
  }

  //----------------------------------------------------------------------------------------------
  int getNbConditionItems(){
    // Rows of the fully expanded tree, as counted by the last update.
    return nbConditionItems;
  }
  
  //----------------------------------------------------------------------------------------------
  boolean isLastCondition(UITableCondition uiCondition) {
    // Uses UITableCondition's equals against the last top-level item; update must first have built
    // at least one condition.
    return (lastCondition.getValue()).equals(uiCondition);
  }

}//class
