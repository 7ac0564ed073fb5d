package com.st.configurator.model.mx;

import com.st.configurator.exchange.UiCondition;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MxCondition {
    private String name;

    private String expression;

    private List<String> semaphoresRemovedList;

    MxCondition(String name, String expression)
    {
        this.name = name;
        // Stored as name + "::" + expression, e.g. "AA" and "$AHAL_STClock" give
        // "AA::$AHAL_STClock". Every split("::") below relies on this prefix.
        this.expression = name + "::" + expression;
        this.semaphoresRemovedList = new ArrayList<>();
    }

    String getName() {
        return name;
    }

    /**
     * Get the expression. If used with "withName = true", the full expression > AA::$AHAL_STClock < is given and if "withName = false" only the expression part is given.
     */
    String getExpression(boolean withName) {
        // split drops trailing empty strings, so an empty expression ("AA::") gives one element.
        // Text after a second "::" is never returned.
        String []expressionSplit = expression.split("::");
        if (withName)
            return expression;
        if (expressionSplit.length == 1)
            return "";
        return expressionSplit[1];
    }

    void setExpression(String expression) { this.expression = name + "::" + expression; }

    void setName(String name) { this.name = name; }

    public UiCondition getUiCondition() {
        // Internal expression is name::expression; UI only gets the expression part
        String []expressionSplit = expression.split("::");
        if (expressionSplit.length == 1)
            return new UiCondition(name, "", "");
        else
           return new UiCondition(name, expressionSplit[1], "");
    }

    void removeSemaphore(String semaphore) {
        String []expressionSplit = expression.split("::");
        if (expressionSplit.length > 1) { // If expression is empty, not treated
            // This is a plain substring test, so the semaphore is recorded at most once. The
            // expression itself is left unchanged.
            if (expressionSplit[1].indexOf(semaphore) != -1 && !this.semaphoresRemovedList.contains(semaphore))
                this.semaphoresRemovedList.add(semaphore);
        }
    }

    // Update semaphore in condition expression
    void updateSemaphore(String oldSemaphore, String newSemaphore) {
        String []expressionSplit = expression.split("::");
        if (expressionSplit.length > 1) { // If expression is empty, not treated
            String realExpression = expressionSplit[1];
            // The lookarounds replace whole names only: "SEM1" to "X" leaves "SEM10" as is.
            // Quoting makes regex characters in both names literal.
            realExpression = realExpression.replaceAll("(?<!\\w)" + Pattern.quote(oldSemaphore) + "(?!\\w)", Matcher.quoteReplacement(newSemaphore));
            this.expression = name + "::" + realExpression;
        }
    }

    // Check condition expression where semaphore is used
    boolean checkSemaphoreUsing(String semaphore) {
        boolean ret = false;
        // This searches the full "name::expression", so a match inside the condition name also
        // counts.
        if (expression.indexOf(semaphore) != -1)
            ret = true;
        return ret;
    }
}
