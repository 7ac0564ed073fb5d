/*
 * Main-window controller for a JavaFX desktop tool that builds software packs. It swaps sub-views
 * loaded from FXML into the `container` HBox, turns the project menus on and off, rebuilds the
 * recent-projects menu, runs pack generation on a worker thread, and moves and resizes the window
 * through mouse handlers on `mainWindowVBox`. Most menu actions first run
 * `thereAreNoPendingApply`, then `continueWithoutApply`, then `ConfiguratorAlert.okToLeave`, and
 * change state only if all three pass. The handlers share `uiProject`, `projectName`, the pane
 * fields and the drag fields, and the mouse handlers need `setStage` to have been called first.
 */
package com.st.configurator.view;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiProject;
import com.st.configurator.util.ConfiguratorAlert;
import com.st.configurator.util.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.ResourceBundle;
import java.util.logging.Level;
import java.util.prefs.Preferences;

import javafx.application.Application;
import javafx.concurrent.Task;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.fxml.Initializable;
import javafx.scene.Cursor;
import javafx.scene.control.Button;
import javafx.scene.control.CustomMenuItem;
import javafx.scene.control.Label;
import javafx.scene.control.Menu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.ToggleButton;
import javafx.scene.control.ToggleGroup;
import javafx.scene.control.Tooltip;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.stage.DirectoryChooser;
import javafx.stage.Stage;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * Controller behind the root FXML layout. Other controllers reach it through
 * `AppController.getRootControllerHandler()` to open projects, refresh the recent-projects menu or
 * read the root container.
 */
public class RootController implements Initializable {

    /**
     * Log4j logger used by most handlers. `generateProject`, `switchToPackView` and
     * `switchToCubeView` log through `java.util.logging` instead.
     */
    static final Logger LOG = Logger.getLogger(RootController.class.getName());
    /**
     * Classpath locations of the FXML sub-views and popups. Each load builds a new node tree and
     * controller instance.
     */
    private static final String FXML_SUBHOME = "/fxml/subHome.fxml";
    private static final String FXML_POPNEWPROJECT = "/fxml/popNewProject.fxml";
    private static final String FXML_POPNEWPROJECTFROMSCRATCH = "/fxml/popNewProjectFromScratch.fxml";
    private static final String FXML_SUBPDSCVIEW = "/fxml/pack/subPdscView.fxml";
    private static final String FXML_SUBLEFTVIEWTABS = "/fxml/mx/subLeftViewtabs.fxml";
    private static final String FXML_SUBRIGHTWELCOME = "/fxml/mx/subRightWelcome.fxml";
    private static final String FXML_POPCLONEPROJECT = "/fxml/popCloneProject.fxml";

    @FXML
    private CustomMenuItem miKeil;
    @FXML
    private CustomMenuItem miCubeExpansion;
    @FXML
    private HBox container;
    @FXML
    private MenuItem newProjectMenu;
    @FXML
    private MenuItem openProjectMenu;
    @FXML
    private MenuItem projectCloseMenu;
    @FXML
    private MenuItem menuExit;
    @FXML
    private MenuItem menuCssModena;
    @FXML
    private MenuItem menuCssST;
    @FXML
    private Label lblOpenProjectName;
    @FXML
    private MenuItem menuCssCaspian;
    @FXML
    private MenuItem generatePackMenu;
    @FXML
    private Menu openRecentMenu;
    /**
     * Model of the project being created or opened. `openProjectFromProjectRootDir` rebuilds it,
     * and `generateProject()` reads its path and name.
     */
    private UiProject uiProject;
    @FXML
    private MenuItem miAbout;
    @FXML
    private VBox mainWindowVBox;
    @FXML
    private Button btnMinimize;
    @FXML
    private Button btnClose;
    @FXML
    private MenuItem menuCssTest1;
    @FXML
    private MenuItem menuCssTest2;
    @FXML
    private Menu mCssDebug;

    @FXML
    private Button btnMaximize;
    @FXML
    private Button btnUnMaximize;
    /**
     * Full path of the current project. The label shows a shortened form of it, and
     * `getProjectName` derives the bare name from it.
     */
    private String projectName;

    /**
     * Window that the move and resize handlers act on. It is null until `setStage` is called.
     */
    private Stage primaryStage;
    /**
     * Drag state. `mousePressed` writes the offsets or deltas and `resize`, and `mouseDragged`
     * reads them to move or resize the window.
     */
    private double xOffset = 0;
    private double yOffset = 0;
    private Boolean resize = false;
    private double deltaX;
    private double deltaY;

    /**
     * Last loaded sub-views. The pack view is shown alone, while the navigation and welcome panes
     * are shown side by side in cube view.
     */
    private VBox pdscViewPane;
    private VBox navigationPane;
    private VBox welcomePane;
    /**
     * Created once in `initialize` and attached to the compliance icon by `cubeRulesIndicatorShow`
     * whenever the icon is shown.
     */
    private Tooltip ruleTooltip;
    @FXML
    private Button btnResetSize;
    @FXML
    private MenuItem miEmptyRecent;
    @FXML
    private SeparatorMenuItem helpSep1;
    @FXML
    private MenuItem miReadme;
    @FXML
    private MenuItem miGettingStarted;
    @FXML
    private MenuItem miLicense;
    @FXML
    private ToggleButton btnPackView;
    @FXML
    private ToggleButton btnCubeView;
    @FXML
    private MenuItem saveProjectMenu;
    @FXML
    private MenuItem newProjectScratchMenu;
    @FXML
    private ToggleGroup view;
    @FXML
    private ImageView imgCubeRules;
    private ConfiguratorAlert configuratorAlert;
    /**
     * True while the container shows the pack view. `showViewsButtons`, `switchToPackView` and
     * `switchToCubeView` keep it in step with the two toggle buttons.
     */
    private boolean isPackView;
    @FXML
    private MenuItem cloneProjectMenu;

    /**
     * Initializes the controller class.
     */
    @Override
    public void initialize(URL url, ResourceBundle rb) {
        // The stylesheet debug menu and the help separator are visible only when the build is not
        // a release version.
        mCssDebug.setVisible(!Tools.isReleaseVersion());
        helpSep1.setVisible(!Tools.isReleaseVersion());
        btnPackView.setVisible(false);
        btnCubeView.setVisible(false);

        // The window starts unmaximized, so only the maximize button is shown. `setManaged(false)`
        // stops a hidden button from taking up space in the layout.
        btnUnMaximize.setVisible(false);
        btnUnMaximize.setManaged(false);
        btnMaximize.setVisible(true);
        btnMaximize.setManaged(true);

        // The reset-size button stays hidden until the window grows past 800 by 600, as checked by
        // `setButtonResetSizeIfNeeded`.
        btnResetSize.setVisible(false);
        btnResetSize.setManaged(false);
        // The tooltip must exist before `cubeRulesIndicatorShow` runs, because that method
        // installs it whenever the icon becomes visible.
        ruleTooltip = new Tooltip("Pack complies with STM32Cube Expansion rules.");
        cubeRulesIndicatorShow();

        // move and resize window
        mainWindowVBox.setOnMouseMoved(mouseMoved);
        // All three handlers go on the main VBox, so a press anywhere in the window either starts
        // a resize near the bottom-right corner or starts a move.
        mainWindowVBox.setOnMousePressed(mousePressed);
        mainWindowVBox.setOnMouseDragged(mouseDragged);
        
        miLicense.setVisible(false);

        configuratorAlert = new ConfiguratorAlert();
        // Shows the home view and sets the menus to their no-project state.
        init();
    }

    /**
     * Init display.
     */
    private void init() {
        // Swaps the home view into the container. On an `IOException` the error is logged and the
        // container is left without the home view.
        VBox homeBox = null;
        // Only the first child is removed. `projectClose` clears every child before calling this
        // method, so no earlier view is left next to the home box.
        if (!container.getChildren().isEmpty()) {
            container.getChildren().remove(0);
        }

        // disable menu
        projectCloseMenu.setDisable(true);
        // These four menu items are disabled whenever no project is open. `clearRecent` reads
        // `projectCloseMenu`'s disabled state to tell whether a project is open.
        saveProjectMenu.setDisable(true);
        generatePackMenu.setDisable(true);
        cloneProjectMenu.setDisable(true);
        reInitRecentMenu();
        try {
            homeBox = (VBox) FXMLLoader.load(getClass()
                    .getResource(FXML_SUBHOME));
            container.getChildren().add(homeBox);

        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    /**
     * Update list of recent project in menu.
     */
    public void reInitRecentMenu() {
        // The menu is cleared first, so repeated calls do not add the same entries twice.
        openRecentMenu.getItems().clear();
        for (String recentProject : AppController.getProject().getProjectsList()) {
            // The label shows a shortened path, but the action handler captures the full
            // `recentProject` string and passes that to the open call.
            MenuItem item = new MenuItem(Tools.shortenProjectPath(recentProject));
            item.setMnemonicParsing(false);
            openRecentMenu.getItems().add(item);
            item.setOnAction(new EventHandler<ActionEvent>() {
                @Override
                public void handle(ActionEvent t) {
                    // Same guard order as the menu actions. If an apply is pending, a warning is
                    // shown and nothing is opened.
                    if (RootController.this.thereAreNoPendingApply()) {
                        if (!RootController.this.continueWithoutApply(t)) {
                            return;
                        }
                        if (ConfiguratorAlert.okToLeave()) {
                            // The menu is rebuilt through the shared root controller handler
                            // before the chosen project is opened.
                            AppController.getRootControllerHandler().reInitRecentMenu();
                            // a project is choosen
                            AppController.getRootControllerHandler().openProjectFromProjectRootDir(recentProject);
                        }
                    }
                }
            });
        }
        // The separator and the FXML-defined clear-list item are added only when the list has
        // entries. An empty list leaves the menu empty.
        if (!AppController.getProject().getProjectsList().isEmpty()) {
            //add a separator and the clear list menu item
            openRecentMenu.getItems().add(new SeparatorMenuItem());
            openRecentMenu.getItems().add(miEmptyRecent);
        }
    }

    /**
     * If an apply is pending, or the user declines either confirmation, no new-project dialog
     * opens.
     */
    @FXML
    private void createNewProject(ActionEvent event) {
        if (thereAreNoPendingApply()) {
            if (!continueWithoutApply(event)) {
                return;
            }
            if (ConfiguratorAlert.okToLeave()) {
                createNewProject();
            }
        }
    }

    public HBox getRootContainer() {
        return container;
    }

    @FXML
    private void openProject(ActionEvent event) {
        if (thereAreNoPendingApply()) {
            if (!continueWithoutApply(event)) {
                return;
            }
            if (ConfiguratorAlert.okToLeave()) {
                DirectoryChooser folderChooser = new DirectoryChooser();
                folderChooser.setTitle("Select the project folder (Project Directory Name)");

                // Get last open path
                String lastPathName = Preferences.userRoot().node("stm_packconfig").get("last_open_path", "");
                // The last folder is read from user preferences under node `stm_packconfig` and
                // key `last_open_path`. It is used as the initial directory only if it still
                // exists on disk.
                File lastPath = new File(lastPathName);
                if (lastPath.exists()) {
                    folderChooser.setInitialDirectory(lastPath);
                }

                File selectedFile = folderChooser.showDialog(AppController.getRootWindow());
                if (selectedFile != null) {
                    // Cancelling the dialog returns null, so nothing is opened or stored.
                    openProjectFromProjectRootDir(selectedFile.getPath());
                    // Set current path as last open path
                    if (selectedFile.getParent() != null) {
                        // The parent folder is stored so the next dialog opens beside the chosen
                        // project. A root folder with no parent is stored as itself.
                        Preferences.userRoot().node("stm_packconfig").put("last_open_path", selectedFile.getParent());
                    } else {
                        Preferences.userRoot().node("stm_packconfig").put("last_open_path", selectedFile.toString());
                    }
                }
                // Resets the unsaved flag whether or not a folder was chosen.
                AppController.setProjectNotSaved(false);
            }
        }
    }

    @FXML
    private void cssST(ActionEvent event) {
        // Clearing the scene's own stylesheets leaves the user-agent stylesheet set below as the
        // only styling. `setUserAgentStylesheet` applies to the whole application.
        AppController.getRootScene().getStylesheets().clear();
        URL cssURL = getClass().getResource("/fxml/stylesheet.css");
        Application.setUserAgentStylesheet(cssURL.toExternalForm());
    }

    @FXML
    private void cssModena(ActionEvent event) {
        AppController.getRootScene().getStylesheets().clear();
        URL cssURL = getClass().getResource("/fxml/modena.css");
        Application.setUserAgentStylesheet(cssURL.toExternalForm());
    }

    @FXML
    private void cssCaspian(ActionEvent event) {
        AppController.getRootScene().getStylesheets().clear();
        URL cssURL = getClass().getResource("/fxml/caspian.css");
        Application.setUserAgentStylesheet(cssURL.toExternalForm());
    }

    @FXML
    private void cssTest1(ActionEvent event) {
        AppController.getRootScene().getStylesheets().clear();
        URL cssURL = getClass().getResource("/fxml/test1.css");
        Application.setUserAgentStylesheet(cssURL.toExternalForm());
    }

    @FXML
    private void cssTest2(ActionEvent event) {
        AppController.getRootScene().getStylesheets().clear();
        URL cssURL = getClass().getResource("/fxml/test2.css");
        Application.setUserAgentStylesheet(cssURL.toExternalForm());
    }

    /**
     * Guarded close. Clearing the label first makes `cubeRulesIndicatorShow` hide the compliance
     * icon, then the home view and menu state are restored before the project model is closed.
     */
    @FXML
    private void projectClose(ActionEvent event) {
        if (thereAreNoPendingApply()) {
            if (!continueWithoutApply(event)) {
                return;
            }
            if (ConfiguratorAlert.okToLeave()) {
                // Reset project name
                lblOpenProjectName.setText("");
                cubeRulesIndicatorShow();

                // Clearing every child lets `init` add the home box to an empty container.
                container.getChildren().clear();
                container.setStyle("-fx-background-color: -pscol-white;");
                init();
                AppController.getProject().closeProject();
            }
        }
    }

    /**
     * Close without the pending-apply and discard checks. Only `okToLeave` is asked.
     * `openProjectFromProjectRootDir` uses it when opening fails.
     */
    void projectClose() {
        if (ConfiguratorAlert.okToLeave()) {
            // Reset project name
            lblOpenProjectName.setText("");
            cubeRulesIndicatorShow();

            container.getChildren().clear();
            container.setStyle("-fx-background-color: -pscol-white;");
            init();
            AppController.getProject().closeProject();
        }
    }

    @FXML
    private void exit(ActionEvent event) {
        if (thereAreNoPendingApply()) {
            if (!continueWithoutApply(event)) {
                return;
            }
            if (ConfiguratorAlert.okToLeave()) {
                // Closes the project and resets the view before handing control to the application
                // exit routine.
                projectClose(event);
                AppController.handleExit();
            }
        }
    }

    public String getLblOpenProjectName() {
        return lblOpenProjectName.getText();
    }

    /**
     * The compliance icon depends on whether this label is empty, so it is refreshed on every
     * change.
     */
    public void setLblOpenProjectName(String lblOpenProjectName) {
        this.lblOpenProjectName.setText(lblOpenProjectName);
        cubeRulesIndicatorShow();
    }

    public String getProjectName() {
        // Derives the bare project name from the full path held in `projectName`.
        return Tools.projectNameFromFullPath(projectName);
    }

    @FXML
    private void generateProject(ActionEvent event) throws IOException {
        if (thereAreNoPendingApply()) {
            if (!continueWithoutApply(event)) {
                return;
            }
            // Logs the current UI project model at debug level before generation starts.
            LOG.debug(uiProject.toString());

            // task to generate the pack
            Task<List<String>> task = new Task<List<String>>() {
                // Runs pack generation on the worker thread. An `IOException` becomes a one-item
                // error list, so the success handler receives a list of messages instead of the
                // task failing.
                @Override
                protected List<String> call() {
                    List<String> errors = null;
                    try {
                        errors = AppController.getProject().generatePack("");
                    } catch (IOException ex) {
                        java.util.logging.Logger.getLogger(RootController.class.getName()).log(Level.SEVERE, null, ex);
                        errors = Collections.singletonList("Pack generation failed: " + ex.getMessage());
                    }
                    return errors;
                }
            };
            // popup window to relax user waiting :)
            Stage waitStage = new Stage();
            // Non-modal waiting popup, kept open while the task runs. If the popup FXML fails to
            // load, generation still starts.
            try {
                FXMLLoader loader = new FXMLLoader(getClass().getResource("/fxml/popupGeneric.fxml"));
                Pane pane = loader.load();
                PopupGenericController popupGenericController = (PopupGenericController) loader.getController();
                popupGenericController.setStageAndPaneNonModal(waitStage, pane);
                popupGenericController.update("Generating Pack...", "", "WAITING_POPUP");
                waitStage.show();
            } catch (IOException ex) {
                LOG.fatal("Exception caught", ex);
            }

            // launch task
            new Thread(task).start();

            // do something when task is over
            task.setOnSucceeded(taskFinishEvent -> {
                // Runs on the JavaFX thread. Task state changes are posted to that thread, so this
                // handler, registered right after the thread starts, is set before the success
                // event is delivered.
                waitStage.close();
                // An empty list means success. The unsaved flag is cleared, and if the user
                // accepts the dialog the project directory is opened with Unix-style separators.
                if (!task.getValue().isEmpty()) {
                    ConfiguratorAlert myAlert = new ConfiguratorAlert();
                    myAlert.alertError("Project generation failed \n" + String.join("\n", task.getValue()));
                } else {
                    AppController.setProjectNotSaved(false);
                    ConfiguratorAlert myAlert = new ConfiguratorAlert();
                    if (myAlert.alertPackGenerated()) {
                        Tools.openExternal(new File(FilenameUtils.separatorsToUnix(AppController.getProject().getProjectDirectory())));
                    }
                }

            });
        }
    }

    public UiProject getUiProject() {
        return uiProject;
    }

    public void setUiProject(UiProject uiProject) {
        this.uiProject = uiProject;
    }

    /**
     * `showAndWait` blocks until the new-project popup closes. Its controller receives the stage
     * and pane so it can close itself.
     */
    protected void createNewProject() {
        try {
            FXMLLoader loader = new FXMLLoader(getClass().getResource(FXML_POPNEWPROJECT));
            Pane pane = loader.load();
            PopNewProjectController popNewProjectController = (PopNewProjectController) loader.getController();
            Stage stage = new Stage();
            stage.setTitle("New Project");
            stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
            popNewProjectController.setStageAndPane(stage, pane);
            stage.showAndWait();
        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }
    }

    /**
     * Unlike the other new-project path, this one skips `continueWithoutApply` and checks only
     * pending applies and `okToLeave`.
     */
    @FXML
    protected void createNewProjectFromScratch() {
        if (thereAreNoPendingApply()) {
            if (ConfiguratorAlert.okToLeave()) {
                try {
                    FXMLLoader loader = new FXMLLoader(getClass().getResource(FXML_POPNEWPROJECTFROMSCRATCH));
                    Pane pane = loader.load();
                    PopNewProjectFromScratchController popNewProjectFromScratchController = (PopNewProjectFromScratchController) loader.getController();
                    Stage stage = new Stage();
                    stage.setTitle("New Project From Scratch");
                    stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
                    popNewProjectFromScratchController.setStageAndPane(stage, pane);
                    stage.showAndWait();
                } catch (IOException ex) {
                    LOG.fatal("Exception caught", ex);
                }
            }
        }
    }

    /**
     * Switches the window into pack view for a project just set up in `uiProject`. Only
     * `pdscViewPane` is placed in the container, all four project menus are enabled, and the
     * project counts as saved.
     */
    protected void generateProject() {
        try {
            // The full path is the project path plus the platform separator plus the name. For
            // example, path `/home/u/work` and name `demo` give `/home/u/work/demo`.
            projectName = uiProject.getProjectPath() + File.separator + uiProject.getProjectName();
            lblOpenProjectName.setText(Tools.shortenProjectPath(projectName));
            cubeRulesIndicatorShow();

            pdscViewPane = (VBox) FXMLLoader.load(getClass().getResource(FXML_SUBPDSCVIEW));
            navigationPane = (VBox) FXMLLoader.load(getClass().getResource(FXML_SUBLEFTVIEWTABS));
            welcomePane = (VBox) FXMLLoader.load(getClass().getResource(FXML_SUBRIGHTWELCOME));
            AppController.getRootControllerHandler().getRootContainer().getChildren().clear();
            AppController.getRootControllerHandler().getRootContainer().getChildren().add(pdscViewPane);
            AppController.getRootControllerHandler().getRootContainer().setStyle("-fx-background-color: -pscol-verylightgray90percent;");
            projectCloseMenu.setDisable(false);
            generatePackMenu.setDisable(false);
            saveProjectMenu.setDisable(false);
            cloneProjectMenu.setDisable(false);

            AppController.setProjectNotSaved(false);

        } catch (IOException ex) {
            LOG.fatal("Exception caught", ex);
        }

    }

    /**
     * A null path is ignored. Otherwise the directory is split into name and parent path for a
     * fresh `uiProject`, and the project model is asked to open it.
     */
    protected void openProjectFromProjectRootDir(String rootDir) {
        if (rootDir != null) {
            try {
                uiProject = new UiProject();
                uiProject.setProjectName(Tools.projectNameFromFullPath(rootDir));
                uiProject.setProjectPath(Tools.projectRootDirFromFullPath(rootDir));

                //open Project here
                List<String> openErrors = AppController.getProject().openProject(rootDir);
                // An empty error list means the project opened. The view and menus are set up the
                // same way as in `generateProject()`, but `projectName` is the directory as given.
                if (openErrors.isEmpty()) {
                    projectName = rootDir;
                    AppController.getRootControllerHandler().setLblOpenProjectName(Tools.shortenProjectPath(projectName));
                    cubeRulesIndicatorShow();
                    pdscViewPane = (VBox) FXMLLoader.load(getClass().getResource(FXML_SUBPDSCVIEW));
                    navigationPane = (VBox) FXMLLoader.load(getClass().getResource(FXML_SUBLEFTVIEWTABS));
                    welcomePane = (VBox) FXMLLoader.load(getClass().getResource(FXML_SUBRIGHTWELCOME));
 
                    AppController.getRootControllerHandler().getRootContainer().getChildren().clear();
                    AppController.getRootControllerHandler().getRootContainer().getChildren().add(pdscViewPane);
                    AppController.getRootControllerHandler().getRootContainer().setStyle("-fx-background-color: -pscol-verylightgray90percent;");

                    projectCloseMenu.setDisable(false);
                    generatePackMenu.setDisable(false);
                    saveProjectMenu.setDisable(false);
                    cloneProjectMenu.setDisable(false);
                    AppController.setProjectNotSaved(false);
                } else {
                    // On failure the window falls back to the home view, and every error is shown
                    // in one dialog, one per line.
                    projectClose();
                    ConfiguratorAlert myAlert = new ConfiguratorAlert();
                    myAlert.alertError(String.join("\n", openErrors));
                }
            } catch (IOException ex) {
                LOG.fatal("Exception caught", ex);
            }
        }
    }

    @FXML
    private void popAbout(ActionEvent event) {
        // Builds the About text from the displayable version and the latest supported schema
        // version.
        ConfiguratorAlert myAlert = new ConfiguratorAlert();
        myAlert.alertInfo("About", "STM32PackCreator " + Tools.getDisplayableVersion() + "\n" + "Compliant with CMSIS-Pack  Version " + Tools.getLatestSupportedPdscSchemaVersion());
    }

    public void setStage(Stage stage) {
        // Must be called before any mouse event reaches the move and resize handlers, because they
        // read `primaryStage`.
        primaryStage = stage;
    }

    @FXML
    private void minimize(ActionEvent event) {
        ((Stage) ((Button) event.getSource()).getScene().getWindow()).setIconified(true);
    }

    @FXML
    private void close(ActionEvent event) {
        // Same flow as `exit`: the guards pass, the project closes, then the application exits.
        if (thereAreNoPendingApply()) {
            if (!continueWithoutApply(event)) {
                return;
            }
            if (ConfiguratorAlert.okToLeave()) {
                projectClose(event);
                AppController.handleExit();
            }
        }
    }
    /**
     * Shows the diagonal resize cursor when the pointer is within 10 pixels of the bottom-right
     * corner on both axes. For a 1000 by 700 window, that is x between 990 and 1010 and y between
     * 690 and 710.
     */
    private EventHandler<MouseEvent> mouseMoved = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (event.getX() > primaryStage.getWidth() - 10 && event.getX() < primaryStage.getWidth() + 10
                    && event.getY() > primaryStage.getHeight() - 10 && event.getY() < primaryStage.getHeight() + 10) {
                primaryStage.getScene().setCursor(Cursor.SE_RESIZE);
            } else {
                primaryStage.getScene().setCursor(Cursor.DEFAULT);
            }
        }
    };
    /**
     * A press in the corner zone starts a resize and records the gap to the edges, so width 1000
     * and x 995 give `deltaX` 5. Any other press records the window origin minus the pointer's
     * screen position for moving.
     */
    private EventHandler<MouseEvent> mousePressed = new EventHandler<MouseEvent>() {
        @Override
        public void handle(MouseEvent event) {
            if (event.getX() > primaryStage.getWidth() - 10 && event.getX() < primaryStage.getWidth() + 10
                    && event.getY() > primaryStage.getHeight() - 10 && event.getY() < primaryStage.getHeight() + 10) {
                resize = true;
                deltaX = primaryStage.getWidth() - event.getX();
                deltaY = primaryStage.getHeight() - event.getY();
            } else {
                //mouse press x and y coordinates
                xOffset = primaryStage.getX() - event.getScreenX();
                // For example, window x 100 and screen x 150 give `xOffset` -50. The `resize` flag
                // is cleared so the drag moves the window.
                yOffset = primaryStage.getY() - event.getScreenY();
                resize = false;
            }
        }
    };

    /**
     * Returns true when no project is open or the left view tabs controller is not set. Otherwise
     * the left tabs controller decides, for example by asking the user.
     */
    private boolean continueWithoutApply(Event event) {
        if (!AppController.isProjectOpen()) {
            return true;
        }
        if (AppController.getLeftViewtabsControllerHandler() != null) {
            return AppController.getLeftViewtabsControllerHandler().continueWithoutApply(event);
        }
        return true;
    }
    private EventHandler<MouseEvent> mouseDragged = new EventHandler<MouseEvent>() {
        // Resize mode adds the stored delta to the pointer position. Each axis is applied only if
        // the result is at least 800 wide or 600 high, and each is checked separately. Move mode
        // adds the stored offset to the pointer's screen position.
        @Override
        public void handle(MouseEvent event) {
            //grow window function
            if (resize) {
                //increase width
                if (event.getX() + deltaX >= 800) {
                    // For example, x 900 with `deltaX` 5 gives a width of 905. A value below 800
                    // is skipped and the width stays as it was.
                    primaryStage.setWidth(event.getX() + deltaX);
                }
                //increase height
                if (event.getY() + deltaY >= 600) {
                    primaryStage.setHeight(event.getY() + deltaY);
                }
                setButtonResetSizeIfNeeded();
            } else {
                //move window function
                primaryStage.setX(event.getScreenX() + xOffset);
                // For example, screen y 400 with `yOffset` -20 places the window top at 380, so
                // the grab point stays under the pointer.
                primaryStage.setY(event.getScreenY() + yOffset);
            }
        }
    };

    /**
     * Maximizes the window and swaps the visible button to unmaximize, then rechecks whether
     * reset-size should appear for the new size.
     */
    @FXML
    private void maximize(ActionEvent event) {
        ((Stage) ((Button) event.getSource()).getScene().getWindow()).setMaximized(true);
        btnUnMaximize.setVisible(true);
        btnUnMaximize.setManaged(true);
        btnMaximize.setVisible(false);
        btnMaximize.setManaged(false);
        setButtonResetSizeIfNeeded();
    }

    @FXML
    private void unMaximize(ActionEvent event) {
        ((Stage) ((Button) event.getSource()).getScene().getWindow()).setMaximized(false);
        btnUnMaximize.setVisible(false);
        btnUnMaximize.setManaged(false);
        btnMaximize.setVisible(true);
        btnMaximize.setManaged(true);
        setButtonResetSizeIfNeeded();
    }

    /**
     * Unmaximizes the window, sets it to the 800 by 600 minimum used by the drag handler and
     * restores the maximize button. The final check then hides reset-size, because neither
     * dimension exceeds the limit.
     */
    @FXML
    private void resetSize(ActionEvent event) {
        ((Stage) ((Button) event.getSource()).getScene().getWindow()).setMaximized(false);
        primaryStage.setWidth(800);
        primaryStage.setHeight(600);
        btnUnMaximize.setVisible(false);
        btnUnMaximize.setManaged(false);
        btnMaximize.setVisible(true);
        btnMaximize.setManaged(true);

        setButtonResetSizeIfNeeded();
    }

    /**
     * Shown when either dimension is larger than 800 by 600. For example, 801 by 600 shows it and
     * 800 by 600 hides it.
     */
    private void setButtonResetSizeIfNeeded() {
        if (primaryStage.getWidth() > 800 || primaryStage.getHeight() > 600) {
            btnResetSize.setVisible(true);
            btnResetSize.setManaged(true);
        } else {
            btnResetSize.setVisible(false);
            btnResetSize.setManaged(false);
        }
    }

    @FXML
    private void clearRecent(ActionEvent event) {
        // A disabled close item means no project is open, so the home view is reloaded. Otherwise
        // only the recent menu is rebuilt, keeping the open project's view.
        AppController.getProject().clearProjectList();
        if (projectCloseMenu.isDisable()) {
            init();
        } else {
            reInitRecentMenu();
        }
    }

    @FXML
    private void openReadme(ActionEvent event) {
        openFile("Readme.txt");
    }

    @FXML
    private void openGettingStarted(ActionEvent event) {
        openFile("UM2739.pdf");
    }

    /**
     * Empty handler. Its menu item is hidden in `initialize`.
     */
    @FXML
    private void openLicense(ActionEvent event) {
    }

    /**
     * Copies a bundled file to a temporary location and opens it with the system handler. Any
     * failure shows an error dialog, logs at trace level and opens nothing.
     */
    private void openFile(String file) {
        File tempFile = null;
        ConfiguratorAlert myAlert = new ConfiguratorAlert();
        // Create file
        try {
            tempFile = createTmpFileFromResource(file);
        } catch (Exception ex) {
            final String TEMP_ERROR = "Error accessing " + file.toString();
            myAlert.alertError(TEMP_ERROR);
            LOG.trace(TEMP_ERROR, ex);
        }
        // Open the tmp file
        if (tempFile != null) {
            Tools.openExternal(tempFile);
        }
    }

    // Copy a bundled resource from /files/ into a fresh temp directory
    private File createTmpFileFromResource(String filename) throws Exception {
        // A new temporary directory is made on each call, so opening the same file twice never
        // reuses a path.
        File tempFile = null;
        InputStream inputStream = getClass().getResourceAsStream("/files/" + filename);
        // Create temp directory
        Path tempDir = Files.createTempDirectory("tmp");
        tempFile = new File(tempDir + File.separator + filename);
        // delete tmp file at exit
        tempDir.toFile().deleteOnExit();
        // `deleteOnExit` runs in reverse order of registration, so the file is deleted before its
        // directory. The directory must be empty to be removed.
        tempFile.deleteOnExit();

        // Streams the bundled resource into the temporary file before it is returned for opening.
        FileOutputStream out = new FileOutputStream(tempFile);
        IOUtils.copy(inputStream, out);
        out.close();

        return tempFile;

    }

    /**
     * If pack view is not already showing, the container gets a freshly loaded pack view.
     * Otherwise the toggle is only reselected, because clicking a selected toggle in a group
     * deselects it.
     */
    @FXML
    private void switchToPackView(ActionEvent event) {
        if (!isPackView) {
            AppController.getRootControllerHandler().getRootContainer().getChildren().clear();
            try {
                pdscViewPane = (VBox) FXMLLoader.load(getClass().getResource(FXML_SUBPDSCVIEW));
            } catch (IOException ex) {
                java.util.logging.Logger.getLogger(RootController.class.getName()).log(Level.SEVERE, null, ex);
            }
            AppController.getRootControllerHandler().getRootContainer().getChildren().add(pdscViewPane);
            btnPackView.setSelected(true);
            isPackView = true;
        } else {
            btnPackView.setSelected(true);
        }
        event.consume();
    }

    /**
     * Without pending applies, loads fresh navigation and welcome panes side by side. With pending
     * applies, the pack toggle is reselected and pack view stays, so the toggles match the
     * content.
     */
    @FXML
    private void switchToCubeView(ActionEvent event) {
        if (thereAreNoPendingApply()) {
            AppController.getRootControllerHandler().getRootContainer().getChildren().clear();
            try {
                navigationPane = (VBox) FXMLLoader.load(getClass().getResource(FXML_SUBLEFTVIEWTABS));
                welcomePane = (VBox) FXMLLoader.load(getClass().getResource(FXML_SUBRIGHTWELCOME));
            } catch (IOException ex) {
                java.util.logging.Logger.getLogger(RootController.class.getName()).log(Level.SEVERE, null, ex);
            }
            AppController.getRootControllerHandler().getRootContainer().getChildren().add(navigationPane);
            AppController.getRootControllerHandler().getRootContainer().getChildren().add(welcomePane);
            btnCubeView.setSelected(true);
            isPackView = false;
            event.consume();
        } else {
            event.consume();
            btnPackView.setSelected(true);
            isPackView = true;
        }
    }

    /**
     * Shows both view toggles and selects the one matching the given mode, keeping `isPackView` in
     * step with them.
     */
    public void showViewsButtons(boolean isPackView) {
        this.isPackView = isPackView;
        btnPackView.setVisible(true);
        btnCubeView.setVisible(true);
        btnPackView.setSelected(isPackView);
        btnCubeView.setSelected(!isPackView);

    }

    public void hideViewsButtons() {
        btnPackView.setVisible(false);
        btnCubeView.setVisible(false);
    }

    @FXML
    private void saveProject(ActionEvent event) throws IOException {
        // Saves only when no apply is pending. Success shows a confirmation and clears the unsaved
        // flag, and failure lists every error in one dialog.
        if (thereAreNoPendingApply()) {
            final List<String> errors = AppController.getProject().saveProject();
            if (errors.isEmpty()) {
                ConfiguratorAlert myAlert = new ConfiguratorAlert();
                myAlert.alertInfo("Project saved successfully.");
                AppController.setProjectNotSaved(false);
            } else {
                ConfiguratorAlert myAlert = new ConfiguratorAlert();
                myAlert.alertError("Project not saved.\n" + String.join("\n", errors));
            }
        }
    }

    /**
     * Same save path without the pending-apply check and without the success dialog. Errors are
     * still shown.
     */
    public void forceSaveWithoutOkFeedback() {
        final List<String> errors = AppController.getProject().saveProject();
        if (errors.isEmpty()) {
            AppController.setProjectNotSaved(false);
        } else {
            ConfiguratorAlert myAlert = new ConfiguratorAlert();
            myAlert.alertError("Project not saved.\n" + String.join("\n", errors));
        }
    }

    /**
     * Shows the compliance icon with its tooltip only when a project name is displayed and the
     * project reports compliance. Any exception during the check hides the icon.
     */
    public void cubeRulesIndicatorShow() {
        try {
            if (!getLblOpenProjectName().isEmpty()
                    && AppController.getProject().isCubeRulesCompliant()) {
                imgCubeRules.setVisible(true);
                imgCubeRules.setManaged(true);
                Tooltip.install(imgCubeRules, ruleTooltip);
            } else {
                imgCubeRules.setVisible(false);
                imgCubeRules.setManaged(false);
            }
        } catch (Exception e) {
            imgCubeRules.setVisible(false);
            imgCubeRules.setManaged(false);
        }

    }

    /**
     * Check no pending apply remain in GUI.
     * @return true if no pending apply is choosen.
     */
    private boolean thereAreNoPendingApply() {
        // Returns true when the pending-apply text is empty. Non-empty text is logged and shown in
        // a warning, and the method returns false. An exception while reading it counts as nothing
        // pending.
        String pendingApply;
        try {
            pendingApply = AppController.getSubPdscViewController().getPendingApply();
            if (!pendingApply.isEmpty()) {
                LOG.trace("Pending Apply : " + pendingApply);
                ConfiguratorAlert.alertWarning("Please apply or cancel your modification(s) before further action :\n" + pendingApply);
            }
        } catch (Exception e) {
            //PdscView was not assigned
            pendingApply = "";
        }
        return pendingApply.isEmpty();
    }

    /**
     * Unlike the other project actions, this one asks `okToSave` instead of `okToLeave` before the
     * clone popup, which blocks until closed.
     */
    @FXML
    private void cloneProject(ActionEvent event) {
        if (thereAreNoPendingApply()) {
            if (ConfiguratorAlert.okToSave()) {
                try {
                    FXMLLoader loader = new FXMLLoader(getClass().getResource(FXML_POPCLONEPROJECT));
                    Pane pane = loader.load();
                    PopCloneProjectController popSaveAsProjectController = (PopCloneProjectController) loader.getController();
                    Stage stage = new Stage();
                    stage.setTitle("Clone Project");
                    stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));
                    popSaveAsProjectController.setStageAndPane(stage, pane);
                    stage.showAndWait();
                } catch (IOException ex) {
                    LOG.fatal("Exception caught", ex);
                }
            }
        }
    }

    @FXML
    private void openKeil(ActionEvent actionEvent) {
        // Opens an external documentation page in the system browser.
        String doc = "https://www.keil.com/pack/doc/CMSIS/Pack/html/index.html";
        Tools.openExternal(doc);
    }

    @FXML
    private void openCubeExp(ActionEvent actionEvent) {
        // Opens an external guide page in the system browser.
        String doc = "https://wiki.vendor.example/stm32mcu/wiki/How_to_develop_a_STM32Cube_Expansion_Package";
        Tools.openExternal(doc);
    }
}
