package org.zenlevik.ui.util;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;

/**
 * Miscellaneous utilities for working with editors in the IDE
 */
public abstract class EditorUtils {
	/**
	 * Retrieves the active editor part
	 * <p>
	 * It is assumed that a workbench window / page is associated with the thread
	 * that has called this method
	 * </p>
	 * @return an IEditorPart instance or null if no part is currently editing
	 */
	public static IEditorPart getActiveEditor() {
		// Requires an active workbench page. A null page is not handled here.
		IWorkbenchPage page = EclipseUIUtils.getActiveWorkbenchPage();
		return page.getActiveEditor();
	}
	
	/**
	 * Opens the selected file in a registered editor part. If an editor is already open for the file it is displayed without activation
	 * @throws PartInitException is thrown if there are any error opening the editor
	 * @param aFile
	 * @return an IEditorPart instance or null if no part could be opened for this file
	 */
	public static IEditorPart openEditor(IFile aFile) throws PartInitException {
		return openEditor(aFile, false);
	}
	
	/**
	 * Opens the selected file in a registered editor part. If an editor is already open for the file it is displayed with or without activation depending
	 * on the activate parameter
	 * @throws PartInitException is thrown if there are any error opening the editor
	 * @param aFile
	 * @param activate a flag indicating whether the target editor should be activated or not
	 * @return an IEditorPart instance or null if no part could be opened for this file
	 */
	public static IEditorPart openEditor(IFile aFile, boolean activate) throws PartInitException {
		// Returns null without opening anything when no page is active, for example outside the UI
		// thread.
		IWorkbenchPage page = EclipseUIUtils.getActiveWorkbenchPage();
		if (page != null) {
			// IDE chooses the editor registered for the file's type. When activate is false, an
			// already open editor is shown but not given focus.
			return IDE.openEditor(page, aFile, activate);
		}
		
		return null;
	}
	
	/**
	 * Opens the selected input in a text editor part. If an editor is already open for the input it is displayed with activation
	 * @throws PartInitException is thrown if there are any error opening the editor
	 * @param anInput
	 * @return an IEditorPart instance or null if no part could be opened for this input
	 */
	public static IEditorPart openTextEditor(IEditorInput anInput) throws PartInitException {
		IWorkbenchPage page = EclipseUIUtils.getActiveWorkbenchPage();
		if (page != null) {
			// The default text editor is forced by its id, whatever editor is registered for the
			// input, and it is always activated.
			return IDE.openEditor(page, anInput, "org.eclipse.ui.DefaultTextEditor" , true);
		}

		return null;
	}
	
	/**
	 * Opens an editor displaying the specified marker. If an editor is already open for the file it is displayed without activation
	 * @throws PartInitException is thrown if there are any error opening the editor
	 * @param marker
	 * @return an IEditorPart instance or null if no part could be opened for this file
	 */
	public static IEditorPart openEditor(IMarker marker) throws PartInitException {
		return openEditor(marker, false);
	}
	
	/**
	 * Opens an editor displaying the specified marker
	 * @throws PartInitException is thrown if there are any error opening the editor
	 * @param marker
	 * @param activate a flag indicating whether the target editor should be activated or not
	 * @return an IEditorPart instance or null if no part could be opened for this file
	 */
	public static IEditorPart openEditor(IMarker marker, boolean activate) throws PartInitException {
		// The marker must be on an IFile. A marker on a folder or project makes this cast fail
		// with ClassCastException.
		IFile file = (IFile)marker.getResource();
		
		IEditorPart editor = openEditor(file, activate);
		if (editor != null) {
			// The editor is opened on the file; it is then moved to the marker's position.
			IDE.gotoMarker(editor, marker);
		}
		return editor;
	}
}
