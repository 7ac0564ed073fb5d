package com.st.ipmodeconfigmanager.engine;

import com.st.components.pdscmanager.xml.common.Description;
import com.st.components.pdscmanager.xml.components.Component;

import java.util.List;

/**
 * Gives the taxonomy description of a component's class, from the taxonomy of a pdsc.
 */
public class TaxonomyMgr {

	private final List<Description> taxonomyList;

	public TaxonomyMgr(List<Description> taxonomyList) {
		this.taxonomyList = taxonomyList;
	}

	/**
	 * @return the text of the taxonomy entry of the component's Cclass (and Cgroup, when the entry has one), "" if none
	 */
	public String getTaxononomyDescription(Component component) {
		for (Description description : taxonomyList) {
			if (description.getCclass().equals(component.getCClass())
					&& (description.getCgroup().isEmpty() || description.getCgroup().equals(component.getCGroup()))) {
				return description.getTextDescription();
			}
		}
		return "";
	}
}
