/*
 * Holds a named define with an optional type, value, condition and mode name, all kept as strings.
 * The constructors and field initializers set any field that is not supplied to "".
 * uiDefineIsEqual compares all five fields in a fixed order, stopping and logging at trace level
 * at the first one that differs.
 */
package com.st.configurator.exchange;

import java.util.Objects;

import org.apache.log4j.Logger;

public class UiDefine {

    static final Logger LOG = Logger.getLogger(UiDefine.class.getName());
    private String type = "";
    private String name = "";
    private String value = "";
    private String condition = "";
    private String modeName = "";

    /**
     * A define built from a name alone has "" for its type, value, condition and mode name, so it
     * matches only another define whose fields are "" too.
     */
    public UiDefine(String name) {
        this.name = name;
        this.type = "";
        this.value = "";
        this.condition = "";
        this.modeName = "";

    }

    /**
     * Type and condition are set to "" rather than left for the caller to supply.
     */
    public UiDefine(String name, String value, String modeName) {
        this.name = name;
        this.value = value;
        this.modeName = modeName;
        type = "";
        condition = "";
    }

    public UiDefine(String type, String name, String value, String condition, String modeName) {
        this.type = type;
        this.name = name;
        this.value = value;
        this.condition = condition;
        this.modeName = modeName;
    }

    /**
     * Compares all fields with those of another define.
     */
    public boolean uiDefineIsEqual(UiDefine uiDefine) {
        boolean ret=true;
        if (!Objects.equals(type, uiDefine.getType())) {
            LOG.trace("Type:" + type + " != " + uiDefine.getType());
            return false;
        }
        // Type, value, condition and mode name go through Objects.equals, so a null on either side
        // compares without throwing and two nulls count as equal. The name, by contrast, uses
        // equals on this object's name, so that name must not be null.
        if (!name.equals(uiDefine.getName())) {
            LOG.trace("Name:" + name + " != " + uiDefine.getName());
            return false;
        }
        if (!Objects.equals(value, uiDefine.getValue())) {
            LOG.trace("Value:" + value + " != " + uiDefine.getValue());
            return false;
        }
        if (!Objects.equals(condition, uiDefine.getCondition())) {
            LOG.trace("Condition:" + condition + " != " + uiDefine.getCondition());
            return false;
        }
        if (!Objects.equals(modeName, uiDefine.getModeName())) {
            LOG.trace("Mode name:" + modeName + " != " + uiDefine.getModeName());
            return false;
        }
        // ret is never changed, so reaching this line always returns true.
        return ret;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

}
