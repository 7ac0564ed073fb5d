/*
 * Holds the application's shared state in static fields and is where other code reaches the
 * models, the view controllers, the scene and the root window. The static initializer fills the
 * model and controller fields with fresh defaults, while rootScene stays null until loadStage
 * succeeds. loadStage then replaces the root controller with the one the FXML created. The unsaved
 * flag is shown as a trailing " *" on the project-name label, and isProjectOpen reads that same
 * label, so both depend on the controller that loadStage installs.
 */
package com.st.configurator.controller;

import com.st.configurator.model.Project;
import com.st.configurator.model.mx.MxConditions;
import com.st.configurator.model.mx.MxRoot;
import com.st.configurator.model.mx.MxTabs;
import com.st.configurator.model.pack.PdscRoot;
import com.st.configurator.view.RootController;
import com.st.configurator.view.mx.SubLeftViewtabsController;
import com.st.configurator.view.pack.SubPdscViewController;

import java.io.IOException;
import java.net.URL;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;
import javafx.stage.StageStyle;
import javafx.stage.Window;
import javafx.stage.WindowEvent;

import org.apache.log4j.Logger;

/**
 * The main user controller
 *
 */
public class AppController {

	final static Logger LOG = Logger.getLogger(AppController.class.getName());
	private static Project project;
	private static MxRoot mxRoot;
	private static MxTabs mxTabsParameter;
	private static MxTabs mxTabsPlatformSetting;
	private static MxConditions mxConditions;
	private static PdscRoot pdscRoot;

	private static SubPdscViewController subPdscViewController;

	/**
	 * Replaced in loadStage by the controller bound to root.fxml. The default instance is in use
	 * only before that call.
	 */
	private static RootController rootControllerHandler;
	private static SubLeftViewtabsController leftViewtabsControllerHandler;

	private static Scene rootScene;

	private static boolean projectNotSaved;

	static {
		project = new Project();
		mxRoot = new MxRoot();
		mxTabsParameter = new MxTabs();
		mxTabsPlatformSetting = new MxTabs();
		mxConditions = new MxConditions();
		pdscRoot = new PdscRoot();
		rootControllerHandler = new RootController();
		leftViewtabsControllerHandler = new SubLeftViewtabsController();
		subPdscViewController = new SubPdscViewController();
		projectNotSaved = false;
	}

	/**
	 * Load the main FXML and launch the controller
	 *
	 * @param stage Main JavaFX shell
	 */
	public static void loadStage(final Stage stage) {
		try {

			FXMLLoader fxmlLoader = new FXMLLoader(AppController.class.getResource("/fxml/root.fxml"));
			Parent root = (Parent) fxmlLoader.load();

			// From here on, label reads and writes act on the controls of the shown window.
			rootControllerHandler = (RootController) fxmlLoader.getController();

			stage.setTitle("STM32PackCreator");

			Scene scene = new Scene(root, 800, 600);// window size
			URL cssURL = AppController.class.getResource("/fxml/stylesheet.css");

			if (cssURL != null) {
				// A user-agent stylesheet applies to every scene in the application, not only this
				// one. If the resource is missing, the JavaFX default styling stays.
				Application.setUserAgentStylesheet(cssURL.toExternalForm());
			}
			rootScene = scene;

			stage.setScene(scene);

			// Closing the window ends the whole program at once through handleExit.
			stage.setOnCloseRequest((WindowEvent event) -> {
				handleExit();

			});

			// initStyle must run before the stage is shown, and an undecorated stage has no
			// operating-system title bar or border.
			stage.initStyle(StageStyle.UNDECORATED);
			rootControllerHandler.setStage(stage);

			stage.show();
		}
		catch (IOException ex) {
			// If the FXML fails to load, it is only logged and no window is shown.
			LOG.fatal("Exception caught", ex);
		}

	}

	/**
	 * Exit the application
	 */
	public static void handleExit() {
		// System.exit follows so the JVM ends even if non-daemon threads are still running.
		Platform.exit();
		System.exit(0);
	}

	/**
	 * @return the project
	 */
	public static Project getProject() {
		return project;
	}

	/**
	 * @return the MxRoot
	 */
	public static MxRoot getMxRoot() {
		return mxRoot;
	}

	/**
	 * @return the mxTabsParameter
	 */
	public static MxTabs getMxTabsParameter() {
		return mxTabsParameter;
	}

	/**
	 * @return the mxTabsPlatformSetting
	 */
	public static MxTabs getMxTabsPlatformSetting() {
		return mxTabsPlatformSetting;
	}

	/**
	 * @return the mxConditions
	 */
	public static MxConditions getMxConditions() {
		return mxConditions;
	}

	/**
	 * @return the pdscRoot
	 */
	public static PdscRoot getPdscRoot() {
		return pdscRoot;
	}

	/**
	 * @return the rootController
	 */
	public static RootController getRootControllerHandler() {
		return rootControllerHandler;
	}

	/**
	 * @return the leftViewtabsControllerHandler
	 */
	public static SubLeftViewtabsController getLeftViewtabsControllerHandler() {
		return leftViewtabsControllerHandler;
	}

	/**
	 * @return the Scene
	 */
	public static Scene getRootScene() {
		return rootScene;
	}

	public static void setLeftViewtabsControllerHandler(SubLeftViewtabsController leftViewtabsControllerHandler) {
		AppController.leftViewtabsControllerHandler = leftViewtabsControllerHandler;
	}

	public static SubPdscViewController getSubPdscViewController() {
		return subPdscViewController;
	}

	public static void setSubPdscViewController(SubPdscViewController subPdscViewController) {
		AppController.subPdscViewController = subPdscViewController;
	}

	/**
	 * @return the projectNotSaved
	 */
	public static boolean isProjectNotSaved() {
		return projectNotSaved;
	}

	public static boolean isProjectOpen() {
		// A project counts as open whenever the label shows a non-empty name.
		return !rootControllerHandler.getLblOpenProjectName().isEmpty();
	}

	/**
	 * @param projectNotSaved the projectNotSaved to set
	 */
	public static void setProjectNotSaved(boolean projectNotSaved) {
		// The flag is stored first, then the label is rewritten from its current text.
		AppController.projectNotSaved = projectNotSaved;
		String pjName = rootControllerHandler.getLblOpenProjectName();
		if (projectNotSaved) {
			rootControllerHandler.setLblOpenProjectName(addStarToProjectName(pjName));
		}
		else {
			rootControllerHandler.setLblOpenProjectName(removeStarFromProjectName(pjName));
		}
	}

	/**
	 * For example, "Demo" becomes "Demo *". "Demo *" is returned unchanged, so repeated calls do
	 * not stack stars. An empty name stays empty, so no star appears when no project is shown.
	 */
	private static String addStarToProjectName(String projectName) {
		if (projectName.endsWith(" *")) {
			return projectName;
		}
		if (projectName.isEmpty()) {
			return projectName;
		}
		return projectName + " *";
	}

	private static String removeStarFromProjectName(String projectName) {
		if (projectName.endsWith(" *")) {
			// Removes the two-character suffix, for example "Demo *" becomes "Demo".
			return projectName.substring(0, projectName.length() - 2);
		}
		return projectName;
	}

	public static Window getRootWindow() {
		// This works only after the root container is in a scene attached to a window, that is,
		// after loadStage has run.
		return rootControllerHandler.getRootContainer().getScene().getWindow();
	}

}
