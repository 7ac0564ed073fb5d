package com.st.configurator.model;

import com.st.ipmodeconfigmanager.xml.MxPackages;

/**
 * A class used to represent a semaphore from ipMode. It contains an attribute for the description and an attribute for
 * the semaphore name.
 */
public class Semaphore {

    /**
     * Holds one semaphore and its component coordinates. The setters are package-private, so only
     * this package fills it.
     */
    private String description;
    private String semaphoreName;
    private String cBundle;
    private String cClass;
    private String cGroup;
    private String cSub;
    private String cVariant;

    /**
     * @return the description
     */
    public String getDescription() {
        return description;
    }

    /**
     * @return the semaphoreName
     */
    public String getSemaphoreName() {
        return semaphoreName;
    }

    /**
     * @return the semaphoreDisplayedName
     */
    public String getSemaphoreDisplayedName() {
        // replaceAll takes a regex, but "Cc" and "Jj" have no special characters and match
        // case-sensitively. A value that unnormalizePdscString returns as "SemCc1Jj2" is displayed
        // as "Sem_1_2".
        String semaphoreWithUnormelize = MxPackages.unnormalizePdscString(semaphoreName);
        return semaphoreWithUnormelize.replaceAll("Cc", "_").replaceAll("Jj", "_");
    }

    /**
     * @return the cbundle
     */
    public String getCbundle() {
        return cBundle;
    }

    /**
     * @return the cclass
     */
    public String getCclass() {
        return cClass;
    }

    /**
     * @return the cgroup
     */
    public String getCgroup() {
        return cGroup;
    }

    /**
     * @return the csub
     */
    public String getCsub() {
        return cSub;
    }

    /**
     * @return the cvariant
     */
    public String getCvariant() {
        return cVariant;
    }

    /**
     * @param description the description to set
     */
    void setDescription(String description) {
        this.description = description;
    }

    /**
     * @param semaphoreName the semaphoreName to set
     */
    void setSemaphoreName(String semaphoreName) {
        this.semaphoreName = semaphoreName;
    }

    /**
     * @param cbundle the cbundle to set
     */
    void setCbundle(String cbundle) {
        this.cBundle = cbundle;
    }

    /**
     * @param cclass the cclass to set
     */
    void setCclass(String cclass) {
        this.cClass = cclass;
    }

    /**
     * @param cgroup the cgroup to set
     */
    void setCgroup(String cgroup) {
        this.cGroup = cgroup;
    }

    /**
     * @param csub the csub to set
     */
    void setCsub(String csub) {
        this.cSub = csub;
    }

    /**
     * @param cvariant the cvariant to set
     */
    void setCvariant(String cvariant) {
        this.cVariant = cvariant;
    }

}
