/*
 * Drives the pack model that the main window edits, one section at a time, through the same calls
 * its views make. It then saves the project and parses the written .pdsc to check what reached the
 * file. Each test first builds a scratch project in its own temporary directory with
 * createProject, edits one part of the shared root model, and ends with saveAndRead, which saves
 * through the project controller and loads the file named after the current vendor and pack name.
 * Model calls return a list of error messages, so an empty list marks success and a refusal is
 * checked by its exact text. The last test reopens a saved project in the window and works its
 * controls on the FX thread.
 */
package com.st.configurator.model.pack;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.apis.Api;
import com.st.components.pdscmanager.xml.common.Description;
import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.components.pdscmanager.xml.common.Release;
import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.components.pdscmanager.xml.conditions.Test;
import com.st.components.pdscmanager.xml.examples.Example;
import com.st.components.pdscmanager.xml.examples.ExampleBoard;
import com.st.components.pdscmanager.xml.requirements.Compiler;
import com.st.components.pdscmanager.xml.requirements.Language;
import com.st.components.pdscmanager.xml.requirements.Package;
import com.st.configurator.FxTestSupport;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiGeneralAttributes;
import com.st.configurator.exchange.UiPackFile;
import com.st.configurator.exchange.UiProject;
import com.st.configurator.util.Tools;
import com.st.configurator.view.RootController;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import javafx.event.Event;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextArea;
import javafx.scene.control.TextField;
import javafx.scene.control.TitledPane;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * The pack description edited through PdscRoot and its parts as the pack view calls them,
 * saved, and read back from the written .pdsc.
 */
class PdscRootTest {

	/**
	 * Read once when the class loads, so every test edits this same object; each test's assertions
	 * depend on it holding the project that createProject has just made rather than state left by
	 * an earlier test.
	 */
	private static final PdscRoot ROOT = AppController.getPdscRoot();

	/**
	 * JUnit injects a fresh directory for each test method, so one test never reads back files
	 * saved by another.
	 */
	@TempDir
	Path dir;

	@BeforeAll
	static void openMainWindow() throws Exception {
		// Loaded once before any test so that the controllers reached through AppController exist
		// when createProject and the model calls run.
		FxTestSupport.loadMainWindow();
	}

	/** A project from scratch, as the "new project" pop-up creates it (on the FX thread, which it touches). */
	private Path createProject(boolean cubeRules) throws Exception {
		UiProject uiProject = FxTestSupport.scratchProject(dir, "Proj");
		// True makes the project follow cube rules; only the file-moving rename test and the pack
		// view test ask for it.
		uiProject.setCubeRulesCompliant(cubeRules);
		// Project creation touches the window, so it runs through onFx, which hands back the
		// returned error list; an empty list means the project was made.
		assertEquals(List.of(), FxTestSupport.onFx(() -> AppController.getProject().createProject(uiProject)));
		// The project folder takes the name given above, so tests can reach files under its
		// .project folder.
		return dir.resolve("Proj");
	}

	/** Save as the File menu does, and read the written .pdsc back. */
	private PdscPackages saveAndRead() throws Exception {
		assertEquals(List.of(), FxTestSupport.onFx(AppController.getProject()::saveProject));
		PdscPackages pdsc = new PdscPackages();
		// The file name is built from the root's vendor and pack name after saving, so after the
		// rename in generalAttributesAndKeywords it is OtherVendor.Renamed.pdsc; readFile returns
		// false on failure, which stops the test here rather than at a later assertion.
		assertTrue(pdsc.readFile(dir.resolve("Proj/.project/" + ROOT.getPackVendor() + "."
				+ ROOT.getCompositePackName().getPackName() + ".pdsc").toString(), 0));
		return pdsc;
	}

	private static <T> List<String> map(List<T> list, Function<T, String> f) {
		// Turns each item into one string so that a whole list, order included, is compared in a
		// single assertEquals.
		return list.stream().map(f).collect(Collectors.toList());
	}

	@org.junit.jupiter.api.Test
	void generalAttributesAndKeywords() throws Exception {
		createProject(false);
		// SubPdscViewController.applyGeneralAttr
		UiGeneralAttributes attributes = ROOT.getUiGeneralAttributes();
		// Fields are set on the object taken from the root and applied together in one call; the
		// description is left alone, so the saved file still carries the scratch project's text.
		attributes.setPackName("Renamed");
		attributes.setPackVendor("OtherVendor");
		attributes.setPackUrl("http://www.example.com/packs/");
		attributes.setSupportContact("support@example.com");
		// The license is given as source::destination, and only the destination part after the
		// separator is written to the file.
		attributes.setLicense("/src/LICENSE.txt::Docs/LICENSE.txt");
		attributes.setDvendor("STMicroelectronics:13");
		attributes.setDcore("Cortex-M4");
		assertEquals(List.of(), AppController.getProject().updateGeneralAttributes(attributes));
		// addKeyword, addPredefinedKeyword, removeKeyword
		ROOT.getPdscKeywords().addKeyword("Sensor");
		ROOT.getPdscKeywords().addKeyword("Driver");
		// Sensor is added a second time, yet the file lists it once, and removing Driver leaves
		// Sensor as the only keyword.
		ROOT.getPdscKeywords().addKeyword("Sensor");
		ROOT.getPdscKeywords().removeKeyword("Driver");

		PdscPackages pdsc = saveAndRead();

		assertEquals("Renamed", pdsc.getPackName());
		assertEquals("OtherVendor", pdsc.getPackVendor());
		assertEquals("A test pack", pdsc.getPackDescription());
		assertEquals("http://www.example.com/packs/", pdsc.getPackUrl());
		assertEquals("support@example.com", pdsc.getSupportContact());
		assertEquals("Docs/LICENSE.txt", pdsc.getPackLicense());
		assertEquals("STMicroelectronics:13", pdsc.getPackDvendor());
		assertEquals("Cortex-M4", pdsc.getPackDcore());
		assertEquals(List.of("Sensor"), pdsc.getKeywordList());
	}

	@org.junit.jupiter.api.Test
	void releases() throws Exception {
		createProject(false);
		PdscReleases releases = ROOT.getPdscReleases();
		for (String version : new String[] { "1.0.0", "1.1.0", "1.2.0" }) {
			Release release = new Release(version);
			release.setDate("2026-01-01");
			release.setDescription("Release " + version);
			// True marks a new release, while the false below saves changes to an existing one
			// found by its version.
			assertEquals(List.of(), releases.updateRelease(release, true));
		}
		Release edited = releases.getRelease("1.0.0");
		edited.setDescription("First release");
		assertEquals(List.of(), releases.updateRelease(edited, false));
		releases.deleteRelease("1.2.0");
		// a new release with an existing version is refused
		assertEquals(List.of("- Already existing release version."), releases.updateRelease(new Release("1.1.0"), true));

		PdscPackages pdsc = saveAndRead();

		// Releases are written newest first, 1.1.0 before 1.0.0, and 1.2.0 is gone because it was
		// deleted.
		assertEquals(List.of("1.1.0:Release 1.1.0:2026-01-01", "1.0.0:First release:2026-01-01"),
				map(pdsc.getReleaseList(), r -> r.getVersion() + ":" + r.getDescription() + ":" + r.getDate()));
	}

	@org.junit.jupiter.api.Test
	void taxonomy() throws Exception {
		createProject(false);
		PdscTaxonomy taxonomy = ROOT.getPdscTaxonomy();
		// SubPdscViewController.addTaxonomy adds an empty description, SubTaxonomyController.apply fills it
		Description empty = new Description("", "");
		// An empty placeholder is added with no previous entry, then replaced by the filled one;
		// adding it again gives the startup entry a placeholder to replace.
		assertEquals(List.of(), taxonomy.updateDescription(empty, null));
		assertEquals(List.of(), taxonomy.updateDescription(new Description("Utility", "Utilities"), empty));
		assertEquals(List.of(), taxonomy.updateDescription(empty, null));
		Description startup = new Description("Device", "Startup files");
		startup.setCgroup("Startup");
		startup.setDoc("/src/startup.html::Docs/startup.html");
		assertEquals(List.of(), taxonomy.updateDescription(startup, empty));
		// editing a description into an existing class/group is refused
		assertEquals(List.of("- description already exists."),
				taxonomy.updateDescription(new Description("Utility", "Other"), startup));

		PdscPackages pdsc = saveAndRead();

		// Device comes before Utility although Utility was added first; the empty group and doc of
		// the Utility entry read back as empty strings.
		assertEquals(List.of("Device:Startup:Startup files:Docs/startup.html", "Utility::Utilities:"),
				map(pdsc.getTaxonomyDescriptionList(),
						d -> d.getCclass() + ":" + d.getCgroup() + ":" + d.getTextDescription() + ":" + d.getDoc()));
	}

	@org.junit.jupiter.api.Test
	void requirements() throws Exception {
		createProject(false);
		// SubRequirementsController.addRequirement / updateRequirement / deleteRequirement set the whole lists
		PdscRequirements requirements = ROOT.getPdscRequirements();
		// The range 1.0.0:2.0.0 is passed as one string and comes back unchanged from
		// getVersionRange.
		requirements.setPackagesList(List.of(new Package("ARM", "CMSIS", "5.9.0"), new Package("TestVendor", "Base", "1.0.0:2.0.0")));
		requirements.setCompilersList(List.of(new Compiler("GCC", "10.3.1")));
		requirements.setLanguagesList(List.of(new Language("C", "99"), new Language("C++", "11")));

		PdscPackages pdsc = saveAndRead();

		assertEquals(List.of("ARM:CMSIS:5.9.0", "TestVendor:Base:1.0.0:2.0.0"),
				map(pdsc.getRequiredPackagesList(), p -> p.getVendor() + ":" + p.getName() + ":" + p.getVersionRange()));
		assertEquals(List.of("GCC:10.3.1"), map(pdsc.getRequiredCompilersList(), c -> c.getName() + ":" + c.getVersionRange()));
		assertEquals(List.of("C:99", "C++:11"), map(pdsc.getRequiredLanguagesList(), l -> l.getName() + ":" + l.getVersion()));
	}

	@org.junit.jupiter.api.Test
	void conditionsWithRules() throws Exception {
		createProject(false);
		PdscConditions conditions = ROOT.getPdscConditions();
		Condition cortex = new Condition("CM4", "Cortex-M4 device");
		// A test takes a kind, an attribute and a value, and the value is read back by its
		// attribute name.
		cortex.setRequireList(List.of(new Test("require", "Dcore", "Cortex-M4")));
		cortex.setDenyList(List.of(new Test("deny", "Tcompiler", "IAR")));
		assertEquals(List.of(), conditions.updateCondition(cortex, null));
		Condition hal = new Condition("HAL", "HAL on Cortex-M4");
		// The accept test names the first condition by id, so HAL depends on it.
		hal.setAcceptList(List.of(new Test("accept", "condition", "CM4")));
		assertEquals(List.of(), conditions.updateCondition(hal, null));
		Component component = new Component("Utility", "Hello", "1.0.0");
		component.setDescription("Hello");
		component.setCondition("CM4");
		assertEquals(List.of(), ROOT.getPdscComponents().updateComponent(component, "", false));

		// a renamed condition is renamed where it is used
		Condition renamed = new Condition(cortex.getId() + "_Core", cortex.getDescription());
		renamed.setRequireList(cortex.getRequireList());
		renamed.setDenyList(cortex.getDenyList());
		// Passing the old condition as the previous entry makes this an edit under a new id; the
		// checks after saving show that HAL's accept test and the component now both carry
		// CM4_Core.
		assertEquals(List.of(), conditions.updateCondition(renamed, cortex));
		// nor renamed onto another condition
		assertEquals(List.of("- condition already exists."), conditions.updateCondition(new Condition("HAL", ""), renamed));
		// a condition used by another one can't be deleted
		assertEquals(List.of("Condition used in other conditions building.\n"
				+ "These other conditions have to be updated before to delete this condition:", "    Condition: HAL"),
				conditions.deleteCondition("CM4_Core"));

		PdscPackages pdsc = saveAndRead();

		List<Condition> written = pdsc.getConditionList();
		assertEquals(List.of("CM4_Core", "HAL"), map(written, Condition::getId));
		assertEquals("Cortex-M4", written.get(0).getRequireList().get(0).getValue("Dcore"));
		assertEquals("IAR", written.get(0).getDenyList().get(0).getValue("Tcompiler"));
		assertEquals("CM4_Core", written.get(1).getAcceptList().get(0).getConditionId());
		assertEquals("CM4_Core", pdsc.getComponentList(false).get(0).getCondition());
	}

	@org.junit.jupiter.api.Test
	void componentsAndBundlesWithFiles() throws Exception {
		createProject(false);
		PdscComponents components = ROOT.getPdscComponents();
		Bundle bundle = new Bundle("Sensors", "Board Part", "1.0.0");
		bundle.setCVendor("TestVendor");
		bundle.setDescription("Sensor drivers");
		bundle.setDocumentation("/src/sensors.pdf::Docs/sensors.pdf");
		assertEquals(List.of(), components.updateBundle(bundle, ""));
		// The component is built inside the bundle found by its id, so it is written under the
		// bundle and not in the standalone component list.
		Component inBundle = new Component(components.getBundle(Tools.getBundleId(bundle)), "Accelero");
		inBundle.setDescription("Accelerometer");
		inBundle.setFilesList(List.of(new LibraryFile("/src/accelero.c::Drivers/accelero.c", "source")));
		assertEquals(List.of(), components.updateComponent(inBundle, "", false));

		Component hello = new Component("Utility", "Hello", "1.0.0");
		hello.setDescription("Hello");
		LibraryFile header = new LibraryFile("/src/hello.h::Utilities/Hello/hello.h", "header");
		// PopPackFilesAttributesController.apply
		header.setFileAttr("config");
		header.setVersion("1.0.0");
		hello.setFilesList(List.of(new LibraryFile("/src/hello.c::Utilities/Hello/hello.c", "source"), header));
		assertEquals(List.of(), components.updateComponent(hello, "", false));
		Component edited = new Component(hello);
		edited.setCGroup("World");
		// Giving hello's id makes this an edit that changes the group to World; the project does
		// not follow cube rules, so the file destination stays under Utilities/Hello.
		assertEquals(List.of(), components.updateComponent(edited, Tools.getComponentId(hello), false));
		// a component without description is refused
		assertEquals(List.of("-  description missing."), components.updateComponent(new Component("Utility", "Bye", "1.0.0"), "", false));

		PdscPackages pdsc = saveAndRead();

		Bundle writtenBundle = pdsc.getBundleList().get(0);
		assertEquals("Sensors:Docs/sensors.pdf", writtenBundle.getName() + ":" + writtenBundle.getDocumentation());
		assertEquals(List.of("Accelero:Drivers/accelero.c"),
				map(writtenBundle.getComponentList(), c -> c.getCGroup() + ":" + c.getFilesList().get(0).getName()));
		List<Component> standalone = pdsc.getComponentList(false);
		assertEquals(List.of("World"), map(standalone, Component::getCGroup));
		// Files without an attribute or version read back with empty fields, leaving two trailing
		// separators.
		assertEquals(List.of("source:Utilities/Hello/hello.c::", "header:Utilities/Hello/hello.h:config:1.0.0"),
				map(standalone.get(0).getFilesList(), f -> f.getCategory() + ":" + f.getName() + ":" + f.getFileAttr() + ":" + f.getVersion()));
		// each component class gets its taxonomy description
		assertEquals(List.of("Utility", "Board Part"), map(pdsc.getTaxonomyDescriptionList(), Description::getCclass));
	}

	@org.junit.jupiter.api.Test
	void cubeRulesComponentRenameMovesItsFiles() throws Exception {
		// Same rename as in the bundles test, but with cube rules on.
		Path project = createProject(true);
		Component hello = new Component("Utility", "Hello", "1.0.0");
		hello.setDescription("Hello");
		hello.setFilesList(List.of(new LibraryFile("/src/hello.c::Utilities/Hello/hello.c", "source")));
		assertEquals(List.of(), ROOT.getPdscComponents().updateComponent(hello, "", false));
		Component edited = new Component(hello);
		edited.setCGroup("World");
		assertEquals(List.of(), ROOT.getPdscComponents().updateComponent(edited, Tools.getComponentId(hello), false));

		PdscPackages pdsc = saveAndRead();

		// Here the destination folder follows the group rename from Hello to World.
		assertEquals("Utilities/World/hello.c", pdsc.getComponentList(false).get(0).getFilesList().get(0).getName());
		// The project file records that the project follows cube rules.
		assertTrue(Files.readString(project.resolve(".project/projectFile.xml")).contains("::CUBE_RULES</name>"));
	}

	@org.junit.jupiter.api.Test
	void apis() throws Exception {
		createProject(false);
		PdscApis apis = ROOT.getPdscApis();
		Api spi = new Api("CMSIS Driver", "SPI");
		spi.setCApiVersion("2.0.0");
		spi.setDescription("SPI driver API");
		spi.setExclusive("0");
		spi.setFilesList(List.of(new LibraryFile("/src/Driver_SPI.h::Include/Driver_SPI.h", "header")));
		assertEquals(List.of(), apis.updateApi(spi, ""));
		Api i2c = new Api("CMSIS Driver", "I2C");
		i2c.setCApiVersion("2.0.0");
		assertEquals(List.of(), apis.updateApi(i2c, ""));
		Api edited = new Api(spi);
		edited.setDescription("SPI API");
		// The edit is keyed by the id of the original SPI api.
		assertEquals(List.of(), apis.updateApi(edited, Tools.getApiId(spi)));
		apis.deleteApi(Tools.getApiId(i2c));
		// a new api with the id of an existing one is refused
		assertEquals(List.of("- Already existing api."), apis.updateApi(new Api(spi), ""));

		PdscPackages pdsc = saveAndRead();

		// Only SPI remains, carrying the edited description and the destination part of its file.
		assertEquals(List.of("SPI:SPI API:Include/Driver_SPI.h"),
				map(pdsc.getApiList(), a -> a.getGroup() + ":" + a.getDescription() + ":" + a.getFilesList().get(0).getName()));
	}

	@org.junit.jupiter.api.Test
	void examples() throws Exception {
		createProject(false);
		PdscExamples examples = ROOT.getPdscExamples();
		for (String name : new String[] { "Blinky", "Echo" }) {
			// The folder is given as source::destination, and the written folder is its
			// destination part.
			Example example = new Example(name, "/src/" + name + "::Projects/Board/Applications/" + name, "readme.txt");
			example.setVersion("1.0.0");
			example.setBoard(new ExampleBoard("TestVendor", "Board"));
			example.setDescription(name + " example");
			assertEquals(List.of(), examples.updateExample(example, ""));
		}
		// The lookup string joins name, version, board name and board vendor with double colons.
		Example blinky = examples.getExample("Blinky::1.0.0::Board::TestVendor", true);
		blinky.setDescription("Blinks a LED");
		assertEquals(List.of(), examples.updateExample(blinky, Tools.getExampleId(blinky)));
		examples.deleteExample("Echo::1.0.0::Board::TestVendor");
		// a new example with the id of an existing one is refused
		assertEquals(List.of("- example already exists."), examples.updateExample(blinky, ""));

		PdscPackages pdsc = saveAndRead();

		assertEquals(List.of("Blinky:Blinks a LED:Projects/Board/Applications/Blinky:Board"),
				map(pdsc.getExampleList(), e -> e.getName() + ":" + e.getDescription() + ":" + e.getFolder() + ":" + e.getBoard().getName()));
	}

	@org.junit.jupiter.api.Test
	void additionalFiles() throws Exception {
		Path project = createProject(false);
		PdscUntrackedFiles untracked = ROOT.getPdscUntrackedFiles();
		// PopPackComponentFilesTargetController in untracked mode, SubTreeFilesController.deleteSelectedFiles
		assertEquals(List.of(), untracked.addUntrackedFile(new UiPackFile("/src/readme.txt", "Docs/readme.txt")));
		assertEquals(List.of(), untracked.addUntrackedFile(new UiPackFile("/src/notes.txt", "Docs/notes.txt")));
		assertEquals(List.of(), untracked.addUntrackedFile(new UiPackFile("/src/old.txt", "Docs/old.txt")));
		assertEquals(List.of(), untracked.removeUntrackedFile(new UiPackFile("/src/old.txt", "Docs/old.txt")));
		// another file with a destination already used is refused
		assertEquals(List.of("- Destination error. Already used for /src/readme.txt"),
				untracked.addUntrackedFile(new UiPackFile("/other/readme.txt", "Docs/readme.txt")));

		// Only the save and the parse check are needed here; the untracked list is written to a
		// separate text file.
		saveAndRead();

		// The text file holds one source::destination line per untracked file, in the order they
		// were added, without the removed one.
		assertEquals(List.of("/src/readme.txt::Docs/readme.txt", "/src/notes.txt::Docs/notes.txt"),
				Files.readAllLines(project.resolve(".project/untrackedFilesList.txt")));
	}

	@org.junit.jupiter.api.Test
	void packViewShowsTheOpenProject() throws Exception {
		// Cube rules are on, so the cube-rules image and label are expected to be visible.
		Path project = createProject(true);
		Component hello = new Component("Utility", "Hello", "1.0.0");
		hello.setDescription("Hello");
		assertEquals(List.of(), ROOT.getPdscComponents().updateComponent(hello, "", false));
		assertEquals(List.of(), ROOT.getPdscConditions().updateCondition(new Condition("CM4", "Cortex-M4"), null));
		// Saved to disk so that the project can be reopened from its folder below.
		saveAndRead();
		Parent root = FxTestSupport.onFx(() -> {
			// as the recent-projects menu opens a project
			Method open = RootController.class.getDeclaredMethod("openProjectFromProjectRootDir", String.class);
			open.setAccessible(true);
			open.invoke(AppController.getRootControllerHandler(), project.toString());
			// The window's scene root is taken after reopening; applyCss and layout make controls
			// build their skins, so nodes nested inside them can be found by lookup.
			Parent sceneRoot = FxTestSupport.loadMainWindow().getScene().getRoot();
			sceneRoot.applyCss();
			sceneRoot.layout();
			return sceneRoot;
		});
		// Release controls are looked up inside the current-release box, so each lookup returns
		// the match within that box.
		Node release = root.lookup("#vBoxCurrentRelease");
		TextField version = (TextField) release.lookup("#tfVersion");
		Button apply = (Button) release.lookup("#btnApply");
		TextField packName = (TextField) root.lookup("#tfPackName");
		Button applyGeneral = (Button) root.lookup("#btnApplyGeneralAttr");

		FxTestSupport.onFx(() -> {
			assertEquals("TestPack", packName.getText());
			assertEquals("TestVendor", ((ComboBox<?>) root.lookup("#comboBoxVendor")).getValue());
			assertTrue(root.lookup("#imgCubeRules").isVisible());
			assertTrue(root.lookup("#lblCubeRules").isVisible());
			// the section lists show the project's items
			assertEquals("Components * (Top:1 Other:0)", ((TitledPane) root.lookup("#titledPaneComponents")).getText());
			assertEquals("Conditions (1)", ((TitledPane) root.lookup("#titledPaneConditions")).getText());
			assertEquals("Taxonomy (1)", ((TitledPane) root.lookup("#titledPaneTaxonomy")).getText());
			// a cube-rules release needs a date and a description, and a version x.y.z
			((TextField) release.lookup("#tfReleaseDate")).setText("2026-01-01");
			((TextArea) release.lookup("#taDescription")).setText("First release");
			// A version with two parts keeps Apply disabled; with three parts, and the date and
			// description filled, it is enabled.
			version.setText("1.0");
			assertTrue(apply.isDisabled());
			version.setText("1.0.0");
			assertFalse(apply.isDisabled());
			// A pack name with a space should fail the general attributes check.
			packName.setText("Bad name");
			return null;
		});
		// the general attributes check runs later on the FX thread
		assertTrue(FxTestSupport.onFx(applyGeneral::isDisabled));
		FxTestSupport.onFx(() -> {
			// Restoring a valid name should enable the general Apply button again.
			packName.setText("TestPack");
			return null;
		});
		assertFalse(FxTestSupport.onFx(applyGeneral::isDisabled));

		FxTestSupport.onFx(() -> {
			// A single primary-button MOUSE_CLICKED event is fired directly at Apply, so handlers
			// registered for mouse clicks run as they would for a real click.
			Event.fireEvent(apply, new MouseEvent(MouseEvent.MOUSE_CLICKED, 0, 0, 0, 0, MouseButton.PRIMARY, 1,
					false, false, false, false, true, false, false, true, false, false, null));
			return null;
		});

		// Saving again shows that the release applied through the view reaches the written file.
		assertEquals(List.of("1.0.0:First release"),
				map(saveAndRead().getReleaseList(), r -> r.getVersion() + ":" + r.getDescription()));
	}
}
