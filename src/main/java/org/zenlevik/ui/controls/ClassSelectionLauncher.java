package org.zenlevik.ui.controls;

import org.eclipse.core.resources.IResource;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.zenlevik.ui.ZenlevikUIPlugin;

/**
 * Code to launch and return the results of a java type selection dialog.
 */
public class ClassSelectionLauncher {

	/**
	 * The parameters used to determine how to construct and launch the dialog.
	 */
	private ClassSelectionLauncherParameters parameters;

	/**
	 * Constructor for class <code>ClassSelectionLauncher</code>. Uses no
	 * stored parameters.
	 */
	public ClassSelectionLauncher() {
		// With no stored parameters, launch() falls back to a fresh default set on every call.
		this(null);
	}

	/**
	 * Constructor for class <code>ClassSelectionLauncher</code>. Stores the
	 * parameters used by {@link #launch()}.
	 */
	public ClassSelectionLauncher(ClassSelectionLauncherParameters parameters) {
		this.parameters = parameters;
	}

	/**
	 * Convenience method for launching a type selection dialog using
	 * the parameters given to the constructor.
	 * 
	 * @return the selected, fully qualified name of a type or <code>null</code>
	 *         if no type was selected
	 */
	public Object launch() {
		return launch(parameters);
	}

	/**
	 * Constructs and launches a type selection dialog based on the
	 * incoming parameters, if any. If no parameters are specified
	 * (i.e. - <code>null</code> is passed in argument), then a new
	 * default set of parameters is used.
	 * 
	 * @param launchParams the parameters used to construct and launch the dialog
	 * @return the selected, fully qualified name of a type or <code>null</code>
	 *         if no type was selected
	 */
	public Object launch(ClassSelectionLauncherParameters launchParams) {

		// use default if none specified
		if (launchParams == null) {
			// The default set considers classes and interfaces, allows a single selection and has
			// no filter.
			launchParams = new ClassSelectionLauncherParameters();
		}

		// The resource, else the project, restricts the search to its Java element.
		IResource searched = (launchParams.getResource() != null) ? launchParams.getResource() : launchParams.getProject();
		try {
			// Display.getCurrent() is null off the UI thread, so this must run on the UI thread or
			// getActiveShell() fails with a NullPointerException.
			SelectionDialog dlg = JavaUI.createTypeDialog(
					Display.getCurrent().getActiveShell(),
					// Without a runnable context of its own, the dialog runs in the progress service.
					((launchParams.getRunnableContext() == null) ? PlatformUI.getWorkbench().getProgressService()
							: launchParams.getRunnableContext()),
					// Without a resource or project the parameters' scope is used; a null scope makes
					// the dialog search the whole workspace.
					((searched == null) ? launchParams.getSearchScope()
							: SearchEngine.createJavaSearchScope(new IJavaElement[] { JavaCore.create(searched) })),
					launchParams.getStyle(),
					launchParams.isMultipleSelection(),

					// ensures no null pointer exception occurs in strange usages
					((launchParams.getFilter() == null) ? "" : launchParams.getFilter()), //$NON-NLS-1$
					launchParams.getTypeSelectionExtension());

			dlg.setTitle(Messages.ClassSelectionLauncher_DIALOG_TITLE);
			// Any return other than OK, including closing the window, is treated as a cancel.
			if (dlg.open() != Window.OK) {
				return null; // cancelled
			}

			Object[] types = dlg.getResult();
			// Only the first selected type is returned, even with multiple selection on. '$' joins
			// nested names, giving for example "a.Outer$Inner".
			IType type = (IType) types[0]; // the first selected type
			return type.getFullyQualifiedName('$');

		} catch (JavaModelException ex) {
			String message = "Error opening JDT type selection dialog"; //$NON-NLS-1$
			// The failure is logged and then reported to the caller like a cancel, by returning
			// null.
			ZenlevikUIPlugin.getDefault().logError(message, ex);
		}
		return null;
	}

}
