package com.st.configurator;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiGeneralAttributes;
import com.st.configurator.exchange.UiProject;

import java.nio.file.Path;

import javafx.application.Platform;
import javafx.stage.Stage;

/**
 * Test helper: starts the JavaFX toolkit once and runs code on the FX thread.
 */
public final class FxTestSupport {

	private static boolean started = false;
	private static Stage mainStage;

	private FxTestSupport() {
	}

	/**
	 * Platform.startup throws IllegalStateException if it is called a second time, so the flag
	 * ensures it runs once per JVM. The method is synchronized so concurrent callers cannot both
	 * start it.
	 */
	public static synchronized void startFx() {
		if (!started) {
			Platform.startup(() -> {
			});
			// Keeps the toolkit running after its last window closes, so later tests can still
			// post work with runLater.
			Platform.setImplicitExit(false);
			started = true;
		}
	}

	/** Opens the main window once, as MainApplication does, and returns its stage. */
	public static synchronized Stage loadMainWindow() throws Exception {
		// There is one main window per JVM. Every test that calls this shares it and the
		// controller state behind it.
		if (mainStage == null) {
			mainStage = onFx(() -> {
				Stage stage = new Stage();
				AppController.loadStage(stage);
				AppController.setProjectNotSaved(false);
				return stage;
			});
		}
		return mainStage;
	}

	/** What the "new project from scratch" pop-up hands to Project.createProject: pack TestVendor.TestPack. */
	public static UiProject scratchProject(Path parent, String name) {
		UiGeneralAttributes attributes = new UiGeneralAttributes();
		attributes.setPackVendor("TestVendor");
		attributes.setPackName("TestPack");
		attributes.setPackDescription("A test pack");
		UiProject uiProject = new UiProject();
		uiProject.setProjectPath(parent.toString());
		uiProject.setProjectName(name);
		uiProject.setUiGeneralAttributes(attributes);
		return uiProject;
	}

	/** Runs the callable on the FX thread and returns its result, rethrowing its failure. */
	public static <T> T onFx(Callable<T> callable) throws Exception {
		startFx();
		CompletableFuture<T> future = new CompletableFuture<>();
		Platform.runLater(() -> {
			// Throwable is caught so that assertion errors also complete the future rather than
			// leaving get waiting.
			try {
				future.complete(callable.call());
			} catch (Throwable t) {
				future.completeExceptionally(t);
			}
		});
		try {
			// After 60 seconds a TimeoutException is thrown.
			return future.get(60, TimeUnit.SECONDS);
		} catch (java.util.concurrent.ExecutionException e) {
			// An Exception is rethrown as it is. An Error such as AssertionError stays wrapped in
			// the ExecutionException.
			if (e.getCause() instanceof Exception) {
				throw (Exception) e.getCause();
			}
			throw e;
		}
	}
}
