/*
 * Shows one platform setting as a name/value table with buttons to delete or edit it. update
 * writes the raw setting name into the label's id, which both handlers use. The table has four
 * fixed rows followed by one row per filter, and the panel height grows with the number of
 * filters. Deleting rebuilds the left tree, returns to the last mode and hides the panel.
 */
package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiFilter;
import com.st.configurator.exchange.UiPlatformSetting;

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

public class SubRightModedetailsPlatformsettingController implements Initializable {

    @FXML
    private Label lPlatformSettingName;
    @FXML
    private TableView<UITableNameValue> tvPlatformSetting;
    @FXML
    private TableColumn<UITableNameValue, String> tcPlatformSettingFieldName;
    @FXML
    private TableColumn<UITableNameValue, String> tcPlatformSettingFieldValue;
    @FXML
    private Button btnDelete;
    @FXML
    private Button btnEdit;
    @FXML
    private VBox vBoxModeDetails;

    @Override
    public void initialize(URL url, ResourceBundle rb) {

    }

    /**
     * Update platform setting table content
     *
     * @param uiPlatformSetting
     */
    public void update(UiPlatformSetting uiPlatformSetting) {
        lPlatformSettingName.setText("[Platform] " + uiPlatformSetting.getName());
        // The id keeps the bare name for the delete and select calls, separate from the
        // "[Platform] " label text.
        lPlatformSettingName.setId(uiPlatformSetting.getName());

        // The "Filter(s)" row serves as a heading whose value shows the "IpName : ModeName" format
        // of the rows below it.
        ObservableList<UITableNameValue> data
                = FXCollections.observableArrayList(
                        new UITableNameValue("Modes", uiPlatformSetting.getModeConditionList().keySet().toString()),
                        new UITableNameValue("Group", uiPlatformSetting.getGroupName()),
                        new UITableNameValue("Api", uiPlatformSetting.getApi()),
                        new UITableNameValue("Filter(s)", "IpName : ModeName")
                );
        // Each filter adds a row with an empty name cell, so the rows read as a continuation of
        // the heading row.
        for (UiFilter filter : uiPlatformSetting.getFilterList()) {
            data.add(new UITableNameValue("", filter.getIpName() + " : " + filter.getModeName()));
        }

        tcPlatformSettingFieldName.setCellValueFactory(new PropertyValueFactory<>("name"));
        tcPlatformSettingFieldValue.setCellValueFactory(new PropertyValueFactory<>("value"));

        tvPlatformSetting.getItems().setAll(data);
        // The height allows 5 rows plus one per filter. For example, 2 filters give 24 * 7 = 168
        // pixels, and no filters give 120.
        vBoxModeDetails.setPrefHeight(24 * (5 + uiPlatformSetting.getFilterList().size()));
    }

    @FXML
    private void deletePlatformSetting(ActionEvent event) {
        // Deletes directly, with no confirmation dialog, unlike the parameter and template panels.
        AppController.getMxRoot().deletePlatformSetting(lPlatformSettingName.getId());
        AppController.getLeftViewtabsControllerHandler().populateMXTree();
        AppController.getLeftViewtabsControllerHandler().backOnLastMode();
        // The panel is hidden and unmanaged, so it no longer takes up layout space.
        vBoxModeDetails.setVisible(false);
        vBoxModeDetails.setManaged(false);
        AppController.setProjectNotSaved(true);
    }

    @FXML
    private void editPlatformSetting(ActionEvent event) {
        // Selection is by the bare name stored in the label's id.
        AppController.getLeftViewtabsControllerHandler().selectPlatformSetting(lPlatformSettingName.getId());
    }
}
