/*
 * A small undecorated dialog that collects a new condition name for PopConditionController. Each
 * change to the name field reruns a check for a non-empty name made of letters, digits and
 * underscores, and that check enables Rename. On Rename, the condition store's checkNewName
 * returns an error message. An empty message means the name is accepted, so the parent's setName
 * is called and the window closes. The window is dragged by recording the pointer offset on press
 * and applying it on drag.
 */
package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.model.mx.MxConditions;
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

public class PopEditConditionNameController implements Initializable {


    @FXML
    private Button btnRename;
    @FXML
    private Button btnCancel;
    @FXML
    private TextField tfCondName;
    @FXML
    private Label lblWarning;
    @FXML
    private BorderPane editCondNameWindow;

    /**
     * Receives the accepted name; set by the parent before the dialog is shown.
     */
    private PopConditionController parentController;

    private boolean isPlatformCondition;

    private Stage primaryStage;

    /**
     * Offset from the pointer to the stage's top-left corner, captured on mouse press.
     */
    private double xOffset = 0;
    private double yOffset = 0;

    /**
     * Initializes the controller class.
     *
     * @param url url
     * @param rb  ResourceBundle
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        isPlatformCondition = false;

        btnRename.setDisable(true);
        tfCondName.setPromptText("Alphanum and '_' chars");

        editCondNameWindow.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                // Uses primaryStage, so setStage must be called before the user drags; the parent
                // does this before showAndWait.
                xOffset = primaryStage.getX() - event.getScreenX();
                yOffset = primaryStage.getY() - event.getScreenY();
            }
        });
        editCondNameWindow.setOnMouseDragged(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                primaryStage.setX(event.getScreenX() + xOffset);
                primaryStage.setY(event.getScreenY() + yOffset);
            }
        });
        editCondNameWindow.setStyle("-fx-border-color: -pscol-darkblue;");


        // The listener is attached, then the name is checked once, so an empty field starts with
        // Rename disabled.
        tfCondName.textProperty().addListener(fieldListener);
        checkAllFields();

    }

    @FXML
    private void renCondition(ActionEvent event) {

        String newName = tfCondName.getText();
        // An empty string means the store accepts the name; otherwise it is the message shown.
        String error = getMxConditions().checkNewName(newName);
        if (error.isEmpty()) {
            // The parent keeps the original name on the first rename and applies it when
            // validating.
            parentController.setName(newName);
            Stage stage = (Stage) editCondNameWindow.getScene().getWindow();
            stage.close();
        } else {
            lblWarning.setText(error);
            lblWarning.setVisible(true);
        }
    }


    @FXML
    private void close(ActionEvent event) {

        Stage stage = (Stage) editCondNameWindow.getScene().getWindow();
        stage.close();

    }

    public void setStage(Stage stage) {
        primaryStage = stage;

    }

    void setParentController(PopConditionController parent) {
        parentController = parent;
    }


    void setIsPlatformCondition(boolean platformCondition) {
        isPlatformCondition = platformCondition;
    }

    private MxConditions getMxConditions() {
        return AppController.getMxConditions();
    }

    private void checkAllFields() {
        lblWarning.setVisible(false);
        boolean error = false;

        // Same name rule as the parent dialog's name field.
        error |= Tools.isErrorAndSetStyle(tfCondName, !tfCondName.getText().matches("[0-9a-zA-Z_]*") || tfCondName.getText().isEmpty());
        btnRename.setDisable(error);

    }

    private ChangeListener<String> fieldListener = new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> observable,
                            String oldValue,
                            String newValue) {
            checkAllFields();
        }
    };


}
