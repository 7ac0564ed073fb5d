/*
 * Builds the conditions view as a vertical stack of detail panels, one per condition from
 * AppController's condition store, except the built-in Always and Never. Each panel is loaded from
 * FXML and given this controller as its parent, so that a panel's delete or edit can call refresh.
 * Adding a condition opens the same modal editor that the panels use, and the view is rebuilt once
 * that editor closes.
 */
package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiCondition;

import java.io.IOException;
import java.net.URL;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.TabPane;
import javafx.scene.image.Image;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;

/**
 * Controller for the conditions view
 */
public class SubRightConditionsController implements Initializable {

    @FXML
    private TabPane tabPaneConditions;
    @FXML
    private Button btnAddCondition;
    @FXML
    private VBox vBoxContainer;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Panels are built as soon as FXML injection completes, so the view is populated on first
        // display.
        init();
    }

    @FXML
    private void addCondition(ActionEvent event) {
        try {
            // Open a popup window to create a new condition
            FXMLLoader loader = new FXMLLoader(this.getClass().getResource("/fxml/mx/popCondition.fxml"));

            // The popup is opened without loading a condition, so the editor starts empty for a
            // new one.
            Pane pane = (Pane) loader.load();
            PopConditionController tabController = (PopConditionController) loader.getController();

            Stage stage = new Stage();

            stage.setTitle("Condition editor");

            stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
            tabController.setStageAndPane(stage, pane);

            // Show popup window
            stage.showAndWait();

            // Refresh conditions view with new condition
            refresh();
        } catch (IOException ex) {
            // Logged through SubRightModedetailsController's shared logger, since this class
            // declares none of its own.
            SubRightModedetailsController.LOG.fatal("Exception caught", ex);
        }
    }

    public void refresh() {
        // Clearing first is required: init only appends, so without the clear each refresh would
        // duplicate every panel.
        vBoxContainer.getChildren().clear();
        init();
    }

    private void init() {
        // Loop on all conditions and add one panel for each
        for (UiCondition uiCondition : AppController.getMxConditions().getUiConditionsList()) {
            // Always and Never get no panel, so they cannot be deleted or edited from this view.
            if (!uiCondition.getName().equals("Always") && !uiCondition.getName().equals("Never")) {
                try {
                    FXMLLoader loader = new FXMLLoader(this.getClass().getResource("/fxml/mx/subRightConditionsConddetails.fxml"));

                    VBox condPane = (VBox) loader.load();
                    SubRightConditionsConddetailsController condController = (SubRightConditionsConddetailsController) loader.getController();

                    // update runs before the parent is set; this is harmless because the parent is
                    // needed only when a button is clicked.
                    condController.update(uiCondition);
                    condController.setParentController(this);
                    vBoxContainer.getChildren().add(condPane);
                } catch (IOException ex) {
                    SubRightModedetailsController.LOG.fatal("Exception caught", ex);
                }
            }
        }
    }
}
