package com.st.configurator.model;

import com.st.components.pdscmanager.xml.apis.Api;
import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.configurator.controller.AppController;
import com.st.configurator.util.ConfiguratorConstants;
import com.st.configurator.view.mx.ConfiguratorViewConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class permit to remove and add B/C/G/C/S/V info from the pdsc, it also keep some info from the pdsc used in the
 * project for the profiles.
 */
public class PdscListManager {

    /**
     * Keyed by component class. Each value lists the groups, or subs below, known for that class.
     */
    private Map<String, List<String>> pdscClassLinkToGroupMap;
    private Map<String, List<String>> pdscClassLinkToSubMap;
    private List<String> pdscClassList;
    private List<String> pdscVendorList;
    private List<String> pdscVariantList;

    /**
     * A PdscListManager constructor
     */
    public PdscListManager() {
        pdscClassLinkToGroupMap = new HashMap<>();
        pdscClassLinkToSubMap = new HashMap<>();
        pdscClassList = new ArrayList<>();
        pdscVendorList = new ArrayList<>();
        pdscVariantList = new ArrayList<>();
        initListAndMap();
    }

    /**
     * Add the base PDSC info
     */
    private void initListAndMap() {
        // putAll copies only the map entries. The lists are the ones held by the constant maps, so
        // the add methods copy a list before changing it.
        pdscClassLinkToGroupMap.putAll(ConfiguratorViewConstants.PDSC_CLASSLINKTOGROUPLIST_MAP);
        pdscClassLinkToSubMap.putAll(ConfiguratorViewConstants.PDSC_CLASSLINKTOSUBLIST_MAP);
        pdscClassList.addAll(ConfiguratorConstants.PDSC_CCLASS);
        // The vendor list always starts with this entry, including after closeProject.
        pdscVendorList.add("STMicroelectronics");
    }

    /**
     * Add a sub to pdscClassLinkToSubMap
     * 
     * @param cclass the class of the component that contain the sub
     * @param newSub the new sub
     */
    public void addSubToSubMap(String cclass, String newSub) {
        if (pdscClassLinkToSubMap.containsKey(cclass)) {
            // A copy is changed and stored back, so a list shared with the constant maps is never
            // modified in place. A sub already listed for this class is skipped.
            List<String> subList = new ArrayList<>(pdscClassLinkToSubMap.get(cclass));
            if (!subList.contains(newSub)) {
                subList.add(newSub);
                pdscClassLinkToSubMap.replace(cclass, subList);
            }
        } else {
            List<String> subList = new ArrayList<>();
            subList.add(newSub);
            pdscClassLinkToSubMap.put(cclass, subList);
        }
    }

    /**
     * Add a group to pdscClassLinkToGroupMap
     * 
     * @param cclass the class of the component that contain the group
     * @param newGroup the new group
     */
    public void addGroupToGroupMap(String cclass, String newGroup) {
        if (pdscClassLinkToGroupMap.containsKey(cclass)) {
            // Same copy-then-replace rule as addSubToSubMap, so the constant lists stay untouched.
            // Duplicates within one class are skipped.
            List<String> groupList = new ArrayList<>(pdscClassLinkToGroupMap.get(cclass));
            if (!groupList.contains(newGroup)) {
                groupList.add(newGroup);
                pdscClassLinkToGroupMap.replace(cclass, groupList);
            }

        } else {
            List<String> groupList = new ArrayList<>();
            groupList.add(newGroup);
            pdscClassLinkToGroupMap.put(cclass, groupList);
        }
    }

    /**
     * Allows to get all groups contain in pdscClassLinkToGroupMap
     * 
     * @return the groupList
     */
    public List<String> getAllGroups() {
        List<String> groupList = new ArrayList<>();
        // The result follows HashMap key order, not insertion order. It can hold the same group
        // twice when two classes list it.
        Set cles = pdscClassLinkToGroupMap.keySet();// On crée un ensemble avec i clé(class)
        Iterator it = cles.iterator();
        while (it.hasNext()) {
            Object cclass = it.next();
            List<String> groups = pdscClassLinkToGroupMap.get(cclass);
            groupList.addAll(groups);
        }
        return groupList;
    }

    /**
     * Allows to get all groups contain in pdscClassLinkToSubMap
     * 
     * @return the subgroupList
     */
    public List<String> getAllSubGroups() {
        List<String> subGroupList = new ArrayList<>();
        Set cles = pdscClassLinkToSubMap.keySet();// On crée un ensemble avec i clé(class)
        Iterator it = cles.iterator();
        while (it.hasNext()) {
            Object cclass = it.next();
            List<String> subGroups = pdscClassLinkToSubMap.get(cclass);
            subGroupList.addAll(subGroups);
        }
        return subGroupList;
    }

    /**
     * Allows to reset all values and initialize them with base info of the PDSC.
     */
    public void closeProject() {
        // Drops everything gathered from a pack and restores the base entries only.
        pdscClassLinkToGroupMap.clear();
        pdscClassLinkToSubMap.clear();
        pdscClassList.clear();
        pdscVendorList.clear();
        pdscVariantList.clear();
        initListAndMap();
    }

    /**
     * @return the classLinkToGroupMap
     */
    public Map<String, List<String>> getPdscClassLinkToGroupMap() {
        // The getters return the live collections, so a caller's changes alter this manager's
        // state.
        return pdscClassLinkToGroupMap;
    }

    /**
     * @return the classLinkToSubMap
     */
    public Map<String, List<String>> getPdscClassLinkToSubMap() {
        return pdscClassLinkToSubMap;
    }

    /**
     * @return the classList
     */
    public List<String> getPdscClassList() {
        return pdscClassList;
    }

    /**
     * @return the vendorList
     */
    public List<String> getPdscVendorList() {
        return pdscVendorList;
    }

    /**
     * @return the variantList
     */
    public List<String> getPdscVariantList() {
        return pdscVariantList;
    }

    /**
     * This method allows to add all customs B/C/S/G/V from the PDSC to the lists/map (pdscClassList, pdscVendorList,
     * pdscClassLinkToGroupMap, pdscVariantList).
     */
    public void getCustomsUsedInPack() {
        // Reads from AppController.getPdscRoot(), which must already be loaded. This only adds
        // entries and never removes earlier ones.
        searchCustomInComponents(AppController.getPdscRoot().getPdscComponents().getComponentsList(false));
        searchCustomInBundles(AppController.getPdscRoot().getPdscComponents().getBundlesList(false));
        searchCustomInApis(AppController.getPdscRoot().getPdscApis().getApisList(false));
    }

    /**
     * @param components List of component from the PDSC file, this method handles all the B/C/S/G/V after by calling
     *            other methods.
     */
    private void searchCustomInComponents(List<Component> components) {
        for (Component component : components) {
            if (!pdscClassList.contains(component.getCClass())) {
                pdscClassList.add(component.getCClass());
            }
            if (!pdscVendorList.contains(component.getCVendor())) {
                pdscVendorList.add(component.getCVendor());
            }
            // The group is looked up across all classes. A group already known under another class
            // is not added under this component's class. Subs follow the same rule.
            if (!getAllGroups().contains(component.getCGroup())) {
                addGroupToGroupMap(component.getCClass(), component.getCGroup());
            }
            if (!getAllSubGroups().contains(component.getCSub())) {
                addSubToSubMap(component.getCClass(), component.getCSub());
            }
            if (!pdscVariantList.contains(component.getCVariant())) {
                pdscVariantList.add(component.getCVariant());
            }
        }
    }

    /**
     * @param bundles List of bundles from the PDSC file
     */
    private void searchCustomInBundles(List<Bundle> bundles) {
        for (Bundle bundle : bundles) {
            // Components inside a bundle go through the same scan as top-level ones. The bundle's
            // own vendor is added as well.
            searchCustomInComponents(bundle.getComponentList());
            if (!pdscVendorList.contains(bundle.getCVendor())) {
                pdscVendorList.add(bundle.getCVendor());
            }
        }
    }

    /**
     * @param apis List of apis from the PDSC file
     */
    private void searchCustomInApis(List<Api> apis) {
        for (Api api : apis) {
            if (!pdscClassList.contains(api.getCClass())) {
                pdscClassList.add(api.getCClass());
            }
            // APIs contribute only a class and a group. Vendor, sub and variant are not read from
            // them.
            if (!getAllGroups().contains(api.getGroup())) {
                addGroupToGroupMap(api.getCClass(), api.getGroup());
            }
        }
    }
}
