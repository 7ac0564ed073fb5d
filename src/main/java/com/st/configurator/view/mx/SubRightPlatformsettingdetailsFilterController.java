package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiFile;
import com.st.configurator.exchange.UiFilter;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.Tools;
import com.st.configurator.view.PopCloneProjectController;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Control;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.control.RadioButton;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;
import javafx.stage.FileChooser;

import org.apache.log4j.Logger;

/**
 * FXML Controller Class.
 */
public class SubRightPlatformsettingdetailsFilterController implements Initializable {

    static final Logger LOG = Logger.getLogger(SubRightPlatformsettingdetailsFilterController.class.getName());

    @FXML
    private Button btnDelete;
    @FXML
    private ComboBox<String> cbIpName;
    @FXML
    private ComboBox<String> cbModeName;
    @FXML
    private TextField tfComment;
    @FXML
    private VBox vbContainer;
    @FXML
    private VBox vBoxTemplates;
    @FXML
    private VBox vBoxTemplatesMenu;
    @FXML
    private VBox vBoxTemplateList;
    @FXML
    private Label lblTemplateInfo;
    @FXML
    private Button btnFilterWarning;
    @FXML
    private Button btnBrowse;
    @FXML
    private RadioButton rbDefaultTemplate;
    @FXML
    private RadioButton rbCustomTemplate;
    
    private int filterId;
    private SubRightPlatformsettingdetailsController parentController;
    private UiFilter currentUiFilter;
    private Map<String, List<String>> ipLinkToModeMap = new HashMap<>();
    private ArrayList<TextField> targetTextFielTmplList = new ArrayList<>();
    private String newTemplateFile = null;
    private Boolean error = true;
    private String ftlPattern = "(.*)_(.*).ftl";

    private ChangeListener<String> ipListener = new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> ov, String oldValue, String newValue) {
            // Resets the error message if any.
            parentController.checkAllFields();
            // Modifies the mode fields according to the selected ip.
            if (newValue != null && !newValue.equals("") && ipLinkToModeMap.containsKey(newValue)) {
                // The mode list is rebuilt from the modes allowed for the new IP.
                cbModeName.getItems().clear();
                cbModeName.getItems().addAll(ipLinkToModeMap.get(newValue));
                //  If the old mode is set and it is available for this ip we put back the previous value,
                //  OR if mode is editable
                if (currentUiFilter.getModeName() != null && (ipLinkToModeMap.get(newValue).contains(currentUiFilter.getModeName())
                        || cbModeName.isEditable())) {
                    cbModeName.setValue(currentUiFilter.getModeName());
                } else {
                    cbModeName.getSelectionModel().selectFirst();
                }
            }
        }
    };
    private ChangeListener<String> ipEditListener = new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> ov, String oldValue, String newValue) {
            // Each keystroke in the editor is pushed to the value, so the value listeners run
            // while the user types and not only on commit.
            cbIpName.setValue(newValue);
        }
    };
    private ChangeListener<String> modeEditListener = new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> ov, String oldValue, String newValue) {
            // Same as for the IP: typed text becomes the mode value at once, so the duplicate
            // check runs on every keystroke.
            cbModeName.setValue(newValue);
        }
    };
    private ChangeListener<String> changeListener = new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> ov, String oldValue, String newValue) {
            // Resets the error message if any.
            parentController.checkAllFields();
            // Another filter with the same IP/mode pair blocks OK and Apply until the pair is
            // changed.
            if (!parentController.noDuplicateFilters()) {
                parentController.disableOKApplyButtons();
                // Shows a warning message if another filter already uses the same IP/Mode pair.
                Platform.runLater(() -> ConfiguratorAlert.alertWarning("Only one filter with same pair (IP/Mode) allowed"));
            }
        }
    };
    private ChangeListener<String> changeListenerComment = new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> ov, String oldValue, String newValue) {
            // Resets the error message if any.
            parentController.checkAllFields();
        }
    };
    private EventHandler<MouseEvent> cbClick = event -> {
        if (event.getButton() == MouseButton.PRIMARY) {
            // This cast works only while the CheckBox is the first child of the row that holds the
            // clicked field. updateFileList adds it first, so clicking the source name toggles the
            // row's CheckBox.
            CheckBox cb = (CheckBox) ((Control) event.getSource()).getParent().getChildrenUnmodifiable().get(0);
            cb.setSelected(!cb.isSelected());
        }
    };

    // CONSTRUCTOR AND INITIALIZE

    /**
     * Construct fxml view,
     *
     * @param parentController the parent controller.
     * @param filter the filter shown by this view.
     */
    SubRightPlatformsettingdetailsFilterController(SubRightPlatformsettingdetailsController parentController, UiFilter filter) {
        this.parentController = parentController;
        this.filterId = filter.getFilterId();
        this.currentUiFilter = filter;
    }

    /**
     * Create left menu for each filter can be edited.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Fields are filled before the listeners are attached, so loading the values does not
        // trigger field checks or reset the mode.
        updateFields(currentUiFilter);
        cbIpName.valueProperty().addListener(ipListener);
        cbModeName.valueProperty().addListener(changeListener);
        tfComment.textProperty().addListener(changeListenerComment);
        cbIpName.getEditor().textProperty().addListener(ipEditListener);
        cbModeName.getEditor().textProperty().addListener(modeEditListener);

        // The parent's API combo box must already hold a value, and the filter comment must not be
        // null, because both are compared with equals.
        checkTemplateIntegrity();

        //Update label who display the number of files selected for this filter
        updateLblNbFile();

        final ToggleGroup group = new ToggleGroup();
        rbCustomTemplate.setToggleGroup(group);
        rbDefaultTemplate.setToggleGroup(group);

        // Default is the starting choice. prepareUIforTemplateFile may switch to custom when the
        // filter already has files.
        rbDefaultTemplate.setSelected(true);
    }

    // UPDATE METHODS

    /**
     * Update all of the Fields from the Filter (Class Attribute).
     *
     * @param uiFilter
     */
    private void updateFields(UiFilter uiFilter) {
        cbIpName.setValue(uiFilter.getIpName());
        cbModeName.setValue(uiFilter.getModeName());
        tfComment.setText(uiFilter.getComment());
        // Update the CheckBox according to filter
        updateFileList();
        updateLblNbFile();
    }

    /**
     * Update current menu values and send it to the corresponding filter
     */
    public void updateUiFilter() {
        currentUiFilter.setIpName((String) cbIpName.getValue());
        currentUiFilter.setModeName((String) cbModeName.getValue());
        currentUiFilter.setComment(tfComment.getText());
    }

    /**
     * Update cbIpName and keep same ip. Apply the mode corresponding the ip to
     * mode field.
     */
    private void updateCbIp() {
        String ipName = (String) cbIpName.getValue();
        // The previous IP is put back only if it is still a key of the new map. Otherwise the
        // value is left as it is after the items are cleared.
        if (ipLinkToModeMap.containsKey(cbIpName.getValue())) {
            cbIpName.getItems().clear();
            cbIpName.setValue(ipName);
        } else {
            cbIpName.getItems().clear();
        }
        for (String ip : ipLinkToModeMap.keySet()) {
            cbIpName.getItems().add(ip);
        }
        // With no previous IP, the first IP in the map's iteration order is selected.
        if (ipName == null) {
            cbIpName.getSelectionModel().selectFirst();
        }
    }

    /**
     * Send signal to the controller to hide the current left menu and delete
     * the filter from pack. (Button click)
     */
    public void remove() {
        // The parent identifies filters by the id written as a string.
        parentController.removeFilter(Integer.toString(filterId));
        parentController.checkAllFields();
    }

    /**
     * Adapt the pane to the selected API.
     */
    public void prepareUIforTemplateFile(String api) {
        vbContainer.setPrefHeight(185);
        switch (api) {
            case "BSP_COMMON_DRIVER":
            case "BSP_BUS_DRIVER":
                setTemplateVisible(true);
                // If the xml already has files we select the custom template
                if (!currentUiFilter.getUiFilesList().isEmpty()) {
                    rbDefaultTemplate.setSelected(false);
                    rbCustomTemplate.setSelected(true);
                }
                rbMXTemplateAction();
                setComboBoxEditable(false);
                break;
            case "Unknown":
                setTemplateVisible(true);
                vBoxTemplates.setVisible(true);
                btnBrowse.setVisible(true);
                setRbTemplateVisible(false);
                setComboBoxEditable(true);
                break;
            default:
                vBoxTemplates.setVisible(false);
                btnBrowse.setVisible(false);
                // Other APIs use no templates, so any files kept from before are dropped.
                currentUiFilter.clearUiFiles();
                setTemplateVisible(false);
                setComboBoxEditable(false);
        }
    }

    @FXML
    private void rbMXTemplateAction() {
        if (!rbDefaultTemplate.isSelected()) {
            vBoxTemplates.setVisible(true);
            btnBrowse.setVisible(true);
            lblTemplateInfo.setManaged(true);
            lblTemplateInfo.setVisible(true);
        } else {
            vBoxTemplates.setVisible(false);
            btnBrowse.setVisible(false);
            // Switching back to the default template discards every template file chosen for this
            // filter.
            currentUiFilter.clearUiFiles();
            lblTemplateInfo.setManaged(false);
            lblTemplateInfo.setVisible(false);
        }
        // The list is rebuilt so that the check boxes match the files kept or cleared above.
        updateFileList();
        parentController.checkAllFields();
    }


    /**
     * Getter for the ui Filter linked to this graphical filter object.
     *
     * @return the UiFilter.
     */
    public UiFilter getCurrentUiFilter() {
        return currentUiFilter;
    }

    /**
     * Special setter for the Controller. Sets the map and updates the ip
     * combo box.
     *
     * @param ipLinkToModeMap new combination map (to update the available
     * modes).
     */
    public void setIpLinkToModeMap(Map<String, List<String>> ipLinkToModeMap) {
        this.ipLinkToModeMap = ipLinkToModeMap;
        updateCbIp();
    }

    /**
     * Set the delete button disable.
     *
     * @param isDisable
     */
    public void setDeleteBtnDisable(Boolean isDisable) {
        btnDelete.setDisable(isDisable);
    }

    /**
     * This method updates the template list.
     */
    private void updateFileList() {
        // We clear list of template and file to include.
        vBoxTemplateList.getChildren().clear();
        targetTextFielTmplList.clear();
        for (String sourceFile : AppController.getProject().getTemplatesList()) {

            String targetFile = "";
            // Only names matching the _c/_h template pattern, or default_conf.ftl, are listed.
            // browseTemplate applies the same test, so a copied file always shows up here.
            if (sourceFile.matches("[a-zA-z\\d-_]+_+([c]|[h]){1}+.ftl") || sourceFile.equals("default_conf.ftl")) {
                CheckBox checkBox = new CheckBox("");
                final TextField tfSource = new TextField();
                final TextField tfTarget = new TextField();
                targetTextFielTmplList.add(tfTarget);
                Label lblSep = new Label();
                Label lblSep2 = new Label();
                final CheckBox attrCheckBox = new CheckBox("");
                Label attrLbl = new Label(" include in main.h ");
                lblSep.setGraphic(Tools.cssIcon("img-view-icon-target-arrow"));
                tfSource.setStyle("-fx-border-color: transparent;-fx-background-color: transparent;");

                HBox hbox = new HBox();
                textAutoFit(tfSource, 150);
                textAutoFit(tfTarget, 150);
                tfSource.setText(sourceFile);
                // The default target drops the ".ftl" suffix and turns the last underscore into a
                // dot, because the first group is greedy. For example, "my_uart_c.ftl" becomes
                // "my_uart.c".
                tfTarget.setText(sourceFile.replaceAll(ftlPattern, "$1.$2"));
                tfSource.setEditable(false);
                checkBox.setMnemonicParsing(false);
                attrCheckBox.setMnemonicParsing(false);
                setUIComponentsVisible(Arrays.asList(lblSep2, attrLbl, attrCheckBox), false);
                // We select the check according to xml data.
                for (UiFile uiFile : currentUiFilter.getUiFilesList()) {
                    if (uiFile.getSrcName().equals(sourceFile)) {
                        checkBox.setSelected(true);
                        // An empty stored target leaves the default derived name in the field.
                        if (!uiFile.getTrgName().isEmpty()) {
                            tfTarget.setText(uiFile.getTrgName());
                        }
                        setUIComponentsVisible(Arrays.asList(lblSep2, attrLbl, attrCheckBox), true);
                        attrCheckBox.setSelected(uiFile.getAttr().equals("config"));
                    }
                }

                tfSource.setOnMouseClicked(cbClick);

                // Listener is called when a template is added or removed.
                checkBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
                    if (newValue) {
                        currentUiFilter.updateUiFile(new UiFile(templateFileName(tfSource.getText(), tfTarget.getText()), "template", ""));
                        setUIComponentsVisible(Arrays.asList(lblSep2, attrLbl, attrCheckBox), true);
                    } else {
                        // Unchecking removes the file by its source name and resets the target to
                        // the default name.
                        currentUiFilter.removeUiFile(sourceFile);
                        tfTarget.setText(tfSource.getText().replaceAll(ftlPattern, "$1.$2"));
                        setUIComponentsVisible(Arrays.asList(lblSep2, attrLbl, attrCheckBox), false);
                        attrCheckBox.setSelected(false);
                    }
                    updateLblNbFile();
                    parentController.checkAllFields();
                });

                // Listener is called when a template is declared or not as config. file
                attrCheckBox.selectedProperty().addListener((observable, oldValue, newValue) -> {
                    // The attribute only matters for checked templates. Changes on unchecked rows
                    // are not stored.
                    if (!checkBox.isSelected()) {
                        return;
                    }
                    UiFile uiFileUpdated;
                    if (newValue) {
                        uiFileUpdated = new UiFile(templateFileName(tfSource.getText(), tfTarget.getText()), "template", "config");
                    } else {
                        uiFileUpdated = new UiFile(templateFileName(tfSource.getText(), tfTarget.getText()), "template", "");
                    }
                    currentUiFilter.updateUiFile(uiFileUpdated);
                    parentController.checkAllFields();
                });
                // Listener is called when a target name is updated
                tfTarget.textProperty().addListener((observable, oldValue, newValue) -> {
                    // Target edits are stored only for checked templates, keeping the current
                    // config attribute.
                    if (!checkBox.isSelected()) {
                        return;
                    }
                    if (attrCheckBox.isSelected()) {
                        UiFile uiFileUpdated = new UiFile(templateFileName(tfSource.getText(), tfTarget.getText()), "template", "config");
                        currentUiFilter.updateUiFile(uiFileUpdated);
                    } else {
                        UiFile uiFileUpdated = new UiFile(templateFileName(tfSource.getText(), tfTarget.getText()),
                                "template", "");
                        currentUiFilter.updateUiFile(uiFileUpdated);
                    }
                    parentController.checkAllFields();
                });

                // We automatically select the last template added (if it is the case).
                if (newTemplateFile != null && newTemplateFile.equals(sourceFile)) {
                    checkBox.setSelected(true);

                }

                // The CheckBox must stay at index 0 of the row, because cbClick reads the CheckBox
                // from that position.
                hbox.getChildren().add(checkBox);
                hbox.getChildren().add(tfSource);
                hbox.getChildren().add(lblSep);
                hbox.getChildren().add(tfTarget);
                hbox.getChildren().add(lblSep2);
                hbox.getChildren().add(attrLbl);
                hbox.getChildren().add(attrCheckBox);
                vBoxTemplateList.getChildren().add(hbox);
            }
        }
        // Cleared so that the automatic selection applies only to the first rebuild after a
        // browse.
        newTemplateFile = null;
        updateLblNbFile();
    }

    private String templateFileName(String source, String target) {
        // The target is stored next to the source only when it differs from the default and is not
        // empty. For example, ("uart_c.ftl", "uart.c") gives "uart_c.ftl", and ("uart_c.ftl",
        // "serial.c") gives "uart_c.ftl;serial.c".
        String defaultTarget = source.replaceAll(ftlPattern, "$1.$2");
        if (!target.equals(defaultTarget) && !target.isEmpty()) {
            LOG.trace("templateName:" + source + ";" + target);
            return source + ";" + target;
        } else {
            LOG.trace("templateName:" + source);
            return source;
        }
    }

    private void textAutoFit(TextField textField) {
        textAutoFit(textField, 0);
    }

    /**
     * A min of 0 makes the minimum width follow the preferred width. The max width always follows
     * the preferred width.
     */
    private void textAutoFit(TextField textField, int min) {
        if (min == 0) {
            textField.setMinWidth(Region.USE_PREF_SIZE);
        } else {
            textField.setMinWidth(min);
        }
        textField.setMaxWidth(Region.USE_PREF_SIZE);
        textField.textProperty().addListener((observable, oldValue, newValue) -> {
            // The width is measured later on the FX thread, then the caret is put back. Width =
            // text width + left padding + right padding + 3. For example, 100 + 7 + 7 + 3 = 117.
            Platform.runLater(() -> {
                Text text = new Text(newValue);
                text.setFont(textField.getFont());
                double width = text.getLayoutBounds().getWidth()
                + textField.getPadding().getLeft() + textField.getPadding().getRight() + 3d;
                textField.setPrefWidth(width);
                textField.positionCaret(textField.getCaretPosition());
            });
        });
    }

    /**
     * Update template label according to the number of files selected for
     * this filter.
     */
    private void updateLblNbFile() {
        // A count of zero is shown highlighted.
        if (currentUiFilter.getUiFilesList().size() > 0) {
            lblTemplateInfo.setText("(" + currentUiFilter.getUiFilesList().size() + ")");
            lblTemplateInfo.setStyle("");
        } else {
            lblTemplateInfo.setText("(" + 0 + ")");
            lblTemplateInfo.setStyle("-fx-text-fill: -pscol-fuchsia ;");
        }
    }

    // BUTTON EVENT HANDLER

    //  The method is called when Template warning button pressed.
    @FXML
    public void filterWarning() {
        ConfiguratorAlert myAlert = new ConfiguratorAlert();
        myAlert.alertInfo("The templates directory has changed. No template selected. \n"
                + "Please select at least one template");
    }
    /**
     * Creates a new file chooser and copies the selected .ftl file into the
     * template directory.
     */
    @FXML
    public void browseTemplate() {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Select a template file.");

        // Set extension filter
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("Template file (*.ftl)", "*.ftl");
        fileChooser.getExtensionFilters().add(extFilter);

        // initialise path chooser with last used path and open it.
        String lastPathName = Preferences.userRoot().node("stm_packconfig").get("last_platform_setting_path", "");
        File lastPath = new File(lastPathName);
        if (lastPath.exists()) {
            fileChooser.setInitialDirectory(lastPath);
        }

        File selectedFile = fileChooser.showOpenDialog(AppController.getRootWindow());
        if (selectedFile != null) {
            Preferences.userRoot().node("stm_packconfig").put("last_platform_setting_path", selectedFile.getParent());

            if (selectedFile.getName().matches("[a-zA-z\\d-_]+_+([c]|[h]){1}+.ftl")
                    || selectedFile.getName().equals("default_conf.ftl")) {
                try {
                    File file = new File(AppController.getProject().getTemplateDirectory() + "/" + selectedFile.getName());
                    // A template with the same name in the project template directory is
                    // overwritten.
                    Files.copy(selectedFile.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    newTemplateFile = file.getName();
                    // Update template list
                    updateFileList();
                } catch (IOException ex) {
                    java.util.logging.Logger.getLogger(PopCloneProjectController.class.getName()).log(Level.SEVERE, null, ex);
                }
            } else {
                ConfiguratorAlert configuratorAlert = new ConfiguratorAlert();
                configuratorAlert.alertError("Your file name not match with the naming convention. \n"
                        + "The name must end with _c.ftl (to generate .c code) \n"
                        + "or _h.ftl (to generate .h code).");
            }
        }
    }

    /**
     * Set the Ip and the mode editable or not editable according to the passed
     * boolean.
     *
     * @param areEditable True if we want the ip and mode to be editable.
     */
    private void setComboBoxEditable(boolean areEditable) {
        cbIpName.setEditable(areEditable);
        cbModeName.setEditable(areEditable);
    }

    /**
     * In the case that you are in Unknown Generator mode, you can have a comment and zero
     * template file. So this function prints a warning in this filter to warn about your
     * lack of template.
     */
    public void checkTemplateIntegrity() {
        // The warning shows only when the filter has a comment, the API is Unknown and no template
        // is selected.
        if (!currentUiFilter.getComment().equals("")
                && ((String) parentController.getComboBoxApi().getValue()).equals("Unknown")
                && currentUiFilter.getUiFilesList().size() < 1) {
            btnFilterWarning.setVisible(true);
        } else {
            btnFilterWarning.setVisible(false);
        }
    }

    /**
     * Checks if the filter has no error.
     */
    public void filterCheckAllFields() {
        // Replace null values with empty ones.
        if (tfComment.getText() == null) {
            tfComment.setText("");
        }
        if (cbModeName.getValue() == null) {
            cbModeName.setValue("");
        }

        // Errors are combined with the non short-circuit |, so every field gets its style updated
        // even after the first error is found.
        error = false;
        // The comment must not be empty and must not start with a space.
        error = error | Tools.isErrorAndSetStyle(tfComment, tfComment.getText().isEmpty() || tfComment.getText().startsWith(" "));
        error = error | Tools.isErrorAndSetStyle(cbModeName, ((String) cbModeName.getValue()).isEmpty());
        error = error | Tools.isErrorAndSetStyle(cbIpName, cbIpName.getValue() == null || ((String) cbIpName.getValue()).isEmpty());
        // When ip and mode are editable (Unknown API), the template list must not be empty
        if (cbIpName.isEditable()) {
            // The editable case is the Unknown API, where a filter needs at least one template.
            error = error | (currentUiFilter.getUiFilesList().size() < 1);
        }
        for (TextField textField : targetTextFielTmplList) {
            // An empty target is accepted, since the default name is then used. A non-empty target
            // must not contain \ : * ? " < > or |.
            error = error | Tools.isErrorAndSetStyle(textField, !textField.getText().isEmpty()
                    && !textField.getText().matches("^[^\\\\:*?\"<>|]+$"));
        }

    }

    /**
     * Get the field error and change the style.
     *
     * @return the field error.
     */
    public Boolean getError() {
        // Each call re-runs the checks, so field styles are refreshed before the result is
        // returned.
        filterCheckAllFields();
        return error;
    }

    /**
     * Set template part visible.
     *
     * @param isVisible
     */
    private void setTemplateVisible(boolean isVisible) {
        vBoxTemplatesMenu.setVisible(isVisible);
        setRbTemplateVisible(isVisible);
        btnBrowse.setVisible(isVisible);
    }

    /**
     * Set template radio button visible.
     *
     * @param isVisible
     */
    private void setRbTemplateVisible(boolean isVisible) {
        rbDefaultTemplate.setVisible(isVisible);
        rbCustomTemplate.setVisible(isVisible);
        rbDefaultTemplate.setManaged(isVisible);
        rbCustomTemplate.setManaged(isVisible);
    }

    /**
     * Set a list of UI component visible or not.
     *
     * @param compList list of components to modify.
     * @param visible visible of the components.
     */
    private void setUIComponentsVisible(List<Labeled> compList, boolean visible) {
        for (Control control : compList) {
            control.setVisible(visible);
            control.setManaged(visible);
        }
    }

    /**
     * Encode a couple mode-Ip as a string IP_NAME + ";" + MODE_NAME.
     *
     * @return a couple mode-Ip as a string.
     */
    String getIpModeCouple() {
        // For example, IP "I2C1" with mode "Master" gives "I2C1;Master".
        return (String) cbIpName.getValue() + ";" + (String) cbModeName.getValue();
    }
}
