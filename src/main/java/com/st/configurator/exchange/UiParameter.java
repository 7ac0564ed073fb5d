/*
 * Holds one configuration parameter as the UI shows it: its firmware and displayed names, help
 * text, type, default and range as strings, the combo choices, its tab and group, and three sets
 * of conditions, keyed by mode, by value and by parameter. An object is built either from a name
 * with every other field empty, or by copying another parameter with both names blanked. That
 * blank name is what lets a later merge take over all fields from its argument. uiParameterIsEqual
 * compares two parameters field by field, logs the first difference it finds at trace level and
 * returns false at that point.
 */
package com.st.configurator.exchange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class UiParameter {

    /**
     * Shared by every instance and used only for the trace messages written when a comparison
     * finds a difference.
     */
    final static Logger LOG = Logger.getLogger(UiParameter.class.getName());

    /**
     * Firmware Parameter Name
     */
    private String name;

    /**
     * UI Parameter Name (can be different from the Firmware Parameter Name)
     */
    private String displayedName;

    /**
     * The help message displayed in the appropriate tab, in the info-bubble, if any
     */
    private String helpMessage;

    /**
     * The Default value
     */
    private String defaultValue;

    /**
     * The type of the parameter (like float, uint16_t etc...)
     */
    private String type;

    /**
     * The minimum value as defined in the UI specification
     */
    private String min;

    /**
     * The maximum value as defined in the UI specification
     */
    private String max;

    /**
     * The list of possible values (if parameter is displayed as combo)
     */
    private List<UiPossibleValue> possibleValuesList;

    /**
     * The Group the parameter is displayed in, if any
     */
    private String group;

    /**
     * The tab the parameter is displayed in
     */
    private String tab;

    /**
     * The conditions per mode
     */
    private Map<String, UiCondition> modeConditionList;

    /**
     * The list of value conditions
     */
    private List<UiCondition> valueConditionList;

    /**
     * The list of parameter conditions
     */
    private List<UiCondition> parameterConditionList;

    /**
     * Constructor with the parameter name, all other fields empty
     */
    public UiParameter(String name) {
        // Every string field starts as "" rather than null, so the equals calls in merge and in
        // the comparison methods can run on a freshly built object without null checks.
        this.name = name;
        this.displayedName = "";
        this.helpMessage = "";
        this.defaultValue = "";
        this.type = "";
        this.min = "";
        this.max = "";
        this.possibleValuesList = new ArrayList<>();
        this.group = "";
        this.tab = "";
        this.modeConditionList = new HashMap<>();
        this.valueConditionList = new ArrayList<>();
        this.parameterConditionList = new ArrayList<>();
    }

    /**
     * Constructor copying the fields of another parameter, except its names
     */
    public UiParameter(UiParameter uiParameter) {
        // The names are cleared rather than copied, because merge overwrites fields only while
        // name is "". For example, copying A and then merging B yields B's names, tab and lists,
        // plus the mode conditions of both A and B.
        this.name = "";
        this.displayedName = "";
        this.helpMessage = uiParameter.getHelpMessage();
        this.defaultValue = uiParameter.getDefaultValue();
        this.type = uiParameter.getType();
        this.min = uiParameter.getMin();
        this.max = uiParameter.getMax();
        // These are new containers, so adding or removing entries in the copy leaves the source
        // untouched, but the UiPossibleValue and UiCondition objects inside are the same
        // instances.
        this.possibleValuesList = new ArrayList<>(uiParameter.getPossibleValuesList());
        this.group = uiParameter.getGroup();
        this.tab = uiParameter.getTab();
        this.modeConditionList = new HashMap<>(uiParameter.getModeConditionList());
        this.valueConditionList = new ArrayList<>(uiParameter.getValueConditionList());
        this.parameterConditionList = new ArrayList<>(uiParameter.getParameterConditionList());
    }

    ///
    /// Setters
    ///
    public void setName(String name) {
        this.name = name;
    }

    public void setDisplayedName(String displayedName) {
        this.displayedName = displayedName;
    }

    public void setHelpMessage(String helpMessage) {
        this.helpMessage = helpMessage;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public void setMax(String max) {
        this.max = max;
    }

    public void setPossibleValuesList(List<UiPossibleValue> possibleValuesList) {
        // Stores the given list itself, so the caller and this parameter share it afterwards; the
        // other list and map setters below behave the same way.
        this.possibleValuesList = possibleValuesList;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public void setTab(String tab) {
        this.tab = tab;
    }

    public void setModeConditionList(Map<String, UiCondition> modeConditionList) {
        this.modeConditionList = modeConditionList;
    }

    public void setModeCondition(String modeName, UiCondition condition) {
        // Replaces any condition already stored under the same mode name. A null condition is
        // accepted, and uiParameterIsEqual treats it as an unused mode.
        modeConditionList.put(modeName, condition);
    }

    public void setValueConditionList(List<UiCondition> valueCondionList) {
        this.valueConditionList = valueCondionList;
    }

    public void setParameterConditionList(List<UiCondition> paramterCondionList) {
        this.parameterConditionList = paramterCondionList;
    }

    public void removeMode(String modeName) {
        this.modeConditionList.remove(modeName);
    }

    ///
    /// Getters
    ///
    public String getName() {
        return name;
    }

    public String getDisplayedName() {
        return displayedName;
    }

    public String getHelpMessage() {
        return helpMessage;
    }

    public String getType() {
        return type;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public String getMin() {
        return min;
    }

    public String getMax() {
        return max;
    }

    public List<UiPossibleValue> getPossibleValuesList() {
        return possibleValuesList;
    }

    public String getGroup() {
        return group;
    }

    public String getTab() {
        return tab;
    }

    public Map<String, UiCondition> getModeConditionList() {
        return modeConditionList;
    }

    public void addModeCondition(String modeName, UiCondition uiCondition) {
        // Has the same effect as setModeCondition: there is one entry per mode name, and the
        // latest call wins.
        this.modeConditionList.put(modeName, uiCondition);

    }

    
    public List<UiCondition> getValueConditionList() {
        return valueConditionList;
    }

    public List<UiCondition> getParameterConditionList() {
        return parameterConditionList;
    }

    public void merge(UiParameter uiParameter) {

        // Only a parameter whose name is still "", as the copy constructor leaves it, takes over
        // the other's fields; a named parameter keeps its own fields and only gains mode
        // conditions. name must be non-null here.
        if (name.equals("")) {
            this.name = uiParameter.getName();
            this.displayedName = uiParameter.getDisplayedName();
            this.helpMessage = uiParameter.getHelpMessage();
            this.defaultValue = uiParameter.getDefaultValue();
            this.type = uiParameter.getType();
            this.min = uiParameter.getMin();
            this.max = uiParameter.getMax();
            // Appends rather than replaces, so any choices already present stay in front of the
            // incoming ones.
            this.possibleValuesList.addAll(uiParameter.getPossibleValuesList());

            this.group = uiParameter.getGroup();
            this.tab = uiParameter.getTab();
            // These two lists are taken by reference, so after the merge both parameters hold the
            // same list instances, and a change made through one shows in the other.
            this.valueConditionList = uiParameter.getValueConditionList();
            this.parameterConditionList =uiParameter.getParameterConditionList();

        }
        // Runs for named and unnamed parameters alike; when a mode is present in both maps, the
        // incoming condition replaces the existing one.
        this.modeConditionList.putAll(uiParameter.getModeConditionList());

    }

    /**
     * Compares in a fixed order: basic strings, possible values, value conditions, parameter
     * conditions, then mode conditions. It returns at the first mismatch, so only that one
     * difference is logged. Every string, list and map of the argument must be non-null.
     */
    public boolean uiParameterIsEqual(UiParameter uiParameter) {

        // First "Basic" fields 
        if (!uiParameterBasicFieldsAreEquals(uiParameter)) {
            return false;
        }

        // Second the possible values comparison
        List<UiPossibleValue> otherUipossibleValuesList = uiParameter.getPossibleValuesList();

        // Possible values are compared position by position, so the same choices in a different
        // order count as different, and both the value and the comment must match at each index.
        if (otherUipossibleValuesList.size() != this.possibleValuesList.size()) {
            LOG.trace("Possible Values Lists sizes differ");
            return false;
        }

        for (int i = 0; i < this.possibleValuesList.size(); i++) {
            if (!this.possibleValuesList.get(i).getValue().equals(otherUipossibleValuesList.get(i).getValue())) {
                LOG.trace("Value Name List:" + this.possibleValuesList.get(i).getValue() + " != " + otherUipossibleValuesList.get(i).getValue());
                return false;
            }
            if (!this.possibleValuesList.get(i).getComment().equals(otherUipossibleValuesList.get(i).getComment())) {
                LOG.trace("Value Commment List:" + this.possibleValuesList.get(i).getComment() + " != " + otherUipossibleValuesList.get(i).getComment());
                return false;
            }
        }
        // third the value condition list
        List<UiCondition> otherValueConditionList = uiParameter.getValueConditionList();
        if (this.valueConditionList.size() != otherValueConditionList.size()) {
            LOG.trace("Value conditions Lists sizes differ");
            return false;
        }

        // Order is ignored here: each condition in this list must have some condition in the other
        // list with an equal expression and diagnostic. Matches are not used up, so when the sizes
        // are equal, one condition there can match several here.
        for (UiCondition valueCondition : valueConditionList) {

            boolean found = false;
            for (UiCondition otherValueCondition : otherValueConditionList) {
                if (valueCondition.getExpression().equals(otherValueCondition.getExpression()) &&
                        valueCondition.getDiagnostic().equals(otherValueCondition.getDiagnostic())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                LOG.trace("Value conditions Lists differ");
                return false;
            }
        }

        // fourth the parameter condition list
        List<UiCondition> otherParameterConditionList = uiParameter.getParameterConditionList();
        if (this.parameterConditionList.size() != otherParameterConditionList.size()) {
            LOG.trace("Parameter conditions Lists sizes differ");
            return false;
        }

        // Follows the same rules as the value conditions above: sizes must be equal, order is
        // ignored, and a match needs an equal expression and diagnostic.
        for (UiCondition parameterCondition : parameterConditionList) {

            boolean found = false;
            for (UiCondition otherParameterCondition : otherParameterConditionList) {
                if (parameterCondition.getExpression().equals(otherParameterCondition.getExpression()) &&
                        parameterCondition.getDiagnostic().equals(otherParameterCondition.getDiagnostic())) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                LOG.trace("Parameter conditions Lists differ");
                return false;
            }
        }

        // fifth the mode condition list
        Map<String, UiCondition> otherModeConditionList = uiParameter.getModeConditionList();

        if (this.modeConditionList.size() != otherModeConditionList.size()) {
            LOG.trace("Conditions Lists sizes differ");
            return false;
        }
        for (Map.Entry<String, UiCondition> modeConditionListEntry : this.modeConditionList.entrySet()) {
            String modeName = modeConditionListEntry.getKey();
             // if a condition is null, the mode is left unused => not "valid"
            if (this.modeConditionList.get(modeName) == null || otherModeConditionList.get(modeName) == null) {
                if (this.modeConditionList.get(modeName) != otherModeConditionList.get(modeName) || !otherModeConditionList.containsKey(modeName)) {
                    return false;
                }
                continue;
            }
            if (!otherModeConditionList.containsKey(modeName)) {
                LOG.trace("Conditions List:" + this.modeConditionList + " != " + otherModeConditionList);
                return false;
            }
            // Two non-null conditions for the same mode match by name alone; their expressions and
            // diagnostics are not compared.
            if (!this.modeConditionList.get(modeName).getName().equals(otherModeConditionList.get(modeName).getName())) {
                LOG.trace("Conditions List:" + this.modeConditionList + " != " + otherModeConditionList);
                return false;
            }
        }


        return true;
    }

    /**
     * All nine string fields must be equal under String.equals, so "" and a string of spaces
     * differ, and a null field on this object throws.
     */
    private boolean uiParameterBasicFieldsAreEquals(UiParameter uiParameter) {

        if (!this.name.equals(uiParameter.getName())) {
            LOG.trace("Name:" + this.name + " != " + uiParameter.getName());
            return false;
        }
        if (!this.displayedName.equals(uiParameter.getDisplayedName())) {
            LOG.trace("Displayed Name:" + this.displayedName + " != " + uiParameter.getDisplayedName());
            return false;
        }
        if (!this.helpMessage.equals(uiParameter.getHelpMessage())) {
            LOG.trace("Help Message:" + this.helpMessage + " != " + uiParameter.getHelpMessage());
            return false;
        }
        if (!this.defaultValue.equals(uiParameter.getDefaultValue())) {
            LOG.trace("Default Value:" + this.defaultValue + " != " + uiParameter.getDefaultValue());
            return false;
        }
        if (!this.type.equals(uiParameter.getType())) {
            LOG.trace("Type:" + this.type + " != " + uiParameter.getType());
            return false;
        }
        if (!this.min.equals(uiParameter.getMin())) {
            LOG.trace("Min:" + this.min + " != " + uiParameter.getMin());
            return false;
        }
        if (!this.max.equals(uiParameter.getMax())) {
            LOG.trace("Max:" + this.max + " != " + uiParameter.getMax());
            return false;
        }
        if (!this.group.equals(uiParameter.getGroup())) {
            LOG.trace("Group:" + this.group + " != " + uiParameter.getGroup());
            return false;
        }
        if (!this.tab.equals(uiParameter.getTab())) {
            LOG.trace("Tab:" + this.tab + " != " + uiParameter.getTab());
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        // Builds a multi-line dump for logging. The three helpers below add one indented line per
        // condition, so an empty collection prints nothing after its label.
        return "\n## UIParameter\n"
                + "name           : " + name + "\n"
                + "displayedName  : " + displayedName + "\n"
                + "helpMessage    : " + helpMessage + "\n"
                + "defaultValue   : " + defaultValue + "\n"
                + "type           : " + type + "\n"
                + "possibleValues : " + possibleValuesList + "\n"
                + "min  -> max    : " + min + " -> " + max + "\n"
                + "tab -> group   : " + tab + " -> " + group + "\n"
                + "modeconditions : " + modeConditionListToString() + "\n"
                + "valueConditions : " + valueConditionListToString() + "\n"
                + "parameterConditions : " + paramterConditionListToString() + "\n"
                + "## END UIParameter";
    }

    private String modeConditionListToString() {
        StringBuilder toString = new StringBuilder("");
        for (Map.Entry<String, UiCondition> entry : modeConditionList.entrySet()) {
            String key = entry.getKey();
            UiCondition value = entry.getValue();
            // A null condition, which marks an unused mode, prints as null for both the name and
            // the expression instead of throwing.
            toString.append("\n    * mode : ").append(key).append(" // Condition Name : ").append(value == null ? null : value.getName()).append(" // Expression : ").append(value == null ? null : value.getExpression());
        }
        return toString.toString();
    }

    private String valueConditionListToString() {
        StringBuilder toString = new StringBuilder("");
        for ( UiCondition valuecondition : valueConditionList) {
            // Prints the expression and diagnostic of each entry in list order, with an empty
            // label segment before the expression.
            toString.append("\n    * Value Condition : ").append(" // Expression : ").append(valuecondition.getExpression()).append(" // Diagnostic : ").append(valuecondition.getDiagnostic());
        }
        return toString.toString();
    }

    private String paramterConditionListToString() {
        StringBuilder toString = new StringBuilder("");
        for ( UiCondition parametercondition : parameterConditionList) {
            // Produces the same layout as the value condition helper, but for the parameter
            // condition list.
            toString.append("\n    * Parameter Condition : ").append(" // Expression : ").append(parametercondition.getExpression()).append(" // Diagnostic : ").append(parametercondition.getDiagnostic());
        }
        return toString.toString();
    }

}
