/*
 * Runs form editors in the workbench and checks the static lookups for the active form editor and
 * active form page. It also checks the help button on the toolbar and that an Enter key on the
 * first page's link switches to the second page. The selections recorded in Contributor.SELECTIONS
 * are checked as focus moves between a link and a Text. SELECTIONS is static and shared by every
 * editor, so it is cleared before each test and again in focusInAndOut just before the moves being
 * measured. Editors are closed without saving after each test.
 */
package org.zenlevik.ui.forms;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.text.TextSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.ide.IDE;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.HelpAction;
import org.zenlevik.ui.forms.TestFormEditor.Contributor;
import org.zenlevik.ui.host.HostRunner;
import org.zenlevik.ui.util.EclipseUIUtils;

@RunWith(HostRunner.class)
public class BaseFormEditorTest {

	/**
	 * Compared by equality with the editor's selection, so the page's Text must report a selection
	 * equal to offset 0 and length 1.
	 */
	private static final TextSelection TEXT = new TextSelection(0, 1);

	/** Out of the link, into the Text, out of it. */
	private static final Object IN_AND_OUT = Arrays.asList(StructuredSelection.EMPTY, TEXT, StructuredSelection.EMPTY);

	@Before
	public void setUp() {
		Contributor.SELECTIONS.clear();
	}

	@After
	public void tearDown() {
		// Closes without saving so that the next test starts with no editor open and no active
		// form editor left over.
		EclipseUIUtils.getActiveWorkbenchPage().closeAllEditors(false);
	}

	/** From the page's link, focus goes into its Text and back; the selections are taken. */
	private static Object focusInAndOut(TestFormEditor.Page page) {
		page.link.setFocus();
		// Pending events are processed after each focus change; otherwise selection changes from
		// one step could be recorded after the clear or in the wrong place in the list.
		Fixtures.drain();
		// Cleared only after the link has focus and its events are done, so only the in-and-out
		// moves are counted.
		Contributor.SELECTIONS.clear();
		page.text.setFocus();
		Fixtures.drain();
		page.link.setFocus();
		Fixtures.drain();
		// Copied so that the returned list does not change when SELECTIONS is cleared or grows
		// later.
		return Arrays.asList(Contributor.SELECTIONS.toArray());
	}

	@Test
	public void editorShowsItsPagesAndFollowsTheFocus() throws Exception {
		TestFormEditor editor = TestFormEditor.open("one.txt");
		assertSame(editor, BaseFormEditor.getActiveZenlevikEditor());
		assertSame(editor.first, BaseFormPage.getActiveZenlevikFormPage());
		IContributionItem[] tools = editor.first.getManagedForm().getForm().getToolBarManager().getItems();
		// The first toolbar item of a page with a help context is the help action.
		assertTrue(((ActionContributionItem) tools[0]).getAction() instanceof HelpAction);

		Event enter = new Event();
		enter.character = '\r';
		// An Enter key on the first page's link switches the editor to the second page, which then
		// becomes the active form page.
		editor.first.link.notifyListeners(SWT.KeyDown, enter);
		assertSame(editor.second, BaseFormPage.getActiveZenlevikFormPage());
		// no help context, no help button
		assertEquals(0, editor.second.getManagedForm().getForm().getToolBarManager().getItems().length);

		// Focus on the second page is followed just as on the first.
		assertEquals(IN_AND_OUT, focusInAndOut(editor.second));
	}

	@Test
	public void focusIsFollowedWhileAnyFormEditorIsOpen() throws Exception {
		TestFormEditor a = TestFormEditor.open("a.txt");
		TestFormEditor b = TestFormEditor.open("b.txt");
		// two editors open, yet each focus change is seen once
		assertEquals(IN_AND_OUT, focusInAndOut(b.first));
		// With one of the two editors closed, b's focus changes are still recorded, each once.
		a.close(false);
		Fixtures.drain();
		assertEquals(IN_AND_OUT, focusInAndOut(b.first));
		b.close(false);
		Fixtures.drain();
		// After every form editor has been closed, a newly opened one is followed again.
		TestFormEditor c = TestFormEditor.open("c.txt");
		assertEquals(IN_AND_OUT, focusInAndOut(c.first));
	}

	@Test
	public void pageAnswersByItsFocusedControl() throws Exception {
		TestFormEditor editor = TestFormEditor.open("focus.txt");
		TestFormEditor.Page page = editor.first;
		page.link.setFocus();
		// With the link focused the page has no selection, cannot paste and does not handle Copy.
		assertSame(StructuredSelection.EMPTY, editor.getSelection());
		assertFalse(page.canPaste(null));
		assertFalse(page.performGlobalAction(ActionFactory.COPY.getId()));
		page.text.setFocus();
		// With the Text focused the page answers for it: its selection and a paste that is
		// allowed.
		assertEquals(TEXT, editor.getSelection());
		assertTrue(page.canPaste(null));

		// another editor is active: no form editor, no form page
		IDE.openEditor(EclipseUIUtils.getActiveWorkbenchPage(),
				Fixtures.file(Fixtures.project("forms"), "plain.txt", "text"));
		// A plain text editor is now active, so both lookups return null.
		assertNull(BaseFormEditor.getActiveZenlevikEditor());
		assertNull(BaseFormPage.getActiveZenlevikFormPage());
	}
}
