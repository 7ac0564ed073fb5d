package com.st.configurator.view.mx;

/**
 *  UITableModeCondition Class.
 */
public class UITableModeCondition {

    /**
     * Plain mutable holder. No field is validated, and null is accepted everywhere.
     */
    private String modeName;
    private String condition;
    private String expression;

    /**
     * Constructor.
     *
     * @param modeName Mode name
     * @param condition condition
     * @param expression mode expression
     */
    public UITableModeCondition(String modeName, String condition, String expression) {
        // Values are stored as given. Callers that change them later through the setters see the
        // new values on the next get.
        this.modeName = modeName;
        this.condition = condition;
        this.expression = expression;
    }

    /**
     * Gets the modeName.
     *
     * @return Mode name
     */
    public String getModeName() {
        return modeName;
    }

    /**
     * Gets the condition.
     *
     * @return condition
     */
    public String getCondition() {
        return condition;
    }

    /**
     * Gets the expression.
     *
     * @return expression
     */
    public String getExpression() {
        return expression;
    }

    /**
     * Sets the modeName.
     *
     * @param modeName Mode name
     */
    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    /**
     * Sets the condition.
     *
     * @param condition condition
     */
    public void setCondition(String condition) {
        this.condition = condition;
    }

    /**
     * Sets the expression.
     *
     * @param expression Expression
     */
    public void setExpression(String expression) {
        this.expression = expression;
    }
}
