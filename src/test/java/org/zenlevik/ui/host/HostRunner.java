package org.zenlevik.ui.host;

import org.junit.runner.Description;
import org.junit.runner.Runner;
import org.junit.runner.notification.RunNotifier;
import org.junit.runners.BlockJUnit4ClassRunner;

/**
 * Runs a test class inside the host: the class of the same name is loaded from the
 * org.zenlevik.ui bundle (the tests are its fragment) and run on the workbench's UI thread.
 */
public class HostRunner extends Runner {

	private final Runner inner;

	/**
	 * @param testClass the class that Surefire found
	 * @throws Exception when the host or the class cannot be had
	 */
	public HostRunner(Class<?> testClass) throws Exception {
		Host.start();
		inner = new BlockJUnit4ClassRunner(Host.bundle(Host.PLUGIN_ID).loadClass(testClass.getName()));
	}

	@Override
	public Description getDescription() {
		return inner.getDescription();
	}

	@Override
	public void run(RunNotifier notifier) {
		try {
			Host.syncExec(() -> {
				inner.run(notifier);
				return null;
			});
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
