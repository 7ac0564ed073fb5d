/*
 * Shows one condition as a panel: its name, its display expression, and each parameter, platform
 * setting and template that refers to it by name, with buttons to delete or edit it.
 * SubRightConditionsController creates one of these per condition, calls update and then
 * setParentController. The parent must be set before any button is pressed, because both handlers
 * call parentController.refresh(), which rebuilds every panel, this one included. The displayed
 * expression is the stored one with each Cc and Jj replaced by an underscore, then passed through
 * MxPackages.unnormalizePdscString.
 */
package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiCondition;
import com.st.configurator.exchange.UiConfigFile;
import com.st.configurator.exchange.UiParameter;
import com.st.configurator.exchange.UiPlatformSetting;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.Tools;
import com.st.ipmodeconfigmanager.xml.MxPackages;

import java.io.IOException;
import java.net.URL;
import java.util.HashSet;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

/**
 * Controller for the condition details window
 */
public class SubRightConditionsConddetailsController implements Initializable {

    static final Logger LOG = Logger.getLogger(SubRightParameterdetailsController.class.getName());
    @FXML
    public Label lblExpression;
    @FXML
    public Label lblUsage;
    @FXML
    public HBox hboxUsage;
    @FXML
    public FlowPane flowPaneUsage;
    @FXML
    private Button btnDelete;
    @FXML
    private Button btnEdit;
    @FXML
    private Label condName;

    /**
     * Owning conditions view, refreshed after a delete or an edit so that the list matches the
     * condition store.
     */
    private SubRightConditionsController parentController;

    @Override
    public void initialize(URL url, ResourceBundle rb) {
    }

    @FXML
    private void deleteCondition(ActionEvent event) {
        // The condition is identified by the name that update put into condName; if the user
        // declines the prompt, nothing changes.
        if (ConfiguratorAlert.okToDeleteCondition()) {
            // Delete condition
            AppController.getMxConditions().deleteCondition(condName.getText());

            // Refresh conditions view
            parentController.refresh();

            // Indicate project is not saved
            AppController.setProjectNotSaved(true);
        }
    }

    @FXML
    private void editCondition(ActionEvent event) {

        try {
            FXMLLoader loader = new FXMLLoader(this.getClass().getResource("/fxml/mx/popCondition.fxml"));
            Pane pane = (Pane) loader.load();
            // The controller instance exists only after load() has run, so this cast must follow
            // the load call.
            PopConditionController tabController = (PopConditionController) loader.getController();

            // Initialize the condition
            tabController.loadConditionForEdition(condName.getText());

            Stage stage = new Stage();
            stage.setTitle("Condition editor");
            stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
            tabController.setStageAndPane(stage, pane);
            // showAndWait blocks until the editor window closes, so the refresh that follows
            // already sees the edited condition.
            stage.showAndWait();
        } catch (IOException ex) {
            // Only the failure is logged here; the parent refresh after this block still runs even
            // when the editor could not be loaded.
            LOG.fatal("Exception caught", ex);
        }

        // Refresh conditions view with edited condition
        parentController.refresh();
    }

    /**
     * Show the condition, where it is used and its expression
     *
     * @param uiCondition
     */
    void update(UiCondition uiCondition) {
        // Labels are only ever added to flowPaneUsage, so each call expects a freshly loaded
        // panel.
        condName.setText(uiCondition.getName());

        // Find who uses this condition
        HashSet<String> tempParamList = new HashSet<>();
        // Parameters
        for (UiParameter uiParameter : AppController.getMxRoot().getAllUiParameters()) {
            // A parameter can map several modes to the same condition, and each match adds a
            // label. For example, parameter P using condition C in modes A and B shows "P" twice,
            // while the set holds one entry.
            for (UiCondition uiCond : uiParameter.getModeConditionList().values()) {
                if (uiCond.getName().equals(uiCondition.getName())) {
                    // The prefixed strings are used only to test whether any usage was found; they
                    // are never displayed.
                    tempParamList.add("[Param] " + uiParameter.getName());
                    Label label = new Label(uiParameter.getName());
                    label.setGraphic(Tools.cssIcon("img-view-icon-prm"));
                    flowPaneUsage.getChildren().add(label);
                }
            }
        }
        // Platform settings
        for (UiPlatformSetting uiPlatformSetting : AppController.getMxRoot().getAllUiPlatformSettings()) {
            for (UiCondition uiCond : uiPlatformSetting.getModeConditionList().values()) {
                if (uiCond.getName().equals(uiCondition.getName())) {
                    tempParamList.add("[Platform] " + uiPlatformSetting.getName());
                    Label label = new Label(uiPlatformSetting.getName());
                    label.setGraphic(Tools.cssIcon("img-view-icon-plf"));
                    flowPaneUsage.getChildren().add(label);
                }
            }
        }
        // Templates
        for (UiConfigFile uiConfigFile : AppController.getMxRoot().getAllUiConfigFiles()) {
            // A template carries a single condition, so each template adds at most one label.
            if (uiConfigFile.getUiCondition().getName().equals(uiCondition.getName())) {
                tempParamList.add("[Template] " + uiConfigFile.getName());
                Label label = new Label(uiConfigFile.getName());
                label.setGraphic(Tools.cssIcon("img-view-icon-tpl"));
                flowPaneUsage.getChildren().add(label);
            }
        }
        // This case is reached only when none of the three scans matched the condition's name.
        if (tempParamList.isEmpty()) {
            Label label = new Label("Not used");
            label.setGraphic(Tools.cssIcon("img-view-icon-alert"));
            flowPaneUsage.getChildren().add(label);
        }

        // Adapt condition expression for display
        lblExpression.setText(MxPackages.unnormalizePdscString(uiCondition.getExpression()
                .replaceAll("Cc", "_")
                .replaceAll("Jj", "_")));
    }

    /**
     * Set parent controller
     *
     * @param controller SubRightConditionsController
     */
    void setParentController(SubRightConditionsController controller) {
        // Set by the parent right after update, before the panel is added to the view.
        parentController = controller;
    }
}
