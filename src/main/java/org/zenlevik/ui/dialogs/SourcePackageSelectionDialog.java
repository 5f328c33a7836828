package org.zenlevik.ui.dialogs;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.zenlevik.eclipse.util.jdt.JDTUtils;

/**
 * A specific selection dialog for selecting a package in a project
 */
public class SourcePackageSelectionDialog extends ElementListSelectionDialog {
	private IProject project;
	private boolean showDuplicateNames;
	private boolean showDefaultPackage;

	/**
	 * Static so it can be passed to the super constructor before any field is set.
	 */
	protected static ILabelProvider getLabelProvider() {
		return WorkbenchLabelProvider.getDecoratingWorkbenchLabelProvider();
	}

	public SourcePackageSelectionDialog(Shell parent, IProject project) {
		super(parent, getLabelProvider());
		this.project = project;
		// Defaults: duplicate package names hidden, default package shown.
		showDuplicateNames = false;
		showDefaultPackage = true;
	}

	/**
	 * Specify whether or not packages with duplicate names should be shown
	 * Defaults to false
	 * @param showDuplicateNames
	 */
	public void setShowDuplicateNames(boolean showDuplicateNames) {
		this.showDuplicateNames = showDuplicateNames;
	}

	/**
	 * Should the default package be shown (or selectable)?
	 * Defaults to true
	 * @param showDefaultPacakge
	 */
	public void setShowDefaultPacakge(boolean showDefaultPacakge) {
		this.showDefaultPackage = showDefaultPacakge;
	}

	@Override
	public int open() {
		// load the available packages when the dialog is opened
		if(project.isAccessible()) {
			setElements(getPackages(JavaCore.create(project), showDefaultPackage, showDuplicateNames));
		}
		return super.open();
	}

	/**
	 * Hook that lets subclasses supply a different package list.
	 */
	protected Object[] getPackages(IJavaProject project, boolean includeDefault, boolean alsoIncludeDupes) {
		return JDTUtils.getPackages(project, includeDefault, alsoIncludeDupes);
	}
}
