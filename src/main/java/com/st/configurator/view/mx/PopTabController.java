/*
 * Runs a popup that creates a new tab from a typed name and gives it a default "Parameter
 * Settings" group. The caller supplies the stage through setStage and the parent controller
 * through setParentController. Each edit to the name field revalidates it, hides any warning and
 * sets whether Add is enabled. On Add, the tab goes to the shared tab model held by AppController;
 * a rejected tab keeps the popup open with a warning.
 */
package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiGroup;
import com.st.configurator.exchange.UiTab;
import com.st.configurator.util.Tools;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

/**
 * FXML Controller class
 *
 */
public class PopTabController implements Initializable {

    @FXML
    private BorderPane tabWindow;
    @FXML
    private Button btnCancel;
    @FXML
    private Button btnAdd;
    @FXML
    private TextField tfTabName;
    /**
     * Receives the new tab and group names after a tab is created, and must be set before Add is
     * pressed.
     */
    private SubRightParameterdetailsController parentController;
    @FXML
    private Label lblWarning;

    private Stage primaryStage;

    private double xOffset = 0;
    private double yOffset = 0;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Records the press-to-corner offset, then moves the stage by it while dragging, so the
        // window follows the cursor; both handlers need setStage first.
        tabWindow.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                xOffset = primaryStage.getX() - event.getScreenX();
                yOffset = primaryStage.getY() - event.getScreenY();
            }
        });
        tabWindow.setOnMouseDragged(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                primaryStage.setX(event.getScreenX() + xOffset);
                primaryStage.setY(event.getScreenY() + yOffset);
            }
        });
        tabWindow.setStyle("-fx-border-color: -pscol-darkblue;");
        lblWarning.setVisible(false);
        tfTabName.setPromptText("Printable w/o accent characters.");
        tfTabName.textProperty().addListener(fieldListener);
        // Runs once at start so that Add begins disabled while the field is empty.
        checkAllFields();
    }

    @FXML
    private void close(ActionEvent event) {
        // Get current stage
        Stage stage = (Stage) tabWindow.getScene().getWindow();
        stage.close();
    }

    @FXML
    private void addValue(ActionEvent event) {
        String tempTabName = tfTabName.getText();
        // Rejects a name that is empty after trimming, showing a warning and leaving the popup
        // open.
        if (tempTabName.trim().isEmpty()) {
            lblWarning.setVisible(true);
            lblWarning.setText("No name with only blank characters.");
            return;
        }
        UiTab uiTab = new UiTab(tfTabName.getText());
        // A false return from addTab is treated as a name clash; only on success is the default
        // group added and the parent told about it.
        if (AppController.getMxTabsParameter().addTab(uiTab)) {
            AppController.getMxTabsParameter()
                    .addGroup(tfTabName.getText(), new UiGroup("Parameter Settings"));
            parentController.setUITabGroup(tfTabName.getText(), "Parameter Settings");
            Stage stage = (Stage) tabWindow.getScene().getWindow();
            AppController.setProjectNotSaved(true);
            stage.close();
        } else {
            lblWarning.setVisible(true);
            lblWarning.setText("Tab \"" + tfTabName.getText()
                    + "\" already exists !");
            // Add stays disabled until the name is edited again, since each edit reruns
            // checkAllFields, which hides the warning and re-enables the button when the name is
            // valid.
            btnAdd.setDisable(true);
        }
    }

    public void setParentController(SubRightParameterdetailsController parentController) {
        this.parentController = parentController;
    }

    public void setStage(Stage stage) {
        primaryStage = stage;
    }

    private ChangeListener<String> fieldListener = new ChangeListener<String>() {
        public void changed(ObservableValue<? extends String> observable,
                String oldValue, String newValue) {
            checkAllFields();
        }
    };

    private void checkAllFields() {
        boolean error = false;
        lblWarning.setVisible(false);
        // Accepts only characters from space to tilde, and rejects an empty name or one that
        // starts with a space.
        error |= Tools.isErrorAndSetStyle(tfTabName,
                !tfTabName.getText().matches("[ -~]*")
                || tfTabName.getText().isEmpty()
                || tfTabName.getText().startsWith(" "));
        btnAdd.setDisable(error);
    }

}
