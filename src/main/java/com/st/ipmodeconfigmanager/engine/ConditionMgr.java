package com.st.ipmodeconfigmanager.engine;

import com.st.components.pdscmanager.xml.conditions.Condition;
import com.st.components.pdscmanager.xml.conditions.Test;
import com.st.ipmodeconfigmanager.xml.MxPackages;

import java.util.ArrayList;
import java.util.List;

/**
 * Gives MxPackages the conditions of a pdsc, by id, and each one as lists of terms.
 */
public class ConditionMgr {

	private final List<Condition> conditionList;

	public ConditionMgr(List<Condition> conditionList) {
		this.conditionList = conditionList;
	}

	public Condition getConditionFromId(String id) throws Exception {
		for (Condition condition : conditionList) {
			if (condition.getId().equals(id)) {
				return condition;
			}
		}
		throw new Exception("Unknown condition id : " + id);
	}

	public List<String> getConditionIdList() {
		List<String> idList = new ArrayList<>();
		for (Condition condition : conditionList) {
			idList.add(condition.getId());
		}
		return idList;
	}

	/**
	 * @return the description of the condition, "" if there is none or the id is unknown
	 */
	public String getConditionDescription(String id) {
		for (Condition condition : conditionList) {
			if (condition.getId().equals(id) && condition.getDescription() != null) {
				return condition.getDescription();
			}
		}
		return "";
	}

	/**
	 * Splits a condition into three lists of levels; the terms of a level are alternatives (OR):
	 * index 0 holds the one level of the accept tests, index 1 one level per require test,
	 * index 2 one level per deny test.
	 */
	public List<List<List<String>>> getConditionList(String id) {
		List<List<String>> acceptLevels = new ArrayList<>();
		List<List<String>> requireLevels = new ArrayList<>();
		List<List<String>> denyLevels = new ArrayList<>();
		for (Condition condition : conditionList) {
			if (condition.getId().equals(id)) {
				List<String> acceptTerms = new ArrayList<>();
				for (Test test : condition.getAcceptList()) {
					acceptTerms.add(getTerm(test));
				}
				if (!acceptTerms.isEmpty()) {
					acceptLevels.add(acceptTerms);
				}
				for (Test test : condition.getRequireList()) {
					requireLevels.add(List.of(getTerm(test)));
				}
				for (Test test : condition.getDenyList()) {
					denyLevels.add(List.of(getTerm(test)));
				}
			}
		}
		return List.of(acceptLevels, requireLevels, denyLevels);
	}

	/**
	 * A test on another condition is the value of that condition's RefParameter; any other test is
	 * the semaphores of its attributes, all true.
	 */
	private static String getTerm(Test test) {
		if (!test.isFinal()) {
			return MxPackages.generateInternalNameForCondition(test.getConditionId()) + "=true";
		}
		List<String> semaphores = new ArrayList<>();
		for (String attribute : test.getAttributeList()) {
			semaphores.add(MxPackages.normalizePdscString("S_" + attribute + "_" + test.getValue(attribute)));
		}
		String term = String.join("&", semaphores);
		return semaphores.size() > 1 ? "(" + term + ")" : term;
	}
}
