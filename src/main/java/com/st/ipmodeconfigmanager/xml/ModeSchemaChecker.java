/*
 * Validates an XML file against an XSD schema loaded from the classpath. Error and fatal-error
 * messages, each with its line number, are collected into a list that callers read after
 * checkSchema; warnings are ignored. Subclasses pick another schema through the protected
 * constructor.
 */
package com.st.ipmodeconfigmanager.xml;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXParseException;

/**
 * Checks a mode file against the mode schema (classpath /schemas/IP_Modes.xsd).
 */
public class ModeSchemaChecker {

	private final String schemaResource;
	private final List<String> errorList = new ArrayList<>();

	public ModeSchemaChecker() {
		this("/schemas/IP_Modes.xsd");
	}

	protected ModeSchemaChecker(String schemaResource) {
		this.schemaResource = schemaResource;
	}

	/**
	 * @return true if the file is valid; otherwise the errors are in getErrorList()
	 */
	public boolean checkSchema(String xmlPath) {
		// The same list is reused by every call, so it is emptied first; a list obtained earlier
		// from getErrorList changes on the next check.
		errorList.clear();
		try {
			Validator validator = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI)
					.newSchema(getClass().getResource(schemaResource)).newValidator();
			validator.setErrorHandler(new ErrorHandler() {
				@Override
				public void warning(SAXParseException exception) {
				}

				@Override
				public void error(SAXParseException exception) {
					errorList.add(describe(exception));
				}

				@Override
				public void fatalError(SAXParseException exception) {
					errorList.add(describe(exception));
				}
			});
			validator.validate(new StreamSource(new File(xmlPath)));
		} catch (Exception e) {
			// After a fatal error the validator throws even though the handler returned normally,
			// and the message is already recorded. The exception text is added only when the list
			// is still empty, for example when the file cannot be opened.
			if (errorList.isEmpty()) {
				errorList.add(xmlPath + ": " + e.getMessage());
			}
		}
		return errorList.isEmpty();
	}

	private static String describe(SAXParseException exception) {
		return "line " + exception.getLineNumber() + ": " + exception.getMessage();
	}

	public List<String> getErrorList() {
		return errorList;
	}
}
