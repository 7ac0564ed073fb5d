/*
 * Holds the strings shown in one row of a table in this package, plus an optional list of library
 * files. Subclasses such as UITableExample and UITableReq fill the package-private fields in their
 * constructors, and the getters expose them.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.common.LibraryFile;

import java.util.List;

public class UITableItem {
    /**
     * Each string starts empty, not null, so an unfilled item returns empty strings from its
     * getters.
     */
    String type = "";
    String itemId = "";
    String itemIdForDisplay = "";
    String version = "";
    String description = "";
    String clone = "";
    String edit = "";
    /**
     * Starts null; addFile, removeFile and removeAllFiles use it directly, so a list must be
     * assigned first.
     */
    List<LibraryFile> fileList = null;

    /**
     * Contructor
     * 
     */
    public UITableItem() {

    }

    /**
     * Returns the type
     * 
     * @return the type
     */
    public String getType() {
        return type;
    }

    /**
     * Get the itemId
     * 
     * @return the itemId
     */
    public String getItemId() {
        return itemId;
    }

    /**
     * Get the itemIdForDisplay
     * 
     * @return the itemIdForDisplay
     */
    public String getItemIdForDisplay() {
        // May differ from itemId: UITableReq sets both to the same name, while UITableExample
        // derives them through two different Tools calls.
        return itemIdForDisplay;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getClone() {
        return clone;
    }

    public String getEdit() {
        return edit;
    }
    
    public void removeFile(LibraryFile libFile) {
        fileList.remove(libFile);
    }
    
    public void removeAllFiles() {
        fileList.clear();
    }
    
    public void addFile(LibraryFile libFile) {
        fileList.add(libFile);
    }


    /**
     * @return the fileList
     */
    public List<LibraryFile> getFileList() {
        return fileList;
    }

}
