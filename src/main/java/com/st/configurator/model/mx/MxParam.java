/*
 * Holds one configurable parameter in the editing model and converts it between three forms: the
 * UI exchange object (UiParameter), the IP-mode XML objects (a Parameter wrapping a RefParameter),
 * and this in-memory form. One constructor builds from the UI and another from a parsed Parameter.
 * update() refreshes the fields from the UI in place, getUiParameter() sends the state back to the
 * UI, and generateParameter() rebuilds the XML form. Tab and group are resolved through the shared
 * parameter MxTabs from AppController, and the mode condition through the shared MxConditions
 * registry, so both must be available before any of these methods run.
 */
package com.st.configurator.model.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiCondition;
import com.st.configurator.exchange.UiParameter;
import com.st.configurator.exchange.UiPossibleValue;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.IpModeCondition;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.Parameter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.PossibleValue;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefParameter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.ValueCondition;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MxParam {

  static final Logger LOG = Logger.getLogger(MxParam.class.getName());
  
  private String name;
  private String displayedName;
  private String helpMessage;
  private String type;
  private String defaultValue;
  private String min;
  private String max;
  /**
   * Value/comment pairs, turned into UiPossibleValue objects on the way to the UI and passed to
   * addPossibleValue when the XML is generated.
   */
  private List<PossibleValue> possibleValuesList;
  
  private MxTab mxTab;
  private MxGroup mxGroup;
  /**
   * Mode condition that decides when the parameter applies; a condition named "Always" means
   * unconditional and is not written out by generateParameter.
   */
  private MxCondition mxCondition;

  /**
   * Value conditions and parameter conditions are both held as expression/diagnostic pairs. On
   * generation the first kind becomes ValueCondition entries and the second kind becomes
   * IpModeCondition entries of the RefParameter.
   */
  private List<MxParamCondition> valueConditionList;
  private List<MxParamCondition> parameterConditionList;

  
  MxParam(UiParameter uiParameter, MxCondition mxCondition) {
    
    // On this UI path the tab and group are only looked up by name in the shared MxTabs, not
    // created, so they must already exist there.
    MxTabs mxTabs = AppController.getMxTabsParameter();
    
    this.name = uiParameter.getName();
    this.displayedName = uiParameter.getDisplayedName();
    this.helpMessage = uiParameter.getHelpMessage();
    this.type = uiParameter.getType();
    this.defaultValue = uiParameter.getDefaultValue();
    
    this.min = uiParameter.getMin();
    this.max = uiParameter.getMax();
    
    this.possibleValuesList = new ArrayList<>();
    
    for (UiPossibleValue uiPossibleValue : uiParameter.getPossibleValuesList()) {   
      PossibleValue possibleValue = new PossibleValue(uiPossibleValue.getValue(),
                                                      uiPossibleValue.getComment());
      this.possibleValuesList.add(possibleValue);
    }
    
    this.mxTab = mxTabs.getMxTab(uiParameter.getTab());
    this.mxGroup = mxTabs.getMxGroup(this.mxTab, uiParameter.getGroup());
    this.mxCondition = mxCondition;
    
    valueConditionList = new ArrayList<MxParamCondition>();
    for (UiCondition uicondition : uiParameter.getValueConditionList()) {
      valueConditionList.add(new MxParamCondition(uicondition));
    }

    parameterConditionList = new ArrayList<MxParamCondition>();
    for (UiCondition uicondition : uiParameter.getParameterConditionList()) {
      parameterConditionList.add(new MxParamCondition(uicondition));
    }
    
  }

  
  MxParam(Parameter parameter) {
    
    MxTabs mxTabs = AppController.getMxTabsParameter();

    // get first ref parameter
    RefParameter refParameter = null;
    // Only the first RefParameter is read. An empty list is logged at fatal level and construction
    // stops, leaving every field null.
    if (parameter.getRefParameterList().isEmpty()) {
      LOG.fatal("refParameter list empty for " + parameter.getName() + " parameter");
      return;
    }
    refParameter = parameter.getRefParameterList().get(0);
    
    this.name = parameter.getName();
    this.displayedName = refParameter.getComment();
    this.helpMessage = refParameter.getParameterDescription();
    this.type = refParameter.getType();
    this.defaultValue = refParameter.getDefaultValue();
    
    this.min = refParameter.getMinValue();
    this.max = refParameter.getMaxValue();
    
    this.possibleValuesList = new ArrayList<>();
    
    for (PossibleValue possibleValue : refParameter.getPossibleValues()) {   
      this.possibleValuesList.add(possibleValue);
    }
    
    // A parameter with no tab name goes into the default tab, so a tab name of "" becomes
    // "Parameter Settings".
    String tabName = refParameter.getTabName();
    if (tabName.isEmpty())
      tabName = "Parameter Settings";
  
    // Unlike the UI constructor, this path gets the tab and group from addTab/addGroup on the
    // shared MxTabs rather than from plain lookups.
    this.mxTab = mxTabs.addTab(tabName);
    this.mxGroup = mxTabs.addGroup(this.mxTab, refParameter.getGroup());
    
    // Only the first mode condition is used, and it is registered by name in the shared
    // MxConditions. If reading it throws, the error is logged at debug level and mxCondition stays
    // null; getUiParameter later replaces that null with "Always". A parameter with no conditions
    // gets the "Always" condition with an empty expression.
    if (parameter.sizeOfConditionList() > 0) {
      try {
        IpModeCondition ipModeCondition = parameter.getCondition(0);
        this.mxCondition = AppController.getMxConditions().addCondition(ipModeCondition.getName(),
                                                                        ipModeCondition.getExpression());
      } catch (Exception e) {
        LOG.debug(e.toString());
      }
    } else
      this.mxCondition = AppController.getMxConditions().addCondition("Always", 
                                                                      "");
    valueConditionList = new ArrayList<MxParamCondition>();
    for (ValueCondition valueCondition : refParameter.getValueConditionList()) {
      valueConditionList.add(new MxParamCondition(valueCondition));
    }

    parameterConditionList = new ArrayList<MxParamCondition>();
    for (IpModeCondition ipModeCondition : refParameter.getConditonList()) {
      parameterConditionList.add(new MxParamCondition(ipModeCondition));
    }
    
  }


  /**
   * Overwrites every field from the edited UiParameter. The possible-value and value-condition
   * lists are cleared and reused, while the parameter-condition list is replaced. As in the UI
   * constructor, the tab and group are looked up, not created.
   */
  void update(UiParameter uiParameter, MxCondition mxCondition) {
    MxTabs mxTabs = AppController.getMxTabsParameter();
    
    this.name = uiParameter.getName();
    this.displayedName = uiParameter.getDisplayedName();
    this.helpMessage = uiParameter.getHelpMessage();
    this.type = uiParameter.getType();
    this.defaultValue = uiParameter.getDefaultValue();
    
    this.min = uiParameter.getMin();
    this.max = uiParameter.getMax();
    
    this.possibleValuesList.clear();
    
    for (UiPossibleValue uiPossibleValue : uiParameter.getPossibleValuesList()) {   
      PossibleValue possibleValue = new PossibleValue(uiPossibleValue.getValue(),
                                                      uiPossibleValue.getComment());
      this.possibleValuesList.add(possibleValue);
    }
    
    this.mxTab = mxTabs.getMxTab(uiParameter.getTab());
    this.mxGroup = mxTabs.getMxGroup(this.mxTab, uiParameter.getGroup());
    this.mxCondition = mxCondition;
    
    valueConditionList.clear();
    for (UiCondition uicondition : uiParameter.getValueConditionList()) {
      valueConditionList.add(new MxParamCondition(uicondition));
    }
    
    parameterConditionList = new ArrayList<MxParamCondition>();
    for (UiCondition uicondition : uiParameter.getParameterConditionList()) {
      parameterConditionList.add(new MxParamCondition(uicondition));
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
  

  /**
   * Builds a fresh UiParameter from the current state. The tab and group names are read from the
   * linked MxTab and MxGroup, so both must be set.
   */
  UiParameter getUiParameter() {
    UiParameter uiParameter = new UiParameter(this.name);
    List<UiPossibleValue> uiPossibleValuesList = new ArrayList<UiPossibleValue>();
    List<UiCondition> uiValueConditionList = new ArrayList<UiCondition>();
    

    uiParameter.setDisplayedName(this.displayedName);
    uiParameter.setHelpMessage(this.helpMessage);
    uiParameter.setType(this.type);
    uiParameter.setDefaultValue(this.defaultValue);
    
    uiParameter.setMin(this.min);
    uiParameter.setMax(this.max);
    
    for (PossibleValue possibleValue : this.possibleValuesList) {   
      UiPossibleValue uiPossibleValue = new UiPossibleValue(possibleValue.getValue(),
                                                            possibleValue.getComment());  
      uiPossibleValuesList.add(uiPossibleValue);
    }
    
    uiParameter.setPossibleValuesList(uiPossibleValuesList);
    
    uiParameter.setTab(this.mxTab.getTabName());
    uiParameter.setGroup(this.mxGroup.getGroupName());
        
    // The mode condition is attached under the key "MODENAME". A null condition, for example after
    // a failed read in the XML constructor, is first replaced by the shared "Always" condition, so
    // this getter can change state.
    if (this.mxCondition != null)
      uiParameter.addModeCondition("MODENAME", this.mxCondition.getUiCondition());
    else {
      this.mxCondition = AppController.getMxConditions().addCondition("Always",
                                                                      "");
      uiParameter.addModeCondition("MODENAME", this.mxCondition.getUiCondition());
    }
        
    for (MxParamCondition paramCondition : valueConditionList) {   
      uiValueConditionList.add(paramCondition.getUiCondition());
    }
    uiParameter.setValueConditionList(uiValueConditionList);
    
    List<UiCondition> uiParameterConditionList = new ArrayList<UiCondition>();
    for (MxParamCondition paramCondition : parameterConditionList) {   
      uiParameterConditionList.add(paramCondition.getUiCondition());
    }   
    uiParameter.setParameterConditionList(uiParameterConditionList);
    
    return uiParameter;
  }
  
  
  public String getName() {
    return this.name;
  }

  MxTab getMxTab() {
    return this.mxTab;
  }

  MxGroup getMxGroup() {
    return this.mxGroup;
  }

  MxCondition getMxCondition() {
    return this.mxCondition;
  }

  public String getDisplayedName() {
    return this.displayedName;
  }

  void setMxTab(MxTab mxTab) {
    this.mxTab = mxTab;
  }

  void setMxGroup(MxGroup mxGroup) {
    this.mxGroup = mxGroup;
  }

  
  /**
   * Rebuilds the XML form: a RefParameter marked visible and added, carrying every field, possible
   * value and condition, wrapped in a new Parameter of the same name.
   */
  Parameter generateParameter() {
    
    RefParameter refParameter = new RefParameter();
    refParameter.setParameterName(name);
    refParameter.setParameterDescription(helpMessage);
    refParameter.setVisible(true);
    refParameter.setType(type);
    refParameter.setTabName(mxTab.getTabName());
    refParameter.setGroup(mxGroup.getGroupName());
    refParameter.setComment(displayedName);
    for (PossibleValue possibleValue : possibleValuesList) {
      refParameter.addPossibleValue(possibleValue.getValue(), possibleValue.getComment());
    }
    refParameter.setDefaultValue(defaultValue);
    refParameter.setM_bAdded(true);
    
    refParameter.setMaxValue(max);
    refParameter.setMinValue(min);
    
    for (MxParamCondition valueCondition : valueConditionList) {
      refParameter.addValueCondition(new ValueCondition(valueCondition.getExpression(),
                                                        valueCondition.getDiagnostic()));
    }

    for (MxParamCondition paramterCondition : parameterConditionList){
      refParameter.addCondition(new  IpModeCondition(paramterCondition.getExpression(),
                                                     paramterCondition.getDiagnostic()));
    }
    
    
    Parameter parameter = new Parameter(name, true);
    // The mode condition is written only when its name is not "Always", so an unconditional
    // parameter produces a Parameter with no condition. The expression text comes from
    // getExpression(false), and the condition name is passed as the last argument.
    if (!mxCondition.getName().equals("Always")) {
      IpModeCondition modeCondition = new IpModeCondition(mxCondition.getExpression(false), 
                                                          "", 
                                                          mxCondition.getName());
      parameter.addCondition(modeCondition);
    }
    
    parameter.addRefParameter(refParameter);
        
    return parameter;
  }
}
