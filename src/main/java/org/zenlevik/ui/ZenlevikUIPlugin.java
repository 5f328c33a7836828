package org.zenlevik.ui;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.zenlevik.ui.images.SharedImageRepository;

/**
 * The main plugin class to be used in the desktop.
 */
public class ZenlevikUIPlugin extends AbstractUIPlugin {

	// Instance Variables -----------------------------------------------------

	// the plugin instance
	private static ZenlevikUIPlugin instance = null;

	// Constants --------------------------------------------------------------

	/**
	 * The plugin's name.
	 */
	public static final String PLUGIN_ID = "org.zenlevik.ui"; //$NON-NLS-1$

	/**
	 * Getter for the Singleton.
	 * 
	 * @return the instance
	 */
	public static ZenlevikUIPlugin getDefault() {
		// Null until the platform has constructed the plugin. Callers such as
		// HelpAction.handleMissingID dereference the result directly.
		return instance;
	}

	// Constructors -----------------------------------------------------------

	/**
	 * The constructor.
	 */
	public ZenlevikUIPlugin() {
		super();
		// The reference is set on construction, so the most recently constructed instance is the
		// one getDefault() returns.
		instance = this;
	}

	// More -------------------------------------------------------------------

	/**
	 * Log an informational message.
	 * 
	 * @param message text of message
	 */
	public void logInfo(String message) {
		getLog().log(new Status(IStatus.INFO, PLUGIN_ID, message));
	}

	/**
	 * Log a warning status message.
	 * 
	 * @param message text of message
	 */
	public void logWarning(String message) {
		// A null throwable is accepted by Status, giving a warning entry without a stack trace.
		logWarning(message, null);
	}

	/**
	 * Log a warning status message optionally with a throwable that
	 * caused the warning.
	 * 
	 * @param message text of message
	 * @param ex an exception that caused the warning (may be <code>null</code>)
	 */
	public void logWarning(String message, Throwable ex) {
		getLog().log(new Status(IStatus.WARNING, PLUGIN_ID, message, ex));
	}

	/**
	 * Log an error status message. 
	 * 
	 * @param message text of message
	 */
	public void logError(String message) {
		logError(message, null);
	}

	/**
	 * Log an error status message optionally with a throwable that
	 * caused the error.
	 * 
	 * @param message text of message
	 * @param ex an exception that caused the error (may be <code>null</code>)
	 */
	public void logError(String message, Throwable ex) {
		Status status = new Status(IStatus.ERROR, PLUGIN_ID, message, ex);
		getLog().log(status);
	}

	/**
	 * Returns the dialog settings section with the specified name.
	 * If none exists then the section is created under the plugin's
	 * dialog settings, then returned.
	 * 
	 * @param name the name of the section in the dialog settings
	 * @return the named section
	 */
	public IDialogSettings getDialogSettingsSection(String name) {
		IDialogSettings dialogSettings = getDialogSettings();
		
		// getSection returns null for an unknown name. The section is therefore added only on
		// first use, and later calls with the same name return that same section.
		IDialogSettings section = dialogSettings.getSection(name);
		if (section == null) {
			section = dialogSettings.addNewSection(name);
		}
		return section;
	}

	/**
	 * Registers the shared images.
	 * 
	 * @param reg an image registry
	 */
	@Override
	protected void initializeImageRegistry(ImageRegistry reg) {

		// AbstractUIPlugin calls this lazily the first time getImageRegistry() is used, so shared
		// images are registered on first access, not at plugin start.
		SharedImageRepository.initializeImageRegistry(reg);
	}
}
