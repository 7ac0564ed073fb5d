package com.st.ipmodeconfigmanager.xmlManager.ipmode;

import com.st.ipmodeconfigmanager.engine.File;
import com.st.ipmodeconfigmanager.engine.Viewable;
import com.st.ipmodeconfigmanager.xmlManager.ipconfig.Argument;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * RefParameter represents a RefParameter from an IpModeRef file
 */
public class RefParameter implements Viewable {

    private String m_sName = "";
    private String m_sComment = "";
    /**
     * These defaults apply when the XML or Argument gives no value: an "integer" ranging from "0"
     * to "0" with default "0".
     */
    private String m_sType = "integer";
    private String m_sDefaultValue = "0";
    private String m_sMinValue = "0";
    private String m_sMaxValue = "0";
    /**
     * Visibility is kept as the raw string read from XML, and only "true" counts as visible.
     */
    private String m_sVisible = "true";
    private String m_sParameterName = "";
    private String m_sParameterDescription = "";
    private String m_sGroup = "";
    private String m_sTabName = "";
    private String m_sArraySize = "";
    //Use to check if this RefParameter is linked with an Argument
    private Argument m_clArgument;
    //Parent of the linked Argument
    private Argument m_clParentArgument;
    private boolean m_bCompliant = true;
    private boolean m_bAdded = false;

    public void setM_sName(String m_sName) {
        this.m_sName = m_sName;
    }
    /**
     * flag is a counter related to the default value of this RefParameter.
     */
    private int m_iFlag = 0;
    /**
     * descflag is a counter related to the description of this RefParameter.
     */
    private int m_iDescFlag = 0;
    //List of possible values
    private List<PossibleValue> m_PossibleValueList = new ArrayList();

    private List<IpModeCondition> m_ConditionList = new ArrayList();
    private List<ValueCondition> valueConditionList = new ArrayList<>();
    private String m_sSeparator = "";
    private String m_sArrayTypeElement = "";
    private String m_sArrayType = "";
    private String m_sUnit = "";

    /**
     * The File this refParameter belongs to.
     */
    private File file;

    public RefParameter(final String sGroupRef, final String sType, final String sName) {
        m_sName = sName;
        // The comment is derived from the name, so sName must meet makeComment's precondition.
        m_sComment = makeComment(m_sName);
        m_sType = sType;
        m_sGroup = sGroupRef;
    }

    public RefParameter(final String name, final String comment, final String type, final File file) {
        m_sName = name;
        m_sComment = comment;
        m_sType = type;
        this.file = file;
    }

    /**
     * Copy constructor
     * @param refParam to copy
     */
    public RefParameter(final RefParameter refParam) {
        m_sName = refParam.m_sName;
        m_sComment = refParam.m_sComment;
        m_sType = refParam.m_sType;
        m_sGroup = refParam.m_sGroup;
        m_sTabName = refParam.m_sTabName;
        m_sDefaultValue = refParam.m_sDefaultValue;
        m_sMinValue = refParam.m_sMinValue;
        m_sMaxValue = refParam.m_sMaxValue;
        m_sVisible = refParam.m_sVisible;
        m_sParameterName = refParam.m_sParameterName;
        m_clArgument = refParam.m_clArgument;
        m_clParentArgument = refParam.m_clParentArgument;
        m_sParameterDescription = refParam.m_sParameterDescription;
        m_sSeparator = refParam.m_sSeparator;
        m_sArrayTypeElement = refParam.m_sArrayTypeElement;
        m_sArraySize = refParam.m_sArraySize;
        m_sArrayType = refParam.m_sArrayType;
        m_sUnit = refParam.m_sUnit;
        file = refParam.file;
        m_iFlag = refParam.m_iFlag;
        m_iDescFlag = refParam.m_iDescFlag;
        // The added flag is not copied and stays false; the two-argument constructor sets it.
        m_bCompliant = refParam.m_bCompliant;

        // Possible values, conditions and value conditions are copied element by element, so the
        // copy can change them without touching the source. The linked Argument objects and the
        // File are shared.
        m_PossibleValueList.clear();
        for (int index = 0; index < refParam.m_PossibleValueList.size(); index++) {
            m_PossibleValueList.add(new PossibleValue(refParam.m_PossibleValueList.get(index)));
        }

        m_ConditionList.clear();
        for (int i = 0; i < refParam.m_ConditionList.size(); i++) {
            IpModeCondition condition = refParam.m_ConditionList.get(i);
            // A condition is rebuilt from its expression and diagnostic only.
            m_ConditionList.add(new IpModeCondition(condition.getExpression(), condition.getDiagnostic()));
        }
        
        valueConditionList.clear();
        for(int i = 0; i < refParam.valueConditionList.size(); i++){
        	ValueCondition valCond = refParam.valueConditionList.get(i);
        	valueConditionList.add(new ValueCondition(valCond));
        }
    }

    public RefParameter(final RefParameter refParam, final boolean added) {
        this(refParam);
        this.setM_bAdded(added);
    }

    /**
     * Empty constructor
     */
    public RefParameter() {
        // Unlike the field defaults, type and default value start empty here, while min, max and
        // visible keep "0", "0" and "true".
        m_sName = "";
        m_sComment = "";
        m_sType = "";
        m_sDefaultValue = "";
        m_sTabName = "";
        m_sGroup = "";
    }

    /**
     * Get the default value
     *
     * @return the default value
     */
    public String getDefaultValue() {
        return m_sDefaultValue;
    }

    /**
     * Get the min value
     *
     * @return the min value
     */
    public String getMinValue() {
        return m_sMinValue;
    }

    /**
     * Get the max value
     *
     * @return the max value
     */
    public String getMaxValue() {
        return m_sMaxValue;

    }

    @Override
    public RefParameter getRefParamObject() {

        // Starting from the empty constructor means a null getter result leaves the matching field
        // as "" rather than null.
        RefParameter myParam = new RefParameter();

        if (this.getName() != null) {
            myParam.m_sName = this.getName();
        }

        if (this.getComment() != null) {
            myParam.m_sComment = this.getComment();
        }

        if (this.getType() != null) {
            myParam.m_sType = this.getType();
        }

        if (this.getFile() != null) {
            myParam.file = this.getFile();
        }

        if (this.getParameterDescription() != null) {
            myParam.m_sParameterDescription = this.getParameterDescription();
        }

        if (this.getGroup() != null) {
            myParam.setGroup(this.getGroup());
        }

        if (this.getTabName() != null) {
            myParam.setTabName(this.getTabName());
        }

        if (this.getDefaultValue() != null) {
            myParam.setDefaultValue(this.getDefaultValue());
        }

        if (this.getSeparator() != null) {
            myParam.setSeparator(this.getSeparator());
        }

        if(this.getArrayTypeElement() != null){
        	myParam.setArrayTypeElement(this.getArrayTypeElement());
        }

        myParam.setVisible(this.isVisible());

        myParam.setMinValue(this.getMinValue());
        myParam.setMaxValue(this.getMaxValue());
        myParam.setM_sArraySize(this.getM_sArraySize());
        if (this.getArrayType() != null) {
            myParam.setArrayType(this.getArrayType());
        }
        // The possible value list is shared, not copied. Conditions, value conditions, linked
        // arguments, flag counters and the added flag are not carried over.
        myParam.setM_PossibleValueList(this.getM_PossibleValueList());
        if (this.getSeparator() != null) {
            myParam.setSeparator(this.getSeparator());
        }

        if (this.getUnit() != null) {
            myParam.setUnit(this.getUnit());
        }
        
        // setParameterName also overwrites the name, so a non-empty parameter name replaces the
        // name copied above.
        if (this.getParameterName() != null && !this.getParameterName().isEmpty()) {
        	myParam.setParameterName(this.getParameterName());
        }
        return myParam;
    }

    @Override
    public Parameter getParamObject() {
        return null;
    }

    public String getArrayTypeElement() {
		return m_sArrayTypeElement;
	}

	public String getUnit() {
        return m_sUnit;
    }

    public void setUnit(final String m_sUnit) {
        this.m_sUnit = m_sUnit;
    }

    public void setArrayTypeElement(final String m_sArrayTypeElement) {
		this.m_sArrayTypeElement = m_sArrayTypeElement;
	}

    public String getArrayType() {
        return m_sArrayType;
    }

    public void setArrayType(final String m_sArrayType) {
        this.m_sArrayType = m_sArrayType;
    }

    public String getSeparator() {
        return m_sSeparator;
    }

    public void setSeparator(final String m_sSeparator) {
        this.m_sSeparator = m_sSeparator;
    }

    /**
     * Constructor RefParameter
     *
     * @param argument
     * @param parentArgument
     */
    public RefParameter(final Argument argument, final Argument parentArgument) {
    	
        m_sName = argument.getName();
        // getComment() must not return null. An empty comment is replaced by one derived from the
        // name by makeComment.
        if (argument.getComment().isEmpty()) {
            m_sComment = makeComment(m_sName);
        } else {
            m_sComment = argument.getComment();
        }
        m_clArgument = argument;
        m_sParameterName = m_clArgument.getParameterName();
        m_sParameterDescription = m_clArgument.getParameterDescription();
        m_clParentArgument = parentArgument;
        
        m_PossibleValueList.clear();
        // With possible values present, the parameter becomes a "list" whose default is the first
        // value. Min and max keep their field defaults of "0".
        if (argument.sizeOfPossibleValueList() != 0) {
            	for (int index = 0; index < argument.sizeOfPossibleValueList(); index++) {
            		m_PossibleValueList.add(new PossibleValue(argument.getPossibleValue(index)));
            	}
            	m_sDefaultValue = m_PossibleValueList.get(0).getValue();
            	m_sType = "list";
        }
        else {
                // Without possible values, the type keeps its field default of "integer".
                if (!argument.getMinValue().isEmpty()) {
                    m_sMinValue = argument.getMinValue();
                }
                if (!argument.getMaxValue().isEmpty()) {
                    m_sMaxValue = argument.getMaxValue();
                }
                else setMinMax(argument.getType());
	        // The default is the minimum. For example, a uint8_t argument with no Min or Max gives
	        // min "0", max "255" and default "0".
	        m_sDefaultValue = m_sMinValue;
        }
    }

    /**
     * Constructor: create and initialize a RefParameter from an XML node
     *
     * @param node XML node
     */
    public RefParameter(final Node node) {
        NamedNodeMap nodeMap = node.getAttributes();

        if (nodeMap.getNamedItem("Name") != null) {
            m_sName = nodeMap.getNamedItem("Name").getNodeValue();
        }

        // A missing or empty Name marks the parameter non-compliant. No other attribute or child
        // element is then read, so every other field keeps its declared default.
        if (!m_sName.isEmpty()) {
            if (nodeMap.getNamedItem("Comment") != null) {
                m_sComment = nodeMap.getNamedItem("Comment").getNodeValue();
            }
            if (nodeMap.getNamedItem("ParameterName") != null) {
                m_sParameterName = nodeMap.getNamedItem("ParameterName").getNodeValue();
            }
            if (nodeMap.getNamedItem("Type") != null) {
                m_sType = nodeMap.getNamedItem("Type").getNodeValue();
            }
            if (nodeMap.getNamedItem("TabName") != null) {
                m_sTabName = nodeMap.getNamedItem("TabName").getNodeValue();
            }
            if (nodeMap.getNamedItem("Group") != null) {
                m_sGroup = nodeMap.getNamedItem("Group").getNodeValue();
            }
            if (nodeMap.getNamedItem("DefaultValue") != null) {
                m_sDefaultValue = nodeMap.getNamedItem("DefaultValue").getNodeValue();
            }
            if (nodeMap.getNamedItem("Min") != null) {
                m_sMinValue = nodeMap.getNamedItem("Min").getNodeValue();
            }
            if (nodeMap.getNamedItem("Max") != null) {
                m_sMaxValue = nodeMap.getNamedItem("Max").getNodeValue();
            }
            if (nodeMap.getNamedItem("Visible") != null) {
                m_sVisible = nodeMap.getNamedItem("Visible").getNodeValue();
            }
            if (nodeMap.getNamedItem("ArraySize") != null) {
                m_sArraySize = nodeMap.getNamedItem("ArraySize").getNodeValue();
            }
            if (nodeMap.getNamedItem("Separator") != null) {
                m_sSeparator = nodeMap.getNamedItem("Separator").getNodeValue();
            }
			if (nodeMap.getNamedItem("ArrayTypeElement") != null) {
				m_sArrayTypeElement = nodeMap.getNamedItem("ArrayTypeElement").getNodeValue();
			}
            if (nodeMap.getNamedItem("Unit") != null) {
                m_sUnit = nodeMap.getNamedItem("Unit").getNodeValue();
            }
            if(nodeMap.getNamedItem("Added") != null) {
            	// Only the exact string "true" sets the flag. Any other value, or no attribute,
            	// leaves it false.
            	if(nodeMap.getNamedItem("Added").getNodeValue().equals("true")) {
            		m_bAdded = true;
            	}
            	else {
            		m_bAdded = false;
            	}
        	}


            NodeList subNodeList = node.getChildNodes();
            for (int index = 0; index < subNodeList.getLength(); index++) {
                Node subNode = subNodeList.item(index);
                String subNodeName = subNode.getNodeName();

                if (subNodeName.equals("PossibleValue")) {
                    PossibleValue value = new PossibleValue(subNode);
                    // Possible values that report themselves non-compliant are dropped.
                    if (value.isCompliant()) {
                        m_PossibleValueList.add(value);
                    }
                }

                if(subNodeName.equals("Condition")){
                	IpModeCondition cond = new IpModeCondition(subNode);
                	m_ConditionList.add(cond);
                }

                if(subNodeName.equals("ValueCondition")){
                	ValueCondition valCond = new ValueCondition(subNode);
                	valueConditionList.add(valCond);
                }

                if(subNodeName.equals("Description")){
                	// If there are several Description elements, the last one wins.
                	m_sParameterDescription = subNode.getTextContent();
                }
            }
        } else {
            m_bCompliant = false;
        }
    }

    /**
     * Get the array size of the parameter
     *
     * @return the array size
     */
    public String getM_sArraySize() {
        return m_sArraySize;
    }

    /**
     * Set the array size of the parameter
     * @param m_sArraySize
     */
    public void setM_sArraySize(final String m_sArraySize) {
    	  // Null is stored as "" so that addNode can call isEmpty on it.
    	  if (m_sArraySize != null){
              this.m_sArraySize = m_sArraySize;
          } else{
              this.m_sArraySize = "";
          }
    }

    /**
     * Check if this RefParameter is compliant (has a valid name) or not
     * @return
     */
    public boolean isCompliant() {
        return m_bCompliant;
    }

    /**
     * Get the parameter name
     *
     * @return the parameter name
     */
    @Override
    public String getName() {
        return m_sName;
    }

    @Override
    public String toString() {
        return m_sName;
    }

    /**
     * Set the parameter name
     *
     * @param sParameterName
     */
    public void setParameterName(final String sParameterName) {
        m_sParameterName = sParameterName;
        // The name always follows the parameter name, so getName and toString return it
        // afterwards.
        m_sName = sParameterName;
    }

    /**
     * Get the parameter name
     *
     * @return the parameter name
     */
    public String getParameterName() {
        return m_sParameterName;
    }

    /**
     * Set the parameter description
     *
     * @param sParameterDescription
     */
    public void setParameterDescription(final String sParameterDescription) {
        m_sParameterDescription = sParameterDescription;
    }

    /**
     * Get the parameter description
     *
     * @return the parameter description
     */
    public String getParameterDescription() {
        return m_sParameterDescription;
    }

    /**
     * Get the linked argument
     *
     * @return the argument
     */
    public Argument getArgument() {
        return m_clArgument;
    }

    /**
     * Get the parent argument
     *
     * @return the argument
     */
    public Argument getParentArgument() {
        return m_clParentArgument;
    }

    /**
     * Set the comment
     *
     * @param comment the comment to be defined
     */
    public void setComment(final String comment) {
        m_sComment = comment;
    }

    /**
     * Get the comment
     *
     * @return the comment
     */
    public String getComment() {
        return m_sComment;
    }

    /**
     * Set the group
     *
     * @param group the group
     */
    public void setGroup(String group) {
        m_sGroup = group;
    }

    /**
     * Get the group
     *
     * @return the group
     */
    public String getGroup() {
        return m_sGroup;
    }

    /**
     * Set the tabName
     *
     * @param tabName the tabName
     */
    public void setTabName(final String tabName) {
        m_sTabName = tabName;
    }

    /**
     * Get the tabName
     *
     * @return the tabName
     */
    public String getTabName() {
        return m_sTabName;
    }

    /**
     * Define maximum value of the parameter
     *
     * @param maxValue the value of the parameter
     */
    public void setMaxValue(final String maxValue) {
        m_sMaxValue = maxValue;
    }

    /**
     * Define minimum value of the parameter
     *
     * @param minValue the value of the parameter
     */
    public void setMinValue(final String minValue) {
        m_sMinValue = minValue;
    }

    /**
     * Define default value of the parameter
     *
     * @param defaultValue the value of the parameter
     */
    public void setDefaultValue(final String defaultValue) {
        m_sDefaultValue = defaultValue;
    }

    /**
     * Set the RefParameter type
     *
     * @param type the type of the RefParameter
     */
    public void setType(final String type) {
        m_sType = type;
    }

    /**
     * Get the type
     *
     * @return the type
     */
    public String getType() {
        return m_sType;
    }

    /**
     * Set the flag counter
     *
     * @param flag the flag counter
     */
    public void setFlag(final int flag) {
        m_iFlag = flag;
    }

    /**
     * Get the flag
     *
     * @return the flag
     */
    public int getFlag() {
        return m_iFlag;
    }

    /**
     * Set the descflag counter
     *
     * @param flag the flag counter
     */
    public void setDescFlag(final int flag) {
        m_iDescFlag = flag;
    }

    /**
     * Get the descflag
     *
     * @return the flag
     */
    public int getDescFlag() {
        return m_iDescFlag;
    }

    /**
     * get Size of PossibleValueList
     * @return size of the list of possible value of this RefParameter
     */
    public int sizeOfPossibleValueList() {
        return m_PossibleValueList.size();
    }

    /**
     * Get size of ConditionList
     * @return size of the list of condition of this RefParameter
     */
    public int sizeOfConditionList() {
        return m_ConditionList.size();
    }

    /**
     * Return the number of ValueCondition
     * @return
     */
    public int sizeOfValueConditionList(){
        return valueConditionList.size();
    }

    /**
     * Add a new possible value of the parameter
     *
     * @param possibleValue the new possible value.
     */
    public void addPossibleValue(final String possibleValue) {
        // The first value becomes the default only when the default is null. An empty or "0"
        // default, as the constructors set it, is kept. The two-argument overload below replaces
        // the default whenever the list is empty.
        if (m_PossibleValueList.isEmpty() && m_sDefaultValue == null) {
            m_sDefaultValue = possibleValue;
        }
        m_PossibleValueList.add(new PossibleValue(possibleValue));
    }

    /**
     * Add a new possible value of the parameter
     *
     * @param possibleValue the new possible value.
     * @param comment       the comment.
     */
    public void addPossibleValue(final String possibleValue, final String comment) {
        if (m_PossibleValueList.isEmpty()) {
            m_sDefaultValue = possibleValue;
        }
        m_PossibleValueList.add(new PossibleValue(possibleValue, comment));
    }

    /**
     * Add a list of new possible value to the list of possible value
     * @param possibleValueList the list to add
     */
    public void addPossibleValueList(final List<PossibleValue> possibleValueList) {
        if (possibleValueList != null) {
            // The given PossibleValue objects are added as they are, not copied, and a null list
            // is ignored.
            m_PossibleValueList.addAll(possibleValueList);
        }
    }

    /**
     * Get a possible value at the given index
     * @param index of the possible value to get
     * @return the possible value at the index
     * @throws Exception if index not valid
     */
    public PossibleValue getPossibleValue(final int index) throws Exception {
        // An out-of-range index throws a checked Exception rather than IndexOutOfBoundsException,
        // as in getValueCondition and getCondition.
        if (index < 0 || index >= m_PossibleValueList.size()) {
            throw new Exception("Invalid index : " + index);
        }
        return m_PossibleValueList.get(index);
    }

    /**
     * Create a Parameter from the RefParameter
     * @return a Parameter corresponding to the RefParameter
     */
    public Parameter createParameter() {
        Parameter parameter = new Parameter(this.getName());
        parameter.setAdded(true);
        return new Parameter(parameter);
    }

    /**
     * Get the file this RefParameter belongs to
     * @return this RefParameter File
     */
    public File getFile() {
        return file;
    }

    /**
     * Get the list of possible value
     *
     * @return the list of possible value
     */
    public List<PossibleValue> getPossibleValues() {
        return m_PossibleValueList;
    }

    /**
     * Get the list of possible value
     * @return the list of possible value
     */
    public List<PossibleValue> getM_PossibleValueList() {
        return m_PossibleValueList;
    }

    /**
     * Search if a possible value already exists.
     *
     * @param name the possible value to search.
     * @return index of the parameter in the list. -1 if not found.
     */
    public int indexOfPossibleValueName(final String name) {
        int result = -1;

		// The loop stops at the first match, and the comparison is exact and case-sensitive.
		for (int index = 0; (index < m_PossibleValueList.size()) && (result == -1); index++) {
			if (m_PossibleValueList.get(index).getValue().equals(name)) {
				result = index;
			}
		}
        return result;
    }

    /**
     * Set the List of possible values of this RefParameter
     * @param m_PossibleValueList the list of possible value to assign
     */
    public void setM_PossibleValueList(final List<PossibleValue> m_PossibleValueList) {
        // The caller's list is adopted, so later changes on either side are seen by both.
        this.m_PossibleValueList = m_PossibleValueList;
    }

    /**
     * Check if this RefParameter is flagged as added
     * @return true if this RefParameter is flagged as added, false otherwise
     */
    public boolean isM_bAdded() {
        return m_bAdded;
    }

    /**
     * Set the "isAdded" flag of this RefParameter
     * @param m_bAdded the new value of the flag
     */
    public void setM_bAdded(final boolean m_bAdded) {
        this.m_bAdded = m_bAdded;
    }

    /**
     * Add a ValueCondition
     * @param valCond
     * @return true iif added
     */
    public boolean addValueCondition(final ValueCondition valCond){
    	boolean added = false;
    	if (valCond != null){
    		added = valueConditionList.add(valCond);
    	}
    	return added;
    }

    /**
     * Get the ValueCondition at the given index
     * @param index of the ValueCondition to get
     * @return
     * @throws Exception
     */
    public ValueCondition getValueCondition(int index) throws Exception{
    	if (index < 0 || index >= valueConditionList.size()){
    		throw new Exception("Invalid index : " + index);
    	}
    	return valueConditionList.get(index);
    }

    /**
     * Get the List of ValueCondition
     * @return the List of ValueCondition
     */
    public List<ValueCondition> getValueConditionList(){
		return valueConditionList;
	}

    /**
     * Set the ValueCondition List of this RefParameter
     * @param valueConditionList to assign
     */
	public void setValueConditionList(List<ValueCondition> valueConditionList) {
		// A null list clears the current one instead of storing null, so the field is never null.
		// Any list previously passed in or returned by the getter is emptied too.
		if(valueConditionList!=null){
			this.valueConditionList = valueConditionList;
		}
		else{
			this.valueConditionList.clear();
		}
	}

	/**
	 * Add a Condition to this RefParameter
	 * @param cond to add
	 * @return if the condition is added to this RefParameter
	 */
	public boolean addCondition(final IpModeCondition cond){
		boolean added = false;
		if (cond != null){
			added = m_ConditionList.add(cond);
		}
		return added;
	}

	/**
	 * Set the given Condition List to this RefParameter
	 * @param ipModeConditonList to assign
	 */
	public void setConditionList(List<IpModeCondition> ipModeConditonList) {
		// As in setValueConditionList, null clears the current list in place.
		if(ipModeConditonList==null){
			m_ConditionList.clear();
		}
		else{
			this.m_ConditionList = ipModeConditonList;
		}
	}

	/**
	 * Get the Condition List of this RefParameter
	 * @return the Condition List of this RefParameter
	 */
	public List<IpModeCondition> getConditonList(){
		return m_ConditionList;
	}

	/**
	 * Get the Condition at the given index
	 * @param index
	 * @return the Condition at the given index
	 * @throws Exception
	 */
	public IpModeCondition getCondition(int index) throws Exception{
		if(index < 0 || index >= m_ConditionList.size()){
			throw new Exception("Invalid index : " + index);
		}
		return m_ConditionList.get(index);
	}

	public Node addNode(Document document) {

		Element elem = document.createElement("RefParameter");

			// Name carries the parameter name when one is set, and no ParameterName attribute is
			// written. On reload through the Node constructor, the value comes back as the name
			// and the parameter name stays empty.
			if (!m_sParameterName.isEmpty()) {
	            elem.setAttribute("Name", m_sParameterName);
	        }
	        else {
	            elem.setAttribute("Name",m_sName);
	        }

			// Every string field must be non-null here, since each is tested with isEmpty or
			// equals.
			if (!m_sType.isEmpty()) {
				elem.setAttribute("Type", m_sType);
			}

			if (!m_sComment.isEmpty()) {
				elem.setAttribute("Comment", m_sComment);
			}

			if (!m_sDefaultValue.isEmpty()) {
				elem.setAttribute("DefaultValue", m_sDefaultValue);
			}
			if (!m_sGroup.isEmpty()) {
				elem.setAttribute("Group", m_sGroup);
			}
			if (!m_sTabName.isEmpty()) {
				elem.setAttribute("TabName", m_sTabName);
			}
			// Visible is written only when it differs from "true", which matches the Node
			// constructor's default of "true" when the attribute is absent.
			if(!m_sVisible.equals("true")){
				elem.setAttribute("Visible", m_sVisible);
			}

		if (!m_sParameterDescription.isEmpty()) {
			Node node = document.createElement("Description");
			node.setTextContent(m_sParameterDescription);
			elem.appendChild(node);
		}

		// The switch is case-sensitive, and the labels differ in case ("Array" versus "integer").
		// Min, Max and Unit are written only for "hex" and "integer", and possible values only for
		// "boolean" and "list"; for any other type they are not saved. A null type throws
		// NullPointerException.
		switch(m_sType) {
		case "Array":
			if (!m_sArraySize.isEmpty()) {
				elem.setAttribute("ArraySize", m_sArraySize);
			}
			if (!m_sSeparator.isEmpty()) {
				elem.setAttribute("Separator", m_sSeparator);
			}
			if (!m_sArrayTypeElement.isEmpty()) {
				elem.setAttribute("ArrayTypeElement", m_sArrayTypeElement);
			}
			break;
		case "boolean":
			for (int i = 0; i < m_PossibleValueList.size(); i++) {
				Node node = m_PossibleValueList.get(i).addNode(document);
				elem.appendChild(node);
			}
		break;
		case "hex":
		case "integer":
			elem.setAttribute("Min", m_sMinValue);
			elem.setAttribute("Max", m_sMaxValue);
			// Unit is written even when it is empty.
			elem.setAttribute("Unit", m_sUnit);
		break;
		case "list":
			for (int i = 0; i < m_PossibleValueList.size(); i++) {
				Node node = m_PossibleValueList.get(i).addNode(document);
				elem.appendChild(node);
			}
		break;
		case "string":
		case "stringRW":
		case "subtitle":
		default:
			break;
		}

		for(int i = 0; i < m_ConditionList.size(); i++){
			Node node = m_ConditionList.get(i).addNode(document);
			elem.appendChild(node);
		}

		for (int i = 0; i < valueConditionList.size(); i++){
			Node node = valueConditionList.get(i).addNode(document);
			elem.appendChild(node);
		}

		// Added is written only when true, and a reload treats the missing attribute as false.
		if(this.isM_bAdded() == true){
			elem.setAttribute("Added", Boolean.toString(isM_bAdded()));
		}

		return elem;
	}

	/**
	 * Set the visible flag
	 * @param visible boolean new visiblity value
	 */
	public void setVisible(final Boolean visible) {
        // visible must not be null, because unboxing a null Boolean throws NullPointerException.
        if (visible) {
            m_sVisible = "true";
        } else {
            m_sVisible = "false";
        }
	}

	/**
	 * Set the max value of the RefParameter, depending on the given type.
	 * @param type of the RefParameter. Currently supported type are : uint32_t, uint16_t, uint8_t, boolean, FunctionalState
	 */
	private void setMinMax(final String type) {

        // These are the maxima of the unsigned types: 2^32 - 1 = 4294967295, 2^16 - 1 = 65535 and
        // 2^8 - 1 = 255, while boolean and FunctionalState get 1. The match ignores case, and any
        // other type leaves the maximum unchanged.
        if (type.equalsIgnoreCase("uint32_t")) {
            m_sMaxValue = "4294967295";
        } else if (type.equalsIgnoreCase("uint16_t")) {
            m_sMaxValue = "65535";
        } else if (type.equalsIgnoreCase("uint8_t")) {
            m_sMaxValue = "255";
        } else if (type.equalsIgnoreCase("boolean")) {
            m_sMaxValue = "1";
        } else if (type.equalsIgnoreCase("FunctionalState")) {
            m_sMaxValue = "1";
        }
	}

	/**
     * Make a comment from a parameter name.
     *
     * @param name to make a comment.
     * @return the comment of the parameter.
     */
    public static String makeComment(final String name) {
    	// Turns a name such as "ADC_ClockPrescaler" into "Clock Prescaler". Everything up to and
    	// including the first underscore is dropped, later underscores become spaces, and a space
    	// goes before each capital that starts a new word. A run of capitals stays one word with
    	// only its first letter upper case, so "DMAContinuous" gives "Dma Continuous".
    	char cPreviousLetter = ' ';
	    String szCommentTemp = "";
	    String sNameTemp;

	    int count = name.indexOf('_');
    	if (count != -1) {
            sNameTemp = name.substring(count + 1).replace('_',' ');
        } else {
            sNameTemp = name.replace('_',' ');
        }

    	// The name must leave at least one character after its first underscore. An empty
    	// remainder makes charAt(0) throw StringIndexOutOfBoundsException.
    	char cLetter = Character.toUpperCase(sNameTemp.charAt(0));

    	// cLetter lags one position behind count. Each pass writes the previous character while it
    	// can see both neighbours, and the last character is written after the loop.
    	for(count = 1; count < sNameTemp.length(); count++) {
            char cNextLetter = sNameTemp.charAt(count);
            // No space is inserted before the first letter (count 1) or at a character that is
            // already a space.
            if ((count != 1) && cLetter != ' ') {
                // A capital opens a new word when the character before it is a lower-case letter,
                // or when the character after it is lower case. The second case splits a run of
                // capitals before its last one, as in "DMA" / "Continuous".
                if (Character.isUpperCase(cLetter) && ((cPreviousLetter != ' ' && !Character.isUpperCase(cPreviousLetter)) || Character.isLowerCase(cNextLetter))) {
                    szCommentTemp += " ";
                    cPreviousLetter = ' ';
                }
            }
            // A letter after a space is upper-cased and every other letter is lower-cased.
            if (cPreviousLetter == ' ') {
                szCommentTemp += Character.toString(Character.toUpperCase(cLetter));
            } else {
                szCommentTemp += Character.toString(Character.toLowerCase(cLetter));
            }
            cPreviousLetter = cLetter;
            cLetter = cNextLetter;
        }
    	if (cPreviousLetter == ' ') {
            szCommentTemp += Character.toString(Character.toUpperCase(cLetter));
        } else {
            szCommentTemp += Character.toString(Character.toLowerCase(cLetter));
        }
        return szCommentTemp;
    }

	@Override
	public String getNameWithType() {
		// Shows the comment, not the name.
		return "[DESCRIPTION] " + getComment();
	}

	public String getNameWithTypeAndDefault() {
		return getNameWithType() + " | Default Value : " + getDefaultValue();
	}

	public String getRefModeNameWithoutBundle() {
		return "";
	}

	public void setFile(File file) {
		this.file = file;
	}

    public boolean isVisible() {
        // Only the exact string "true" counts as visible, so a value such as "TRUE" read from XML
        // is treated as hidden.
        if (m_sVisible.equals("true")) {
            return true;
        }
        return false;
    }

    @Override
    public String getNameWithoutBundle() {
        return "";
    }
}
