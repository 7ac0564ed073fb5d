package com.st.configurator.model.pack;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.common.LibraryFile;
import com.st.components.pdscmanager.xml.examples.Example;
import com.st.configurator.controller.AppController;
import com.st.configurator.util.Tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Stores each example folder internally as "<source path>::<folder>" with forward slashes. Getters
 * strip the prefix unless source paths are requested.
 */
public class PdscExamples {
	
	static final Logger LOG = Logger.getLogger(PdscExamples.class.getName());
	
	private List<Example> examplesList = new ArrayList<>();
	
	
	void populate(PdscPackages pdscPackages) {
		
		/* First populate the model with the packages examples lists */
		examplesList.clear();
		 for (Example example: pdscPackages.getExampleList()) {
			 examplesList.add(new Example(example));
		 }

		 // Update Example.folder attributes to add source pack full path
		 for (Example example: examplesList) {
			 // Empty folders and folders that already contain "::" are skipped, so a second
			 // populate does not prefix twice. For example, pack dir C:\p and folder Ex\Blinky
			 // become "C:/p/Ex/Blinky::Ex/Blinky".
			 if (!example.getFolder().isEmpty() && !example.getFolder().contains("::")) {
				 String source = AppController.getProject().getFilesManager().getOriginalPackDir() + 
						 File.separator + example.getFolder();
				 example.setFolder((source + "::" + example.getFolder()).replace("\\", "/"));
			 }
		 }
	} 

	
	/**
	 * @return deep copy of the examples list.
	 */
    public List<Example> getExamplesList(boolean forProjectFile) {
    	
		List<Example> examplesListClone = new ArrayList<>();
		for (Example example: examplesList) {
			Example exampleClone = new Example(example);
			
			// Remove source pack path from example.folder attribute if not called to create the project file
			if (!forProjectFile && !exampleClone.getFolder().isEmpty() && 
					exampleClone.getFolder().contains("::")) {
				// Keeps only the segment after the first "::", which is the folder as written in
				// the pack.
				exampleClone.setFolder(exampleClone.getFolder().split("::")[1]);
			}

			examplesListClone.add(exampleClone);
		}
		return examplesListClone;
	}
    
    
	/**
	 * Reset the model's examples list.
	 * @param examplesList The examples list to set to the model.
	 */
    void setExamplesList(List<Example> examplesList) {
    	this.examplesList.clear();
		for (Example example: examplesList) {
			this.examplesList.add(new Example(example));
		}
	}
    
    
	/**
	 * Update or add the example provided to the project pack  
	 * @param updatedExample -> example update
	 * @param oldExampleId -> old example id if update is for an existing example,
	 * 														empty otherwise
	 * @return error messages list if any, empty otherwise.
	 */
	public List<String> updateExample(Example updatedExample, String oldExampleId) {
		
		// An empty oldExampleId means add; it must not be null. An update may keep its id, or take
		// a new id only if no example already uses it.
		List<String> errors = new ArrayList<>();
		boolean updatedExExists = false;
		boolean oldExExists = false;
		Example oldExInModel = null;
		String updatedExampleId = Tools.getExampleId(updatedExample);
		
		/* Check updated example is present in the model and check also 
		 * if old example exists if update is for an existing example */
		for (Example example: examplesList) {
			if (Tools.getExampleId(example).equals(updatedExampleId)) {
				updatedExExists = true;
			}
			if (!oldExampleId.isEmpty() && Tools.getExampleId(example).equals(oldExampleId)) {
				oldExExists = true;
				oldExInModel = example;
			}
		}
		
		/* Add the updated example to the model or replace the old one with it. */
		if (oldExampleId.isEmpty()) {
			if (updatedExExists) {
				errors.add("- example already exists.");
			} else {
				examplesList.add(new Example(updatedExample));
			}
		} else { //update old example
			if (!updatedExampleId.equals(oldExampleId) && updatedExExists) {
				errors.add("- example already exists.");
			} else {
				if (oldExExists) {
					// The replaced example is appended at the end, so it does not keep its
					// position in the list.
					examplesList.remove(oldExInModel);
					examplesList.add(new Example(updatedExample));
				} else {
					errors.add("- example not found.");
				}
			}
		}
		
		return errors;
	}
	
	
	/**
	 * Get the example for the example id provided 
	 * @param exampleId
	 * @return if example id found return a deep copy of the example
	 * 		   otherwise null
	 */
	public Example getExample(String exampleId, boolean withSourcePaths) {
		
		Example exampleFound = null;
		
		for (Example example: examplesList) {
			if (Tools.getExampleId(example).equals(exampleId)) {
				exampleFound = new Example(example);
				
				// Remove source pack path from example.folder attribute 
				if (!withSourcePaths && !exampleFound.getFolder().isEmpty() 
						&& exampleFound.getFolder().contains("::")) {
					exampleFound.setFolder(exampleFound.getFolder().split("::")[1]);
				}
				
				break;
			}
		}
	
		return exampleFound;
	}
	
	
	List<LibraryFile> getFilesList() {
		// Add example.folder to the project files list
		List<LibraryFile> filesList = new ArrayList<>();
		for (Example example: examplesList) {
			if (!example.getFolder().isEmpty()) {
				// The folder is passed on with its "::" source prefix still attached.
				filesList.add(new LibraryFile(example.getFolder(), "exampleFolder"));	
			}	
		}
		return filesList; 
	}


    
    
    public void deleteExample(String exampleId) {
    	
    	for (Example example: examplesList) {
    		if (Tools.getExampleId(example).equals(exampleId)) {
    			// The break right after remove stops the iteration from continuing over a list
    			// that has just been modified.
    			examplesList.remove(example);
    			break;
    		}
    	}
    }


	void closeProject() {
		examplesList.clear();
	}
	
}
