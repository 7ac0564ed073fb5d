/*
 * Holds the project-level data handed to the UI, namely the project name and path, the general
 * attributes, the pack file and a compliance flag, all set and read through plain accessors.
 */
package com.st.configurator.exchange;

import java.io.File;

public class  UiProject {

    /**
     * The document project name
     */
    private String projectName;

    /**
     * The document project Path
     */
    private String projectPath;

    /**
     * The UI General Attributes of the Project
     */
    private UiGeneralAttributes uiGeneralAttributes;

    /**
     * The File of the pack
     */
    private File packFile;

    /**
     * Stays false until setCubeRulesCompliant is called; the constructor also sets it explicitly.
     */
    private boolean cubeRulesCompliant;

    /**
     * Constructor
     */
    public UiProject() {
        // Default Constructor
        this.projectName = "";
        // Name and path start as "", while uiGeneralAttributes and packFile stay null until their
        // setters run, so callers of those getters must handle null.
        this.projectPath = "";
        this.cubeRulesCompliant = false;
    }

    ///
    /// Setters and getters
    ///
    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public void setProjectPath(String projectPath) {
        this.projectPath = projectPath;
    }

    public void setUiGeneralAttributes(UiGeneralAttributes uiGeneralAttributes) {
        this.uiGeneralAttributes = uiGeneralAttributes;
    }

    public void setPackFile(File packFile) {
        this.packFile = packFile;
    }

    public void setCubeRulesCompliant(boolean cubeRulesCompliant) {
        this.cubeRulesCompliant = cubeRulesCompliant;
    }

    public boolean isCubeRulesCompliant() {
        return this.cubeRulesCompliant;
    }

    public String getProjectName() {
        return projectName;
    }

    public String getProjectPath() {
        return projectPath;
    }

    public UiGeneralAttributes getUiGeneralAttributes() {
        return uiGeneralAttributes;
    }

    public File getPackFile() {
        return packFile;
    }

    @Override
    public String toString() {
        // The null check avoids calling getPath on a missing pack file; in that case a fixed line
        // ending in null is printed instead.
        if (packFile != null) {
            return "\n## UIProject\n"
                    + "projectName  : " + projectName + "\n"
                    + "projectPath  : " + projectPath + "\n"
                    + "packFile     : " + packFile.getPath() + "\n"             
                    + "## END UIProject";
        } else {
            return "\n## UIProject ##\n"
                    + "projectName  : " + projectName + "\n"
                    + "projectPath  : " + projectPath + "\n"
                    + "pdscFile     : null \n"
                    + "## END UIProject";
        }
    }
}
