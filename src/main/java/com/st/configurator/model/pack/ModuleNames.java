package com.st.configurator.model.pack;

import com.st.components.pdscmanager.xml.components.Component;
import com.st.configurator.controller.AppController;
import com.st.configurator.util.Tools;
import com.st.ipmodeconfigmanager.xml.MxPackages;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.RefComponent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * ModuleName model class
 *
 */
public class ModuleNames {
    /**
     * Logger
     */
    static final Logger LOG = Logger.getLogger(ModuleNames.class.getName());

    /** map of module name associated to component component list */
    private Map<Component, String> moduleNameMap = new HashMap<>();

    /** map of module name associated to component (old module name) */
    private Map<Component, String> oldModuleNameMap = new HashMap<>();


    /**
     * Update module name in model
     *
     * @param componentUpdate
     *            component
     * @param moduleName
     *            module name
     */
    public void updateModuleName(final Component componentUpdate, final String moduleName) {
        // Components are matched by their Tools id, not by map key equality, so another instance
        // with the same id updates the same entry.
        String componentUpdateId = Tools.getComponentId(componentUpdate);
        boolean found = false;
        // update map
        for (Map.Entry<Component, String> entry : moduleNameMap.entrySet()) {
            if (!Tools.getComponentId(entry.getKey()).equals(componentUpdateId)) {
                continue;
            }
            // backup old module name value
            oldModuleNameMap.clear();
            // The whole current map is copied before the change, so the old map holds the previous
            // names of all components.
            oldModuleNameMap.putAll(moduleNameMap);
            // update model moduleName
            entry.setValue(moduleName);
            found = true;
            break;
        }
        if (!found) {
            // add new component
            oldModuleNameMap.put(componentUpdate, moduleName);
            moduleNameMap.put(componentUpdate, moduleName);
        }
    }

    /**
     * get module name from moduleNameMap
     *
     * @param component
     *            component
     * @param oldModuleName
     *            if true => old module name
     * @return component module name if found
     */
    public String getModuleName(final Component component, final boolean oldModuleName) {
        String componentId = Tools.getComponentId(component);
        // Returns "" when no component with this id is in the chosen map.
        String moduleName = "";

        Map<Component, String> mapToParse;
        if (oldModuleName) {
            mapToParse = oldModuleNameMap;
        } else {
            mapToParse = moduleNameMap;
        }
        for (Map.Entry<Component, String> entry : mapToParse.entrySet()) {
            if (Tools.getComponentId(entry.getKey()).equals(componentId)) {
                moduleName = entry.getValue();
                break;
            }
        }
        return moduleName;
    }

    /**
     * get module name map
     *
     * @return moduleNameMap
     */
    public Map<Component, String> getModulesNameMap() {
        // Stale entries are pruned before the map is returned. The returned map is the live field,
        // so caller changes reach the model.
        this.cleanModuleNameMap();
        return moduleNameMap;
    }

    /**
     * delete module name for specific component
     *
     * @param compToDelete component to delete from map
     */
    void deleteModuleName(final Component compToDelete) {
        String componentToDeleteId = Tools.getComponentId(compToDelete);
        for (Map.Entry<Component, String> entry : moduleNameMap.entrySet()) {
            // Removal happens during iteration, so the loop must stop right after it to avoid a
            // ConcurrentModificationException.
            if (Tools.getComponentId(entry.getKey()).equals(componentToDeleteId)) {
                // delete component
                moduleNameMap.remove(entry.getKey());
                oldModuleNameMap.remove(entry.getKey());
                break;
            }
        }
    }

    /**
     * Populate the moduleNamesMap from the reference components
     *
     * @param refComponentList
     *           List of reference components
     */
    public void populate(final List<RefComponent> refComponentList) {

        List<Component> componentsList = AppController.getPdscRoot().getPdscComponents().getAllComponentsList();

        for (RefComponent refComponent : refComponentList) {
            if (refComponent.sizeOfSubComponentList() > 0) {
                for (int index = 0; index < refComponent.sizeOfSubComponentList(); index++) {
                    String moduleName = refComponent.getSubComponent(index).getModuleName();
                    // Subcomponents with an empty module name are not added to either map.
                    if (!moduleName.equals("")) {
                        String refComponentId = getRefComponentId(refComponent, index);

                        for (Component component : componentsList) {
                            // Every PDSC component whose id matches gets the name. Entries already
                            // in the maps are overwritten, not cleared first.
                            if (getRefComponentId(component).equals(refComponentId)) {
                                moduleNameMap.put(component, moduleName);
                                oldModuleNameMap.put(component, moduleName);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Clean moduleNameMap of components that are not in the PdscComponentList anymore
     */
    private void cleanModuleNameMap() {
        List<Component> componentsList = AppController.getPdscRoot().getPdscComponents().getAllComponentsList();

        // search component in moduleNameMap that is not in PdscComponentList
        List<Component> entryToRemoveList = new ArrayList<>();

        // Keys are collected first and removed after the loop, because removing while iterating
        // the entry set would throw.
        for (Map.Entry<Component, String> entry : moduleNameMap.entrySet()) {
            String componentId = Tools.getComponentId(entry.getKey());
            boolean found = false;

            for (Component component : componentsList) {
                if (Tools.getComponentId(component).equals(componentId)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                entryToRemoveList.add(entry.getKey());
            }
        }
        // remove
        for (Component component : entryToRemoveList) {
            // Only moduleNameMap is pruned; oldModuleNameMap keeps the removed components.
            moduleNameMap.remove(component);
        }
    }

    /**
     * Method to clean up on Exit module map clear
     */
    void closeProject() {
        moduleNameMap.clear();
        oldModuleNameMap.clear();
    }

    /**
     * Generate refComponentId from a Component
     * @param component
     * @return refComponentId
     */
    private String getRefComponentId(final Component component) {
        String cBundle = MxPackages.normalizePdscString(component.getParentBundleName());
        String cClass = MxPackages.normalizePdscString(component.getCClass());
        String cGroup = MxPackages.normalizePdscString(component.getCGroup());
        String cSub = MxPackages.normalizePdscString(component.getCSub());
        String cVariant = MxPackages.normalizePdscString(component.getCVariant());
        String cVersion = MxPackages.normalizePdscString(component.getCVersion());
        String bundleClass;
        StringBuilder refComponentId = new StringBuilder();
        // Example: bundle "B", class "C" gives "BCcC"; with no bundle it is just "C".
        if (!cBundle.isEmpty()) {
            bundleClass = cBundle + "Cc" + cClass;
        } else {
            bundleClass = cClass;
        }
        // The order class, group, sub, variant, version must match the RefComponent form below, or
        // populate finds no match.
        refComponentId = refComponentId.append(bundleClass).append(cGroup).append(cSub).append(cVariant)
                .append(cVersion);
        return refComponentId.toString();
    }

    /**
     * Generate refComponentId from a RefComponent
     * @param refComponent
     * @param subComponentIndex index in subcomponent list
     * @return refComponentId
     */
    private String getRefComponentId(final RefComponent refComponent, final int subComponentIndex) {
        StringBuilder refComponentId = new StringBuilder();
        // variant field can be "true" or "xxx:xxx" content; we want the part before ":"
        String variant;
        // A variant of "true" contributes nothing. "x:y" contributes "x".
        if (refComponent.getSubComponent(subComponentIndex).getCvariant().equals("true")) {
            variant = "";
        } else {
            variant = refComponent.getSubComponent(subComponentIndex).getCvariant().split(":")[0];
        }
        String version;
        // use version from subcomponent or ref component if empty
        if (refComponent.getSubComponent(subComponentIndex).getCversion().isEmpty()) {
            // An empty subcomponent version falls back to the reference component version.
            version = refComponent.getCversion();
        } else {
            version = refComponent.getSubComponent(subComponentIndex).getCversion();
        }
        refComponentId = refComponentId.append(refComponent.getCclass()).append(refComponent.getCgroup())
                .append(refComponent.getSubComponent(subComponentIndex).getCsub()).append(variant).append(version);
        return refComponentId.toString();
    }
}
