/*
 * Drives the pack view's condition and component sub-views on the JavaFX thread through
 * FxTestSupport.onFx, each test starting from a new project that createProject builds and the
 * private generateProject fills in, reached by reflection. Each sub-view or editor is loaded from
 * its FXML by a new FXMLLoader kept in the shared loader field, so tree() and the root lookups
 * always read the view loaded last. The steps run in order: load, set the parent controller,
 * update, set the edited row by reflection, then call the navigation method. Which tree rows are
 * expanded decides the expected results.
 */
package com.st.configurator.view.pack;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.components.pdscmanager.xml.conditions.Test;
import com.st.configurator.FxTestSupport;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiProject;
import com.st.configurator.model.pack.PdscComponents;
import com.st.configurator.util.Tools;
import com.st.configurator.view.RootController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.List;

import javafx.event.Event;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeTableView;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * The condition and component editors of the pack view: their Previous / Next buttons, as they step through the
 * view's trees, and the condition editor's Delete button.
 */
class PackViewEditorsTest {

	/**
	 * The most recent loader; loading the condition editor replaces the conditions view's loader,
	 * so later lookups search the editor.
	 */
	private FXMLLoader loader;

	/** A new project shown in the pack view, as the "new project" pop-up opens it. */
	@BeforeEach
	void openNewProject(@TempDir Path dir) throws Exception {
		FxTestSupport.loadMainWindow();
		UiProject uiProject = FxTestSupport.scratchProject(dir, "Proj");
		FxTestSupport.onFx(() -> {
			// An empty list means createProject reported no errors.
			assertEquals(List.of(), AppController.getProject().createProject(uiProject));
			RootController rootController = AppController.getRootControllerHandler();
			rootController.setUiProject(uiProject);
			// generateProject is private, so it is made accessible and invoked reflectively on the
			// root controller.
			Method generateProject = RootController.class.getDeclaredMethod("generateProject");
			generateProject.setAccessible(true);
			generateProject.invoke(rootController);
			return null;
		});
	}

	/**
	 * Each call builds a new loader, and the controller is returned as whatever type the caller
	 * assigns it to.
	 */
	private <T> T load(String fxml) throws Exception {
		loader = new FXMLLoader(PackViewEditorsTest.class.getResource(fxml));
		loader.load();
		return loader.getController();
	}

	/** The row whose editor is open, as the row's edit button sets it. */
	private static void editRow(Object controller, String field, int row) throws Exception {
		// getDeclaredField searches only the controller's own class, and setInt needs the field to
		// be an int.
		Field index = controller.getClass().getDeclaredField(field);
		index.setAccessible(true);
		index.setInt(controller, row);
	}

	private TreeTableView<?> tree(String id) {
		// The id is turned into a CSS id selector searched under the loaded root.
		return (TreeTableView<?>) ((Parent) loader.getRoot()).lookup("#" + id);
	}

	/** The pack view's conditions: CM4 with a deny rule, then CM7 and CM33 without rules. */
	private SubConditionsController conditions() throws Exception {
		Condition cortex = new Condition("CM4", "Cortex-M4");
		cortex.setDenyList(List.of(new Test("deny", "Tcompiler", "IAR")));
		// The conditions are added in the order CM4, CM7, CM33, and each update must return no
		// errors.
		for (Condition condition : List.of(cortex, new Condition("CM7", "Cortex-M7"), new Condition("CM33", "Cortex-M33"))) {
			assertEquals(List.of(), AppController.getPdscRoot().getPdscConditions().updateCondition(condition, null));
		}
		SubConditionsController conditions = load("/fxml/pack/subConditions.fxml");
		conditions.setParentController(AppController.getSubPdscViewController());
		// update fills the tree from the model, so it follows setParentController.
		conditions.update();
		return conditions;
	}

	@org.junit.jupiter.api.Test
	void conditionsWithoutRulesAreSteppedTo() throws Exception {
		List<String> visited = FxTestSupport.onFx(() -> {
			SubConditionsController conditions = conditions();
			// rows: CM4, its deny rule, CM7, CM33
			editRow(conditions, "indexOfEditedCondition", 3);
			String previous = conditions.prevCondition().getConditionName();
			String next = conditions.nextCondition().getConditionName();
			// the "Collapse" button: rows CM4, CM7, CM33
			tree("ttvConditions").getRoot().getChildren().forEach(item -> item.setExpanded(false));
			editRow(conditions, "indexOfEditedCondition", 2);
			return List.of(previous, next, conditions.prevCondition().getConditionName());
		});
		// With row 3 (CM33, the last row) edited, previous gives CM7 and next stays on CM33; once
		// collapsed, row 2 is CM33, so previous again gives CM7 and the rule row is not counted.
		assertEquals(List.of("CM7", "CM33", "CM7"), visited);
	}

	@org.junit.jupiter.api.Test
	void deleteRemovesTheConditionOpenedNotTheNameTyped() throws Exception {
		FxTestSupport.onFx(() -> {
			SubConditionsController conditions = conditions();
			// Row 0 is CM4, the condition the editor is opened on.
			editRow(conditions, "indexOfEditedCondition", 0);
			PopPackConditionController editor = load("/fxml/pack/popPackCondition.fxml");
			editor.setStageAndPane(new Stage(), loader.getRoot());
			editor.setParentController(conditions);
			// The editor opens on the model's first condition, CM4, in "edit" mode.
			editor.update(new UITableCondition(AppController.getPdscRoot().getPdscConditions().getConditionsList().get(0)), "edit");
			((TextField) ((Parent) loader.getRoot()).lookup("#tfCondName")).setText("CM7");
			// A synthetic single primary click, with the primary button down, reaches the Delete
			// button's handlers.
			Event.fireEvent(((Parent) loader.getRoot()).lookup("#btnDelete"), new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0,
					MouseButton.PRIMARY, 1, false, false, false, false, true, false, false, true, false, false, null));
			return null;
		});
		// Only CM4 is gone, so the typed name CM7 did not choose what was deleted.
		assertEquals(List.of("CM7", "CM33"),
				AppController.getPdscRoot().getPdscConditions().getConditionsList().stream().map(Condition::getId).toList());
	}

	@org.junit.jupiter.api.Test
	void nextComponentStopsAtTheLastShownRow() throws Exception {
		PdscComponents components = AppController.getPdscRoot().getPdscComponents();
		Component hello = new Component("Utility", "Hello", "1.0.0");
		hello.setDescription("Hello");
		// These model updates run on the test thread; only the view work below goes through onFx.
		assertEquals(List.of(), components.updateComponent(hello, "", false));
		Bundle bundle = new Bundle("Sensors", "Board Part", "1.0.0");
		bundle.setDescription("Sensor drivers");
		bundle.setDocumentation("/src/sensors.pdf::Docs/sensors.pdf");
		assertEquals(List.of(), components.updateBundle(bundle, ""));
		// The component is built on the bundle fetched back from the model by its id, so it sits
		// under Sensors in the tree.
		Component accelero = new Component(components.getBundle(Tools.getBundleId(bundle)), "Accelero");
		accelero.setDescription("Accelerometer");
		assertEquals(List.of(), components.updateComponent(accelero, "", false));
		UITableComponent next = FxTestSupport.onFx(() -> {
			SubComponentsController componentsView = load("/fxml/pack/subComponents.fxml");
			componentsView.setParentController(AppController.getSubPdscViewController());
			componentsView.update();
			// the bundle collapsed: rows Hello, Sensors
			tree("ttvComponents").getRoot().getChildren().get(1).setExpanded(false);
			editRow(componentsView, "indexOfEditedItem", 1);
			return componentsView.nextComponent();
		});
		// With Sensors collapsed, Accelero is hidden, so next from row 1 returns the Sensors row
		// itself.
		assertEquals("Sensors", next.getBundle().getName());
	}
}
