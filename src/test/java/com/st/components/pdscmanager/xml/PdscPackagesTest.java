/*
 * Round-trips a project file through the pack model and checks both of the files that come out of
 * it, then checks one schema rejection. The project file holds a composite pack name and
 * "source::target" paths. PdscPackages reads it, and the PdscRoot shared through AppController is
 * populated from it. generatePdscPackages then refills the same PdscPackages object in project
 * form (true) or pdsc form (false) before each createFile. The saved project file must equal the
 * input once blank text is dropped, while the pdsc must pass PdscShemaChecker and keep only the
 * target half of each path.
 */
package com.st.components.pdscmanager.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.configurator.controller.AppController;
import com.st.configurator.model.pack.PdscRoot;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Node;

class PdscPackagesTest {

	/** a project file (.project/projectFile.xml): composite name, "source::target" paths */
	private static final String PROJECT_FILE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
			+ "<package Dcore=\"Cortex-M4\" Dvendor=\"STMicroelectronics:13\" schemaVersion=\""
			+ PackXsdList.LATEST.getSchemaVersion() + "\""
			+ " xmlns:xs=\"http://www.w3.org/2001/XMLSchema-instance\" xs:noNamespaceSchemaLocation=\"PACK.xsd\">\n"
			+ "  <vendor>Acme</vendor>\n"
			+ "  <name>Sensors::FROM_PACK_NOT_GENERATED::NO_CUBE_RULES</name>\n"
			+ "  <description>Sensor drivers</description>\n"
			+ "  <url>http://www.acme.com/packs/</url>\n"
			+ "  <license>/src/LICENSE.txt::LICENSE.txt</license>\n"
			+ "  <releases>\n"
			+ "    <release date=\"2024-02-01\" version=\"1.1.0\">Second release</release>\n"
			+ "    <release date=\"2024-01-02\" version=\"1.0.0\">First release</release>\n"
			+ "  </releases>\n"
			+ "  <taxonomy>\n"
			+ "    <description Cclass=\"Sensors\" doc=\"/src/doc/sensors.pdf::Documentation/sensors.pdf\">Sensor drivers</description>\n"
			+ "  </taxonomy>\n"
			+ "  <conditions>\n"
			+ "    <condition id=\"CM4\">\n"
			+ "      <description>Cortex-M4 device</description>\n"
			+ "      <require Dcore=\"Cortex-M4\"/>\n"
			+ "      <deny Tcompiler=\"IAR\"/>\n"
			+ "    </condition>\n"
			+ "  </conditions>\n"
			+ "  <apis>\n"
			+ "    <api Capiversion=\"1.0.0\" Cclass=\"Sensors\" Cgroup=\"Sensor API\" exclusive=\"0\">\n"
			+ "      <description>Sensor interface</description>\n"
			+ "      <files><file category=\"header\" name=\"/src/api/sensor.h::Sensors/api/sensor.h\"/></files>\n"
			+ "    </api>\n"
			+ "  </apis>\n"
			+ "  <components>\n"
			+ "    <bundle Cbundle=\"Board\" Cclass=\"Board Support\" Cversion=\"1.0.0\">\n"
			+ "      <description>Board support</description>\n"
			+ "      <doc>http://www.acme.com/board.html</doc>\n"
			+ "      <component Cgroup=\"LED\">\n"
			+ "        <description>LEDs</description>\n"
			+ "        <files><file category=\"source\" name=\"/src/bsp/led.c::Board/led.c\"/></files>\n"
			+ "      </component>\n"
			+ "    </bundle>\n"
			+ "    <component Cclass=\"Sensors\" Cgroup=\"Temperature\" Csub=\"TMP\" Cversion=\"1.0.0\" condition=\"CM4\" maxInstances=\"2\">\n"
			+ "      <description>Temperature sensor</description>\n"
			+ "      <files>\n"
			+ "        <file category=\"header\" name=\"/src/drv/tmp.h::Sensors/tmp.h\"/>\n"
			+ "        <file attr=\"config\" category=\"source\" condition=\"CM4\" name=\"/src/drv/tmp.c::Sensors/tmp.c\" version=\"1.0.0\"/>\n"
			+ "      </files>\n"
			+ "    </component>\n"
			+ "  </components>\n"
			+ "  <examples>\n"
			+ "    <example doc=\"readme.txt\" folder=\"/src/ex/temp::Projects/Temp\" name=\"Temp\" version=\"1.0.0\">\n"
			+ "      <description>Reads the temperature</description>\n"
			+ "      <board name=\"NUCLEO-L476RG\" vendor=\"STMicroelectronics\"/>\n"
			+ "      <project><environment load=\".cproject\" name=\"stm32cubeide\"/></project>\n"
			+ "      <attributes><component Cclass=\"Sensors\" Cgroup=\"Temperature\"/><keyword>sensor</keyword></attributes>\n"
			+ "    </example>\n"
			+ "  </examples>\n"
			+ "</package>\n";

	/**
	 * JUnit gives each test a fresh temporary directory and removes it afterwards, so the three
	 * files written per test never collide.
	 */
	@TempDir
	Path dir;

	@BeforeEach
	void closeModel() {
		// The PdscRoot comes from a static accessor and is shared by every test, so the project is
		// closed first to start each test from an empty model.
		AppController.getPdscRoot().closeProject();
	}

	@Test
	void projectFileGoesThroughTheModelUnchangedAndTheGeneratedPdscIsValid() throws Exception {
		Path projectFile = dir.resolve("projectFile.xml");
		Path savedFile = dir.resolve("saved.xml");
		Path pdscFile = dir.resolve("Acme.Sensors.pdsc");
		Files.writeString(projectFile, PROJECT_FILE);

		// open: read and populate the model
		PdscPackages pdscPackages = new PdscPackages();
		// readFile returns true when the project file was read; the 0 is passed through as it
		// stands.
		assertTrue(pdscPackages.readFile(projectFile.toString(), 0));
		PdscRoot pdscRoot = AppController.getPdscRoot();
		// populate moves what was read into the shared model, which both generate calls below read
		// from.
		pdscRoot.populate(pdscPackages);

		// save: project file, then the pdsc with the same object
		pdscRoot.generatePdscPackages(true, pdscPackages);
		// The generatePdscPackages(true, …) call just above refilled pdscPackages in project form,
		// keeping the composite name and the source::target paths, so the file written here can be
		// compared with the input.
		assertTrue(pdscPackages.createFile(savedFile.toString(), 0));
		// isEqualNode compares element names, attributes and children in order, so the indentation
		// text of the input would make it fail; parse strips it from both sides, and the saved
		// text is shown on failure.
		assertTrue(parse(projectFile).isEqualNode(parse(savedFile)), Files.readString(savedFile));

		// With false, the same object is refilled in pdsc form, overwriting the project form
		// written just before.
		pdscRoot.generatePdscPackages(false, pdscPackages);
		assertTrue(pdscPackages.createFile(pdscFile.toString(), 0));
		PdscShemaChecker checker = new PdscShemaChecker();
		// The checker's message list is the failure message, so a schema error names its cause.
		assertTrue(checker.checkPdscShema(pdscFile.toString()), checker.getMessageList().toString());

		PdscPackages pdsc = new PdscPackages();
		// A second, independent reader: the getters below show what a consumer of the generated
		// pdsc sees.
		pdsc.readFile(pdscFile.toString(), 0);
		// Of "Sensors::FROM_PACK_NOT_GENERATED::NO_CUBE_RULES" only "Sensors" reaches the pdsc,
		// and "/src/LICENSE.txt::LICENSE.txt" becomes "LICENSE.txt".
		assertEquals("Sensors", pdsc.getPackName());
		assertEquals("LICENSE.txt", pdsc.getPackLicense());
		// The file of the first component in the first bundle, which is
		// "/src/bsp/led.c::Board/led.c" in the input and only its target in the pdsc; the example
		// folder below is cut the same way.
		assertEquals("Board/led.c", pdsc.getBundleList().get(0).getComponentList().get(0).getFilesList().get(0).getName());
		assertEquals("Projects/Temp", pdsc.getExampleList().get(0).getFolder());
		// the model keeps its source paths
		for (LibraryFile file : pdscRoot.getTrackedFilesList()) {
			// Generating the pdsc must not rewrite the model: every tracked file still holds its
			// "::" separator afterwards.
			assertTrue(file.getName().contains("::"), file.getName());
		}
	}

	@Test
	void pdscWithoutVendorIsRejectedWithTheReason() throws Exception {
		Path pdscFile = dir.resolve("NoVendor.pdsc");
		// A minimal package with no vendor element; the schema check must return false and name
		// "vendor" in its messages.
		Files.writeString(pdscFile, "<package schemaVersion=\"1.7.2\"><name>P</name><description>d</description>"
				+ "<url>http://a/</url><releases><release version=\"1.0.0\">r</release></releases></package>");

		PdscShemaChecker checker = new PdscShemaChecker();
		assertFalse(checker.checkPdscShema(pdscFile.toString()));
		assertTrue(checker.getMessageList().toString().contains("vendor"), checker.getMessageList().toString());
	}

	/** parse a file, without the whitespace between elements */
	private static Node parse(Path file) throws Exception {
		// getDocumentElement starts the comparison at the root element, leaving out the XML
		// declaration and the document node.
		Node root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file.toFile()).getDocumentElement();
		removeBlanks(root);
		return root;
	}

	private static void removeBlanks(Node node) {
		// next is taken before any removal because removeChild detaches child, whose
		// getNextSibling would then return null and stop the loop early.
		for (Node child = node.getFirstChild(); child != null;) {
			Node next = child.getNextSibling();
			// Only whitespace-only text nodes are dropped: text such as "Sensor drivers" is kept,
			// and every other node is walked recursively.
			if (child.getNodeType() == Node.TEXT_NODE && child.getTextContent().isBlank()) {
				node.removeChild(child);
			} else {
				removeBlanks(child);
			}
			child = next;
		}
	}
}
