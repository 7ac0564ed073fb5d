/*
 * Keeps a map from semaphore name to Semaphore, one entry per component. The map is built from the
 * project file and then kept in step as components are added, removed or replaced. Names come from
 * MxPackages.generateSemaphoreName, so a component that yields an existing name replaces the
 * earlier entry. Removing or renaming also updates the conditions held by AppController, so they
 * track the names in the map.
 */
package com.st.configurator.model;

import com.st.components.pdscmanager.xml.PdscPackages;
import com.st.components.pdscmanager.xml.components.Component;
import com.st.configurator.controller.AppController;
import com.st.ipmodeconfigmanager.xml.MxPackages;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class MxSemaphores { 
static final Logger LOG = Logger.getLogger(MxSemaphores.class.getName());
	
	private final HashMap<String, Semaphore> semaphoresList;

	public MxSemaphores() {	
		semaphoresList = new HashMap<String, Semaphore>();
	}

	/**
	 * Returns the map itself, not a copy, so callers see later changes.
	 */
	public Map<String, Semaphore> getSemaphores() {
		
		return semaphoresList;
	}

	/**
	 * Rebuilds the map from a projectFile.xml found directly in projectDirectory. If the file is
	 * missing, this is logged as fatal, but the method goes on with the unread PdscPackages.
	 * Components of class CubeMX are left out.
	 */
	public void generateSemaphores(String projectDirectory) {
	     PdscPackages pdscPackages = new PdscPackages();
	     semaphoresList.clear();
        File projectFile = null;
        for (File f : new File(projectDirectory).listFiles()) {
            if (f.isFile() && f.getName().equals("projectFile.xml")) {
                projectFile = f;
                break;
            }
        }
        if (projectFile != null) {
            pdscPackages.readFile(projectFile.getPath(),0);
        }else {
            LOG.fatal("No project file in project directory : "+projectDirectory, new Exception("Data inconsistency "));;        }
       
        List<Component> componentList = pdscPackages.getComponentList(true);
        
        for (Component component:componentList) {
            if (!"CubeMX".equals(component.getCClass())) {
                Semaphore semaphore = new Semaphore();
                semaphore.setDescription(component.getDescription());
                semaphore.setSemaphoreName(MxPackages.generateSemaphoreName(component));
                semaphore.setCclass(component.getCClass());
				semaphore.setCgroup(component.getCGroup());
				semaphore.setCbundle(component.getParentBundleName());
                semaphore.setCsub(component.getCSub());
                semaphore.setCvariant(component.getCVariant());
                semaphoresList.put(semaphore.getSemaphoreName(), semaphore);
            }      
        }   
    }

	/**
	 * Unlike generateSemaphores, this adds CubeMX components too, and an entry with the same name
	 * is replaced.
	 */
	public void addSemaphore(Component component){
		Semaphore semaphore = new Semaphore();
		semaphore.setDescription(component.getDescription());
		semaphore.setSemaphoreName(MxPackages.generateSemaphoreName(component));
		semaphore.setCclass(component.getCClass());
		semaphore.setCgroup(component.getCGroup());
		semaphore.setCbundle(component.getParentBundleName());
		semaphore.setCsub(component.getCSub());
		semaphore.setCvariant(component.getCVariant());
		semaphoresList.put(semaphore.getSemaphoreName(), semaphore);
	}

	/**
	 * Does nothing when the name is not in the map; otherwise the conditions drop the name as
	 * well.
	 */
	public void removeSemaphore(Component component){
		String sempaphoreName = MxPackages.generateSemaphoreName(component);
		if (semaphoresList.containsKey(sempaphoreName)){
			semaphoresList.remove(sempaphoreName);
			AppController.getMxConditions().removeSemaphore(sempaphoreName);
		}
	}

	/**
	 * With a null old component this only adds. Otherwise the conditions are renamed and the old
	 * entry removed before the new one is added, so equal old and new names still leave one entry.
	 */
	public void updateSemaphore(Component oldComponent, Component newComponent) {
		String newSempaphoreName = MxPackages.generateSemaphoreName(newComponent);
		String oldSempaphoreName = "";
		if (oldComponent != null) {
			oldSempaphoreName = MxPackages.generateSemaphoreName(oldComponent);
			AppController.getMxConditions().updateSemaphore(oldSempaphoreName, newSempaphoreName);
			semaphoresList.remove(oldSempaphoreName);
		}
		this.addSemaphore(newComponent);
	}

	public void closeProject() {
		semaphoresList.clear();
	}
}
