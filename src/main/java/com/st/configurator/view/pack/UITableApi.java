/*
 * Table row model for an Api. The no-argument form leaves api null. The Api form copies its
 * identifiers, version, description and file list into the inherited row fields and keeps the Api
 * itself. Both forms set type to "api".
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.apis.Api;
import com.st.configurator.util.Tools;

import org.apache.log4j.Logger;

public class UITableApi extends UITableItem{
    
    static final Logger LOG = Logger.getLogger(UITableApi.class.getName());
    Api api;
    
    public UITableApi(){
        api = null;

        type = "api";
    
    }
    public UITableApi(Api api){
        this.itemId = Tools.getApiId(api);
        this.itemIdForDisplay =Tools.getApiDisplayedId(api);
        this.version = api.getCApiVersion();
        this.description = api.getDescription();
        this.clone = "clone";
        this.edit = "edit";
        this.fileList = api.getFilesList();
        this.api = api;

        type = "api";

        
    }

    public Api getApi() {
        return api;
    }
    
    
    
}
