/*
 * Tests the link control: following an anchor opens its href in the browser support, and an href
 * that is not a URL is logged as an error instead. RecordingBrowserSupport.OPENED collects what
 * was opened, so it is cleared before use.
 */
package org.zenlevik.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.host.HostRunner;
import org.zenlevik.ui.util.RecordingBrowserSupport;

@RunWith(HostRunner.class)
public class URLLinkTest extends Fixtures.WithShell {

	// The user clicks the link's anchor, whose href SWT hands over in the event's text
	private static void follow(URLLink link, String href) {
		Event e = new Event();
		e.text = href;
		// Only the event's text matters to the link, not the anchor in setText.
		link.notifyListeners(SWT.Selection, e);
	}

	@Test
	public void clickOpensTheHrefInTheBrowserAndBadOnesAreLogged() {
		URLLink link = new URLLink(shell, SWT.NONE);
		link.setText("See <a href=\"https://example.org/zz7\">the site</a>");
		// OPENED is static and shared, so entries from earlier runs must go before counting.
		RecordingBrowserSupport.OPENED.clear();
		follow(link, "https://example.org/zz7");
		assertEquals("https://example.org/zz7", RecordingBrowserSupport.OPENED.get(0).toString());

		List<IStatus> logged = new ArrayList<IStatus>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		// The listener is removed in finally so it cannot collect entries for later tests.
		Platform.addLogListener(listener);
		try {
			follow(link, "no url");
		} finally {
			Platform.removeLogListener(listener);
		}
		// The bad href reached the log but never the browser, which still holds one entry.
		assertEquals(1, RecordingBrowserSupport.OPENED.size());
		assertEquals(IStatus.ERROR, logged.get(0).getSeverity());
		assertTrue(logged.get(0).getMessage().endsWith("no url"));
	}
}
