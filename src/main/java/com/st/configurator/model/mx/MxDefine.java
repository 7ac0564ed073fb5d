/*
 * Holds one define as four immutable strings (type, name, value, condition), built either from a
 * UI define or from an ipConfig Defines entry. It can be turned back into a UI define with an
 * empty last argument, or into an ipMac Defines that keeps only the name and value.
 */
package com.st.configurator.model.mx;

import com.st.configurator.exchange.UiDefine;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Defines;

import org.apache.log4j.Logger;

public class MxDefine {
    static final Logger LOG = Logger.getLogger(MxDefine.class.getName());

    private final String type;

    private final String name;

    private final String value;

    private final String condition;

    public MxDefine(UiDefine uiDefine) {
        this.type = uiDefine.getType();
        this.name = uiDefine.getName();
        this.value = uiDefine.getValue();
        this.condition = uiDefine.getCondition();
    }

    public MxDefine(Defines defines) {
        this.type = defines.getType();
        this.name = defines.getName();
        this.value = defines.getValue();
        this.condition = defines.getCondition();
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return this.value;
    }

    public String getCondition() {
        return this.condition;
    }

    public UiDefine getUiDefine() {
        return new UiDefine(type, name, value, condition, "");
    }

    /**
     * Generate ipMac Xml Define from Defines.
     * @return Defines
     */
    public Defines generateDefines() {
        // The type and condition are dropped here; only the name and value go into the ipMac
        // define.
        return new Defines(name, value);
    }
}
