package com.st.ipmodeconfigmanager.util;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Holds the DOM of one CubeMX mode or config file: opens or creates it, gives access to the
 * document and its root, and writes it back to its file when closed.
 */
public class XmlFileManage
{
	static final Logger LOG = Logger.getLogger( XmlFileManage.class.getName() );

	private String		m_sFilePathName;
	private Document	m_Document;
	private Element		m_Root;

	/**
	 * Parses an existing file. Whitespace-only text is dropped so that a rewrite indents cleanly.
	 */
	public boolean openXml( String clFilePathName )
	{
		m_sFilePathName = clFilePathName;
		try
		{
			m_Document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse( new File( clFilePathName ) );
		}
		catch ( Exception e )
		{
			LOG.error( "Cannot read " + clFilePathName, e );
			m_Document = null;
			return false;
		}
		removeBlankText( m_Document );
		m_Root = m_Document.getDocumentElement();
		return true;
	}

	public boolean createXml( String clFilePathName, String sXmlVersion )
	{
		m_sFilePathName = clFilePathName;
		try
		{
			m_Document = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		}
		catch ( Exception e )
		{
			LOG.error( "Cannot create " + clFilePathName, e );
			return false;
		}
		m_Document.setXmlVersion( sXmlVersion );
		return true;
	}

	public void setRoot( String sName, String sNameSpace )
	{
		if ( sNameSpace.isEmpty() )
		{
			m_Root = m_Document.createElement( sName );
		}
		else
		{
			m_Root = m_Document.createElementNS( sNameSpace, sName );
		}
	}

	public void setRootAttributes( String sName, String sVersion, String sDbVersion )
	{
		m_Root.setAttribute( "Name", sName );
		m_Root.setAttribute( "Version", sVersion );
		m_Root.setAttribute( "DBVersion", sDbVersion );
	}

	/**
	 * Sets the ';' separated include files and code templates, and the root folder; empty values are left out.
	 */
	public void setRootAttributesExt( String sIncludeFiles, String sCodeTemplates, String sRootFolder )
	{
		setOptionalRootAttribute( "IncludeFile", sIncludeFiles );
		setOptionalRootAttribute( "CodeTemplate", sCodeTemplates );
		setOptionalRootAttribute( "RootFolder", sRootFolder );
	}

	private void setOptionalRootAttribute( String sName, String sValue )
	{
		if ( !sValue.isEmpty() )
		{
			m_Root.setAttribute( sName, sValue );
		}
	}

	public void saveRoot()
	{
		m_Document.appendChild( m_Root );
	}

	public Node getRoot()
	{
		return m_Root;
	}

	public Document getDocument()
	{
		return m_Document;
	}

	/**
	 * Writes the document to its file, indented.
	 */
	public boolean closeXml()
	{
		try
		{
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty( OutputKeys.INDENT, "yes" );
			transformer.setOutputProperty( "{http://xml.apache.org/xslt}indent-amount", "4" );
			transformer.transform( new DOMSource( m_Document ), new StreamResult( new File( m_sFilePathName ) ) );
		}
		catch ( Exception e )
		{
			LOG.error( "Cannot write " + m_sFilePathName, e );
			return false;
		}
		return true;
	}

	/** The value of an element's attribute, or "" when the element has no such attribute. */
	public static String attribute( NamedNodeMap nodeMap, String attributeName )
	{
		Node attributeNode = nodeMap.getNamedItem( attributeName );
		return attributeNode == null ? "" : attributeNode.getNodeValue();
	}

	private static void removeBlankText( Node node )
	{
		Node child = node.getFirstChild();
		while ( child != null )
		{
			Node next = child.getNextSibling();
			if ( child.getNodeType() == Node.TEXT_NODE && child.getTextContent().trim().isEmpty() )
			{
				node.removeChild( child );
			}
			else
			{
				removeBlankText( child );
			}
			child = next;
		}
	}
}
