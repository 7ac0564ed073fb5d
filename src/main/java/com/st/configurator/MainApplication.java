/*
 * Hosts the JavaFX side of the program. start installs a crash handler, sets the window icon and
 * hands the stage to AppController, which builds the main window. applicationLaunch is the entry
 * that Main calls, and it returns only when the JavaFX application ends.
 */
package com.st.configurator;

import com.st.configurator.controller.AppController;
import com.st.configurator.util.ConfiguratorAlert;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.scene.image.Image;
import javafx.stage.Stage;

/**
 * Main GUI class
 */
public class MainApplication extends Application {

	@Override
	public void start(final Stage stage) throws Exception {

		// The handler is set on the thread running start, which is the JavaFX application thread.
		// Any throwable left uncaught there shows an error dialog and then ends the JVM with
		// status 0.
		Thread.currentThread().setUncaughtExceptionHandler((final Thread thread, final Throwable throwable) -> {

			ConfiguratorAlert alert = new ConfiguratorAlert();

			alert.alertError("An unexpected error has occured." + "\n" +
					"STM32PackCreator will be closed. Sorry." + "\n\n" +
					"Thread :" + "\n" + thread.getName() + "\n\n" +
					"Error :" + "\n" + throwable.toString());

			Platform.exit();
			System.exit(0);
		});

		stage.getIcons().add(new Image("/fxml/newimg/PC_Icon.png"));

		AppController.loadStage(stage);
		// This must follow loadStage, because it edits the project-name label of the controller
		// created there; false clears any " *" marker.
		AppController.setProjectNotSaved(false);
	}

	/**
	 * Entry point for the application
	 * 
	 * @param args command line arguments
	 */
	public static final void applicationLaunch(final String[] args) {
		launch(args);
	}

}
