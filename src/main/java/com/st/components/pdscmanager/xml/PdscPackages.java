/*
 * Holds a whole <package> document in memory. readFile parses the XML with DOM and fills string
 * fields and one list per repeated section, handing each element node to the Node constructor of
 * its element class. createFile rebuilds a DOM by asking each held object for its addNode and
 * writes it to disk indented, in UTF-8. Between the two, callers edit the data through getters and
 * setters; getters return the live lists and setters keep the list they are given, so edits
 * through either show up in the next createFile. Both methods log the exception and return false
 * on failure.
 */
package com.st.components.pdscmanager.xml;

import com.st.components.pdscmanager.xml.apis.Api;
import com.st.components.pdscmanager.xml.common.Description;
import com.st.components.pdscmanager.xml.common.Release;
import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.components.pdscmanager.xml.examples.Example;
import com.st.components.pdscmanager.xml.requirements.Compiler;
import com.st.components.pdscmanager.xml.requirements.Language;
import com.st.components.pdscmanager.xml.requirements.Package;
import com.st.components.pdscmanager.xml.utils.PdscXmlUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * image of a <package> document : a .pdsc file or the project file, which uses the same format.
 * Values are kept verbatim (the project file holds composite names and "source::target" file names).
 */
public class PdscPackages implements PdscXmlConstants {

	/**
	 * Shared by readFile and createFile to log, at fatal level, the exception behind a false
	 * result.
	 */
	static final Logger LOG = Logger.getLogger(PdscPackages.class.getName());

	/**
	 * Stays at the LATEST version until readFile overwrites it with the file's schemaVersion
	 * attribute; createFile never reads this field and always writes LATEST.
	 */
	private String m_sSchemaVersion = PackXsdList.LATEST.getSchemaVersion();

	/**
	 * package level filters, "" for none
	 */
	private String m_sDvendor = "";
	private String m_sDname = "";
	private String m_sDcore = "";
	private String m_sTcompiler = "";

	/**
	 * Text of the root's vendor, name, description, url, license and supportContact children, read
	 * with getChildText and written back with addTextNode.
	 */
	private String m_sVendor = "";
	private String m_sName = "";
	private String m_sDescription = "";
	private String m_sUrl = "";
	private String m_sLicense = "";
	private String m_sSupportContact = "";

	/**
	 * Each list below mirrors one section of the document. readFile swaps in a new list for each,
	 * so a list obtained earlier from a getter keeps its old content and is no longer the one
	 * createFile writes.
	 */
	private List<Release> m_clReleaseList = new ArrayList<>();
	/**
	 * Keywords are kept as bare strings, the text content of each keyword element.
	 */
	private List<String> m_sKeywordList = new ArrayList<>();
	private List<Description> m_clTaxonomyList = new ArrayList<>();
	/**
	 * These three lists are filled from every requirements element of the root, so two
	 * requirements sections merge into one set of lists, and createFile writes them back as a
	 * single requirements element.
	 */
	private List<Package> m_clPackageList = new ArrayList<>();
	private List<Compiler> m_clCompilerList = new ArrayList<>();
	private List<Language> m_clLanguageList = new ArrayList<>();
	private List<Condition> m_clConditionList = new ArrayList<>();
	private List<Api> m_clApiList = new ArrayList<>();

	/**
	 * standalone components
	 */
	private List<Component> m_clComponentList = new ArrayList<>();
	/**
	 * Bundles are read from the same components element as the standalone components. The
	 * components inside a bundle stay in the Bundle object and reach callers only through
	 * getComponentList(true).
	 */
	private List<Bundle> m_clBundleList = new ArrayList<>();
	private List<Example> m_clExampleList = new ArrayList<>();

	/**
	 * read a <package> document
	 * @param sPath
	 * @param iOption unused, callers pass 0
	 * @return false if the file cannot be read
	 */
	public boolean readFile(String sPath, int iOption) {
		try {
			DocumentBuilderFactory clFactory = DocumentBuilderFactory.newInstance();
			// FEATURE_SECURE_PROCESSING makes the parser apply its processing limits; a document
			// that exceeds them fails as a SAXException, so the method returns false.
			clFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			DocumentBuilder clBuilder = clFactory.newDocumentBuilder();
			// A malformed document gives a SAXException and an unreadable path gives an
			// IOException; both end in the catch below.
			Node clRoot = clBuilder.parse(new File(sPath)).getDocumentElement();

			// The filter fields are written back by createFile. schemaVersion is kept only for
			// getSchemaVersion, because the written root carries LATEST whatever was read.
			m_sSchemaVersion = PdscXmlUtils.getAttribute(clRoot, "schemaVersion");
			m_sDvendor = PdscXmlUtils.getAttribute(clRoot, "Dvendor");
			m_sDname = PdscXmlUtils.getAttribute(clRoot, "Dname");
			m_sDcore = PdscXmlUtils.getAttribute(clRoot, "Dcore");
			m_sTcompiler = PdscXmlUtils.getAttribute(clRoot, "Tcompiler");

			// Each child is looked up by name, so the order of these elements in the file does not
			// matter when reading.
			m_sVendor = PdscXmlUtils.getChildText(clRoot, "vendor");
			m_sName = PdscXmlUtils.getChildText(clRoot, "name");
			m_sDescription = PdscXmlUtils.getChildText(clRoot, "description");
			m_sUrl = PdscXmlUtils.getChildText(clRoot, "url");
			m_sLicense = PdscXmlUtils.getChildText(clRoot, "license");
			m_sSupportContact = PdscXmlUtils.getChildText(clRoot, "supportContact");

			// A new list is created before filling, so calling readFile twice on one object
			// replaces the first file's releases instead of appending to them.
			m_clReleaseList = new ArrayList<>();
			// getGrandChildren flattens the two levels: a root with two releases elements holding
			// two release elements each yields four nodes, those of the first releases element
			// first.
			for (Node clNode : getGrandChildren(clRoot, "releases", "release")) {
				m_clReleaseList.add(new Release(clNode));
			}
			m_sKeywordList = new ArrayList<>();
			for (Node clNode : getGrandChildren(clRoot, "keywords", "keyword")) {
				m_sKeywordList.add(clNode.getTextContent());
			}
			m_clTaxonomyList = new ArrayList<>();
			for (Node clNode : getGrandChildren(clRoot, "taxonomy", "description")) {
				m_clTaxonomyList.add(new Description(clNode));
			}

			// These lists are created once, outside the loop, so every requirements section adds
			// to the same lists.
			m_clPackageList = new ArrayList<>();
			m_clCompilerList = new ArrayList<>();
			m_clLanguageList = new ArrayList<>();
			for (Node clRequirementsNode : PdscXmlUtils.getChildren(clRoot, "requirements")) {
				for (Node clNode : getGrandChildren(clRequirementsNode, "packages", "package")) {
					m_clPackageList.add(new Package(clNode));
				}
				for (Node clNode : getGrandChildren(clRequirementsNode, "compilers", "compiler")) {
					m_clCompilerList.add(new Compiler(clNode));
				}
				for (Node clNode : getGrandChildren(clRequirementsNode, "languages", "language")) {
					m_clLanguageList.add(new Language(clNode));
				}
			}

			m_clConditionList = new ArrayList<>();
			for (Node clNode : getGrandChildren(clRoot, "conditions", "condition")) {
				m_clConditionList.add(new Condition(clNode));
			}
			m_clApiList = new ArrayList<>();
			for (Node clNode : getGrandChildren(clRoot, "apis", "api")) {
				m_clApiList.add(new Api(clNode));
			}
			m_clComponentList = new ArrayList<>();
			for (Node clNode : getGrandChildren(clRoot, "components", "component")) {
				m_clComponentList.add(new Component(clNode, null));
			}
			m_clBundleList = new ArrayList<>();
			// Bundles come from the same components parent as the standalone components above, so
			// one components element feeds two lists.
			for (Node clNode : getGrandChildren(clRoot, "components", "bundle")) {
				m_clBundleList.add(new Bundle(clNode));
			}
			m_clExampleList = new ArrayList<>();
			for (Node clNode : getGrandChildren(clRoot, "examples", "example")) {
				m_clExampleList.add(new Example(clNode));
			}
		} catch (ParserConfigurationException | SAXException | IOException | NumberFormatException clExcept) {
			LOG.fatal("Exception caught", clExcept);
			return false;
		}
		return true;
	}

	/**
	 * write the package document, with the schema version of PackXsdList.LATEST
	 * @param sPath
	 * @param iOption unused, callers pass 0
	 * @return false if the file cannot be written
	 */
	public boolean createFile(String sPath, int iOption) {
		try {
			DocumentBuilderFactory clFactory = DocumentBuilderFactory.newInstance();
			clFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
			// An empty document to build into; the root is created here but added only at the end.
			Document clDocument = clFactory.newDocumentBuilder().newDocument();

			// the root is attached last : Attributes.addNode appends its node to the document
			Element clRoot = clDocument.createElement("package");
			// The version written is always PackXsdList.LATEST, so reading a file with another
			// schemaVersion and writing it again relabels it.
			clRoot.setAttribute("schemaVersion", PackXsdList.LATEST.getSchemaVersion());
			// Binds the xs prefix to XSI_NAMESPACE so that the next attribute,
			// xs:noNamespaceSchemaLocation, is qualified by that namespace and names PACK_XSD_NAME
			// as the schema.
			clRoot.setAttribute("xmlns:xs", XSI_NAMESPACE);
			clRoot.setAttribute("xs:noNamespaceSchemaLocation", PACK_XSD_NAME);
			PdscXmlUtils.setAttribute(clRoot, "Dvendor", m_sDvendor);
			PdscXmlUtils.setAttribute(clRoot, "Dname", m_sDname);
			PdscXmlUtils.setAttribute(clRoot, "Dcore", m_sDcore);
			PdscXmlUtils.setAttribute(clRoot, "Tcompiler", m_sTcompiler);

			// supportContact is written before license here, unlike the reading order; reading
			// finds each child by name, so a round trip still restores every field.
			PdscXmlUtils.addTextNode(clDocument, clRoot, "vendor", m_sVendor);
			PdscXmlUtils.addTextNode(clDocument, clRoot, "name", m_sName);
			PdscXmlUtils.addTextNode(clDocument, clRoot, "description", m_sDescription);
			PdscXmlUtils.addTextNode(clDocument, clRoot, "url", m_sUrl);
			PdscXmlUtils.addTextNode(clDocument, clRoot, "supportContact", m_sSupportContact);
			PdscXmlUtils.addTextNode(clDocument, clRoot, "license", m_sLicense);

			// The releases element is written even when the list is empty. Every other section
			// below is left out when its list is empty.
			Element clReleases = clDocument.createElement("releases");
			for (Release clRelease : m_clReleaseList) {
				clReleases.appendChild(clRelease.addNode(clDocument));
			}
			clRoot.appendChild(clReleases);

			if (!m_sKeywordList.isEmpty()) {
				Element clKeywords = clDocument.createElement("keywords");
				for (String sKeyword : m_sKeywordList) {
					PdscXmlUtils.addTextNode(clDocument, clKeywords, "keyword", sKeyword);
				}
				clRoot.appendChild(clKeywords);
			}

			// requirements is written only if at least one of its three lists is non-empty, and
			// inside it each group appears only if its own list is non-empty. With two packages,
			// no compilers and no languages, it holds only a packages element.
			if (!m_clPackageList.isEmpty() || !m_clCompilerList.isEmpty() || !m_clLanguageList.isEmpty()) {
				Element clRequirements = clDocument.createElement("requirements");
				if (!m_clPackageList.isEmpty()) {
					Element clPackages = clDocument.createElement("packages");
					for (Package clPackage : m_clPackageList) {
						clPackages.appendChild(clPackage.addNode(clDocument));
					}
					clRequirements.appendChild(clPackages);
				}
				if (!m_clCompilerList.isEmpty()) {
					Element clCompilers = clDocument.createElement("compilers");
					for (Compiler clCompiler : m_clCompilerList) {
						clCompilers.appendChild(clCompiler.addNode(clDocument));
					}
					clRequirements.appendChild(clCompilers);
				}
				if (!m_clLanguageList.isEmpty()) {
					Element clLanguages = clDocument.createElement("languages");
					for (Language clLanguage : m_clLanguageList) {
						clLanguages.appendChild(clLanguage.addNode(clDocument));
					}
					clRequirements.appendChild(clLanguages);
				}
				clRoot.appendChild(clRequirements);
			}

			// taxonomy is written after requirements even though it is read earlier; the reader
			// finds it by name either way.
			if (!m_clTaxonomyList.isEmpty()) {
				Element clTaxonomy = clDocument.createElement("taxonomy");
				for (Description clDescription : m_clTaxonomyList) {
					clTaxonomy.appendChild(clDescription.addNode(clDocument));
				}
				clRoot.appendChild(clTaxonomy);
			}

			if (!m_clConditionList.isEmpty()) {
				Element clConditions = clDocument.createElement("conditions");
				for (Condition clCondition : m_clConditionList) {
					clConditions.appendChild(clCondition.addNode(clDocument));
				}
				clRoot.appendChild(clConditions);
			}

			if (!m_clApiList.isEmpty()) {
				Element clApis = clDocument.createElement("apis");
				for (Api clApi : m_clApiList) {
					clApis.appendChild(clApi.addNode(clDocument));
				}
				clRoot.appendChild(clApis);
			}

			// One components element holds both lists, bundles first and then standalone
			// components. Reading it again fills the same two lists, but any interleaving of
			// bundles and components in the source file is not kept.
			if (!m_clBundleList.isEmpty() || !m_clComponentList.isEmpty()) {
				Element clComponents = clDocument.createElement("components");
				for (Bundle clBundle : m_clBundleList) {
					clComponents.appendChild(clBundle.addNode(clDocument));
				}
				for (Component clComponent : m_clComponentList) {
					clComponents.appendChild(clComponent.addNode(clDocument));
				}
				clRoot.appendChild(clComponents);
			}

			if (!m_clExampleList.isEmpty()) {
				Element clExamples = clDocument.createElement("examples");
				for (Example clExample : m_clExampleList) {
					clExamples.appendChild(clExample.addNode(clDocument));
				}
				clRoot.appendChild(clExamples);
			}

			clDocument.appendChild(clRoot);

			TransformerFactory clTransformerFactory = TransformerFactory.newInstance();
			// The empty values forbid the transformer from reaching external DTDs or stylesheets.
			clTransformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			clTransformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
			Transformer clTransformer = clTransformerFactory.newTransformer();
			// The output is UTF-8 and indented. transform then writes to sPath, replacing any file
			// already there.
			clTransformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			clTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
			clTransformer.transform(new DOMSource(clDocument), new StreamResult(new File(sPath)));
		} catch (ParserConfigurationException | TransformerException | DOMException clExcept) {
			LOG.fatal("Exception caught", clExcept);
			return false;
		}
		return true;
	}

	/**
	 * @return the sChildName children of the sName children of a node
	 */
	private static List<Node> getGrandChildren(Node clNode, String sName, String sChildName) {
		// Empty when the node has no sName child. Results are grouped by sName element, in the
		// order getChildren returns those elements.
		List<Node> clList = new ArrayList<>();
		for (Node clSubNode : PdscXmlUtils.getChildren(clNode, sName)) {
			clList.addAll(PdscXmlUtils.getChildren(clSubNode, sChildName));
		}
		return clList;
	}

	/**
	 * The version of the last file read, or LATEST before any read; it need not match what
	 * createFile writes.
	 */
	public String getSchemaVersion() {
		return m_sSchemaVersion;
	}

	public String getPackName() {
		return m_sName;
	}

	public void setPackName(String sName) {
		m_sName = sName;
	}

	public String getPackVendor() {
		return m_sVendor;
	}

	public void setPackVendor(String sVendor) {
		m_sVendor = sVendor;
	}

	public String getPackDescription() {
		return m_sDescription;
	}

	public void setPackDescription(String sDescription) {
		m_sDescription = sDescription;
	}

	public String getPackUrl() {
		return m_sUrl;
	}

	public void setPackUrl(String sUrl) {
		m_sUrl = sUrl;
	}

	public String getPackLicense() {
		return m_sLicense;
	}

	public void setPackLicense(String sLicense) {
		m_sLicense = sLicense;
	}

	public String getSupportContact() {
		return m_sSupportContact;
	}

	public void setSupportContact(String sSupportContact) {
		m_sSupportContact = sSupportContact;
	}

	public String getPackDvendor() {
		return m_sDvendor;
	}

	public void setPackDvendor(String sDvendor) {
		m_sDvendor = sDvendor;
	}

	public String getPackDname() {
		return m_sDname;
	}

	public void setPackDname(String sDname) {
		m_sDname = sDname;
	}

	public String getPackDcore() {
		return m_sDcore;
	}

	public void setPackDcore(String sDcore) {
		m_sDcore = sDcore;
	}

	public String getPackTcompiler() {
		return m_sTcompiler;
	}

	public void setPackTcompiler(String sTcompiler) {
		m_sTcompiler = sTcompiler;
	}

	/**
	 * Like every list getter and setter here, it hands out the field itself and stores the
	 * caller's list without copying, so the holder and the caller share one list from then on.
	 */
	public List<Api> getApiList() {
		return m_clApiList;
	}

	public void setApiList(List<Api> clApiList) {
		m_clApiList = clApiList;
	}

	/**
	 * @param bWithBundleComponents true to add the members of the bundles
	 * @return the standalone components (the list itself), or a new list with the bundle members too
	 */
	public List<Component> getComponentList(boolean bWithBundleComponents) {
		// With false, the caller gets the live field, and adding to it adds standalone components
		// to the package.
		if (!bWithBundleComponents) {
			return m_clComponentList;
		}
		// The copy keeps bundle members out of m_clComponentList. With 2 standalone components and
		// bundles of 3 and 1, the result has 6 entries, standalone ones first. The component
		// objects themselves are shared, not copied.
		List<Component> clList = new ArrayList<>(m_clComponentList);
		for (Bundle clBundle : m_clBundleList) {
			clList.addAll(clBundle.getComponentList());
		}
		return clList;
	}

	/**
	 * Replaces only the standalone components; members held by bundles are unaffected.
	 */
	public void setComponentList(List<Component> clComponentList) {
		m_clComponentList = clComponentList;
	}

	public List<Bundle> getBundleList() {
		return m_clBundleList;
	}

	public void setBundleList(List<Bundle> clBundleList) {
		m_clBundleList = clBundleList;
	}

	public List<Condition> getConditionList() {
		return m_clConditionList;
	}

	public void setConditionList(List<Condition> clConditionList) {
		m_clConditionList = clConditionList;
	}

	public List<String> getKeywordList() {
		return m_sKeywordList;
	}

	public void setKeywordList(List<String> sKeywordList) {
		m_sKeywordList = sKeywordList;
	}

	public List<Release> getReleaseList() {
		return m_clReleaseList;
	}

	public void setReleaseList(List<Release> clReleaseList) {
		m_clReleaseList = clReleaseList;
	}

	public List<Description> getTaxonomyDescriptionList() {
		return m_clTaxonomyList;
	}

	public void setTaxonomyDescriptionList(List<Description> clTaxonomyList) {
		m_clTaxonomyList = clTaxonomyList;
	}

	public List<Package> getRequiredPackagesList() {
		return m_clPackageList;
	}

	public void setRequiredPackageList(List<Package> clPackageList) {
		m_clPackageList = clPackageList;
	}

	public List<Compiler> getRequiredCompilersList() {
		return m_clCompilerList;
	}

	public void setRequiredCompilerList(List<Compiler> clCompilerList) {
		m_clCompilerList = clCompilerList;
	}

	public List<Language> getRequiredLanguagesList() {
		return m_clLanguageList;
	}

	public void setRequiredLanguageList(List<Language> clLanguageList) {
		m_clLanguageList = clLanguageList;
	}

	public List<Example> getExampleList() {
		return m_clExampleList;
	}

	public void setExampleList(List<Example> clExampleList) {
		m_clExampleList = clExampleList;
	}
}
