/*
 * Holds a named tab and its ordered groups, renders them as a UiTab, and checks group renames
 * against existing group names.
 */
package com.st.configurator.model.mx;

import com.st.configurator.exchange.UiTab;

import java.util.ArrayList;
import java.util.List;

public class MxTab {

  private static final String EXISTING_GROUP_NAME_ERR = "- Already existing Group name.";
  private static final String NO_ERR = "";


  private String tabName;
  private List<MxGroup> groupList;
  
  MxTab(String tabName) {
    this.tabName = tabName;
    this.groupList = new ArrayList<MxGroup>();
  }
  
  /**
   * The groups are copied into a new list, so later adds or deletes on this tab do not change the
   * caller's list.
   */
  MxTab(String tabName, List<MxGroup> groupList) {
    this.tabName = tabName;
    this.groupList = new ArrayList<MxGroup>();
    this.groupList.addAll(groupList);
  }

  void addGroup(MxGroup mxGroup) {
    this.groupList.add(mxGroup);    
  }
  
  void deleteGroup(String groupName) {
    // Removes every group with that name, not just the first one.
    this.groupList.removeIf(mxGroup -> mxGroup.getGroupName().equals(groupName));
  }
  
  String getTabName() {
    return tabName;
  }

  List<MxGroup> getGroupList() {
    return groupList;
  }
  
  UiTab getUiTab() {
    UiTab uiTab;
    
    uiTab = new UiTab(tabName);
     
    for (MxGroup mxGroup : this.groupList) {
      uiTab.addGroup(mxGroup.getUiGroup());
    }
    
    return uiTab;
  }

  void setTabName(String tabName) {
    this.tabName = tabName;
  }

  /**
   * Returns an empty string on success, or an error message when newName is already taken;
   * renaming "A" to "A" also reports the error. Only the first group named oldName is renamed, and
   * an oldName that is not found still returns success.
   */
  String renameGroup(String oldName, String newName){
    
    String msg = NO_ERR;
    
    for(MxGroup group: groupList){
      if(group.getGroupName().equals(newName)){
        msg = EXISTING_GROUP_NAME_ERR;
        return msg;
      }
    }
    
    for(MxGroup group: groupList){
      if(group.getGroupName().equals(oldName)){
        group.setGroupName(newName);
        break;
      }
    }
    
    return msg;
  }
  
}
