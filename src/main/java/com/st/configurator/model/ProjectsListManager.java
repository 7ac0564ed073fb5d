package com.st.configurator.model;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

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
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Class used to manage the recent projects list
 *
 */
public class ProjectsListManager {

    static final Logger LOG = Logger.getLogger(ProjectsListManager.class.getName());

    // Variable used to read the xml file
    private String recentProjectFilePath;
    private ArrayList<String> projectsList = new ArrayList<>();
    private static final String PROJECTS_TAG = "projects";
    private static final String PROJECT_TAG = "project";

    /**
     * Constructor of the class
     */
    ProjectsListManager() {
        // var used to check if the file already exist at the beginning
        recentProjectFilePath = System.getProperty("user.home") + "/.configurator/recentProjects.xml";
        // The file lives under the user's home directory, so the recent list is per user.
        File f = new File(recentProjectFilePath);

        // Test to know if it's the first execution
        if (!f.exists() || f.isDirectory()) {
            // Try to create of the save file
            try {
                File theDir = new File(System.getProperty("user.home") + "/.configurator");
                if (!theDir.exists()) {
                    // mkdir creates only the last level, relying on user.home already existing.
                    theDir.mkdir();
                }

                // Create the document
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
                factory.setIgnoringComments(false);
                factory.setIgnoringElementContentWhitespace(false);
                DocumentBuilder builder = factory.newDocumentBuilder();

                Document doc = builder.newDocument();

                // Creation of elementary nodes
                Element racine = doc.createElement(PROJECTS_TAG);

                // Add our node to the document
                doc.appendChild(racine);

                // Preparation of the transform in xml
                TransformerFactory transformerFactory = TransformerFactory.newInstance();
                Transformer transformer = transformerFactory.newTransformer();
                transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
                transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
                DOMSource source = new DOMSource(doc);
                // vars to write the doc in a file
                StreamResult resultat = new StreamResult(new File(recentProjectFilePath));

                // The new file holds only an empty projects root. Every other method takes item(0)
                // of that tag as the parent for reads and removals.
                transformer.transform(source, resultat);
            } catch (Exception clExcept) {
                LOG.debug(clExcept.getMessage());
            }
        }
    }

    /**
     * Method to read the elements in the xml file to put them in the list
     * 
     * @return the projectsList
     */
    ArrayList<String> readProjectsList() {
        // The list is cleared first. On a failure part way through, the entries read so far are
        // still returned.
        projectsList.clear();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            factory.setIgnoringComments(false);
            factory.setIgnoringElementContentWhitespace(false);
            DocumentBuilder builder = factory.newDocumentBuilder();

            Document document = builder.parse(recentProjectFilePath);

            // Get the root node of the xml
            Node projectsNode = document.getElementsByTagName(PROJECTS_TAG).item(0);
            // Get all the projects of the document
            NodeList projectNodesList = document.getElementsByTagName(PROJECT_TAG);

            // Removal is deferred because getElementsByTagName returns a live list. Removing
            // inside the loop would shift the indexes and skip entries.
            ArrayList<Element> projectsToRemove = new ArrayList<>();

            if (projectNodesList != null && projectNodesList.getLength() > 0) {
                for (int count = 0; count < projectNodesList.getLength(); count++) {
                    Element projectNode = (Element) projectNodesList.item(count);
                    if (projectNode.getNodeName().equals(PROJECT_TAG)) {
                        // Check if the project exists, if not remove the info in xml to avoid bug in the project view
                        if (new FilesManager(projectNode.getTextContent()).checkProjectFolder().isEmpty()) {
                            projectsList.add(projectNode.getTextContent());
                        } else {
                            projectsToRemove.add(projectNode);
                        }
                    }
                }

                // Remove all the projects not found in the directory given
                for (Element projectToRemove : projectsToRemove) {
                    // The following sibling is the whitespace text node written by indented
                    // output. It is removed with the element so blank lines do not pile up on each
                    // rewrite.
                    projectsNode.removeChild(projectToRemove.getNextSibling());
                    projectsNode.removeChild(projectToRemove);
                }
            }

            // The file is written back even when nothing was removed.
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            DOMSource source = new DOMSource(document);
            StreamResult result = new StreamResult(new File(recentProjectFilePath));

            // Write the content into xml file
            transformer.transform(source, result);
        } catch (Exception clExcept) {
            LOG.debug(clExcept.getMessage());
        }

        return projectsList;
    }

    /**
     * Method added to add a project to the xml
     * 
     * @param projectDirectory - String of the project directoy
     */
    void addProject(String projectDirectory) {
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);

            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // Parse document
            Document document = docBuilder.parse(recentProjectFilePath);

            // get the root node
            Node projectsNode = document.getElementsByTagName(PROJECTS_TAG).item(0);

            // get the projects that already exist in the file
            NodeList projectNodesList = document.getElementsByTagName(PROJECT_TAG);

            // The loop stops right after the first removal, so the live NodeList shrinking does no
            // harm here.
            for (int i = 0; i < projectNodesList.getLength(); i++) {
                Element projectNode = (Element) projectNodesList.item(i);
                String projectName = projectNode.getTextContent();

                // Project already exists, remove it so that it is added again at the end
                if (projectName.equals(projectDirectory) || projectName.equals(projectDirectory + "\\")) {
                    // Remove text node
                    projectsNode.removeChild(projectNode.getNextSibling());
                    // Remove the project
                    projectsNode.removeChild(projectNode);
                    // No need to check others project, we found the one already save in xml
                    break;
                }
            }

            // Creation of elementary nodes
            Element projectNode = document.createElement(PROJECT_TAG);

            // Create the nodes + add the text nodes with element's value
            projectNode.appendChild(document.createTextNode(projectDirectory));
            // Add elements to the root
            projectsNode.appendChild(projectNode);

            // Preparation of the transform in xml
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            DOMSource source = new DOMSource(document);
            StreamResult result = new StreamResult(new File(recentProjectFilePath));

            // Write the content into xml file
            transformer.transform(source, result);
        } catch (IOException | IllegalArgumentException | ParserConfigurationException | TransformerException | DOMException | SAXException e) {
            LOG.fatal("Exception caught", e);
        }
    }

    /**
     * Method used to remove a project from the list
     * 
     * @param projectDirectory - String of the project directory
     */
    void removeProjectFromList(String projectDirectory) {
        // Var used to read an xml file
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);

            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();

            // Parse document
            Document document = docBuilder.parse(recentProjectFilePath);

            // get the root node
            Node projectsNode = document.getElementsByTagName(PROJECTS_TAG).item(0);

            // get the projects that already exist in the file
            NodeList projectNodesList = document.getElementsByTagName(PROJECT_TAG);// "/projects/project"

            ArrayList<Element> projectsToRemove = new ArrayList<>();

            // Unlike addProject, every matching entry is collected and removed, not just the
            // first.
            for (int i = 0; i < projectNodesList.getLength(); i++) {
                Element projectNode = (Element) projectNodesList.item(i);
                String projectName = projectNode.getTextContent();

                // Check if the fields match the project you want to remove
                if (projectName.equals(projectDirectory) || projectName.equals(projectDirectory + "\\")) {
                    projectsToRemove.add(projectNode);
                }
            }

            for (Element projectToRemove : projectsToRemove) {
                // Remove the next text node since you cannot remove just the node, a blank create a new node
                // So if this method is used many times in the past, you can have some problem without the next line
                projectsNode.removeChild(projectToRemove.getNextSibling());

                projectsNode.removeChild(projectToRemove);
            }

            // Preparation of the transform in xml
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            DOMSource source = new DOMSource(document);
            StreamResult result = new StreamResult(new File(recentProjectFilePath));

            // Write back the content into xml file
            transformer.transform(source, result);

            LOG.debug("Done");
        } catch (IOException | IllegalArgumentException | ParserConfigurationException | TransformerException | DOMException
                | SAXException e) {
            LOG.fatal("Exception caught", e);
        }
    }

    /**
     * Method used to clear the recent project list
     */
    void clearProjectsList() {
        try {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            docFactory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);

            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.parse(recentProjectFilePath);

            Node myProjects = doc.getElementsByTagName(PROJECTS_TAG).item(0);
            NodeList projectNodesList = myProjects.getChildNodes();
            // The count is taken before the loop because the child list is live and shrinks on
            // each removal. Removing item(0) that many times empties the root, text nodes
            // included.
            int nbChildNodes = projectNodesList.getLength();

            for (int i = 0; i < nbChildNodes; i++) {
                myProjects.removeChild(projectNodesList.item(0));
            }

            // Preparation of the transform in xml
            TransformerFactory transformerFactory = TransformerFactory.newInstance();
            Transformer transformer = transformerFactory.newTransformer();
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
            transformerFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");
            transformer.setOutputProperty(OutputKeys.INDENT, "yes");
            DOMSource source = new DOMSource(doc);
            StreamResult result = new StreamResult(new File(recentProjectFilePath));

            // Write back the content into xml file
            transformer.transform(source, result);
        } catch (IOException | IllegalArgumentException | ParserConfigurationException | TransformerException | DOMException | SAXException e) {
            // Failures are only logged. The caller is not told and the file may be left as it was.
            LOG.fatal("Exception caught", e);
        }
    }
}
