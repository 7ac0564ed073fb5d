/*
 * Groups file entries under a numeric id together with a comment, description, IP name and mode
 * name. Entries are added, updated or removed by the source part of their name. uiFilterIsEqual
 * compares the scalar fields first and the file list last. The copy constructor duplicates each
 * file entry, so a copy can be edited without touching the original.
 */
package com.st.configurator.exchange;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class UiFilter {

    static final Logger LOG = Logger.getLogger(UiFilter.class.getName());
    private int filterId;
    private String comment;
    private String description;
    private String ipName;
    private String modeName;
    private List<UiFile> uiFilesList;

    /**
     * Every text field starts as "", which keeps the equals calls in uiFilterIsEqual and the
     * isEmpty checks in isEmptyFilter from meeting null.
     */
    public UiFilter(int filterId) {
        this.filterId = filterId;
        this.ipName = "";
        this.modeName = "";
        this.description = "";
        this.comment = "";
        this.uiFilesList = new ArrayList<UiFile>();
    }

    public UiFilter(UiFilter uiFilter) {
        this.filterId = uiFilter.getFilterId();
        this.ipName = uiFilter.getIpName();
        this.modeName = uiFilter.getModeName();
        this.description = uiFilter.getDescription();
        this.comment = uiFilter.getComment();
        // A new UiFile is built for each entry, so renaming a file in the copy leaves the source
        // filter unchanged.
        uiFilesList = new ArrayList<UiFile>();
        for (UiFile uiFile : uiFilter.getUiFilesList()) {
            uiFilesList.add(new UiFile(uiFile));
        }
    }

 
    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIpName() {
        return ipName;
    }

    public void setIpName(String ipName) {
        this.ipName = ipName;
    }

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public UiFilter getUifilter() {
        return this;
    }

    public int getFilterId() {
        return filterId;
    }

  
    public void addUiFile(UiFile uiFile) {
        uiFilesList.add(uiFile);
    }

    public List<UiFile> getUiFilesList() {
        return uiFilesList;
    }

    
 public boolean uiFilterIsEqual(UiFilter uiFilter) {
        if (filterId != uiFilter.getFilterId()) {
            LOG.debug("filterId differs:" + filterId +" != " + uiFilter.getFilterId());
            return false;
        }
        if (!comment.equals(uiFilter.getComment())) {
            LOG.debug("comment differs:" + comment + " != " + uiFilter.getComment());
            return false;
        }
        if (!description.equals(uiFilter.getDescription())) {
            LOG.debug("description differs:" + description + " != " + uiFilter.getDescription());
            return false;
        }
        if (!ipName.equals(uiFilter.getIpName())) {
            LOG.debug("ipName differs:" + ipName + " != " + uiFilter.getIpName());
            return false;
        }
        if (!modeName.equals(uiFilter.getModeName())) {
            LOG.debug("modeName differs:" + modeName + " != " + uiFilter.getModeName());
            return false;
        }        
        if (!uiFilterFileListIsEqual(uiFilter)) {
            LOG.debug("fileList differs");
            return false;
        }
        return true;
    }

    /**
     * The lists must be the same length, and each entry of the other filter's list must match at
     * least one entry here. Entries are not consumed as they match: with the other list [x, x] and
     * this list [x, y], both x entries find this list's x, and the result is true.
     */
    private boolean uiFilterFileListIsEqual(UiFilter uiFilter) {
        if(uiFilter.getUiFilesList().size()!=uiFilesList.size()) {
            return false;
        }
        for (UiFile uiFile : uiFilter.getUiFilesList()) {
            boolean isInList=false;
            for (UiFile uiFile1 : uiFilesList) {
                // The name test repeats what uiFileIsEqual already checks.
                if (uiFile.uiFileIsEqual(uiFile1) && uiFile.getName().equals(uiFile1.getName())) {
                    isInList=true;
                }
                
            }
            if(!isInList) return false;
        }

        return true;
    }
    /**
     * @param uiFilesList the uiFilesList to set
     */

    public void setUiFilesList(List<UiFile> uiFilesList) {
        // Stores the given list itself, so the caller and this filter share later changes to it.
        this.uiFilesList = uiFilesList;
    }

    /**
     * Search file in list and remove it
     *
     * @param file: source name of the file
     */
    public void removeUiFile(String file) {
        // The loop runs to the end and keeps the last entry whose source name matches, so only
        // that one entry is removed. When nothing matches, the list is left as it was.
        LOG.trace("Removing uifile:" + file);
        UiFile uiFileToRemove=null;       
        for (UiFile uiFile : uiFilesList) {
            if (uiFile.getSrcName().equals(file)) {
                uiFileToRemove=uiFile;
            }
        }
        if(uiFileToRemove!=null) uiFilesList.remove(uiFileToRemove);
    }

    /**
     * The first entry whose source name matches is updated in place with the new name, attr and
     * category. If none matches, the given object itself is appended rather than a copy.
     */
    public void updateUiFile(UiFile uiFileUpdated) {
        for (UiFile uiFile : uiFilesList) {
            if (uiFile.getSrcName().equals(uiFileUpdated.getSrcName())) {
                uiFile.setName(uiFileUpdated.getName());
                uiFile.setAttr(uiFileUpdated.getAttr());
                uiFile.setCategory(uiFileUpdated.getCategory());
                return;
            }
        }
        addUiFile(uiFileUpdated);
    }

    public void clearUiFiles() {
        uiFilesList.clear();
    }

    /**
     * The filterId is not considered, so a filter with any id but empty fields and no files counts
     * as empty.
     */
    public boolean isEmptyFilter(){
        return (ipName.isEmpty() && modeName.isEmpty() && description.isEmpty() && comment.isEmpty() && uiFilesList.isEmpty());
    }
    
    @Override
    public String toString() {
        // The file list is left out of this text.
        return "\nUiFilter{" + "\nfilterId=" + filterId + "\ncomment=" + comment + 
                    "\ndescription=" + description + "\nipName=" + ipName  + 
                    "\nmodeName=" + modeName + '}'+"\n";
    }
}
