package org.zenlevik.ui;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.action.Action;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Display;
import org.zenlevik.ui.util.HelpUtils;

/**
 * Action that displays a help resource.
 */
public class HelpAction extends Action {

	/**
	 * Static, so each unresolvable context ID is warned about once for the whole session, however
	 * many actions are built with it. Entries are never removed.
	 */
	private static final Set<String> LoggedMisingIDs = new HashSet<String>();

	private String helpHREF;

	/**
	 * Constructd new <code>HelpAction</code>.
	 * 
	 * @param helpContextID
	 *            ID of a help HTML resource
	 */
	public HelpAction(String helpContextID) {
		this(helpContextID, Messages.HelpAction_toolTipText);
	}

	/**
	 * Constructd new <code>HelpAction</code>.
	 * 
	 * @param helpContextID
	 *            ID of a help HTML resource
	 * @param aToolTipText
	 *            the action's tool tip
	 */
	public HelpAction(String helpContextID, String aToolTipText) {
		super(Messages.HelpAction_text, SWTResourceManager
				.getPlatformHelpIconDescriptor());
		// Stays null when the ID cannot be resolved. The action is still fully built, and run()
		// passes that null on to HelpUtils.
		helpHREF = HelpUtils.resolveHelpHref(helpContextID);
		setToolTipText(aToolTipText);

		if (helpHREF == null) {
			handleMissingID(helpContextID);
		}
	}

	// More -------------------------------------------------------------------

	/**
	 * Shows the help resource while also changing the mouse cursor to indicate
	 * an outstanding request.
	 */
	public void run() {
		// Meant to run on the UI thread, where Display.getCurrent() returns the active display and
		// the busy cursor can be shown.
		BusyIndicator.showWhile(Display.getCurrent(), new Runnable() {
			public void run() {
				HelpUtils.displayHelpResource(helpHREF);
			}
		});
	}

	/**
	 * Logs a warning that the specified ID cannot be resolved to a real HTML
	 * resource. If the ID has already been logged, nothing occurs.
	 */
	protected void handleMissingID(String contextID) {
		if (!LoggedMisingIDs.contains(contextID)) {
			String message = NLS.bind("Help context ID {0} does not exist", //$NON-NLS-1$
					contextID);
			// Built only so the logged warning carries a stack trace from where the action was
			// constructed. It is never thrown.
			Exception ex = new IllegalArgumentException(message);
			ZenlevikUIPlugin.getDefault().logWarning(message, ex);

			LoggedMisingIDs.add(contextID);
		}
	}
}
