/*
 * Writes a minimal project folder by hand, opens it through Project, fills the MX model with one
 * parameter, one platform setting and one config file, then saves and reopens to compare each item
 * with its object from before the save. Two more cases work on the XML files directly: a Configs
 * file read and saved by IPConfigFileManage, and a Modes file whose parameter has no matching
 * entry in the Configs file, which openProject reports in its error list.
 */
package com.st.ipmodeconfigmanager.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.configurator.FxTestSupport;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiCondition;
import com.st.configurator.exchange.UiConfigFile;
import com.st.configurator.exchange.UiFilter;
import com.st.configurator.exchange.UiParameter;
import com.st.configurator.exchange.UiPlatformSetting;
import com.st.configurator.exchange.UiPossibleValue;
import com.st.configurator.model.Project;
import com.st.configurator.model.mx.MxRoot;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.IPConfigFileManage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The CubeMX mode and config files through Project: saved from the MX model and opened back into it.
 */
class MxProjectTest {

	private static final String MODE = "Utility Hello";
	/**
	 * Pack description with the pack name left as %s for String.format; its single component
	 * Utility/Hello gives the one mode MODE.
	 */
	private static final String PDSC = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<package schemaVersion=\"1.6.3\"><vendor>TestVendor</vendor><name>%s</name>"
			+ "<description>Test pack</description><url>http://www.example.com/</url>"
			+ "<releases><release version=\"1.0.0\">Initial</release></releases>"
			+ "<components><component Cclass=\"Utility\" Cgroup=\"Hello\" Cversion=\"1.0.0\">"
			+ "<description>Hello</description></component></components></package>";

	@BeforeAll
	static void openMainWindow() throws Exception {
		FxTestSupport.loadMainWindow();
	}

	/** A project folder with a project file (one component, so one mode) and an empty CubeMX folder. */
	private static Path createProject(Path dir) throws Exception {
		// Layout: proj/.project holding projectFile.xml, untrackedFilesList.txt and
		// CubeMX/templates/default_conf.ftl, all empty but the project file.
		Path dotProject = dir.resolve("proj/.project");
		Files.createDirectories(dotProject.resolve("CubeMX/templates"));
		// The project file takes this pack name string as given; the last case writes a pdsc with
		// plain TestPack.
		Files.writeString(dotProject.resolve("projectFile.xml"), String.format(PDSC, "TestPack::FROM_SCRATCH_NOT_GENERATED::NO_CUBE_RULES"));
		Files.writeString(dotProject.resolve("untrackedFilesList.txt"), "");
		Files.writeString(dotProject.resolve("CubeMX/templates/default_conf.ftl"), "");
		return dir.resolve("proj");
	}

	@Test
	void savedMxModelIsReopened(@TempDir Path dir) throws Exception {
		Path projectDir = createProject(dir);
		Project project = AppController.getProject();
		// Opening must report no error before the model is filled.
		assertEquals(List.of(), project.openProject(projectDir.toString()));

		MxRoot mxRoot = AppController.getMxRoot();
		UiCondition always = AppController.getMxConditions().getUiCondition("Always");
		UiParameter parameter = new UiParameter("HELLO_SPEED");
		parameter.setDisplayedName("Speed");
		parameter.setHelpMessage("Hello speed");
		parameter.setType("list");
		parameter.setDefaultValue("SLOW");
		parameter.setMin("0");
		parameter.setMax("0");
		parameter.setPossibleValuesList(List.of(new UiPossibleValue("SLOW", "Slow"), new UiPossibleValue("FAST", "Fast")));
		parameter.setTab("Parameter Settings");
		parameter.setGroup("Basic Parameters");
		parameter.getModeConditionList().put(MODE, always);
		// A value condition with no name, an expression on the parameter's own value and a
		// message; the last assertion checks it survives an Apply.
		parameter.getValueConditionList().add(new UiCondition("", "HELLO_SPEED=FAST", "Fast needs a clock"));
		assertEquals(List.of(), mxRoot.updateParameter(parameter, true));

		UiPlatformSetting platformSetting = new UiPlatformSetting("LED");
		platformSetting.setApi("BSP_LED");
		platformSetting.setApiVersion("1.0");
		platformSetting.setGroupName("BSP");
		platformSetting.getModeConditionList().put(MODE, always);
		UiFilter filter = new UiFilter(1);
		filter.setComment("Green LED");
		filter.setIpName("GPIO");
		filter.setModeName("Output");
		platformSetting.addFilter(filter);
		assertEquals(List.of(), mxRoot.updatePlatformSetting(platformSetting, null));

		UiConfigFile configFile = new UiConfigFile("hello_custom", "Hello settings", "custom.ftl", "Inc/hello_custom.h",
				"header", "", always, Map.of("HELLO_SPEED", "Speed"), MODE, "");
		assertEquals(List.of(), mxRoot.updateMxConfigFile(configFile, true));

		// Taken before the save, so the reloaded items can be compared with these objects through
		// their IsEqual methods.
		List<UiParameter> parameters = mxRoot.getAllUiParameters();
		List<UiPlatformSetting> platformSettings = mxRoot.getAllUiPlatformSettings();
		List<UiConfigFile> configFiles = mxRoot.getAllUiConfigFiles();

		assertEquals(List.of(), project.saveProject());
		assertEquals(List.of(), project.openProject(projectDir.toString()));

		// One component, so one mode after the reopen.
		assertEquals(1, mxRoot.getMxModesList().size());
		assertEquals(1, mxRoot.getAllUiParameters().size());
		assertTrue(parameters.get(0).uiParameterIsEqual(mxRoot.getAllUiParameters().get(0)));
		assertTrue(platformSettings.get(0).uiPlatformSettingIsEqual(mxRoot.getAllUiPlatformSettings().get(0)));
		assertEquals(1, mxRoot.getAllUiConfigFiles().size());
		assertTrue(configFiles.get(0).uiConfigFileIsEqual(mxRoot.getAllUiConfigFiles().get(0)));

		// an Apply of the reopened parameter keeps its value condition
		assertEquals(List.of(), mxRoot.updateParameter(mxRoot.getUiParameter("HELLO_SPEED"), false));
		assertEquals(1, mxRoot.getUiParameter("HELLO_SPEED").getValueConditionList().size());
	}

	@Test
	void configFileKeepsItsLibraryMethodsWhenSaved(@TempDir Path dir) throws Exception {
		Path configs = dir.resolve("TestVendor.TestPack.1.0.0_Configs.xml");
		// A Configs file with one RefConfig and one LibMethod element, written straight to disk
		// with no project around it.
		Files.writeString(configs, "<IP Name=\"TestPack\"><RefConfig Name=\"UtilityJjHello\"/><LibMethod Name=\"Hello_Init\"/></IP>");
		IPConfigFileManage ipConfigFileManage = new IPConfigFileManage(configs.toString());
		assertTrue(ipConfigFileManage.readFile());
		assertTrue(ipConfigFileManage.saveFile());
		// The file text is the failure message, showing what the save wrote.
		assertTrue(Files.readString(configs).contains("<LibMethod Name=\"Hello_Init\"/>"), Files.readString(configs));
	}

	@Test
	void parameterWithoutRefParameterIsReported(@TempDir Path dir) throws Exception {
		Path dotProject = createProject(dir).resolve(".project");
		Files.writeString(dotProject.resolve("TestVendor.TestPack.pdsc"), String.format(PDSC, "TestPack"));
		// ORPHAN is marked Added in the Modes file, but the Configs file's RefConfig holds no
		// parameter for it.
		Files.writeString(dotProject.resolve("CubeMX/TestVendor.TestPack.1.0.0_Modes.xml"),
				"<IP Name=\"TestPack\"><RefMode Name=\"UtilityJjHello\"><Parameter Name=\"ORPHAN\" Added=\"true\"/>"
						+ "<ConfigForMode>UtilityJjHello</ConfigForMode></RefMode></IP>");
		Files.writeString(dotProject.resolve("CubeMX/TestVendor.TestPack.1.0.0_Configs.xml"),
				"<IP Name=\"TestPack\"><RefConfig Name=\"UtilityJjHello\"/></IP>");

		// The project folder is the parent of .project; the problem comes back in the list
		// openProject returns.
		List<String> errors = AppController.getProject().openProject(dotProject.getParent().toString());

		assertTrue(errors.contains("- refParameter missing for ORPHAN parameter. (\"Added\" attribute missing in a ReConfigFile or no RefConfigFile)"),
				errors.toString());
	}
}
