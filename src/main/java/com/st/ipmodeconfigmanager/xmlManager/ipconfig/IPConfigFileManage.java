/*
 * Holds an in-memory model of an XML IP configuration file and moves it between memory and disk
 * through XmlFileManage. The model is a set of lists of RefConfig, LibMethod, RefComponent,
 * RefConfigFile and RefBspComponent entries. readFile parses the children of the "IP" root into
 * these lists through the inner FileParser. createFile writes a fresh document from the lists, and
 * saveFile reopens the existing file, swaps selected nodes for ones rebuilt from memory and strips
 * whitespace-only text. The XmlFileManage handle is only set during those three calls, so the
 * private add*Node helpers act only when called from createFile or saveFile.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipconfig;

import com.st.ipmodeconfigmanager.engine.ConfigFile;
import com.st.ipmodeconfigmanager.util.XmlFileManage;

import java.util.ArrayList;
import java.util.List;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class IPConfigFileManage
{
	/**
	 * Created at the start of readFile, createFile or saveFile and set back to null afterwards;
	 * while it is null every add*Node helper does nothing.
	 */
	private XmlFileManage				m_clXmlFileManage;
	private String						m_sFilePathName;
	private String						m_sRootFolderPathName;
	/**
	 * Filled by readFile or by the setters, and written back out by createFile or saveFile.
	 */
	private List<RefConfig>				m_RefConfigList;
	private List<LibMethod>				m_LibMethodList;
	private List<RefComponent>			m_RefComponentList;
	/**
	 * Filled by addConfigsNodes only when m_iConfigReduce is 4, then read by addLibMethodNodes to
	 * decide which LibMethod nodes are written.
	 */
	private List<String>				m_UsedFunctionsList;
	/**
	 * Joined with ";" and written as a root attribute by createFile.
	 */
	private List<String>				m_IncludeFileList;
	private List<String>				m_CodeTemplateList;
	private List<RefConfigFile>			m_RefConfigFileList;
	private List<RefBspComponent>		m_RefBspComponentList;
	/**
	 * Written before the entries of m_RefConfigFileList; init does not reset it, so it survives
	 * openFile.
	 */
	private RefConfigFile				m_RefConfigFile;
	/**
	 * When set, saveFile appends a node for it to every RefConfig element it rewrites; init does
	 * not reset it.
	 */
	private ConfigFile					m_DefaultConfigFile = null;
	/**
	 * The value 4 turns on filtering of LibMethods to those referenced by the configs; set through
	 * setRefConfigList and reset to 0 by init.
	 */
	private int							m_iConfigReduce;
	
	public IPConfigFileManage( String clFilePathName )
	{
		init();
		m_sFilePathName = clFilePathName;
	}

	public IPConfigFileManage()
	{
		init();
	}

	/**
	 * Discards all list contents, the root folder and the reduce mode before pointing at the new
	 * path; nothing is read until readFile is called.
	 */
	public void openFile( String clFilePathName )
	{
		init();
		m_sFilePathName = clFilePathName;
	}

	/**
	 * Shared by both constructors and openFile so that every list is non-null before any getter or
	 * add method runs.
	 */
	private void init()
	{
		m_RefConfigList = new ArrayList<RefConfig>();
		m_LibMethodList = new ArrayList<LibMethod>();
		m_RefComponentList = new ArrayList<RefComponent>();
		m_UsedFunctionsList = new ArrayList<String>();
		m_IncludeFileList = new ArrayList<String>();
		m_CodeTemplateList = new ArrayList<String>();
		m_RefConfigFileList = new ArrayList<RefConfigFile>();
		m_RefBspComponentList = new ArrayList<RefBspComponent>();
		m_clXmlFileManage = null;
		m_iConfigReduce = 0;
		m_sRootFolderPathName = "";
	}

	/**
	 * Clears four of the lists, but not m_RefConfigFileList, so RefConfigFile entries parsed here
	 * are appended to whatever that list already holds. Returns true only when the file opens and
	 * the parser finds at least one RefConfig or RefComponent.
	 */
	public boolean readFile()
	{
		boolean bReturn = false;

		m_RefConfigList.clear();
		m_LibMethodList.clear();
		m_RefComponentList.clear();
		m_RefBspComponentList.clear();

		if ( m_sFilePathName != null )
		{
			m_clXmlFileManage = new XmlFileManage();
			if ( m_clXmlFileManage.openXml( m_sFilePathName ) )
			{
				FileParser fileParser = new FileParser();
				bReturn = fileParser.readFileInformations( m_clXmlFileManage.getDocument() );
                // Only reached after a successful open, so closeXml is never called on a file that
                // failed to open.
                m_clXmlFileManage.closeXml();
			}
			m_clXmlFileManage = null;
		}
		return bReturn;
	}

	/**
	 * Builds a new document whose root is "IP" and writes the lists in a fixed order.
	 * addConfigsNodes must run before addLibMethodNodes, because in reduce mode 4 it fills the
	 * used-function list that the LibMethod filter reads.
	 */
	public boolean createFile( String sLibName, String sLibVersion )
	{
		boolean bRet = false;

		if ( m_sFilePathName != null )
		{
			m_clXmlFileManage = new XmlFileManage();
			bRet = m_clXmlFileManage.createXml( m_sFilePathName, "1.0" );
			if ( bRet == true )
			{
				// The root has to exist before any attributes or child nodes are added, since the
				// helpers append to getRoot().
				m_clXmlFileManage.setRoot( "IP", "" );
				m_clXmlFileManage.setRootAttributes( sLibName, sLibVersion, "V4.0" );

				String clIncludeFileList 	= csvStringFromList( m_IncludeFileList );
				String clCodeTemplateList 	= csvStringFromList( m_CodeTemplateList );

				m_clXmlFileManage.setRootAttributesExt( clIncludeFileList, clCodeTemplateList, m_sRootFolderPathName );

				addConfigsNodes();
				addLibMethodNodes();
				addRefComponentNodes();
				addRefConfigFileNode();
				addRefBspComponentNode();
				m_clXmlFileManage.saveRoot();

				// The result reported to the caller is whatever closeXml returns, not only whether
				// the document was created.
				bRet = m_clXmlFileManage.closeXml();
			}
			m_clXmlFileManage = null;
		}
		return bRet;
	}

	/**
	 * Edits the existing file in place rather than rebuilding it. RefConfig elements keep their
	 * position and only their ConfigFile and Defines children are replaced. RefConfigFile,
	 * RefBspComponent, RefComponent and LibMethod elements are all removed and re-appended to the
	 * root.
	 */
	public boolean saveFile()
	{
		m_clXmlFileManage = new XmlFileManage();
		if ( m_clXmlFileManage.openXml( m_sFilePathName ) )
		{
			// The RefConfig elements themselves are never removed, so re-querying the tag list on
			// each pass keeps the same length.
			for ( int i = 0; i < m_clXmlFileManage.getDocument().getElementsByTagName( "RefConfig" ).getLength(); i++ )
			{
				Node refconfignode = m_clXmlFileManage.getDocument().getElementsByTagName( "RefConfig" ).item( i );
				// A RefConfig element whose Name has no match in m_RefConfigList is skipped and
				// left exactly as read.
				RefConfig refconfig = getRefConfig( refconfignode.getAttributes().getNamedItem( "Name" ).getNodeValue() );
				if ( refconfig == null )
				{
					continue;
				}
				for ( int j = 0; j < refconfignode.getChildNodes().getLength(); j++ )
				{
					Node node = refconfignode.getChildNodes().item( j );
					String nodeName = node.getNodeName();
					// Other children of the RefConfig element are kept; only these two kinds are
					// rebuilt from memory.
					if ( nodeName.equals( "ConfigFile" ) || nodeName.equals( "Defines" ) )
					{
						node.getParentNode().removeChild( node );
						// The child list is live: stay on the same index after a removal
						j--;
					}
				}

				for ( ConfigFile configfile : refconfig.getListOfConfigFile() )
				{
					Node node = configfile.addNode( m_clXmlFileManage.getDocument() );
					refconfignode.appendChild( node );
				}

				for ( Defines defines : refconfig.getDefinesList() )
				{
					Node node = defines.addNode( m_clXmlFileManage.getDocument() );
					refconfignode.appendChild( node );
				}

				// The same default config file is appended to every matched RefConfig, after its
				// own config files and defines.
				if ( m_DefaultConfigFile != null )
				{
					Node node = m_DefaultConfigFile.addNode( m_clXmlFileManage.getDocument() );
					refconfignode.appendChild( node );
				}
			}

			// getElementsByTagName returns a live list, so removing item 0 shrinks it; the loop
			// ends once no element of that tag is left anywhere in the document.
			while ( m_clXmlFileManage.getDocument().getElementsByTagName( "RefConfigFile" ).getLength() > 0 )
			{
				Node node = m_clXmlFileManage.getDocument().getElementsByTagName( "RefConfigFile" ).item( 0 );
				node.getParentNode().removeChild( node );
			}
			// The removed elements are regenerated from memory and appended at the root, whatever
			// their earlier parent was.
			addRefConfigFileNode();
			
			while ( m_clXmlFileManage.getDocument().getElementsByTagName( "RefBspComponent" ).getLength() > 0 )
			{
				Node node = m_clXmlFileManage.getDocument().getElementsByTagName( "RefBspComponent" ).item( 0 );
				node.getParentNode().removeChild( node );
			}
			addRefBspComponentNode();

			while ( m_clXmlFileManage.getDocument().getElementsByTagName( "RefComponent" ).getLength() > 0 )
			{
				Node node = m_clXmlFileManage.getDocument().getElementsByTagName( "RefComponent" ).item( 0 );
				node.getParentNode().removeChild( node );
			}
			addRefComponentNodes();

			while ( m_clXmlFileManage.getDocument().getElementsByTagName( "LibMethod" ).getLength() > 0 )
			{
				Node node = m_clXmlFileManage.getDocument().getElementsByTagName( "LibMethod" ).item( 0 );
				node.getParentNode().removeChild( node );
			}
			addLibMethodNodes();

			XPath xp = XPathFactory.newInstance().newXPath();
			NodeList nl;
			try
			{
				// Selects every text node made only of whitespace, such as the indentation between
				// elements, and detaches it so only element content and real text remain.
				nl = (NodeList) xp.evaluate( "//text()[normalize-space(.)='']", m_clXmlFileManage.getDocument(), XPathConstants.NODESET );
				for ( int j = 0; j < nl.getLength(); ++j )
				{
					Node xnode = nl.item( j );
					xnode.getParentNode().removeChild( xnode );
				}
			}
			catch ( XPathExpressionException e )
			{
				e.printStackTrace();
			}

			// Runs the same cleanup again, starting from each top-level node of the document.
			for ( int k = 0; k < m_clXmlFileManage.getDocument().getChildNodes().getLength(); k++ )
			{
				removewhitespace( m_clXmlFileManage.getDocument().getChildNodes().item( k ) );
			}

			boolean ret = m_clXmlFileManage.closeXml();
			m_clXmlFileManage = null;
			return ret;
		}

		return false;
	}

	/**
	 * The XPath expression starts with "//", so each call searches the whole document that owns
	 * the node, not just its subtree. The method then recurses into every child, so it repeats
	 * that search once per node visited.
	 */
	public void removewhitespace( Node node )
	{
		XPath xp = XPathFactory.newInstance().newXPath();
		NodeList nl;
		try
		{
			nl = (NodeList) xp.evaluate( "//text()[normalize-space(.)='']", node, XPathConstants.NODESET );
			for ( int j = 0; j < nl.getLength(); ++j )
			{
				Node xnode = nl.item( j );
				xnode.getParentNode().removeChild( xnode );
			}
		}
		catch ( XPathExpressionException e )
		{
			e.printStackTrace();
		}
		//recursive call
		if ( node.hasChildNodes() )
		{
			for ( int i = 0; i < node.getChildNodes().getLength(); i++ )
			{
				removewhitespace( node.getChildNodes().item( i ) );
			}
		}
	}
	// Configs
	public int sizeOfRefConfigList()
	{
		return m_RefConfigList.size();
	}

	public void setDefaultConfigFile( ConfigFile configFile )
	{
		m_DefaultConfigFile = configFile;
	}
	/**
	 * Return the reference of the Config List for modification.
	 * 
	 * @return The Config List
	 */
	public List<RefConfig> getRefConfigList()
	{
		return m_RefConfigList;
	}

	/**
	 * Copies the entries into the existing list, so later changes to the caller's list are not
	 * seen here; the reduce mode takes effect on the next createFile.
	 */
	public void setRefConfigList( List<RefConfig> copieList, int iConfigReduce )
	{
		m_RefConfigList.clear();
		m_RefConfigList.addAll( copieList );
		m_iConfigReduce = iConfigReduce;
	}

	/**
	 * Rejects any index outside 0 to size-1; for example, with three configs, index 3 throws.
	 */
	public RefConfig getRefConfig( int iIndex ) throws Exception
	{
		if ( ( iIndex < 0 ) || ( iIndex >= m_RefConfigList.size() ) )
		{
			throw new Exception( "Invalid index : " + iIndex );
		}

		return m_RefConfigList.get( iIndex );
	}

	/**
	 * Returns the first config whose name equals the argument, or null when none does; saveFile
	 * uses it to pair XML elements with in-memory configs.
	 */
	public RefConfig getRefConfig( String name )
	{
		for ( RefConfig refconfig : this.getRefConfigList() )
		{
			if ( refconfig.getName().equals( name ) )
			{
				return refconfig;
			}
		}
		return null;
	}

	/**
	 * An index out of range is ignored without any signal to the caller.
	 */
	public void setRefConfig( int iIndex, RefConfig config )
	{
		if ( ( iIndex >= 0 ) && ( iIndex < m_RefConfigList.size() ) )
		{
			m_RefConfigList.set( iIndex, config );
		}
	}
	
	/**
	 * Stores the caller's list itself, so addRefConfigFile and removeArgument then modify that
	 * same list; a null list is tolerated by addRefConfigFileNode.
	 */
	public void setRefConfigFileList(  List<RefConfigFile> config )
	{
		m_RefConfigFileList = config;
	}

	public void setRefConfigFile( RefConfigFile config )
	{
		m_RefConfigFile = config;
	}
	
	public List<RefConfigFile> getRefConfigFileList( )
	{
		return m_RefConfigFileList;
	}
	
	public void addRefConfigFile( RefConfigFile refConfigFile )
	{
		m_RefConfigFileList.add(refConfigFile);
	}

	public void addRefConfig( RefConfig refconfig )
	{
		m_RefConfigList.add( refconfig );
	}
	//Bsp Component
	public boolean addRefBspComponent( RefBspComponent refBspComponent )
	{
		boolean added = false;
		if (refBspComponent.isCompliant()) {
		    added = m_RefBspComponentList.add( refBspComponent );
		}
		
		return added;
    }
	
	/**
	 * Copies the entries without the compliance check that addRefBspComponent applies.
	 */
	public void setRefBspComponentList(  List<RefBspComponent> refBspComponentList )
	{
		m_RefBspComponentList.clear();
		m_RefBspComponentList.addAll( refBspComponentList );
    }
	
	public List<RefBspComponent> getRefBspComponentList()
	{
		return m_RefBspComponentList;
    }

	/**
	 * 
	 * @param name component name
	 * @param bspIpName component bsp IP name
	 * @param bspModeName component bsp mode name
	 * @return return the corresponding object or null
	 */
    public RefBspComponent getRefBspComponent( String name, String bspIpName, String bspModeName )
    {
    	// The first component matching all three values wins; later matches are never looked at.
    	RefBspComponent rbspc = null;
    	
    	for (RefBspComponent rbc : m_RefBspComponentList) {
    		if( rbc.isMatching(name,bspIpName,bspModeName)) {
    			rbspc = rbc;
    			break;
    		}
    	}
    	return rbspc;
    }
	// LibMethods
	public void setLibMethodList( List<LibMethod> methodList )
	{
		// Copies the entries so the stored list stays independent of the argument.
		m_LibMethodList.clear();
		m_LibMethodList.addAll( methodList );
	}

	// RefComponent
	public int sizeOfRefComponentList()
	{
		return m_RefComponentList.size();
	}

	public List<RefComponent> getRefComponentList()
	{
		return m_RefComponentList;
	}

	public void setRefComponentList( List<RefComponent> list )
	{
		m_RefComponentList.clear();
		m_RefComponentList.addAll( list );
	}

	public RefComponent getRefComponent( int iIndex ) throws Exception
	{
		if ( ( iIndex < 0 ) || ( iIndex >= m_RefComponentList.size() ) )
		{
			throw new Exception( "Invalid index : " + iIndex );
		}

		return m_RefComponentList.get( iIndex );
	}

	/**
	 * As with setRefConfig, an index out of range is silently ignored.
	 */
	public void setRefComponent( int iIndex, RefComponent comp )
	{
		if ( ( iIndex >= 0 ) && ( iIndex < m_RefComponentList.size() ) )
		{
			m_RefComponentList.set( iIndex, comp );
		}
	}

	public void addRefComponent( RefComponent comp )
	{
		m_RefComponentList.add( comp );
	}

	public void addIncludeFile( String clStr )
	{
		m_IncludeFileList.add( clStr );
	}
	
	public void addCodeTemplate( String clStr )
	{
		m_CodeTemplateList.add( clStr );
	}
	
	public void addCodeTemplateList( List<String> list )
	{
		m_CodeTemplateList.addAll( list );
	}
	
	/**
	 * Stores the caller's list itself, unlike the copying setters above; later add or remove calls
	 * change the caller's list.
	 */
	public void setCodeTemplateList( List<String> list )
	{
		m_CodeTemplateList = list;
	}
	

	public boolean removeCodeTemplate( String clStr )
	{
		// Removes only the first equal entry and returns false when none matches.
		return m_CodeTemplateList.remove( clStr );
	}
	
	public List<String> getCodeTemplateList()
	{
		return m_CodeTemplateList;
	}
	

	public void setRootFolder( String clRootFolderPathName )
	{
		// Written as a root attribute by createFile; init resets it to an empty string.
		m_sRootFolderPathName = clRootFolderPathName;
	}

	public String getFilePathName()
	{
		return m_sFilePathName;
	}

	public void setFilePathName( String m_sFilePathName )
	{
		this.m_sFilePathName = m_sFilePathName;
	}
	
	/**
	 * Joins with ";" and no trailing separator: ["a.h", "b.h"] gives "a.h;b.h", one entry gives
	 * itself and an empty list gives "".
	 */
	private static String csvStringFromList( List<String> stringList )
	{
		boolean bFirst = true;
		StringBuilder sRetStr = new StringBuilder( );
		
		for ( String str : stringList )
		{
			if ( !bFirst )
			{
				sRetStr.append( ";" );
			}
			else
			{
				bFirst = false;
			}
			
			sRetStr.append( str );
		}
		
		return sRetStr.toString();
	}

	private void addConfigsNodes()
	{
		if ( m_clXmlFileManage != null )
		{
			// The list is rebuilt only in reduce mode, so it reflects just the configs written by
			// this call.
			if ( m_iConfigReduce == 4 )
			{
				m_UsedFunctionsList.clear();	// List to store the used functions
			}

			for ( RefConfig clRefConfig : m_RefConfigList )
			{
				Node node = clRefConfig.addNode( m_clXmlFileManage.getDocument() );
				m_clXmlFileManage.getRoot().appendChild( node );

				// Parses the config to find Call LibMethod
				if ( m_iConfigReduce == 4 )
				{
					for ( int count = 0; count < clRefConfig.sizeOfCallLibMethodList(); count++ )
					{
						try
						{
							String functionName = clRefConfig.getCallLibMethod( count ).getName();

							// Into the final configuration store the current function name if it doesn't belong
							// to the list
							if ( m_UsedFunctionsList.contains( functionName ) == false )
							{
								m_UsedFunctionsList.add( functionName );
							}
						}
						catch ( Exception e )
						{
							System.out.println( e.getMessage() );
						}
					}

					// Parses the config to find Callback LibMethod
					for ( int count = 0; count < clRefConfig.sizeOfImplementCallBackList(); count++ )
					{
						try
						{
							String functionName = clRefConfig.getImplementCallBack( count ).getName();

							// Into the final configuration store the current function name if it doesn't belong
							// to the list
							if ( m_UsedFunctionsList.contains( functionName ) == false )
							{
								m_UsedFunctionsList.add( functionName );
							}
						}
						catch ( Exception e )
						{
							System.out.println( e.getMessage() );
						}
					}
				}
			}
		}
	}

	/**
	 * bSave stays true unless the reduce mode is 4. For example, in mode 4 with used functions
	 * {"Init"}, the methods Init and DeInit produce only the Init node.
	 */
	private void addLibMethodNodes()
	{
		if ( m_clXmlFileManage != null )
		{
			boolean bSave = true;
			
			for ( LibMethod clLibMethod : m_LibMethodList )
			{
				if ( m_iConfigReduce == 4 )
				{
					// Save only the functions belonging to the list of used functions
					bSave = m_UsedFunctionsList.contains( clLibMethod.getName() );
				}

				if ( bSave )
				{
					Node node = clLibMethod.addNode( m_clXmlFileManage.getDocument() );
					m_clXmlFileManage.getRoot().appendChild( node );
				}
			}

		}
	}

	private void addRefComponentNodes()
	{
		if ( m_clXmlFileManage != null )
		{
			for ( RefComponent refComponent : m_RefComponentList )
			{
				Node node = refComponent.addNode( m_clXmlFileManage.getDocument() );
				m_clXmlFileManage.getRoot().appendChild( node );
			}
		}
	}
	
	/**
	 * Writes the single stored RefConfigFile first, then each entry of the list.
	 */
	private void addRefConfigFileNode()
	{
		if ( m_clXmlFileManage != null )
		{
			if (m_RefConfigFile != null)
			{
				Node node = m_RefConfigFile.addNode( m_clXmlFileManage.getDocument() );
				m_clXmlFileManage.getRoot().appendChild( node );
			}
			if (m_RefConfigFileList != null)
			{
				for ( RefConfigFile refConfigFile : m_RefConfigFileList)
				{
					Node node = refConfigFile.addNode( m_clXmlFileManage.getDocument() );
					m_clXmlFileManage.getRoot().appendChild( node );
				}
			}
		}
	}
	
	private void addRefBspComponentNode()
	{
		if ( m_clXmlFileManage != null )
		{
			for ( RefBspComponent refBspComponent : m_RefBspComponentList)
			{
				Node node = refBspComponent.addNode( m_clXmlFileManage.getDocument() );
				m_clXmlFileManage.getRoot().appendChild( node );
			}
		}
	}
	
	/**
	 * An inner class, so it fills the outer object's lists directly instead of returning them.
	 */
	private class FileParser
	{
		public FileParser()
		{
		}

		/**
		 * Visits every element named IP at any depth and dispatches each direct child by node
		 * name. RefConfig, RefComponent, RefConfigFile and RefBspComponent entries are kept only
		 * when compliant, while LibMethod entries are always kept.
		 */
		public boolean readFileInformations( Document document )
		{
			NodeList rootNodeList = document.getElementsByTagName( "IP" );
			int nodeListLength = rootNodeList.getLength();
			for( int index = 0; index < nodeListLength; index++ )
			{
				Node node = rootNodeList.item( index );
				NodeList nodeList = node.getChildNodes();
				for(int count = 0; count < nodeList.getLength(); count++ )
				{
					Node subNode = nodeList.item( count );
					String nodeName = subNode.getNodeName();
					if ( nodeName.equals("RefConfig") )
					{
						RefConfig refConfig = new RefConfig( subNode );
						if ( refConfig.isCompliant() )
						{
							m_RefConfigList.add( refConfig );
						}
					}
					if ( nodeName.equals("LibMethod") )
					{
						m_LibMethodList.add( new LibMethod( subNode ) );
					}
					if ( nodeName.equals("RefComponent") )
					{
						RefComponent refComponent = new RefComponent( subNode );
						if ( refComponent.isCompliant() )
						{
							m_RefComponentList.add( refComponent );
						}
					}
					if ( nodeName.equals("RefConfigFile") )
					{
						RefConfigFile refconfigfile = new RefConfigFile( subNode );
						if ( refconfigfile.isCompliant() )
						{
							m_RefConfigFileList.add( refconfigfile );
						}
					}
					if ( nodeName.equals("RefBspComponent") )
					{
						RefBspComponent refBspComponent = new RefBspComponent( subNode );
						if ( refBspComponent.isCompliant() )
						{
							m_RefBspComponentList.add( refBspComponent );
						}
					}

				}
			}

			// A file holding only LibMethod, RefConfigFile or RefBspComponent entries still
			// returns false, even though those entries were loaded.
			return ( !m_RefConfigList.isEmpty() || ! m_RefComponentList.isEmpty() );
		}
	}

	/**
	 * In every RefConfigFile with the given name, removes each argument whose name matches.
	 */
	public void removeArgument( final String argument, final String refConfigName )
	{
		for ( RefConfigFile refconfigfile : this.getRefConfigFileList() )
		{
			if ( refconfigfile.getName().equals( refConfigName) )
			{
				List<Argument> listofargument = new ArrayList<Argument>();
				// Iterating over a copy lets entries be removed from the real argument list
				// without disturbing the loop.
				listofargument.addAll( refconfigfile.getArguments() );
				for ( Argument argument2 : listofargument )
				{
					if ( argument2.getName().equals( argument ) )
					{
						refconfigfile.getArguments().remove( argument2 );
					}
				}
			}
		}
	}

}
