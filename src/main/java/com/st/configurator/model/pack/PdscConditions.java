package com.st.configurator.model.pack;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.apis.Api;
import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.components.pdscmanager.xml.conditions.Test;
import com.st.configurator.controller.AppController;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Holds the pack's condition list. Ids stay unique: updateCondition refuses to add or rename onto
 * an id already in the list.
 */
public class PdscConditions {
	
	static final Logger LOG = Logger.getLogger(PdscConditions.class.getName());
	
	private static final String CONDITION_NOT_FOUND_ERR = "- condition not found.";
	private static final String CONDITION_ALREADY_EXISTS_ERR = "- condition already exists.";
	private static final String CONDITION_USED_IN_CONDITIONS_ERR = "Condition used in other conditions building.\n" + 
			"These other conditions have to be updated before to delete this condition:";
	private static final String CONDITION = "    Condition: ";


	private List<Condition> conditionsList = new ArrayList<>();
	

	/**
	 * Each element is copied with the Condition copy constructor, so edits to the returned list
	 * reach the model only when passed back through updateCondition.
	 */
	public ArrayList<Condition> getConditionsList() {
		ArrayList<Condition> conditionsListClone = new ArrayList<>();
		for (Condition condition: conditionsList) {
			Condition conditionClone = new Condition(condition);
			conditionsListClone.add(conditionClone);
		}
		return conditionsListClone;
	}


	/**
	 * A null oldCondition means add; otherwise the condition whose id equals oldCondition's id is
	 * replaced. Returns error messages, empty on success. When the id changes, every reference to
	 * the old id in tracked files, components, APIs and condition tests is rewritten to the new
	 * one.
	 */
	public List<String> updateCondition(Condition updatedCondition, 
			Condition oldCondition) {
		
		List<String> errors = new ArrayList<>();
		boolean newCondition = false;
		boolean conditionFound = false;
		boolean conditionIdChange = false;
		Condition modelCondition = null;
		
		/* Check updated condition is present in the model depending on update is new or old one */
		if (oldCondition == null) {
			newCondition = true;
			for (Condition condition: conditionsList) {
				if (condition.getId().equals(updatedCondition.getId())) {
					conditionFound = true;
					break;
				}
			}
		} else {
			for (Condition condition: conditionsList) {
				if (condition.getId().equals(oldCondition.getId())) {
					conditionFound = true;
					modelCondition = condition;
					if (!updatedCondition.getId().equals(oldCondition.getId())) {
						conditionIdChange = true;
					}
					break;
				}
			}
			// This duplicate check runs before anything is changed, so renaming onto an existing
			// id leaves the model untouched.
			if (conditionIdChange) {
				for (Condition condition: conditionsList) {
					if (condition.getId().equals(updatedCondition.getId())) {
						errors.add(CONDITION_ALREADY_EXISTS_ERR);
						LOG.debug(CONDITION_ALREADY_EXISTS_ERR);
						return errors;
					}
				}
			}
		}
		
		/* If modelCondition found depending on update is new or old one, 
		 * add the updated condition to the model or update the model with the new condition.
		 * If the modelCondition .id changed, update the condition in the rest of the model too. */
		if (newCondition) {
			if (conditionFound) {
				errors.add(CONDITION_ALREADY_EXISTS_ERR);
				LOG.debug(CONDITION_ALREADY_EXISTS_ERR);
			} else {
				conditionsList.add(new Condition(updatedCondition));
			}
		} else {
			if (conditionFound) {
				int index = conditionsList.indexOf(modelCondition);
				// A copy is stored, so the caller's updatedCondition stays detached from the
				// model.
				conditionsList.set(index, new Condition(updatedCondition));
				
				// The id rewrite runs after set, so the loop over conditionsList below also covers
				// the replacement itself and any reference it makes to its own old id.
				if (conditionIdChange) {
					/* Update files using the oldCondition */
					for (LibraryFile file: AppController.getPdscRoot().getTrackedFilesList()) {
						if (file.getCondition().equals(oldCondition.getId())) {
							file.setCondition(updatedCondition.getId());
						}
					}
					
					/* Update components using the oldCondition */
					for (Component component: 
						AppController.getPdscRoot().getPdscComponents().getAllComponentsList()) {
						if (component.getCondition().equals(oldCondition.getId())) {
							component.setCondition(updatedCondition.getId());
						}
					}
					
					/* Update APIs using the oldCondition */
					for (Api api: AppController.getPdscRoot().getPdscApis().getApisListNotCloned()) {
						if (api.getCondition().equals(oldCondition.getId())) {
							api.setCondition(updatedCondition.getId());
						}
					}
					
					/* Update conditions using the oldCondition in their building */
					for (Condition condition: conditionsList) {
						// For each accept conditions: update if cause use oldCondition
						for (Test test: condition.getAcceptList()) {
							if (test.getValue("condition").equals(oldCondition.getId())) {
								test.removeAttribute("condition");
								test.addAttributeValue("condition", updatedCondition.getId());
							}
						}
						// For each deny conditions: update if cause use oldCondition
						for (Test test: condition.getDenyList()) {
							if (test.getValue("condition").equals(oldCondition.getId())) {
								test.removeAttribute("condition");
								test.addAttributeValue("condition", updatedCondition.getId());
							}
						}
						// For each require conditions: update if cause use oldCondition
						for (Test test: condition.getRequireList()) {
							if (test.getValue("condition").equals(oldCondition.getId())) {
								test.removeAttribute("condition");
								test.addAttributeValue("condition", updatedCondition.getId());
							}
						}
					}
				}
			} else {
				errors.add(CONDITION_NOT_FOUND_ERR);
				LOG.debug(CONDITION_NOT_FOUND_ERR);
			}
		}
		
		return errors;
	}


	/**
	 * Deletion is refused while any condition's accept, deny or require test refers to the id. The
	 * error list is then the header message followed by one "Condition: <id>" line per referring
	 * condition.
	 */
	public List<String> deleteCondition(String conditionIdToDelete) {
		
		List<String> errors = new ArrayList<>();
		List<String> tmpErrors = new ArrayList<>();
		boolean used = false;
		Condition conditionFound = null;
		
		/* Find condition in the model to remove and check it exists in the model.
		 * It will match at most one condition. */
		for (Condition condition: conditionsList) {
			if (condition.getId().equals(conditionIdToDelete)) {
				conditionFound = condition;
				break;
			}
		}
		if (conditionFound == null) {
			errors.add(CONDITION_NOT_FOUND_ERR);
			LOG.debug(CONDITION_NOT_FOUND_ERR);
		} else {
			/* Check if condition is used in other conditions building */
			for (Condition condition: conditionsList) {
				// Reset for each condition, so a condition that refers to the id in several lists
				// is reported only once.
				used = false;
				
				/* For each accept conditions building test: check if it uses the condition */
				for (Test test: condition.getAcceptList()) {
					if (test.hasCondition() && 
							test.getConditionId().equals(conditionIdToDelete)) {
						tmpErrors.add(CONDITION+condition.getId());
						used = true;
						break;
					}
				}
				
				/* Check if condition not already found for this condition. */
				if (!used) {
					/* For each deny conditions building test: check if it uses the condition */
					for (Test test: condition.getDenyList()) {
						if (test.hasCondition() && 
									test.getConditionId().equals(conditionIdToDelete)) {
							tmpErrors.add(CONDITION+condition.getId());
							used = true;
							break;
						}
					}
					
					/* Check if condition not already found for this condition. */
					if (!used) {
						/* For each require conditions building test: check if it uses the condition */
						for (Test test: condition.getRequireList()) {
							if (test.hasCondition() && 
									test.getConditionId().equals(conditionIdToDelete)) {
								tmpErrors.add(CONDITION+condition.getId());
								break;
							}
						}
					}
				}
			}
			
			// If condition is not used in other conditions building
			// as tmpErrors list is empty then remove the modelCondition from the model.
			if (tmpErrors.isEmpty()) {
				conditionsList.remove(conditionFound);
			} else {
				errors.add(CONDITION_USED_IN_CONDITIONS_ERR);
				errors.addAll(tmpErrors);
			}
		}
		
		return errors;
	}


	/**
	 * Update the bundle definition in the conditions building if needed. 
	 * @param newBundle
	 * @param oldBundle
	 */
	public void updateConditionBundle(String newBundle, String oldBundle) {
		
		// Rewrites the Cbundle attribute in all accept, deny and require tests of every condition.
		// Matching is exact string equality with oldBundle.
		for (Condition condition: conditionsList) {
			
			/* For each accept conditions building test: update if use old bundle */
			for (Test test: condition.getAcceptList()) {
				if (test.getValue("Cbundle").equals(oldBundle)) {
					test.setAttributeValue("Cbundle", newBundle);
				}
			}
			/* For each deny conditions building test: update if use old bundle */
			for (Test test: condition.getDenyList()) {
				if (test.getValue("Cbundle").equals(oldBundle)) {
					test.setAttributeValue("Cbundle", newBundle);
				}
			}
			/* For each require conditions building test: update if use old bundle */
			for (Test test: condition.getRequireList()) {
				if (test.getValue("Cbundle").equals(oldBundle)) {
					test.setAttributeValue("Cbundle", newBundle);
				}
			}
		}	
	}


	/**
	 * The list returned by getConditionList becomes the model list itself. No copy is made here,
	 * unlike in the update methods.
	 */
	void populate(PdscPackages pdscPackages) {
		
		/* Populate the model with the packages conditions list */
		conditionsList = pdscPackages.getConditionList();
	}


	void closeProject() {
		conditionsList.clear();
	}

}
