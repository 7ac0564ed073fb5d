/*
 * Shows one parameter as a name/value table with buttons to delete or edit it. update writes the
 * raw parameter name into the label's id, and both handlers use that id rather than the prefixed
 * label text. Deleting removes the parameter from AppController's root after confirmation,
 * rebuilds the left tree, returns to the last mode and hides this panel. Editing asks the left
 * view to select the parameter.
 */
package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiParameter;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.Tools;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;
import javafx.scene.layout.VBox;

/**
 * Controller for the details of a parameter in the mode details window
 */
public class SubRightModedetailsParamController implements Initializable {

    @FXML
    private Label paramName;
    @FXML
    private TableView<UITableNameValue> tvParam;
    @FXML
    private TableColumn<UITableNameValue, String> tcParamFieldName;
    @FXML
    private TableColumn<UITableNameValue, String> tcParamFieldValue;
    @FXML
    private Button btnDelete;
    @FXML
    private Button btnEdit;
    @FXML
    private VBox vBoxModeDetails;

    /**
     * {@inheritDoc }
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

    }

    /**
     * Update parameter table content
     *
     * @param uiParameter
     */
    void update(UiParameter uiParameter) {
        paramName.setText("[Param] " + uiParameter.getName());
        // The id holds the unprefixed name, so the "[Param] " text is never passed to the root or
        // the left view.
        paramName.setId(uiParameter.getName());

        // Five fixed rows. The type is converted to its display form by Tools.typeToTypeDisplayed.
        ObservableList<UITableNameValue> data
                = FXCollections.observableArrayList(
                        new UITableNameValue("Type", Tools.typeToTypeDisplayed(uiParameter.getType())),
                        new UITableNameValue("Default Value", uiParameter.getDefaultValue()),
                        new UITableNameValue("Tab", uiParameter.getTab()),
                        new UITableNameValue("Group", uiParameter.getGroup()),
                        new UITableNameValue("Modes", uiParameter.getModeConditionList().keySet().toString())
                );

        tcParamFieldName.setCellValueFactory(new PropertyValueFactory<>("name"));
        tcParamFieldValue.setCellValueFactory(new PropertyValueFactory<>("value"));

        tvParam.getItems().setAll(data);
        // The height is fixed at 24 * 6 = 144 pixels for the five rows.
        vBoxModeDetails.setPrefHeight(24 * 6);
    }

    /**
     * Delete parameter
     *
     * @param event
     */
    @FXML
    private void deleteParameter(ActionEvent event) {
        // Nothing changes unless the user confirms the delete.
        if (ConfiguratorAlert.okToDeleteParam()) {
            AppController.getMxRoot().deleteParameter(paramName.getId());
            // The tree is rebuilt before backOnLastMode, so the restored view no longer shows the
            // deleted parameter.
            AppController.getLeftViewtabsControllerHandler().populateMXTree();
            AppController.getLeftViewtabsControllerHandler().backOnLastMode();
            // The panel is hidden and taken out of layout, so it no longer takes up space.
            vBoxModeDetails.setVisible(false);
            vBoxModeDetails.setManaged(false);
            AppController.setProjectNotSaved(true);
        }
    }

    /**
     * Edit parameter
     *
     * @param event
     */
    @FXML
    private void editParameter(ActionEvent event) {
        // Editing happens in the left view; this panel only forwards the name.
        AppController.getLeftViewtabsControllerHandler().selectParameter(paramName.getId());
    }
}
