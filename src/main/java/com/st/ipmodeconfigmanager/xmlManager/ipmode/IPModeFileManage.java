/*
 * Loads and saves the RefParameter and RefMode lists of an IP modes XML file through an
 * XmlFileManage helper that is created for each operation and released afterwards. readFile fills
 * those two lists from the file. createFile writes a new file from all four lists. saveFile
 * reopens an existing file and replaces only its RefParameter and RefMode elements, keeping the
 * other children. The path must be set through a constructor or setFilePathName before any of
 * these calls. The list getters and setters share list objects with callers rather than copying
 * them.
 */
package com.st.ipmodeconfigmanager.xmlManager.ipmode;

import com.st.ipmodeconfigmanager.util.XmlFileManage;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads and writes a CubeMX {@code *_Modes.xml} file:
 * {@code <IP Name Version DBVersion><About/>, RefParameter*, RefMode*, ModeLogicOperator*, RefSignal*</IP>}
 */
public class IPModeFileManage
{
	/**
	 * Non-null only while readFile, createFile or saveFile runs; appendRefNodes relies on it being
	 * set.
	 */
	private XmlFileManage				m_clXmlFileManage;
	private String						m_sFilePathName;
	private List<RefMode>				m_RefModeList = new ArrayList<RefMode>();
	private List<RefParameter>			m_RefParameterList = new ArrayList<RefParameter>();
	private List<RefSignal>				m_RefSignalList = new ArrayList<RefSignal>();
	/**
	 * Filled only by addModeLogicOperator and written only by createFile; readFile does not load
	 * these, nor RefSignals.
	 */
	private List<ModeLogicOperator>		m_ModeLogicOperatorList = new ArrayList<ModeLogicOperator>();

	public IPModeFileManage()
	{
	}

	public IPModeFileManage( String clFilePathName )
	{
		m_sFilePathName = clFilePathName;
	}

	public void setFilePathName( String clFilePathName )
	{
		m_sFilePathName = clFilePathName;
	}

	/**
	 * Reads the RefParameters and RefModes of the file.
	 * 
	 * @return false if the file cannot be read
	 */
	public boolean readFile()
	{
		// Cleared first so that a second read does not append duplicates. The signal and operator
		// lists are left untouched.
		m_RefModeList.clear();
		m_RefParameterList.clear();

		m_clXmlFileManage = new XmlFileManage();
		boolean bReturn = m_clXmlFileManage.openXml( m_sFilePathName );
		if ( bReturn )
		{
			NodeList nodeList = m_clXmlFileManage.getRoot().getChildNodes();
			for ( int count = 0; count < nodeList.getLength(); count++ )
			{
				Node subNode = nodeList.item( count );
				String nodeName = subNode.getNodeName();
				if ( nodeName.equals( "RefParameter" ) )
				{
					RefParameter refParameter = new RefParameter( subNode );
					// Non-compliant RefParameters are skipped, while every RefMode is kept
					// whatever its content.
					if ( refParameter.isCompliant() )
					{
						m_RefParameterList.add( refParameter );
					}
				}
				if ( nodeName.equals( "RefMode" ) )
				{
					m_RefModeList.add( new RefMode( subNode ) );
				}
			}
		}
		// The helper is released whether or not the open succeeded; the result is just openXml's.
		m_clXmlFileManage = null;
		return bReturn;
	}

	public boolean createFile( String sPackName, String sVersion, String sVendor )
	{
		m_clXmlFileManage = new XmlFileManage();
		boolean bRet = m_clXmlFileManage.createXml( m_sFilePathName, "1.0" );
		if ( bRet )
		{
			m_clXmlFileManage.setRoot( "IP", "" );
			m_clXmlFileManage.setRootAttributes( sPackName, sVersion, "V4.0" );

			Node about = m_clXmlFileManage.getDocument().createElement( "About" );
			// Joins vendor, pack and version with dots: vendor "V", pack "P", version "1.0" gives
			// "V.P.1.0".
			about.setTextContent( sVendor + "." + sPackName + "." + sVersion );
			m_clXmlFileManage.getRoot().appendChild( about );
			// Children are written in the order About, RefParameters, RefModes,
			// ModeLogicOperators, RefSignals, matching the layout in the class comment.
			appendRefNodes();
			for ( ModeLogicOperator modeLogicOperator : m_ModeLogicOperatorList )
			{
				m_clXmlFileManage.getRoot().appendChild( modeLogicOperator.addNode( m_clXmlFileManage.getDocument() ) );
			}
			for ( RefSignal refSignal : m_RefSignalList )
			{
				m_clXmlFileManage.getRoot().appendChild( refSignal.addNode( m_clXmlFileManage.getDocument() ) );
			}
			// The root is saved before closing; the returned value comes only from closeXml.
			m_clXmlFileManage.saveRoot();
			bRet = m_clXmlFileManage.closeXml();
		}
		m_clXmlFileManage = null;
		return bRet;
	}

	/**
	 * Rewrites the RefParameters and RefModes of the file from the model; the other elements are kept.
	 */
	public boolean saveFile()
	{
		m_clXmlFileManage = new XmlFileManage();
		boolean bRet = m_clXmlFileManage.openXml( m_sFilePathName );
		if ( bRet )
		{
			// The next sibling is captured before removal because a removed DOM node loses its
			// sibling links. Reading child.getNextSibling() afterwards would end the loop after
			// the first removal.
			Element root = (Element) m_clXmlFileManage.getRoot();
			List<Node> keptNodes = new ArrayList<Node>();
			Node child = root.getFirstChild();
			while ( child != null )
			{
				Node next = child.getNextSibling();
				String nodeName = child.getNodeName();
				// About stays in place. Every other child is detached, and old RefParameter and
				// RefMode elements are discarded. The rest, including whitespace "#text" nodes,
				// ModeLogicOperator and RefSignal, is held for re-appending.
				if ( !nodeName.equals( "About" ) )
				{
					root.removeChild( child );
					if ( !nodeName.equals( "RefParameter" ) && !nodeName.equals( "RefMode" ) )
					{
						keptNodes.add( child );
					}
				}
				child = next;
			}
			// The fresh RefParameter and RefMode nodes go right after About, followed by the kept
			// nodes in their old relative order.
			appendRefNodes();
			for ( Node node : keptNodes )
			{
				root.appendChild( node );
			}
			bRet = m_clXmlFileManage.closeXml();
		}
		m_clXmlFileManage = null;
		return bRet;
	}

	/**
	 * Requires m_clXmlFileManage to be open; it is called only from createFile and saveFile.
	 */
	private void appendRefNodes()
	{
		for ( RefParameter refParameter : m_RefParameterList )
		{
			m_clXmlFileManage.getRoot().appendChild( refParameter.addNode( m_clXmlFileManage.getDocument() ) );
		}
		for ( RefMode refMode : m_RefModeList )
		{
			m_clXmlFileManage.getRoot().appendChild( refMode.addNode( m_clXmlFileManage.getDocument() ) );
		}
	}

	public List<RefMode> getRefModeList()
	{
		return m_RefModeList;
	}

	/**
	 * Replaces the list reference, so a later readFile clears and refills the caller's list
	 * itself.
	 */
	public void setRefModeList( List<RefMode> refModeList )
	{
		m_RefModeList = refModeList;
	}

	public List<RefParameter> getRefParameterList()
	{
		return m_RefParameterList;
	}

	public void setRefParameterList( List<RefParameter> refParameterList )
	{
		m_RefParameterList = refParameterList;
	}

	public void setRefSignalList( List<RefSignal> refSignalList )
	{
		m_RefSignalList = refSignalList;
	}

	/**
	 * @param modeLogicOperator root operator; null (no component) adds nothing
	 */
	public void addModeLogicOperator( ModeLogicOperator modeLogicOperator )
	{
		// A null operator is ignored, so createFile writes nothing for it.
		if ( modeLogicOperator != null )
		{
			m_ModeLogicOperatorList.add( modeLogicOperator );
		}
	}
}
