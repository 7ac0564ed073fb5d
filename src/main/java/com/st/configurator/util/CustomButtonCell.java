/*
 * Renders tree rows whose text starts with a bracketed kind prefix, giving platform, parameter and
 * template rows their icon. Each update also checks template integrity: a leaf row is checked as
 * one platform, while a mode row checks every platform setting of the matching mode in the
 * application's Mx root. When a platform with an unknown API has a filter with no files, the row
 * is rebuilt as a label plus a stop button whose click shows an info alert, and the plain text is
 * left unset.
 */
package com.st.configurator.util;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiFilter;
import com.st.configurator.exchange.UiPlatformSetting;
import com.st.configurator.model.mx.MxMode;
import com.st.configurator.model.mx.MxPlatformSetting;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.Cursor;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TreeCell;
import javafx.scene.image.ImageView;
import javafx.scene.layout.HBox;

public class CustomButtonCell extends TreeCell<String> {

    @Override
    protected void updateItem(String item, boolean empty) {
        super.updateItem(item, empty);
        // Cells are reused by the tree, so an empty cell must clear both its graphic and its text.
        if (isEmpty()) {
            setGraphic(null);
            setText(null);
        } else {
            // Reset first so that an icon left from the cell's previous item doesn't linger when
            // the new item has no known prefix.
            setGraphic(null);
            if (item.startsWith("[Platform] ")) {
                setGraphic(Tools.cssIcon("img-view-icon-plf"));
            }
            if (item.startsWith("[Param] ")) {
                setGraphic(Tools.cssIcon("img-view-icon-prm"));
            }
            if (item.startsWith("[Template] ")) {
                setGraphic(Tools.cssIcon("img-view-icon-tpl"));
            }
            // Leaf rows are treated as platforms, so the prefix is stripped to recover the setting
            // name before the lookup.
            if (this.getTreeItem().isLeaf()) {
                if (!checkTemplateIntegrity(item.replace("[Platform] ", ""), Tools.cssIcon("img-view-icon-plf"))) {
                    // Returning here skips setText, because the warning box already shows the
                    // item.
                    return;
                }
            } else {
                List<MxMode> mxModes = AppController.getMxRoot().getMxModesList();
                for (MxMode mode : mxModes) {
                    // Only a row reading "[Mode] " plus a mode name triggers the check; other
                    // non-leaf rows go straight to setText.
                    if (item.equals("[Mode] " + mode.getMxModeName())) {
                        for (MxPlatformSetting mxPlatform : mode.getMxPlatformSettingsList()) {
                            // Stops at the first failing platform, since the cell's graphic has
                            // already been replaced by the warning box.
                            if (!checkTemplateIntegrity(mxPlatform.getName(), null)){
                                return;
                            }
                        }
                    }
                }
            }
            setText(item);
        }
    }

    /**
     * Returns false once a setting with this name has API "Unknown" and any of its filters has an
     * empty file list, after installing the warning graphic; otherwise it returns true.
     */
    private boolean checkTemplateIntegrity(String platformToCheck, ImageView icon) {
        List<UiPlatformSetting> uiPlatformSettingList = AppController.getMxRoot().getAllUiPlatformSettings();
        for (UiPlatformSetting uiPlatformSetting : uiPlatformSettingList) {
            if (platformToCheck.equals(uiPlatformSetting.getName())) {
                if (uiPlatformSetting.getApi().equals("Unknown")) {
                    List<UiFilter> uiFilterList = uiPlatformSetting.getFilterList();
                    for (UiFilter uiFilter : uiFilterList) {
                        if (uiFilter.getUiFilesList().isEmpty()) {
                            HBox cellBox = new HBox(5);
                            cellBox.setStyle("-fx-background-color: transparent;");
                            Button btnEditTab = new Button();
                            btnEditTab.getStyleClass().add("stop-button");
                            btnEditTab.setCursor(Cursor.HAND);
                            btnEditTab.setOnAction(warning);
                            Label label = new Label(getTreeItem().getValue());
                            label.getStyleClass().clear();
                            // The label takes the cell's first style class so that it is styled
                            // like the cell's own text.
                            label.getStyleClass().add(getStyleClass().get(0));
                            cellBox.getChildren().addAll(label, btnEditTab);
                            label.setGraphic(icon);
                            setGraphic(cellBox);
                            // The text is cleared because the label inside the box already shows
                            // the item; otherwise it would appear twice.
                            setText(null);
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }
    /*
        Create an Action to associate to a Button
         */
    private EventHandler<ActionEvent> warning = (ActionEvent event) -> {
        ConfiguratorAlert myAlert = new ConfiguratorAlert();
        String infoMsg = "The templates directory has changed. No template selected. \nPlease select at least one template";
        myAlert.alertInfo(infoMsg);
    };
}
