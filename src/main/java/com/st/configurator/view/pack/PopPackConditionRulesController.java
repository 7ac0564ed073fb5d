/*
 * Backs one row of the condition's rule list, showing a Test's type and its attribute/value pairs.
 * Edit and delete clicks are passed to the owning PopPackConditionController, which loads the row
 * into its builder or removes it. The Test shown is kept so that controller can read it back when
 * applying.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.conditions.Test;

import java.net.URL;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;

/**
 * FXML Controller class
 *
 */
public class PopPackConditionRulesController implements Initializable {

    @FXML
    private Button btnEditCondRule;
    @FXML
    private Button btnDeleteCondRule;
    @FXML
    private Label lblType;
    @FXML
    private Label lblExpression;

    private PopPackConditionController parentController;
    @FXML
    private GridPane mainGridPane;
    private Test test;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
    }
    
    /**
     * Replaces the row's labels and stored Test; the owner calls this when creating the row and
     * again when a rule is updated.
     */
    void update(Test test){
        this.lblType.setText(test.getType());
        this.lblExpression.setText(conditionExpression(test));
        this.test = test;
    }
    
    /**
     * Joins pairs as attr="value" separated by single spaces: attributes a and b with values 1 and
     * 2 give a="1" b="2"; a Test with no attributes gives an empty string.
     */
    private String conditionExpression(Test test){
        
        StringBuilder strBuilder = new StringBuilder();
        
        for (String attribute : test.getAttributeList()) {
            if(!strBuilder.toString().isEmpty()){
                strBuilder.append(" ");
            }
            strBuilder.append(attribute);
            strBuilder.append("=\"");
            strBuilder.append(test.getValue(attribute));
            strBuilder.append("\"");
        }
        return strBuilder.toString();
    }

    @FXML
    private void editCond(MouseEvent event) {
        parentController.editRule(this);
    }

    @FXML
    private void deleteCond(MouseEvent event) {
        parentController.deleteRule(this);
    }
    
    void setParentController(PopPackConditionController parent){
        this.parentController = parent;
    }

    /**
     * The owner reads this to preselect the type combo when editing the row.
     */
    public String getLblType() {
        return lblType.getText();
    }

    public String getLblExpression() {
        return lblExpression.getText();
    }

    public GridPane getMainGridPane() {
        return mainGridPane;
    }

    /**
     * The Test last passed to update, or null before the first update.
     */
    public Test getTest() {
        return test;
    }
    
}
