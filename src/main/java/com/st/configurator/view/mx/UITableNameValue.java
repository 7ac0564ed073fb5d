package com.st.configurator.view.mx;

/**
 * UITableNameValue Class: a row "name | value" of the mode details tables.
 */
public class UITableNameValue {

    private final String name;
    private final String value;

    /**
     * Constructor.
     *
     * @param name field name
     * @param value field value
     */
    public UITableNameValue(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Gets the name.
     *
     * @return field name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the value.
     *
     * @return field value
     */
    public String getValue() {
        return value;
    }
}
