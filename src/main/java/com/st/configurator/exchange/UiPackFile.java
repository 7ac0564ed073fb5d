package com.st.configurator.exchange;

import com.st.components.pdscmanager.xml.common.LibraryFile;

/**
 * Wraps either a library file or an untracked source/destination pair. isUntracked tells which.
 */
public class UiPackFile {
    private String sourceName;
    private String destinationName;
    private LibraryFile file;
    private boolean isUntracked;
    
    /**
     * Create a GUI packFile wrapper for an untracked file (no underlying library file)
     * @param sourceName source file
     * @param destinationName destination name
     */
    public UiPackFile(String sourceName, String destinationName) {
        this.sourceName = sourceName;
        this.destinationName = destinationName;
        this.isUntracked=true;
    }
    
    /**
     * Create a GUI packFile wrapper of a library file whose name is "source::destination"
     * @param file packFile
     */
    public UiPackFile(LibraryFile file){
        // The library file name must contain "::". "a::b::c" gives source "a" and destination "b".
        // "a" or "a::" gives a single element, so index 1 throws ArrayIndexOutOfBoundsException.
        this.sourceName = file.getName().split("::")[0];
        this.destinationName = file.getName().split("::")[1];
        this.file = file;
        this.isUntracked=false;
    }

    /**
     * Null for untracked wrappers.
     */
    public LibraryFile getFile() {
        return file;
    }

    /**
     * 
     * @return the category of the underlying library file
     */
    public String getCategory() {
        // For an untracked wrapper, file is null, so this throws NullPointerException.
        return file.getCategory();
    }

    /**
     * @return the sourceName
     */
    public String getSourceName() {
        return sourceName;
    }

    /**
     * @param sourceName the sourceName to set
     */
    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * @return the destinationName
     */
    public String getDestinationName() {
        return destinationName;
    }

    /**
     * @param destinationName the destinationName to set
     */
    public void setDestinationName(String destinationName) {
        this.destinationName = destinationName;
    }

    /**
     * @return the isUntracked
     */
    public boolean isUntracked() {
        return isUntracked;
    }
}
