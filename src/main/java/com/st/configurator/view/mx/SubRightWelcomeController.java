/*
 * Shows the current project's name and lets the user supply or delete two application template
 * files whose names come from the pack name. Browsing copies a chosen file into the project's
 * template directory, and removing deletes the file there. Each handler ends with
 * checkTemplateFolder, which re-reads that directory so the status labels, icons and remove
 * buttons match what is on disk. initialize must run first, because it sets the two template names
 * that every other method uses to build paths. The folder last browsed is remembered in user
 * preferences.
 */
package com.st.configurator.view.mx;

import com.st.configurator.controller.AppController;
import com.st.configurator.util.Tools;
import com.st.configurator.view.PopCloneProjectController;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.stage.FileChooser;

import org.apache.log4j.Logger;

/**
 * FXML Controller class
 */
public class SubRightWelcomeController implements Initializable {
    
    static final Logger LOG = Logger.getLogger(SubRightWelcomeController.class.getName());
    private static final String LABEL_OKTEMPLATE = "Template available";
    private static final String LABEL_NOTEMPLATE = "No template selected";
    
    @FXML
    private Label lblProjectName;
    @FXML
    private Label lblTemplateH;
    @FXML
    private Label lblTemplateC;    
    @FXML
    private Label lblInfoTemplateH;
    @FXML
    private Label lblInfoTemplateC;    
    @FXML
    private Button btnTemplateH;
    @FXML
    private Button btnTemplateC;
    @FXML
    private Button btnRemoveTemplateH;
    @FXML
    private Button btnRemoveTemplateC;      

    /**
     * Both names are null until initialize runs. They serve both as file names inside the template
     * directory and as the file chooser's filter pattern.
     */
    private String templateHName;
    private String templateCName;    
    
    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // For a pack name "Foo" this gives "app_Foo_h.ftl", and the next line gives
        // "app_Foo_c.ftl".
        templateHName = "app_" + AppController.getPdscRoot().getUiGeneralAttributes().getPackName()+"_h.ftl";
        templateCName = "app_" + AppController.getPdscRoot().getUiGeneralAttributes().getPackName()+"_c.ftl";
        lblProjectName.setText("Project "+AppController.getRootControllerHandler().getProjectName());
        lblTemplateH.setText(templateHName);
        lblTemplateC.setText(templateCName);
        // Sets the initial status from templates that may already exist in the template directory.
        checkTemplateFolder();
    }

    @FXML
    private void browseTemplateH() {
        // The copy result sets the warning at once, and checkTemplateFolder then replaces it with
        // the state actually found on disk.
        setTemplateHWarning(browseTemplate(templateHName));
        checkTemplateFolder();
    }
    
    @FXML
    private void browseTemplateC() {
        setTemplateCWarning(browseTemplate(templateCName));
        checkTemplateFolder();
    }    
    
    @FXML
    private void removeTemplateH(){
        removeTemplate(templateHName);
        checkTemplateFolder();
    }
    
    @FXML
    private void removeTemplateC(){
        removeTemplate(templateCName);
        checkTemplateFolder();
    }    
    
    /**
     * Returns true only when a file was chosen and copied. It returns false when the dialog is
     * cancelled or the copy throws. The copy keeps the selected file's own name.
     */
    private boolean browseTemplate(String templateName){
        FileChooser fileChooser = new FileChooser();
        fileChooser.setTitle("Select a template file.");
        // The filter pattern is the exact template name, so the dialog lists only files with that
        // name.
        FileChooser.ExtensionFilter extFilter = new FileChooser.ExtensionFilter("Template : "+templateName, templateName);
        fileChooser.getExtensionFilters().add(extFilter);
        // With the empty default, new File("") does not exist, so no initial directory is set on
        // first use.
        String lastPathName = Preferences.userRoot().node("stm_packconfig").get("last_application_template_path", "");
        File lastPath = new File(lastPathName);
        if (lastPath.exists()) {
            fileChooser.setInitialDirectory(lastPath);
        }
        File selectedFile = fileChooser.showOpenDialog(AppController.getRootWindow());
        if (selectedFile != null) {
            // The folder is stored before copying, so it is remembered even if the copy then
            // fails.
            Preferences.userRoot().node("stm_packconfig").put("last_application_template_path", selectedFile.getParent());
            try {
                File file = new File(AppController.getProject().getTemplateDirectory()+"/"+selectedFile.getName());
                // REPLACE_EXISTING lets a new selection overwrite a template already in the
                // directory.
                Files.copy(selectedFile.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                return true;
            } catch (IOException ex) {
                // A failed copy is logged at SEVERE, and control falls through to return false.
                java.util.logging.Logger.getLogger(PopCloneProjectController.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
        return false;
    }

    /**
     * Does nothing when the file is absent. A failed delete is only traced, and the status refresh
     * that follows still reports whether the file remains.
     */
    private void removeTemplate(String templateName){
        File fileToRemove = new File(AppController.getProject().getTemplateDirectory()+"/"+templateName);
        if(fileToRemove.exists()){
            try {
                Files.delete(fileToRemove.toPath());
            } catch (IOException ex) {
                LOG.trace("Error removing template file :"+ex.getStackTrace()); 
            }
        }
    }
    
    /**
     * Derives both statuses from file existence, then takes label text from the project's code
     * template list by position. With both files present, H gets entry 0 and C gets entry 1. With
     * only C present, C gets entry 0. With neither present, the labels keep their current text.
     */
    private void checkTemplateFolder() {
        File templateHDir = new File(AppController.getProject().getTemplateDirectory()+"/"+templateHName);
        File templateCDir = new File(AppController.getProject().getTemplateDirectory()+"/"+templateCName);
        boolean hExists = templateHDir.exists();
        boolean cExists = templateCDir.exists();
        setTemplateCWarning(cExists);
        setTemplateHWarning(hExists);
        List<String> templateList = AppController.getProject().getFilesManager().getCodeTemplateList();
        if(hExists){
            lblTemplateH.setText(templateList.get(0));
            if(cExists){
                lblTemplateC.setText(templateList.get(1));
            }
        }else{
            if(cExists){
                lblTemplateC.setText(templateList.get(0));
            }  
        }
    }
    
    /**
     * When no template is provided, the remove button is hidden, so the user can only remove a
     * template that exists.
     */
    private void setTemplateHWarning(boolean isProvided) {
        if(isProvided){
            lblInfoTemplateH.setText(LABEL_OKTEMPLATE);
            lblInfoTemplateH.setGraphic(Tools.cssIcon("img-view-ok"));
            btnRemoveTemplateH.setVisible(true);
        }else{
            lblInfoTemplateH.setText(LABEL_NOTEMPLATE);
            lblInfoTemplateH.setGraphic(Tools.cssIcon("img-view-ko"));
            btnRemoveTemplateH.setVisible(false);
        }
    }
    
    private void setTemplateCWarning(boolean isProvided) {
        if(isProvided){
            lblInfoTemplateC.setText(LABEL_OKTEMPLATE);
            lblInfoTemplateC.setGraphic(Tools.cssIcon("img-view-ok"));
            btnRemoveTemplateC.setVisible(true);
        }else{
            lblInfoTemplateC.setText(LABEL_NOTEMPLATE);
            lblInfoTemplateC.setGraphic(Tools.cssIcon("img-view-ko"));
            btnRemoveTemplateC.setVisible(false);
        }
    }
}
