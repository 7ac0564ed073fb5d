package com.st.configurator.controller;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.configurator.FxTestSupport;

import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/**
 * The main window, as MainApplication opens it.
 */
class AppControllerTest {

	@Test
	void mainWindowOpensOnTheHomeView() throws Exception {
		Stage stage = FxTestSupport.onFx(() -> {
			Stage newStage = new Stage();
			AppController.loadStage(newStage);
			return newStage;
		});

		assertTrue(FxTestSupport.onFx(stage::isShowing));
		assertEquals("STM32PackCreator", stage.getTitle());
		// the home view with its recent-projects table
		assertNotNull(FxTestSupport.onFx(() -> stage.getScene().lookup("#tvRecent")));
	}
}
