/*
 * Holds a filter that ties an IP name and mode name to a list of MxFile entries, along with a
 * comment, a description and a fixed id. It is built either from a UiFilter, whose files are
 * copied in, or from a BspDependency plus a caller-chosen id, which starts with no files; files
 * are then added through addMxFile or setMxFilesList. getUiFilter rebuilds a UiFilter with fresh
 * UiFile copies.
 */
package com.st.configurator.model.mx;

import com.st.configurator.exchange.UiFile;
import com.st.configurator.exchange.UiFilter;
import com.st.ipmodeconfigmanager.xmlManager.ipmode.BspDependency;

import java.util.ArrayList;
import java.util.List;

public class MxFilter {

    /**
     * Set only by the constructors; there is no setter.
     */
    private int filterId;

    private String comment;

    private String description;

    private String ipName;

    private String modeName;

    private List<MxFile> mxFilesList;

    MxFilter(UiFilter uiFilter) {
        this.filterId = uiFilter.getFilterId();
        this.comment = uiFilter.getComment();
        this.description = uiFilter.getDescription();
        this.ipName = uiFilter.getIpName();
        this.modeName = uiFilter.getModeName();
        this.mxFilesList = new ArrayList<>();
        // Each UiFile is copied into a new MxFile, so the filter holds no UI objects.
        for (UiFile uiFile : uiFilter.getUiFilesList())
            this.mxFilesList.add(new MxFile(uiFile.getName(), uiFile.getCategory(), uiFile.getAttr()));
    }

    MxFilter(int filterId, BspDependency bspDependency) {
        this.filterId = filterId;
        this.comment = bspDependency.getComment();
        this.description = bspDependency.getDescription();
        this.ipName = bspDependency.getBspIpName();
        this.modeName = bspDependency.getBspModeName();
        // Starts empty; the BspDependency's files are not read here.
        this.mxFilesList = new ArrayList<>();
    }

    void setComment(String comment) {
        this.comment = comment;
    }

    void setDescription(String description) {
        this.description = description;
    }

    void setIpName(String ipName) {
        this.ipName = ipName;
    }

    void setModeName(String modeName) {
        this.modeName = modeName;
    }

    void setMxFilesList(List<MxFile> mxFilesList) {
        // The current contents are cleared first, so passing the list returned by getMxFilesList
        // leaves the filter with no files.
        this.mxFilesList.clear();
        this.mxFilesList.addAll(mxFilesList);
    }

    void addMxFile(MxFile mxFile) {
        this.mxFilesList.add(mxFile);
    }

    List<MxFile> getMxFilesList() {
        // Returns the live list, so changes made by the caller change this filter.
        return this.mxFilesList;
    }

    int getFilterId() {
        return filterId;
    }

    String getComment() {
        return comment;
    }

    String getDescription() {
        return description;
    }

    String getIpName() {
        return ipName;
    }

    String getModeName() {
        return modeName;
    }

    UiFilter getUiFilter() {
        UiFilter uiFilter = new UiFilter(filterId);
        uiFilter.setComment(this.comment);
        uiFilter.setDescription(this.description);
        uiFilter.setIpName(this.ipName);
        uiFilter.setModeName(this.modeName);
        for (MxFile mxFile : this.mxFilesList) {
             UiFile uiFile = new UiFile(mxFile.getName(), mxFile.getCategory(), mxFile.getAttr());
            uiFilter.addUiFile(uiFile);
        }
        return uiFilter;
    }
}
