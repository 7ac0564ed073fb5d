/*
 * Describes one platform setting for the UI: a name, an API name and version, a group, a condition
 * per mode and a list of filters identified by integer IDs. As with UiParameter, a copy starts
 * with a blank name so that merge can fill it from another setting, while mode conditions
 * accumulate across merges. uiPlatformSettingIsEqual chains three private checks (basic strings,
 * mode conditions, then filters), stops at the first that fails and logs the difference at debug
 * level.
 */
package com.st.configurator.exchange;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class UiPlatformSetting {

    final static Logger LOG = Logger.getLogger(UiPlatformSetting.class.getName());

    private String name;
    private String api;
    private String apiVersion;
    private String groupName;

    private Map<String, UiCondition> modeConditionList;

    private List<UiFilter> filterList;

    /**
     * Constructor with the platform setting name, all other fields empty
     */
    public UiPlatformSetting(String platformSettingName) {

        this.name = platformSettingName;
        this.api = "";
        this.apiVersion = "";
        this.groupName = "";
        this.modeConditionList = new HashMap<>();
        this.filterList = new ArrayList<>();
    }

    /**
     * Copies the API fields and the mode map but starts with no filters and a blank name; filters
     * arrive only when merge later runs on this copy.
     */
    public UiPlatformSetting(UiPlatformSetting platformSetting) {
        this.name = "";
        this.api = platformSetting.getApi();
        this.apiVersion = platformSetting.getApiVersion();
        this.groupName = platformSetting.getGroupName();
        this.modeConditionList = new HashMap<>(platformSetting.getModeConditionList());
        this.filterList = new ArrayList<>();
    }

    /**
     * Returns one more than the highest existing filter ID, so IDs 0 and 3 give 4 and an empty
     * list gives 0. Gaps left by removed filters are not reused, and when every ID is below -1 the
     * result is still 0.
     */
    public int getNextFilterId() {
        int filterIdMax = -1; // init to -1 => will return zero if no filter exists
        if (!filterList.isEmpty()) {
            for (UiFilter filter : filterList) {
                if (filter.getFilterId() > filterIdMax) {
                    filterIdMax = filter.getFilterId();
                }
            }
        }
        return filterIdMax + 1;
    }

    public void addModeCondition(String modeName, UiCondition uiCondition) {
        this.modeConditionList.put(modeName, uiCondition);
    }

    public void addFilter(UiFilter uiFilter) {
        this.filterList.add(uiFilter);
    }

    public void removeFilter(UiFilter uiFilter) {
        // Removes the first element equal to the argument, as List.remove decides through
        // UiFilter.equals.
        filterList.remove(uiFilter);
    }

    public void removeMode(String modeName) {
        this.modeConditionList.remove(modeName);
    }

    ///
    /// Getters and Setters
    ///
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getApi() {
        return api;
    }

    public void setApi(String api) {
        this.api = api;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public Map<String, UiCondition> getModeConditionList() {
        return modeConditionList;
    }

    public void setModeConditionList(Map<String, UiCondition> modeConditionList) {
        this.modeConditionList = modeConditionList;
    }

    public void setModeCondition(String modeName, UiCondition condition) {
        modeConditionList.put(modeName, condition);
    }

    public List<UiFilter> getFilterList() {
        return filterList;
    }

    public void setFilterList(List<UiFilter> filterList) {
        this.filterList = filterList;
    }

    public void merge(UiPlatformSetting uiPlatformSetting) {

        // Fields are taken only while name is "". The filter list is taken by reference, so both
        // settings share it afterwards.
        if (this.name.equals("")) {
            this.name = uiPlatformSetting.getName();
            this.api = uiPlatformSetting.getApi();
            this.apiVersion = uiPlatformSetting.getApiVersion();
            this.groupName = uiPlatformSetting.getGroupName();
            this.filterList = uiPlatformSetting.getFilterList();
        }
        // Runs in every case; when a mode is present in both maps, it ends up with the argument's
        // condition.
        this.modeConditionList.putAll(uiPlatformSetting.getModeConditionList());

    }

    private boolean uiPlatformSettingBasicFieldsAreEqual(UiPlatformSetting uiPlatformSetting) {

        if (!this.name.equals(uiPlatformSetting.getName())) {
            LOG.debug("Name:" + this.name + " != " + uiPlatformSetting.getName());
            return false;
        }
        if (!this.api.equals(uiPlatformSetting.getApi())) {
            LOG.debug("Api:" + this.api + " != " + uiPlatformSetting.getApi());
            return false;
        }
        if (!this.apiVersion.equals(uiPlatformSetting.getApiVersion())) {
            LOG.debug("ApiVersion:" + this.apiVersion + " != " + uiPlatformSetting.getApiVersion());
            return false;
        }
        if (!this.groupName.equals(uiPlatformSetting.getGroupName())) {
            LOG.debug("Group:" + this.groupName + " != " + uiPlatformSetting.getGroupName());
            return false;
        }
        return true;
    }

    private boolean uiPlatformSettingConditionsAreEqual(UiPlatformSetting uiPlatformSetting) {

        Map<String, UiCondition> otherModeConditionList = uiPlatformSetting.getModeConditionList();
        if (this.modeConditionList.size() != otherModeConditionList.size()) {
            LOG.debug("Conditions Lists sizes differ");
            return false;
        }
        for ( Map.Entry<String, UiCondition> entry : this.modeConditionList.entrySet()) {
            String modeName = entry.getKey();
            // Unlike UiParameter, any null condition on either side makes the settings unequal,
            // even when both sides are null. Non-null conditions match on their name only.
            if (this.modeConditionList.get(modeName) != null && otherModeConditionList.get(modeName) != null) {
                if (this.modeConditionList.get(modeName).getName().equals(otherModeConditionList.get(modeName).getName()) == false) {
                    LOG.debug("Conditions List:" + this.modeConditionList + " != " + otherModeConditionList);
                    return false;
                }
            } else {
                LOG.debug("Conditions List:" + this.modeConditionList + " != " + otherModeConditionList);
                return false;
            }

        }
        
        return true;
    }
    
    private boolean filtersDifferentSizesButEquivalent(List<UiFilter> otherfilterList) {
        // The sizes already differ here, so a sum of 1 means one list is empty and the other holds
        // exactly one filter, and that lone filter counts as nothing when isEmptyFilter is true.
        // For example, sizes 0 and 1 with an empty filter are equivalent, while sizes 0 and 2 are
        // not.
        if ( (otherfilterList.size() + this.filterList.size()) == 1) {
           if ( otherfilterList.size() == 1 && otherfilterList.get(0).isEmptyFilter()) {
               return true;              
           }
           if ( this.filterList.size() == 1 && this.filterList.get(0).isEmptyFilter()) {
               return true; 
           }
        }
        LOG.debug("Filters Lists sizes differ");
        return false;       
    }
    
    private boolean filtersWithSameContent(List<UiFilter> otherfilterList) {
        Map<Integer, UiFilter> filterMap = new HashMap<>();
        Map<Integer, UiFilter> otherFilterMap = new HashMap<>();

        // Called only when both lists have the same length, so indexing the other list with i
        // stays in range. Filters are keyed by ID, so their order does not matter.
        for (int i = 0; i < this.filterList.size(); i++) {
            filterMap.put(filterList.get(i).getFilterId(), this.filterList.get(i));
            otherFilterMap.put(otherfilterList.get(i).getFilterId(), otherfilterList.get(i));
        }

        // If one list holds two filters with the same ID, the later one replaces the earlier in
        // its map. The map sizes can then differ even though the list lengths match, and the
        // result is false.
        if (otherFilterMap.size() != filterMap.size()) {
            LOG.debug("Filter Lists sizes differ");
            return false;
        }

        for (Map.Entry<Integer, UiFilter> entry : filterMap.entrySet()) {
            Integer filterId = entry.getKey();
            if (!otherFilterMap.containsKey(filterId)) {
                LOG.debug("Filters differ: same list size, but not same keys/id");
                return false;
            }
            // Filters with the same ID are compared through the objects returned by getUifilter,
            // using their uiFilterIsEqual.
            if (!otherFilterMap.get(filterId).getUifilter().uiFilterIsEqual(filterMap.get(filterId).getUifilter())) {
                LOG.debug("Filters differ:" + otherFilterMap.get(filterId).getUifilter() + " != " + filterMap.get(filterId).getUifilter());
                return false;
            }
        }
        
        return true;
    }
    
    private boolean uiPlatformSettingFiltersAreEqual(UiPlatformSetting uiPlatformSetting) {

        List<UiFilter> otherfilterList = uiPlatformSetting.getFilterList();

        // A size mismatch is not treated as final, because a single empty filter on one side is
        // considered equal to no filters on the other.
        if (otherfilterList.size() != this.filterList.size() )
            return filtersDifferentSizesButEquivalent (otherfilterList);

        return filtersWithSameContent(otherfilterList);
    }

    
    public boolean uiPlatformSettingIsEqual(UiPlatformSetting uiPlatformSetting) {

        // First "Basic" fields 
        if (!uiPlatformSettingBasicFieldsAreEqual(uiPlatformSetting)) {
            return false;
        }
        // Second the mode conditions comparison
        if (!uiPlatformSettingConditionsAreEqual(uiPlatformSetting)) {
            return false;
        }
        
        
        // Third the filters comparison
        if (!uiPlatformSettingFiltersAreEqual(uiPlatformSetting) ){
            return false;
        }

        return true;
    }

    @Override
    public String toString() {
        return "\nUiPlatformSetting{"
                + "name=" + name + "\n"
                + "api=" + api + "\n"
                + "apiVersion=" + apiVersion + "\n"
                + "groupName=" + groupName + "\n"
                + "modeConditionList=" + modeConditionList + "\n"
                + "filterList=" + filterList;
    }

}
