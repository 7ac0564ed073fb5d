/*
 * Holds one project config file: its descriptive fields, the condition that governs it and its
 * argument name/comment pairs. It is converted three ways: to a UI object, to an ipMac ConfigFile
 * that carries only the name, and to an ipConfig RefConfigFile that carries the arguments and the
 * condition. When a condition is deleted, MxConditions.deleteCondition calls updateCondition to
 * swap it for the "Always" condition.
 */
package com.st.configurator.model.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiConfigFile;
import com.st.ipmodeconfigmanager.engine.ConfigFile;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Argument;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefConfigFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MxConfigFile {

    private final String name;

    private final String description;

    private final String template;

    private final String destinationFolder;

    private final String fileName;

    private final String category;

    private final String version;

    /**
     * Not final because updateCondition replaces it; it must be non-null for getUiConfigFile and
     * generateRefConfigFile, which dereference it.
     */
    private MxCondition mxCondition;

    private Map<String, String> argumentsList;

    public MxConfigFile(String name, String description, String template, String destinationFolder, String fileName,
                        String category, String version, MxCondition mxConditon, Map<String, String> argumentsList)
    {
        this.name = name;
        this.description = description;
        this.template = template;
        this.destinationFolder = destinationFolder;
        this.fileName = fileName;
        this.category = category;
        this.version = version;
        this.mxCondition = mxConditon;
        // The arguments are copied into a map this object owns, so later changes to the caller's
        // map do not reach it.
        this.argumentsList = new HashMap<>();
        this.argumentsList.putAll(argumentsList);
    }

    public String getName() { return this.name; }

    public String getDescription() { return this.description; }

    public String getTemplate() { return this.template; }

    public String getDestinationFolder() { return this.destinationFolder; }

    public String getFileName() { return this.fileName; }

    public String getCategory() { return this.category; }

    public String getVersion() { return this.version; }

    /**
     * Returns the internal map itself, so changes made by the caller change this config file.
     */
    public Map<String, String> getArgumentsList() { return this.argumentsList; }

    public UiConfigFile getUiConfigFile() {
        // The arguments are copied so that edits made through the UI object do not change this
        // model.
        Map<String, String> cloneArgumentsList = new HashMap<>();
        cloneArgumentsList.putAll(this.argumentsList);
        return new UiConfigFile(this.name, this.description, this.template, this.fileName, this.category,
                this.version, this.mxCondition.getUiCondition(), cloneArgumentsList, "", this.destinationFolder);
    }

    /**
     * Generate ipMac Xml ConfigFile from Config Files.
     * @return ConfigFile
     */
    public ConfigFile generateConfigFile() {
        return new ConfigFile(this.name);
    }

    /**
     * Generate ipConfig Xml refConfigFiles from Config Files
     * @return refConfigFile
     */
    public RefConfigFile generateRefConfigFile() {
        // Arguments
        List<Argument> arguments = new ArrayList<>();
        // Each entry's key becomes the argument name and its value becomes the argument comment;
        // the order follows HashMap iteration, not insertion order.
        for (Map.Entry<String, String> entry : this.argumentsList.entrySet()) {
            Argument argument = new Argument();
            argument.setName(entry.getKey());
            argument.setComment(entry.getValue());
            argument.setGenericType("simple");
            argument.setAdded(true);
            arguments.add(argument);
        }

        RefConfigFile refConfigFile = new RefConfigFile(this.name, this.template, this.fileName, this.category, arguments);
        refConfigFile.setDescription(this.description);
        // The version is written both on the nested file and on the reference itself.
        refConfigFile.getFile().setVersion(this.version);
        refConfigFile.setVersion(this.version);
        refConfigFile.setDestinationFolder(this.destinationFolder);

        // Save condition
        if (! mxCondition.getName().equals("Always")) {
            // For pack generation only the expression part is written; otherwise the prefixed form
            // is used. For example, condition AA with expression $AHAL_STClock writes
            // "$AHAL_STClock" or "AA::$AHAL_STClock". No condition is written for "Always".
            if (AppController.getProject().isPackGeneration())
                refConfigFile.getFile().setCondition(this.mxCondition.getExpression(false));
            else
                refConfigFile.getFile().setCondition(this.mxCondition.getExpression(true));
        }

        refConfigFile.setAdded(true);

        return  refConfigFile;
    }

    /**
     * Update condition.
     * @param oldCondition Old condition used by config file
     * @param newCondition New condition which replaced the old condition
     */
    boolean updateCondition(MxCondition oldCondition, MxCondition newCondition) {
        // MxCondition does not override equals, so this compares identity; deleteCondition passes
        // the instance looked up by name. It returns true only when a swap happened.
        if (this.mxCondition.equals(oldCondition)) {
            this.mxCondition = newCondition;
            return true;
        }
        return false;
    }
}
