/*
 * Tests the global edit actions (cut, copy, paste, select all and delete) that the form editor
 * runs on its focused Text through FormActionHandler. They also check that FormActionHandler picks
 * a handler by the control's exact class, as registered with registerInstance. HostRunner runs
 * each test on the workbench's UI thread. A new shell and clipboard are made for each test
 * instance, and tearDown disposes them after closing any editor the test opened.
 */
package org.zenlevik.ui.forms.actions;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.actions.ActionFactory;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.forms.TestFormEditor;
import org.zenlevik.ui.host.HostRunner;
import org.zenlevik.ui.util.EclipseUIUtils;

@RunWith(HostRunner.class)
public class FormActionHandlerTest {

	private static final String CUT = ActionFactory.CUT.getId();
	private static final String COPY = ActionFactory.COPY.getId();
	private static final String PASTE = ActionFactory.PASTE.getId();
	private static final String SELECT_ALL = ActionFactory.SELECT_ALL.getId();
	private static final String DELETE = ActionFactory.DELETE.getId();

	private Shell shell = Fixtures.shell();
	/**
	 * The clipboard reads the system clipboard through the shell's display, so clipboardText sees
	 * whatever cut and copy put there.
	 */
	private Clipboard clipboard = new Clipboard(shell.getDisplay());

	@After
	public void tearDown() {
		// false closes without asking to save, so the editor opened by a test does not stay open
		// into the next one.
		EclipseUIUtils.getActiveWorkbenchPage().closeAllEditors(false);
		clipboard.dispose();
		shell.dispose();
	}

	private String clipboardText() {
		// Asks only for the TextTransfer form, so the cast to String holds.
		return (String) clipboard.getContents(TextTransfer.getInstance());
	}

	@Test
	public void editActionsWorkOnTheFocusedText() throws Exception {
		TestFormEditor editor = TestFormEditor.open("edit.txt");
		Text text = editor.first.text;
		text.setFocus();
		// The page's Text starts as "hello world", as Page.createFormContent creates it, so select
		// all must select those 11 characters.
		editor.performGlobalAction(SELECT_ALL);
		assertEquals("hello world", text.getSelectionText());
		editor.performGlobalAction(CUT);
		assertEquals("", text.getText());
		assertEquals("hello world", clipboardText());
		editor.performGlobalAction(PASTE);
		assertEquals("hello world", text.getText());

		// Offsets 0 to 6 select "hello " with its space; calling execute directly returns true
		// when a handler took the action.
		text.setSelection(0, 6);
		assertTrue(FormActionHandler.execute(COPY, text));
		assertEquals("hello ", clipboardText());
		// nothing selected: the character after the caret goes
		text.setSelection(5);
		editor.performGlobalAction(DELETE);
		assertEquals("helloworld", text.getText());
		text.setSelection(0, 5);
		editor.performGlobalAction(DELETE);
		assertEquals("world", text.getText());
	}

	@Test
	public void handlerIsChosenByTheControlsOwnClass() {
		// The anonymous subclass has a class of its own, so registering it leaves plain Composite
		// unregistered.
		Control custom = new Composite(shell, SWT.NONE) {
			// a class of its own
		};
		List<String> calls = new ArrayList<String>();
		// The proxy records each call as the method name plus whether its first argument is the
		// control, and it answers true so execute reports the action as handled.
		IFormActionHandler recording = (IFormActionHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {IFormActionHandler.class}, (proxy, method, args) -> {
					calls.add(method.getName() + (args[0] == custom));
					return true;
				});
		FormActionHandler.registerInstance(custom.getClass(), recording);

		for (String id : new String[] {CUT, COPY, PASTE, SELECT_ALL, DELETE}) {
			assertTrue(FormActionHandler.execute(id, custom));
		}
		// The order of the loop shows each action id reaching the handler method of the same name,
		// with selectAll for SELECT_ALL, and always with the control itself.
		assertEquals("[cuttrue, copytrue, pastetrue, selectAlltrue, deletetrue]", calls.toString());
		assertFalse(FormActionHandler.execute("noSuchAction", custom));
		// Still 5 calls: an unknown id returns false without reaching the handler.
		assertEquals(5, calls.size());
		// unregistered classes, a plain Composite too, and no control are not handled
		assertFalse(FormActionHandler.execute(COPY, new Composite(shell, SWT.NONE)));
		assertFalse(FormActionHandler.execute(COPY, new Button(shell, SWT.PUSH)));
		assertFalse(FormActionHandler.execute(COPY, null));
	}
}
