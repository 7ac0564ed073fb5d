package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.requirements.Compiler;
import com.st.components.pdscmanager.xml.requirements.Language;
import com.st.components.pdscmanager.xml.requirements.Package;

import org.apache.log4j.Logger;

// simple class used to fill the requirements table (compiler, language, package).
public class UITableReq extends UITableItem {

    /**
     * LOG4J logger for this class
     */
    static final Logger LOG = Logger.getLogger(UITableReq.class.getName());
    /**
     * Exactly one of compiler, language and pack is set by each filling constructor, matching the
     * type string; the no-argument constructor leaves all three null.
     */
    Compiler compiler;
    Language language;
    Package pack;

    /**
     * Constructor for an empty item
     */
    public UITableReq() {
        this.compiler = null;
        this.language = null;
        this.pack = null;
    }

    /**
     * Constructor that fills the table item
     * 
     * @param compiler
     */
    public UITableReq(Compiler compiler) {
        // Compiler row: id and display id are both the name, the version cell holds the version
        // range, and the description is empty.
        this.compiler = compiler;
        this.language = null;
        this.pack = null;
        this.itemId = compiler.getName();
        this.itemIdForDisplay = compiler.getName();
        this.version = compiler.getVersionRange();
        this.description = "";
        this.clone = "clone";
        this.edit = "edit";
        this.type = "Compiler";
    }

    /**
     * Constructor that fills the table item
     * 
     * @param language
     */
    public UITableReq(Language language) {
        this.compiler = null;
        this.language = language;
        this.pack = null;
        this.itemId = language.getName();
        this.itemIdForDisplay = language.getName();
        // Languages use a single version rather than a range.
        this.version = language.getVersion();
        this.description = "";
        this.clone = "clone";
        this.edit = "edit";
        this.type = "Language";
    }

    /**
     * Constructor that fills the table item
     * 
     * @param pack
     */
    public UITableReq(Package pack) {
        this.compiler = null;
        this.language = null;
        this.pack = pack;
        this.itemId = pack.getName();
        this.itemIdForDisplay = pack.getName();
        this.version = pack.getVersionRange();
        // Only package rows fill the description, using the vendor.
        this.description = pack.getVendor();
        this.clone = "clone";
        this.edit = "edit";
        this.type = "Package";
    }

    /**
     * Returns the compiler object
     * 
     * @return the compiler
     */
    public Compiler getCompiler() {
        return compiler;
    }

    /**
     * Returns the language object
     * 
     * @return the language
     */
    public Language getLanguage() {
        return language;
    }

    /**
     * Returns the pack object
     * 
     * @return the pack
     */
    public Package getPack() {
        return pack;
    }

}
