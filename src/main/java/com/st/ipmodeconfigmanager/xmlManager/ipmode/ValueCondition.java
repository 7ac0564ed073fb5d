package com.st.ipmodeconfigmanager.xmlManager.ipmode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * condition about a value
 *
 */
public class ValueCondition {

	/**
	 * this attribute store the condition in a string
	 */
	private String expression = "";
	
	/**
	 * diagnostic associated to this condition
	 */
	private String diagnostic = "";
	
	/**
	 * name of the value
	 */
	private String name = "";
	
	/**
	 * create new ValueCondition
	 * we need both arguments to create a valueCondition
	 */
	public ValueCondition( String expression, String diagnostic ) {
		
		// Name stays "" here; call setName to give it one.
		this.setExpression( expression );
		this.setDiagnostic( diagnostic );
		
	}
	
	/**
	 * create new valueCondition starting from another valueCondition
	 * @param valueCondition
	 */
	public ValueCondition(ValueCondition valueCondition) {
		this.setExpression( valueCondition.getExpression() );
		this.setDiagnostic( valueCondition.getDiagnostic() );
		this.setName( valueCondition.getName() );
	}
	
	/**
	 * create ValueCondition starting from xml format (valueCondition tag)
	 * @param node node to the valueCondition tag
	 */
	public ValueCondition( Node node )
	{	
		//attach the attributes of the node to new valueCondition
		NamedNodeMap nodeMap = node.getAttributes();
		
		//get the single attributes
		if(nodeMap.getNamedItem("Expression") != null )
			this.setExpression( nodeMap.getNamedItem("Expression").getNodeValue() );	
		// An absent attribute leaves its field at the default "".
		if(nodeMap.getNamedItem("Diagnostic") != null )
			this.setDiagnostic( nodeMap.getNamedItem("Diagnostic").getNodeValue() );	
		if(nodeMap.getNamedItem("Name") != null )
			this.setName( nodeMap.getNamedItem("Name").getNodeValue() );
	}
	
	/**
	 * generate valueCondition node, in xml format 
	 * @param doc node to the xml document
	 * @return valueCondition tag, in xml format
	 */
	public Node addNode( Document doc ){
		
		//generate valueCondition element
		Element valueCondition = doc.createElement("ValueCondition");
		
		//attach the attributes to the node
		valueCondition.setAttribute("Expression", this.getExpression() );
		valueCondition.setAttribute("Diagnostic",  this.getDiagnostic() );
		// Name is written only when it is non-empty. Reading the node back turns a missing Name
		// into "", so the result still equals this object.
		if( this.getName().length() > 0 )
			valueCondition.setAttribute("Name", this.getName() );
		
		// The element is only created on doc, not appended; the caller must insert it into the
		// tree.
		return valueCondition;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class is compared, so an instance of a subclass never equals a ValueCondition.
		if (getClass() != obj.getClass())
			return false;
		
		ValueCondition other = (ValueCondition) obj;
		
		// No null checks are needed here: the setters turn null into "", so all three fields are
		// never null.
		if( ! this.getExpression().equals( other.getExpression() ) )
			return false;
		
		if( ! this.getDiagnostic().equals( other.getDiagnostic() ) )
			return false;
		
		if( ! this.getName().equals( other.getName() ) )
			return false;
		

		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the same three fields that equals compares, so equal objects always get equal
		// hashes.
		result = prime * result + this.getExpression().hashCode();
		result = prime * result + this.getDiagnostic().hashCode();
		result = prime * result + this.getName().hashCode();
		
		return result;
	}
	
	/**
	 * set the value of expression attribute
	 * @param expression new expression value
	 */
	public void setExpression(String expression) {
		
		// null is stored as "", which equals, hashCode and addNode rely on.
		if( expression != null		) this.expression = expression;
		else		this.expression = "";	
	}

	/**
	 * get the value of expression attribute
	 * @return actual expression value
	 */
	public String getExpression() {
		return expression;
	}

	/**
	 * set the value of diagnostic attribute
	 * @param diagnostic new diagnostic value
	 */
	public void setDiagnostic( String diagnostic) {
		
		if( diagnostic != null )	this.diagnostic = diagnostic;
		else 		this.diagnostic = "";	
	}
	/**
	 * get the value of diagnostic attribute
	 * @return actual diagnostic value
	 */
	public String getDiagnostic() {
		return diagnostic;
	}
	
	/**
	 * get the name of value
	 * @return name
	 */
	public String getName() {
		return name;
	}

	/**
	 * set the name of value
	 * @param name
	 */
	public void setName(String name) {
		
		if( name != null )	this.name = name;
		else		this.name = "";		
		
	}
	
}
