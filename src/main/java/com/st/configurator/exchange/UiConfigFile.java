/*
 * Describes one configuration file entry and decides whether two entries match. An entry holds a
 * name, template, description, file name, category, version, mode name, destination folder, a
 * condition and a parameter-to-comment argument map. Matching runs in two stages:
 * uiConfigFileBasicFieldsAreEquals checks the scalar fields and the condition name in a fixed
 * order, then uiConfigFileIsEqual compares the argument maps entry by entry in key order. Each
 * stage stops at the first difference and logs it at trace level. The name-only constructor needs
 * AppController's condition set to be available, because it looks a condition up there.
 */
package com.st.configurator.exchange;

import com.st.configurator.controller.AppController;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.apache.log4j.Logger;

public class UiConfigFile {

    static final Logger LOG = Logger.getLogger(UiConfigFile.class.getName());
    private String name;
    private String template = "";
    private String description = "";
    private String fileName = "";
    private String category = "";
    private String version = "";
    private UiCondition uiCondition;
    /**
     * Maps each parameter to its comment; addArgument overwrites the comment of a parameter that
     * is already present.
     */
    private Map<String, String> argumentList = new HashMap<String, String>();
    private String modeName = "";
    private String destinationFolder = "";

    public UiConfigFile(String name, String description, String template,
            String filename, String category, String version,
            UiCondition uiCondition, Map<String, String> argumentsList,
            String modeName,String destinationFolder) {
        this.name = name;
        this.description = description;
        this.template = template;
        this.fileName = filename;
        this.category = category;
        this.version = version;
        this.uiCondition = uiCondition;
        // putAll copies the caller's entries into this object's own map, so later changes to the
        // caller's map do not reach it; getArgumentList, however, hands out this internal map
        // itself.
        this.argumentList.putAll(argumentsList);
        this.modeName = modeName;
        this.destinationFolder = destinationFolder;
    }

    public UiConfigFile(String name) {
        this.name = name;
        // Every other field keeps its initializer value of "", so an entry built here carries only
        // a name and the condition named "Always".
        this.uiCondition = AppController.getMxConditions().getUiCondition("Always");
    }

    /**
     * Compares the basic fields and the argument list with those of another config file.
     */
    public boolean uiConfigFileIsEqual(UiConfigFile uiConfigFile) {
        if (!uiConfigFileBasicFieldsAreEquals(uiConfigFile)) {
            return false;
        }
        // Both maps are copied into TreeMaps so that iteration follows key order; for example,
        // {b=2, a=1} and {a=1, b=2} both iterate as a, b and can be compared position by position.
        // A null key cannot be placed in a TreeMap and throws here.
        TreeMap<String, String> uiConfigArgList = new TreeMap<String, String>(uiConfigFile.getArgumentList());
        TreeMap<String, String> argList = new TreeMap<String, String>(argumentList);

        // Checking sizes first guarantees that iConfList has an entry for every step of iList in
        // the loop below.
        if (uiConfigArgList.size() != argList.size()) {
            LOG.trace("Arguments Lists sizes differ");
            return false;
        }
        Iterator iList = argList.entrySet().iterator();
        Iterator iConfList = uiConfigArgList.entrySet().iterator();
        while (iList.hasNext()) {
            Map.Entry mapentry = (Map.Entry) iList.next();
            Map.Entry mapConfentry = (Map.Entry) iConfList.next();
            // A key mismatch at the same sorted position means the two key sets differ, because
            // both lists are the same length and in the same order.
            if (!mapentry.getKey().equals(mapConfentry.getKey())) {
                LOG.trace("Value Parameter List:" + mapentry.getKey() + " != " + mapConfentry.getKey());
                return false;
            }
            // Values are compared with equals on this side, so a null comment in this object's map
            // throws instead of returning false.
            if (!mapentry.getValue().equals(mapConfentry.getValue())) {
                LOG.trace("Value Comment List:" + mapentry.getValue() + " != " + mapConfentry.getValue());
                return false;
            }
            
        }
        return true;
    }

    private boolean uiConfigFileBasicFieldsAreEquals(UiConfigFile uiConfigFile) {
        if (!name.equals(uiConfigFile.getName())) {
            LOG.trace("Name:" + name + " != " + uiConfigFile.getName());
            return false;
        }
        if (!template.equals(uiConfigFile.getTemplate())) {
            LOG.trace("Template:" + template + " != " + uiConfigFile.getTemplate());
            return false;
        }
        if (!description.equals(uiConfigFile.getDescription())) {
            LOG.trace("Description:" + description + " != " + uiConfigFile.getDescription());
            return false;
        }
        if (!fileName.equals(uiConfigFile.getFileName())) {
            LOG.trace("FileName:" + fileName + " != " + uiConfigFile.getFileName());
            return false;
        }
        if (!category.equals(uiConfigFile.getCategory())) {
            LOG.trace("Category:" + category + " != " + uiConfigFile.getCategory());
            return false;
        }
        if (!version.equals(uiConfigFile.getVersion())) {
            LOG.trace("Version:" + version + " != " + uiConfigFile.getVersion());
            return false;
        }

        if (!modeName.equals(uiConfigFile.getModeName())) {
            LOG.trace("ModeName:" + modeName + " != " + uiConfigFile.getModeName());
            return false;
        }
        // Conditions count as equal when their names match; differences in expression or
        // diagnostic text are not examined.
        if (!uiCondition.getName().equals(uiConfigFile.getUiCondition().getName())) {
            LOG.trace("uiCondition :" + uiCondition + " != " + uiConfigFile.getUiCondition().toString());
            return false;
        }

        // A differing destination folder is accepted when this object's folder is "None". The test
        // is therefore one-sided: if a has "None" and b has "out", a.uiConfigFileIsEqual(b) passes
        // this check but b.uiConfigFileIsEqual(a) fails it.
        if (!destinationFolder.equals(uiConfigFile.getDestinationFolder()) && !destinationFolder.equals("None")) {
            LOG.trace("uiDestinationFolder :" + destinationFolder + " != " + uiConfigFile.getDestinationFolder());
            return false;
        }
        return true;

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public UiCondition getUiCondition() {
        return uiCondition;
    }

    public void setUiCondition(UiCondition uiCondition) {
        this.uiCondition = uiCondition;
    }

    /**
     * Returns the live map, so changes made through it alter this entry and its later comparisons.
     */
    public Map<String, String> getArgumentList() {
        return argumentList;
    }

    public void addArgument(String parameter, String comment) {
        this.argumentList.put(parameter, comment);
    }

    public void removeArgument(String parameter) {
        this.argumentList.remove(parameter);
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public String getDestinationFolder() {
        return destinationFolder;
    }

    public void setDestinationFolder(String destinationFolder) {
        this.destinationFolder = destinationFolder;
    }
}
