package org.zenlevik.core.preferences;

import org.eclipse.core.runtime.preferences.InstanceScope;

/**
 * The core plug-in's preferences, as stored in the workspace.
 */
public class CorePreferences {

	public static final CorePreferences INSTANCE = new CorePreferences();

	/** The node that holds the core plug-in's preferences. */
	private static final String NODE = "org.zenlevik.core"; //$NON-NLS-1$

	private CorePreferences() {
	}

	/**
	 * @return the instance preference of that key, or defaultValue when none is stored
	 */
	public String getString(String key, String defaultValue) {
		return InstanceScope.INSTANCE.getNode(NODE).get(key, defaultValue);
	}
}
