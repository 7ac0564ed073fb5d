/*
 * Drives the CubeMX model the way the Cube view's editors do, then saves the project and reopens
 * it to check what the mode and config files kept. Each case that needs a project builds one with
 * newProject, whose single component gives the one mode MODE and the semaphore SEM. The model
 * objects mxRoot, tabs and conditions come from AppController, and the FXML editors loaded here
 * change what those getters return, as the assertions after each editor run show. Calls that reach
 * the window run on the FX thread through FxTestSupport.onFx. saveAndReopen asserts empty error
 * lists from both the save and the reopen, so the checks after it see the model as the reopen
 * leaves it.
 */
package com.st.configurator.model.mx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.components.pdscmanager.xml.components.Component;
import com.st.configurator.FxTestSupport;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiCondition;
import com.st.configurator.exchange.UiConfigFile;
import com.st.configurator.exchange.UiFilter;
import com.st.configurator.exchange.UiGroup;
import com.st.configurator.exchange.UiParameter;
import com.st.configurator.exchange.UiPlatformSetting;
import com.st.configurator.exchange.UiPossibleValue;
import com.st.configurator.exchange.UiProject;
import com.st.configurator.exchange.UiTab;
import com.st.configurator.model.Project;
import com.st.configurator.view.RootController;
import com.st.configurator.view.mx.PopConditionController;
import com.st.configurator.view.mx.PopNewPossibleValueController;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javafx.application.Platform;
import javafx.fxml.FXMLLoader;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ButtonBase;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The CubeMX model as the Cube view's editors call it (MxRoot, MxTabs, MxConditions), saved into the mode/config files
 * and read back; the Cube view loaded with a project open.
 */
class MxRootTest {

	/**
	 * The mode that newProject's Utility/Hello component gives; the helpers key mode conditions by
	 * it.
	 */
	private static final String MODE = "Utility Hello";
	/**
	 * The semaphore for that component, which is the first entry of the condition editor's
	 * semaphore list; the expected expressions below are built from it.
	 */
	private static final String SEM = "SEMUtilityJjHello";
	/**
	 * Parameters sit under the PARAMETER_SETTINGS tab and platform settings under
	 * PLATFORM_SETTINGS, each handled by its own MxTabs object.
	 */
	private static final String PARAMETER_SETTINGS = "Parameter Settings";
	private static final String PLATFORM_SETTINGS = "Platform Settings";

	/**
	 * Fetched from AppController when the instance is built, before the project of that case
	 * exists.
	 */
	private final MxRoot mxRoot = AppController.getMxRoot();
	private final MxTabs tabs = AppController.getMxTabsParameter();
	private final MxConditions conditions = AppController.getMxConditions();

	@BeforeAll
	static void openMainWindow() throws Exception {
		// Loaded once for all cases; the Cube view cases call loadMainWindow again only to reach
		// its scene root.
		FxTestSupport.loadMainWindow();
	}

	/**
	 * A new project from scratch, shown as PopNewProjectFromScratchController does it (RootController.generateProject),
	 * with one component (so one mode) added as PopPackComponentController does it; all on the FX thread, since the
	 * project calls reach the main window.
	 */
	private static Project newProject(Path dir) throws Exception {
		UiProject uiProject = FxTestSupport.scratchProject(dir, "proj");
		Project project = AppController.getProject();
		Component component = new Component("Utility", "Hello", "1.0.0");
		component.setDescription("Hello");
		// The errors from createProject and from updateComponent go into one list, so a single
		// empty-list assertion fails on either step.
		assertEquals(List.of(), FxTestSupport.onFx(() -> {
			List<String> errors = new ArrayList<>(project.createProject(uiProject));
			RootController rootController = AppController.getRootControllerHandler();
			rootController.setUiProject(uiProject);
			// Reached through reflection with setAccessible, so the call works whatever the
			// method's access level.
			Method generateProject = RootController.class.getDeclaredMethod("generateProject");
			generateProject.setAccessible(true);
			generateProject.invoke(rootController);
			errors.addAll(AppController.getPdscRoot().getPdscComponents().updateComponent(component, "", false));
			return errors;
		}));
		return project;
	}

	private static List<String> save(Project project) throws Exception {
		// Runs saveProject on the FX thread and hands back its error list; an empty list means the
		// save reported nothing.
		return FxTestSupport.onFx(project::saveProject);
	}

	private static void saveAndReopen(Project project) throws Exception {
		// Both the save and the reopen of the same directory must report no error before any later
		// check runs.
		assertEquals(List.of(), save(project));
		assertEquals(List.of(), FxTestSupport.onFx(() -> project.openProject(project.getProjectDirectory())));
	}

	private UiParameter parameter(String name, String tab, String group, UiCondition modeCondition) {
		UiParameter parameter = new UiParameter(name);
		// The displayed name is the lower-case name, so SPEED shows as speed; the parameter is a
		// list with values ON and OFF, default ON, min and max "0".
		parameter.setDisplayedName(name.toLowerCase());
		parameter.setType("list");
		parameter.setDefaultValue("ON");
		parameter.setMin("0");
		parameter.setMax("0");
		parameter.setPossibleValuesList(List.of(new UiPossibleValue("ON", "On"), new UiPossibleValue("OFF", "Off")));
		parameter.setTab(tab);
		parameter.setGroup(group);
		// Stored under MODE, the only mode a newProject has.
		parameter.getModeConditionList().put(MODE, modeCondition);
		return parameter;
	}

	private UiPlatformSetting platformSetting(String name, String group, UiCondition modeCondition) {
		UiPlatformSetting platformSetting = new UiPlatformSetting(name);
		platformSetting.setApi("BSP_LED");
		platformSetting.setGroupName(group);
		platformSetting.getModeConditionList().put(MODE, modeCondition);
		// A new filter object for each call, so no two platform settings share one.
		platformSetting.addFilter(filter());
		return platformSetting;
	}

	private static UiFilter filter() {
		UiFilter filter = new UiFilter(1);
		filter.setComment("Green LED");
		filter.setIpName("GPIO");
		filter.setModeName("Output");
		return filter;
	}

	private static UiConfigFile configFile(String name, UiCondition condition) {
		// The target path is derived from the name: hello_custom gives Inc/hello_custom.h; the
		// file is bound to MODE with an empty map.
		return new UiConfigFile(name, "Settings", "custom.ftl", "Inc/" + name + ".h", "header", "", condition,
				Map.of(), MODE, "");
	}

	private UiCondition always() {
		// The built-in condition used here as the plain mode condition, and the one that takes the
		// place of a deleted condition.
		return conditions.getUiCondition("Always");
	}

	private static List<String> nameAndExpression(UiCondition condition) {
		// Name and expression as one list, so a single assertEquals compares both.
		return List.of(condition.getName(), condition.getExpression());
	}

	@SuppressWarnings("unchecked")
	private static <T extends Node> T node(Parent parent, String id) {
		// Looks up by CSS id; the unchecked cast to T is erased and only checked where the caller
		// uses the result, and null comes back when no node has that id.
		return (T) parent.lookup("#" + id);
	}

	@Test
	void tabsAndGroupsAddedRenamedAndMovedAreSaved(@TempDir Path dir) throws Exception {
		Project project = newProject(dir);
		// PopTabController / PopGroupController
		assertTrue(tabs.addTab(new UiTab("Advanced")));
		// Group names are local to a tab: PARAMETER_SETTINGS is here a group inside Advanced as
		// well as a tab name.
		assertTrue(tabs.addGroup("Advanced", new UiGroup(PARAMETER_SETTINGS)));
		assertTrue(tabs.addGroup("Advanced", new UiGroup("Timing")));
		// An existing tab or group name returns false; the tab list checked at the end holds no
		// second entry.
		assertFalse(tabs.addTab(new UiTab("Advanced")));
		assertFalse(tabs.addGroup("Advanced", new UiGroup("Timing")));
		// true is passed for a new item and false for an edit throughout; an empty list means none
		// of the item's checks failed.
		assertEquals(List.of(), mxRoot.updateParameter(parameter("SPEED", "Advanced", "Timing", always()), true));
		assertEquals(List.of(), mxRoot.updateParameter(parameter("DEPTH", "Advanced", PARAMETER_SETTINGS, always()), true));
		assertEquals(List.of(), mxRoot.updatePlatformSetting(platformSetting("LED", "BSP", always()), null));

		// PopEditTabController, PopEditGroupController, PopEditPlatformSettingGroupController
		assertEquals("- Already existing Tab name.", tabs.renameTab("Advanced", PARAMETER_SETTINGS));
		// A rename that succeeds returns an empty string, a refused one a message starting with "-
		// ".
		assertEquals("", tabs.renameTab("Advanced", "Expert"));
		assertEquals("- Already existing Group name.", tabs.renameGroupInTab("Expert", "Timing", PARAMETER_SETTINGS));
		assertEquals("", tabs.renameGroupInTab("Expert", "Timing", "Clock"));
		// Moves the Clock group, with SPEED in it, from Expert into the Parameter Settings tab;
		// after the reopen SPEED reports that tab with its group Clock.
		tabs.moveGroup("Expert", "Clock", PARAMETER_SETTINGS);
		// Platform setting groups live in a separate MxTabs under the Platform Settings tab;
		// renaming BSP to Board renames LED's group.
		assertEquals("", AppController.getMxTabsPlatformSetting().renameGroupInTab(PLATFORM_SETTINGS, "BSP", "Board"));

		saveAndReopen(project);

		UiParameter speed = mxRoot.getUiParameter("SPEED");
		assertEquals(List.of(PARAMETER_SETTINGS, "Clock"), List.of(speed.getTab(), speed.getGroup()));
		UiParameter depth = mxRoot.getUiParameter("DEPTH");
		assertEquals(List.of("Expert", PARAMETER_SETTINGS), List.of(depth.getTab(), depth.getGroup()));
		assertEquals("Board", mxRoot.getUiPlatformSetting("LED").getGroupName());
		// After the reopen the default Parameter Settings tab comes first, then Expert, the
		// renamed Advanced.
		assertEquals(List.of(PARAMETER_SETTINGS, "Expert"), tabs.getUiTabsList().stream().map(UiTab::getTabName).toList());
	}

	@Test
	void deletingTabOrGroupDeletesItsParametersAndPlatformSettings(@TempDir Path dir) throws Exception {
		Project project = newProject(dir);
		tabs.addTab(new UiTab("Expert"));
		tabs.addGroup("Expert", new UiGroup("Misc"));
		// Extra joins the existing Parameter Settings tab next to its Basic Parameters group,
		// which KEPT uses without any addGroup call.
		tabs.addGroup(PARAMETER_SETTINGS, new UiGroup("Extra"));
		mxRoot.updateParameter(parameter("IN_EXPERT", "Expert", "Misc", always()), true);
		mxRoot.updateParameter(parameter("IN_EXTRA", PARAMETER_SETTINGS, "Extra", always()), true);
		mxRoot.updateParameter(parameter("KEPT", PARAMETER_SETTINGS, "Basic Parameters", always()), true);
		mxRoot.updatePlatformSetting(platformSetting("LED", "BSP", always()), null);
		// Keys is never created with addGroup; deleteGroup on it below still takes KEY out, as the
		// last assertion checks.
		mxRoot.updatePlatformSetting(platformSetting("KEY", "Keys", always()), null);

		// Deleting the Expert tab drops IN_EXPERT with its group, and deleting Extra drops
		// IN_EXTRA; only KEPT and LED remain after the reopen.
		tabs.deleteTab("Expert");
		tabs.deleteGroup(PARAMETER_SETTINGS, "Extra");
		AppController.getMxTabsPlatformSetting().deleteGroup(PLATFORM_SETTINGS, "Keys");
		saveAndReopen(project);

		assertEquals(List.of("KEPT"), mxRoot.getAllUiParameters().stream().map(UiParameter::getName).toList());
		assertEquals(List.of("LED"), mxRoot.getAllUiPlatformSettings().stream().map(UiPlatformSetting::getName).toList());
	}

	@Test
	void conditionBuiltInTheEditorIsSavedRenamedAndReplacedByAlwaysWhenDeleted(@TempDir Path dir) throws Exception {
		Project project = newProject(dir);
		// SubRightConditionsController.addCondition: the condition editor, with its syntax check
		FxTestSupport.onFx(() -> {
			// The condition editor loaded on its own from FXML, in a new stage that is never
			// shown; its controls are found through the pane.
			FXMLLoader loader = new FXMLLoader(PopConditionController.class.getResource("/fxml/mx/popCondition.fxml"));
			Pane pane = loader.load();
			((PopConditionController) loader.getController()).setStageAndPane(new Stage(), pane);
			((TextField) node(pane, "tfCondName")).setText("Ready");
			// With one component the first entry is SEM; each Add appends the selected semaphore
			// to the expression.
			ListView<String> semaphores = node(pane, "listViewSemaphore");
			semaphores.getSelectionModel().select(0);
			Button add = node(pane, "btnAdd");
			Button ok = node(pane, "btnCloseValid");
			// The steps build SEM, then SEM &, then SEM & SEM; Ok stays disabled while the
			// expression ends with an operator.
			add.fire();
			((Button) node(pane, "btnAnd")).fire();
			assertTrue(ok.isDisabled(), "an expression ending with & is refused");
			add.fire();
			assertFalse(ok.isDisabled());
			// Ok stores the condition under the name typed in tfCondName.
			ok.fire();
			return null;
		});
		assertEquals(SEM + " & " + SEM, conditions.getUiCondition("Ready").getExpression());
		// A second condition with an existing name returns false, and the first expression stays
		// as it was.
		assertFalse(conditions.addCondition(new UiCondition("Ready", "! " + SEM, "")));
		assertEquals(SEM + " & " + SEM, conditions.getUiCondition("Ready").getExpression());

		UiCondition ready = conditions.getUiCondition("Ready");
		// One condition bound as mode condition on a parameter, a platform setting and a config
		// file, so the rename, edit and delete below can be seen on all three after each reopen.
		mxRoot.updateParameter(parameter("SPEED", PARAMETER_SETTINGS, "Basic Parameters", ready), true);
		mxRoot.updatePlatformSetting(platformSetting("LED", "BSP", ready), null);
		mxRoot.updateMxConfigFile(configFile("hello_custom", ready), true);
		// PopConditionController.closeAndValidate in edit mode: rename, then update
		assertEquals("- New name of condition already exists.", conditions.renameCondition("Ready", "Always"));
		assertEquals("", conditions.renameCondition("Ready", "Set"));
		// findCondition takes name and expression joined by ::, here Set::SEMUtilityJjHello &
		// SEMUtilityJjHello, and finds the renamed condition still holding its old expression.
		assertEquals("Set", conditions.findCondition("Set::" + SEM + " & " + SEM, true).getName());
		// updateCondition matches by name and changes the expression to ! SEM; after the reopen
		// the three users show both the new name and the new expression.
		assertTrue(conditions.updateCondition(new UiCondition("Set", "! " + SEM, "")));
		saveAndReopen(project);

		List<String> set = List.of("Set", "! " + SEM);
		assertEquals(set, nameAndExpression(mxRoot.getUiParameter("SPEED").getModeConditionList().get(MODE)));
		assertEquals(set, nameAndExpression(mxRoot.getUiPlatformSetting("LED").getModeConditionList().get(MODE)));
		assertEquals(set, nameAndExpression(mxRoot.getUiConfigFile("hello_custom", MODE).getUiCondition()));

		// SubRightConditionsConddetailsController.deleteCondition
		assertTrue(conditions.deleteCondition("Set"));
		saveAndReopen(project);

		assertEquals("Always", mxRoot.getUiParameter("SPEED").getModeConditionList().get(MODE).getName());
		assertEquals("Always", mxRoot.getUiPlatformSetting("LED").getModeConditionList().get(MODE).getName());
		assertEquals("Always", mxRoot.getUiConfigFile("hello_custom", MODE).getUiCondition().getName());
		assertNull(conditions.getUiCondition("Set"));
	}

	@Test
	void conditionEditorRefusesALeadingOperatorAndRenamesTheConditionItOpened(@TempDir Path dir) throws Exception {
		// Only the project is needed: the editor's result is read from the model, not from saved
		// files.
		newProject(dir);
		// First starts as plain SEM and is loaded into the editor below.
		conditions.addCondition(new UiCondition("First", SEM, ""));
		FxTestSupport.onFx(() -> {
			FXMLLoader loader = new FXMLLoader(PopConditionController.class.getResource("/fxml/mx/popCondition.fxml"));
			Pane pane = loader.load();
			PopConditionController editor = loader.getController();
			editor.setStageAndPane(new Stage(), pane);
			// The editor opens on First; Reset then clears the expression, so And followed by Add
			// builds & SEM, which is refused.
			editor.loadConditionForEdition("First");
			((Button) node(pane, "btnReset")).fire();
			((Button) node(pane, "btnAnd")).fire();
			((ListView<?>) node(pane, "listViewSemaphore")).getSelectionModel().select(0);
			((Button) node(pane, "btnAdd")).fire();
			// After that, Reset, Not and Add give ! SEM, which ends on a semaphore and is
			// accepted.
			assertTrue(((Button) node(pane, "btnCloseValid")).isDisabled(), "an expression starting with & is refused");
			((Button) node(pane, "btnReset")).fire();
			((Button) node(pane, "btnNot")).fire();
			((Button) node(pane, "btnAdd")).fire();
			// PopEditConditionNameController, used twice before validating
			editor.setName("Second");
			// Only the last name set counts: after validation First is gone and Third holds the
			// new expression.
			editor.setName("Third");
			((Button) node(pane, "btnCloseValid")).fire();
			return null;
		});
		assertNull(conditions.getUiCondition("First"));
		assertEquals(List.of("Third", "! " + SEM), nameAndExpression(conditions.getUiCondition("Third")));
	}

	@Test
	void renamedComponentIsRenamedInConditionsButNotTheLongerNamesItBegins() {
		// No project is needed: the conditions alone are used, and the second operand begins with
		// SEM but is a longer semaphore name.
		conditions.addCondition(new UiCondition("Both", SEM + " & " + SEM + "JjExtra", ""));
		// MxSemaphores.updateSemaphore, when the component Utility/Hello is renamed Utility/Hi
		conditions.updateSemaphore(SEM, "SEMUtilityJjHi");
		// Only whole semaphore names are replaced: SEMUtilityJjHello & SEMUtilityJjHelloJjExtra
		// becomes SEMUtilityJjHi & SEMUtilityJjHelloJjExtra.
		assertEquals("SEMUtilityJjHi & " + SEM + "JjExtra", conditions.getUiCondition("Both").getExpression());
	}

	@Test
	void clonedEditedAndDeletedItemsAreSaved(@TempDir Path dir) throws Exception {
		Project project = newProject(dir);
		mxRoot.updateParameter(parameter("SPEED", PARAMETER_SETTINGS, "Basic Parameters", always()), true);
		mxRoot.updatePlatformSetting(platformSetting("LED", "Board", always()), null);
		// Kept so the same config file object can be deleted later.
		UiConfigFile template = configFile("hello_custom", always());
		mxRoot.updateMxConfigFile(template, true);

		// SubLeftViewtabsController.cloneParameter / clonePfSetting: a copy without names; the editor's name is checked
		UiParameter parameterClone = new UiParameter(mxRoot.getUiParameter("SPEED"));
		parameterClone.setDisplayedName("Speed 2");
		assertEquals(List.of("- Empty name field."), mxRoot.updateParameter(parameterClone, true));
		parameterClone.setName("SPEED");
		assertEquals(List.of("- Already existing name."), mxRoot.updateParameter(parameterClone, true));
		parameterClone.setName("SPEED2");
		assertEquals(List.of(), mxRoot.updateParameter(parameterClone, true));
		// LED is refused as an existing name and LED2 accepted; the clone keeps LED's group Board,
		// checked after the reopen.
		UiPlatformSetting platformClone = new UiPlatformSetting(mxRoot.getUiPlatformSetting("LED"));
		platformClone.setName("LED");
		platformClone.addFilter(filter());
		assertEquals(List.of("- Already existing name."), mxRoot.updatePlatformSetting(platformClone, null));
		platformClone.setName("LED2");
		assertEquals(List.of(), mxRoot.updatePlatformSetting(platformClone, null));
		// Config files are refused by name too: a second hello_custom fails while hello_more is
		// accepted.
		assertEquals(List.of("- Already existing name."), mxRoot.updateMxConfigFile(configFile("hello_custom", always()), true));
		assertEquals(List.of(), mxRoot.updateMxConfigFile(configFile("hello_more", always()), true));

		// SubRightParameterdetailsController.saveParam on an existing parameter: a third possible value as default
		UiParameter edited = mxRoot.getUiParameter("SPEED2");
		// A mutable copy is built before adding AUTO, rather than adding to the list the parameter
		// returns.
		List<UiPossibleValue> values = new ArrayList<>(edited.getPossibleValuesList());
		values.add(new UiPossibleValue("AUTO", "Auto"));
		edited.setPossibleValuesList(values);
		edited.setDefaultValue("AUTO");
		// false marks an edit of the existing SPEED2, which now has three values with AUTO as
		// default.
		assertEquals(List.of(), mxRoot.updateParameter(edited, false));

		// The originals go, so only the clones remain; template is the object passed when the file
		// was added.
		mxRoot.deleteParameter("SPEED");
		mxRoot.deletePlatformSetting("LED");
		mxRoot.deleteMxConfigFile(template);
		saveAndReopen(project);

		assertEquals(List.of("SPEED2"), mxRoot.getAllUiParameters().stream().map(UiParameter::getName).toList());
		// uiParameterIsEqual compares the edited object with the reloaded one, so the third value
		// and the AUTO default must have been saved.
		assertTrue(edited.uiParameterIsEqual(mxRoot.getUiParameter("SPEED2")));
		assertEquals(List.of("LED2"), mxRoot.getAllUiPlatformSettings().stream().map(UiPlatformSetting::getName).toList());
		assertEquals("Board", mxRoot.getUiPlatformSetting("LED2").getGroupName());
		assertEquals(List.of("hello_more"), mxRoot.getAllUiConfigFiles().stream().map(UiConfigFile::getName).toList());
	}

	@Test
	void untickedTemplateIsTakenOutOfThePlatformSettingFilter(@TempDir Path dir) throws Exception {
		Project project = newProject(dir);
		// An empty template file in the project's templates folder, so the platform setting editor
		// shows a row for it.
		Files.writeString(Path.of(project.getTemplateDirectory()).resolve("led_c.ftl"), "");
		UiPlatformSetting led = platformSetting("BSP LED Green", "BSP", always());
		led.setApi("BSP_COMMON_DRIVER");
		assertEquals(List.of(), mxRoot.updatePlatformSetting(led, null));
		FxTestSupport.onFx(() -> {
			// the platform setting selected in the Cube view's tree
			((ButtonBase) node(FxTestSupport.loadMainWindow().getScene().getRoot(), "btnCubeView")).fire();
			AppController.getLeftViewtabsControllerHandler().selectPlatformSetting("BSP LED Green");
			Parent pane = (Parent) AppController.getRootControllerHandler().getRootContainer().getChildren().get(1);
			// applyCss lets skins build their children, so lookupAll reaches the text fields
			// inside them.
			pane.applyCss();
			// the template's row: its check box, source, target, then its "include in main.h" check box
			HBox row = (HBox) pane.lookupAll(".text-field").stream().filter(f -> "led_c.ftl".equals(((TextField) f).getText()))
					.findFirst().orElseThrow().getParent();
			// The template is ticked, its include check box ticked, then the template unticked:
			// the include tick must not keep the file in the filter.
			CheckBox template = (CheckBox) row.getChildren().get(0);
			template.setSelected(true);
			((CheckBox) row.getChildren().get(6)).setSelected(true);
			template.setSelected(false);
			Button apply = node(pane, "btnSave");
			// The edits enable Apply; after it the filter's file list is empty.
			assertFalse(apply.isDisabled());
			apply.fire();
			return null;
		});
		assertEquals(List.of(), mxRoot.getUiPlatformSetting("BSP LED Green").getFilterList().get(0).getUiFilesList());
	}

	@Test
	void cancelledEditOfABooleanParameterKeepsItsDefaultValue(@TempDir Path dir) throws Exception {
		newProject(dir);
		UiParameter flag = parameter("FLAG", PARAMETER_SETTINGS, "Basic Parameters", always());
		// A boolean parameter with no possible values and default true.
		flag.setType("boolean");
		flag.setDefaultValue("true");
		flag.setPossibleValuesList(List.of());
		assertEquals(List.of(), mxRoot.updateParameter(flag, true));
		String defaultValue = FxTestSupport.onFx(() -> {
			((ButtonBase) node(FxTestSupport.loadMainWindow().getScene().getRoot(), "btnCubeView")).fire();
			// Selecting the parameter shows its editor; a name change followed by Cancel must
			// leave the boolean default combo on true.
			AppController.getLeftViewtabsControllerHandler().selectParameter("FLAG");
			Parent pane = (Parent) AppController.getRootControllerHandler().getRootContainer().getChildren().get(1);
			pane.applyCss();
			((TextField) node(pane, "tfDisplayedName")).setText("flag 2");
			((ButtonBase) node(pane, "btnCancel")).fire();
			return ((ComboBox<String>) node(pane, "cbDefaultValueBoolean")).getValue();
		});
		assertEquals("true", defaultValue);
	}

	@Test
	void duplicatePossibleValueIsRefused() throws Exception {
		// Entries read as name = value, here Fast = FAST; the dialog adds to this list.
		ListView<String> possibleValues = new ListView<>();
		possibleValues.getItems().add("Fast = FAST");
		// Inside onFx, Add blocks in the information dialog while the FX event loop keeps running,
		// so the Platform.runLater task queued before it can close that dialog.
		FxTestSupport.onFx(() -> {
			FXMLLoader loader = new FXMLLoader(PopNewPossibleValueController.class.getResource("/fxml/mx/popNewPossibleValue.fxml"));
			Parent pane = loader.load();
			// Gives the pane a scene in a stage that is never shown.
			new Stage().setScene(new Scene(pane));
			((PopNewPossibleValueController) loader.getController()).setList(possibleValues);
			((TextField) node(pane, "tfNewValue")).setText("FAST");
			((TextField) node(pane, "tfNewName")).setText("Fast");
			// the refusal is an information dialog: close it once it shows
			Platform.runLater(() -> Window.getWindows().stream().filter(w -> w instanceof Stage && "Information".equals(((Stage) w).getTitle()))
					.findFirst().ifPresent(w -> ((Stage) w).close()));
			((ButtonBase) node(pane, "btnAdd")).fire();
			return null;
		});
		// The duplicate value FAST with name Fast is not added: the list still holds one entry.
		assertEquals(List.of("Fast = FAST"), possibleValues.getItems());
	}

	@Test
	void applicationCodeTemplatesAreNamedInTheConfigsFile(@TempDir Path dir) throws Exception {
		Project project = newProject(dir);
		mxRoot.updateParameter(parameter("SPEED", PARAMETER_SETTINGS, "Basic Parameters", always()), true);
		Path templates = Path.of(project.getTemplateDirectory());
		// what SubRightWelcomeController.browseTemplateH / C copy into the templates folder
		Files.writeString(templates.resolve("app_TestPack_h.ftl"), "");
		// Saving names both templates in the Configs file's CodeTemplate attribute, joined by ;,
		// header template first.
		Files.writeString(templates.resolve("app_TestPack_c.ftl"), "");
		assertEquals(List.of(), save(project));
		assertEquals("app_TestPack_h.ftl;app_TestPack_c.ftl", codeTemplateAttribute(project));

		FxTestSupport.onFx(() -> {
			// The welcome view loaded on its own; its remove button deletes the header template
			// file from the templates folder.
			Parent welcome = FXMLLoader.load(MxRootTest.class.getResource("/fxml/mx/subRightWelcome.fxml"));
			((ButtonBase) node(welcome, "btnRemoveTemplateH")).fire();
			return null;
		});
		assertFalse(Files.exists(templates.resolve("app_TestPack_h.ftl")));
		// After the next save only the C template is named.
		assertEquals(List.of(), save(project));
		assertEquals("app_TestPack_c.ftl", codeTemplateAttribute(project));
	}

	private static String codeTemplateAttribute(Project project) throws Exception {
		// try-with-resources closes the directory stream; the first file ending in _Configs.xml is
		// read, and orElseThrow fails the case when there is none.
		try (Stream<Path> files = Files.list(Path.of(project.getFilesManager().getProjectCubeMxDir()))) {
			Path configs = files.filter(f -> f.getFileName().toString().endsWith("_Configs.xml")).findFirst().orElseThrow();
			// Captures the value of the first CodeTemplate attribute, such as app_TestPack_c.ftl,
			// or gives an empty string when the file has none.
			Matcher matcher = Pattern.compile("CodeTemplate=\"([^\"]*)\"").matcher(Files.readString(configs));
			return matcher.find() ? matcher.group(1) : "";
		}
	}

	@Test
	void cubeViewShowsTheProjectModeAndItsItems(@TempDir Path dir) throws Exception {
		newProject(dir);
		// One item of each kind, all for MODE, so the tree shows one mode with three children.
		mxRoot.updateParameter(parameter("SPEED", PARAMETER_SETTINGS, "Basic Parameters", always()), true);
		mxRoot.updatePlatformSetting(platformSetting("LED", "BSP", always()), null);
		mxRoot.updateMxConfigFile(configFile("hello_custom", always()), true);

		List<TreeItem<String>> modes = FxTestSupport.onFx(() -> {
			Parent root = FxTestSupport.loadMainWindow().getScene().getRoot();
			((ButtonBase) node(root, "btnCubeView")).fire();
			TreeView<String> tree = node(root, "treeMxMode");
			// The root's children are the modes; the list is read on the FX thread and checked
			// after.
			return tree.getRoot().getChildren();
		});

		// Mode items carry the prefix [Mode], their children [Param], [Platform] and [Template],
		// in that order.
		assertEquals(List.of("[Mode] " + MODE), modes.stream().map(TreeItem::getValue).toList());
		assertEquals(List.of("[Param] SPEED", "[Platform] LED", "[Template] hello_custom"),
				modes.get(0).getChildren().stream().map(TreeItem::getValue).toList());
	}
}
