package com.st.components.pdscmanager.xml;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * check a pdsc file against the PACK.xsd of the class path
 */
public class PdscShemaChecker implements PdscXmlConstants {

	static final Logger LOG = Logger.getLogger(PdscShemaChecker.class.getName());

	/**
	 * one line per error of the last check
	 */
	private List<String> m_sMessageList = new ArrayList<>();

	/**
	 * validate a pdsc file
	 * @param sPdscPath
	 * @return true if the file is well formed and valid
	 */
	public boolean checkPdscShema(String sPdscPath) {
		m_sMessageList.clear();

		File clFile = new File(sPdscPath);
		if (!clFile.isFile()) {
			m_sMessageList.add("- " + sPdscPath + " : file not found");
			return false;
		}

		try (InputStream clXsdStream = PdscShemaChecker.class.getResourceAsStream(PackXsdList.LATEST.getResourcePath())) {
			SchemaFactory clFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
			Schema clSchema = clFactory.newSchema(new StreamSource(clXsdStream));
			Validator clValidator = clSchema.newValidator();
			clValidator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			clValidator.setProperty(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
			clValidator.setErrorHandler(new ErrorHandler() {
				@Override
				public void warning(SAXParseException clExcept) {
					// warnings do not make the file invalid
				}

				@Override
				public void error(SAXParseException clExcept) {
					addMessage(clExcept);
				}

				@Override
				public void fatalError(SAXParseException clExcept) throws SAXException {
					addMessage(clExcept);
					throw clExcept;
				}
			});
			clValidator.validate(new StreamSource(clFile));
		} catch (SAXParseException clExcept) {
			// already reported by the error handler
		} catch (SAXException | IOException clExcept) {
			LOG.fatal("Exception caught", clExcept);
			m_sMessageList.add("- " + clExcept.getMessage());
		}

		return m_sMessageList.isEmpty();
	}

	private void addMessage(SAXParseException clExcept) {
		m_sMessageList.add("- line " + clExcept.getLineNumber() + ", column " + clExcept.getColumnNumber()
				+ " : " + clExcept.getMessage());
	}

	public List<String> getMessageList() {
		return m_sMessageList;
	}
}
