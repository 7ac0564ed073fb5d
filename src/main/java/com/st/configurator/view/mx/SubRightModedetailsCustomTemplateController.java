/*
 * Shows one custom template as a name/value table with buttons to delete or edit it. update must
 * run first, because it stores the UiConfigFile and writes the raw template name into the label's
 * id, and both handlers rely on these. Deleting removes the template from AppController's root,
 * rebuilds the left tree, returns to the last mode and hides this panel. Editing hands the
 * selection to the left view.
 */
package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiConfigFile;
import com.st.configurator.util.ConfiguratorAlert;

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
 * Controller for the custom templates details window
 */
public class SubRightModedetailsCustomTemplateController implements Initializable {

    @FXML
    private Label templateName;
    @FXML
    private TableView<UITableNameValue> tvTemplate;
    @FXML
    private TableColumn<UITableNameValue, String> tcTemplateFieldName;
    @FXML
    private TableColumn<UITableNameValue, String> tcTemplateFieldValue;
    @FXML
    private Button btnDelete;
    @FXML
    private Button btnEdit;
    @FXML
    private VBox vBoxModeDetails;

    /**
     * Set by update; deleteTemplate passes this object to the delete call, and editTemplate reads
     * its mode name.
     */
    private UiConfigFile uiConfigFile;

    /**
     * {@inheritDoc }
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

    }

    /**
     * Update custom template details
     *
     * @param uiConfigFile
     */
    void update(UiConfigFile uiConfigFile) {
        this.uiConfigFile = uiConfigFile;

        templateName.setText("[Template] " + uiConfigFile.getName());
        // The label text carries a "[Template] " prefix, so the bare name is kept in the id for
        // editTemplate.
        templateName.setId(uiConfigFile.getName());

        // Four fixed rows; the Parameters value is the argument list's toString form.
        ObservableList<UITableNameValue> data
                = FXCollections.observableArrayList(
                        new UITableNameValue("Template name", uiConfigFile.getName()),
                        new UITableNameValue("File name", uiConfigFile.getFileName()),
                        new UITableNameValue("Category", uiConfigFile.getCategory()),
                        new UITableNameValue("Parameters", uiConfigFile.getArgumentList().toString())
                );

        tcTemplateFieldName.setCellValueFactory(new PropertyValueFactory<>("name"));
        tcTemplateFieldValue.setCellValueFactory(new PropertyValueFactory<>("value"));

        tvTemplate.getItems().setAll(data);
        // The panel height is fixed at 24 * 6 = 144 pixels, whatever the row contents.
        vBoxModeDetails.setPrefHeight(24 * 6);
    }

    /**
     * Delete the custom template
     *
     * @param event
     */
    @FXML
    private void deleteTemplate(ActionEvent event) {
        // Nothing changes unless the user confirms the delete.
        if (ConfiguratorAlert.okToDeleteTemplate()) {
            AppController.getMxRoot().deleteMxConfigFile(uiConfigFile);
            // The tree is rebuilt before returning to the last mode, so the selection restored
            // afterwards no longer includes the deleted template.
            AppController.getLeftViewtabsControllerHandler().populateMXTree();
            AppController.getLeftViewtabsControllerHandler().backOnLastMode();
            // The panel is both hidden and unmanaged, so it stops taking layout space.
            vBoxModeDetails.setVisible(false);
            vBoxModeDetails.setManaged(false);
            AppController.setProjectNotSaved(true);
        }
    }

    /**
     * Edit the custom template: select it in its mode
     *
     * @param event
     */
    @FXML
    private void editTemplate(ActionEvent event) {
        // The selection uses the template name together with its mode name, matching the per-mode
        // lookup used elsewhere.
        AppController.getLeftViewtabsControllerHandler().selectCustomTemplate(templateName.getId(), uiConfigFile.getModeName());
    }
}
