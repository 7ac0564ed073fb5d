package com.st.configurator.model.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiCondition;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class MxConditions {
    static final Logger LOG = Logger.getLogger(MxConditions.class.getName());

    private static final String CONDITION_NOT_FOUND_ERR = "- Condition not found.";
    private static final String NEW_NAME_CONDITION_ERR = "- New name of condition already exists.";

    // Counter used to generate names for conditions created without a name
    private int conditionId;

    private static final String NO_ERR = "";

    private final List<MxCondition> mxConditionsList;

    public MxConditions() {
        this.conditionId = 1;
        this.mxConditionsList = new ArrayList<>();
    }

    /**
     * Add a condition. If no name is given, a name is generated.
     * @param name condition name (empty to generate one)
     * @param expression condition expression
     * @return The existing condition with that name, or the newly created one
     */
    public MxCondition addCondition(String name, String expression) {
        String conditionName = name;
        if (name.isEmpty()) {
            do {
                conditionName = "Condition_" + this.conditionId;
                this.conditionId++;
            } while (!checkNewName(conditionName).equals(NO_ERR));
        }

        for (MxCondition mxCondition : this.mxConditionsList) {
            if (mxCondition.getName().equals(conditionName))
                return mxCondition;
        }
        MxCondition newMxCondition = new MxCondition(conditionName, expression);
        this.mxConditionsList.add(newMxCondition);
        return newMxCondition;
    }

    /**
     * Add of condition by UI
     * @param uiCondition UI condition
     * @return Added or not
     */
    public boolean addCondition(UiCondition uiCondition) {
        // Check if condition exists
        for (MxCondition mxCondition : this.mxConditionsList) {
            if (mxCondition.getName().equals(uiCondition.getName()))
                return false;
        }
        MxCondition newMxCondition = new MxCondition(uiCondition.getName(), uiCondition.getExpression());
        this.mxConditionsList.add(newMxCondition);
        return true;
    }

    /**
     * Delete of condition.
     * @param conditionName condition name
     */
    public boolean deleteCondition(String conditionName) {
        boolean returnValue = false;
        MxCondition oldCondition = AppController.getMxConditions().getMxCondition(conditionName);
        MxCondition newCondition = AppController.getMxConditions().getMxCondition("Always");

        // Manage to replace condition where deleted condition was used by Always condition
        for (MxMode mxMode : AppController.getMxRoot().getMxModesList()) {
            // Param
            for (MxParam mxParam : mxMode.getParamsList()) {
                if (mxParam.updateCondition(oldCondition, newCondition))
                    returnValue = true;
            }

            // Platform settings
            for (MxPlatformSetting mxPlatformSetting : mxMode.getMxPlatformSettingsList()) {
                if (mxPlatformSetting.updateCondition(oldCondition, newCondition))
                    returnValue = true;
            }

            // Project config files
            for (MxConfigFile mxConfigFile : mxMode.getMxConfigFilesList()) {
                if (mxConfigFile.updateCondition(oldCondition, newCondition))
                    returnValue = true;
            }
        }

        // Remove condition
        this.mxConditionsList.removeIf(mxCondition -> mxCondition.getName().equals(conditionName));
        return returnValue;
    }

    /**
     * Find condition from expression.
     * @param expression condition expression
     * @param withName If true, the expression is compared with the full expression > AA::$AHAL_STClock <; if false, with the expression part only
     * @return The matching condition, or null if none
     */
    public MxCondition findCondition(String expression, boolean withName) {
        for (MxCondition mxCondition : this.mxConditionsList) {
            if (mxCondition.getExpression(withName).equals(expression))
                return mxCondition;
        }
        return null;
    }

    /**
     * Update of condition from UI.
     * @param uiCondition UI condition
     * @return Updated or not
     */
    public boolean updateCondition(UiCondition uiCondition) {
        for (MxCondition mxCondition : this.mxConditionsList) {
            if (mxCondition.getName().equals(uiCondition.getName())) {
                mxCondition.setExpression(uiCondition.getExpression());
                return true;
            }
        }
        return false;
    }

    /**
     * Check new condition name given by user
     * @param newName New condition name
     */
    public String checkNewName(String newName) {
        for (MxCondition mxCondition : this.mxConditionsList) {
            if (mxCondition.getName().equals(newName))
                return NEW_NAME_CONDITION_ERR;
        }
        return NO_ERR;
    }
    /**
     * Rename condition name by given name.
     * @param oldName Current condition name
     * @param newName New condition name
     */
    public String renameCondition(String oldName, String newName) {
        for (MxCondition mxCondition : this.mxConditionsList) {
            if (mxCondition.getName().equals(newName))
                return NEW_NAME_CONDITION_ERR;
        }

        for (MxCondition mxCondition : this.mxConditionsList) {
            if (mxCondition.getName().equals(oldName)) {
                mxCondition.setName(newName);
                mxCondition.setExpression(mxCondition.getExpression(false));
                return NO_ERR;
            }
        }

        return CONDITION_NOT_FOUND_ERR;
    }

    /**
     * Get UI conditions list from internal conditions list
     */
    public List<UiCondition> getUiConditionsList() {
        // Extract conditions from MxCondition list to UiCondition list
        List<UiCondition> uiConditionsList = new ArrayList<>();
        for (MxCondition mxCondition : this.mxConditionsList)
            uiConditionsList.add(mxCondition.getUiCondition());
        return uiConditionsList;
    }

    /**
     * Internal access to a condition
     * @param conditionName Condition name
     */
    MxCondition getMxCondition(String conditionName) {
        // Check Name condition
        for (MxCondition mxCondition : this.mxConditionsList) {
            if (mxCondition.getName().equals(conditionName))
                return mxCondition;
        }

        LOG.debug("Error : " + conditionName + " condition unknown");

        return null;
    }

    /**
     * UI condition access to a condition from condition name
      * @param conditionName Condition name
     */
    public UiCondition getUiCondition(String conditionName) {
        for (MxCondition mxCondition : this.mxConditionsList) {
            if (mxCondition.getName().equals(conditionName))
                return mxCondition.getUiCondition();
        }

        LOG.debug("Error : " + conditionName + " condition unknown");

        return null;
    }

    /**
     * Record a removed semaphore in the conditions whose expression uses it (used for deleting semaphore).
     * @param semaphore Semaphore name to remove
     */
    public void removeSemaphore(String semaphore) {
        for (MxCondition mxCondition : this.mxConditionsList)
            mxCondition.removeSemaphore(semaphore);
    }

    /**
     * Update semaphore name in the conditions expression (used for renaming semaphore).
     * @param oldSemaphore old semaphore name
     * @param newSemaphore new semaphore name
     */
    public void updateSemaphore(String oldSemaphore, String newSemaphore) {
        for (MxCondition mxCondition : this.mxConditionsList)
            mxCondition.updateSemaphore(oldSemaphore, newSemaphore);
    }

    /**
     * Check semaphore is used in conditions
     * @param semaphore Semaphore name
     * @return The condition names list where semaphore is used
     */
    public List<String> checkSemaphoreUsing(String semaphore) {
        List<String> conditionNamesList = new ArrayList<>();
        for (MxCondition mxCondition : this.mxConditionsList) {
            if (mxCondition.checkSemaphoreUsing(semaphore))
                conditionNamesList.add(mxCondition.getName());
        }
        return conditionNamesList;
    }

    /**
     * Close project and clear internal list.
     */
    public void closeProject() {
        this.mxConditionsList.clear();
        this.conditionId = 1;
    }
}
