/*
 * Tests help wiring against the host's recording help UI: an action made from a context ID
 * resolves that context's href and shows it, a control given a help ID shows its context on a Help
 * event, and an unknown ID is logged as a warning. setUp clears the shared record so each test
 * reads its own first entry at index 0, and tearDown disposes the shell each test gets.
 */
package org.zenlevik.ui;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.help.IContext;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.host.HostRunner;
import org.zenlevik.ui.util.HelpUtils;

/**
 * The context org.zenlevik.ui.helpTest comes from src/test/resources/help/contexts.xml; the
 * host's help UI records what the workbench shows (see fragment.xml).
 */
@RunWith(HostRunner.class)
public class HelpActionTest {

	private static final String ID = "org.zenlevik.ui.helpTest";

	/**
	 * JUnit makes a new instance for each test method, so each test gets a fresh shell, which
	 * tearDown disposes.
	 */
	private Shell shell = Fixtures.shell();

	@Before
	public void setUp() {
		// SHOWN is static, so without clearing it get(0) could return an entry left by an earlier
		// test.
		RecordingHelpUI.SHOWN.clear();
	}

	@After
	public void tearDown() {
		shell.dispose();
	}

	@Test
	public void actionShowsTheTopicOfItsContext() {
		String href = HelpUtils.resolveHelpHref(ID);
		assertEquals("/org.zenlevik.ui/help/topic.html", href);
		HelpAction action = new HelpAction(ID, "tip");
		// The action takes the platform help icon itself, the same descriptor instance, not a
		// copy.
		assertSame(SWTResourceManager.getPlatformHelpIconDescriptor(), action.getImageDescriptor());
		action.run();
		assertEquals(href, RecordingHelpUI.SHOWN.get(0));
	}

	@Test
	public void controlAsksForItsContext() {
		Button button = new Button(shell, SWT.PUSH);
		HelpUtils.setHelpID(button, ID);
		// The control is expected to show its context rather than an href, so the first entry is
		// an IContext.
		button.notifyListeners(SWT.Help, new Event());
		assertEquals("Help of the tests", ((IContext) RecordingHelpUI.SHOWN.get(0)).getText());
	}

	@Test
	public void unknownContextIsWarnedAboutOnce() {
		List<IStatus> logged = new ArrayList<IStatus>();
		ILogListener listener = (status, plugin) -> logged.add(status);
		Platform.addLogListener(listener);
		try {
			assertNull(HelpUtils.resolveHelpHref("org.zenlevik.ui.noSuchContext"));
			new HelpAction("org.zenlevik.ui.noSuchContext");
			new HelpAction("org.zenlevik.ui.noSuchContext");
		} finally {
			// Removed in finally so that a failing call cannot leave the listener attached for
			// later tests.
			Platform.removeLogListener(listener);
		}
		// Three lookups of the same unknown ID, one resolve and two actions, must produce a single
		// warning.
		assertEquals(1, logged.size());
		assertEquals(IStatus.WARNING, logged.get(0).getSeverity());
	}
}
