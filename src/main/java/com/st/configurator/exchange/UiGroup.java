/*
 * Wraps a single group name that is fixed at construction and can only be read back.
 */
package com.st.configurator.exchange;

public class UiGroup {

    private final String groupName;

    public UiGroup(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
