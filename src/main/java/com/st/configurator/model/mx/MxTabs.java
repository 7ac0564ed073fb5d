package com.st.configurator.model.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiGroup;
import com.st.configurator.exchange.UiTab;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * MxTabs model class
 *
 */
public class MxTabs {

    /**
     * Returned by renameTab when the new name is already used by any tab, including the tab being
     * renamed.
     */
    private static final String EXISTING_TAB_NAME_ERR = "- Already existing Tab name.";
    /**
     * An empty string means the rename succeeded, or that nothing matched.
     */
    private static final String NO_ERR = "";

    /** Definition */
    private static final String ERROR = "Error : ";
    private static final String TAB_UNKNOWN = " tab unknown";
    private static final String UNKNOWN = " unknown";

    /** Logger */
    static final Logger LOG = Logger.getLogger(MxTabs.class.getName());

    /** List of MxTab. */
    private final List<MxTab> tabsList = new ArrayList<>();

    /**
     * Constructor
     */
    public MxTabs() {
    }

    /**
     * add Tab (and group list) to list of tabs
     *
     * @param uiTab
     * @return true if tab not existing and added, false if already existing
     */
    public boolean addTab(final UiTab uiTab) {
        // check if tab (same name) already exists
        for (MxTab mxTab : tabsList) {
            // Tab names are unique, so this is the only check made before adding.
            if (mxTab.getTabName().equals(uiTab.getTabName())) {
                // tab already exist, return immediately
                return false;
            }
        }
        // create tab
        MxTab mxTab = new MxTab(uiTab.getTabName());
        // add groups to tab
        for (UiGroup uiGroup : uiTab.getGroupList()) {
            // Only group names are copied from the UiTab; each MxGroup is a new instance.
            MxGroup mxGroup = new MxGroup(uiGroup.getGroupName());
            mxTab.addGroup(mxGroup);
        }
        // Reached only when no tab had this name, so the list never holds two tabs with one name.
        tabsList.add(mxTab);
        return true;
    }

    /**
     * Add tab with its name.
     *
     * @param tabName
     *            the tab name.
     * @return the added mx tab.
     */
    public MxTab addTab(final String tabName) {
        // This overload gets or creates: an existing tab with the name is returned as is, not
        // rejected.
        for (MxTab mxTab : tabsList) {
            if (mxTab.getTabName().equals(tabName)) {
                return mxTab;
            }
        }

        MxTab newMxTab = new MxTab(tabName);
        tabsList.add(newMxTab);
        return newMxTab;
    }

    /**
     * add group to UI tab
     *
     * @param strTabName
     *            tab name
     * @param uiGroup
     *            UiGroup tab group
     * @return true if no error
     */
    public boolean addGroup(final String strTabName, final UiGroup uiGroup) {
        // check that tab name in tab list
        boolean bTabNameFound = false;
        // The result is false both when the tab is missing and when the group already exists in
        // it, so a false return does not say which.
        for (MxTab mxTab : tabsList) {
            if (mxTab.getTabName().equals(strTabName)) {
                bTabNameFound = true;
                // check if group not already existing
                for (MxGroup mxGroup : mxTab.getGroupList()) {
                    if (mxGroup.getGroupName().equals(uiGroup.getGroupName())) {
                        // group already exist, return immediately
                        return false;
                    }
                }
                // create group
                MxGroup newMxGroup = new MxGroup(uiGroup.getGroupName());
                mxTab.addGroup(newMxGroup);

                // Tab names are unique, so the search stops at the first match.
                break;
            }
        }
        return bTabNameFound;
    }

    /**
     * add group to MX tab
     *
     * @param mxTab
     * @param groupName
     * @return the existing or added mx group
     */
    public MxGroup addGroup(final MxTab mxTab, final String groupName) {
        // Only tabs in this list are accepted. A tab from elsewhere gets null, not a new group.
        if (tabsList.contains(mxTab)) {
            // check if group not already existing
            for (MxGroup mxGroup : mxTab.getGroupList()) {
                if (mxGroup.getGroupName().equals(groupName)) {
                    return mxGroup;
                }
            }

            MxGroup newMxGroup = new MxGroup(groupName);
            mxTab.addGroup(newMxGroup);
            return newMxGroup;
        }
        // mxTab must not be null here, or building the message throws.
        LOG.debug(ERROR + "mxTab " + mxTab.getTabName() + UNKNOWN);
        return null;
    }

    /* Get Functions */

    /**
     * Return the tab associated to name
     *
     * @param strTabName
     *            Tab name
     * @return the Mx Tab
     */
    public MxTab getMxTab(final String strTabName) {
        // check that tab name in tab list
        for (MxTab mxTab : tabsList) {
            // Returns null when no tab has the name; callers must check before use.
            if (mxTab.getTabName().equals(strTabName)) {
                return mxTab;
            }
        }
        LOG.debug(ERROR + strTabName + TAB_UNKNOWN);
        return null;
    }

    /**
     * Get mx group in mx tab
     *
     * @param mxTab
     *            mx Tab
     * @param strGroupName
     *            group name
     * @return the mx group ref
     */
    public MxGroup getMxGroup(final MxTab mxTab, final String strGroupName) {
        // check that group name in group list
        for (MxGroup mxGroup : mxTab.getGroupList()) {
            // mxTab must not be null. Returns null when the group is not in that tab.
            if (mxGroup.getGroupName().equals(strGroupName)) {
                return mxGroup;
            }
        }
        LOG.debug(ERROR + strGroupName + " group unknown");
        return null;
    }

    /* Delete Functions */

    /**
     * Delete a tab in the tabs list
     *
     * @param strTabName
     *            tab name
     */
    public void deleteTab(final String strTabName) {
        // check that tab name in tab list
        for (MxTab mxTab : tabsList) {
            if (mxTab.getTabName().equals(strTabName)) {
                // The loop stops right after the remove, which avoids a
                // ConcurrentModificationException from the iterator.
                tabsList.remove(mxTab);
                // delete all parameter with the specified tab name
                AppController.getMxRoot().deleteParametersWithTab(strTabName);
                return;
            }
        }
        LOG.debug(ERROR + strTabName + TAB_UNKNOWN);
    }

    /**
     * Delete group in tab
     *
     * @param strTabName
     *            tab name
     * @param strGroupName
     *            group name
     */
    public void deleteGroup(final String strTabName, final String strGroupName) {
        // check that tab name in tab list
        for (MxTab mxTab : tabsList) {
            // Parameters of the group are deleted before the group leaves the tab.
            if (mxTab.getTabName().equals(strTabName)) {
                // platform settings case
                if (strTabName.equals("Platform Settings")) {
                    // Groups of the "Platform Settings" tab are handled by their own delete path,
                    // by group name only.
                    AppController.getMxRoot().deletePlatformSettingsWithGroup(strGroupName);
                } else {
                    // delete all parameter with the specified tab/group name
                    AppController.getMxRoot().deleteParametersWithTabGroup(strTabName, strGroupName);
                }
                mxTab.deleteGroup(strGroupName);
                return;
            }
        }
        LOG.debug(ERROR + strTabName + TAB_UNKNOWN);
    }

    /* Other Functions */

    /**
     * Build the Ui Tabs list from mxTabs
     *
     * @return ui tab list
     */
    public List<UiTab> getUiTabsList() {
        // A new list is built on every call, so callers cannot change tabsList through it.
        List<UiTab> uiTabsList = new ArrayList<>();
        for (MxTab mxTab : tabsList) {
            // return clone tab list, not tab list
            uiTabsList.add(mxTab.getUiTab());
        }
        return uiTabsList;
    }

    /**
     * Move a group to another tab
     *
     * @param sourceTab
     *            source tab name
     * @param groupName
     *            group name
     * @param destinationTab
     *            destination tab name
     */
    public void moveGroup(final String sourceTab, final String groupName, final String destinationTab) {
        // check that tab names exist in tab list
        MxTab sourceMxTab = null;
        MxTab destinationMxTab = null;
        MxGroup sourceMxGroup = null;
        MxGroup destinationMxGroup = null;

        // The loop does not stop early, so both tabs are found in one pass.
        for (MxTab mxTab : tabsList) {
            // get ref that both source and destination tabs exist
            if (mxTab.getTabName().equals(sourceTab)) {
                sourceMxTab = mxTab;
            }
            if (mxTab.getTabName().equals(destinationTab)) {
                destinationMxTab = mxTab;
            }
        }
        if (sourceMxTab == null) {
            LOG.debug(ERROR + "move group error: source tab " + sourceTab + UNKNOWN);
            return;
        }
        if (destinationMxTab == null) {
            LOG.debug(ERROR + "move group error: destination tab " + destinationTab + UNKNOWN);
            return;
        }
        // Moving a group to the tab it is already in is refused; nothing changes.
        if (sourceMxTab == destinationMxTab) {
            LOG.debug(ERROR + "move group error: same source and destination " + destinationTab + " tab");
            return;
        }

        // check that group exists in source tab
        for (MxGroup mxGroup : sourceMxTab.getGroupList()) {
            if (mxGroup.getGroupName().equals(groupName)) {
                sourceMxGroup = mxGroup;
            }
        }
        // If the group is missing from the source tab, nothing is moved and no parameter is
        // touched.
        if (sourceMxGroup == null) {
            LOG.debug(ERROR + "move group error: group " + groupName + " unknown in " + sourceTab + " tab");
            return;
        }
        // check that group exists in destination tab
        for (MxGroup mxGroup : destinationMxTab.getGroupList()) {
            if (mxGroup.getGroupName().equals(groupName)) {
                destinationMxGroup = mxGroup;
            }
        }
        // When the destination has no group of that name, the source group instance itself is
        // attached there. Its parameters then keep the same group object.
        if (destinationMxGroup == null) {
            destinationMxTab.addGroup(sourceMxGroup);
            destinationMxGroup = sourceMxGroup;
        }

        // remove source group from source tab
        sourceMxTab.deleteGroup(groupName);
        // Parameters are pointed at the destination tab and group last, after the tab lists hold
        // their new state.
        AppController.getMxRoot().changeParameterTabGroup(sourceMxGroup, destinationMxTab, destinationMxGroup);

    }

    /**
     * Rename tab in tab list
     *
     * @param strOldTabName
     *            old tab name
     * @param strNewTabName
     *            new tab name
     * @return "" if no error or message if error
     */
    public String renameTab(final String strOldTabName, final String strNewTabName) {
        // check if tab (same name) already exists
        for (MxTab mxTab : tabsList) {
            // This check covers every tab, including the old one, so renaming a tab to its current
            // name returns the error.
            if (mxTab.getTabName().equals(strNewTabName)) {
                // tab already exist, return error message
                return EXISTING_TAB_NAME_ERR;

            }
        }
        // find tab and change name
        for (MxTab mxTab : tabsList) {
            // If no tab has the old name, nothing changes and the result is still NO_ERR.
            if (mxTab.getTabName().equals(strOldTabName)) {
                mxTab.setTabName(strNewTabName);
            }
        }
        return NO_ERR;
    }

    /**
     * Rename a group in tab list
     *
     * @param strTabName
     *            tab name
     * @param strOldGroupName
     *            group tab name
     * @param strNewGroupName
     *            group new name
     * @return result of the group rename in the tab, "" if tab not found
     */
    public String renameGroupInTab(final String strTabName, final String strOldGroupName,
            final String strNewGroupName) {
        // Stays NO_ERR when the tab is not found. Otherwise the result is whatever the tab's
        // renameGroup returns.
        String sNewNameValidated = NO_ERR;
        for (MxTab mxTab : tabsList) {
            if (mxTab.getTabName().equals(strTabName)) {
                // rename group in current tab
                sNewNameValidated = mxTab.renameGroup(strOldGroupName, strNewGroupName);
                break;
            }
        }
        return sNewNameValidated;
    }

    /**
     * Empty tabsList for project close method
     */
    public void closeProject() {
        // Only the tab list is cleared; parameters are not touched here.
        tabsList.clear();
    }
}
