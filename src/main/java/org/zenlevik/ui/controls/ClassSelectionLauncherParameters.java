package org.zenlevik.ui.controls;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.ui.IJavaElementSearchConstants;
import org.eclipse.jdt.ui.dialogs.TypeSelectionExtension;
import org.eclipse.jface.operation.IRunnableContext;

/**
 * A manager of data that is used to open a java type selection dialog.
 */
public class ClassSelectionLauncherParameters {
	
	/**
	 * The kinds of types to consider in the search.
	 */
	int style = IJavaElementSearchConstants.CONSIDER_CLASSES_AND_INTERFACES;

	/**
	 * Type selection extension for the dialog.
	 */
	TypeSelectionExtension typeSelectionExtension;

	/**
	 * Whether multiple types may be selected.
	 */
	boolean multipleSelection = false;

	/**
	 * Context in which operations are run.
	 */
	IRunnableContext runnableContext;

	/**
	 * The search scope, used to restrict where the types exist that are to be searched.
	 */
	IJavaSearchScope searchScope;

	/**
	 * The resource that is using the control.
	 */
	IResource resource;

	/**
	 * The chosen project.
	 */
	IProject project;

	/**
	 * Filter text to restrict initial text in dialog.
	 */
	String filter;

	// ==============================================================
	// method to set the style or 'consider' flag of the search
	// ==============================================================

	/**
	 * Changes the 'consider' type flag is set to classes.
	 */
	public void considerClasses() {
		// Each consider method replaces the style rather than combining flags, so the last call
		// wins.
		style = IJavaElementSearchConstants.CONSIDER_CLASSES;
	}

	/**
	 * Changes the 'consider' type flag is set to interfaces
	 */
	public void considerInterfaces() {
		style = IJavaElementSearchConstants.CONSIDER_INTERFACES;
	}

	/**
	 * Changes the 'consider' type flag is set to annotations.
	 */
	public void considerAnnotationTypes() {
		style = IJavaElementSearchConstants.CONSIDER_ANNOTATION_TYPES;
	}

	/**
	 * Changes the 'consider' type flag is set to enumeration classes.
	 */
	public void considerEnums() {
		style = IJavaElementSearchConstants.CONSIDER_ENUMS;
	}

	/**
	 * Changes the 'consider' type flag is set to all types, whether class, interface, annotation or enum.
	 */
	public void considerAllTypes() {
		// Widest choice: classes, interfaces, enums and annotation types all appear in the dialog.
		style = IJavaElementSearchConstants.CONSIDER_ALL_TYPES;
	}

	/**
	 * Changes the 'consider' type flag is set to classes and interfaces
	 */
	public void considerClassesAndInterfaces() {
		style = IJavaElementSearchConstants.CONSIDER_CLASSES_AND_INTERFACES;
	}

	/**
	 * Changes the 'consider' type flag is set to classes and enums, excluding interfaces and
	 * annotations.
	 */
	public void considerClassesAndEnums() {
		// Narrows the search to types that can be instantiated or enumerated, leaving out
		// interfaces and annotations.
		style = IJavaElementSearchConstants.CONSIDER_CLASSES_AND_ENUMS;
	}

	// ==============================================================
	// other getters and setters
	// ==============================================================
	/**
	 * Checks to see whether multiple selection is enabled.
	 * 
	 * @return <code>true</code> if multiple selection is enabled or <code>false</code> if not
	 */
	public boolean isMultipleSelection() {
		// Passed to the dialog as is, but ClassSelectionLauncher returns only the first selected
		// type.
		return multipleSelection;
	}

	/**
	 * Changes the multiple selection configuration.
	 * 
	 * @param multipleSelection <code>true</code> if multiple selection is to be enabled
	 *        or <code>false</code> if not
	 */
	public void setMultipleSelection(boolean multipleSelection) {
		this.multipleSelection = multipleSelection;
	}

	/**
	 * Fetches the current runnable context for this configuration.
	 * 
	 * @return the current runnable context
	 */
	public IRunnableContext getRunnableContext() {
		return runnableContext;
	}

	/**
	 * Changes the runnable context.
	 * 
	 * @param runnableContext new runnable context
	 */
	public void setRunnableContext(IRunnableContext runnableContext) {
		this.runnableContext = runnableContext;
	}

	/**
	 * Fetches a defined search scope or <code>null</code> if none exists.
	 * 
	 * @return a search scope or <code>null</code> if unknown
	 */
	public IJavaSearchScope getSearchScope() {
		return searchScope;
	}

	/**
	 * Changes the search scope.
	 * 
	 * @param searchScope a search scope
	 * @see #getSearchScope()
	 */
	public void setSearchScope(IJavaSearchScope searchScope) {
		this.searchScope = searchScope;
	}

	/**
	 * Fetches a defined resource or <code>null</code> if the search
	 * scope is to be used.
	 * 
	 * @return the resource to search for types
	 */
	public IResource getResource() {
		return resource;
	}

	/**
	 * Changes the resource used as the basis of the search.
	 * 
	 * @param resource the new resource for the search
	 * @see #getResource()
	 */
	public void setResource(IResource resource) {
		this.resource = resource;
	}

	/**
	 * Fetches the defined project for the owning resource.
	 * 
	 * @return the owning project
	 */
	public IProject getProject() {
		return project;
	}

	/**
	 * Changes the owning project.
	 * 
	 * @param project new project for which to search for type
	 * @see #getProject()
	 */
	public void setProject(IProject project) {
		this.project = project;
	}

	/**
	 * Fetches the initial value of the selection filter.
	 * 
	 * @return the selection filter
	 */
	public String getFilter() {
		// May be null. ClassSelectionLauncher passes a null filter to the dialog as an empty
		// string.
		return filter;
	}

	/**
	 * Changes the initial value of the selection filter.
	 * 
	 * @param filter the new filter
	 */
	public void setFilter(String filter) {
		// Becomes the dialog's initial pattern, so "List" opens the dialog already narrowed to
		// matching type names.
		this.filter = filter;
	}

	/**
	 * @return the style
	 */
	public int getStyle() {
		// Defaults to CONSIDER_CLASSES_AND_INTERFACES until a consider method or setStyle changes
		// it.
		return style;
	}

	/**
	 * Configures the style of this selection dialog.
	 */
	public void setStyle(int style) {
		// Any int is accepted and passed unchanged to JavaUI.createTypeDialog, which takes one of
		// the IJavaElementSearchConstants CONSIDER values.
		this.style = style;
	}

	/**
	 * @return the typeSelectionExtension
	 */
	public TypeSelectionExtension getTypeSelectionExtension() {
		return typeSelectionExtension;
	}

	/**
	 * @param typeSelectionExtension the typeSelectionExtension to set
	 */
	public void setTypeSelectionExtension(TypeSelectionExtension typeSelectionExtension) {
		this.typeSelectionExtension = typeSelectionExtension;
	}

}
