package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.conditions.Condition;

// simple class used to fill the condition table.
public class UITableCondition {

    /**
     * Package-private so the table code in this package can read the cells directly.
     */
    String conditionName;

    String description;

    /**
     * Cell text: "clone" and "edit" for rows built from a Condition, empty for the two-string
     * constructor, and null with the no-argument constructor.
     */
    String clone;

    String edit;
    
    /**
     * Set only by the Condition constructor; stays null for rows built from plain strings.
     */
    Condition condition;


    /**
     * Constructor for an empty item
     */
    public UITableCondition() {

    }

    /**
     * Constructor that fills the table item for pdsc
     */
    public UITableCondition(String conditionName, String description, String clone, String edit) {
        this.conditionName = conditionName;
        this.description = description;
        this.clone = clone;
        this.edit = edit;
    }

    /**
     * Constructor with empty clone and edit values
     */
    public UITableCondition(String conditionName, String description) {
        this.conditionName = conditionName;
        this.description = description;
        this.clone = "";
        this.edit = "";

    }

    /**
     * Constructor that fills the table item
     * 
     * @param condition
     */
    UITableCondition(Condition condition) {
        // Id and description are read at construction; later changes to the Condition do not
        // update these cells.
        this.conditionName = condition.getId();
        this.description = condition.getDescription();
        this.clone = "clone";
        this.edit = "edit";
        this.condition = condition;
    }

    /**
     * @return the conditionName
     */
    public String getConditionName() {
        return conditionName;
    }

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return the clone
     */
    public String getClone() {
        return clone;
    }

    /**
     * @return the edit
     */
    public String getEdit() {
        return edit;
    }

    /**
     * @return the condition
     */
    public Condition getCondition() {
        // Returns null unless the row was built from a Condition.
        return condition;
    }
    

}
