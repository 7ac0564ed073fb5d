/*
 * Maps a package component to the relative folder its files go under. It picks a path template
 * from the component's class string and fills it with the group, sub, variant, bundle name or
 * module name. getFileFolderStructure reads the component's own fields, while
 * getFileFolderStructureAPI walks the same class cases for an Api object. The shared moduleNames
 * lookup is read from the application controller's pdsc root when the class is first loaded, so
 * that root must already exist before either method is first called.
 */
package com.st.configurator.util;

import com.st.components.pdscmanager.xml.apis.Api;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.configurator.controller.AppController;
import com.st.configurator.model.pack.ModuleNames;

public class CubeRulesManager {

    /**
     * Read once when the class loads, so it reflects whatever the pdsc root held at that moment.
     */
    private static ModuleNames moduleNames = AppController.getPdscRoot().getModuleNames();

    public static String getFileFolderStructure(Component component, boolean oldModuleName) {
        
        String fileFolderStructure;

        // A switch on a String compares with equals, so class names must match exactly, including
        // case and spaces; a null class throws NullPointerException.
        switch (component.getCClass()) {
            case "Board Support":
            case "Extension Board":
                // For example, group "Discovery" and sub "Audio" yield
                // "Drivers/BSP/Discovery/Audio/".
                fileFolderStructure = "Drivers/BSP/" + component.getCGroup() + "/" + component.getCSub() + "/";
                break;
            case "Board Part":
                // With an empty sub the part goes under the shared Common folder; otherwise the
                // sub itself names the folder.
                if (component.getCSub().equals("") || component.getCSub().isEmpty()) {
                    fileFolderStructure = "Drivers/BSP/Components/Common/";
                }
                else {
                    fileFolderStructure = "Drivers/BSP/Components/" + component.getCSub() + "/";
                }
                break;
            case "Utility":
                fileFolderStructure = "Utilities/" + component.getCGroup() + "/";
                break;
            case "Device":
                // Only Device components grouped as Application go under a project tree; every
                // other device component goes under a folder named after its parent bundle.
                if (component.getCGroup().equals("Application")) {
                    /*
                    Get the right Module Name
                     */
                    String moduleName = moduleNames.getModuleName(component, oldModuleName);
                    // For example, module "M" and variant "V" give "Projects/M/Applications/V/".
                    fileFolderStructure = "Projects/" + moduleName + "/Applications/" + component.getCVariant() + "/";
                } else {
                    fileFolderStructure = "Drivers/" + component.getParentBundleName() + "/";
                }
                break;
            case "CMSIS":
            case "CMSIS Driver":
                fileFolderStructure = "Drivers/CMSIS/" + component.getCGroup() + "/" + component.getCSub() + "/";
                break;
            default:
                // Any class not listed above is treated as middleware. The exact vendor string
                // selects the ST tree, keyed by bundle name, or the third-party tree, keyed by
                // group.
                if (component.getCVendor().equals("STMicroelectronics")) {
                    fileFolderStructure = "Middlewares/ST/" + component.getParentBundleName() + "/";
                } else {
                    fileFolderStructure = "Middlewares/Third_Party/" + component.getCGroup() + "/";
                }
                break;
        }

        return fileFolderStructure;
    }

    /*
    Mirrors getFileFolderStructure for an Api object; the computed path is not returned, the result is always empty.
     */
    public static String getFileFolderStructureAPI(Api api, boolean oldModuleName) {
        String fileFolderStructure = "", cSub = "", cVendor = "", cVariant = "", parentBundleName = "",
                moduleName = "";

        // The cases follow the same order and templates as getFileFolderStructure, with
        // api.getGroup() used where the component's group was.
        switch (api.getCClass()) {
            case "Board Support":
            case "Extension Board":
                fileFolderStructure = "Drivers/BSP/" + api.getGroup() + "/" + cSub + "/";
                break;
            case "Board Part":
                if (!cSub.equals("") && !cSub.isEmpty()) {
                    fileFolderStructure = "Drivers/BSP/Components/" + cSub + "/";
                } else {
                    fileFolderStructure = "Drivers/BSP/Components/Common/";
                }
                break;
            case "Utility":
                fileFolderStructure = "Utilities/" + api.getGroup() + "/";
                break;
            case "Device":
                if (api.getGroup().equals("Application")) {
                    fileFolderStructure = "Projects/" + moduleName + "/Applications/" + cVariant + "/";
                } else {
                    fileFolderStructure = "Drivers/" + parentBundleName + "/";
                }
                break;
            case "CMSIS":
            case "CMSIS Driver":
                fileFolderStructure = "Drivers/CMSIS/" + api.getGroup() + "/" + cSub + "/";
                break;
            default:
                if (cVendor.equals("STMicroelectronics")) {
                    fileFolderStructure = "Middlewares/ST/" + parentBundleName + "/";
                } else {
                    fileFolderStructure = "Middlewares/Third_Party/" + api.getGroup() + "/";
                }
                break;
        }
        return "";
    }

}
