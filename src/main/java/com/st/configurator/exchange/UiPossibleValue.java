package com.st.configurator.exchange;

/**
 * A possible value of a parameter, as exchanged with the views.
 */
public class UiPossibleValue {

    private final String value;
    private final String comment;

    public UiPossibleValue(String value, String comment) {
        this.value = value;
        this.comment = comment;
    }

    public String getValue() {
        return value;
    }

    public String getComment() {
        return comment;
    }
}
