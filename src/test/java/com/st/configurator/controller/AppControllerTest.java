package com.st.configurator.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.configurator.FxTestSupport;
import com.st.configurator.view.RootController;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javafx.application.Platform;
import javafx.event.ActionEvent;
import javafx.scene.Scene;
import javafx.scene.control.MenuBar;
import javafx.scene.control.MenuItem;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The main window, as MainApplication opens it.
 */
class AppControllerTest {

	/** A main window of its own, as MainApplication opens it. */
	private static Stage openMainWindow() throws Exception {
		return FxTestSupport.onFx(() -> {
			Stage newStage = new Stage();
			AppController.loadStage(newStage);
			return newStage;
		});
	}

	@Test
	void mainWindowOpensOnTheHomeView() throws Exception {
		Stage stage = openMainWindow();

		assertTrue(FxTestSupport.onFx(stage::isShowing));
		assertEquals("STM32PackCreator", stage.getTitle());
		// the home view with its recent-projects table
		assertNotNull(FxTestSupport.onFx(() -> stage.getScene().lookup("#tvRecent")));
	}

	@Test
	void clearedRecentListKeepsTheOpenProjectAndFailedOpenLeavesTheHomeView(@TempDir Path dir) throws Exception {
		Scene scene = openMainWindow().getScene();
		assertEquals(List.of(), FxTestSupport.onFx(() -> AppController.getProject().createProject(FxTestSupport.scratchProject(dir, "Proj"))));
		Path notAProject = Files.createDirectory(dir.resolve("NotAProject"));
		FxTestSupport.onFx(() -> {
			// as the recent-projects menu opens a project: first a project, then a folder that is none
			Method open = RootController.class.getDeclaredMethod("openProjectFromProjectRootDir", String.class);
			open.setAccessible(true);
			RootController root = AppController.getRootControllerHandler();
			open.invoke(root, dir.resolve("Proj").toString());
			// File > Open recent > Clear the list, with the project open
			Method clearRecent = RootController.class.getDeclaredMethod("clearRecent", ActionEvent.class);
			clearRecent.setAccessible(true);
			clearRecent.invoke(root, (ActionEvent) null);
			assertNull(scene.lookup("#tvRecent"));
			// the error pop-up waits for its Ok: close it once it shows
			Platform.runLater(() -> List.copyOf(Window.getWindows()).stream().filter(w -> w.getScene() != scene)
					.forEach(Window::hide));
			open.invoke(root, notAProject.toString());
			return null;
		});

		FxTestSupport.onFx(() -> {
			assertNotNull(scene.lookup("#tvRecent"));
			assertEquals("", AppController.getRootControllerHandler().getLblOpenProjectName());
			MenuItem save = ((MenuBar) scene.lookup(".menu-bar")).getMenus().stream().flatMap(menu -> menu.getItems().stream())
					.filter(item -> "saveProjectMenu".equals(item.getId())).findFirst().get();
			assertTrue(save.isDisable());
			return null;
		});
	}
}
