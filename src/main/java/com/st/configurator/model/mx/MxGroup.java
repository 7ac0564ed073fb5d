/*
 * Wraps a single mutable group name and converts it to a UiGroup on request.
 */
package com.st.configurator.model.mx;

import com.st.configurator.exchange.UiGroup;

public class MxGroup {

    private String groupName;

    MxGroup(String groupName) {
        this.groupName = groupName;
    }

    String getGroupName() {
        return groupName;
    }

    /**
     * Generate UiGroup from Group.
     * @return UiGroup
     */
    UiGroup getUiGroup()
    {
        return new UiGroup(groupName);
    }

    void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
