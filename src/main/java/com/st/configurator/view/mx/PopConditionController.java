/*
 * A modal dialog where the user names a logical condition and builds its expression from project
 * semaphores and operator buttons, then adds or updates that condition in the project's condition
 * store. It keeps two strings in step. The text area shows semaphores by their displayed names.
 * taConditionExpressionInternal holds the same tokens with internal semaphore names, separated by
 * single spaces. Every change to the name field or text area runs checkAllFields, which checks the
 * name and runs a token-sequence grammar over the internal string to enable or disable validation.
 * A rename sub-dialog calls back setName, and closeAndValidate applies that rename before storing
 * the condition.
 */
package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiCondition;
import com.st.configurator.model.Semaphore;
import com.st.configurator.model.mx.MxConditions;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.Tools;
import com.st.configurator.view.MovableSizableWindow;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class PopConditionController extends MovableSizableWindow implements Initializable {

    static final Logger LOG = org.apache.log4j.Logger.getLogger(PopConditionController.class.getName());

    @FXML
    public Button btnCloseValid;
    @FXML
    private Label descriptionField;
    @FXML
    private TextField tfCondName;
    @FXML
    private Label prefixField;
    @FXML
    private ListView<String> listViewSemaphore;
    @FXML
    private Label classField;
    @FXML
    private Label bundleField;
    @FXML
    private Label groupField;
    @FXML
    private Label subgroupField;
    @FXML
    private Label variantField;
    @FXML
    private TextArea taConditionExpression;
    @FXML
    private Button btnAdd;
    @FXML
    private Button btnAnd;
    @FXML
    private Button btnOr;
    @FXML
    private Button btnNot;
    @FXML
    private Button btnLeftP;
    @FXML
    private Button btnRightP;
    @FXML
    private Button btnReset;
    @FXML
    private Button btnClear;
    @FXML
    private Label lblWarning;
    @FXML
    private Button btnCancel;
    @FXML
    private Label lblError;
    @FXML
    private Button btnEdit;
    /**
     * Semaphores of the current project; refresh looks entries up by internal name, obtained
     * through uiDisplayToInternSemaphores.
     */
    private Map<String, Semaphore> semaphores;
    /**
     * Displayed name to internal name; its keys fill the list view, so two semaphores sharing a
     * displayed name appear once and the later one wins.
     */
    private HashMap<String, String> uiDisplayToInternSemaphores;
    /**
     * Internal name to displayed name, used to turn a stored or trimmed internal expression back
     * into display text.
     */
    private HashMap<String, String> uiInternToDisplaySemaphores;
    /**
     * Token type tags returned by type() and matched pairwise in isValidExpr.
     */
    private static final String SEM = "SEM";
    private static final String NOT = "NOT";
    private static final String LPAR = "LPAR";
    private static final String RPAR = "RPAR";
    private static final String OPE = "OPE";
    private static final String END = "END";
    private static final String UNKNWOWN = "UNKNWOWN";
    /**
     * Set by loadConditionForEdition; chooses updateCondition over addCondition when validating.
     */
    private boolean editMode;
    /**
     * newName stays empty until setName is called; oldName is taken from the name field on the
     * first rename only.
     */
    private String newName, oldName;
    /**
     * Internal form of the expression; this string, not the text area, is validated and stored.
     */
    private String taConditionExpressionInternal;

    private SubRightParameterdetailsController subRightParameterdetailsController;
    private SubRightPlatformsettingdetailsController subRightPlatformsettingdetailsController;
    private SubRightCustomtemplatedetailsController subRightCustomtemplatedetailsController;

    private Stage primaryStage;
    private boolean isPlatformCondition;

    /**
     * Shared by the name field and the text area, so validation reruns on typing and on every
     * programmatic setText.
     */
    private ChangeListener<String> fieldListener = new ChangeListener<String>() {
        @Override
        public void changed(ObservableValue<? extends String> observable,
                            String oldValue,
                            String newValue) {
            checkAllFields();
        }
    };

    /**
     * Initializes the controller class.
     *
     * @param url url
     * @param rb  ResourceBundle
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {

        moveAndResizeInit(800, 600);

        isPlatformCondition = false;

        editMode = false;
        newName = "";
        oldName = "";
        // Unmanaged and hidden, the rename button takes no layout space until
        // loadConditionForEdition shows it.
        btnEdit.setManaged(false);
        btnEdit.setVisible(false);
        lblError.setText("Fill Condition Name and build a Condition expression...");
        lblError.setVisible(true);
        lblWarning.setVisible(false);
        // Validate starts disabled until checkAllFields passes; Add stays disabled until refresh
        // runs on a list selection.
        btnCloseValid.setDisable(true);
        btnAdd.setDisable(true);

        subRightParameterdetailsController = null;
        subRightPlatformsettingdetailsController = null;

        taConditionExpression.setPromptText("Build logical expression using operators buttons and components listed above. To add a component, " +
                "select it in the list and click on the Add Component button or double click on the component.  Conditions example : ( SEMXXX | SEMYYY ) & SEMZZZ");
        tfCondName.setPromptText("Alphanum and '_' chars");
        semaphores = AppController.getProject().getSemaphores();

        taConditionExpressionInternal = "";
        taConditionExpression.setText("");

        listViewSemaphore.getItems().clear();
        uiDisplayToInternSemaphores = new HashMap<>();
        uiInternToDisplaySemaphores = new HashMap<>();
        LOG.trace("Semaphore Dictionary creation:");
        // Builds both name dictionaries in one pass so each maps the same pairs in opposite
        // directions.
        for (Map.Entry<String, Semaphore> entry : semaphores.entrySet()) {
            LOG.trace(entry.getValue().getSemaphoreName() + " -> " + entry.getValue().getSemaphoreDisplayedName());
            uiDisplayToInternSemaphores.put(entry.getValue().getSemaphoreDisplayedName(), entry.getValue().getSemaphoreName());
            uiInternToDisplaySemaphores.put(entry.getValue().getSemaphoreName(), entry.getValue().getSemaphoreDisplayedName());
        }
        LOG.trace("End of Semaphore Dictionary creation:");
        // The list shows displayed names sorted alphabetically.
        listViewSemaphore.getItems().addAll(uiDisplayToInternSemaphores.keySet());
        listViewSemaphore.getItems().sort(String::compareTo);

        // Each selection change fills the detail labels and enables the Add button.
        listViewSemaphore.getSelectionModel().selectedItemProperty().addListener(
                (observable, oldSelection, newSelection) -> refresh());

        listViewSemaphore.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent click) {
                // A double click adds the selected semaphore, like the Add button.
                if (click.getClickCount() == 2) {
                    addToConditionExpression(listViewSemaphore.getSelectionModel().getSelectedItem());
                }
            }
        });

        // Runs once before the listeners are attached so the initial empty state already shows its
        // errors.
        checkAllFields();
        tfCondName.textProperty().addListener(fieldListener);
        taConditionExpression.textProperty().addListener(fieldListener);

    }

    /**
     * If a rename happened, the stored condition is first renamed from oldName to newName. The
     * condition built from the field is then updated, or added when not in edit mode.
     */
    @FXML
    private void closeAndValidate(ActionEvent event) {
        if (!newName.isEmpty()) {
            getMxConditions().renameCondition(oldName, newName);
        }
        // The stored expression is the internal form; the third argument is an empty string.
        UiCondition newOrUpdatedCondition = new UiCondition(tfCondName.getText(), taConditionExpressionInternal, "");
        LOG.trace("New or updated Condition:" + newOrUpdatedCondition);
        if (editMode) { //Edition Mode Validation
            getMxConditions().updateCondition(newOrUpdatedCondition);
            AppController.setProjectNotSaved(true);
            closeFrame();
        } else {

            // A false return from addCondition is reported as a duplicate name, and the dialog
            // stays open.
            if (getMxConditions().addCondition(newOrUpdatedCondition)) {
                AppController.setProjectNotSaved(true);
                // Only the detail controllers that were set receive the new condition's name.
                if (subRightParameterdetailsController != null) {
                    subRightParameterdetailsController.setNewCondValue(tfCondName.getText());
                }
                if (subRightPlatformsettingdetailsController != null) {
                    subRightPlatformsettingdetailsController.setNewCondValue(tfCondName.getText());
                }
                if (subRightCustomtemplatedetailsController != null) {
                    subRightCustomtemplatedetailsController.setNewCondValue(tfCondName.getText());
                }
                closeFrame();

            } else {
                lblWarning.setText("Name already exists !");
                lblWarning.setVisible(true);
            }


        }

    }

    @FXML
    private void addSem(ActionEvent event) {
        addToConditionExpression(listViewSemaphore.getSelectionModel().getSelectedItem());
    }

    @FXML
    private void addAnd(ActionEvent event) {
        addToConditionExpression("&");

    }

    @FXML
    private void addOr(ActionEvent event) {
        addToConditionExpression("|");
    }

    @FXML
    private void addNot(ActionEvent event) {
        addToConditionExpression("!");
    }

    @FXML
    private void addLeftP(ActionEvent event) {
        addToConditionExpression("(");
    }

    @FXML
    private void addRightP(ActionEvent event) {
        addToConditionExpression(")");
    }

    /**
     * Appends one token to both the display and the internal strings, with a single space before
     * it unless the display text is empty. A displayed semaphore name is translated for the
     * internal string, and operators pass through unchanged. For example, a semaphore displayed as
     * Alpha with internal name A1, followed by "&", gives "Alpha &" and "A1 &".
     */
    private void addToConditionExpression(String toAdd) {

        String tmpConditionExp = taConditionExpression.getText();
        String tmpConditionExpInt = taConditionExpressionInternal;

        if (tmpConditionExp.isEmpty()) {
            tmpConditionExp += toAdd;

            if (uiDisplayToInternSemaphores.get(toAdd) != null) {
                tmpConditionExpInt += uiDisplayToInternSemaphores.get(toAdd);
            } else {
                tmpConditionExpInt += toAdd;
            }
        } else {
            tmpConditionExp += " " + toAdd;
            if (uiDisplayToInternSemaphores.get(toAdd) != null) {
                tmpConditionExpInt += " " + uiDisplayToInternSemaphores.get(toAdd);
            } else {
                tmpConditionExpInt += " " + toAdd;
            }
        }
        // The internal string is assigned before setText because setText fires fieldListener,
        // which validates the internal string.
        taConditionExpressionInternal = tmpConditionExpInt;
        taConditionExpression.setText(tmpConditionExp);
        LOG.trace("addToConditionExpression DISP:" + tmpConditionExp);
        LOG.trace("addToConditionExpression INT:" + tmpConditionExpInt);
    }

    /**
     * reset
     */
    @FXML
    private void reset(ActionEvent event) {
        // Cleared in this order so the listener triggered by setText sees an empty internal
        // string.
        taConditionExpressionInternal = "";
        taConditionExpression.setText("");
    }


    /**
     * clear
     */
    @FXML
    private void clear(ActionEvent event) {

        String tmpConditionExp = taConditionExpression.getText();
        String tmpConditionInt = taConditionExpressionInternal;
        // Removes the last token by cutting the internal string at its last space. For example,
        // "A1 & A2" becomes "A1 &".
        if (tmpConditionInt.lastIndexOf(" ") != -1) {
            // remove last element
            tmpConditionInt = taConditionExpressionInternal.substring(0, tmpConditionInt.lastIndexOf(" "));
            taConditionExpressionInternal = tmpConditionInt;
            // The display text is rebuilt from the trimmed internal string rather than trimmed
            // itself, so both stay token-aligned.
            tmpConditionExp = internalExpressionToDisplayExpression(tmpConditionInt);
            taConditionExpression.setText(tmpConditionExp);
        } else {
            // there is no more element
            taConditionExpressionInternal = "";
            // A single remaining token has no space, so both strings are emptied.
            taConditionExpression.setText("");
        }
    }

    /**
     * cancel
     */
    @FXML
    private void close(ActionEvent event) {
        // A null value tells the detail controllers that no new condition was created.
        if (subRightParameterdetailsController != null) {
            subRightParameterdetailsController.setNewCondValue(null);
        }
        if (subRightPlatformsettingdetailsController != null) {
            subRightPlatformsettingdetailsController.setNewCondValue(null);
        }

        Stage stage = (Stage) btnCancel.getScene().getWindow();
        stage.close();
    }

    //refresh bloc
    private void refresh() {

        // Looks up the internal name of the selected display name and copies that semaphore's
        // description and category fields into the labels.
        String key = uiDisplayToInternSemaphores.get(listViewSemaphore.getSelectionModel().getSelectedItem());

        descriptionField.setText(semaphores.get(key).getDescription());
        classField.setText(semaphores.get(key).getCclass());
        bundleField.setText(semaphores.get(key).getCbundle());
        groupField.setText(semaphores.get(key).getCgroup());
        subgroupField.setText(semaphores.get(key).getCsub());
        variantField.setText(semaphores.get(key).getCvariant());
        btnAdd.setDisable(false);
    }

    //color bloc
    private void checkAllFields() {

        // The name must be non-empty and contain only letters, digits and underscores, and the
        // expression must be non-empty and pass isValidExpr. The results of
        // Tools.isErrorAndSetStyle are or-ed into error.
        String errorMessage = "";
        lblWarning.setVisible(false);
        boolean error = false;
        // For an empty internal string, split yields one empty token, which type() classes as SEM,
        // so isValidExp is true; emptiness is reported by the separate text area check.
        boolean isValidExp = isValidExpr(taConditionExpressionInternal);

        error |= Tools.isErrorAndSetStyle(tfCondName, !tfCondName.getText().matches("[0-9a-zA-Z_]*") || tfCondName.getText().isEmpty());
        error |= Tools.isErrorAndSetStyle(taConditionExpression, taConditionExpression.getText().isEmpty());

        if (tfCondName.getText().isEmpty()) {

            errorMessage = "# Missing Name ";
        }
        if (taConditionExpression.getText().isEmpty()) {

            errorMessage += "# Missing Expression";
        }

        // Messages are concatenated; a missing name and expression give "# Missing Name # Missing
        // Expression".
        if (!isValidExp) {
            errorMessage += "# Invalid Expression";
        }

        // Validation is enabled only when every check passes.
        btnCloseValid.setDisable(error || tfCondName.getText().isEmpty() || taConditionExpression.getText().isEmpty() || !isValidExp);

        lblError.setText(errorMessage);
        // The error label is shown exactly when validation is disabled.
        lblError.setVisible(btnCloseValid.isDisable());

    }

    /**
     * Called after initialize to edit an existing condition. The name becomes read-only here and
     * can change only through the rename dialog opened by the now-visible edit button.
     */
    public void loadConditionForEdition(String condName) {
        editMode = true;
        tfCondName.setEditable(false);

        btnEdit.setManaged(true);
        btnEdit.setVisible(true);

        UiCondition uiCondition = getMxConditions().getUiCondition(condName);
        tfCondName.setText(uiCondition.getName());
        // Set before setText so the listener validates the loaded expression.
        taConditionExpressionInternal = uiCondition.getExpression();
        taConditionExpression.setText(internalExpressionToDisplayExpression(uiCondition.getExpression()));
    }

    /**
     * Splits on single spaces, converts each token and joins with spaces, then strips the leading
     * space. For example, "A1 & ( A2 )" becomes "Alpha & ( Beta )" when A2 is displayed as Beta.
     */
    private String internalExpressionToDisplayExpression(String internalExp) {

        StringBuilder temp = new StringBuilder();
        for (String element : internalExp.split(" ")) {
            temp.append(" ");
            temp.append(convertElementInternToDisplay(element));
        }
        return temp.toString().replaceFirst("^[ ]*", "");
    }

    /**
     * Rejoins tokens unchanged, with no dictionary lookup, and strips leading spaces from the
     * result.
     */
    private String displayExpressionToInternalExpression(String displayExp) {

        StringBuilder temp = new StringBuilder();
        for (String element : displayExp.split(" ")) {
            temp.append(" ");
            temp.append(element);
        }
        return temp.toString().replaceFirst("^[ ]*", "");
    }

    /**
     * Operators and parentheses are returned as they are. An internal name missing from the
     * dictionary is logged and returned unchanged.
     */
    private String convertElementInternToDisplay(String intElem) {
        if (isNotSem(intElem)) {
            return intElem;
        }
        if (uiInternToDisplaySemaphores.get(intElem) != null) {
            return uiInternToDisplaySemaphores.get(intElem);
        } else {
            LOG.debug("Element not found :\"" + intElem + "\"");
        }
        return intElem;
    }

    /**
     * returns false if string is a semaphore
     *
     * @param inputString inputString
     * @return returns false if string is a semaphore
     */
    private boolean isNotSem(String inputString) {

        // Only the five operator and parenthesis tokens return true; any other string, including
        // the empty string, counts as a semaphore.
        switch (inputString) {
            case "&":
                return true;
            case "|":
                return true;
            case "!":
                return true;
            case "(":
                return true;
            case ")":
                return true;
            default:
                return false;
        }
    }

    /**
     * return true if the character is one of the AND, OR
     *
     * @param inputString inputString
     * @return true if the character is one of the AND, OR
     */
    private boolean isOp(String inputString) {

        switch (inputString) {
            case "&":
                return true;
            case "|":
                return true;
            default:
                return false;
        }
    }

    /**
     * return true if the character is the NOT
     *
     * @param inputString inputString
     * @return true if the character is the NOT
     */
    private boolean isNot(String inputString) {
        return inputString.equals("!");

    }

    /**
     * return true if the character is the open parenthesis
     *
     * @param inputString inputString
     * @return true if the character is the open parenthesis
     */
    private boolean isOpenPar(String inputString) {
        return inputString.equals("(");
    }

    /**
     * return true if the character is the close parenthesis
     *
     * @param inputString inputString
     * @return true if the character is the close parenthesis
     */
    private boolean isClosPar(String inputString) {
        return inputString.equals(")");
    }

    /**
     * return true if the string is a semaphore
     *
     * @param inputString inputString
     * @return true if the string is a semaphore
     */
    private boolean isSem(String inputString) {
        return !isNotSem(inputString);
    }

    /**
     * return true if the string is empty
     *
     * @param inputString inputString
     * @return true if the string is empty
     */
    private boolean isEnd(String inputString) {

        return inputString.equals("");
    }

    /**
     * isSem is tested first and accepts every non-operator string, so the empty string is classed
     * as SEM; END in isValidExpr comes from the sentinel it appends.
     */
    private String type(String inputString) {

        if (isSem(inputString)) {
            return SEM;
        } else if (isNot(inputString)) {
            return NOT;
        } else if (isOp(inputString)) {
            return OPE;
        } else if (isEnd(inputString)) {
            return END;
        } else if (isOpenPar(inputString)) {
            return LPAR;
        } else if (isClosPar(inputString)) {
            return RPAR;
        }
        return UNKNWOWN;
    }
    /*

    Bloc for expression verification

     */

    /**
     * isValidExpr
     *
     * @param inputString string
     * @return return true if inputString is a valid Expression
     */

    private boolean isValidExpr(String inputString) {
        // Checks that the token sequence follows a small grammar: start with SEM, NOT or LPAR.
        // After SEM or RPAR comes OPE, RPAR or END. After NOT comes SEM or LPAR. After OPE or LPAR
        // comes SEM, NOT or LPAR. For example, "A1 & ! ( A2 | A3 )" gives SEM OPE NOT LPAR SEM OPE
        // SEM RPAR END and passes, while "A1 &" fails on OPE followed by END.
        final String TRACE_ELEMENT_MSG = "Element after ";
        LOG.trace("Check Expression Syntax");
        boolean isValid = true;

        // Compares counts of the parenthesis characters in the whole string before any token is
        // examined.
        if (StringUtils.countMatches(inputString, "(") != StringUtils.countMatches(inputString, ")")) {
            LOG.trace("Invalid Expression : Missing Parenthesis");
            return false;
        }

        ArrayList<String> expression = new ArrayList<>();


        // Tokens are split on single spaces, matching the separator used by
        // addToConditionExpression.
        for (String element : inputString.split(" ")) {
            LOG.trace(type(element) + " -> " + type(element));
            expression.add(type(element));
        }

        // The END sentinel lets the last real token be checked like any other pair.
        expression.add(END);

        // The first token must be able to start an operand.
        isValid = expression.get(0).equals(END) || isOneOfSemNotLpar(expression.get(0));

        // Stops at the first failing pair; the bound keeps i + 1 inside the list.
        for (int i = 0; isValid && i < expression.size() - 1; i++) {
            String element = expression.get(i);
            String nextElement = expression.get(i + 1);
            // Pairs starting with END are not checked.
            switch (element) {
                case UNKNWOWN:
                    LOG.trace("Invalid Element");
                    isValid = false;
                    break;
                case SEM:
                case RPAR:
                    isValid = isOneOfOpeRparEnd(nextElement);
                    LOG.trace(TRACE_ELEMENT_MSG + element + " : " + nextElement + " -> " + isValid);
                    break;
                case NOT:
                    isValid = isOneOfSemLpar(nextElement);
                    LOG.trace(TRACE_ELEMENT_MSG + element + " : " + nextElement + " -> " + isValid);
                    break;
                case OPE:
                case LPAR:
                    isValid = isOneOfSemNotLpar(nextElement);
                    LOG.trace(TRACE_ELEMENT_MSG + element + " : " + nextElement + " -> " + isValid);

                    break;
                default:
                    break;
            }
        }

        return isValid;
    }

    private boolean isOneOfOpeRparEnd(String itemToTest) {
        return (itemToTest.equals(OPE) || itemToTest.equals(RPAR) || itemToTest.equals(END));
    }

    private boolean isOneOfSemLpar(String itemToTest) {

        return (itemToTest.equals(SEM) || itemToTest.equals(LPAR));

    }

    private boolean isOneOfSemNotLpar(String itemToTest) {
        return (itemToTest.equals(SEM) || itemToTest.equals(NOT) || itemToTest.equals(LPAR));

    }


    /**
     * Opens the rename dialog with this controller as its parent. The dialog can call setName
     * before it closes.
     */
    @FXML
    private void renameCondition(ActionEvent event) {

        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/mx/popEditConditionName.fxml"));
            // A failed load throws IOException, which is logged, and no dialog opens.
            Pane pane = loader.load();

            PopEditConditionNameController tabController = loader.getController();
            tabController.setParentController(this);

            Stage stage = new Stage();
            stage.setTitle("Rename Condition");
            stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
            // Application-modal and undecorated, so the child moves itself through the stage
            // passed to setStage.
            stage.initModality(Modality.APPLICATION_MODAL);
            stage.initStyle(StageStyle.UNDECORATED);

            stage.setScene(new Scene(pane));
            tabController.setStage(stage);
            tabController.setIsPlatformCondition(isPlatformCondition);
            // Blocks until the rename dialog closes.
            stage.showAndWait();


        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }


    /**
     * Records the original name only on the first rename, so closeAndValidate renames from it.
     * Renaming C1 to C2 and then to C3 leaves oldName C1 and newName C3. setText also reruns
     * validation.
     */
    public void setName(String newName) {
        if (this.newName.isEmpty()) {
            oldName = tfCondName.getText();
        }
        this.newName = newName;
        tfCondName.setText(newName);
    }

    @FXML
    private void popInformation() {

        ConfiguratorAlert myAlert = new ConfiguratorAlert();
        myAlert.alertHtml("/html/mxConditions.html");

    }

    /**
     * Must be called before renameCondition for the flag to reach the rename dialog.
     */
    public void setIsPlatformConditionTrue() {
        isPlatformCondition = true;
    }


    public void setStage(Stage stage) {
        primaryStage = stage;
    }

    /**
     * The condition store is fetched from AppController on each call, not cached.
     */
    private MxConditions getMxConditions() {
        return AppController.getMxConditions();
    }

    public void setSubRightParameterdetailsController(SubRightParameterdetailsController subRightParameterdetailsController) {
        this.subRightParameterdetailsController = subRightParameterdetailsController;
    }

    public void setSubRightPlatformsettingdetailsController(SubRightPlatformsettingdetailsController subRightPlatformsettingdetailsController) {
        this.subRightPlatformsettingdetailsController = subRightPlatformsettingdetailsController;
    }

    public void setSubRightCustomtemplatedetailsController(SubRightCustomtemplatedetailsController subRightCustomtemplatedetailsController) {
        this.subRightCustomtemplatedetailsController = subRightCustomtemplatedetailsController;
    }
}
