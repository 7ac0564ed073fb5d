/*
 * Shows a list of UiPackFile entries as a checkbox tree built from each file's destination path,
 * and lets the user add, delete and edit those files. It works in one of two modes, chosen only by
 * whether parentCompController is set. In component mode, changes go through the component
 * controller and raise its pending-apply flag. In untracked mode, the list is read from and
 * written to the application's untracked files, and the project is marked unsaved. update()
 * rebuilds the tree and two lookup maps from scratch, and the delete, edit and source-display
 * actions depend on those maps matching the tree currently shown.
 */
package com.st.configurator.view.pack;

import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiPackFile;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.Tools;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.prefs.Preferences;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.CheckBoxTreeItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.control.cell.CheckBoxTreeCell;
import javafx.scene.image.Image;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.log4j.Logger;

/**
 * FXML Controller class displaying a tree controller files. Two cases can occur :
 * - version 1 : the Tree is for Untracked files
 * - version 2 : the Tree is for a component UiPackFile list
 *
 */
public class SubTreeFilesController implements Initializable {
    
    static final Logger LOG = Logger.getLogger(SubTreeFilesController.class.getName());
    
    /**
     * FXML of the target-selection popup, shared by addFiles, addEntireFolder and addInclude; the
     * chosen files are handed to its controller before it is shown.
     */
    private static final String FXML_POPPACKCOMPONENTFILESTARGET = "/fxml/pack/popPackComponentFilesTarget.fxml";

    @FXML
    private CheckBox checkBoxShowSources;

    @FXML
    private Button btnAddInclude;

    @FXML
    private VBox vBoxTreefile;

    @FXML
    private Button btnCollapse;

    @FXML
    private Button btnExpand;

    @FXML
    private Button btnAddFile;

    @FXML
    private Button btnAddEntireFolder;

    @FXML
    private Button btnDeleteAll;

    @FXML
    private TreeView<String> tvUntracked;

    @FXML
    private Button btnDeleteSelected;

    @FXML
    private Button btnEditSelAttr;
    
    /**
     * Maps a folder key to its tree item so files sharing a folder reuse one node while update()
     * builds the tree. Keys start with "/" and gain "/"+segment per level, so "a/b/c.h" creates
     * the keys "//a" and "//a/b".
     */
    private final HashMap<String, CheckBoxTreeItem<String>> untrackedFilesMap = new HashMap<>();
    /**
     * Maps each leaf item to the UiPackFile it displays; delete, edit and source display look up
     * checked leaves here, so it is cleared and refilled on every rebuild.
     */
    private final HashMap<CheckBoxTreeItem<String>, UiPackFile> uiUntrackedFilesMap = new HashMap<>();
    
    /**
     * In untracked mode update() overwrites this with the application's current untracked list
     * each time, so only component mode keeps the list passed to update(list).
     */
    private ArrayList<UiPackFile> fileList; // The main list (untracked or component list)
    /**
     * Leaf items currently checked, maintained by the checkbox handler installed in update(); it
     * decides whether the delete and edit buttons are enabled and which files those actions
     * process.
     */
    private Set<TreeItem<String>> selectedLeaf;
    
    private SubPdscViewController parentController; // Not null if untracked files
    /**
     * Its presence alone switches every action into component mode through
     * isTreeForComponentOrAPI().
     */
    private PopPackComponentController parentCompController; // Not null is a components file list

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // Nothing is checked before a tree exists, so the selection-based buttons start disabled.
        btnDeleteSelected.setDisable(true);
        btnEditSelAttr.setDisable(true);
        untrackedFilesMap.clear();
        uiUntrackedFilesMap.clear();
        // Sources are shown by default; both update() and displaySourceTreeView read this box to
        // decide whether to append the source suffix to leaf labels.
        checkBoxShowSources.setSelected(true);
        // Both parents start null, so the controller behaves in untracked mode until
        // setParentCompController is called.
        parentController =  null;
        parentCompController = null;
        
        
    }    

    /**
     * Collapse entire tree
     * @param event 
     */
    @FXML
    private void collapse(MouseEvent event) {
        // The root is null before the first update(); collapseTreeView ignores a null item.
        collapseTreeView(tvUntracked.getRoot());
        event.consume();
    }

    /**
     * Collapse all level in tree view
     * @param item Tree Item
     */
    private void collapseTreeView(TreeItem<?> item) {
        // Recursion stops at leaves, so only branch items get their expanded flag changed.
        if (item != null) {
            if (!item.isLeaf()) {
                item.setExpanded(false);
                for (TreeItem<?> child : item.getChildren()) {
                    collapseTreeView(child);
                }
            }
        }
    }

    /**
     * Expand entire tree
     * @param event 
     */
    @FXML
    private void expand(MouseEvent event) {
        expandTreeView(tvUntracked.getRoot());
        event.consume();
    }

    /**
     * Expand all level in tree view
     * @param item Tree item
     */
    private void expandTreeView(TreeItem<?> item) {
        // Same walk as collapseTreeView but expanding; update() calls it so a freshly rebuilt tree
        // opens fully.
        if (item != null) {
            if (!item.isLeaf()) {
                item.setExpanded(true);
                for (TreeItem<?> child : item.getChildren()) {
                    expandTreeView(child);
                }
            }
        }
    }

    /**
     * Opens the file chooser, and calls the fxml popup window.
     * @param event 
     */
    @FXML
    private void addFiles(MouseEvent event) {
        
        FileChooser fileChooser = new FileChooser();
        
        
        // Set last used path
        String lastPathName;
        // Each mode keeps its own remembered directory under the "stm_packconfig" preferences
        // node, so component and untracked dialogs can open in different places; a stored path
        // that no longer exists is ignored.
        if (isTreeForComponentOrAPI()){
            lastPathName = Preferences.userRoot().node("stm_packconfig").get("last_component_path", "");
        }else{
            lastPathName = Preferences.userRoot().node("stm_packconfig").get("last_untracked_file_path", "");
        }
        File lastPath = new File(lastPathName);
        if (lastPath.exists()) {
            fileChooser.setInitialDirectory((lastPath));
        } 
        
        // Returns null when the dialog is cancelled, in which case nothing is stored or opened.
        List<File> selectedFiles = fileChooser.showOpenMultipleDialog(thisWindow());
        
        if (selectedFiles != null) {
            for (File selectedFile : selectedFiles) {
                LOG.trace("Selected File:" + selectedFile.getPath());
            }
            // Keep last used path
            if (isTreeForComponentOrAPI()){
                // Only the parent of the first chosen file is remembered, even when files come
                // from one directory listing.
                Preferences.userRoot().node("stm_packconfig").put("last_component_path", selectedFiles.get(0).getParent());
            }else{
                Preferences.userRoot().node("stm_packconfig").put("last_untracked_file_path", selectedFiles.get(0).getParent());
            }
            
            // Loads popup the fxml view
            try {
                // The popup controller is wired before the stage is shown. In component mode it
                // gets the component controller plus its item and current files. In untracked mode
                // it gets this controller and null for both.
                FXMLLoader loader = new FXMLLoader(this.getClass().getResource(FXML_POPPACKCOMPONENTFILESTARGET));
                Pane pane = loader.load();
                PopPackComponentFilesTargetController popPackComponentFilesTargetController = loader.getController();

                Stage stage = new Stage();
                popPackComponentFilesTargetController.setStageAndPane(stage, pane);
                if (isTreeForComponentOrAPI()){
                    popPackComponentFilesTargetController.setParentController(parentCompController);
                    popPackComponentFilesTargetController.updateAddFiles(selectedFiles, 
                        parentCompController.getUiItem(), parentCompController.getComponentFiles());

                } else {
                    popPackComponentFilesTargetController.setParentUntrackedController(this);
                    popPackComponentFilesTargetController.updateAddFiles(selectedFiles, null, null);
                }
                
                // Blocks until the popup closes, so the addition is finished or abandoned before
                // this handler returns.
                stage.showAndWait();
                        
            } catch (IOException ex) {
                // A failed FXML load is only logged, and no popup appears.
                LOG.fatal("Exception caught", ex);
            }
        } 
    }

    /**
     * Opens the folder chooser, then opens the File Target view
     * @param event 
     */
    @FXML
    private void addEntireFolder(MouseEvent event) {
        
        DirectoryChooser folderChooser = new DirectoryChooser();
        folderChooser.setTitle("Choose a folder. Its whole content will be added.");
                
        String lastPathName;
        if (isTreeForComponentOrAPI()){
            // Folder picks use preference keys separate from the single-file keys, so the two
            // dialogs remember locations independently.
            lastPathName = Preferences.userRoot().node("stm_packconfig").get("last_folder_component_path", "");
        } else {
            lastPathName = Preferences.userRoot().node("stm_packconfig").get("last_untracked_path", "");
        }
        
        File lastPath = new File(lastPathName);
        if (lastPath.exists()) {
            folderChooser.setInitialDirectory((lastPath));
        } 
        
        File selectedFolder = folderChooser.showDialog(thisWindow());
        
        if (selectedFolder != null) {
            // Save last used location
            if (isTreeForComponentOrAPI()){
                // remove last
                if (selectedFolder.getParent() != null){
                    Preferences.userRoot().node("stm_packconfig").put("last_folder_component_path", selectedFolder.getParent());
                } else {
                    Preferences.userRoot().node("stm_packconfig").put("last_folder_component_path", selectedFolder.toString());
                }
            } else {
                // remove last
                if (selectedFolder.getParent() != null){
                    Preferences.userRoot().node("stm_packconfig").put("last_untracked_path", selectedFolder.getParent());
                } else{
                    Preferences.userRoot().node("stm_packconfig").put("last_untracked_path", selectedFolder.toString());
                }
            }            
            // With null extensions and recursion on, listFiles collects every file in all
            // subfolders but no directories, so a folder holding only empty subfolders counts as
            // empty here.
            List<File> selectedFiles = new ArrayList<>(FileUtils.listFiles(selectedFolder, null, true));
            
            // Check if folder has at least one item
            if (!selectedFiles.isEmpty()){
                 // Loads popup the fxml view
                try {
                    FXMLLoader loader = new FXMLLoader(this.getClass().getResource(FXML_POPPACKCOMPONENTFILESTARGET));
                    Pane pane = loader.load();
                    PopPackComponentFilesTargetController popPackComponentFilesTargetController = loader.getController();
                    
                    Stage stage = new Stage();
                    popPackComponentFilesTargetController.setStageAndPane(stage, pane);
                    
                    if (isTreeForComponentOrAPI()){
                        popPackComponentFilesTargetController.setParentController(parentCompController);
                        popPackComponentFilesTargetController.updateAddFolder(selectedFolder, selectedFiles, 
                                    parentCompController.getUiItem(), parentCompController.getComponentFiles());
                    } else {
                        popPackComponentFilesTargetController.setParentUntrackedController(this);
                        popPackComponentFilesTargetController.updateAddFolder(selectedFolder, selectedFiles, 
                                    null, null);
                    }
                    stage.showAndWait();
                        
                } catch (IOException ex) {
                    LOG.fatal("Exception caught", ex);
                }
            } else { // the list is empty
                ConfiguratorAlert configuratorAlert = new ConfiguratorAlert();
                configuratorAlert.alertInfo("Folder selected is empty.");
            }
        } 
    }

    /**
     * Deletes all files listed either from list or untracked files
     * @param event 
     */
    @FXML
    private void deleteAllFiles(MouseEvent event) {
        // List contains untracked
        if (!isTreeForComponentOrAPI()){
            // Only untracked mode asks for confirmation; component mode deletes at once. Each
            // entry is removed through the untracked-files holder, then update() rebuilds the tree
            // from what remains.
            if ( ConfiguratorAlert.okToDeleteAllFiles() ) { 
                for (UiPackFile untrackedFile : AppController.getPdscRoot().getPdscUntrackedFiles().getUiUntrackedFilesList()){
                    AppController.getPdscRoot().getPdscUntrackedFiles().removeUntrackedFile(untrackedFile);
                }
                update();
                AppController.setProjectNotSaved(true);
            } 
        } else {
            // The component controller clears its own list and redraws its tree, and
            // setPendingApply flags the change as waiting to be applied.
            parentCompController.deleteAllFiles();
            parentCompController.updateTreeFiles();
            parentCompController.setPendingApply();
        }
    }

    /**
     * Link to the parent view controller
     * @param controller 
     */
    void setParentController(SubPdscViewController controller) {
        this.parentController = controller;
    }

    /**
     * Link to the parent component controller
     * @param parentCompController 
     */
    public void setParentCompController(PopPackComponentController parentCompController) {
        // Setting this switches every later action of this controller into component mode.
        this.parentCompController = parentCompController;
    }

    /**
     * Update Tree with a list and adjust button status and text.
     * @param fileList The list of Pack files to display
     */
    public void update(ArrayList<UiPackFile> fileList) {
        
        // The list is stored before update(), which shows it in component mode; in untracked mode
        // update() replaces it with the application's list.
        this.fileList = fileList;
        update();
    }

    /**
     * Update tree with a list and adjust button status and text.
     */
    public void update() {

        if (isTreeForComponentOrAPI()){
            // The include button is shown for a component whose item type is not "bundle";
            // untracked mode hides both the include and the attribute-edit buttons.
            btnAddInclude.setVisible(!parentCompController.getUiItem().getType().equals("bundle"));
        } else {
            btnAddInclude.setVisible(false);
            btnEditSelAttr.setVisible(false);
            
            // Get current list of untracked Files
            fileList = AppController.getPdscRoot().getPdscUntrackedFiles().getUiUntrackedFilesList();
        }
        
        // Clear tree maps
        untrackedFilesMap.clear();
        // Both maps are rebuilt from scratch; leftover entries would refer to items no longer in
        // the tree.
        uiUntrackedFilesMap.clear();
        
        
        // Tree view building
        CheckBoxTreeItem<String> root = new CheckBoxTreeItem<>("[Pack Root Dir]");
        tvUntracked.setRoot(null);
        tvUntracked.setEditable(true);
        btnDeleteSelected.setDisable(true);
        btnEditSelAttr.setDisable(true);
        
        
        for (UiPackFile untrackedFile : fileList) {
            String source = FilenameUtils.separatorsToUnix(untrackedFile.getSourceName());
            String target = FilenameUtils.separatorsToUnix(untrackedFile.getDestinationName());
            String suffix = "";
            String category = "";
            
            // Only tracked files carry a category; untracked ones keep the empty string, so
            // addCatIcon gives them no icon.
            if (!untrackedFile.isUntracked()){
                category = untrackedFile.getCategory();
            }
            // The source is appended only when it differs from the destination and the box is
            // checked. For example, destination "Inc/a.h" with source "C:\x\a.h" normalizes to
            // "C:/x/a.h" and gives the leaf label "a.h         [Source] C:/x/a.h".
            if(!source.equals(target) && checkBoxShowSources.isSelected()){
                suffix = "         [Source] " + source;
            }

            // Every segment of the destination except the last becomes a folder node, reused
            // through untrackedFilesMap; the last becomes the leaf. For "Drivers/Inc/a.h",
            // "Drivers" and "Inc" are folders and "a.h" is a leaf under "Inc".
            String[] pathList = target.split("/");
            CheckBoxTreeItem<String> parentItem = root;
            String path = "/";
            int depth = 0;
            int listDepth = pathList.length;
            for (String subPath : pathList) {
                depth++;
                // Leaves are never reused: two entries with the same destination become two
                // sibling leaves, each mapped to its own UiPackFile.
                if (depth == listDepth) {   // last node does not require evaluation
                    CheckBoxTreeItem<String> t = new CheckBoxTreeItem<>(subPath + suffix);
                    addCatIcon(t, category);
                    parentItem.getChildren().add(t);
                    uiUntrackedFilesMap.put(t, untrackedFile);

                } else {                    // Other nodes
                    String nodeKey = path + "/" + subPath;
                    CheckBoxTreeItem<String> t = untrackedFilesMap.get(nodeKey);
                    if (t != null) {        // already exist
                        parentItem = t;
                    } else {                // Create a new one
                        t = new CheckBoxTreeItem<>(subPath);
                        untrackedFilesMap.put(nodeKey, t);
                        parentItem.getChildren().add(t);
                        parentItem = t;
                    }
                }
                // The key prefix grows after each segment, so a folder name repeated under
                // different parents gets distinct keys.
                path += "/" + subPath;
            }
            
        }
        // Tree built, now display it
        tvUntracked.getSelectionModel().setSelectionMode(SelectionMode.SINGLE);
        tvUntracked.setRoot(root);
        Set<TreeItem<String>> selected = new HashSet<>();
        selectedLeaf = null;
        // A fresh set replaces the previous tree's selection; the handler below reads this field,
        // so it always works on the set of the current tree.
        selectedLeaf = new HashSet<>(); // Null not to keep list of selection from precedents action

        
        // A single handler on the root receives checkbox events bubbling up from every item.
        // Checking a folder also checks its children, and each child fires its own event, so every
        // leaf under that folder lands in selectedLeaf.
        root.addEventHandler(CheckBoxTreeItem.<String>checkBoxSelectionChangedEvent(), evt -> {
            CheckBoxTreeItem<String> item = evt.getTreeItem();
            // When an item turns indeterminate it is dropped from the sets. When it leaves that
            // state and is checked, it is added.
            if (evt.wasIndeterminateChanged()) {
                if (item.isIndeterminate()) {
                    selected.remove(item);
                } else if (item.isSelected()){
                    selected.add(item);
                }
                if (item.isLeaf()){
                    if (item.isIndeterminate()){
                        selectedLeaf.remove(item);
                    } else if (item.isSelected()){
                        selectedLeaf.add(item);
                    }
                }
                
            } else if (evt.wasSelectionChanged()) {
                if (item.isSelected()){
                    selected.add(item);
                } else {
                    selected.remove(item);
                }
                if (item.isLeaf()){
                    if (item.isSelected()){
                        selectedLeaf.add(item);
                    } else {
                        selectedLeaf.remove(item);
                    }
                }
            }
            // Disable / enable related buttons
            btnEditSelAttr.setDisable(selectedLeaf.isEmpty());
            btnDeleteSelected.setDisable(selectedLeaf.isEmpty());
            btnDeleteSelected.setText("Delete selected file(s) [" + selectedLeaf.size() + "]");
             
            
        });
        // Each cell shows a checkbox bound to its CheckBoxTreeItem's selected state.
        tvUntracked.setCellFactory(CheckBoxTreeCell.forTreeView());
        // Reset button status
        btnDeleteSelected.setDisable(true);
        btnEditSelAttr.setDisable(true);
        btnDeleteSelected.setText("Delete selected file(s)");
        
        expandTreeView(root);
        
        // Counts files in the list, not tree nodes, so folders do not add to the title count.
        int nbFiles = fileList.size();       // get number of items
        // The title is only set when a SubPdscViewController parent has been linked.
        if (parentController != null) {
            parentController.setTitleUntracked("Additional Files (" + nbFiles + ")");    // set title column
        }
        // An empty list hides the tree and disables the buttons that act on the whole tree.
        if (nbFiles == 0) {
            tvUntracked.setVisible(false);
            btnCollapse.setDisable(true);
            btnExpand.setDisable(true);
            btnDeleteAll.setDisable(true);
        } else{
            tvUntracked.setVisible(true);
            btnCollapse.setDisable(false);
            btnExpand.setDisable(false);
            btnDeleteAll.setDisable(false);
        }
    }

    
    
    /**
     * Delete all selected files actions
     * @param event 
     */
    @FXML
    private void deleteSelectedFiles(MouseEvent event) {
        
        // Tree with interraction with a component
        if (isTreeForComponentOrAPI()){
            // In component mode, each checked leaf's LibraryFile is removed through the component
            // controller without confirmation; the tree is then redrawn and the change flagged as
            // pending.
            for (TreeItem selectedItem : selectedLeaf){
                parentCompController.deleteFile(uiUntrackedFilesMap.get(selectedItem).getFile());
            }
            parentCompController.updateTreeFiles();
            parentCompController.setPendingApply();
            // Tree with interaction with untracked files
        } else {
            if (ConfiguratorAlert.okToDeleteFile()){            
                for (TreeItem selectedItem : selectedLeaf){
                    // The confirmed removals work on UiPackFile entries; update() then rebuilds
                    // the tree and maps, which also empties selectedLeaf.
                    AppController.getPdscRoot().getPdscUntrackedFiles().removeUntrackedFile(uiUntrackedFilesMap.get(selectedItem));
                }
                // Call update to correct indexing
                update();
                AppController.setProjectNotSaved(true);
            }
        }    
    }

    /**
     * Update display entire tree view by displaying source and target files when it happens
     * @param event
     */
    @FXML
    private void updateSourceDisplay(MouseEvent event) {
        // The size check matters because an empty tree's root is itself a leaf with no map entry.
        if (uiUntrackedFilesMap.size() > 0){
            displaySourceTreeView(tvUntracked.getRoot());
        }
    }

    /**
     * Update display tree view by displaying source and target files when it happens
     * @param item 
     */
    private void displaySourceTreeView(TreeItem<String> item) {
        // Walks down to the leaves and rebuilds each leaf label from its mapped UiPackFile; folder
        // labels stay unchanged.
        if (item != null) {
            if (!item.isLeaf()) {
                for (TreeItem<String> child : item.getChildren()) {
                    displaySourceTreeView(child);
                }
            } else {
                String source = FilenameUtils.separatorsToUnix(uiUntrackedFilesMap.get(item).getSourceName());
                String target = FilenameUtils.separatorsToUnix(uiUntrackedFilesMap.get(item).getDestinationName());
                String suffix = "";
                if(!source.equals(target) && checkBoxShowSources.isSelected()){
                    suffix = "         [Source] " + source;
                }
                // Only the last path segment is kept, matching the leaf label update() builds.
                target = FilenameUtils.getName(target);
                item.setValue(target + suffix);
            }
        }
    }

    /**
     * Add a category icon for the node in the tree
     * @param t
     * @param category 
     */
    private void addCatIcon(CheckBoxTreeItem<String> t, String category) {
        // Chooses a CSS icon by category name; an empty or unrecognized category leaves the node
        // without a graphic.
        if (!category.isEmpty()){
            switch (category) {
            case "doc":     // Documentation
                t.setGraphic(Tools.cssIcon("img-view-icon-doc"));
                break;
            case "header":  // C Header File
                t.setGraphic(Tools.cssIcon("img-view-icon-h"));
                break;
            case "include":     // Include Folder
                t.setGraphic(Tools.cssIcon("img-view-icon-inc"));
                break;
            case "library":     //Library
                t.setGraphic(Tools.cssIcon("img-view-icon-lib"));
                break;
            case "object":  // Objects
                t.setGraphic(Tools.cssIcon("img-view-icon-obj"));
                break;
            case "source":
                t.setGraphic(Tools.cssIcon("img-view-icon-src"));
                break;
            case "sourceC":
                t.setGraphic(Tools.cssIcon("img-view-icon-c"));
                break;
            case "sourceCpp":
                t.setGraphic(Tools.cssIcon("img-view-icon-cpp"));
                break;
            case "sourceAsm":
                t.setGraphic(Tools.cssIcon("img-view-icon-asm"));
                break;
            case "linkerScript":    // Linker script
                t.setGraphic(Tools.cssIcon("img-view-icon-lsc"));
                break;
            case "utility":
                t.setGraphic(Tools.cssIcon("img-view-icon-utl"));
                break;
            case "image":
                t.setGraphic(Tools.cssIcon("img-view-icon-img"));
                break;
            case "preIncludeGlobal":    // Global pre include
                t.setGraphic(Tools.cssIcon("img-view-icon-glo"));
                break;
            case "preIncludeLocal":
                t.setGraphic(Tools.cssIcon("img-view-icon-loc"));
                break;
            case "other":
                t.setGraphic(Tools.cssIcon("img-view-icon-other"));
                break;
            default:
                break;
        }
        }
        
    }

    /**
     * Treat Add Includes as a special case where the list of files is the folder's list
     * @param event 
     */
    @FXML
    private void addInclude(MouseEvent event) {
        // Works only in component mode, since it calls the component controller directly; update()
        // hides this button in untracked mode. The folder itself, not a file listing, is handed to
        // the popup.
        DirectoryChooser folderChooser = new DirectoryChooser();
        folderChooser.setTitle("Choose the folder to add as include category");
        
        String lastPathName = Preferences.userRoot().node("stm_packconfig").
            get("last_folder_include_component_path", "");
        
        File lastPath = new File(lastPathName);
        if (lastPath.exists()) {
            folderChooser.setInitialDirectory((lastPath));
        } 
        
        File selectedFolder = folderChooser.showDialog(thisWindow());
        
        if (selectedFolder != null) {
            if (selectedFolder.getParent() != null){
                Preferences.userRoot().node("stm_packconfig").put("last_folder_include_component_path", selectedFolder.getParent());
            } else {
                Preferences.userRoot().node("stm_packconfig").put("last_folder_include_component_path", selectedFolder.toString());
            } 
             // Loads popup the fxml view
            try {
                FXMLLoader loader = new FXMLLoader(this.getClass().getResource(FXML_POPPACKCOMPONENTFILESTARGET));
                Pane pane = loader.load();
                PopPackComponentFilesTargetController popPackComponentFilesTargetController = loader.getController();

                Stage stage = new Stage();
                popPackComponentFilesTargetController.setStageAndPane(stage, pane);
                popPackComponentFilesTargetController.setParentController(parentCompController);
                popPackComponentFilesTargetController.updateAddInclude(selectedFolder,parentCompController.getUiItem(), parentCompController.getComponentFiles());

                stage.showAndWait();
                        
            } catch (IOException ex) {
                LOG.fatal("Exception caught", ex);
            }
        } 
    }

    
    /* ---------- UTILS -------------- */
    /**
     * Get current window reference
     * @return
     */
    private Window thisWindow() {
        // Takes the window of the collapse button's scene, so it needs this view to be attached to
        // a shown window.
        return btnCollapse.getScene().getWindow();
    }

    /**
     * True if the current tree displays a component/API file list rather than untracked files
     * @return true if component
     */
    private boolean isTreeForComponentOrAPI(){
        return parentCompController != null;
        
    }
    
    /**
     * Edit Attributes of selected files
     * @param event 
     */
    @FXML
    private void editSelectedFilesAttr(MouseEvent event) {
        
        // First get all of the selected files in a filelist for the selected item only.
        ArrayList<LibraryFile> fileListSelected = new ArrayList<>();
        // Gathers the LibraryFile of each checked leaf; the order follows the iteration order of
        // the HashSet.
        for (TreeItem selectedItem : selectedLeaf){
            fileListSelected.add(uiUntrackedFilesMap.get(selectedItem).getFile());
        }
        
        try {
            FXMLLoader loader = new FXMLLoader(this.getClass().getResource("/fxml/pack/popPackFilesAttributes.fxml"));
            VBox vBox = loader.load();
            PopPackFilesAttributesController editController = loader.getController();
            // The component controller is handed over as is; update() hides the edit button in
            // untracked mode, where it is null.
            editController.setParentCompController(parentCompController);
            
            Stage stage = new Stage();
            stage.setTitle("Files Attributes editor");
            stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
            editController.setStageAndPane(stage, vBox);
            editController.udpateList(fileListSelected);
            stage.showAndWait();
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        } 

    }
    
     /**
     * Use the method of parent for component; nothing to do for untracked files
     */
    public void setPendingApply(){
        // In untracked mode this does nothing.
        if (isTreeForComponentOrAPI()) {
            parentCompController.setPendingApply();
        }
    }
}
