/*
 * Holds a named condition together with its expression text and diagnostic message. Only the name
 * can be changed after construction, and UiConfigFile compares conditions by this name alone.
 */
package com.st.configurator.exchange;

public class UiCondition {

    private String name;
    private String expression;
    private String diagnostic;

    public UiCondition(String name, String expression, String diagnostic) {
        this.name = name;
        this.expression = expression;
        this.diagnostic = diagnostic;
    }

    public String getName() {
        return name;
    }

    public String getExpression() {
        return expression;
    }

    public String getDiagnostic() {
        return diagnostic;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Builds a multi-line text that starts with a newline, with one line each for the
        // Condition header, Name, Expression and Diagnostic; UiConfigFile puts it into its trace
        // messages.
        return "\n" + "Condition:" + "\n" + "Name:" + name + "\n" + "Expression:" + expression + "\n" + "Diagnostic:" + diagnostic;
    }
}
