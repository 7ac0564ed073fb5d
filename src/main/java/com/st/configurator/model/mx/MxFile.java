/*
 * Holds a file entry as a name, a category and an attribute string, filled from a UI file, from
 * plain values, or from an ipConfig Files entry, and converted back to a UiFile on request.
 */
package com.st.configurator.model.mx;

import com.st.configurator.exchange.UiFile;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Files;

public class MxFile {

    private String name;

    private String category;

    private String attr;

    public MxFile(UiFile uiFile) {
        this.name = uiFile.getName();
        this.category = uiFile.getCategory();
        this.attr = uiFile.getAttr();
    }

    MxFile(String name, String category) {
        this.name = name;
        this.category = category;
        // With no attribute given, it defaults to the empty string rather than null.
        this.attr = "";
    }

    MxFile(String name, String category, String attr) {
        this.name = name;
        this.category = category;
        this.attr = attr;
    }

    /**
     * Only the last '/'-separated segment is kept, so "Src/dir/foo.c" gives "foo.c". Because split
     * drops trailing empty strings, "dir/" gives "dir".
     */
    MxFile(Files ipConfigFile) {
        String []splitName = ipConfigFile.getName().split("/");
        if (splitName.length == 1) {
            this.name = splitName[0];
        }
        else {
            this.name = splitName[splitName.length - 1];
        }
        this.category = ipConfigFile.getCategory();
        this.attr = ipConfigFile.getAttr();
    }

    String getCategory() {
        return category;
    }

    void setCategory(String category) {
        this.category = category;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    String getAttr() {
        return this.attr;
    }

    void setAttr(String attr) {
        this.attr = attr;
    }

    UiFile getUiFile() {
        return new UiFile(this.name, this.category, this.attr);
    }
}
