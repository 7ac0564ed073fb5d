package com.st.configurator.model.pack;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.apis.Api;
import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.configurator.controller.AppController;
import com.st.configurator.util.CubeRulesManager;
import com.st.configurator.util.Tools;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * PdscApis model class
 *
 */
public class PdscApis {
    /**
     * Logger
     */
    static final Logger LOG = Logger.getLogger(PdscApis.class.getName());

    private static final String EXISTING_API_ERR = "- Already existing api.";
    private static final String UNKNOWN_API_ERR = "- Api unknwon.";

    /** List of Apis from file */
    private List<Api> apisList = new ArrayList<>();

    public PdscApis() {
    }

    /**
     * Check if model is empty
     *
     * @return true if empty
     */
    public boolean isEmpty() {
        // True before populate and after closeProject.
        return apisList.isEmpty();
    }

    /**
     * get api list copy (new reference)
     *
     * @param forProjectFile true if api list must be for project file
     * @return api list
     */
    public ArrayList<Api> getApisList(final boolean forProjectFile) {
        ArrayList<Api> apiListClone = new ArrayList<>();

        // create a copy of the instance
        for (Api api : apisList) {
            // Each Api is rebuilt, so changing the returned list does not add or remove model
            // entries.
            Api apiClone = new Api(api);
            apiListClone.add(apiClone);
        }
        // if not for project file, remove source path part from library files names
        if (!forProjectFile) {
            // Source paths are stripped only from the copies; the model keeps its prefixed file
            // names.
            for (Api api : apiListClone) {
                Tools.removeSourcePathFromFileNames(api.getFilesList());
            }
        }
        return apiListClone;
    }

    /**
     * Get api list without clone
     * @return api list not cloned
     */
    public List<Api> getApisListNotCloned() {
        // Returns the live list; changes made through it change the model.
        return apisList;
    }

    /**
     * Get the api instance which matches the parameters
     *
     * @param apiClass
     *            api class
     * @param group
     *            api group
     * @param apiVersion
     *            api version
     *
     * @return the api clone
     */
    public Api getApi(final String apiClass, final String group, final String apiVersion) {

        Api apiClone = null;
        for (Api api : apisList) {
            // Class, group and API version must all match. Returns null when none does.
            if (api.getCClass().equals(apiClass) && api.getGroup().equals(group)
                    && api.getCApiVersion().equals(apiVersion)) {
                // Get the selected api clone
                apiClone = new Api(api);
                break;
            }
        }
        return apiClone;
    }

    /**
     * update the api from the list. Add if non existing
     *
     * @param updatedApi
     *            updated api
     * @param strApiId
     *            api id used for searching the instance in the model
     * @return errors. Empty list if no error.
     */
    public ArrayList<String> updateApi(final Api updatedApi, final String strApiId) {

        ArrayList<String> error = new ArrayList<>();
        boolean bFound = false;
        Api modelApi = null;
        // add api
        if (strApiId.isEmpty()) {
            // check that api is not existing
            for (Api api : apisList) {
                if (Tools.getApiId(api).equals(Tools.getApiId(updatedApi))) {
                    bFound = true;
                    break;
                }
            }
            if (bFound) {
                // api already existing
                error.add(EXISTING_API_ERR);
            } else {
                // A new Api built from updatedApi is stored, not the caller's instance.
                apisList.add(new Api(updatedApi));
            }
        } else {
            // update Api
            for (Api api : apisList) {
                if (Tools.getApiId(api).equals(strApiId)) {
                    modelApi = api;
                    bFound = true;
                    break;
                }
            }
            if (bFound) {
                // In case of Cube Rules compliance
                // => Move/rename API files
                if (AppController.getProject().isCubeRulesCompliant()) {
                    // File paths in updatedApi are rewritten before the copy is stored, so the
                    // stored Api carries the new paths.
                    applyUpdateApiOnFilePaths(updatedApi, modelApi);
                }
                int index = apisList.indexOf(modelApi);
                // Replacing at the same index keeps the list order.
                apisList.set(index, new Api(updatedApi));
            } else {
                // api unknown
                error.add(UNKNOWN_API_ERR);
            }
        }

        LOG.debug("[updateApi] Return errors: " + error);
        return error;
    }

    /**
     * Move / Rename Api files with the new API
     * @param updatedApi new API to populate
     * @param modelApi old API from which you changed
     */
    private void applyUpdateApiOnFilePaths(Api updatedApi, Api modelApi) {
        // Move Api files from modelApi path to updatedApi path
        String oldTargetPath = CubeRulesManager.getFileFolderStructureAPI(modelApi, true).replaceAll("//", "/");
        String newTargetPath = CubeRulesManager.getFileFolderStructureAPI(updatedApi, false).replaceAll("//", "/");
        // Nothing moves when the target folder is unchanged.
        if (oldTargetPath.equals(newTargetPath)) {
            return;
        }
        for (LibraryFile file : updatedApi.getFilesList()) {
            // Each file name must hold "::", as source::destination. Without it, index 1 throws
            // ArrayIndexOutOfBoundsException.
            String source = file.getName().split("::")[0];
            String destination = file.getName().split("::")[1];
            // Check if file path match target
            if (destination.contains(oldTargetPath)) {
                // Move API file from old to new path
                destination = destination.replaceAll(oldTargetPath, newTargetPath);
                file.setName(source + "::" + destination);
            }
        }
    }

    /**
     * Delete the api instance with its id
     *
     * @param strApiId
     *            api id use to search api instance
     */
    public void deleteApi(final String strApiId) {
        for (Api api : apisList) {
            if (Tools.getApiId(api).equals(strApiId)) {
                // Only the first Api with the id is removed. The loop stops right after, which
                // avoids a ConcurrentModificationException.
                apisList.remove(api);
                break;
            }
        }
    }

    /**
     * populate model from PdscPackages values
     * @param pdscPackages parsed data from PDSC file
     */
    void populate(final PdscPackages pdscPackages) {
        // The parsed list becomes the model list directly, replacing any earlier content.
        apisList = pdscPackages.getApiList();

        // add source path to library filenames
        for (Api api : apisList) {
            Tools.addSourcePathToFileNames(api.getFilesList());
        }
    }

    /**
     * Get the list of LibraryFile from the API list
     *
     * @return list of LibraryFile
     */
    List<LibraryFile> getFilesList() {
        List<LibraryFile> filesList = new ArrayList<>();
        for (Api api : apisList) {
            // The LibraryFile objects are the model's own, not copies.
            filesList.addAll(api.getFilesList());
        }
        return filesList;
    }


    /**
     * method to invoke on Exit model clear
     */
    void closeProject() {
        apisList.clear();

    }

}
