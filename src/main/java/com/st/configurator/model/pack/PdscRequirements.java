/*
 * Keeps the pack's required languages, compilers and packages as three separate lists. populate
 * adopts the lists returned by the parsed packages directly. Each getter hands out new elements
 * built with the element type's copy constructor, and each setter clears its list and refills it
 * with copies. Callers therefore edit the copies and pass them back through the setters.
 */
package com.st.configurator.model.pack;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.requirements.Language;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PdscRequirements {
	
	static final Logger LOG = Logger.getLogger(PdscRequirements.class.getName());
	
	/**
	 * Each list is swapped for a new reference only by populate; the setters and closeProject
	 * clear and refill the current list in place.
	 */
	private List<Language> languagesList = new ArrayList<>();
	private List<com.st.components.pdscmanager.xml.requirements.Compiler> compilersList = new ArrayList<>();
	private List<com.st.components.pdscmanager.xml.requirements.Package> packagesList = new ArrayList<>();

	
	public PdscRequirements() {

	}
	
	
	
	public List<Language> getLanguagesList() {
		List<Language> returnList = new ArrayList<>();
		for (Language language: languagesList) {
			returnList.add(new Language(language));
		}
		return returnList;
	}


	/**
	 * Replaces the whole content, so an empty argument leaves no languages; copying each element
	 * keeps the caller's objects out of the model.
	 */
	public void setLanguagesList(List<Language> languagesList) {
		this.languagesList.clear();
		for (Language language: languagesList) {
			this.languagesList.add(new Language(language));
		}
	}


	public List<com.st.components.pdscmanager.xml.requirements.Compiler> getCompilersList() {
		List<com.st.components.pdscmanager.xml.requirements.Compiler> returnList = new ArrayList<>();
		for (com.st.components.pdscmanager.xml.requirements.Compiler compiler: compilersList) {
			returnList.add(new com.st.components.pdscmanager.xml.requirements.Compiler(compiler));
		}
		return returnList;
	}


	public void setCompilersList(List<com.st.components.pdscmanager.xml.requirements.Compiler> compilersList) {
		this.compilersList.clear();
		for (com.st.components.pdscmanager.xml.requirements.Compiler compiler: compilersList) {
			this.compilersList.add(new com.st.components.pdscmanager.xml.requirements.Compiler(compiler));
		}
	}


	public List<com.st.components.pdscmanager.xml.requirements.Package> getPackagesList() {
		List<com.st.components.pdscmanager.xml.requirements.Package> returnList = new ArrayList<>();
		for (com.st.components.pdscmanager.xml.requirements.Package pckage: packagesList) {
			returnList.add(new com.st.components.pdscmanager.xml.requirements.Package(pckage));
		}
		return returnList;
	}


	public void setPackagesList(List<com.st.components.pdscmanager.xml.requirements.Package> packagesList) {
		this.packagesList.clear();
		for (com.st.components.pdscmanager.xml.requirements.Package pckage: packagesList) {
			this.packagesList.add(new com.st.components.pdscmanager.xml.requirements.Package(pckage));
		}
	}



	/**
	 * Keeps the references the packages object returns rather than copying them, so later setter
	 * and closeProject calls clear and refill those same list objects.
	 */
	public void populate(PdscPackages pdscPackages) {
		languagesList = pdscPackages.getRequiredLanguagesList();
		compilersList = pdscPackages.getRequiredCompilersList();
		packagesList = pdscPackages.getRequiredPackagesList();
	}
	
	
	/**
	 * Clears in place instead of reassigning, which also empties the lists adopted by populate.
	 */
	void closeProject() {
		packagesList.clear();
		compilersList.clear();
		languagesList.clear();
	}


	
}
