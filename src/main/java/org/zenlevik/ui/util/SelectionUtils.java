package org.zenlevik.ui.util;

import java.util.ArrayList;

import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.IWorkbenchWindow;

/**
 * Miscellaneous utilities for working with selection results<br>
 */
public class SelectionUtils {
	/**
	 * Retrieves the first item in a selection
	 * @param selection
	 * @return the first item in the selection list or null if it cannot be properly determined
	 */	
	public static Object getFirstItem(ISelection selection) {
		// A non-empty selection that is not structured, such as a text selection, also yields
		// null.
		if (selection != null) {
			if (!selection.isEmpty()) {
				if (selection instanceof IStructuredSelection) {
					IStructuredSelection realSelection = (IStructuredSelection)selection;
					return realSelection.getFirstElement();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Retrieves the selected object or objects from the Structured Selection object
	 * @param selection
	 * @return the selected objects or null if they cannot be properly determined
	 */	
	public static Object[] getSelectedObjects(ISelection selection) {
		// An empty selection gives null rather than an empty array, so callers must check for
		// null.
		if (selection != null) {
			if (!selection.isEmpty()) {
				if (selection instanceof IStructuredSelection) {
					IStructuredSelection realSelection = (IStructuredSelection)selection;
					return realSelection.toArray();
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Indicates whether a selection resource can support structured content selections
	 * @param selection
	 * @return true if this selection resource has Structured content
	 */	
	public static boolean hasStructuredContent(ISelection selection) {
		// selection must not be null, unlike in getFirstItem.
		if ((!selection.isEmpty()) && (selection instanceof IStructuredSelection)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Retrieves the active selection on the current workbench page
	 * @return an ISelection instance which represents the selected object or null if no selection
	 *         has been made or a selection could not be made
	 */
	public static ISelection getActiveWorkbenchSelection() {
		// Requires an active workbench window, and the selection service may return null.
		return EclipseUIUtils.getActiveWorkbenchWindow().getSelectionService().getSelection();
	}
	
	/**
	 * Retrieves the first selected object in the active workbench window
	 * @return the first selected object
	 */
	public static Object getFirstSelectionInActiveWorkbench() {
		return getFirstItem(getActiveWorkbenchSelection());
	}
	
	/**
	 * Retrieves the first selected object in the active workbench window as an adapted type
	 * @param <Type>
	 * @param adaptedType
	 * @return the first selected object adapted to the new type or null if this is not possible
	 */
	public static <Type> Type getFirstSelectedObjectAdapted(Class<Type> adaptedType) {
		return getFirstSelectedObjectAdapted(adaptedType, EclipseUIUtils.getActiveWorkbenchWindow());
	}
	
	/**
	 * Retrieves the first selected object in the given workbench window as an adapted type
	 * @param <Type>
	 * @param adaptedType
	 * @param workbench
	 * @return the first selected object adapted to the new type or null if this is not possible
	 */
	public static <Type> Type getFirstSelectedObjectAdapted(Class<Type> adaptedType, IWorkbenchWindow workbench) {
		Type adaptedObject = null;
		
		// A null window gives null instead of failing, unlike the no-argument overload's use of
		// the active window.
		if (workbench != null) {
			ISelection selection = workbench.getSelectionService().getSelection();
			
			Object selectedObject = getFirstItem(selection);
			if (selectedObject != null) {
				// The adapter manager returns null when no adapter to adaptedType exists.
				adaptedObject = Platform.getAdapterManager().getAdapter(selectedObject, adaptedType);
			}
		}
		
		return adaptedObject;
	}
	
	/**
	 * Retrieves the first object of the given selection as an adapted type
	 * @param <Type>
	 * @param adaptedType
	 * @param selection
	 * @return the first selected object adapted to the new type or null if this is not possible
	 */
	public static <Type> Type getSelectedObjectAdapted(Class<Type> adaptedType, ISelection selection) {
		Type adaptedObject = null;
		
		Object selectedObject = getFirstItem(selection);
		
		// Only the first element is adapted. Empty or non-structured selections give null.
		if (selectedObject == null) {
			return null;
		}
		
		adaptedObject = Platform.getAdapterManager().getAdapter(selectedObject, adaptedType);
		
		return adaptedObject;
	}
	
	/**
	 * Adapts all items in the selection list to the specified type
	 * @param selection
	 * @param adaptedType
	 * @return a new list containing all of the items which could be converted or an empty list if nothing can be converted
	 */
	public static IStructuredSelection adaptAll(IStructuredSelection selection, Class<?> adaptedType) {
		@SuppressWarnings("all")
		ArrayList<Object> adaptedItems = new ArrayList<Object>();
		
		// Items that cannot be adapted are dropped, so the result may be shorter than the input
		// while keeping its order.
		for (Object anItem : selection.toArray()) {
			Object adaptedItem = Platform.getAdapterManager().getAdapter(anItem, adaptedType);
			
			if (adaptedItem != null) {
				adaptedItems.add(adaptedItem);
			}	
		}
		
		return new StructuredSelection(adaptedItems);
	}
	
	/**
	 * Retrieves the first selected resource in an active workbench window
	 * @return the first resource selected or null if it is not possible to determine
	 */
	public static IResource getFirstSelectedResource() {
		return getFirstSelectedResource(EclipseUIUtils.getActiveWorkbenchWindow());
	}
	
	/**
	 * Retrieves the first selected resource in the given workbench window
	 * @param workbench
	 * @return the first resource selected or null if it is not possible to determine
	 */
	public static IResource getFirstSelectedResource(IWorkbenchWindow workbench) {
		// Resources are found by adaptation, so selected objects that only adapt to IResource are
		// also returned.
		return getFirstSelectedObjectAdapted(IResource.class, workbench);
	}
}
