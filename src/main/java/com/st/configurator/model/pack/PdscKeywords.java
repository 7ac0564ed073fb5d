/*
 * Holds the pack's keyword strings: populate loads them from the parsed packages, callers edit
 * them through the add, remove and replace methods, and closeProject empties them.
 */
package com.st.configurator.model.pack;

import com.st.components.pdscmanager.xml.PdscPackages;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class PdscKeywords {
	
	static final Logger LOG = Logger.getLogger(PdscKeywords.class.getName());
	
	private ArrayList<String> keywordsList = new ArrayList<>();


	public PdscKeywords() {
	}


	/**
	 * @return deep copy of the keywords list
	 */
	public ArrayList<String> getKeywordsList() {
		// Strings are immutable, so copying the references keeps callers from changing the model's
		// list.
		ArrayList<String> keywordsListClone = new ArrayList<>();
		keywordsListClone.addAll(keywordsList);
		return keywordsListClone;
	}
	
	
	public void updateKeywordsList(ArrayList<String> keywordsList) {
		this.keywordsList.clear();
		this.keywordsList.addAll(keywordsList);
	}
	
	
	public void addKeyword(String keyword) {
		// A keyword already present is skipped, so adding the same keyword twice leaves one entry.
		if (!keywordsList.contains(keyword)) {
			keywordsList.add(keyword);
		}
	}
	
	
	public void removeKeyword(String keyword) {
		if (keywordsList.contains(keyword)) {
			keywordsList.remove(keyword);
		}
	}
	

	/**
	 * Appends without clearing first, so the list matches the packages only when it starts empty,
	 * as on a new instance or after closeProject.
	 */
	void populate(PdscPackages pdscPackages) {
		
		/* Populate the model with the packages keywords list */
		keywordsList.addAll(pdscPackages.getKeywordList());
	}


	void closeProject() {
		keywordsList.clear();
	}

}
