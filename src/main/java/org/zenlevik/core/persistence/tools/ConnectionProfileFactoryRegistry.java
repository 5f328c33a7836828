package org.zenlevik.core.persistence.tools;

/**
 * Holds the connection profile factory that the program running the plug-ins hands in.
 */
public class ConnectionProfileFactoryRegistry {

	private static final ConnectionProfileFactoryRegistry INSTANCE = new ConnectionProfileFactoryRegistry();

	private IConnectionProfileFactory connectionProfileFactory;

	private ConnectionProfileFactoryRegistry() {
	}

	public static ConnectionProfileFactoryRegistry getInstance() {
		return INSTANCE;
	}

	/**
	 * @return the factory handed in, or null before one is
	 */
	public IConnectionProfileFactory getConnectionProfileFactory() {
		return connectionProfileFactory;
	}

	public void setConnectionProfileFactory(IConnectionProfileFactory connectionProfileFactory) {
		this.connectionProfileFactory = connectionProfileFactory;
	}
}
