package org.zenlevik.core.persistence.tools;

/**
 * A database connection profile of the IDE's database tooling.
 */
public interface IConnectionProfileAdapter {

	public String getName();
}
