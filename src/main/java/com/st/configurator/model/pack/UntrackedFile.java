/*
 * Holds one pack file as a source name and a destination name, and converts to and from the
 * UiPackFile form used by the views. Only the constructors set the fields.
 */
package com.st.configurator.model.pack;

import com.st.configurator.exchange.UiPackFile;

/*****************************************************
 *  A file added to the pack that no pdsc element points to
 */
public class UntrackedFile {
    private String sourceName;
    private String destinationName;

    public UntrackedFile(String sourceName, String destinationName) {
        this.sourceName = sourceName;
        this.destinationName = destinationName;
    }

    public UntrackedFile(UiPackFile uiUntrackedFile) {
        this(uiUntrackedFile.getSourceName(), uiUntrackedFile.getDestinationName());
    }

    public String getSourceName() {
        return sourceName;
    }

    public String getDestinationName() {
        return destinationName;
    }

    /**
     * Builds a new UiPackFile on each call, so edits to the returned object never reach this file.
     */
    public UiPackFile getUiUntrackedFile() {
        return new UiPackFile(sourceName, destinationName);
    }
}
