/*
 * Models one RefConfigFile element: name, template, optional description, destination folder and
 * version, an "added" flag, one Files child and a list of Arguments. An instance is either built
 * in code from a name, template, file name and category, or read from a DOM node. Only the node
 * constructor decides compliance. addNode writes the element back with the File child first and
 * the Arguments after it. getArguments hands out the object's own final list, so callers that
 * change it change this entry.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipconfig;

import static com.st.ipmodeconfigmanager.util.XmlFileManage.attribute;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A file generated from a template:
 * {@code <RefConfigFile Name Description Template destinationFolder Version Added><File/><Argument/>*</RefConfigFile>}
 */
public class RefConfigFile {

	private String name = "";
	private String description = "";
	private String template = "";
	private String destinationFolder = "";
	private String version = "";
	private boolean added = false;
	private Files file;
	private final List<Argument> arguments = new ArrayList<>();
	/**
	 * Stays true for the code-built constructor; only the node constructor recomputes it.
	 */
	private boolean compliant = true;

	/**
	 * @param arguments may be null (no argument)
	 */
	public RefConfigFile(String name, String template, String fileName, String category, List<Argument> arguments) {
		this.name = name;
		this.template = template;
		this.file = new Files(fileName, category);
		// A null list leaves the arguments empty. Otherwise the elements are copied into this
		// object's own list, so later adds or removes on the caller's list do not reach it, though
		// the Argument objects are shared.
		if (arguments != null) {
			this.arguments.addAll(arguments);
		}
	}

	public RefConfigFile(Node node) {
		NamedNodeMap nodeMap = node.getAttributes();
		name = attribute(nodeMap, "Name");
		description = attribute(nodeMap, "Description");
		template = attribute(nodeMap, "Template");
		destinationFolder = attribute(nodeMap, "destinationFolder");
		version = attribute(nodeMap, "Version");
		added = Boolean.parseBoolean(attribute(nodeMap, "Added"));
		NodeList subNodeList = node.getChildNodes();
		for (int index = 0; index < subNodeList.getLength(); index++) {
			Node subNode = subNodeList.item(index);
			// Each File child overwrites the previous one, so with several File children the last
			// one wins.
			if (subNode.getNodeName().equals("File")) {
				file = new Files(subNode);
			}
			if (subNode.getNodeName().equals("Argument")) {
				Argument argument = new Argument(subNode);
				// A non-compliant Argument is dropped on its own and does not make the whole entry
				// non-compliant.
				if (argument.isCompliant()) {
					arguments.add(argument);
				}
			}
		}
		// Compliance needs a non-empty Name and a compliant File child. For example, a node with
		// Name="cfg" but no File child leaves file null, so compliant is false.
		compliant = !name.isEmpty() && file != null && file.isCompliant();
	}

	public boolean isCompliant() {
		return compliant;
	}

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTemplate() {
		return template;
	}

	public String getDestinationFolder() {
		return destinationFolder;
	}

	public void setDestinationFolder(String destinationFolder) {
		this.destinationFolder = destinationFolder;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isAdded() {
		return added;
	}

	public void setAdded(boolean added) {
		this.added = added;
	}

	public Files getFile() {
		return file;
	}

	public List<Argument> getArguments() {
		return arguments;
	}

	public void addArgument(Argument argument) {
		arguments.add(argument);
	}

	/**
	 * Precondition: file is set, because its addNode is called unconditionally. Name and Template
	 * are always written, even when empty. Description, destinationFolder and Version are written
	 * only when non-empty. Added is written only when true, so false and absent read back the
	 * same.
	 */
	public Node addNode(Document document) {
		Element elem = document.createElement("RefConfigFile");
		elem.setAttribute("Name", name);
		setOptionalAttribute(elem, "Description", description);
		elem.setAttribute("Template", template);
		setOptionalAttribute(elem, "destinationFolder", destinationFolder);
		setOptionalAttribute(elem, "Version", version);
		if (added) {
			elem.setAttribute("Added", "true");
		}
		elem.appendChild(file.addNode(document));
		for (Argument argument : arguments) {
			elem.appendChild(argument.addNode(document));
		}
		return elem;
	}

	/**
	 * Treats null and "" alike as "no value", so neither produces an attribute.
	 */
	private static void setOptionalAttribute(Element elem, String attributeName, String value) {
		if (value != null && !value.isEmpty()) {
			elem.setAttribute(attributeName, value);
		}
	}
}
