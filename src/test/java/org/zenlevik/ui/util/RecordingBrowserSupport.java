package org.zenlevik.ui.util;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.ui.browser.AbstractWorkbenchBrowserSupport;
import org.eclipse.ui.browser.IWebBrowser;

/**
 * The host's browser support (see fragment.xml): records the URLs it is asked to open.
 */
public class RecordingBrowserSupport extends AbstractWorkbenchBrowserSupport {

	/** The URLs opened, in order. */
	public static final List<URL> OPENED = new ArrayList<URL>();

	@Override
	public IWebBrowser createBrowser(int style, String browserId, String name, String tooltip) {
		return createBrowser(browserId);
	}

	@Override
	public IWebBrowser createBrowser(String browserId) {
		return new IWebBrowser() {
			public String getId() {
				return browserId;
			}

			public void openURL(URL url) {
				OPENED.add(url);
			}

			public boolean close() {
				return true;
			}
		};
	}
}
