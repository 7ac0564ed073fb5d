package com.st.ipmodeconfigmanager.engine;

import com.st.ipmodeconfigmanager.xmlManager.ipmode.Parameter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.RefParameter;

/**
 * An element of the mode file that can be shown by name.
 */
public interface Viewable {

	RefParameter getRefParamObject();

	Parameter getParamObject();

	String getName();

	String getNameWithType();

	String getNameWithoutBundle();
}
