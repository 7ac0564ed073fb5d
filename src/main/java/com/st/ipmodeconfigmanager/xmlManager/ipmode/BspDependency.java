/*
 * Holds one BspDependency element: a set of naming strings plus at most one Condition. It is read
 * from a DOM node or built in code from a name, comment and BSP IP and mode names, with the rest
 * starting empty. addNode serialises it back. The "" field defaults matter because addNode writes
 * most attributes unconditionally.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipmode;

import static com.st.ipmodeconfigmanager.util.XmlFileManage.attribute;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * A platform setting of a RefMode, matched with a RefBspComponent of the config file by
 * Name, BspIpName and BspModeName:
 * {@code <BspDependency Name Comment Description BspIpName BspModeName Api ApiVersion GroupName><Condition/>?</BspDependency>}
 */
public class BspDependency {

	private String name = "";
	private String comment = "";
	private String description = "";
	private String bspIpName = "";
	private String bspModeName = "";
	private String api = "";
	private String apiVersion = "";
	private String groupName = "";
	/**
	 * null means there is no Condition child; addNode then appends no child element.
	 */
	private IpModeCondition condition = null;

	/**
	 * Description, Api, ApiVersion and GroupName stay "" here. addNode still emits Api, ApiVersion
	 * and GroupName as empty attributes.
	 */
	public BspDependency(String name, String comment, String bspIpName, String bspModeName) {
		this.name = name;
		this.comment = comment;
		this.bspIpName = bspIpName;
		this.bspModeName = bspModeName;
	}

	public BspDependency(Node node) {
		NamedNodeMap nodeMap = node.getAttributes();
		name = attribute(nodeMap, "Name");
		comment = attribute(nodeMap, "Comment");
		description = attribute(nodeMap, "Description");
		bspIpName = attribute(nodeMap, "BspIpName");
		bspModeName = attribute(nodeMap, "BspModeName");
		api = attribute(nodeMap, "Api");
		apiVersion = attribute(nodeMap, "ApiVersion");
		groupName = attribute(nodeMap, "GroupName");
		NodeList subNodeList = node.getChildNodes();
		for (int index = 0; index < subNodeList.getLength(); index++) {
			// Only Condition children are looked at. A later Condition replaces an earlier one, so
			// at most one is kept.
			if (subNodeList.item(index).getNodeName().equals("Condition")) {
				condition = new IpModeCondition(subNodeList.item(index));
			}
		}
	}

	public String getName() {
		return name;
	}

	public String getComment() {
		return comment;
	}

	public String getDescription() {
		return description;
	}

	public String getBspIpName() {
		return bspIpName;
	}

	public String getBspModeName() {
		return bspModeName;
	}

	public String getApi() {
		return api;
	}

	public void setApi(String api) {
		this.api = api;
	}

	public String getApiVersion() {
		return apiVersion;
	}

	public void setApiVersion(String apiVersion) {
		this.apiVersion = apiVersion;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public IpModeCondition getCondition() {
		return condition;
	}

	public void setCondition(IpModeCondition condition) {
		this.condition = condition;
	}

	/**
	 * Description is the only attribute left out when empty. Name, Comment, BspIpName,
	 * BspModeName, Api, ApiVersion and GroupName appear even as empty strings.
	 */
	public Node addNode(Document document) {
		Element elem = document.createElement("BspDependency");
		elem.setAttribute("Name", name);
		elem.setAttribute("Comment", comment);
		if (!description.isEmpty()) {
			elem.setAttribute("Description", description);
		}
		elem.setAttribute("BspIpName", bspIpName);
		elem.setAttribute("BspModeName", bspModeName);
		elem.setAttribute("Api", api);
		elem.setAttribute("ApiVersion", apiVersion);
		elem.setAttribute("GroupName", groupName);
		if (condition != null) {
			elem.appendChild(condition.addNode(document));
		}
		return elem;
	}
}
