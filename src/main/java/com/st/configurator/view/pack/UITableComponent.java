/*
 * Table row model for a component, a component inside a bundle, or a bundle alone. The
 * constructors fill the inherited row fields and separate component and bundle identifiers, while
 * isComponent and type record which kind the row is. Only component rows carry a file list.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.configurator.util.Tools;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class UITableComponent extends UITableItem  {
    
    static final Logger LOG = Logger.getLogger(UITableComponent.class.getName());
    
    String componentId;
    String componentIdForDisplay;
    String bundleIdForDisplay;
    String bundleId;
    boolean isComponent;
    Component component;
    Bundle bundle;
    
    
    
    
    /**
     * Empty row: identifiers are empty strings rather than null, and neither a component nor a
     * bundle is set.
     */
    public UITableComponent(){
        this.componentId = "";
        this.componentIdForDisplay = "";
        this.bundleIdForDisplay = "";
        this.bundleId = "";
        isComponent = false;
        component = null;
        bundle = null;
                
        type = "component";
        
    }
    
    public UITableComponent (Component component){
        this.itemId = Tools.getComponentId(component);
        this.itemIdForDisplay  = Tools.getComponentDisplayedId(component);
        this.componentId    = this.itemId;
        this.componentIdForDisplay = this.itemIdForDisplay;
        this.bundleIdForDisplay = "";
        this.bundleId       = "";
        this.version = component.getCVersion();
        this.description = component.getDescription();
        this.clone = "clone";
        this.edit = "edit";
        this.isComponent = true;
        this.component = component;
        bundle      = null;
        // The file list is a new list holding the component's entries, so adding or removing rows
        // here leaves the list returned by the component unchanged.
        this.fileList = new ArrayList<>(component.getFilesList());
        
        
        type = "component";
    
    }
    
    public UITableComponent (Component component, Bundle bundle){
        // Builds the row as a plain component, then adds the bundle identifiers. itemId stays the
        // component's, and type stays "component".
        this(component);
        this.bundleIdForDisplay = Tools.getBundleDisplayedId(bundle);
        this.bundleId = Tools.getBundleId(bundle);
        
        type = "component";
    
    }
    
    public UITableComponent (Bundle bundle){
        this.itemId = Tools.getBundleId(bundle);
        this.itemIdForDisplay  = Tools.getBundleDisplayedId(bundle);
        this.componentId    = "";
        this.componentIdForDisplay = "";
        this.bundleIdForDisplay = this.itemIdForDisplay;
        this.bundleId       = this.itemId;
        this.version = bundle.getCVersion();
        this.description = bundle.getDescription();
        this.clone = "clone";
        this.edit = "edit";
        this.isComponent = false;
        this.component = null;
        this.bundle = bundle;
        // Bundle rows have no file list at all, so fileList is null rather than empty, and readers
        // must allow for that.
        this.fileList = null;
        
        // Only this constructor sets type to "bundle"; the others all use "component".
        type = "bundle";
        
    }
    

    public String getComponentId() {
        return componentId;
    }

    public String getComponentIdForDisplay() {
        return componentIdForDisplay;
    }

   
    public String getBundleIdForDisplay() {
        return bundleIdForDisplay;
    }

    public String getBundleId() {
        return bundleId;
    }
    
    

    public boolean isComponent() {
        return isComponent;
    }

    public Component getComponent() {
        return component;
    }

    public Bundle getBundle() {
        return bundle;
    }
    
    

    
    
}
