package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.examples.Example;
import com.st.configurator.util.Tools;

import org.apache.log4j.Logger;

/**
 * This class allows to display the examples and to manage the action on the examples
 * 
 */
public class UITableExample extends UITableItem {

    /**
     * LOG4J logger for this class
     */
    static final Logger LOG = Logger.getLogger(UITableExample.class.getName());
    /**
     * Null when built with the no-argument constructor, whose inherited cells then stay empty
     * strings.
     */
    private Example example;

    /**
     * Constructor for an item without example
     */
    UITableExample() {
        example = null;
    }

    /**
     * Constructor that fills the table item
     * 
     * @param example
     */
    UITableExample(Example example) {
        this.example = example;
        // The display id and the stored id come from different Tools methods and may differ; use
        // itemId to identify the example.
        this.itemIdForDisplay = Tools.getExampleIdToDisplay(example);
        this.itemId = Tools.getExampleId(example);
        this.version = example.getVersion();
        this.description = example.getDescription();
        // Clone is left at its empty default, so example rows carry only the edit cell.
        this.edit = "edit";
        this.type = "example";
    }

    /**
     * Returns the example object
     * 
     * @return the example
     */
    public Example getExample() {
        return example;
    }

}
