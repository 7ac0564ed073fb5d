/*
 * Models a Defines element of a RefConfig as name, type, value and condition strings, where an
 * empty string means absent. It can be built from a name, a name and value, a copy or a parsed
 * node, and is written back with addNode. Equality and hashing compare all four fields.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipconfig;

import static com.st.ipmodeconfigmanager.util.XmlFileManage.attribute;

import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A define of a RefConfig: {@code <Defines Name Type Value Condition/>}
 */
public class Defines {

	private String name = "";
	private String type = "";
	private String value = "";
	private String condition = "";

	public Defines(String name) {
		this.name = name;
	}

	public Defines(String name, String value) {
		this.name = name;
		this.value = value;
	}

	/**
	 * Copies all four fields, so the copy equals the source and has the same hash code.
	 */
	public Defines(Defines defines) {
		this.name = defines.name;
		this.type = defines.type;
		this.value = defines.value;
		this.condition = defines.condition;
	}

	public Defines(Node node) {
		NamedNodeMap nodeMap = node.getAttributes();
		name = attribute(nodeMap, "Name");
		type = attribute(nodeMap, "Type");
		value = attribute(nodeMap, "Value");
		condition = attribute(nodeMap, "Condition");
	}

	public boolean isCompliant() {
		return !name.isEmpty();
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getValue() {
		return value;
	}

	public String getCondition() {
		return condition;
	}

	public Node addNode(Document document) {
		Element elem = document.createElement("Defines");
		elem.setAttribute("Name", name);
		// Only Name is written unconditionally. For example, a Defines built from a name alone is
		// written with just Name, and reading that node back gives empty type, value and condition
		// again, so it equals the original.
		if (!type.isEmpty()) {
			elem.setAttribute("Type", type);
		}
		if (!value.isEmpty()) {
			elem.setAttribute("Value", value);
		}
		if (!condition.isEmpty()) {
			elem.setAttribute("Condition", condition);
		}
		return elem;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Defines other = (Defines) obj;
		return name.equals(other.name) && type.equals(other.type) && value.equals(other.value)
				&& condition.equals(other.condition);
	}

	@Override
	public int hashCode() {
		// Hashes the same four fields that equals compares, so equal Defines land in the same
		// bucket of a hash set or map.
		return Objects.hash(name, type, value, condition);
	}
}
