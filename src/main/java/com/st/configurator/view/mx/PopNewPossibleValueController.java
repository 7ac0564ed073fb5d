/*
 * Runs a popup that adds a "name = value" entry to a ListView of possible values owned by the
 * caller, or replaces an existing one in edit mode. The caller supplies the stage through setStage
 * and the list through setList, and may call updateToEditMode before showing it. Text listeners on
 * both fields check them, restyle them, keep the Add button disabled while either is invalid, and
 * may copy the typed value into the name field.
 */
package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.util.ConfiguratorAlert;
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
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.BorderPane;
import javafx.stage.Stage;

/**
 * FXML Controller class
 *
 */
public class PopNewPossibleValueController implements Initializable {

    @FXML
    private Button btnCancel;
    @FXML
    private Button btnAdd;
    @FXML
    private TextField tfNewValue;
    @FXML
    private TextField tfNewName;
    @FXML
    private BorderPane newValueWindow;

    private Stage primaryStage;

    /**
     * Distance from the mouse press to the stage's top-left corner, kept so that dragging moves
     * the window without it jumping under the cursor.
     */
    private double xOffset = 0;
    private double yOffset = 0;
    /**
     * While true, each change to the value field is copied into the name field; it turns false
     * once the name changes while the value field is empty.
     */
    private boolean autoFill;

    ConfiguratorAlert configuratorAlert = new ConfiguratorAlert();
    private static final String POSSIBLEVALUE_EXIST = "Possible value already exist";
    /**
     * In edit mode, oldPossibleValue holds the entry being replaced, built in the same "name =
     * value" form that addValue produces.
     */
    private boolean editMode = false;
    private String oldPossibleValue;
    private ListView<String> lvPossibleValues;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
        autoFill = true;
        // Both drag handlers need setStage to have been called first. Example: stage at x=100 and
        // press at x=130 gives xOffset=-30, so dragging to x=200 puts the stage at x=170.
        newValueWindow.setOnMousePressed(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                xOffset = primaryStage.getX() - event.getScreenX();
                yOffset = primaryStage.getY() - event.getScreenY();
            }
        });
        newValueWindow.setOnMouseDragged(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent event) {
                primaryStage.setX(event.getScreenX() + xOffset);
                primaryStage.setY(event.getScreenY() + yOffset);
            }
        });
        newValueWindow.setStyle("-fx-border-color: -pscol-darkblue;");
        tfNewName.textProperty().addListener(newNameListener);
        tfNewValue.textProperty().addListener(newValueListener);
        btnAdd.setDisable(true);
    }
    
    public void setList(ListView<String> lvPossibleValueList) {
        lvPossibleValues = lvPossibleValueList;
    }

    @FXML
    private void close(ActionEvent event) {
        // Get current stage
        Stage stage = (Stage) btnAdd.getScene().getWindow();
        stage.close();
    }

    @FXML
    private void addValue(ActionEvent event) {
        // Entries are stored as plain strings, so name "Fast" and value "1" become "Fast = 1", and
        // duplicates are found by exact string match.
        if (!tfNewName.getText().isEmpty() && !tfNewValue.getText().isEmpty()) {
            String newPossibleValue = tfNewName.getText() + " = " + tfNewValue.getText();
            // Re-applying an edit without changing it matches the old entry, and that case is
            // allowed rather than reported as a duplicate.
            if (lvPossibleValues.getItems().contains(newPossibleValue) && !(editMode && newPossibleValue.equals(oldPossibleValue))) {
                configuratorAlert.alertInfo(String.join("\n", POSSIBLEVALUE_EXIST));
            } else {
                // The old entry is removed and the new one appended, so an edited entry moves to
                // the end of the list.
                if (editMode) {
                    lvPossibleValues.getItems().remove(oldPossibleValue);
                }
                lvPossibleValues.getItems().add(newPossibleValue);
                Stage stage = (Stage) btnAdd.getScene().getWindow();
                AppController.setProjectNotSaved(true);
                stage.close();
            }
        }
    }

    /**
     * The value is set before the name because, with autoFill on, setting the value copies it into
     * the name; setting the name last keeps the displayed name.
     */
    void updateToEditMode(String value, String displayedName) {
        tfNewValue.setText(value);
        tfNewName.setText(displayedName);
        oldPossibleValue = displayedName + " = " + value;
        editMode = true;
        btnAdd.setText("Apply");
    }

    /**
     * A name is invalid if it is empty, starts with a space, or has a character outside the
     * allowed set.
     */
    private boolean nameInError() {
        return !tfNewName.getText().matches("[ !#$%()*+./:;=?@^\\[\\]\\\\_{|}~0-9`a-zA-Z_-]*") || tfNewName.getText().isEmpty() || tfNewName.getText().startsWith(" ");
    }

    /**
     * Only whitespace, letters, digits, underscore and hyphen are allowed, and the value must be
     * non-empty and must not start with a space.
     */
    private boolean valueInError() {
        return !tfNewValue.getText().matches("[\\s0-9a-zA-Z_-]*") || tfNewValue.getText().isEmpty() || tfNewValue.getText().startsWith(" ");
    }

    private void refreshButtonAdd() {
        btnAdd.setDisable(nameInError() || valueInError());
    }

    public void setStage(Stage stage) {
        primaryStage = stage;
    }

    String getValue() {
        return tfNewValue.getText();
    }

    private ChangeListener<String> newNameListener = new ChangeListener<String>() {
        public void changed(ObservableValue<? extends String> observable,
                String oldValue, String newValue) {
            Tools.isErrorAndSetStyle(tfNewName, nameInError());
            if (tfNewValue.getText().isEmpty()) {
                autoFill = false;
            }
            refreshButtonAdd();
        }
    };
    private ChangeListener<String> newValueListener = new ChangeListener<String>() {
        public void changed(ObservableValue<? extends String> observable,
                String oldValue, String newValue) {
            Tools.isErrorAndSetStyle(tfNewValue, valueInError());
            if (autoFill) {
                tfNewName.setText(tfNewValue.getText());
            }
            refreshButtonAdd();
        }
    };
}
