/*
 * Drives a dialog for creating or editing one condition: a name, a description and a list of
 * rules, each a Test whose type is deny, accept or require. The upper builder area holds
 * attribute/value lines (PopPackConditionBuilderController). The add buttons fold every line into
 * one Test and append it as a row (PopPackConditionRulesController) to the rule list. Clicking
 * edit on a row loads its pairs back into the builder and switches to update mode. Apply regroups
 * all rows by type into a new Condition and hands it, together with the condition being replaced,
 * to the pdsc conditions store.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.components.pdscmanager.xml.conditions.Test;
import com.st.configurator.controller.AppController;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.ConfiguratorConstants;
import com.st.configurator.util.Tools;
import com.st.configurator.view.MovableSizableWindow;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.VBox;

import org.apache.log4j.Logger;

public class PopPackConditionController extends MovableSizableWindow implements Initializable {

    /**
     * Static, so the attributes still offered to builder lines are shared by every open instance
     * of this window.
     */
    static final Logger LOG = Logger.getLogger(PopPackConditionController.class.getName());
    private static ArrayList<String> attrFree = new ArrayList<>(ConfiguratorConstants.PDSC_CONDITIONS_ATTRIBUTES);
    /**
     * True only while updateComboAttributes refills other lines' attribute combos; readable
     * through isUpdatingCombo.
     */
    private static boolean updatingCombo = false;

    public static ArrayList<String> getAttrFree() {
        return attrFree;
    }

    public static boolean isUpdatingCombo() {
        return updatingCombo;
    }
    
    /**
     * Row whose Test is replaced when the update button is pressed; set by editRule.
     */
    PopPackConditionRulesController ruleToEdit;
    
    @FXML
    private VBox vbConditionRules;
    @FXML
    private Label prefixField;
    @FXML
    private TextField tfCondName;
    @FXML
    private VBox vbRulesBuilder;
    private SubConditionsController parentController;
    private String updateType;
    private UITableCondition uiCondition;
    private Condition condition;
    @FXML
    private TextArea taDescription;
    @FXML
    private Button btnDelete;
    @FXML
    private Button btnCancel;
    @FXML
    private Button btnApply;
    @FXML
    private Button btnAddAccept;
    @FXML
    private Button btnAddDeny;
    @FXML
    private Button btnAddRequire;
    @FXML
    private Button btnUpdate;

    /**
     * Builder lines in display order; getRules, checkWholeRule and updateComboAttributes all walk
     * this list.
     */
    private ArrayList<PopPackConditionBuilderController> ruleLines;
    /**
     * Rule rows currently in the list; apply reads each row's Test, and the apply button stays
     * disabled while this is empty.
     */
    private ArrayList<PopPackConditionRulesController> rules;
    @FXML
    private Button btnAddLine;
    @FXML
    private Label lblType;
    @FXML
    private ComboBox<String> comboBoxType;
    @FXML
    private Label lblCondition;
    @FXML
    private Button btnPrev;
    @FXML
    private Button btnNext;
    private boolean isNewCondition;
    /**
     * True while the builder is loaded from an existing row (update mode) rather than composing a
     * new rule.
     */
    private boolean isRuleEdition;
    private boolean isCheckingRule;
    private Condition oldCondition;
    private ArrayList<String> attrUsed;
    @FXML
    private GridPane gridHeadLine;
    
    /**
     * A name is rejected when empty or starting with whitespace: " abc" fails, "abc" passes. A
     * valid name still leaves apply disabled until at least one rule exists.
     */
    private ChangeListener<String> classEditListener = new ChangeListener<String>() {
        
        @Override
        public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
            // Name is empty or invalid (starts with a blank character)
            if(Tools.isErrorAndSetStyle(tfCondName, newValue.isEmpty() || newValue.matches("^\\s.*"))){
                // disable only apply button
                btnApply.setDisable(true);
            }else{
                // Enable depending if rules is empty or not
                btnApply.setDisable(rules.isEmpty());
            }
        }
    };
    
    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Passes 800 and 600 to the inherited move/resize setup.
        moveAndResizeInit(800, 600);
        
        oldCondition = null;
        
        // Both lists must exist before the name listener and initBtn run, since each of them reads
        // rules.
        ruleLines = new ArrayList<>();
        rules = new ArrayList<>();
        
        // activate field edition listener
        tfCondName.textProperty().addListener(classEditListener);

        // Init types combobox list
        comboBoxType.getItems().clear();
        comboBoxType.getItems().addAll(ConfiguratorConstants.PDSC_CONDITIONS_TYPES);
        
        // Init name textfield and set red color if empty at startup
        Tools.isErrorAndSetStyle(tfCondName, tfCondName.getText().isEmpty());
        tfCondName.setPromptText("Enter a unique condition name. Do not start with blank characters.");
        
        initBtn(true);
        
        // Init attributes table list 
        attrUsed = new ArrayList<>();
        
        // attrUsed is created just above because this reset clears it.
        resetUsedFreeAttrLists();
        
        // The builder always starts with one blank line, which checkWholeRule then marks as an
        // error.
        addRuleLine();
    }
    
    private boolean isNameOk(){
        return !tfCondName.getText().isEmpty() && !tfCondName.getText().matches("^\\s.*");
    }
    
    private void setButtonApply(){
        btnApply.setDisable(!isNameOk() || rules.isEmpty());
    }

    public void setBtnApplyDisabled(Boolean isDisable){
        btnApply.setDisable(isDisable);
    }
    
    void setParentController(SubConditionsController parent) {
        this.parentController = parent;
    }

    /**
     * A null test, as getRules returns when the builder has no lines, adds no row but still
     * rechecks the apply button.
     */
    void addRule(Test test) {

        if(test != null){
            try {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/popPackConditionRules.fxml"));
                GridPane ruleLine = loader.<GridPane>load();

                vbConditionRules.getChildren().add(ruleLine);

                PopPackConditionRulesController ruleLineController = (PopPackConditionRulesController) loader.getController();

                // Child count includes the header row, so rows at even indexes (the 1st, 3rd and
                // so on) get the striped style; deleteRule restores the same pattern.
                if (vbConditionRules.getChildren().size() % 2 != 0) {
                    ruleLine.getStyleClass().add("odd-background");
                }

                ruleLineController.setParentController(this);
                ruleLineController.update(test);

                rules.add(ruleLineController);

            } catch (IOException ex) {
                LOG.fatal("Exception caught", ex);
            }
        }
        
        setButtonApply();
    }

    /**
     * Builds a row like addRule but does not register it in rules, so apply does not see it.
     */
    void updateRule(Test test) {
        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/popPackConditionRules.fxml"));
            GridPane ruleLine = loader.<GridPane>load();

            vbConditionRules.getChildren().add(ruleLine);

            PopPackConditionRulesController ruleLineController = (PopPackConditionRulesController) loader.getController();

            if (vbConditionRules.getChildren().size() % 2 != 0) {
                ruleLine.getStyleClass().add("odd-background");
            }

            ruleLineController.setParentController(this);
            ruleLineController.update(test);

        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    void addRuleLine() {
        // Lines added by the no-argument form start empty; checkWholeRule then flags them and
        // disables the add buttons.
        addRuleLine(null, null);
        checkWholeRule();
    }

    void addRuleLine(String attr, String val) {

        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/pack/popPackConditionBuilder.fxml"));
            GridPane attLine = loader.<GridPane>load();

            vbRulesBuilder.getChildren().add(attLine);

            PopPackConditionBuilderController ruleLineController = (PopPackConditionBuilderController) loader.getController();

            ruleLineController.setParentController(this);
            // Line numbers are the builder's child count after adding, so they start at 1;
            // removeRuleLine renumbers from 1 too.
            ruleLineController.update(vbRulesBuilder.getChildren().size());
            
            // Only filled when both attribute and value are given, as editRule does when loading
            // an existing rule.
            if(attr != null && val != null){
                ruleLineController.update(attr, val);
            }

            ruleLines.add(ruleLineController);

        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    /**
     * Any updateType other than "edit" is treated as new (prev/next hidden, oldCondition null),
     * yet only "new" skips loading the name, description and rules, so another type would copy an
     * existing condition into a new one.
     */
    void update(UITableCondition uiCondition, String updateType) {
        this.updateType = updateType;
        this.uiCondition = uiCondition;

        this.condition = uiCondition.getCondition();

        if (updateType.equals("edit")) {
            updateButtonPrevNext();
            isNewCondition = false;
            oldCondition = uiCondition.getCondition(); 
        } else {
            hideButtonPrevNext();
            isNewCondition = true;
            oldCondition = null;
        }
        // Delete needs oldCondition, so it is enabled only when editing.
        btnDelete.setDisable(isNewCondition);

        vbConditionRules.getChildren().clear();
        // The rule list is cleared and the header row put back first, so rule rows start at index
        // 1.
        vbConditionRules.getChildren().add(gridHeadLine);
        rules.clear();

        if (!updateType.equals("new")) {

            tfCondName.setText(uiCondition.getConditionName());
            taDescription.setText(uiCondition.getDescription());

            // Rows are rebuilt grouped deny, accept, then require, whatever their earlier order.
            for (Test test : condition.getDenyList()) {
                addRule(test);

            }

            for (Test test : condition.getAcceptList()) {
                addRule(test);
            }

            for (Test test : condition.getRequireList()) {
                addRule(test);
            }
        }
    }
    
    /**
     * Folds all builder lines into one Test: the first pair goes to the constructor, later pairs
     * are added to it. With no lines it returns null.
     */
    private Test getRules(String type) {

        Test test = null;
        StringBuilder strBuilder = new StringBuilder();
        
        for (PopPackConditionBuilderController rule : ruleLines) {
            if(test == null){
                test = new Test(type, rule.getAttr(), rule.getVal());
            }else{
                test.addAttributeValue(rule.getAttr(), rule.getVal());
            }
        }

        return test;
    }

    /**
     * Recomputes which attributes are taken and refills every line's attribute combo except the
     * given one. If the constant lists a, b and c and two lines use a and b, attrFree becomes [c];
     * the other line gets items [c] and its old value is restored even though that value is not
     * among the items.
     */
    public void updateComboAttributes(PopPackConditionBuilderController ruleController) {
        attrUsed.clear();
        
        for (PopPackConditionBuilderController rule : ruleLines) {
            if(rule.getAttr() != null && !rule.getAttr().isEmpty()){
                attrUsed.add(rule.getAttr());
            }
        }
        
        attrFree.clear();
        attrFree.addAll(ConfiguratorConstants.PDSC_CONDITIONS_ATTRIBUTES);
        attrFree.removeAll(attrUsed);

        for (PopPackConditionBuilderController rule : ruleLines) {
            if (!rule.equals(ruleController)){
                updatingCombo = true;
                String tmp = rule.getAttr();
                rule.getAttrBox().getItems().clear();
                rule.getAttrBox().getItems().addAll(attrFree);
                rule.getAttrBox().setValue(tmp);
                updatingCombo = false;
            }
        }
    }
    
    /**
     * Marks each empty attribute or value, and any value of an attribute ending in "version" not
     * shaped like 1.2.3, 1.2.3-rc1 or 1.2.3+b5 ("1.2" fails). The buttons are first reset for the
     * current mode, then disabled if any line failed or the builder is empty.
     */
    public void checkWholeRule(){

        boolean error = false;
        
        for (PopPackConditionBuilderController rule: ruleLines) {
            error |= Tools.isErrorAndSetStyle(rule.getAttrBox(), rule.getAttr().isEmpty());
            error |= Tools.isErrorAndSetStyle(rule.getValBox(), rule.getVal().isEmpty());
            error |= Tools.isErrorAndSetStyle(rule.getValBox(), rule.getAttr().endsWith("version") && !rule.getVal().matches("[0-9]+\\.[0-9]+\\.[0-9]+((\\-[0-9A-Za-z_\\-\\.]+)|([_A-Za-z][0-9A-Za-z_\\-\\.]*)|())((\\+[\\-\\._A-Za-z0-9]+)|())"));
        }

        // initBtn sets isRuleEdition to the negation of its argument, so passing !isRuleEdition
        // keeps the current mode while resetting the buttons.
        initBtn(!isRuleEdition);
        error |= ruleLines.isEmpty();
        
        if(error){
            btnUpdate.setDisable(error);
            btnAddAccept.setDisable(error);
            btnAddDeny.setDisable(error);
            btnAddRequire.setDisable(error);
        }
        isCheckingRule = false;
    }
    
    public boolean isIsCheckingRule() {
        return isCheckingRule;
    }
    
    @FXML
    private void deleteCondition(MouseEvent event) {
        
        ConfiguratorAlert configuratorAlert = new ConfiguratorAlert();

        // Reached only via the delete button, which update disables for new conditions, so
        // oldCondition is set here.
        List<String> deleteError = AppController.getPdscRoot().getPdscConditions().deleteCondition(oldCondition.getId());
        
        // An empty error list means success: refresh the parent list, mark the project unsaved and
        // close; otherwise the messages are shown joined one per line.
        if (deleteError.isEmpty()) {
            LOG.trace("Delete condition " + tfCondName.getText() + " successfully.");
            parentController.update();
            AppController.setProjectNotSaved(true);
            closeFrame();
        } else {
            LOG.trace("Delete condition ko:");
            LOG.trace(String.join("\n", deleteError));
            configuratorAlert.alertError(String.join("\n", deleteError));
        }
    }

    @FXML
    private void cancel(MouseEvent event) {
        closeFrame();
    }

    @FXML
    private void apply(MouseEvent event) {
        
        ConfiguratorAlert configuratorAlert = new ConfiguratorAlert();
        
        // A fresh Condition is built from the form each time; oldCondition, null for a new one,
        // tells the store what it replaces.
        Condition updatedCondition = new Condition(tfCondName.getText(), taDescription.getText());

        List<Test> denyList = new ArrayList<>();
        List<Test> acceptList = new ArrayList<>();
        List<Test> requireList = new ArrayList<>();

        for (PopPackConditionRulesController rule : rules) {

            Test test = rule.getTest();

            switch (test.getType()) {
                case "deny":
                    denyList.add(test);
                    break;
                case "accept":
                    acceptList.add(test);
                    break;
                case "require":
                    requireList.add(test);
                    break;
                default:
                    LOG.trace("Not possible case");
                    break;
            }
        }

        updatedCondition.setDenyList(denyList);
        updatedCondition.setAcceptList(acceptList);
        updatedCondition.setRequireList(requireList);
        
        // condition CRUD
        List<String> updateError = AppController.getPdscRoot().getPdscConditions().updateCondition(updatedCondition, oldCondition);
        
        if(updateError.isEmpty()){
            LOG.trace("Update condition " + tfCondName.getText() + " successfully.");
            parentController.update();
            AppController.setProjectNotSaved(true);
            
            // Check if condition have been renamed
            if(oldCondition != null && !updatedCondition.getId().equals(oldCondition.getId())){
                LOG.trace("Refresh components view after condition rename");
                parentController.getParentController().updateComponents();
                LOG.trace("Refresh apis view after condition rename");
                parentController.getParentController().updateApis();
            }
            closeFrame();
        } else {
            LOG.trace("Update condition ko:");
            LOG.trace(String.join("\n", updateError));
            configuratorAlert.alertError(String.join("\n", updateError));
        }
    }

    @FXML
    private void addAccept(MouseEvent event) {
        addRule(getRules("accept"));
    }

    @FXML
    private void addDeny(MouseEvent event) {
        addRule(getRules("deny"));
    }

    @FXML
    private void addRequire(MouseEvent event) {
        addRule(getRules("require"));
    }

    @FXML
    private void ruleUpdate(MouseEvent event) {
        initBtn(true);
        // The row keeps its place but takes a new Test built from the builder lines and the type
        // chosen in the combo; apply later reads that Test.
        ruleToEdit.update(getRules(comboBoxType.getValue()));
        // Not an edition
        isRuleEdition = false;
    }
    
    /**
     * true selects add mode: add buttons enabled, type combo, its label and the update button
     * hidden and unmanaged so they take no layout space. false selects update mode, the reverse.
     */
    private void initBtn(boolean startingConfig){
        // Manage Edit or New buttons regarding if add new rule item or editing one
        isRuleEdition = !startingConfig;
        btnUpdate.setDisable(startingConfig);
        btnAddAccept.setDisable(!startingConfig);
        btnAddDeny.setDisable(!startingConfig);
        btnAddRequire.setDisable(!startingConfig);
        comboBoxType.setManaged(!startingConfig);
        comboBoxType.setVisible(!startingConfig);
        btnUpdate.setManaged(!startingConfig);
        btnUpdate.setVisible(!startingConfig);
        lblType.setManaged(!startingConfig);
        lblType.setVisible(!startingConfig);
        
        // Check Apply button regarding rules and name
        setButtonApply();
    }
    
    @FXML
    private void reset(MouseEvent event) {
        // add one line only
        resetUsedFreeAttrLists();
        // The list is cleared before adding the single blank line, so the new line is numbered 1.
        removeAllRuleLines();
        addRuleLine();
        initBtn(true);
        checkWholeRule();
    }

    @FXML
    private void addLine(MouseEvent event) {
        addRuleLine();
        checkWholeRule();
    }
    
    void removeAllRuleLines(){
        ruleLines.clear();
        vbRulesBuilder.getChildren().clear();
    }
    
    void removeRuleLine(PopPackConditionBuilderController lineToRemove){
        ruleLines.remove(lineToRemove);
        vbRulesBuilder.getChildren().remove(lineToRemove.getLineGridPane());
        
        // Remaining lines are renumbered from 1 to match the numbering used in addRuleLine.
        int i = 1;
        for (PopPackConditionBuilderController line : ruleLines) {
            line.update(i++);
        }
        // Always check that there is at least one line in builder
        if(ruleLines.isEmpty()){
            // Removing the last line puts back one blank line and keeps the current add or update
            // mode.
            resetUsedFreeAttrLists();
            removeAllRuleLines();
            addRuleLine();
            initBtn(!isRuleEdition);
        }
        
        // No need to check if rule is empty as there will always be at least one attr/val
        checkWholeRule();
    }
    
    /**
     * Index 0 is the header row and is skipped; later rows alternate so that even indexes carry
     * the striped style, matching addRule.
     */
    void deleteRule(PopPackConditionRulesController rule){
        vbConditionRules.getChildren().remove(rule.getMainGridPane());
        rules.remove(rule);
        int i = 0;
        for (Node ruleLine : vbConditionRules.getChildren()) {
            if (i > 0) {
                if (i++ % 2 != 0) {
                    ruleLine.getStyleClass().clear();
                } else {
                    ruleLine.getStyleClass().add("odd-background");
                }
            }else{
                i++;
            }
        }
    }

    void editRule(PopPackConditionRulesController rule) {
        // Update mode is switched on before lines are loaded and set again at the end after the
        // builder has been rebuilt.
        initBtn(false);
        ruleToEdit = rule;
        comboBoxType.setValue(rule.getLblType());
        isRuleEdition = true;
        removeAllRuleLines();
        for (String attr : rule.getTest().getAttributeList()) {
            String val = rule.getTest().getValue(attr);
            addRuleLine(attr, val);
        }
        
        // Each call refreshes every line except the one passed, so with two or more lines every
        // combo is refreshed by the calls for the other lines.
        for (PopPackConditionBuilderController editedRule: ruleLines) {
            updateComboAttributes(editedRule);
        }

        initBtn(false);
    }
    
    @FXML
    private void goToPrevious(MouseEvent event) {
        // update itself refreshes the prev/next buttons in edit mode; the call after it repeats
        // this.
        update(parentController.prevCondition(), "edit");
        updateButtonPrevNext();
    }

    @FXML
    private void goToNext(MouseEvent event) {
        update(parentController.nextCondition(), "edit");
        updateButtonPrevNext();
    }
    
    private void updateButtonPrevNext() {
        lblCondition.setText(uiCondition.conditionName);
        if (parentController.isLastCondition(uiCondition)) {
            // Last condition
            btnNext.setVisible(false);
        } else {
            // Not last condition
            btnNext.setVisible(true);
        }

        // Previous is hidden when the parent reports the edited line as 1 or lower, the first
        // condition.
        if (parentController.getLineOfEditedCondition() > 1) {
            // not first condition
            btnPrev.setVisible(true);
        } else {
            // first condition
            btnPrev.setVisible(false);
        }
    }
    
    private void hideButtonPrevNext() {
        btnNext.setVisible(false);
        btnPrev.setVisible(false);
    }

    /**
     * Makes every attribute from the constant list free again and forgets the used ones.
     */
    private void resetUsedFreeAttrLists() {
        // Init attributes table list 
        attrUsed.clear();
        attrFree.clear();
        attrFree.addAll(ConfiguratorConstants.PDSC_CONDITIONS_ATTRIBUTES);
    }

    @FXML
    private void popInformation() {
        ConfiguratorAlert myAlert = new ConfiguratorAlert();
        myAlert.alertHtml("/html/condition.html");
    }
}
