/*
 * Holds a set of independent text attributes as plain get/set pairs: a schema version, pack
 * vendor, name, description and URL, a components generator, a license and a support contact,
 * along with the dCcore, dVendor, dName and tCcompiler fields. No method reads another field,
 * validates its input or depends on the order of calls, so each pair can be set on its own.
 */
package com.st.configurator.exchange;

public class UiGeneralAttributes {

    /**
     * Every field starts as "", so a getter returns null only after its setter has been given
     * null.
     */
    private String schemaVersion = "";
    private String dCcore = "";
    private String dVendor = "";
    private String dName = "";
    private String tCcompiler = "";
    private String packVendor = "";
    private String packName = "";
    private String packDescription = "";
    private String packUrl = "";
    private String componentsGenerator = "";
    private String license = "";
    private String supportContact = "";

    public String getSchemaVersion() {
        return schemaVersion;
    }

    public void setSchemaVersion(String schemaVersion) {
        this.schemaVersion = schemaVersion;
    }

    /**
     * The accessor names do not match the field spellings: getDcore and setDcore read and write
     * dCcore.
     */
    public String getDcore() {
        return dCcore;
    }

    public void setDcore(String dCcore) {
        this.dCcore = dCcore;
    }

    public String getDvendor() {
        return dVendor;
    }

    public void setDvendor(String dVendor) {
        this.dVendor = dVendor;
    }

    public String getDname() {
        return dName;
    }

    public void setDname(String dName) {
        this.dName = dName;
    }

    /**
     * getTcompiler and setTcompiler work on the field tCcompiler.
     */
    public String getTcompiler() {
        return tCcompiler;
    }

    public void setTcompiler(String tCcompiler) {
        this.tCcompiler = tCcompiler;
    }

    public String getPackVendor() {
        return packVendor;
    }

    public void setPackVendor(String packVendor) {
        this.packVendor = packVendor;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getPackDescription() {
        return packDescription;
    }

    public void setPackDescription(String packDescription) {
        this.packDescription = packDescription;
    }

    public String getPackUrl() {
        return packUrl;
    }

    public void setPackUrl(String packUrl) {
        this.packUrl = packUrl;
    }

    public String getComponentsGenerator() {
        return componentsGenerator;
    }

    public void setComponentsGenerator(String componentsGenerator) {
        this.componentsGenerator = componentsGenerator;
    }

    public String getLicense() {
        return license;
    }

    public void setLicense(String license) {
        this.license = license;
    }

    public String getSupportContact() {
        return supportContact;
    }

    public void setSupportContact(String supportContact) {
        this.supportContact = supportContact;
    }
}
