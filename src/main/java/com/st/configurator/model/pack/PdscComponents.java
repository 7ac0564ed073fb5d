/*
 * Holds a pack's standalone components and its bundles, each bundle owning its own component list,
 * and keeps MX modes, semaphores, taxonomy descriptions and conditions in step when entries are
 * added, edited, moved, reordered or deleted. populate loads both lists from parsed PDSC packages
 * and turns file names into "source::destination" form. The getters hand out copies, with that
 * source prefix stripped unless the project-file form is requested. The update and delete methods
 * validate, find entries by ID through Tools, change the live lists, then push the change to the
 * AppController's MX root, semaphores and PDSC taxonomy. Every check returns error lines instead
 * of throwing.
 */
package com.st.configurator.model.pack;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.common.Description;
import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.components.pdscmanager.xml.components.Bundle;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.configurator.controller.AppController;
import com.st.configurator.util.CubeRulesManager;
import com.st.configurator.util.Tools;
import com.st.ipmodeconfigmanager.xml.MxPackages;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class PdscComponents {

	static final Logger LOG = Logger.getLogger(PdscComponents.class.getName());
	
	/**
	 * Bundles in pack order; components that belong to a bundle live only in that bundle's list,
	 * never in componentsList.
	 */
	private List<Bundle> bundlesList;

	/**
	 * Standalone components only; getAllComponentsList joins them with the bundle members when a
	 * search must cover both.
	 */
	private List<Component> componentsList;

	/**
	 * Starts with empty lists so the getters, isEmpty and the update methods work before populate
	 * has run.
	 */
	public PdscComponents() {
		bundlesList = new ArrayList<Bundle>();
		componentsList = new ArrayList<Component>();
	}
	
	/**
	 * Builds new Bundle objects with the copy constructor, so reordering or adding to the returned
	 * list leaves bundlesList untouched; with forProjectFile false, the copies get their source
	 * prefixes removed from file names and documentation.
	 */
	public ArrayList<Bundle> getBundlesList(boolean forProjectFile) {

		ArrayList<Bundle> bundleListClone = new ArrayList<Bundle>();
		for (Bundle bundle : bundlesList) {
			Bundle bundleClone = new Bundle(bundle);
			bundleListClone.add(bundleClone);
		}

		if (!forProjectFile) {
			for (Bundle bundle : bundleListClone) {
				for (Component component : bundle.getComponentList()) {
					Tools.removeSourcePathFromFileNames(component.getFilesList());
				}
				String bunldeDoc = bundle.getDocumentation();
				// populate stores local documentation as "source::destination"; keeping index 1
				// leaves only the destination, e.g. "C:/packs/p/doc/a.html::doc/a.html" becomes
				// "doc/a.html", while URLs and paths without "::" pass unchanged.
				if (!bunldeDoc.isEmpty() && bunldeDoc.contains("::")) {
					bundle.setDocumentation(bunldeDoc.split("::")[1]);
				}
			}
		}

		return bundleListClone;
	}

	/**
	 * Same copy-then-strip scheme as getBundlesList, for standalone components only;
	 * forProjectPath true keeps the full "source::destination" names.
	 */
	public ArrayList<Component> getComponentsList(boolean forProjectPath) {

		ArrayList<Component> componentListClone = new ArrayList<Component>();
		for (Component component : componentsList) {
			Component componentClone = new Component(component);
			componentListClone.add(componentClone);
		}

		if (!forProjectPath) {
			for (Component component : componentListClone) {
				Tools.removeSourcePathFromFileNames(
						component.getFilesList());
			}
		}

		return componentListClone;
	}

	/**
	 * Returns the live component objects, standalone first and then each bundle's members in
	 * order, so a match found here can be passed to indexOf or remove on its owning list in
	 * updateComponent.
	 */
	List<Component> getAllComponentsList() {

		List<Component> allComponentList = new ArrayList<Component>();

		allComponentList.addAll(componentsList);
		for (Bundle bundle : bundlesList) {
			allComponentList.addAll(bundle.getComponentList());
		}

		return allComponentList;
	}

	/**
	 * Linear search by the ID Tools derives from each bundle; returns a copy of the first match,
	 * or null when no bundle has that ID.
	 */
	public Bundle getBundle(String bundleId) {

		Bundle bundleFound = null;

		for (Bundle bundle : bundlesList) {
			if (bundleId.equals(Tools.getBundleId(bundle))) {
				bundleFound = new Bundle(bundle);
				break;
			}
		}

		return bundleFound;
	}
	
	/**
	 * An empty bundleId searches the standalone list, otherwise the named bundle's members; a
	 * non-empty bundleId must name an existing bundle, because getBundle's result is dereferenced
	 * directly. Returns a copy of the first ID match, or null.
	 */
	public Component getComponent(String componentId, String bundleId) {

		Component componentFound = null;
		List<Component> componentsListToParse;

		if (bundleId.isEmpty()) {
			componentsListToParse = componentsList;
		} else {
			componentsListToParse = getBundle(bundleId).getComponentList();
		}

		for (Component component : componentsListToParse) {
			if (componentId.equals(Tools.getComponentId(component))) {
				componentFound = new Component(component);
				break;
			}
		}

		return componentFound;
	}

	/**
	 * Update a component in the components list (bundle component or standalone
	 * component).
	 *
	 * @param newComponent
	 * @param oldComponentId
	 * @param clone
	 * @return errors
	 */
	public List<String> updateComponent(Component newComponent,
			String oldComponentId, boolean clone) {

		
		// Works in three modes: an empty oldComponentId adds the new component; a non-empty ID
		// with clone true also adds, using the old one only as the source for taxonomy, paths and
		// semaphore; a non-empty ID with clone false replaces the old one, possibly moving it
		// between bundles or out of or into the standalone list.
		List<String> errors = new ArrayList<String>();
		boolean oldComponentFound = false;
		boolean newComponentFound = false;
		boolean newComp;
		boolean bundleOldComponentFound = false;
		boolean bundleNewComponentFound = false;
		boolean cubeRules = AppController.getProject().isCubeRulesCompliant();
		Component oldComponent = null;
		// The model stores this copy, never the caller's object, so later edits by the caller do
		// not leak into the lists.
		Component newComponentCopy = new Component(newComponent);
		Bundle bundleOldComponent = null;
		Bundle bundleNewComponent = null;

		// Validation runs before any lookup, so a component missing mandatory fields leaves every
		// list and MX mode unchanged.
		errors.addAll(softCheckComponent(newComponentCopy));

		if (!errors.isEmpty()) {
			return errors;
		}

		if (!oldComponentId.isEmpty()) {
			// The search covers standalone and bundle members alike; the first ID match wins.
			for (Component component : getAllComponentsList()) {
				if (Tools.getComponentId(component).equals(oldComponentId)) {
					oldComponent = component;
					oldComponentFound = true;
					break;
				}
			}
			if (clone) {
				newComp = true;
			} else {
				newComp = false;
			}
		} else {
			newComp = true;
		}

		/* Search if the new component exists */
		for (Component component : getAllComponentsList()) {
			// newComponentFound is read only when a component is being added, so an in-place edit
			// that keeps the same ID is not rejected for finding itself.
			if (Tools.getComponentId(component).equals(Tools
					.getComponentId(newComponentCopy))) {
				newComponentFound = true;
				break;
			}
		}
		
		
		/* Search old bundle */
		if (oldComponentFound && (oldComponent.isInBundle())) {
			// The old bundle has to be found before anything is changed; if it is missing, the
			// method returns with no change to the model.
			for (Bundle bundle : bundlesList) {
				if (Tools.getBundleId(bundle).equals(Tools.getBundleId(oldComponent))) {
					bundleOldComponent = bundle;
					bundleOldComponentFound = true;
					break;
				}
			}
			
			if(!bundleOldComponentFound) {
				errors.add("- bundle not found.");
				LOG.debug("- bundle not found.");
				return errors;
			}
		}

		/* Search new bundle */
		if (newComponentCopy.isInBundle()) {
			// A component can only join a bundle that already exists; bundles are created through
			// updateBundle, not here.
			for (Bundle bundle : bundlesList) {
				if (Tools.getBundleId(bundle).equals(Tools.getBundleId(newComponentCopy))) {
					bundleNewComponent = bundle;
					bundleNewComponentFound = true;
					break;
				}
			}
			
			if(!bundleNewComponentFound) {
				errors.add("- bundle not found.");
				LOG.debug("- bundle not found.");
				return errors;
			}
		}
		
		/* Update model*/
		if (newComp) {
			if (!newComponentFound) {
				if (newComponentCopy.isInBundle()) {
					// For a bundle member the MX mode is registered for the bundle, not for the
					// component itself.
					bundleNewComponent.getComponentList().add(newComponentCopy);
					AppController.getMxRoot().addMxMode(bundleNewComponent);
				} else {
					componentsList.add(newComponentCopy);
					AppController.getMxRoot().addMxMode(newComponentCopy);
				}
			} else {
				errors.add("- component already exists.");
				LOG.debug("- component already exists.");
			}
		} else {
			// The branches below cover the four combinations of old and new being in a bundle or
			// standalone.
			if(oldComponentFound) {
				/* We update the old bundle/component*/
				if (newComponentCopy.isInBundle() && oldComponent.isInBundle()) {
					/* We stay in the same bundle, we replace the component */
					if (Tools.getBundleId(bundleNewComponent).equals(Tools.getBundleId(bundleOldComponent))) {
						// Replacing at the same index keeps the component's position; indexOf
						// finds oldComponent because it is the live object taken from
						// getAllComponentsList.
						int index = bundleNewComponent.getComponentList().indexOf(oldComponent);
						bundleNewComponent.getComponentList().set(index, newComponentCopy);
					} else {
						/* MOVE THE COMPONENT IN A NEW BUNDLE */
						/* We delete old*/
						bundleOldComponent.getComponentList().remove(oldComponent);
						/* We add new*/
						bundleNewComponent.getComponentList().add(newComponentCopy);
						/* We update the MX mode of the new component */
						AppController.getMxRoot().updateMxMode(oldComponent, newComponentCopy);
					}

				} else if (!newComponentCopy.isInBundle() && oldComponent.isInBundle()) {
					// Moves a bundle member to the standalone list; once the old bundle has no
					// members left, its MX mode is removed, matching generateMxModes, which gives
					// empty bundles no mode.
					bundleOldComponent.getComponentList().remove(oldComponent);
					componentsList.add(newComponentCopy);
					AppController.getMxRoot().updateMxMode(oldComponent, newComponentCopy);
					
					if(bundleOldComponent.getComponentList().isEmpty()) {
						AppController.getMxRoot().removeMxMode(bundleOldComponent);
					}
					
				} else if (newComponentCopy.isInBundle() && !oldComponent.isInBundle()) {
					// Moves a standalone component into an existing bundle; MX gets the old and
					// new component so it can rewrite the mode.
					componentsList.remove(oldComponent);
					bundleNewComponent.getComponentList().add(newComponentCopy);
					AppController.getMxRoot().updateMxMode(oldComponent, newComponentCopy);
				} else {
					/* We stay in the list of components, we replace the component */
					int index = componentsList.indexOf(oldComponent);
					// Replacing at the same index keeps the standalone order, so
					// reorderComponentsList results survive an edit.
					componentsList.set(index, newComponentCopy);
					AppController.getMxRoot().updateMxMode(oldComponent, newComponentCopy);
				}
			} else {
				errors.add("- component not found.");
				LOG.debug("- component not found.");
			}
		}

		// MX modes are reordered after every attempt, and their errors are added to any error from
		// the branch above.
		errors.addAll(AppController.getMxRoot().reorderMxModesList());

		// Taxonomy, paths and semaphores follow up only when nothing failed, so a rejected update
		// changes none of them.
		if (errors.isEmpty()) {
			/* Update taxonomy */
				if(oldComponentFound) {
					// Passing the old class lets updateTaxonomy drop the old description when the
					// class changed and nothing else uses it; an empty old class only adds the new
					// one if it is missing.
					updateTaxonomy(newComponentCopy.getCClass(),
							oldComponent.getCClass());
				} else {
					updateTaxonomy(newComponentCopy.getCClass(), "");
				}
				/* Update cube-rules path*/
			if (cubeRules && (oldComponent != null)) {
				// Only cube-rules projects keep target folders derived from component fields, and
				// a plain add has no old folder to rewrite; newComponentCopy is already in the
				// model, so the rewrite lands there.
				applyUpdateComponentOnFilePaths(newComponentCopy, oldComponent);
			}
			/* Update semaphore */
			if (clone) {
				// A clone gets its own new semaphore (null old), which leaves the original
				// component's semaphore in place.
				AppController.getProject().getMxSemaphores().updateSemaphore(null, newComponentCopy);
			} else {
				AppController.getProject().getMxSemaphores().updateSemaphore(oldComponent, newComponentCopy);
			}
		}

		return errors;
	}

	/**
	 * Manage cube-rules: update the paths (@LibraryFile@) with component new
	 * parameters
	 *
	 * @param updatedComponent
	 * @param modelComponent
	 */
	private void applyUpdateComponentOnFilePaths(Component updatedComponent,
			Component modelComponent) {

		String source, destination;
		// The old folder comes from the model component with flag true and the new one from the
		// updated component with flag false; collapsing "//" makes both comparable and lets the
		// early return skip the loop when nothing moved.
		String oldTargetPath = CubeRulesManager.getFileFolderStructure(modelComponent,
				true).replaceAll("//", "/");
		String newTargetPath = CubeRulesManager.getFileFolderStructure(updatedComponent,
				false).replaceAll("//", "/");

		if (oldTargetPath.equals(newTargetPath)) {
			return;
		}

		for (LibraryFile file : updatedComponent.getFilesList()) {
			// File names are "source::destination"; only the destination is rewritten, e.g. with
			// old "Drivers/A" and new "Drivers/B", "C:/in/x.c::Drivers/A/x.c" becomes
			// "C:/in/x.c::Drivers/B/x.c". Files whose destination lies outside the old folder are
			// skipped.
			source = file.getName().split("::")[0];
			destination = file.getName().split("::")[1];
			if (!destination.contains(oldTargetPath)) {
				continue;
			}
			destination = destination.replaceAll(oldTargetPath, newTargetPath);
			file.setName(source + "::" + destination);
		}
	}

	/**
	 * Update a bundle in the bundles list.
	 *
	 * @param updatedBundle
	 * @param oldBundleId
	 * @return errors
	 */
	public List<String> updateBundle(Bundle updatedBundle, String oldBundleId) {

		// An empty oldBundleId adds a new empty bundle, rejected when its ID already exists;
		// otherwise the bundle with oldBundleId is replaced by updatedBundle in the same position.
		List<String> errors = new ArrayList<String>();
		Bundle modelBundle = null;
		boolean bundleFound = false;
		// Only used for the duplicate check when adding.
		String updatedBundleId = Tools.getBundleId(updatedBundle);
		boolean newBundle;
		boolean cubeRules = AppController.getProject().isCubeRulesCompliant();

		errors.addAll(softCheckBundle(updatedBundle));

		if (!errors.isEmpty()) {
			return errors;
		}

		if (!oldBundleId.isEmpty()) {
			newBundle = false;
			/* Look for the old bundle */
			for (Bundle bundle : bundlesList) {
				if (Tools.getBundleId(bundle).equals(oldBundleId)) {
					bundleFound = true;
					modelBundle = bundle;
					break;
				}
			}
		} else {
			newBundle = true;
			/* Check if the new bundle already exists */
			for (Bundle bundle : bundlesList) {
				if (Tools.getBundleId(bundle).equals(updatedBundleId)) {
					bundleFound = true;
					break;
				}
			}
		}

		if (!newBundle) {
			if (bundleFound) {

				/* Parse the components list to replace the Parent bundle by the new one */
				List<Component> newComponentsList = new ArrayList<Component>();
				// Each member is re-created with updatedBundle as its parent so it follows the
				// bundle's new fields; its semaphore and, for cube-rules projects, its file paths
				// are updated from the old member.
				List<Component> oldComponentsList = modelBundle
						.getComponentList();

				for (Component oldComponent : oldComponentsList) {
					Component updatedComponent = new Component(oldComponent);
					updatedComponent.setParentBundle(updatedBundle);
					newComponentsList.add(updatedComponent);
					/* Update semaphore */
					AppController.getProject().getMxSemaphores().updateSemaphore(oldComponent, updatedComponent);
					
					/* Update cube-rules path */
					if (cubeRules) {
						applyUpdateComponentOnFilePaths(updatedComponent, oldComponent);
					}
				}

				// updatedBundle takes the rebuilt list, then a copy of it is stored at the old
				// bundle's index, so the bundle keeps its position.
				updatedBundle.setComponentList(newComponentsList);

				int index = bundlesList.indexOf(modelBundle);
				bundlesList.set(index, new Bundle(updatedBundle));

				/* Update taxonomy */
				updateTaxonomy(updatedBundle.getCClass(), modelBundle.getCClass());
				// A renamed bundle also has its name replaced in the PDSC conditions that refer to
				// the old name.
				if (!updatedBundle.getName().equals(modelBundle.getName())) {
					AppController.getPdscRoot().getPdscConditions().updateConditionBundle(
							updatedBundle.getName(), modelBundle.getName());
				}
				/* Update mx */
				AppController.getMxRoot().updateMxMode(modelBundle, updatedBundle);
			} else {
				errors.add("- bundle not found.");
				LOG.debug("- bundle not found.");
			}
		} else {
			if (!bundleFound) {
				/* Update taxonomy */
				updatedBundle.setComponentList(new ArrayList<Component>());
				// A new bundle always starts empty, whatever list the caller set; it gets an MX
				// mode only when updateComponent adds its first member.
				bundlesList.add(new Bundle(updatedBundle));
				updateTaxonomy(updatedBundle.getCClass(), "");
			} else {
				errors.add("- bundle already exists.");
				LOG.debug("- bundle already exists.");
			}
		}

		return errors;
	}

	/**
	 * Delete a component from a specific bundle (bundle name defined) or from the
	 * list of components (bundle name not defined).
	 *
	 * @param componentId
	 * @param bundleId
	 * @return errors
	 */
	public List<String> deleteComponent(String componentId, String bundleId) {

		Component componentFound = null;
		List<String> errors = new ArrayList<String>();
		// Deletion is refused while any MX condition uses the component's semaphore; an unknown
		// standalone ID gives null here, which checkMxConditions treats as unused.
		List<String> conditionsList = checkMxConditions(getComponent(componentId, bundleId));

		if (!conditionsList.isEmpty()) {
			errors.add("Component(s) used in MX conditions building.\nThese conditions have to be updated before to delete component(s):");
			for (String condition : conditionsList) {
				errors.add("    Condition: " + condition);
			}
			LOG.info(errors.toString());
			return errors;
		}

		if (bundleId.isEmpty()) {
			for (Component component : componentsList) {
				if (Tools.getComponentId(component).equals(componentId)) {
					componentFound = component;
					// The break right after remove ends the for-each, which would otherwise throw
					// ConcurrentModificationException on the changed list.
					componentsList.remove(component);
					// Called after removal so the class description is kept only while another
					// bundle or standalone component still uses it.
					deleteTaxonomy(component.getCClass());
					 /* Delete semaphore */
					AppController.getProject().getMxSemaphores().removeSemaphore(component);
					AppController.getMxRoot().removeMxMode(component);

					break;
				}
			}
		} else {

			for (Bundle bundle : bundlesList) {
				if (Tools.getBundleId(bundle).equals(bundleId)) {

					for (Component component : bundle.getComponentList()) {
						if (Tools.getComponentId(component).equals(componentId)) {
							componentFound = component;
							// Same remove-then-break rule as above; taxonomy is left alone for
							// bundle members, and the bundle itself stays in bundlesList even when
							// it becomes empty, losing only its MX mode.
							bundle.getComponentList().remove(component);
							/* Delete semaphore */
							AppController.getProject().getMxSemaphores().removeSemaphore(component);
							break;
						}
					}
					if(bundle.getComponentList().isEmpty()) {
						AppController.getMxRoot().removeMxMode(bundle);
					}
				}
			}
		}

		return errors;
	}

	/**
	 * Delete a bundle from the bundles list.
	 *
	 * @param bundleId
	 * @return errors
	 */
	public List<String> deleteBundle(String bundleId) {

		List<String> errors = new ArrayList<String>();
		List<String> componentConditions = new ArrayList<String>();
		// getBundle returns a copy, used only to read the members; an unknown ID returns an empty
		// error list and changes nothing.
		Bundle deleteBundle = getBundle(bundleId);

		if (deleteBundle == null) {
			return errors;
		}

		// The conditions of every member are collected before refusing, so the error lists all
		// blocking conditions at once.
		for (Component component : deleteBundle.getComponentList()) {
			List<String> conditionsList = checkMxConditions(component);

			if (!conditionsList.isEmpty()) {
				componentConditions.add("Component: " + Tools.getComponentDisplayedId(component));
				for (String condition : conditionsList) {
					componentConditions.add("    Condition: " + condition);
				}
			}
		}

		if (!componentConditions.isEmpty()) {
			errors.add("Component(s) used in MX conditions building.\nThese conditions have to be updated before to delete component(s):");
			errors.addAll(componentConditions);
			LOG.info(errors.toString());
			return errors;
		}

		for (Bundle bundle : bundlesList) {
			if (Tools.getBundleId(bundle).equals(bundleId)) {
				// Removes the live bundle; break follows at once for the same for-each reason as
				// in deleteComponent, and deleteTaxonomy runs after removal so only an unused
				// class is dropped.
				bundlesList.remove(bundle);

				 for (Component component : bundle.getComponentList()) {
					 /* Delete semaphore */
					 AppController.getProject().getMxSemaphores().removeSemaphore(component);
				 }
				 deleteTaxonomy(bundle.getCClass());
				 AppController.getMxRoot().removeMxMode(bundle);
				 	 
				break;
			}
		}

		return errors;
	}

	/**
	 * Update the taxonomy in the PDSC to match with the new added category.
	 *
	 * @param newClass
	 * @param oldClass
	 */
	public void updateTaxonomy(String newClass, String oldClass) {

		// An empty oldClass means a fresh class: the description is added only if none exists.
		// When the class changed, e.g. "Sensors" to "Drivers", "Sensors" is dropped if unused and
		// "Drivers" is added if absent; an unchanged class does nothing.
		if (oldClass.isEmpty()) {
			if (!AppController.getPdscRoot().getPdscTaxonomy().isDescriptionExist(
					newClass, "")) {
				AppController.getPdscRoot().getPdscTaxonomy().updateDescription(
						new Description(newClass, newClass), null);
			}
		} else {
			if (!newClass.equals(oldClass)) {

				deleteTaxonomy(oldClass);
				if (!AppController.getPdscRoot().getPdscTaxonomy().isDescriptionExist(
						newClass, "")) {
					AppController.getPdscRoot().getPdscTaxonomy().updateDescription(
							new Description(newClass, newClass), null);
				}
			}
		}
	}

	/**
	 * Delete the description associated to a class (for description with no group).
	 * It could be slow because we check the existence for each category.
	 *
	 * @param descriptionClass
	 */
	void deleteTaxonomy(String descriptionClass) {

		/* Check if the class is used by a bundle */
		for (Bundle bundle : bundlesList) {
			// A class still used by a bundle or a standalone component is kept; bundle members are
			// not checked here.
			if (bundle.getCClass().equals(descriptionClass)) {
				return;
			}
		}

		/* Check if the class is used by single component */
		for (Component component : componentsList) {
			if (component.getCClass().equals(descriptionClass)) {
				return;
			}
		}

		// Only the first description whose class matches and whose group is empty is deleted; the
		// break also avoids iterating a list that was just changed.
		for (Description descrition : AppController.getPdscRoot().getPdscTaxonomy()
				.getTaxonomyDescriptionsList(true)) {
			if (descrition.getCclass().equals(descriptionClass)
					&& descrition.getCgroup().isEmpty()) {
				AppController.getPdscRoot().getPdscTaxonomy().deleteDescription(
						descrition);
				break;
			}
		}
	}

	/**
	 * Check if a pack component can be deleted.
	 *
	 * @param component
	 * @return names of the MX conditions using the component
	 */
	public List<String> checkMxConditions(Component component) {

		List<String> conditionNamesList = new ArrayList<String>();

		// A null component yields an empty list; otherwise the component's generated semaphore
		// name is looked up among the MX conditions that use it.
		if (component != null) {
			String sempaphore = MxPackages.generateSemaphoreName(component);
			conditionNamesList.addAll(
					AppController.getMxConditions().checkSemaphoreUsing(sempaphore));
		}

		return conditionNamesList;
	}

	/**
	 * Set the new components list order.
	 *
	 * @param componentIdsList
	 * @param bundleId
	 * @return errors
	 */
	public List<String> reorderComponentsList(
			List<String> componentIdsList, String bundleId) {

		// With a bundleId the members of that bundle are reordered, otherwise the standalone list;
		// componentIdsList gives the complete new order by component ID.
		List<String> errors = new ArrayList<String>();
		List<Component> componentsListToReorder = new ArrayList<Component>();
		List<Component> reorderedComponentsList = new ArrayList<Component>();
		Bundle destinationBundle = null;
		boolean componentFound = false;
		boolean bundleFound = false;

		/* Replace the components list of a bundle */
		if (!bundleId.isEmpty()) {
			/* Search the bundle */
			for (Bundle bundle : bundlesList) {
				if (Tools.getBundleId(bundle).equals(bundleId)) {
					bundleFound = true;
					destinationBundle = bundle;
					componentsListToReorder.addAll(bundle.getComponentList());
				}
			}
			
			if(!bundleFound) {
				errors.add("- reordering: bundle not found: " + bundleId);
				LOG.debug("- reordering: bundle not found: " + bundleId);
				return errors;
			}
			
		} else {
			componentsListToReorder.addAll(componentsList);
		}

		// Each requested ID picks its first matching component; an unknown ID is reported but the
		// loop goes on, so every bad ID appears in the errors.
		for (String componentId : componentIdsList) {
			componentFound = false;
			for (Component component : componentsListToReorder) {
				if (Tools.getComponentId(component).equals(componentId)) {
					reorderedComponentsList.add(component);
					componentFound = true;
					break;
				}
			}
			if (!componentFound) {
				errors.add("- reordering: component not found: " + componentId);
				LOG.debug("- reordering: component not found: " + componentId);
			}
		}

		// Rejects an ID list whose length differs from the current list, e.g. two IDs for three
		// components.
		if (reorderedComponentsList.size() != componentsListToReorder.size()) {
			errors.add("- reordering: different lists.");
			LOG.debug("- reordering: different lists.");
		}

		// The list is replaced only without errors: a bundle gets the new list on its live object,
		// while the standalone field is reassigned.
		if (errors.isEmpty()) {
			if (bundleFound) {
				destinationBundle.setComponentList(reorderedComponentsList);
			} else {
				componentsList = reorderedComponentsList;
			}
		}

		// MX modes are reordered even when the reorder was rejected.
		errors.addAll(AppController.getMxRoot().reorderMxModesList());

		return errors;
	}

	/**
	 * Set the new bundles list order.
	 *
	 * @param bundleIdsList
	 * @return errors
	 */
	public List<String> reorderBundlesList(List<String> bundleIdsList) {

		List<String> errors = new ArrayList<String>();
		List<Bundle> reorderedBundleList = new ArrayList<Bundle>();
		boolean bundleFound = false;

		// Same scheme as reorderComponentsList: each ID picks its first matching bundle, unknown
		// IDs are reported, and the length check catches omissions.
		for (String bundletId : bundleIdsList) {
			bundleFound = false;
			for (Bundle bundle : bundlesList) {
				if (Tools.getBundleId(bundle).equals(bundletId)) {
					reorderedBundleList.add(bundle);
					bundleFound = true;
					break;
				}
			}
			if (!bundleFound) {
				errors.add("- reordering: bundle not found: " + bundletId);
				LOG.debug("- reordering: bundle not found: " + bundletId);
			}
		}

		if (reorderedBundleList.size() != bundlesList.size()) {
			errors.add("- reordering: different lists.");
			LOG.debug("- reordering: different lists.");
		}

		if (errors.isEmpty()) {
			// The field is replaced only when every ID matched and the lengths agree.
			bundlesList = reorderedBundleList;
		}

		errors.addAll(AppController.getMxRoot().reorderMxModesList());

		return errors;
	}

	public List<LibraryFile> getFilesList() {

		// Collects the live LibraryFile objects of standalone and bundle members, so their names
		// keep the source prefix set by populate.
		List<LibraryFile> filesList = new ArrayList<LibraryFile>();

		for (Component component : componentsList) {
			filesList.addAll(component.getFilesList());
		}

		for (Bundle bundle : bundlesList) {

			for (Component component : bundle.getComponentList()) {
				filesList.addAll(component.getFilesList());
			}

			// Local bundle documentation is a file to carry along, so it is added as a "category"
			// entry; URLs are skipped.
			if (!bundle.getDocumentation().isEmpty()) {
				/* Documentation URL */
				if (!Tools.isURL(bundle.getDocumentation())) {
					/* We need to add it in the file list */
					filesList.add(new LibraryFile(bundle.getDocumentation(), "category"));
				}
			}
		}

		return filesList;
	}

	public void populate(PdscPackages pdscPackages) {

		// Replaces both lists with the parsed ones, then adds the source path to every member's
		// file names; must run before the getters, which expect that prefix.
		componentsList = pdscPackages.getComponentList(false);
		bundlesList = pdscPackages.getBundleList();

		for (Component component : componentsList) {
			Tools.addSourcePathToFileNames(component.getFilesList());
		}

		for (Bundle bundle : bundlesList) {

			for (Component component : bundle.getComponentList()) {
				Tools.addSourcePathToFileNames(
						component.getFilesList());
			}

			// Non-URL documentation without a prefix becomes "<originalPackDir>/<doc>::<doc>" with
			// backslashes turned into slashes, e.g. "C:\p" and "doc\r.html" give
			// "C:/p/doc/r.html::doc/r.html"; the "::" test keeps a second populate from prefixing
			// twice.
			if (!bundle.getDocumentation().isEmpty() && !bundle.getDocumentation().contains("::") && !Tools.isURL(bundle.getDocumentation())) {
				String source = AppController.getProject().getFilesManager().getOriginalPackDir()
						+ File.separator + bundle.getDocumentation();
				bundle.setDocumentation((source + "::" + bundle.getDocumentation()).replace("\\", "/"));
			}
		}
	}
	
	public void generateMxModes() {
		
		// Reads through AppController in project-file form, so prefixes stay; only bundles with
		// members get a mode, and each standalone component gets its own.
		for (Bundle bundle : AppController.getPdscRoot().getPdscComponents().getBundlesList(true) ) {
			 if(!bundle.getComponentList().isEmpty()) {
				 AppController.getMxRoot().addMxMode(bundle);
			 }
		}
		
		for (Component component : AppController.getPdscRoot().getPdscComponents().getComponentsList(true) ) {
			 AppController.getMxRoot().addMxMode(component);
		}
	}

	/**
	 * Clears the lists in place rather than replacing them, so isEmpty reports true afterwards.
	 */
	public void closeProject() {
		bundlesList.clear();
		componentsList.clear();
	}
	
	/**
	 * A bundle with no members still makes this false.
	 */
	public boolean isEmpty() {
		return (bundlesList.isEmpty() && componentsList.isEmpty());
	}

	/**
	 * The same four field checks as softCheckBundle, followed by the indented per-member lines
	 * from checkBundleComponents.
	 */
	public List<String> checkBundle(Bundle bundle) {

		List<String> errors = new ArrayList<String>();

		if (bundle.getName().isEmpty()) {
			errors.add("-  name missing.");
		}
		if (bundle.getCClass().isEmpty()) {
			errors.add("-  class missing.");
		}
		if (bundle.getCVersion().isEmpty()) {
			errors.add("-  version missing.");
		}
		if (bundle.getDocumentation().isEmpty()) {
			errors.add("-  doc missing.");
		}

		errors.addAll(checkBundleComponents(bundle.getComponentList()));

		return errors;
	}

	/**
	 * A failing bundle adds a header line naming it, followed by its error lines; bundles that
	 * pass add nothing.
	 */
	public List<String> checkBundles() {

		List<String> errors = new ArrayList<String>();

		for (Bundle bundle : bundlesList) {
			List<String> error = checkBundle(bundle);
			if (!error.isEmpty()) {
				errors.add("Bundle " + Tools.getBundleDisplayedId(bundle));
				errors.addAll(error);
			}
		}

		return errors;
	}

	/**
	 * Soft Coding rules (check only mandatory fields for MX).
	 * Check if the new bundle has valid data.
	 *
	 * @param bundle
	 * @return errors
	 */
	public List<String> softCheckBundle(Bundle bundle) {

		List<String> errors = new ArrayList<String>();

		if (bundle.getName().isEmpty()) {
			errors.add("-  name missing.");
		}
		if (bundle.getCClass().isEmpty()) {
			errors.add("-  class missing.");
		}
		if (bundle.getCVersion().isEmpty()) {
			errors.add("-  version missing.");
		}
		if (bundle.getDocumentation().isEmpty()) {
			errors.add("-  doc missing.");
		}

		return errors;
	}

	/**
	 * A component with no parent bundle name needs class, version, group, description and at least
	 * one file; a bundle member needs only group and description.
	 */
	public List<String> checkComponent(Component component) {

		List<String> errors = new ArrayList<String>();

		if (component.getParentBundleName().isEmpty()) {
			if (component.getCClass().isEmpty()) {
				errors.add("-  class or bundle missing.");
			}
			if (component.getCVersion().isEmpty()) {
				errors.add("-  version missing.");
			}
			if (component.getCGroup().isEmpty()) {
				errors.add("-  group missing.");
			}
			if (component.getDescription().isEmpty()) {
				errors.add("-  description missing.");
			}
			if (component.getFilesList().isEmpty()) {
				errors.add("-  file missing.");
			}
		} else {
			if (component.getCGroup().isEmpty()) {
				errors.add("-  group missing.");
			}
			if (component.getDescription().isEmpty()) {
				errors.add("-  description missing.");
			}
		}

		return errors;
	}

	public List<String> checkComponents() {

		List<String> errors = new ArrayList<String>();

		for (Component component : componentsList) {
			List<String> error = checkComponent(component);
			if (!error.isEmpty()) {
				errors.add("Component " + Tools.getComponentDisplayedId(component));
				errors.addAll(error);
			}
		}

		return errors;
	}

	/**
	 * Iterates the list passed in, not the field of the same name; the four-space indent nests
	 * member errors under the bundle header from checkBundles.
	 */
	public List<String> checkBundleComponents(List<Component> componentsList) {

		List<String> errors = new ArrayList<String>();

		for (Component component : componentsList) {
			List<String> error = checkComponent(component);
			if (!error.isEmpty()) {
				errors.add("    Component "
						+ Tools.getComponentDisplayedId(component));
				errors.addAll(error);
			}
		}

		return errors;
	}

	/**
	 * Soft Coding rules (check only mandatory fields for MX)
	 * Check if the new component contains needed informations.
	 *
	 * @param component
	 * @return errors
	 */
	public List<String> softCheckComponent(Component component) {

		// Differs from checkComponent only in not requiring files, e.g. a standalone component
		// with every field but no files passes here, so updateComponent accepts it, yet
		// checkComponents reports "file missing.".
		List<String> errors = new ArrayList<String>();

		if (component.getParentBundleName().isEmpty()) {
			if (component.getCClass().isEmpty()) {
				errors.add("-  class or bundle missing.");
			}
			if (component.getCVersion().isEmpty()) {
				errors.add("-  version missing.");
			}
		}
		if (component.getCGroup().isEmpty()) {
			errors.add("-  group missing.");
		}
		if (component.getDescription().isEmpty()) {
			errors.add("-  description missing.");
		}

		return errors;
	}
}
