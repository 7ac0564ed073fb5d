/*
 * Names a UI tab and keeps the groups shown in it, in insertion order.
 */
package com.st.configurator.exchange;

import java.util.ArrayList;
import java.util.List;

public class UiTab {
    private String tabName;
    private List<UiGroup> groupList;
    
    public UiTab (String tabName) {
        this.tabName =tabName;
        this.groupList = new ArrayList<>();
    }
    
    /**
     * Copies the given groups into a new list, so later changes to the caller's list do not reach
     * this tab; groupList must be non-null.
     */
    public UiTab (String tabName,List<UiGroup> groupList) {
        this.tabName =tabName;
        this.groupList = new ArrayList<>();
        this.groupList.addAll(groupList);
    }
    
    public void addGroup(UiGroup uiGroup){
        groupList.add(uiGroup);
    }
    public void deleteGroup(String groupName){}
    
    public String getTabName (){
        return this.tabName;
    }
    public List<UiGroup> getGroupList (){
        return this.groupList;
    }

}
