/*
 * Drives the shared Project from AppController through create (from scratch, from a .pack, refused
 * on an existing folder), open, save, save-as, close and pack generation, and checks the files
 * each step leaves on disk. All tests use one Project and a main window that is opened once for
 * the class, so each test works in its own temporary directory and closes the project before it
 * reopens. makePack writes a zip laid out as a vendor ships it, createFromPack hands it to
 * createProject, and scratchWithComponents adds components through the PDSC model. Model calls
 * return lists of error messages, and an empty list is asserted as success.
 */
package com.st.configurator.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.components.pdscmanager.xml.common.Release;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.configurator.FxTestSupport;
import com.st.configurator.controller.AppController;
import com.st.configurator.exchange.UiGeneralAttributes;
import com.st.configurator.exchange.UiProject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The project life cycle through Project, as the File menu and the home screen drive it.
 */
class ProjectTest {

	/**
	 * The %s is filled by makePack with a single keyword element; the test that passes
	 * "CUBE_RULES_COMPLIANT" expects the reopened project to be compliant, while the others pass
	 * "Hello". The component's two file names match zip entries written by makePack.
	 */
	private static final String PDSC = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<package schemaVersion=\"1.7.2\"><vendor>TestVendor</vendor><name>TestPack</name>"
			+ "<description>Test pack</description><url>http://www.example.com/</url>"
			+ "<releases><release version=\"1.0.0\">Initial</release></releases>"
			+ "<keywords>%s</keywords>"
			+ "<taxonomy><description Cclass=\"Utility\">Utilities</description></taxonomy>"
			+ "<components><component Cclass=\"Utility\" Cgroup=\"Hello\" Cversion=\"1.0.0\">"
			+ "<description>Hello</description><files><file category=\"source\" name=\"Utilities/Hello/hello.c\"/>"
			+ "<file category=\"header\" name=\"Utilities/Hello/hello.h\"/></files></component></components></package>";

	/**
	 * AppController hands out the same Project each time, so state carries from one test to the
	 * next even though JUnit makes a new test instance per test.
	 */
	private final Project project = AppController.getProject();

	@BeforeAll
	static void openMainWindow() throws Exception {
		// Project calls reach the main window, so it must exist before any test; FxTestSupport
		// caches the stage, so it is opened only once.
		FxTestSupport.loadMainWindow();
	}

	/**
	 * No general attributes are set here; vendor and name come from the pack's pdsc, and
	 * existingFolderIsRefused adds empty attributes itself.
	 */
	private static UiProject uiProject(Path parent, String name) {
		UiProject uiProject = new UiProject();
		uiProject.setProjectPath(parent.toString());
		uiProject.setProjectName(name);
		return uiProject;
	}

	/** A .pack as a vendor ships it: the pdsc at the root, the component's files and a read-me. */
	static File makePack(Path dir, String keyword) throws Exception {
		// The file name follows vendor.name.version.pack, and the pdsc is stored at the zip root
		// as vendor.name.pdsc.
		File pack = dir.resolve("TestVendor.TestPack.1.0.0.pack").toFile();
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(pack))) {
			// Each row is {entry name, content}; README.txt belongs to no component, which is what
			// makes it the untracked file checked in createFromPack.
			String[][] entries = { { "TestVendor.TestPack.pdsc", String.format(PDSC, "<keyword>" + keyword + "</keyword>") },
					{ "Utilities/Hello/hello.c", "int hello(void) { return 1; }\n" },
					{ "Utilities/Hello/hello.h", "int hello(void);\n" }, { "README.txt", "Read me\n" } };
			for (String[] entry : entries) {
				zip.putNextEntry(new ZipEntry(entry[0]));
				// UTF-8 bytes match the encoding declared in the pdsc.
				zip.write(entry[1].getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
		}
		return pack;
	}

	/**
	 * The project folder is always "FromPack" under dir, and its path is returned for the checks.
	 */
	private Path createFromPack(Path dir, String keyword) throws Exception {
		UiProject uiProject = uiProject(dir, "FromPack");
		uiProject.setPackFile(makePack(dir, keyword));
		assertEquals(List.of(), project.createProject(uiProject));
		return dir.resolve("FromPack");
	}

	@Test
	void createFromScratch(@TempDir Path dir) throws Exception {
		// The scratch attributes from FxTestSupport name the pack TestVendor.TestPack.
		assertEquals(List.of(), project.createProject(FxTestSupport.scratchProject(dir, "Scratch")));

		Path dotProject = dir.resolve("Scratch/.project");
		// The middle field of the composite name records how the project started: FROM_SCRATCH
		// here, FROM_PACK in createFromPack.
		assertTrue(Files.readString(dotProject.resolve("projectFile.xml"))
				.contains("<name>TestPack::FROM_SCRATCH_NOT_GENERATED::NO_CUBE_RULES</name>"));
		assertTrue(Files.exists(dotProject.resolve("untrackedFilesList.txt")));
		assertTrue(Files.exists(dotProject.resolve("CubeMX/templates/default_conf.ftl")));
		// A created project is added to the recent-projects list.
		assertTrue(project.getProjectsList().contains(dir.resolve("Scratch").toString()));
	}

	@Test
	void createFromPack(@TempDir Path dir) throws Exception {
		Path dotProject = createFromPack(dir, "Hello").resolve(".project");

		// The pack is extracted under .project/OriginalPack, and its pdsc is also placed at the
		// root of .project.
		assertTrue(Files.exists(dotProject.resolve("OriginalPack/Utilities/Hello/hello.c")));
		assertTrue(Files.exists(dotProject.resolve("TestVendor.TestPack.pdsc")));
		assertTrue(Files.readString(dotProject.resolve("projectFile.xml"))
				.contains("<name>TestPack::FROM_PACK_NOT_GENERATED::NO_CUBE_RULES</name>"));
		// The only untracked file is README.txt, written as "source::target": the path of its
		// extracted copy, then its entry name in the pack.
		assertEquals(dotProject.resolve("OriginalPack/README.txt") + "::README.txt",
				Files.readString(dotProject.resolve("untrackedFilesList.txt")).trim());
		// one CubeMX mode per component
		assertEquals(1, AppController.getMxRoot().getMxModesList().size());
	}

	@Test
	void compliantPackStaysCompliantWhenReopened(@TempDir Path dir) throws Exception {
		// Closing before openProject makes the reopen read everything back from the saved files.
		Path projectDir = createFromPack(dir, "CUBE_RULES_COMPLIANT");
		project.closeProject();

		assertEquals(List.of(), project.openProject(projectDir.toString()));

		assertTrue(project.isCubeRulesCompliant());
	}

	@Test
	void openSaveAndClone(@TempDir Path dir) throws Exception {
		Path projectDir = createFromPack(dir, "Hello");
		project.closeProject();
		assertEquals(List.of(), project.openProject(projectDir.toString()));
		// Only the pack-name part of the composite name is returned here.
		assertEquals("TestPack", AppController.getPdscRoot().getCompositePackName().getPackName());

		Release release = new Release("1.1.0");
		release.setDescription("Second");
		// The 1.1.0 release is added to the open model; the save below must write it to the pdsc
		// in .project.
		assertEquals(List.of(), AppController.getPdscRoot().getPdscReleases().updateRelease(release, true));
		assertEquals(List.of(), project.saveProject());
		assertTrue(Files.readString(projectDir.resolve(".project/TestVendor.TestPack.pdsc")).contains("version=\"1.1.0\""));

		UiProject clone = uiProject(dir, "Clone");
		// Save-as writes the project to dir/Clone and makes that the current project directory;
		// the clone carries the 1.1.0 release and joins the recent list.
		assertEquals(List.of(), project.saveAsProject(clone));
		assertEquals(dir.resolve("Clone").toString(), project.getProjectDirectory());
		assertTrue(Files.readString(dir.resolve("Clone/.project/TestVendor.TestPack.pdsc")).contains("version=\"1.1.0\""));
		assertTrue(project.getProjectsList().contains(dir.resolve("Clone").toString()));
	}

	@Test
	void generatePack(@TempDir Path dir) throws Exception {
		Path projectDir = createFromPack(dir, "Hello");

		// The pack is written into the project folder and named from vendor, pack name and the
		// 1.0.0 release of the pdsc.
		assertEquals(List.of(), project.generatePack(""));

		List<String> names = new ArrayList<>();
		try (ZipFile zip = new ZipFile(projectDir.resolve("TestVendor.TestPack.1.0.0.pack").toFile())) {
			zip.stream().forEach(entry -> names.add(entry.getName()));
		}
		// containsAll allows extra entries; README.txt, though untracked, must still be in the
		// pack, and the entry list is shown on failure.
		assertTrue(names.containsAll(List.of("TestVendor.TestPack.pdsc", "Utilities/Hello/hello.c", "Utilities/Hello/hello.h",
				"README.txt")), names.toString());
	}

	/** A project from scratch with components added as PopPackComponentController does, each with one file. */
	private Path scratchWithComponents(Path dir, String... groups) throws Exception {
		// Each group gets its own source dir/<group>.c, tracked as
		// "<source>::Utilities/<group>/<group>.c", and a component Utility/<group> 1.0.0; e.g.
		// "Hello" gives Utilities/Hello/Hello.c.
		assertEquals(List.of(), project.createProject(FxTestSupport.scratchProject(dir, "Scratch")));
		for (String group : groups) {
			Path source = Files.writeString(dir.resolve(group + ".c"), "int main(void) { return 0; }\n");
			Component component = new Component("Utility", group, "1.0.0");
			component.setDescription(group);
			component.setFilesList(List.of(new LibraryFile(source + "::Utilities/" + group + "/" + group + ".c", "source")));
			assertEquals(List.of(), AppController.getPdscRoot().getPdscComponents().updateComponent(component, "", false));
		}
		return dir.resolve("Scratch");
	}

	@Test
	void generatePackWithoutUrl(@TempDir Path dir) throws Exception {
		// The scratch attributes set vendor, name and description but no URL; a 1.0.0 release is
		// added, and the pack file name below carries that version.
		Path projectDir = scratchWithComponents(dir, "Hello");
		Release release = new Release("1.0.0");
		release.setDescription("First");
		assertEquals(List.of(), AppController.getPdscRoot().getPdscReleases().updateRelease(release, true));

		assertEquals(List.of(), project.generatePack(""));

		assertTrue(Files.exists(projectDir.resolve("TestVendor.TestPack.1.0.0.pack")));
	}

	@Test
	void reopenedProjectWithoutCubeMxFilesHasItsSemaphores(@TempDir Path dir) throws Exception {
		// Two components are saved, the project is closed, and then it is reopened with no Cube
		// files having been generated for it.
		Path projectDir = scratchWithComponents(dir, "Hello", "World");
		assertEquals(List.of(), project.saveProject());
		project.closeProject();

		assertEquals(List.of(), project.openProject(projectDir.toString()));

		// One semaphore is expected per component, so Hello and World give 2.
		assertEquals(2, project.getSemaphores().size());
	}

	@Test
	void existingFolderIsRefused(@TempDir Path dir) throws Exception {
		// The folder exists before createProject runs, so the call must return exactly one message
		// and write no .project into it.
		Files.createDirectories(dir.resolve("Taken"));
		UiProject uiProject = uiProject(dir, "Taken");
		uiProject.setUiGeneralAttributes(new UiGeneralAttributes());

		assertEquals(List.of("- Project folder already exists."), project.createProject(uiProject));
		assertFalse(Files.exists(dir.resolve("Taken/.project")));
	}
}
