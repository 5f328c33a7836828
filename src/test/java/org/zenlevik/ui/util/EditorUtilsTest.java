/*
 * Tests EditorUtils against the running workbench: opening an editor for a file, finding the
 * active editor, and opening the editor for a marker so that it shows the marked line. A teardown
 * closes every editor so each test starts with none open.
 */
package org.zenlevik.ui.util;

import static org.junit.Assert.*;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.part.FileEditorInput;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class EditorUtilsTest {

	/**
	 * false closes without asking to save, so no dialog can block the run.
	 */
	@After
	public void tearDown() {
		EclipseUIUtils.getActiveWorkbenchPage().closeAllEditors(false);
	}

	@Test
	public void opensTheEditorOfAFileAndOfAMarkerInIt() throws Exception {
		IFile file = Fixtures.file(Fixtures.project("editorUtils"), "notes.txt", "one\ntwo\nthree\n");
		IEditorPart editor = EditorUtils.openEditor(file, true);
		assertEquals(new FileEditorInput(file), editor.getEditorInput());
		assertSame(editor, EditorUtils.getActiveEditor());

		// Closing the file's editor first makes the marker open a fresh editor.
		EclipseUIUtils.getActiveWorkbenchPage().closeAllEditors(false);
		IMarker marker = file.createMarker(IMarker.BOOKMARK);
		marker.setAttribute(IMarker.LINE_NUMBER, 2);
		IEditorPart markerEditor = EditorUtils.openEditor(marker);
		assertEquals(file, markerEditor.getEditorInput().getAdapter(IFile.class));
		// opened without activation: the page shows it
		assertSame(markerEditor, EclipseUIUtils.getActiveWorkbenchPage().findEditor(new FileEditorInput(file)));
		// the editor shows the marker's line
		ITextSelection selection = (ITextSelection) markerEditor.getSite().getSelectionProvider().getSelection();
		assertEquals(1, selection.getStartLine());
	}
}
