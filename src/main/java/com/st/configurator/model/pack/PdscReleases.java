package com.st.configurator.model.pack;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.common.Release;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Releases are kept newest first; index 0 is the current release.
 */
public class PdscReleases {

	static final Logger LOG = Logger.getLogger(PdscReleases.class.getName());

	private List<Release> releasesList = new ArrayList<>();

	/**
	 * @return a deep copy of the releases list
	 */ 
	public ArrayList<Release> getReleasesList() {
		ArrayList<Release> releasesListClone = new ArrayList<>();
		for (Release release: releasesList) {
			Release releaseClone = new Release(release);
			releasesListClone.add(releaseClone);
		}
		
		return releasesListClone;
	}
	
	
	/**
	 * @param version
	 * @return Deep copy of the release with the version specified if existing, 
	 * 			null otherwise.
	 */
	public Release getRelease(String version) {
		for (Release release: releasesList) {
			if (release.getVersion().equals(version)) {
				Release releaseClone = new Release(release);
				return releaseClone;
			}
		}
		return null;
	}
	
	
	/**
	 * @return the first release (most recent) in the release list, null if none
	 */
	public Release getCurrentRelease() {

		if (!releasesList.isEmpty()) {
			// Returns the model's own object, not a copy as getRelease does, so changes made to it
			// go straight into the model.
			return releasesList.get(0);
		} else {
			return null;
		}
	}
	

	/** Update the associated Release version:
	 * New release provided or old release update.
	 * Update the other release data depending on user release edition.
	 * Check data validity depending on add or update: new or old release version. 
	 * @return Error messages list if any, empty otherwise.
	 */
	public ArrayList<String> updateRelease(Release releaseUpdate, boolean newRelease) {
		
		// A new version must not exist yet, and an updated version must exist. An update can never
		// change the version itself, because the version is the lookup key.
		ArrayList<String> errors = checkRelease(releaseUpdate, newRelease);

		if (errors.isEmpty()) {
			
			// Find the release version to update and save user data.
			if (!newRelease) {
				for (Release release: releasesList) {
					if (release.getVersion().equals(releaseUpdate.getVersion())) {
						// Update current release user data, except version
						release.setDate(releaseUpdate.getDate());
						release.setDeprecated(releaseUpdate.getDeprecated());
						release.setDescription(releaseUpdate.getDescription());
						release.setReplacement(releaseUpdate.getReplacement());
						release.setTag(releaseUpdate.getTag());
						release.setUrl(releaseUpdate.getUrl());
						break;
					}
				}
			} else {
				// add the new release (most recent always at top of the list).
				Release release = new Release(releaseUpdate);
				// Inserting at index 0 keeps the newest-first order that getCurrentRelease relies
				// on.
				releasesList.add(0, release);
			}
		} 
		LOG.debug("[updateRelease] Return errors: " + errors);
		return errors;
	}
	
	
	/**
	 * Delete a release from the releasesList in the model
	 * @param version
	 */
	public void deleteRelease(String version) {

		for (Release release: releasesList) {
			if (release.getVersion().equals(version)) {
				// The break right after remove stops the iteration from continuing over a modified
				// list.
				releasesList.remove(release);
				break;
			}
		}
	}
	

	void populate(PdscPackages pdscPackages) {

		/* Populate the model with the releases list from the packages pdsc file */
		releasesList = pdscPackages.getReleaseList();
	}


	void closeProject() {
		releasesList.clear();
	}
	

	/** Check whether the release provided is overriding an existing one or if a new release is added.
	 * Generate or not an error depending on add or update.
	 * @param releaseUpdate
	 * @param newRelease
	 * @return error message if any, otherwise empty.
	 */
	private ArrayList<String> checkRelease(Release releaseUpdate, boolean newRelease) {
		
		ArrayList<String> errors = new ArrayList<>();
		boolean found = false;
		
		// Check whether the Release version exists or not
		for (Release release: releasesList) {
			if (release.getVersion().equals(releaseUpdate.getVersion())) {
				found = true;
				break;
			}
		}
		if (found && newRelease) {
			// version already existing error
			errors.add("- Already existing release version.");
			
		} else if (!found && !newRelease) {
			// version to update not existing error
			errors.add("- Release version unknwon.");
		}
		
		return errors;
	}
	
	

	/** Check releases is not empty and return error if so.
	 * 
	 * @return error message if any, otherwise empty.
	 */
	ArrayList<String> checkReleases() {
		
		ArrayList<String> errors = new ArrayList<>();
		
		// Check there is releases
		if (releasesList.isEmpty()) {
			// A pack needs at least one release.
			errors.add("- Release missing.");
			LOG.debug("- Release missing.");
		}
		
		return errors;
	}


	public boolean isEmpty() {
		return releasesList.isEmpty();
	}
	

}
