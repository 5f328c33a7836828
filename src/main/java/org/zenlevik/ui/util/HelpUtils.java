package org.zenlevik.ui.util;

import org.eclipse.help.HelpSystem;
import org.eclipse.help.IContext;
import org.eclipse.help.IHelpResource;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Miscellaneous utilities for working with Eclipse help resources 
 */
public abstract class HelpUtils {
	/**
	 * Retrieves the Eclipse Help system associated with this workbench
	 * <p>
	 * It is assumed that a workbench shell is associated with the thread
	 * that has called this method
	 * </p>
	 * @return an instance of class {@link IWorkbenchHelpSystem}
	 */
	public static IWorkbenchHelpSystem getHelpSystem() {
		return PlatformUI.getWorkbench().getHelpSystem();
	}
	
	/**
	 * Establishes the Eclipse help resource ID for the indicated widget<br>
	 * A help resource context matching this ID <em>MUST</em> be defined otherwise the ID is
	 * ignored.
	 * @see HelpUtils#resolveHelpHref(String)
	 * @param aWidget
	 * @param helpID
	 */
	public static void setHelpID(Control aWidget, String helpID) {
		// A widget can hold only one help id, so calling this again replaces the earlier id.
		IWorkbenchHelpSystem workbenchHelpSystem = getHelpSystem();
		workbenchHelpSystem.setHelp(aWidget, helpID);
	}
	
	/**
	 * Establishes the Eclipse help resource ID for the indicated dialog page<br>
	 * A help resource context matching this ID <em>MUST</em> be defined otherwise the ID is
	 * ignored.
	 * @see HelpUtils#resolveHelpHref(String)
	 * @param dialogPage
	 * @param helpID
	 */
	public static void setHelpID(DialogPage dialogPage, String helpID) {
		// The page's control must already exist. Before createControl, getControl returns null.
		setHelpID(dialogPage.getControl(), helpID);
	}
	
	/**
	 * Retrieves the target URL for the selected help resource
	 * @param helpID
	 * @return a string containing a URL or null if the no resource was found for the input ID
	 */
	public static String resolveHelpHref(String helpID) {
		String result = null;
		
		IContext context = HelpSystem.getContext(helpID);
		
		if (context != null) {
			IHelpResource[] relatedTopics = context.getRelatedTopics();
			// Only the first related topic is used. A context with no topics gives null.
			if (relatedTopics.length > 0) {
				result = relatedTopics[0].getHref();
			}
		}
		
		return result;
	}
	
	/**
	 * Displays the selected help worksheet within the Eclipse workbench
	 * @param href
	 */
	public static void displayHelpResource(String href) {
		getHelpSystem().displayHelpResource(href);
	}
}
