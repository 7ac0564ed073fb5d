/*
 * Represents a file entry with a category and an attribute string. Its name may hold a source and
 * a target separated by the first ';', and getSrcName and getTrgName split it on that separator.
 * The copy constructor and uiFileIsEqual let UiFilter duplicate and compare these entries.
 */
package com.st.configurator.exchange;

public class UiFile {

    private String name;
    private String category;
    private String attr;

    public UiFile(String name, String category) {
        this.name = name;
        this.category = category;
        // attr starts as "" so that uiFileIsEqual can call equals on it without a null check.
        this.attr = "";
    }

    public UiFile(String name, String category, String attr) {
        this.name = name;
        this.category = category;
        this.attr = attr;
    }

    public UiFile(UiFile uiFile) {
        name = uiFile.getName();
        category = uiFile.getCategory();
        attr = uiFile.getAttr();
    }

    public String getName() {
        return name;
    }

    /**
     * Splits at the first ';': for "main.c;out/main.c" this returns "main.c", and a name without
     * ';' is returned whole.
     */
    public String getSrcName() {
        int n = name.indexOf(';');
        if (n >= 0) {
            return name.substring(0, n);
        }
        return name;
    }

    /**
     * For "main.c;out/main.c" this returns "out/main.c"; with no ';' it returns "", and a trailing
     * ';' also gives "".
     */
    public String getTrgName() {
        int n = name.indexOf(';');
        if (n >= 0) {
            return name.substring(n + 1);
        }
        return "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    /**
     * Compares the full name, including any target part after ';', then the category, then attr.
     * Differences are logged at debug level through UiPlatformSetting's logger.
     */
    public boolean uiFileIsEqual(UiFile uiFile) {
        if (!name.equals(uiFile.getName())) {
            UiPlatformSetting.LOG.debug("file names differs:" + name + " != " + uiFile.getName());
            return false;
        }
        if (!category.equals(uiFile.getCategory())) {
            UiPlatformSetting.LOG.debug("category differs:" + category + " != " + uiFile.getCategory() );
            return false;
        }
        if (!attr.equals(uiFile.getAttr())) {
            UiPlatformSetting.LOG.debug("attr differs:" + attr + " != " + uiFile.getAttr() );
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return name;
    }
}
