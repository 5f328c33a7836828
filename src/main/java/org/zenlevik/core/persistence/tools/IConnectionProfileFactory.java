package org.zenlevik.core.persistence.tools;

import java.util.List;

/**
 * Access to the database connection profiles that the IDE keeps.
 */
public interface IConnectionProfileFactory {

	public List<String> connectionProfileNames();

	/**
	 * @return the profile of that name, or null for an unknown name
	 */
	public IConnectionProfileAdapter buildConnectionProfile(String name);

	/**
	 * Runs the new-connection dialog.
	 * 
	 * @return the new profile's name, or null or blank when the user cancelled
	 */
	public String createNewConnectionProfile();
}
