/*
 * Builds the engine's working lists from what its XML manager has loaded. createRefModes rebuilds
 * each reference mode as a new RefMode and passes the list to the engine. createFile makes one
 * File per reference config file, plus a RefParameter for every config argument whose name matches
 * a reference parameter. Neither method reads what the other produces, so each only needs the XML
 * manager loaded beforehand.
 */
package com.st.ipmodeconfigmanager.engine;

import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Argument;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfigFile;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.BspDependency;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.Parameter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.PossibleValue;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefMode;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefParameter;

import java.util.ArrayList;
import java.util.List;

public class Factory {
	private Engine engine;
    public Factory(Engine engine) {

        this.engine= engine;
        
    }
    
	
	public void createRefModes() {
		 List<RefMode> reflist = new ArrayList<>();
		for(RefMode loopRefMode: engine.getXmlManager().getListOfRefMode()) {
			// A fresh RefMode per source mode; the comment is only copied when present, so a null
			// leaves the new mode's default.
			RefMode refMode = new RefMode(loopRefMode.getName());
			if(loopRefMode.getComment()!= null) {
				refMode.setComment(loopRefMode.getComment());
			}
			
			for(RefMode.ConfigForMode configForMode : loopRefMode.getConfigForModeList()){
				refMode.addConfigForMode(configForMode);
			}
			// Only parameters flagged as added are kept, each through the Parameter copy
			// constructor.
			for (Parameter param : loopRefMode.getParameters()) {
                if (param.isAdded()) {
                    Parameter parameter = new Parameter(param);
                    refMode.addParameter(parameter);
                 }
            }
			
			// The description comes from the PDSC data looked up by mode name; a null result
			// leaves the default description.
			String strDescrip=engine.getXmlManager().getPdscDescription(loopRefMode.getName());
			if(strDescrip!= null) {
				refMode.setDescription(strDescrip);
			}
			
			for (BspDependency bspDependency : loopRefMode.getBspDepencyList()) {
				refMode.addBspDependency(bspDependency);
			}
			
			reflist.add(refMode);
		}
		
		// The engine gets the list once, after every mode has been built.
		engine.setRefModesList(reflist);
		
	}
	public void createFile() {
		
		List<File> reffilelist =new ArrayList<>();
		List<RefParameter> refparameterlist = new ArrayList<>();		
		for(RefConfigFile refconfigfile: engine.getXmlManager().getListOfRefConfigFile()) {
			// File here is this package's type, built from the config's name and its file's name
			// and category.
			File file = new File( refconfigfile.getName(), refconfigfile.getFile().getName(), refconfigfile.getFile().getCategory());
			reffilelist.add(file);
			for(Argument argument : refconfigfile.getArguments()) {
				// Each argument is compared by name with every reference parameter, and each match
				// yields its own RefParameter tied to this file. For example, if config files A
				// and B both have an argument X, two RefParameters are produced, one pointing at A
				// and one at B.
				for(RefParameter refParameterLoop: engine.getXmlManager().getListOfRefParameter()) {
					if(refParameterLoop.getName().equals(argument.getName())) {
						RefParameter refParameter= new RefParameter(refParameterLoop.getName(), refParameterLoop.getComment(), refParameterLoop.getType(), file);
						
						if(refParameterLoop.getParameterDescription()!= null) {
							refParameter.setParameterDescription(refParameterLoop.getParameterDescription());
						}if(refParameterLoop.getGroup()!=null) {
							refParameter.setGroup(refParameterLoop.getGroup());
						}if(refParameterLoop.getTabName()!=null) {
                            refParameter.setTabName(refParameterLoop.getTabName());
                        }
						refParameter.setVisible(refParameterLoop.isVisible());
						refParameter.setFile(file);
						String refParamType = refParameterLoop.getType();
						// Only "integer" and "hex" copy min/max, and only "Array" copies the size,
						// separator and element type; empty strings are skipped so defaults stay.
						switch(refParamType){
						case "integer":
						case "hex":
								if(refParameterLoop.getMinValue() != null && !refParameterLoop.getMinValue().isEmpty()) {
									refParameter.setMinValue(refParameterLoop.getMinValue());
								}
								if(refParameterLoop.getMaxValue() != null && !refParameterLoop.getMaxValue().isEmpty()) {
									refParameter.setMaxValue(refParameterLoop.getMaxValue());
								}
								break;
						case "Array":
									String arrayInfo = refParameterLoop.getM_sArraySize();
									if(arrayInfo != null && !arrayInfo.isEmpty()) {
										refParameter.setM_sArraySize(arrayInfo);
									}
									arrayInfo = refParameterLoop.getSeparator();
									if(arrayInfo != null && !arrayInfo.isEmpty()) {
										refParameter.setSeparator(arrayInfo);
									}
									arrayInfo = refParameterLoop.getArrayTypeElement();
									if(arrayInfo != null && !arrayInfo.isEmpty()) {
										refParameter.setArrayTypeElement(arrayInfo);
									}
									break;
						}
						
						if(refParameterLoop.getM_PossibleValueList() != null) {
							// Values are appended to the list the new parameter returns from
							// getPossibleValues.
							for(PossibleValue value: refParameterLoop.getM_PossibleValueList()) {
								refParameter.getPossibleValues().add(value);
							}
						}
						if(refParameterLoop.getDefaultValue()!=null) {
							refParameter.setDefaultValue(refParameterLoop.getDefaultValue());
						}
						if(refParameterLoop.getComment()!=null) {
							refParameter.setComment(refParameterLoop.getComment());
						}
						if(refParameterLoop.getConditonList()!=null) {
							refParameter.setConditionList(refParameterLoop.getConditonList());
						}
						refParameter.setValueConditionList(refParameterLoop.getValueConditionList());
						refparameterlist.add(refParameter);
					}
				}
			}
		}
		// Both lists are handed over only after all config files have been processed.
		engine.setFilelist(reffilelist);
		engine.setRefParametersList(refparameterlist);
	}

}
