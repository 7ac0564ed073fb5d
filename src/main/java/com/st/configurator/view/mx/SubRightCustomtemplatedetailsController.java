/*
 * JavaFX controller for the right-hand form that edits one custom template entry (a UiConfigFile):
 * mode, template file, category, condition, generated file name with its folder prefix and
 * extension, description, custom destination and per-parameter arguments. init loads an entry into
 * the form and keeps it as initialUiConfigFile. Field edits run checkAllFields through change
 * listeners, which validates and restyles the fields and enables Apply or Cancel. On Apply or when
 * leaving the view, the form is copied into currentUiConfigFile and compared with the initial
 * entry; Apply sends changes to updateMxConfigFile and refreshes the left tree, while Cancel
 * reloads the initial entry. Choosing the trailing create entry of the condition box opens a modal
 * condition editor, which reports back through setNewCondValue.
 */
package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiCondition;
import com.st.configurator.exchange.UiConfigFile;
import com.st.configurator.model.mx.MxMode;
import com.st.configurator.model.mx.MxParam;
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
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javafx.application.Platform;
import javafx.beans.value.ChangeListener;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.ToggleGroup;
import javafx.scene.image.Image;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

import org.apache.log4j.Logger;

/**
 * FXML injects the fields and calls initialize once. init must then be called with an entry before
 * any handler that reads initialUiConfigFile runs, since those handlers dereference it.
 */
public class SubRightCustomtemplatedetailsController implements Initializable {

    static final Logger LOG = Logger.getLogger(SubRightCustomtemplatedetailsController.class.getName());

    /**
     * Sentinel entry of the condition box. Choosing it opens the condition editor instead of
     * naming a real condition, and getConditionList always appends it after the real ones.
     */
    private static final String NEWCONDITION = "Create a new Condition...";

    /**
     * Folder prefixes at the front of a generated file name, mapped to the App and Target radio
     * buttons. getGeneratedFileNamePrefix returns the text up to the first slash plus a slash so
     * it can be compared with these, e.g. App/main.c gives App/.
     */
    private static final String PREFIX_APP = "App/";
    private static final String PREFIX_TARGET = "Target/";
    /**
     * A file name beginning with ./ keeps this prefix only while Temp or Custom is chosen and the
     * loaded entry already had it; see getGeneratedFileName.
     */
    private static final String PREFIX_TMP = "./";

    private static final String EXTENSION_C = ".c";
    private static final String EXTENSION_H = ".h";
    /**
     * Any file name ending with none of the other three extensions is read back as .tmp by
     * getGeneratedFileNameExtension.
     */
    private static final String EXTENSION_TMP = ".tmp";
    private static final String EXTENSION_S = ".s";

    private static final String CATEGORY_SOURCE = "source";
    private static final String CATEGORY_HEADER = "header";

    /**
     * Full extension choice set, restored on each initComboBox call. The template listener narrows
     * it to two entries when a _c, _h or _s template is picked.
     */
    private static final List<String> EXTENSIONLIST = Collections.unmodifiableList(
            Arrays.asList(EXTENSION_C, EXTENSION_H, EXTENSION_S, EXTENSION_TMP));

    @FXML
    private Label lblDest;

    @FXML
    private RadioButton rbCustom;

    @FXML
    private TextField tfTemplateCustDest;

    @FXML
    private TextField tfGeneratedFileName;

    @FXML
    private TextField tfTemplateName;

    @FXML
    private TextArea txtADescription;

    @FXML
    private ComboBox<String> cbMode;
    @FXML
    private ComboBox<String> cbCategory;
    @FXML
    private ComboBox<String> cbCondition;
    @FXML
    private ComboBox<String> cbFileNameExtension;
    @FXML
    private ComboBox<String> cbTemplatefile;
    @FXML
    private RadioButton rbApp;

    @FXML
    private RadioButton rbTarget;

    @FXML
    private RadioButton rbTemp;

    @FXML
    private VBox vBoxParameters;

    @FXML
    private VBox vBoxComments;

    @FXML
    private Label lblNothingToShow;

    @FXML
    private Button btnBrowseTemplate;

    @FXML
    private Button btnDelete;

    @FXML
    private Button btnCancel;

    @FXML
    private Button btnApply;

    @FXML
    private ScrollPane spArgument;

    @FXML
    private HBox HBoxArgument;

    @FXML
    private ComboBox<String> cbDestinationFolder;

    /**
     * Entry as loaded by init. It is the baseline for detecting changes and the entry restored by
     * Cancel and removed by Delete.
     */
    private UiConfigFile initialUiConfigFile;

    /**
     * Working copy rebuilt from the form by currentUiConfigFile(). It starts with only the loaded
     * name, so every other value comes from the widgets.
     */
    private UiConfigFile currentUiConfigFile;

    /**
     * Condition name reported by the condition editor through setNewCondValue; null means the
     * editor closed without returning one.
     */
    private String newCondValue;

    /**
     * Condition selected before the sentinel entry was picked, restored when the editor returns no
     * new name.
     */
    private String lastCondValue;

    /**
     * Combined validation result of the last checkAllFields run; true keeps Apply disabled.
     */
    private Boolean error;

    /**
     * Initializes the controller class.
     *
     * @param rb The resource
     * @param url The URL
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // The four destination radios share one group, so selecting one deselects the rest. rbTemp
        // can still end up deselected with no replacement when the extension listener clears it.
        ToggleGroup group = new ToggleGroup();
        this.rbApp.setToggleGroup(group);
        this.rbTemp.setToggleGroup(group);
        this.rbTarget.setToggleGroup(group);
        this.rbCustom.setToggleGroup(group);

        // These three listeners are attached once here, while the field listeners are attached in
        // init; all of them fire for values set while loading an entry.
        this.cbMode.valueProperty().addListener(cbModeListener);
        this.cbCondition.valueProperty().addListener(cbConditionListener);
        this.cbTemplatefile.valueProperty().addListener(cbTemplateListener);
        // Both buttons stay off until an edit runs checkAllFields.
        this.btnApply.setDisable(true);
        this.btnCancel.setDisable(true);

        this.rbApp.setMnemonicParsing(false);
        this.rbTarget.setMnemonicParsing(false);
        this.rbTemp.setMnemonicParsing(false);

        this.tfTemplateCustDest.setPromptText("Custom path. See (?) for help");
    }

    public void init(UiConfigFile uiConfigFile) {
        this.initialUiConfigFile = uiConfigFile;
        // Fresh copy carrying only the name; the other fields are filled from the form when
        // currentUiConfigFile() runs.
        this.currentUiConfigFile = new UiConfigFile(uiConfigFile.getName());

        // Listeners are attached before the widgets are filled, so loading fires checkAllFields
        // and enables Cancel. The final disableOKApplyButtons call turns both buttons off again,
        // so a freshly loaded entry shows no pending change.
        initListeners();

        // Combo boxes are filled first because initArgumentTable reads the mode from cbMode rather
        // than from the entry.
        initComboBox(uiConfigFile);

        initSimpleFields(uiConfigFile);

        initArgumentTable(uiConfigFile);

        disableOKApplyButtons();
    }

    private void initListeners() {
        cbCategory.valueProperty().addListener(updateTemplateListener);
        tfTemplateName.textProperty().addListener(updateTemplateListener);
        txtADescription.textProperty().addListener(updateTemplateListener);
        tfGeneratedFileName.textProperty().addListener(updateTemplateListener);
        cbFileNameExtension.valueProperty().addListener(cbExtensionListener);
        tfTemplateCustDest.textProperty().addListener(customDestTemplateListener);
        rbApp.selectedProperty().addListener(booleanUpdateTemplateListener);
        rbTemp.selectedProperty().addListener(booleanUpdateTemplateListener);
        rbTarget.selectedProperty().addListener(booleanUpdateTemplateListener);
        rbCustom.selectedProperty().addListener(booleanUpdateTemplateListener);
    }

    /**
     * Initialize all simple fields [Template Name, Generated Filename,
     * Description, Generated folder]
     */
    
    private void initSimpleFields(UiConfigFile uiConfigFile) {
        tfTemplateName.setText(uiConfigFile.getName());
        // Only an entry loaded with an empty name gets an editable name field. saveTemplate passes
        // this editable state on to updateMxConfigFile.
        tfTemplateName.setEditable(tfTemplateName.getText().isEmpty());
        // Kept disabled until checkAllFields sees rbCustom selected.
        tfTemplateCustDest.setDisable(true);
        tfGeneratedFileName.setText(getJustGeneratedFileName(uiConfigFile.getFileName()));
        txtADescription.setText(uiConfigFile.getDescription());

        // Picks the destination radio from the stored prefix: App/main.c selects App and
        // Target/x.h selects Target. Anything else, including ./a.tmp, a name without a slash or
        // no file name, selects Temp when the entry has a name and App for an unnamed one.
        switch (getGeneratedFileNamePrefix(uiConfigFile.getFileName())) {
            case PREFIX_APP:
                rbApp.setSelected(true);
                break;
            case PREFIX_TARGET:
                rbTarget.setSelected(true);
                break;
            default:
                if (uiConfigFile.getName() != null && !uiConfigFile.getName().equals("")) {
                    rbTemp.setSelected(true);
                } else { // Default selection : app
                    rbApp.setSelected(true);
                }
                break;
        }

        // A non-empty destination folder overrides the radio chosen above by selecting Custom, and
        // the shared toggle group turns the other radio off.
        if (uiConfigFile.getDestinationFolder() != null && !uiConfigFile.getDestinationFolder().equals("")) {
            tfTemplateCustDest.setText(uiConfigFile.getDestinationFolder());
            rbCustom.setSelected(true);
        } else {
            tfTemplateCustDest.setText("");
        }
    }

    
    private void initComboBox(UiConfigFile uiConfigFile) {

        // Modes
        this.cbMode.getItems().clear();
        for (MxMode mxMode : AppController.getMxRoot().getMxModesList()) {
            this.cbMode.getItems().add(mxMode.getMxModeName());
        }
        this.cbMode.setValue(uiConfigFile.getModeName());

        // Templates
        this.cbTemplatefile.getItems().clear();
        this.cbTemplatefile.getItems().addAll(AppController.getProject().getTemplatesList());
        // Setting the template fires cbTemplateListener, which may narrow the extension list and
        // set the category. Both are overwritten below from the entry itself, so a loaded entry
        // keeps its own category and is offered all four extensions.
        this.cbTemplatefile.setValue(uiConfigFile.getTemplate());

        //Category
        this.cbCategory.getItems().clear();
        this.cbCategory.getItems().add(CATEGORY_SOURCE);
        this.cbCategory.getItems().add(CATEGORY_HEADER);
        this.cbCategory.setValue(uiConfigFile.getCategory());

        // Conditions
        this.cbCondition.getItems().clear();
        this.cbCondition.getItems().addAll(getConditionList());
        // Only the condition name is shown; the condition object is looked up again by this name
        // in currentUiConfigFile().
        this.cbCondition.setValue(uiConfigFile.getUiCondition().getName());

        // Extensions
        this.cbFileNameExtension.getItems().clear();
        this.cbFileNameExtension.getItems().addAll(EXTENSIONLIST);
        // An entry without a file name gets an empty extension, which checkAllFields reports as an
        // error.
        this.cbFileNameExtension.setValue(getGeneratedFileNameExtension(uiConfigFile.getFileName()));
    }

    /**
     * Refresh Condition combo box (predicate list)
     */
    private void refreshcbCondition() {

        // Items are reloaded so a condition just created in the editor appears before the sentinel
        // entry.
        this.cbCondition.getItems().clear();
        this.cbCondition.getItems().addAll(getConditionList());

        // If the editor returned a new condition, it is selected; otherwise the previous choice
        // comes back so the sentinel does not stay selected.
        if (newCondValue != null) {
            this.cbCondition.setValue(newCondValue);
        } else {
            this.cbCondition.setValue(lastCondValue);
        }
    }

    /**
     * Returns the list of all conditions
     *
     * @return The full condition list
     */
    private List<String> getConditionList() {
        List<String> conditionList = new ArrayList<>();
        for (UiCondition uiCondition : AppController.getMxConditions().getUiConditionsList()) {
            if (!uiCondition.getName().equals("Never")) { // the "Never" condition is not listed
                conditionList.add(uiCondition.getName());
            }
        }
        conditionList.add(NEWCONDITION);
        return conditionList;
    }

    /**
     * Populate checkbox and comment list from selected Mode
     */
    private void initArgumentTable(UiConfigFile uiConfigFile) {
        this.vBoxParameters.getChildren().clear();
        this.vBoxComments.getChildren().clear();

        // Returns early only when neither the entry nor the combo gives a mode. Otherwise the
        // combo's value decides which parameters are listed, so the entry's mode counts only
        // through cbMode, which initComboBox has set.
        if ((uiConfigFile == null || uiConfigFile.getModeName() == null || uiConfigFile.getModeName().equals(""))
                && ((cbMode.getValue() == null || ((String) cbMode.getValue()).equals("")))) {
            return;
        }

        // Each parameter of the selected mode becomes a checkbox in one column and a comment field
        // at the same index in the other, which updateArguments relies on.
        for (MxParam mxParam : AppController.getMxRoot().getMxMode((String) cbMode.getValue()).getParamsList()) {
            CheckBox checkBox = new CheckBox(mxParam.getName());
            checkBox.setMnemonicParsing(false);
            checkBox.selectedProperty().addListener(booleanUpdateTemplateListener);
            TextField txtComment = new TextField();
            txtComment.setMaxWidth(Double.MAX_VALUE);
            checkBox.setMaxWidth(Double.MAX_VALUE);
            txtComment.textProperty().addListener((observable, oldValue, newValue) -> {
                checkAllFields();
            });

            // Parameters named in the entry's argument list start checked with their stored
            // comment. When called with null from the mode listener, every box starts unchecked.
            if (uiConfigFile != null && uiConfigFile.getArgumentList().containsKey(mxParam.getName())) {
                checkBox.setSelected(true);
                txtComment.setText(uiConfigFile.getArgumentList().get(mxParam.getName()));
            }

            vBoxParameters.getChildren().add(checkBox);
            vBoxComments.getChildren().add(txtComment);

            vBoxParameters.setMaxWidth(Double.MAX_VALUE);
            vBoxComments.setMaxWidth(Double.MAX_VALUE);
            HBox.setHgrow(vBoxParameters, Priority.ALWAYS);
            HBox.setHgrow(vBoxComments, Priority.ALWAYS);

            // The argument row follows the scroll pane width minus 20 pixels; a width listener is
            // added for each parameter row.
            this.HBoxArgument.setPrefWidth(spArgument.getWidth() - 20);

            this.spArgument.widthProperty().addListener((observable, oldValue, newValue) -> {
                HBoxArgument.setPrefWidth(spArgument.getWidth() - 20);
            });
        }
        // With no parameters, the placeholder label shows. Otherwise a header label is inserted at
        // index 0 of both columns, which keeps checkbox and comment indexes aligned.
        if (vBoxParameters.getChildren().size() == 0) {
            lblNothingToShow.setVisible(true);
        } else {
            Label lblParameters = new Label("Parameters");
            lblParameters.getStyleClass().add("label-whiteheader-nosize");
            lblParameters.setMaxWidth(Double.MAX_VALUE);
            Label lblComments = new Label("Comments");
            lblComments.getStyleClass().add("label-whiteheader-nosize");
            lblComments.setMaxWidth(Double.MAX_VALUE);
            vBoxParameters.getChildren().add(0, lblParameters);
            vBoxComments.getChildren().add(0, lblComments);
        }
    }

    /**
     * Update the arguments of the current config file with checkbox and comment list
     */
    private void updateArguments() {
        List<Node> commentList = this.vBoxComments.getChildren();
        // All arguments are dropped first, so only the currently checked parameters remain; the
        // key set is copied so that removing keys does not disturb the loop.
        for (String argumentName : new ArrayList<>(this.currentUiConfigFile.getArgumentList().keySet())) {
            this.currentUiConfigFile.removeArgument(argumentName);
        }
        // The counter advances for every child, header labels included, so index i of each column
        // belongs to the same parameter.
        int iteration = 0;
        for (Node paramChild : this.vBoxParameters.getChildren()) {
            if (paramChild instanceof CheckBox) {
                CheckBox checkBox = (CheckBox) paramChild;
                checkBox.setMnemonicParsing(false);
                TextField textField = (TextField) commentList.get(iteration);
                if (checkBox.isSelected()) {
                    this.currentUiConfigFile.addArgument(checkBox.getText(), textField.getText());
                } else {
                    this.currentUiConfigFile.removeArgument(checkBox.getText());
                }
            }
            iteration++;
        }
    }

    /**
     * Return the complete Generated Filename
     *
     * @return prefix + file name + extension
     */
    private String getGeneratedFileName() {
        String postfix = "";
        // Example: with App selected, name main and extension .c, the result is App/main.c. With
        // Temp or Custom selected, the prefix is ./ only if the loaded file name started with ./;
        // otherwise there is no prefix, e.g. main.tmp.
        if (rbApp.isSelected()) {
            postfix = PREFIX_APP;
        } else if (rbTarget.isSelected()) {
            postfix = PREFIX_TARGET;
        } else if (getGeneratedFileNamePrefix(initialUiConfigFile.getFileName()).equals(PREFIX_TMP)) {
            postfix = PREFIX_TMP;
        }

        return postfix + tfGeneratedFileName.getText() + (String) cbFileNameExtension.getValue();
    }

    /**
     * Returns the generated file name extension
     *
     * @param fileName the generated file name
     * @return the extension, or an empty string if there is no file name
     */
    private String getGeneratedFileNameExtension(String fileName) {
        // A missing name gives an empty extension. Among other names only .c, .h and .s are
        // recognized, so main.txt is read as .tmp.
        if (fileName == null || fileName.equals("")) {
            return "";
        }
        if (fileName.endsWith(EXTENSION_C)) {
            return EXTENSION_C;
        } else if (fileName.endsWith(EXTENSION_H)) {
            return EXTENSION_H;
        } else if (fileName.endsWith(EXTENSION_S)) {
            return EXTENSION_S;
        } else {
            return EXTENSION_TMP;
        }
    }

    /**
     * Returns the prefix /!\ prefix = prefix + '/'
     *
     * @param fileName the generated file name
     * @return prefix
     */
    private String getGeneratedFileNamePrefix(String fileName) {
        if (fileName == null || fileName.equals("")) {
            return "";
        } else {
            // Text before the first slash plus a slash: App/main.c gives App/ and ./a.tmp gives
            // ./, while a name without a slash such as main.c gives main.c/, which matches no
            // prefix.
            return fileName.split("/")[0] + "/";
        }
    }

    /**
     * Returns the justGenerated fileName (removing extension + prefix)
     *
     * @param fileName the generated file name
     * @return just fileName
     */
    private String getJustGeneratedFileName(String fileName) {
        if (fileName == null || fileName.equals("")) {
            return "";
        }
        // Every occurrence of each extension and prefix is removed anywhere in the string, not
        // only at its ends, and then any remaining slashes; Target/stm32.h becomes stm32.
        fileName = fileName.replace(EXTENSION_C, "");
        fileName = fileName.replace(EXTENSION_H, "");
        fileName = fileName.replace(EXTENSION_S, "");
        fileName = fileName.replace(PREFIX_APP, "");
        fileName = fileName.replace(PREFIX_TARGET, "");
        fileName = fileName.replace(PREFIX_TMP, "");
        fileName = fileName.replace("/", "");
        return fileName.replace(EXTENSION_TMP, "");
    }

    /**
     * Update current UiConfigFile
     */
    private void currentUiConfigFile() {
        // Copies each widget into the working copy; getGeneratedFileName combines the radio, the
        // name field and the extension.
        currentUiConfigFile.setName(tfTemplateName.getText());
        currentUiConfigFile.setCategory((String) cbCategory.getValue());
        currentUiConfigFile.setDescription(txtADescription.getText());
        currentUiConfigFile.setFileName(this.getGeneratedFileName());
        currentUiConfigFile.setModeName((String) cbMode.getValue());
        currentUiConfigFile.setTemplate((String) cbTemplatefile.getValue());
        // The condition object is resolved by the displayed name, which is passed to the lookup
        // unchanged even when it is the sentinel or empty.
        currentUiConfigFile.setUiCondition(AppController.getMxConditions().getUiCondition((String) cbCondition.getValue()));
        //if the custom destination is not selected, set it to an empty string
        if (rbCustom.isSelected()) {
            currentUiConfigFile.setDestinationFolder(tfTemplateCustDest.getText());
        } else {
            currentUiConfigFile.setDestinationFolder("");
        }
        // Arguments are rebuilt last, from the checkbox and comment columns.
        updateArguments();
    }

    
    private void checkAllFields() {
        // Null combo or text values are replaced with empty strings so the isEmpty checks below
        // cannot fail. Each setValue fires its listener, which re-enters this method once the
        // value is no longer null.
        if (cbMode.getValue() == null) {
            cbMode.setValue("");
        }

        if (cbTemplatefile.getValue() == null) {
            cbTemplatefile.setValue("");
        }

        if (cbCategory.getValue() == null) {
            cbCategory.setValue("");
        }

        if (cbCondition.getValue() == null) {
            cbCondition.setValue("");
        }

        if (cbFileNameExtension.getValue() == null) {
            cbFileNameExtension.setValue("");
        }

        if (txtADescription.getText() == null) {
            txtADescription.setText("");
        }

        // Enabling or disabling the TextField of the custom path
        this.tfTemplateCustDest.setDisable(!this.rbCustom.isSelected());

        // Each check below always runs and restyles its field. The flag ORs their results, so one
        // failing field keeps Apply disabled.
        this.error = false;

        this.error |= Tools.isErrorAndSetStyle(this.cbMode, ((String) this.cbMode.getValue()).isEmpty());
        this.error |= Tools.isErrorAndSetStyle(this.cbTemplatefile, ((String) this.cbTemplatefile.getValue()).isEmpty());
        this.error |= Tools.isErrorAndSetStyle(this.cbCategory, ((String) this.cbCategory.getValue()).isEmpty());
        // Template and file names must be non-empty and use only letters, digits, underscore and
        // hyphen; my-file_2 passes and my file fails.
        this.error |= Tools.isErrorAndSetStyle(this.tfTemplateName,
                this.tfTemplateName.getText().isEmpty() || !this.tfTemplateName.getText().matches("[0-9a-zA-Z_-]*"));
        this.error |= Tools.isErrorAndSetStyle(this.txtADescription, this.txtADescription.getText().isEmpty());
        this.error |= Tools.isErrorAndSetStyle(this.tfGeneratedFileName, this.tfGeneratedFileName.getText().isEmpty()
                || !this.tfGeneratedFileName.getText().matches("[0-9a-zA-Z_-]*"));
        this.error |= Tools.isErrorAndSetStyle(this.cbFileNameExtension,
                ((String) this.cbFileNameExtension.getValue()).isEmpty());
        // The custom path must have at least one character and contain no backslash, colon, *, ?,
        // double quote, <, > or |. It is checked only while Custom is selected.
        this.error |= Tools.isErrorAndSetStyle(this.tfTemplateCustDest,
                (!this.tfTemplateCustDest.getText().matches("^[^\\\\:*?\"<>|]+$") && this.rbCustom.isSelected()));
        // Reports an error when no destination radio is selected, which happens after the
        // extension listener deselects Temp.
        this.error |= Tools.isErrorAndSetStyle(this.lblDest, (!this.rbApp.isSelected() && !this.rbTemp.isSelected() 
                && !this.rbTarget.isSelected() && !this.rbCustom.isSelected() ));
        

        // Cancel is enabled after every check, even without a real change, while Apply follows the
        // error flag.
        updateOKApplyButtons();
    }

    /**
     * Choosing the sentinel remembers the previous condition and clears any earlier editor result,
     * then opens the editor, which blocks until it is closed.
     */
    private ChangeListener<String> cbConditionListener = (observable, oldValue, newValue) -> {
        if ((newValue != null) && (newValue.equals(NEWCONDITION))) {
            lastCondValue = oldValue;
            newCondValue = null;
            addNewCondition();
        }
        checkAllFields();
    };

    private ChangeListener<String> updateTemplateListener = (observable, oldValue, newValue) -> {
        checkAllFields();
    };

    private ChangeListener<String> customDestTemplateListener = (observable, oldValue, newValue) -> {
        checkAllFields();
    };

    private ChangeListener<Boolean> booleanUpdateTemplateListener = (observable, oldValue, newValue) -> {
        checkAllFields();
    };

    /**
     * A non-empty mode rebuilds the parameter list with no entry, so every checkbox starts
     * unchecked; an empty mode shows the placeholder.
     */
    private ChangeListener<String> cbModeListener = (observable, oldValue, newValue) -> {
        if (newValue != null && !newValue.equals("")) {
            this.lblNothingToShow.setVisible(false);
            initArgumentTable(null);
        } else {
            this.lblNothingToShow.setVisible(true);
        }
        checkAllFields();
    };

    /**
     * The template name suffix sets the extension choices and category. gpio_c.ftl offers .c and
     * .tmp with .c selected and category source; _h offers .tmp and .h with header; _s offers .tmp
     * and .s with source. Other names leave both boxes unchanged.
     */
    private ChangeListener<String> cbTemplateListener = (observable, oldValue, newValue) -> {
        if (newValue != null && !newValue.isEmpty()) {
            if (newValue.endsWith("_c.ftl")) {
                cbFileNameExtension.getItems().clear();
                cbFileNameExtension.getItems().add(EXTENSION_C);
                cbFileNameExtension.getItems().add(EXTENSION_TMP);
                cbFileNameExtension.setValue(EXTENSION_C);
                cbCategory.setValue(CATEGORY_SOURCE);
            } else if (newValue.endsWith("_h.ftl")) {
                cbFileNameExtension.getItems().clear();
                cbFileNameExtension.getItems().add(EXTENSION_TMP);
                cbFileNameExtension.getItems().add(EXTENSION_H);
                cbFileNameExtension.setValue(EXTENSION_H);
                cbCategory.setValue(CATEGORY_HEADER);
            } else if (newValue.endsWith("_s.ftl")) {
                cbFileNameExtension.getItems().clear();
                cbFileNameExtension.getItems().add(EXTENSION_TMP);
                cbFileNameExtension.getItems().add(EXTENSION_S);
                cbFileNameExtension.setValue(EXTENSION_S);
                cbCategory.setValue(CATEGORY_SOURCE);
            }
        }
        checkAllFields();
    };

    /**
     * Temp is available only with the .tmp extension. Any other extension deselects and disables
     * it, and if it was selected, no radio stays selected until the user picks one.
     */
    private ChangeListener<String> cbExtensionListener = (observable, oldValue, newValue) -> {
        if (newValue != null && !newValue.isEmpty()) {
            if (((String) cbFileNameExtension.getValue()).equals(EXTENSION_TMP)) {
                rbTemp.setDisable(false);
            } else {
                if (rbTemp.isSelected()) {
                    rbTemp.setSelected(false);
                }
                rbTemp.setDisable(true);
            }
        }
        checkAllFields();
    };

    @FXML
    private void browseTemplate() {
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Select a template file.");
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("Template file (*.ftl)", "*.ftl");
        fileChooser.getExtensionFilters().add(extFilter);
        // The chooser opens in the folder stored under this preference key when that folder
        // exists.
        String lastPathName = Preferences.userRoot().node("stm_packconfig").get("last_pdsc_path", "");
        File lastPath = new File(lastPathName);
        if (lastPath.exists()) {
            fileChooser.setInitialDirectory(lastPath);
        }
        File selectedFile = fileChooser.showOpenDialog(AppController.getRootWindow());

        if (selectedFile != null) {
            try {
                // The chosen file is copied into the project's template directory under its own
                // name, replacing any file with that name. The combo is then set to the bare name,
                // which fires cbTemplateListener.
                File file = new File(AppController.getProject().getTemplateDirectory() + "/" + selectedFile.getName());
                Files.copy(selectedFile.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                this.cbTemplatefile.setValue(selectedFile.getName());
            } catch (IOException ex) {
                // Copy failures are only logged, and the combo keeps its previous value.
                java.util.logging.Logger.getLogger(PopCloneProjectController.class.getName()).log(Level.SEVERE, null, ex);
            }

        }
    }

    /**
     * Checks whether the view can be left, asking the user when modifications
     * were not applied
     *
     * @return True if nothing was modified or the user agreed to drop the modifications
     */
    public boolean leaveWithoutApply() {
        // The form is copied into the working copy before comparing.
        currentUiConfigFile();

        // Case : no template name
        if (currentUiConfigFile.getName() == null || currentUiConfigFile.getName().equals("")) {
            // For an unnamed entry, the generated name still holds the radio prefix, e.g. App/.
            // The file name and folder are therefore blanked so an untouched new entry compares
            // equal.
            currentUiConfigFile.setFileName("");
            currentUiConfigFile.setDestinationFolder("");
        }
        // If nothing have been changed
        if (currentUiConfigFile.uiConfigFileIsEqual(initialUiConfigFile)) {
            return true;
        }
        // Popup
        if (ConfiguratorAlert.okToNotApplyTemplate()) {
            // Discarding reloads the initial entry into the form; returning false keeps the user
            // on this view.
            init(initialUiConfigFile);
            return true;
        }
        return false;

    }

    /**
     * Disable OK and Apply Buttons
     */
    private void disableOKApplyButtons() {
        // Also resets the error flag; the next checkAllFields run recomputes it.
        this.btnApply.setDisable(true);
        this.btnCancel.setDisable(true);
        this.error = false;
    }

    /**
     * Update OK and Apply Buttons
     */
    private void updateOKApplyButtons() {
        this.btnApply.setDisable(error);
        this.btnCancel.setDisable(false);
    }

    private void addNewCondition() {
        try {
            // Load the pop window
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/mx/popCondition.fxml"));
            Pane pane = loader.load();

            // Set the controller
            PopConditionController conditionController = loader.getController();
            // Gives the editor a back-reference so it can report the created condition through
            // setNewCondValue.
            conditionController.setSubRightCustomtemplatedetailsController(this);

            // Show in a new window
            Stage stage = new Stage();
            stage.setTitle("Condition editor");
            stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
            conditionController.setStageAndPane(stage, pane);
            // Blocks until the editor closes, so newCondValue is already set when this returns.
            stage.showAndWait();

            // process after the new condition
            Platform.runLater(() -> {
                // Deferred because this runs inside cbCondition's own value listener; the refresh
                // replaces the combo's items and value after the current change finishes.
                refreshcbCondition();
            });
        } catch (IOException ex) {
            // If loading fails, the sentinel entry stays selected.
            LOG.fatal("Exception caught", ex);
        }
    }

    /**
     * Called by the condition editor and read by refreshcbCondition.
     */
    public void setNewCondValue(String newCondValue) {
        this.newCondValue = newCondValue;
    }

    @FXML
    private void deleteTemplate(ActionEvent event) {
        if (ConfiguratorAlert.okToDeleteTemplate()) {
            // After confirmation, the loaded entry is removed, the project is marked unsaved and
            // the left tree is rebuilt before this view is swapped out.
            AppController.getMxRoot().deleteMxConfigFile(initialUiConfigFile);
            AppController.setProjectNotSaved(true);
            AppController.getLeftViewtabsControllerHandler().populateMXTree();
            try {
                // Load and set the Welcome pane
                VBox welcomePane = (VBox) FXMLLoader.load(getClass().getResource("/fxml/mx/subRightWelcome.fxml"));
                // The root container's child at index 1 is replaced with the welcome pane. A load
                // failure is only logged at debug level, which leaves the tree updated but this
                // form still shown.
                AppController.getRootControllerHandler().getRootContainer().getChildren().remove(1);
                AppController.getRootControllerHandler().getRootContainer().getChildren().add((Node) welcomePane);
            } catch (IOException ex) {
                LOG.debug(ex.getMessage());
            }
        }
    }

    @FXML
    private void cancelTemplateEdition(ActionEvent event) {
        // Reloads the stored entry, discarding every edit and disabling both buttons.
        init(initialUiConfigFile);
    }

    @FXML
    private void saveTemplate(ActionEvent event) {
        ConfiguratorAlert myAlert = new ConfiguratorAlert();
        currentUiConfigFile();

        // Unchanged forms are not sent. Otherwise the editable state of the name field is passed
        // along, which is true only for an entry loaded without a name.
        if (currentUiConfigFile.uiConfigFileIsEqual(initialUiConfigFile)) {
            LOG.debug("No modification to apply");
        } else {

            LOG.debug(currentUiConfigFile.toString());
            List<String> updateErrors = AppController.getMxRoot().updateMxConfigFile(currentUiConfigFile, this.tfTemplateName.isEditable());

            // An empty error list means success: the tree is rebuilt and the saved entry is
            // selected by name and mode. Otherwise the errors are shown one per line.
            if (updateErrors.isEmpty()) {
                AppController.getLeftViewtabsControllerHandler().populateMXTree();
                AppController.getLeftViewtabsControllerHandler().selectCustomTemplate(currentUiConfigFile.getName(),
                        currentUiConfigFile.getModeName());
                AppController.setProjectNotSaved(true);
            } else {
                myAlert.alertError(String.join("\n", updateErrors));

            }
        }
    }

    @FXML
    private void popInformation() {
        ConfiguratorAlert myAlert = new ConfiguratorAlert();
        // Shows the help page that the custom path prompt refers to as (?).
        myAlert.alertHtml("/html/templates.html");
    }
}
