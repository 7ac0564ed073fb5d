/*
 * Models one RefBspComponent element: three identifying names, an optional description and an
 * ordered list of Files. An object can be built from values, copied from another component, or
 * read from a DOM node; addNode writes it back as an element, and isMatching compares the name
 * triple. The component is compliant only when all three names are non-empty. IPConfigFileManage
 * refuses non-compliant components when reading or adding them.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipconfig;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RefBspComponent
{
	/**
	 * Order is kept; addNode writes the files in this order.
	 */
	private List<Files>	fileList = new ArrayList<Files>();
	private String		name = "";
	private String		bspIpName = "";
	private String		bspModeName = "";
	private String		description = "";
	/**
	 * False when any of the three names is empty. The node constructor also leaves the description
	 * and files unread in that case.
	 */
	private boolean		compliant = true;

	/**
	 * Create a RefBspComponent Object
	 * 
	 * @param name name of component
	 * @param bspIpName component bsp IP name
	 * @param bspModeName component bsp mode name
	 */
	public RefBspComponent(String name, String bspIpName, String bspModeName)
	{
		this.setName( name );
		this.setBspIpName( bspIpName );
		this.setBspModeName( bspModeName );
		// A null argument throws here. An empty one makes the object non-compliant, e.g. ("uart",
		// "", "m") gives false.
		this.compliant = !name.isEmpty() && !bspIpName.isEmpty() && !bspModeName.isEmpty();
	}
	
	/**
	 * RefBspComponent Copy constructor
	 * 
	 * @param refBspComponent RefBspComponent object 
	 */
	public RefBspComponent( RefBspComponent refBspComponent )
	{
		this.setName( refBspComponent.getName() );
		this.setBspIpName( refBspComponent.getBspIpName() );
		this.setBspModeName( refBspComponent.getBspModeName() );
		this.setDescription(refBspComponent.getDescription() );
		this.compliant = refBspComponent.isCompliant();
		
		fileList.clear();
		// Builds one new Files object per source entry, so the two components never share list
		// entries.
		for( Files files : refBspComponent.fileList )
		{
			this.fileList.add( new Files(files) );
		}
	}


	/**
	 * Read a RefBspComponent node.
	 * Attributes : Name, BspIpName, BspModeName (all required) and Description (optional).
	 * Child elements : File.
	 */
	public RefBspComponent( Node node )
	{
		NamedNodeMap  nodeMap = node.getAttributes();

		if ( nodeMap.getNamedItem( "Name" ) != null )					this.setName( nodeMap.getNamedItem( "Name" ).getNodeValue() );
		if ( nodeMap.getNamedItem( "BspIpName" ) != null )				this.setBspIpName( nodeMap.getNamedItem( "BspIpName" ).getNodeValue() );
		if ( nodeMap.getNamedItem( "BspModeName" ) != null )			this.setBspModeName( nodeMap.getNamedItem( "BspModeName" ).getNodeValue() );
		
		// Missing attributes keep their "" defaults, so any absent name makes the component
		// non-compliant.
		if ( !this.getName().isEmpty() && !this.getBspIpName().isEmpty() && !this.getBspModeName().isEmpty() )
		{
			if ( nodeMap.getNamedItem( "Description" ) != null ) 	this.setDescription( nodeMap.getNamedItem( "Description" ).getNodeValue() );
			
			getChildElements( node );
		}
		else
		{
			compliant = false;
		}
	}

	public boolean isMatching( String name, String bspIpName, String bspModeName )
	{
		// The comparison is exact and case-sensitive on all three names.
		return ( this.getName().equals( name ) && this.getBspModeName().equals(bspModeName)
				&& this.getBspIpName().equals(bspIpName));
	}

	public boolean isMatching( RefBspComponent refBspComponent )
	{
		return isMatching( refBspComponent.getName(), refBspComponent.getBspIpName(), refBspComponent.getBspModeName() );
	}
	
	private void getChildElements( Node node )
	{
		// Only direct children named File are read, and files that are not compliant are skipped.
		NodeList subNodeList = node.getChildNodes();
		int subElementListSize = subNodeList.getLength();
		for ( int elementCounter = 0; elementCounter < subElementListSize; elementCounter++ )
		{
			Node subNode = subNodeList.item( elementCounter );
			String subNodeName = subNode.getNodeName();
			switch ( subNodeName )
			{
				case "File":				getFilesChildElement(subNode);					break;
				default:	/* Unknown element */																break;
			}
		}
	}

	private void getFilesChildElement( Node subElement )
	{
		Files files = new Files ( subElement );
		if ( files.isCompliant() )
		{
			fileList.add( files );
		}
	}
	
	public boolean isCompliant()
	{
		return compliant;
	}
	
	public void setName( String name )
	{
		this.name = name;
	}
	
	public String getName()
	{
		return this.name;
	}
	
	public void setBspIpName( String bspIpName )
	{
		this.bspIpName = bspIpName;
	}
	
	public String getBspIpName()
	{
		return this.bspIpName;
	}
	
	public List<Files> getFilesList()
	{
		return fileList;
	}
	
	public void setBspModeName( String bspModeName )
	{
		this.bspModeName = bspModeName;
	}
	
	public String getBspModeName()
	{
		return this.bspModeName;
	}
	
	public void setDescription( String description )
	{
		this.description = description;
	}
	
	public String getDescription()
	{
		return this.description;
	}

	public void addFile( String name, String category )
	{
		// The attribute defaults to "".
		addFile( name, category, "" );
	}
	
	public void addFile( String name, String category, String attr )
	{
		fileList.add( new Files( name, category, attr ) );
	}

	public boolean addFile( int index, String name, String category )
	{
		return addFile( index, name, category, "" );
	}
	
	public boolean addFile( int index, String name, String category, String attr )
	{
		boolean reStatus = false;

		// Index may equal the size, which appends; with two files, index 2 appends and index 3
		// returns false.
		if ((index >= 0)&&(index <= fileList.size()))
		{
			this.fileList.add( index, new Files( name, category, attr ) );

			reStatus = true;
		}

		return reStatus;
	}
	
	public Files getFile( int index )
	{
		Files files = null;
		
		// Returns null outside 0 to size-1.
		if ( index >= 0 && index < fileList.size() )
		{
			files = fileList.get( index );
		}
		return files;
	}

	public Node addNode( Document document )
	{
		Element elementNode = document.createElement( "RefBspComponent" );
		
		elementNode.setAttribute( "Name", this.getName() );
		elementNode.setAttribute( "BspIpName", this.getBspIpName() );
		elementNode.setAttribute( "BspModeName", this.getBspModeName() );
		// An empty description is omitted from the element, and reading the element back gives ""
		// again.
		if ( ! this.getDescription().isEmpty() )
		{
			elementNode.setAttribute( "Description", this.getDescription() );
		}
		for ( Files file : fileList )
		{
			Node subNode = file.addNode( document );
			elementNode.appendChild( subNode );
		}
		return elementNode;
	}
}
