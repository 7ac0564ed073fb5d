/*
 * Models one platform setting: an API name and version, placed in a group of the fixed "Platform
 * Settings" tab, with a mode condition and a list of numbered filters. Each filter ties the
 * setting to an IP and mode, optionally with files. The setting is built either from the UI or
 * from a BspDependency, and in the second case filters are added one at a time through addFilter.
 * getUiPlatformSetting() returns the whole setting to the UI, while generateBspDependency() and
 * generateRefBspComponent() each emit the XML for a single filter chosen by id.
 */
package com.st.configurator.model.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiFilter;
import com.st.configurator.exchange.UiPlatformSetting;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefBspComponent;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.BspDependency;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.IpModeCondition;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MxPlatformSetting {
  
static final Logger LOG = Logger.getLogger(MxPlatformSetting.class.getName());
  
  private String plateformSettingName;
  
  private String api;
  private String apiVersion;
  
  private MxGroup mxGroup;
  private MxCondition mxCondition;

  /**
   * Filters are found by id in generateBspDependency and generateRefBspComponent; addFilter gives
   * each new filter an id above all current ids.
   */
  private List<MxFilter> mxFilterList;

  
  
  MxPlatformSetting(UiPlatformSetting uiPlatformSetting, MxCondition mxCondition) {
    
    MxTabs mxTabs = AppController.getMxTabsPlatformSetting();
    
    this.plateformSettingName = uiPlatformSetting.getName();
    this.api = uiPlatformSetting.getApi();
    this.apiVersion = uiPlatformSetting.getApiVersion();
    
    // Every platform setting goes into the single tab named "Platform Settings"; only the group
    // differs between settings.
    MxTab mxTab = mxTabs.addTab("Platform Settings");
    this.mxGroup = mxTabs.addGroup(mxTab, uiPlatformSetting.getGroupName());
    
    this.mxCondition = mxCondition;
        
    this.mxFilterList = new ArrayList<>();
    for (UiFilter uiFilter : uiPlatformSetting.getFilterList()) {
      this.mxFilterList.add(new MxFilter(uiFilter));
    }
  }
  
  MxPlatformSetting(BspDependency bspDependency) {
    
    MxTabs mxTabs = AppController.getMxTabsPlatformSetting();
    
    this.plateformSettingName = bspDependency.getName();
    this.api = bspDependency.getApi();
    this.apiVersion = bspDependency.getApiVersion();
    
    // The filter list starts empty; filters for this dependency are attached afterwards through
    // addFilter.
    this.mxFilterList = new ArrayList<>();
    
    MxTab mxTab = mxTabs.addTab("Platform Settings");
    this.mxGroup = mxTabs.addGroup(mxTab, bspDependency.getGroupName());
    
    // A null condition means the setting always applies, so it maps to the shared "Always"
    // condition with an empty expression.
    IpModeCondition ipModeCondition = bspDependency.getCondition();
    if (ipModeCondition != null) {
      this.mxCondition = AppController.getMxConditions().addCondition(ipModeCondition.getName(),
                                                                      ipModeCondition.getExpression());
    } else
      this.mxCondition = AppController.getMxConditions().addCondition("Always",
                                                                      "");
  }

  
  /**
   * The new id is one more than the largest existing id. For example, ids 1 and 3 give 4, and an
   * empty list gives 1, so a new id never matches an existing one.
   */
  void addFilter(BspDependency bspDependency, List<MxFile> mxFilesList) {
    
    // define a new filterId
    int filterIdMax = 0;
    for (MxFilter mxFilter : this.mxFilterList) {
      if (mxFilter.getFilterId() > filterIdMax)
        filterIdMax = mxFilter.getFilterId();
    }
    
    MxFilter mxFilter = new MxFilter(filterIdMax + 1, bspDependency);
    
    mxFilter.setMxFilesList(mxFilesList);
    
    this.mxFilterList.add(mxFilter);
    
  }
  

  /**
   * Rebuilds the state from the UI. The filters are cleared and recreated from the UI list, so
   * filters attached through addFilter are dropped unless the UI sends them back.
   */
  void update(UiPlatformSetting uiPlatformSetting, MxCondition mxCondition) {
    
    MxTabs mxTabs = AppController.getMxTabsPlatformSetting();
    this.plateformSettingName = uiPlatformSetting.getName();
    
    this.api = uiPlatformSetting.getApi();
    this.apiVersion = uiPlatformSetting.getApiVersion();
    
    MxTab mxTab = mxTabs.addTab("Platform Settings");
    this.mxGroup = mxTabs.addGroup(mxTab, uiPlatformSetting.getGroupName());
    
    this.mxCondition = mxCondition;
 
    this.mxFilterList.clear();
    for (UiFilter uiFilter : uiPlatformSetting.getFilterList()) {
      this.mxFilterList.add(new MxFilter(uiFilter));
    }
  }
  
  /**
   * Swaps in newCondition only when the current condition equals oldCondition, and returns true
   * only when that swap happened.
   */
  boolean updateCondition(MxCondition oldCondition, MxCondition newCondition) {
    boolean bUpdated = false;
    
    if (this.mxCondition.equals(oldCondition)){
      this.mxCondition = newCondition;
      bUpdated = true;
    }
    
    return bUpdated;
  }
  
  
  UiPlatformSetting getUiPlatformSetting() {
    UiPlatformSetting uiPlatformSetting = new UiPlatformSetting(this.plateformSettingName);

    uiPlatformSetting.setApi(this.api);
    uiPlatformSetting.setApiVersion(this.apiVersion);
    uiPlatformSetting.setGroupName(this.mxGroup.getGroupName());
    
    // The condition is added under "MODENAME". A null condition is first replaced by the shared
    // "Always" one, so this call can change state. Every filter is included in the result.
    if (this.mxCondition != null)
      uiPlatformSetting.addModeCondition("MODENAME", this.mxCondition.getUiCondition());
    else {
      this.mxCondition = AppController.getMxConditions().addCondition("Always",
                                                                      "");
      uiPlatformSetting.addModeCondition("MODENAME", this.mxCondition.getUiCondition());
    }
    
    for (MxFilter mxFilter : this.mxFilterList) {
      uiPlatformSetting.addFilter(mxFilter.getUiFilter());
    }
    
    return uiPlatformSetting;
  }
  
  
  public String getName() {
    return this.plateformSettingName;
  }
  
  MxGroup getMxGroup() {
    return this.mxGroup;
  }

  MxCondition getMxCondition() {
    return this.mxCondition;
  }

  List<MxFilter> getMxFilterList() {
    return this.mxFilterList;
  }
  
  void setMxGroup(MxGroup mxGroup) {
    this.mxGroup = mxGroup;
  }

  
  /**
   * Emits the BspDependency for the first filter whose id matches. If no filter matches, a fatal
   * log with a stack trace is written and null is returned, so callers must check for null.
   */
  BspDependency generateBspDependency(int filterId) {
    
    BspDependency bspDependency = null;
    
    // get filter
    MxFilter mxFilterSelected = null;
    for (MxFilter mxFilter : mxFilterList) {
      if (mxFilter.getFilterId() == filterId) {
        mxFilterSelected = mxFilter;
        break;
      }
    }
    
    if (mxFilterSelected != null) {
      bspDependency = new BspDependency(plateformSettingName, 
                                        mxFilterSelected.getComment(), 
                                        mxFilterSelected.getIpName(), 
                                        mxFilterSelected.getModeName());
      bspDependency.setApi(api);
      bspDependency.setApiVersion(apiVersion);
      bspDependency.setGroupName(mxGroup.getGroupName());
      
      // An "Always" condition is left out. The BspDependency constructor above reads a missing
      // condition back as "Always", so the round trip keeps the same meaning.
      if (!mxCondition.getName().equals("Always")) {
        IpModeCondition condition = new IpModeCondition(mxCondition.getExpression(false),
                                                        "",
                                                        mxCondition.getName());
        bspDependency.setCondition(condition);
      }
    } else 
      LOG.fatal("Data inconsistency : no filter Id = " + filterId + " found for " + plateformSettingName + " platform setting",
                new Exception("Data inconsistency "));
    
    return bspDependency;
  }
  
  
  /**
   * Emits the RefBspComponent for the matching filter's IP and mode; an unknown id logs at fatal
   * level and returns null.
   */
  RefBspComponent generateRefBspComponent(int filterId) {
    
    RefBspComponent refBspComponent = null;
    
    // get filter
    MxFilter mxFilterSelected = null;
    for (MxFilter mxFilter : mxFilterList) {
      if (mxFilter.getFilterId() == filterId) {
        mxFilterSelected = mxFilter;
        break;
      }
    }
    
    if (mxFilterSelected != null) {
      refBspComponent = new RefBspComponent(plateformSettingName, 
                                            mxFilterSelected.getIpName(), 
                                            mxFilterSelected.getModeName());
      
      // A filter whose file list is null yields a component with no files.
      if (mxFilterSelected.getMxFilesList() != null) {
        for (MxFile mxFile : mxFilterSelected.getMxFilesList()) {
          refBspComponent.addFile(mxFile.getName(),
                                  mxFile.getCategory(),
                                  mxFile.getAttr());
        }
      }
    } else 
      LOG.fatal("Data inconsistency : no filter Id = " + filterId + " found for " + plateformSettingName + " platform setting",
                new Exception("Data inconsistency "));

    
    return refBspComponent;
  }
}
