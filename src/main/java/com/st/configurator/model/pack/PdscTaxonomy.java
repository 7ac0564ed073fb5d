/*
 * Keeps the pack's taxonomy descriptions as Description objects, each identified by its Cclass and
 * Cgroup pair. populate takes the list from the parsed pack and rewrites non-empty doc paths into
 * the "source::relative" form. getTaxonomyDescriptionsList hands out copies with either the pack
 * form or the project form of doc. The UI edits the list through updateDescription,
 * deleteDescription and isDescriptionExist. getFilesList reports the docs so PdscRoot can track
 * them, and closeProject empties the list.
 */
package com.st.configurator.model.pack;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.common.Description;
import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.configurator.controller.AppController;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/*****************************************************
 *  The class responsible to store Model Data Taxonomy part.
 */
public class PdscTaxonomy {
    static final Logger LOG = Logger.getLogger(PdscTaxonomy.class.getName());

    /**
     * updateDescription refuses to create a second entry for an existing class/group pair, while
     * populate replaces the whole list with whatever the parsed pack gives.
     */
    private List<Description> taxonomyDescriptionsList = new ArrayList<Description>();

    /********************************************
     * constructor
     ********************************************/
    public PdscTaxonomy() {
    }

    /********************************************
     * Methods for UI (Tab)
     ********************************************/
    public ArrayList<Description> getTaxonomyDescriptionsList(boolean forProjectFile) {
        // Returns a new list built with Description's copy constructor, so the stored objects are
        // not handed out. For pack output the doc is cut to the part after the first "::", so
        // "C:/p/doc/tax.pdf::doc/tax.pdf" becomes "doc/tax.pdf"; project output keeps the full
        // value.
        ArrayList<Description> taxonomyDescriptionsListClone = new ArrayList<Description>();
        for (Description description : taxonomyDescriptionsList) {
            Description descriptionClone = new Description(description);
            if (!forProjectFile && !descriptionClone.getDoc().isEmpty() && descriptionClone.getDoc().contains("::")) {
                descriptionClone.setDoc(descriptionClone.getDoc().split("::")[1]);
            }
            taxonomyDescriptionsListClone.add(descriptionClone);
        }
        return taxonomyDescriptionsListClone;
    }

    /** update the element with new info, if old info is null the new element is added */
    public List<String> updateDescription(Description updatedDescrition, Description oldDescription) {
        List<String> errors = new ArrayList<>();
        // A null oldDescription selects add mode; otherwise the matching entry is edited. Errors
        // come back as a list, and an empty list means the change was made.
        Description descriptionFound = null;

        // find the old element
        if (oldDescription != null) {
            // search according to class/group
            for (Description description : taxonomyDescriptionsList) {
                // The entry to edit is found by class and group only, ignoring its other fields;
                // the first match wins.
                if (description.getCclass().equals(oldDescription.getCclass()) &&
                   (description.getCgroup().equals(oldDescription.getCgroup()))) {
                    descriptionFound = description;
                    break;
                }
            }
            if (descriptionFound != null) {
                // found
                int index = taxonomyDescriptionsList.indexOf(descriptionFound);
                // verify that this node modification is valid
                for (Description description : taxonomyDescriptionsList) {
                    // Any entry at another position that already has the updated pair blocks the
                    // edit. The edited entry itself is skipped by index, so changing only the text
                    // of (A,B) passes, but changing (A,B) to (A,C) fails when (A,C) exists.
                    if (description.getCclass().equals(updatedDescrition.getCclass()) &&
                       (description.getCgroup().equals(updatedDescrition.getCgroup())) &&
                        (taxonomyDescriptionsList.indexOf(description) != index)) {
                        errors.add("- description already exists.");
                        LOG.debug("- description already exists.");
                        break;
                    }
                }
                // The copy replaces the old entry at the same position, so the list order is kept.
                if (errors.isEmpty()) {
                    // update with new infos
                    taxonomyDescriptionsList.set(index, new Description(updatedDescrition));
                }
            } else {
                // the old description invalid
                errors.add("- description not found.");
                LOG.debug("- description not found.");
            }
        } else {
            // add the new
            // search according to class/group. group may be void
            for (Description description :taxonomyDescriptionsList) {
                // The group is compared as a plain string and may be empty, so ("X","") and
                // ("X","Y") count as different pairs.
                if (description.getCclass().equals(updatedDescrition.getCclass()) &&
                   (description.getCgroup().equals(updatedDescrition.getCgroup()))) {
                    descriptionFound = description;
                    break;
                }
            }
            // New entries are inserted at index 0, so the latest addition comes first in the list.
            if (descriptionFound == null) {
                // add it
                taxonomyDescriptionsList.add(0, new Description(updatedDescrition));
            } else {
                // the new description already exists
                errors.add("- description already exists.");
                LOG.debug("- description already exists.");
            }
        }
        return errors;
    }

    /** delete the element and its Description */
    public List<String> deleteDescription(Description descriptionToDelete) {
        List<String> errors = new ArrayList<>();
        Description descriptionFound = null;

        // search according to class/group/textDescription
        for (Description description : taxonomyDescriptionsList) {
            // Deletion also requires textDescription to match, so a request with outdated text
            // gets "not found" and leaves the list unchanged; only the first match is removed.
            if (description.getCclass().equals(descriptionToDelete.getCclass()) &&
               (description.getCgroup().equals(descriptionToDelete.getCgroup())) &&
                (description.getTextDescription().equals(descriptionToDelete.getTextDescription()))) {
                descriptionFound = description;
                break;
            }
        }
        if (descriptionFound != null) {
            taxonomyDescriptionsList.remove(descriptionFound);
        } else {
            errors.add("- description not found.");
            LOG.debug("- description not found.");
        }
        return errors;
    }

    /**
     * Returns true when any entry has exactly this class and group, compared with String.equals.
     */
    public boolean isDescriptionExist(String descriptionClass, String descriptionGroup) {
        boolean result = false;
        for (Description description : taxonomyDescriptionsList) {
            if (description.getCclass().equals(descriptionClass) &&
               (description.getCgroup().equals(descriptionGroup))) {
                result = true;
                break;
            }
        }
        return result;
    }


    /********************************************
     *  Various methods
     ********************************************/
    List<LibraryFile> getFilesList() {
        // list file to return
        List<LibraryFile> filesList  = new ArrayList<>();

        // update Description
        for (Description description : taxonomyDescriptionsList) {
            // Docs are reported in their stored "::" form, the same way PdscRoot reports the
            // license; entries with an empty doc add nothing.
            if (!description.getDoc().isEmpty()) {
                filesList.add(new LibraryFile(description.getDoc(),"category"));
            }
        }
        return filesList;
    }

    void populate(PdscPackages pdscPackages){
        // The previous list is replaced, not merged, and the loop below rewrites doc values on the
        // Description objects in the new list.
        taxonomyDescriptionsList = pdscPackages.getTaxonomyDescriptionList();
        for (Description description : taxonomyDescriptionsList) {
            // Docs that are empty or already contain "::" are skipped, so a value that was already
            // rewritten is not prefixed again.
            if (!description.getDoc().isEmpty() && !description.getDoc().contains("::")) {
                // Needs an open project in AppController to get the original pack directory. For
                // example, the dir C:\orig and the doc doc\tax.pdf give
                // "C:/orig/doc/tax.pdf::doc/tax.pdf" after the replacement on the next line.
                String source = AppController.getProject().getFilesManager().getOriginalPackDir()+File.separator+description.getDoc();
                description.setDoc(source+"::"+description.getDoc());
                description.setDoc(description.getDoc().replace("\\", "/"));
            }
        }
    }

    /** delete all element for close project */
    void closeProject() {
        taxonomyDescriptionsList.clear();
    }

}
