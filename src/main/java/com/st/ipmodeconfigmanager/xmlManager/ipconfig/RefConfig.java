/*
 * Holds one named reference configuration and converts it to and from XML DOM elements. The Node
 * constructor reads a RefConfig element and builds its CallLibMethod (with nested MethodArg),
 * ImplementCallBack, Component, Defines and ConfigFile children. It keeps only the children that
 * report themselves compliant, meaning they carry a nonempty Name. addNode writes the same groups
 * back in a fixed order, and copy constructors plus index- and name-based add, insert and remove
 * methods let callers edit the lists. equals compares list contents by checking that each element
 * of one list has an equal element in the other.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipconfig;

import com.st.ipmodeconfigmanager.engine.ConfigFile;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The nested types are inner, non-static classes with private constructors, so new instances are
 * created only inside this class and each one holds a reference to its enclosing RefConfig.
 */
public class RefConfig {

	/**
	 * Name and comment default to empty strings, and the Node constructor leaves them so when the
	 * attributes are missing; an empty name is what marks a parsed object non-compliant.
	 */
	private String mName = "";
	private String mComment = "";

	/*
	 * to know is RefConfig is a ref to HAL or to the LowLayer driver
	 */
	private String mLibrary = "HAL";
	/**
	 * Set to false only by the Node constructor when no usable Name was found; the copy
	 * constructor carries it over.
	 */
	private boolean mCompliant = true;
	/**
	 * Compared in equals and hashed, but neither read from nor written to XML.
	 */
	private int mFlag = 0;
	
	/**
	 * List order is significant: it is the order addNode writes and the order the index-based
	 * methods refer to.
	 */
	private List<CallLibMethod> callLibMethodList = new ArrayList<CallLibMethod>();
	private List<ImplementCallBack> implementCallBackList = new ArrayList<ImplementCallBack>();
	private List<Component> mComponentList = new ArrayList<Component>();

	/**
	 * Behaves as a map by name in practice, because addConfigFile removes any entry with the same
	 * name before appending.
	 */
	private List<ConfigFile> mConfigFileList = new ArrayList<ConfigFile>();
	private List<ConfigFile> m_ConfigFileList = new ArrayList<ConfigFile>();

	/**
	 * May be replaced as a whole by setDefinesList, after which it is the caller's own list
	 * object.
	 */
	private List<Defines> definesList = new ArrayList<Defines>();

	/**
	 * One argument of a library call, identified by its name and parameter name.
	 */
	public final class MethodArg {

		private String m_sName =  "";
		private String m_sParameterName = "";
		private boolean m_bCompliant = true;
		private int m_iFlag = 0;

		private MethodArg(final String sName, final String sParamName) {
			this.m_sName = sName;
			this.m_sParameterName = sParamName;
		}
		private MethodArg(final String sName,final String sParamName,final int iFlag) {
			this.m_sName = sName;
			this.m_sParameterName = sParamName;
			this.m_iFlag = iFlag;
		}
		/**
		 * The copy carries name, parameter name and flag; compliance is left at its default of
		 * true.
		 */
		private MethodArg(final MethodArg clMethodArg) {
			this.m_sName = clMethodArg.m_sName;
			this.m_sParameterName = clMethodArg.m_sParameterName;
			this.m_iFlag = clMethodArg.m_iFlag;
		}

		/**
		 * ParameterName is read only when Name is nonempty; otherwise the argument is marked
		 * non-compliant and the enclosing CallLibMethod drops it. The flag is never read here, so
		 * it stays 0.
		 */
		private MethodArg(Node node) {
			NamedNodeMap nodeMap = node.getAttributes();
			if (nodeMap.getNamedItem("Name") != null) {
				m_sName = nodeMap.getNamedItem("Name").getNodeValue();
			}
			// a MethodArg is compliant only if a name has been defined
			if (!m_sName.isEmpty()) {
				if (nodeMap.getNamedItem("ParameterName") != null) {
					m_sParameterName = nodeMap.getNamedItem("ParameterName").getNodeValue();
				}
			} else {
				m_bCompliant = false;
			}
		}


		public boolean isCompliant() {
			return m_bCompliant;
		}
		/**
		 * Equality uses name, parameter name and flag; compliance plays no part.
		 */
		@Override
		public boolean equals( Object obj){
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			MethodArg other = (MethodArg) obj;
			if (!m_sName.equals(other.m_sName))
				return false;
			if (!m_sParameterName.equals(other.m_sParameterName))
				return false;
			if (m_iFlag != other.m_iFlag)
				return false;
			return true;
		}
		/**
		 * Combines the same three fields with multiplier 31, so arguments that are equal produce
		 * the same hash.
		 */
		@Override
	    public int hashCode() {
			final int iPrime = 31;
			int iResult = 1;
			iResult = iPrime * iResult + ((m_sName == null) ? 0 : m_sName.hashCode());
			iResult = iPrime * iResult + ((m_sParameterName == null) ? 0 : m_sParameterName.hashCode());
			iResult = iPrime * iResult + (int) (m_iFlag ^ (m_iFlag >>> 32));
			return iResult;
		}


		public void setName(String sName) {
			m_sName = sName;
		}
		public String getParameterName() {
			return m_sParameterName;
		}
		public void setParameterName(String sName) {
			m_sParameterName = sName;
		}
		public String getName() {
			return m_sName;
		}
		@Override
		public String toString() {
			return m_sName;
		}
		public void setFlag(int iFlag) {
			m_iFlag = iFlag;
		}
		public int getFlag() {
			return m_iFlag;
		}
		/**
		 * Both attributes are always written, even an empty ParameterName; the flag is not
		 * written, so parsing this element back yields flag 0.
		 */
		public Node addNode(Document document) {
			Element elementNode = document.createElement("MethodArg");
			elementNode.setAttribute("Name", m_sName);
			elementNode.setAttribute("ParameterName", m_sParameterName);
			return elementNode;
		}
	}
	/**
	 * A named call into a library, with a type, an optional phase, a return value string and an
	 * ordered list of arguments.
	 */
	public final class CallLibMethod {

		private String m_sName = "";
		private boolean m_bCompliant = true;
		/**
		 * Holds the return value for either library; which attribute carries it is chosen from
		 * m_sType when addNode runs.
		 */
		private String m_sReturnHal = "true";
		private String m_sType = "HAL";
		private String phase = "";
		private int m_iFlag = 0;
		private List<MethodArg> m_MethodArgList = new ArrayList<MethodArg>();



		/**
		 * Used by the add methods of the enclosing class; the phase starts empty and there are no
		 * arguments.
		 */
		private CallLibMethod(final String sName, final int iFlag,final String returnHal, final String type) {
			this.m_sName = sName;
			this.m_iFlag = iFlag;
			this.m_sReturnHal = returnHal;
			this.m_sType = type;
		}
		/**
		 * The argument list is new, but it holds the same MethodArg objects as the source, so
		 * editing an argument through the copy also changes it in the original.
		 */
		private CallLibMethod(final CallLibMethod clCallLibMethod) {
			this.m_sName = clCallLibMethod.m_sName;
			this.m_iFlag = clCallLibMethod.m_iFlag;
			this.m_sReturnHal = clCallLibMethod.m_sReturnHal;
			this.m_sType = clCallLibMethod.m_sType;
			setPhase(clCallLibMethod.getPhase());
			this.m_MethodArgList.clear();
			for(MethodArg clMethodArg : clCallLibMethod.m_MethodArgList) {
				this.m_MethodArgList.add(clMethodArg);
			}
		}

		/**
		 * ReturnHAL and ReturnLL both feed the same field, and ReturnLL is read second, so it wins
		 * when both are present. Type is stored as given, even when it is neither HAL nor LL.
		 */
		private CallLibMethod(Node node) {
			NamedNodeMap nodeMap = node.getAttributes();
			if (nodeMap.getNamedItem("Name") != null) {
				m_sName = nodeMap.getNamedItem("Name").getNodeValue();
			}
			if (!m_sName.isEmpty()) {
				if (nodeMap.getNamedItem("Phase") != null)
					setPhase(nodeMap.getNamedItem("Phase").getNodeValue());
				if (nodeMap.getNamedItem("Type") != null)
					setType(nodeMap.getNamedItem("Type").getNodeValue());
				if (nodeMap.getNamedItem("ReturnHAL") != null)
					setReturnHal(nodeMap.getNamedItem("ReturnHAL").getNodeValue());
				if (nodeMap.getNamedItem("ReturnLL") != null)
					setReturnHal(nodeMap.getNamedItem("ReturnLL").getNodeValue());

				// Now scan for MethodArg node list
				NodeList subNodeList = node.getChildNodes();
				// Every child node is visited, including text nodes; only elements named MethodArg
				// are parsed, and those without a Name are skipped.
				for (int count = 0 ; count < subNodeList.getLength() ; count++) {
					Node subNode = subNodeList.item(count);
					String subNodeName = subNode.getNodeName();
					if (subNodeName.equals("MethodArg")) {
						MethodArg clMethodArg = new MethodArg(subNode);
						if (clMethodArg.isCompliant()) {
							m_MethodArgList.add(clMethodArg);
						}
					}
				}
			} else {
				m_bCompliant = false;
			}
		}

		public boolean isCompliant() {
			return m_bCompliant;
		}
		public void setReturnHal(String returnHal) {
			m_sReturnHal = returnHal;
		}
		public String getReturnHal() {
			return m_sReturnHal;
		}

		public void setPhase(String phase) {
			this.phase = phase;
		}

		public String getPhase() {
			return phase;
		}

		public void setType(String type) {
			m_sType = type;
		}
		
		
		/**
		 * Name, phase, flag and argument count must match, and then each argument must have an
		 * equal argument somewhere in the other list. For example, args [a, b] and [b, a] compare
		 * equal. Type and return value are not compared.
		 */
		@Override
		public boolean equals( Object obj){
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			boolean bEqual = false;
			CallLibMethod other = (CallLibMethod) obj;
			if (!m_sName.equals(other.m_sName)) {
				return false;
			}
			if (!getPhase().equals(other.getPhase())) {
				return false;
			}
			if (m_iFlag != other.m_iFlag) {
				return false;
			}

			// Checking the counts first lets the nested loop use a single bound for both lists.
			if (m_MethodArgList.size() != other.m_MethodArgList.size()) {
				return false;
			}
			int size = m_MethodArgList.size();
			for (int count1 = 0; count1 < size; count1++) {
				MethodArg arg1 = m_MethodArgList.get(count1);
				for (int count2 = 0; count2 < size; count2++) {
					bEqual = arg1.equals(other.m_MethodArgList.get(count2));
					if (bEqual) {
						break;
					}
				}
				if (!bEqual) {
					return false;
				}
			}
			return true;
		}

		@Override
	    public int hashCode() {
			// Combines name, argument list and flag with multiplier 31.
			final int iPrime = 31;
			int iResult = 1;
			iResult = iPrime * iResult + ((m_sName == null) ? 0 : m_sName.hashCode());
			iResult = iPrime * iResult + ((m_MethodArgList == null) ? 0 : m_MethodArgList.hashCode());
			iResult = iPrime * iResult + (int) (m_iFlag ^ (m_iFlag >>> 32));
			return iResult;
		}
		public void setName(String sName) {
			m_sName = sName;
		}
		public String getName() {
			return m_sName;
		}
		@Override
		public String toString() {
			return m_sName;
		}
		public void setFlag(int iFlag) {
			m_iFlag = iFlag;
		}
		public int getFlag() {
			return m_iFlag;
		}
	
		/**
		 * Type is always written, and Phase only when it is nonempty, which matches the empty
		 * default the parser uses. For a type other than LL or HAL, neither return attribute is
		 * written, so reading the element back gives the default "true".
		 */
		public Node addNode(Document document) {
			Element elementNode = document.createElement("CallLibMethod");
			elementNode.setAttribute("Name", m_sName);
			// FIXME the ReturnHal value must be in synch with the content of the Type to avoid errors
			if (m_sType.contentEquals("LL"))
				elementNode.setAttribute("ReturnLL", m_sReturnHal);
			else if (m_sType.contentEquals("HAL"))
				elementNode.setAttribute("ReturnHAL", m_sReturnHal);
			elementNode.setAttribute("Type", m_sType);
			if(!getPhase().isEmpty())
				elementNode.setAttribute("Phase", getPhase());
			// Arguments are written in list order as child elements.
			for (MethodArg clMethodArg : m_MethodArgList) {
				Node subNode = clMethodArg.addNode(document);
				elementNode.appendChild(subNode);
			}
			return elementNode;
		}

	}

	/**
	 * Shared base for entries that carry only a name. The element tag is passed to addNode, so the
	 * same code writes both ImplementCallBack and Component elements.
	 */
	public class SimpleComponent {

		private String m_sName = "";

		private boolean m_bCompliant = true;

		private int m_iFlag = 0;

		private SimpleComponent(String sName) {
			m_sName = sName;
		}
		private SimpleComponent(String sName, int iFlag) {
			m_sName = sName;
			m_iFlag = iFlag;
		}

		private SimpleComponent(SimpleComponent clComponent) {
			m_sName = clComponent.m_sName;
			m_iFlag = clComponent.m_iFlag;
		}
		/**
		 * Only Name is read, so the flag stays 0; an empty or missing name makes the entry
		 * non-compliant and the parent drops it.
		 */
		private SimpleComponent(Node node) {
			NamedNodeMap nodeMap = node.getAttributes();
			if (nodeMap.getNamedItem("Name") != null) {
				m_sName = nodeMap.getNamedItem("Name").getNodeValue();
			}

			if (m_sName.isEmpty()) {
				m_bCompliant = false;
			}
		}
		public boolean isCompliant() {
			return m_bCompliant;
		}

		/**
		 * Because of the getClass check, an ImplementCallBack and a Component with the same name
		 * and flag are never equal.
		 */
		@Override
		public boolean equals(Object obj) {
			if (this == obj) {
				return true;
			}
			if (obj == null) {
				return false;
			}
			if (getClass() != obj.getClass()) {
				return false;
			}
			SimpleComponent other = (SimpleComponent) obj;
			if (!m_sName.equals(other.m_sName)) {
				return false;
			}
			if (m_iFlag != other.m_iFlag) {
				return false;
			}
			return true;
		}

		@Override
	    public int hashCode() {
			final int iPrime = 31;
			int iResult = 1;
			iResult = iPrime * iResult + ((m_sName == null) ? 0 : m_sName.hashCode());
			iResult = iPrime * iResult + (int) (m_iFlag ^ (m_iFlag >>> 32));
			return iResult;
		}
		public void setName(String sName) {
			m_sName = sName;
		}
		public String getName() {
			return m_sName;
		}
		@Override
		public String toString() {
			return m_sName;
		}
		public void setFlag(int iFlag) {
			m_iFlag = iFlag;
		}
		public int getFlag() {
			return m_iFlag;
		}
		/**
		 * Writes only the name, so the flag is lost on a round trip through XML.
		 */
		public Node addNode(Document document, String clElementName) {
			Element elementNode = document.createElement(clElementName);
			elementNode.setAttribute("Name", m_sName);
			return elementNode;
		}
	}

	/**
	 * Adds no state of its own; being a separate class keeps it in its own list, and equals tells
	 * it apart from Component.
	 */
	public final class ImplementCallBack extends SimpleComponent {
		private ImplementCallBack(String sName) {
			super(sName);
		}
		private ImplementCallBack(String sName,int iFlag) {
			super(sName, iFlag);
		}
		private ImplementCallBack(ImplementCallBack clComponent) {
			super(clComponent);
		}
		private ImplementCallBack(Node node) {
			super(node);
		}
	}
	/**
	 * Same shape as ImplementCallBack; it differs only by class, which equals checks.
	 */
	public final class Component extends SimpleComponent {
		private Component(String sName) {
			super(sName);
		}
		private Component(String sName,int iFlag) {
			super(sName, iFlag);
		}
		private Component(Component clComponent) {
			super(clComponent);
		}
		private Component(Node node) {
			super(node);
		}

	}

	/**
	 * Unlike the Node constructor, this accepts an empty name and still reports compliant.
	 */
	public RefConfig(final String sName) {
		mName = sName;
	}

	public RefConfig(final String sName,final String sComment) {
		mName = sName;
		mComment = sComment;
	}

	/**
	 * Each list entry is rebuilt through its own copy constructor, so the lists are independent.
	 * Each copied CallLibMethod, however, still shares its MethodArg objects. The library setting
	 * is copied, and config files go through ConfigFile's copy constructor.
	 */
	public RefConfig(final RefConfig refConfig) {
		mName = refConfig.mName;
		mComment = refConfig.mComment;
		mFlag = refConfig.mFlag;
		mCompliant = refConfig.mCompliant;
		this.mLibrary = refConfig.mLibrary;
		callLibMethodList.clear();
		for (CallLibMethod clCallLibMethod : refConfig.callLibMethodList) {
			callLibMethodList.add(new CallLibMethod(clCallLibMethod));
		}
		implementCallBackList.clear();
		for (ImplementCallBack clImplementCallback : refConfig.implementCallBackList) {
			implementCallBackList.add(new ImplementCallBack(clImplementCallback));
		}
		mComponentList.clear();
		for (Component clComponent : refConfig.mComponentList) {
			mComponentList.add(new Component(clComponent));
		}
		mConfigFileList.clear();
		for (ConfigFile configfile : refConfig.mConfigFileList) {
			mConfigFileList.add(new ConfigFile(configfile));

		}
		definesList.clear();
		for(Defines defines :refConfig.definesList){
			definesList.add(new Defines(defines));
		}
	}
	
	/**
	 * Parses a RefConfig element. Without a nonempty Name, no child is read at all and the object
	 * is marked non-compliant.
	 */
	public RefConfig(Node node) {
		NamedNodeMap nodeMap = node.getAttributes();
		if (nodeMap.getNamedItem("Name") != null) {
			mName = nodeMap.getNamedItem("Name").getNodeValue();
		}
		if (!mName.isEmpty()) {
			if (nodeMap.getNamedItem("Comment") != null) {
				mComment = nodeMap.getNamedItem("Comment").getNodeValue();
			}

			// Now scan for component and flags node list
			NodeList subNodeList = node.getChildNodes();

			// Children are matched on exact tag names, and unknown tags and text nodes fall
			// through. Groups may appear in any order in the source, while order within each group
			// is kept.
			for (int count = 0 ; count < subNodeList.getLength() ; count++) {
				Node subNode = subNodeList.item(count);
				String subNodeName = subNode.getNodeName();
				if (subNodeName.equals("CallLibMethod")) {
					CallLibMethod clCallLibMethod = new CallLibMethod(subNode);
					if (clCallLibMethod.isCompliant()) {
						callLibMethodList.add(clCallLibMethod);
					}
				}
				if (subNodeName.equals("ImplementCallBack")) {
					ImplementCallBack clImplementCallBackNode = new ImplementCallBack(subNode);
					if (clImplementCallBackNode.isCompliant()) {
						implementCallBackList.add(clImplementCallBackNode);
					}
				}
				if (subNodeName.equals("Component")) {
					Component clComponentNode = new Component(subNode);
					if (clComponentNode.isCompliant()) {
						mComponentList.add(clComponentNode);
					}
				}
				if (subNodeName.equals("Defines")){
					Defines defines = new Defines(subNode);
					if(defines.isCompliant()){
						definesList.add(defines);
					}
				}
				if (subNodeName.equals("ConfigFile")) {
					ConfigFile clConfigFileNode = new ConfigFile(subNode);
					if (clConfigFileNode.isCompliant()) {
						mConfigFileList.add(clConfigFileNode);
					}
				}
			}
		} else {
			mCompliant = false;
		}
	}
	public boolean isCompliant() {
		return mCompliant;
	}

	public void setLibrary(final String library){
		mLibrary = library;
	}
	
	/**
	 * Compares name, comment, flag and the call, callback, component and defines lists. Config
	 * files and the library setting are not part of the comparison.
	 */
	@Override
	public boolean equals( Object obj){
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		boolean bEqual = false;
		RefConfig other = (RefConfig) obj;
		if (!mName.equals(other.mName)) {
			return false;
		}
		if (!mComment.equals(other.mComment)) {
			return false;
		}
		if (mFlag != other.mFlag) {
			return false;
		}

		// All four size checks run before any element search, so a count mismatch returns false
		// without scanning.
		if (callLibMethodList.size() != other.callLibMethodList.size()) {
			return false;
		}
		if (implementCallBackList.size() != other.implementCallBackList.size()) {
			return false;
		}
		if (mComponentList.size() != other.mComponentList.size()) {
			return false;
		}
		if(definesList.size() != other.definesList.size()){
			return false;
		}

		// For each entry, the other list is searched for any equal entry, so matching does not
		// depend on position.
		int size = callLibMethodList.size();
		for (int count1 = 0; count1 < size; count1++) {
			CallLibMethod arg1 = callLibMethodList.get(count1);
			for (int count2 = 0; count2 < size; count2++) {
				bEqual = arg1.equals(other.callLibMethodList.get(count2));
				if (bEqual) {
					break;
				}
			}
			if (!bEqual) {
				return false;
			}
		}
		size = implementCallBackList.size();
		for (int count1 = 0; count1 < size; count1++) {
			ImplementCallBack arg1 = implementCallBackList.get(count1);
			for (int count2 = 0; count2 < size; count2++) {
				bEqual = arg1.equals(other.implementCallBackList.get(count2));
				if (bEqual) {
					break;
				}
			}
			if (!bEqual) {
				return false;
			}
		}
		size = mComponentList.size();
		for (int count1 = 0; count1 < size; count1++) {
			Component arg1 = mComponentList.get(count1);
			for (int count2 = 0; count2 < size; count2++) {
				bEqual = arg1.equals(other.mComponentList.get(count2));
				if (bEqual) {
					break;
				}
			}
			if (!bEqual) {
				return false;
			}
		}
		size = definesList.size();
		for(int count1 = 0 ; count1 < size ; count1++){
			Defines arg1 = definesList.get(count1);
			for(int count2 = 0 ; count2 < size ; count2++){
				bEqual = arg1.equals(other.definesList.get(count2));
				if(bEqual)
					break;
			}
			if(!bEqual){
				return false;
			}
		}
		return true;
	}

	@Override
    public int hashCode() {
		// Mixes the four lists, comment, name and flag with multiplier 31.
		final int iPrime = 31;
		int iResult = 1;
		iResult = iPrime * iResult + ((callLibMethodList == null) ? 0 : callLibMethodList.hashCode());
		iResult = iPrime * iResult + ((implementCallBackList == null) ? 0 : implementCallBackList.hashCode());
		iResult = iPrime * iResult + ((mComponentList == null) ? 0 : mComponentList.hashCode());
		iResult = iPrime * iResult + ((definesList == null) ? 0 : definesList.hashCode());
		iResult = iPrime * iResult + ((mComment == null) ? 0 : mComment.hashCode());
		iResult = iPrime * iResult + ((mName == null) ? 0 : mName.hashCode());
		iResult = iPrime * iResult + (int) (mFlag ^ (mFlag >>> 32));
		return iResult;
	}
	public void setName(String name) {
		mName = name;
	}
	public String getName() {
		return mName;
	}
	@Override
	public String toString() {
		return mName;
	}
	public void setComment(String comment) {
		mComment = comment;
	}
	public String getComment() {
		return mComment;
	}
	public void setFlag(int flag) {
		mFlag = flag;
	}
	public int getFlag() {
		return mFlag;
	}
	/*
	 * Component
	 */

	public boolean addComponent(String name) {
		// Always appends, even when a component of that name already exists; List.add returns
		// true.
		return mComponentList.add(new Component(name));
	}
	
	public boolean addDefines(String name){
		return definesList.add(new Defines(name));
	}
	
	/**
	 * Stores a copy made by the Defines copy constructor, so later changes to the argument do not
	 * reach this list.
	 */
	public boolean addDefines(Defines defines){
		return definesList.add(new Defines(defines));
	}
	
	public int sizeOfDefinesList(){
		return definesList.size();
	}
	
	/**
	 * Returns the live list, so changes made by the caller change this object.
	 */
	public List<Defines> getDefinesList(){
		return definesList;
	}
	
	/**
	 * A non-null list is adopted as it is, with no copy, and shared with the caller; null empties
	 * the current list instead.
	 */
	public void setDefinesList(List<Defines> defineList){
		if(defineList != null){
			definesList = defineList;
		}else{
			definesList.clear();
		}
	}
	
	public int sizeOfCallLibMethodList() {
		return callLibMethodList.size();
	}

	// appends a copy of the method found at the given index
	public boolean addCallLibMethod(int index) {
		// An out-of-range index makes get throw IndexOutOfBoundsException rather than return
		// false. The false branch is taken only when a null entry is stored at that index.
		if (callLibMethodList.get(index) != null) {
			return callLibMethodList.add(new CallLibMethod(callLibMethodList.get(index)));
		}
		return false;
	}

	public boolean addCallLibMethod(final CallLibMethod callLibMethod){
		// Stores the given object itself, not a copy.
		return callLibMethodList.add(callLibMethod);
	}

	public boolean addCallLibMethod(String sName,int iFlag, String returnHal, final String type) {
		return callLibMethodList.add(new CallLibMethod(sName,iFlag,returnHal, type));
	}
	
	public boolean addCallLibMethod(final int iIndex, final String sName, final String returnHal, final String type) {
		boolean bRet = false;
		// Valid positions run from 0 through size, and size appends. With 3 entries, index 3
		// appends, while index 4 returns false and changes nothing. The new method gets flag 0.
		if ((iIndex >= 0) && (iIndex <= callLibMethodList.size())) {
			callLibMethodList.add(iIndex,new CallLibMethod(sName, 0, returnHal, type));
			bRet = true;
		}
		return bRet;
	}

	public boolean addCallLibMethod(final int index, CallLibMethod clCallLibMethod) {
		boolean bRet = false;
		// Same bounds as the other inserts, and the object is stored as given.
		if ((index >= 0) && (index <= callLibMethodList.size())) {
			callLibMethodList.add(index, clCallLibMethod);
			bRet = true;
		}
		return bRet;
	}
	public boolean addCallLibMethod(final int iIndex, final String sName,final int iFlag, final String returnHal, final String type) {
		boolean bRet = false;
		if ((iIndex >= 0) && (iIndex <= callLibMethodList.size())) {
			callLibMethodList.add(iIndex, new CallLibMethod(sName, iFlag, returnHal, type));
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Reading uses the stricter bound index < size, and a bad index raises a checked Exception
	 * instead of returning null.
	 */
	public CallLibMethod getCallLibMethod(int index) throws Exception {
		if ((index >= 0) && (index < callLibMethodList.size())) {
			return callLibMethodList.get(index);
		}
		throw new Exception("Invalid index : " + index);
	}

	public int indexOfCallLibMethod(String sName) {
		int index = -1;
		// The loop condition stops at the first match, so the lowest matching index is returned,
		// or -1 when none matches. sName must not be null.
		for (int count = 0; (index == -1) && (count < callLibMethodList.size()); count++) {
			if (sName.equals(callLibMethodList.get(count).getName())) {
				index = count;
			}
		}
		return index;
	}

	public boolean removeCallLibMethod(int index) {
		boolean bRet = false;
		// Out-of-range indexes return false and leave the list unchanged.
		if ((index >= 0) && (index < callLibMethodList.size())) {
			callLibMethodList.remove(index);
			bRet = true;
		}
		return bRet;
	}
	
	public int sizeOfImplementCallBackList() {
		return implementCallBackList.size();
	}
	public boolean addImplementCallBack(final String name) {
		return implementCallBackList.add(new ImplementCallBack(name));
	}
	public boolean addImplementCallBackList(final ImplementCallBack implementCallBack) {
		// Stores the given object itself, not a copy.
		return implementCallBackList.add(implementCallBack);
	}
	public boolean addImplementCallBack(final String name, int flag) {
		return implementCallBackList.add(new ImplementCallBack(name, flag));
	}
	public boolean addImplementCallBack(final int index, final String name) {
		boolean bRet = false;
		// Same 0 through size bounds as the CallLibMethod inserts; a new callback gets flag 0.
		if ((index >= 0) && (index <= implementCallBackList.size())) {
			implementCallBackList.add(index,new ImplementCallBack(name));
			bRet = true;
		}
		return bRet;
	}
	public boolean addImplementCallBack(final int index, final ImplementCallBack implementCallBack) {
		boolean bRet = false;
		if ((index >= 0) && (index <= implementCallBackList.size())) {
			implementCallBackList.add(index, implementCallBack);
			bRet = true;
		}
		return bRet;
	}
	public boolean addImplementCallBack(final int index, final String name, final int flag) {
		boolean bRet = false;
		if ((index >= 0) && (index <= implementCallBackList.size())) {
			implementCallBackList.add(index, new ImplementCallBack(name, flag));
			bRet = true;
		}
		return bRet;
	}
	/**
	 * The result is typed as SimpleComponent even though the list holds ImplementCallBack objects.
	 */
	public SimpleComponent getImplementCallBack(int index) throws Exception {
		if ((index >= 0) && (index < implementCallBackList.size())) {
			return implementCallBackList.get(index);
		}
		throw new Exception("Invalid index : " + index);
	}
	public int indexOfImplementCallBack(String name) {
		int index = -1;
		// Returns the first matching index, or -1 when none matches; name must not be null.
		for (int count = 0; (index == -1) && (count < implementCallBackList.size()); count++) {
			if (name.equals(implementCallBackList.get(count).getName())) {
				index = count;
			}
		}
		return index;
	}
	public boolean removeImplementCallBack(int index) {
		boolean bRet = false;
		if ((index >= 0) && (index < implementCallBackList.size())) {
			implementCallBackList.remove(index);
			bRet = true;
		}
		return bRet;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<ConfigFile> getListOfConfigFile() {
		return mConfigFileList;
	}

	/**
	 * Adopts the given list object itself as the new config file list.
	 */
	public void setListOfConfigFile(List<ConfigFile> listconfigfile) {
		mConfigFileList = listconfigfile;
	}

	/**
	 * Linear search returning the first entry whose name equals the argument, or null when none
	 * matches.
	 */
	public ConfigFile getConfigFile(String name) {
		for (ConfigFile configfile : mConfigFileList) {
			if (configfile.getName().equals(name))
				return configfile;
		}
		return null;
	}
	public void addConfigFile(ConfigFile configfile) {
		// A replacement is removed and the new entry appended, so it moves to the end: adding b to
		// [a, b, c] gives [a, c, b].
		if (getConfigFile(configfile.getName()) != null) {
			removeconfigfile(configfile.getName());
		}
		mConfigFileList.add(configfile);
	}
	public void addConfigFile(final String name) {
		if (getConfigFile(name) != null) {
			removeconfigfile(name);
		}
		mConfigFileList.add(new ConfigFile(name));
	}

	/**
	 * Returns false when no entry has that name; otherwise it removes the entry that getConfigFile
	 * finds and returns true.
	 */
	public boolean removeconfigfile(final String name) {
		if(getConfigFile(name) == null){
			return false;
		}else{
			mConfigFileList.remove(getConfigFile(name));
			return true;
		}
	}

	/**
	 * Children are written in a fixed group order: call methods, callbacks, components, defines,
	 * then config files. The comment is omitted when empty, which the parser reads back as an
	 * empty string.
	 */
	public Node addNode(Document document) {
		Element elementNode = document.createElement("RefConfig");
		elementNode.setAttribute("Name", mName);
		if (!mComment.isEmpty()) {
			elementNode.setAttribute("Comment", mComment);
		}

		// Call library method list
		for (CallLibMethod clCallLibMethod : callLibMethodList) {
			Node subNode = clCallLibMethod.addNode(document);
			elementNode.appendChild(subNode);
		}
		// Implement call back list
		for (ImplementCallBack clImplementCallBack : implementCallBackList) {
			Node subNode = clImplementCallBack.addNode(document, "ImplementCallBack");
			elementNode.appendChild(subNode);
		}
		// Component list
		for (Component clComponent : mComponentList) {
			Node subNode = clComponent.addNode(document, "Component");
			elementNode.appendChild(subNode);
		}
		for(Defines defines : definesList){
			Node subNode = defines.addNode(document);
			elementNode.appendChild(subNode);
		}
		// Config files are written last, each through its own addNode.
		for (ConfigFile clConfigFile : mConfigFileList) {
			Node subNode = clConfigFile.addNode(document);
			elementNode.appendChild(subNode);
		}
		return elementNode;
	}
}
