/*
 * Tests the EclipseUIUtils helpers against a small widget tree: root holds inner, label and a
 * check button, and inner holds a hyperlink and a text. The first test covers recursive enabling,
 * read-only state and visibility, with exclusions. The second covers font styling, focus queries
 * and finding parents. The third needs a running workbench: it checks the active window, page and
 * shell, synchronous and asynchronous runs on the UI thread, and that opening an external browser
 * reaches the registered browser support.
 */
package org.zenlevik.ui.util;

import static org.junit.Assert.*;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.SWTResourceManager;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class EclipseUIUtilsTest extends Fixtures.WithShell {

	/**
	 * The tree is rebuilt for each test because JUnit creates a new instance per test method.
	 */
	private Composite root = new Composite(shell, SWT.NONE);
	private Composite inner = new Composite(root, SWT.NONE);
	private Hyperlink link = new Hyperlink(inner, SWT.NONE);
	private Text text = new Text(inner, SWT.BORDER);
	private Label label = new Label(root, SWT.NONE);
	private Button excluded = new Button(root, SWT.CHECK);

	@Test
	public void enablementReadOnlyAndVisibilityCoverTheTreeButTheExclusions() {
		Color linkColor = link.getForeground();
		// Disabling descends into inner but leaves the excluded button enabled.
		EclipseUIUtils.setAllEnabled(root, false, excluded);
		assertFalse(inner.getEnabled());
		assertFalse(text.getEnabled());
		assertTrue(excluded.getEnabled());
		// A disabled hyperlink is repainted with the inactive title color, as it would not grey
		// out by itself.
		assertEquals(shell.getDisplay().getSystemColor(SWT.COLOR_TITLE_INACTIVE_FOREGROUND), link.getForeground());
		EclipseUIUtils.setAllEnabled(root, true);
		assertTrue(text.getEnabled());
		// Re-enabling restores the hyperlink's earlier foreground, so that color must have been
		// kept while the tree was disabled.
		assertEquals(linkColor, link.getForeground());

		// read-only touches the editable widgets only
		EclipseUIUtils.setReadOnly(root, false);
		// With false, only the editable text is disabled; the composite and the label keep their
		// enabled state.
		assertFalse(text.getEnabled());
		assertTrue(inner.getEnabled());
		assertTrue(label.getEnabled());

		// inner is excluded, and its own child text stays visible too, so an excluded widget's
		// subtree is skipped as well.
		EclipseUIUtils.setAllVisible(root, false, inner);
		assertFalse(label.getVisible());
		assertTrue(inner.getVisible());
		assertTrue(text.getVisible());
	}

	@Test
	public void fontsFocusAndParents() {
		Font base = text.getFont();
		Font bold = EclipseUIUtils.makeBold(text);
		assertSame(bold, text.getFont());
		assertTrue((bold.getFontData()[0].getStyle() & SWT.BOLD) != 0);
		// The bold font is the resource manager's cached one, so the same base font yields the
		// same instance.
		assertSame(bold, SWTResourceManager.getBoldFont(base));
		Font italic = EclipseUIUtils.makeItalic(label);
		assertTrue((italic.getFontData()[0].getStyle() & SWT.ITALIC) != 0);

		shell.open();
		text.forceFocus();
		// Focus changes arrive as events, so the shell must be open and the queue drained before
		// focus is queried.
		Fixtures.drain();
		assertTrue(EclipseUIUtils.containsFocus(root));
		assertSame(text, EclipseUIUtils.getFocusedChild(root));
		excluded.forceFocus();
		// The focused button lies in root but outside inner, so inner has no focused child.
		assertNull(EclipseUIUtils.getFocusedChild(inner));

		// The nearest ancestor of the type wins: inner before root, though both are Composites.
		assertSame(inner, EclipseUIUtils.findParent(text, Composite.class));
		assertSame(shell, EclipseUIUtils.findParent(text, Shell.class));
		assertNull(EclipseUIUtils.findParent(text, ScrolledComposite.class));
	}

	@Test
	public void workbenchWindowPageShellThreadAndBrowser() throws Exception {
		IWorkbenchWindow window = EclipseUIUtils.getActiveWorkbenchWindow();
		assertNotNull(window);
		assertSame(window.getActivePage(), EclipseUIUtils.getActiveWorkbenchPage());
		assertSame(window.getShell(), EclipseUIUtils.getActiveWorkbenchShell());

		boolean[] ran = new boolean[2];
		EclipseUIUtils.runOnUIThread(() -> ran[0] = true);
		// With true the run is synchronous and finishes before the call returns; without it the
		// run is queued and only happens once the queue is drained.
		EclipseUIUtils.runOnUIThread(() -> ran[1] = true, true);
		assertFalse(ran[0]);
		assertTrue(ran[1]);
		Fixtures.drain();
		assertTrue(ran[0]);

		// the host's browser support records instead of launching (see fragment.xml)
		RecordingBrowserSupport.OPENED.clear();
		// OPENED is static and shared across tests, hence the clear before this call.
		EclipseUIUtils.openExternalBrowser("http://localhost/zenlevik");
		assertEquals("http://localhost/zenlevik", RecordingBrowserSupport.OPENED.get(0).toString());
	}
}
