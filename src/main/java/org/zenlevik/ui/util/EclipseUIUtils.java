package org.zenlevik.ui.util;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.core.runtime.Assert;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Slider;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.browser.IWebBrowser;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.forms.widgets.Section;
import org.zenlevik.ui.SWTResourceManager;

/**
 * Miscellaneous utilities for working with the Eclipse workbench UI
 */
public abstract class EclipseUIUtils {
	/**
	 * List of UI widget classes that are editable. These widgets must have an "enable" setting which
	 * controls modifiability.
	 */
	private final static java.util.List<Object> EditableWidgetClasses = new ArrayList<Object>();
	static {
		// Membership is tested with getClass(), so only these exact classes count as editable;
		// subclasses and containers are not matched.
		EditableWidgetClasses.add(Button.class);
		EditableWidgetClasses.add(Combo.class);
		EditableWidgetClasses.add(Text.class);
		EditableWidgetClasses.add(TableColumn.class);
		EditableWidgetClasses.add(DateTime.class);
		EditableWidgetClasses.add(Link.class);
		EditableWidgetClasses.add(List.class);
		EditableWidgetClasses.add(Scale.class);
		EditableWidgetClasses.add(Slider.class);
		EditableWidgetClasses.add(Spinner.class);
		EditableWidgetClasses.add(CCombo.class);
		EditableWidgetClasses.add(StyledText.class);
	}
	
	/**
	 * Changes the enabled state of the whole container
	 * @param aContainer
	 * @param enabledChoice
	 * @param excludedControls an optional list of controls which should not be updated
	 */
	public static void setAllEnabled(Composite aContainer, boolean enabledChoice, Control... excludedControls) {
		// With no excluded controls this list is empty. The recursion happens inside the exclusion
		// check, so an excluded composite also shields all of its descendants.
		java.util.List<Control> excludes = Arrays.asList(excludedControls);
		Control[] children = aContainer.getChildren();
		Color linkTextColor = null;
		
		// Only disabling picks a colour. When enabling, linkTextColor stays null.
		if (!enabledChoice) {
			linkTextColor = SWTResourceManager.getColor(SWT.COLOR_TITLE_INACTIVE_FOREGROUND);
		}
		
		for (Control aChild : children) {
			if (!excludes.contains(aChild)) {
				aChild.setEnabled(enabledChoice);
				
				// A null foreground makes SWT restore the default colour, so re-enabling a
				// Hyperlink undoes the colour set when it was disabled.
				if (aChild instanceof Hyperlink) {
					aChild.setForeground(linkTextColor);
				}
				
				// Each child is updated before its own children, so the whole subtree ends up in
				// the chosen state.
				if (aChild instanceof Composite) {
					setAllEnabled((Composite)aChild, enabledChoice, excludedControls);
				}
			}
		}
	}
	
	/**
	 * Clears the input, selections etc from all widgets in the specified container
	 * @param aContainer
	 */
	public static void clearAllChildren(Composite aContainer) {
		// There is no exclusion list. Every descendant of the container is cleared.
		Control[] children = aContainer.getChildren();
		
		for (Control aChild : children) {
			if (aChild instanceof Text) {
				((Text)aChild).setText("");
			}
			
			// This covers every Button style (check, radio, toggle and push), and each is left
			// unselected.
			if (aChild instanceof Button) {
				((Button)aChild).setSelection(false);
			}
			
			// Clearing the text alone would keep the selected index, so both steps are needed to
			// leave the combo empty.
			if (aChild instanceof Combo) {
				((Combo)aChild).setText("");
				((Combo)aChild).deselectAll();
			}
			
			if (aChild instanceof CCombo) {
				((CCombo)aChild).setText("");
				((CCombo)aChild).deselectAll();
			}
			
			if (aChild instanceof List) {
				((List)aChild).deselectAll();
			}
			
			// Recursion comes after the type checks, so Combo and CCombo, which are also
			// Composites, are cleared before their own children are visited.
			if (aChild instanceof Composite) {
				clearAllChildren((Composite)aChild);
			}
		}
	}
	
	/**
	 * Changes the enabled state of the editable widgets in the whole container
	 * @param aContainer
	 * @param enabledChoice
	 * @param excludedControls an optional list of controls which should not be updated
	 */
	public static void setReadOnly(Composite aContainer, boolean enabledChoice, Control... excludedControls) {
		java.util.List<Control> excludes = Arrays.asList(excludedControls);
		Control[] children = aContainer.getChildren();
		
		for (Control aChild : children) {
			if (!excludes.contains(aChild)) {
				// Only widgets whose exact class is in EditableWidgetClasses are toggled.
				// Composites and labels keep their state while their children are still visited.
				// Passing true makes the widgets editable again.
				if (EditableWidgetClasses.contains(aChild.getClass())) {
					aChild.setEnabled(enabledChoice);
				}
					
				if (aChild instanceof Composite) {
					setReadOnly((Composite)aChild, enabledChoice, excludedControls);
				}
			}
		}
	}
	
	/**
	 * Changes the visibility state of the whole container
	 * @param aContainer
	 * @param visibleChoice
	 * @param excludedControls an optional list of controls which should not be updated
	 */
	public static void setAllVisible(Composite aContainer, boolean visibleChoice, Control... excludedControls) {
		java.util.List<Control> excludes = Arrays.asList(excludedControls);
		Control[] children = aContainer.getChildren();
		
		// Every descendant gets its own visibility flag. Showing the container later therefore
		// also shows children, except excluded ones and their subtrees.
		for (Control aChild : children) {
			if (!excludes.contains(aChild)) {
				aChild.setVisible(visibleChoice);
				
				if (aChild instanceof Composite) {
					setAllVisible((Composite)aChild, visibleChoice, excludedControls);
				}
			}
		}
	}
	
	/**
	 * Adapts all children of a container. 
	 * <p>
	 * This method is useful if you wish to adapt all of the children of a container, but not the container itself. 
	 * This is frequently the case when using the FormToolKit with forms. 
	 * </p>
	 * @param aContainer
	 * @param toolkit
	 */
	public static void adaptAllChildren(Composite aContainer, FormToolkit toolkit) {
		Control[] children = aContainer.getChildren();
		
		for (Control aChild : children) {
			// Sections and other composites get toolkit styling here as well. The Section's client
			// is then adapted and walked in its place, so the Section's other children are not
			// visited.
			toolkit.adapt(aChild, true, true);
			
			if (aChild instanceof Section) {
				aChild = ((Section)aChild).getClient();
			}
			
			if (aChild instanceof Composite) {
				// The single-argument adapt sets up the composite's toolkit background and
				// handling. The recursion then adapts its children.
				toolkit.adapt((Composite)aChild);
				
				adaptAllChildren((Composite)aChild, toolkit);
			}
		}
	}
	
	/**
	 * Indicates whether any child widget within a composite has the input focus
	 * @param aContainer
	 * @return true - if any child of the input composite is focused
	 */
	public static boolean containsFocus(Composite aContainer) {
		if (getFocusedChild(aContainer) != null) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Obtains the child widget with focus within this parent 
	 * @param aContainer
	 * @return the child widget with input focus or null if none of the children have focus
	 */
	public static Control getFocusedChild(Composite aContainer) {
		// The container itself counts as focused, so a focused composite is returned before any of
		// its children.
		if (aContainer.isFocusControl()) {
			return aContainer;
		}
		
		Control[] children = aContainer.getChildren();
		Control focusedChild;
		
		for (Control aChild : children) {
			// Composites are checked through recursion, which tests the composite itself first.
			// Non-composite children are tested directly.
			if (aChild instanceof Composite) {
				focusedChild = getFocusedChild((Composite)aChild);	
				if (focusedChild != null) {
					return focusedChild;				
				}
			} else {
				if (aChild.isFocusControl()) {
					return aChild;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Computes the minimum column width to support display of the input string
	 * @param gc
	 * @param textToDisplay
	 * @return a width value
	 */
	public static int computeMinimumColumnWidth(GC gc, String textToDisplay) {
		// The 15 pixels are padding added to the rendered text width. For example, text that
		// measures 60 px with this GC's font gives 75.
		int stringWidth = gc.stringExtent(textToDisplay).x;
		int columnWidthEstimate = stringWidth + 15;
	
		return columnWidthEstimate;
	}
	
	/**
	 * Makes the font for the specified widget bold and returns the resulting font
	 * @param aControl
	 * @return the new font 
	 */
	public static Font makeBold(Control aControl) {
		// The new font is derived from the control's current font and is both applied and
		// returned.
		Font newFont = SWTResourceManager.getBoldFont(aControl.getFont());
		
		aControl.setFont(newFont);
		
		return newFont;
	}
	
	/**
	 * Makes the font for the specified widget italicized
	 * @param aControl
	 * @return the new font 
	 */
	public static Font makeItalic(Control aControl) {
		Font newFont = SWTResourceManager.getItalicFont(aControl.getFont());
		
		aControl.setFont(newFont);	
		
		return newFont;
	}
	
	/**
	 * Retrieves the active Eclipse workbench window
	 * <p>
	 * It is assumed that a workbench window is associated with the thread
	 * that has called this method
	 * </p>
	 * @return an instance of class IWorkbenchWindow or null if no window is active
	 */
	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		// The workbench returns null here when no window is active or when called from a thread
		// other than the UI thread.
		IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench()
				.getActiveWorkbenchWindow();

		return workbenchWindow;
	}

	/**
	 * Retrieves the active Eclipse workbench page.
	 * <p>
	 * It is assumed that a workbench window / page is associated with the thread
	 * that has called this method
	 * </p>
	 * @return an instance of class IWorkbenchPage, or null if the page is not
	 *         active
	 */
	public static IWorkbenchPage getActiveWorkbenchPage() {
		// Requires an active workbench window. With none, getActiveWorkbenchWindow returns null
		// before getActivePage can be called.
		return getActiveWorkbenchWindow().getActivePage();
	}

	/**
	 * Retrieves the active Eclipse workbench shell
	 * <p>
	 * It is assumed that a workbench shell is associated with the thread
	 * that has called this method
	 * </p>
	 * @return an instance of class Shell
	 */
	public static Shell getActiveWorkbenchShell() {
		// Like getActiveWorkbenchPage, this requires an active workbench window.
		return getActiveWorkbenchWindow().getShell();
	}
	
	/**
	 * Opens the selected URL in an external browser
	 * @param url
	 * @throws PartInitException
	 * @throws MalformedURLException
	 */
	public static void openExternalBrowser(String url) throws PartInitException, MalformedURLException {
		//Determine the browser to use
		IWebBrowser browser = PlatformUI.getWorkbench().getBrowserSupport().getExternalBrowser();
		
		//open the URL
		browser.openURL(new URL(url));
	}

	/**
	 * Retrieves a composite object that fits the specified type, traversing up the hierarchy
	 * @param <T>
	 * @param aControl
	 * @param parentType
	 * @return a composite of type T or null if no such parent can be found
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Composite> T findParent(Control aControl, Class<T> parentType) {
		// The search starts at the parent, so the control itself is never returned even if it
		// matches parentType.
		Composite current = aControl.getParent();
		while (current != null) {
			if (parentType.isInstance(current)) {
				break;
			}
			
			current = current.getParent();
		}
		
		// current is either null or an instance of parentType here, which the unchecked cast
		// relies on.
		return (T) current;
	}
	
	/**
	 * Indicates whether the control is contained, directly or indirectly, in the given parent
	 * @param aControl
	 * @param parentInQuestion
	 * @return true - if the parent is an ancestor of the control
	 */
	public static boolean isChild(Control aControl, Composite parentInQuestion) {
		// Assert throws AssertionFailedException when parentInQuestion is null.
		Assert.isNotNull(parentInQuestion, "parentInQuestion");
		
		// A control is not its own child. The walk stops with false once the top of the hierarchy
		// is passed, and also returns false when aControl is null.
		while (aControl != null) {
			if (aControl.getParent() == parentInQuestion) {
				return true;
			}
			
			aControl = aControl.getParent();
		}
		
		return false;
	}
	
	/**
	 * Closes the Eclipse workbench
	 */
	public static void shutdownEclipse() {
		//Close Eclipse
		final IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench != null) {
			final Display display = workbench.getDisplay();
			
			// The close is posted to run later on the UI thread, after the caller's current work
			// returns.
			display.asyncExec(new Runnable() {
				public void run() {
					// The display may already be disposed by the time the runnable executes, so
					// the close is skipped in that case.
					if (!display.isDisposed()) {
						workbench.close();
					}
				}
			});
		}
	}
	
	/**
	 * Retrieves the display associated with this workbench or null if no workbench is active
	 * @return a display object or null if no UI workbench is active
	 */
	public static Display getWorkbenchDisplay() {
		IWorkbench workbench = PlatformUI.getWorkbench();
		if (workbench == null) {
			return null;
		}
		
		return workbench.getDisplay();
	}
	
	/**
	 * Runs an operation on the Eclipse UI thread with SWT async operation 
	 * @param job
	 */
	public static void runOnUIThread(Runnable job) {
		runOnUIThread(job, false);
	}

	/**
	 * Runs an operation on the Eclipse UI thread with SWT
	 * @param job
	 * @param synchronous - indicates whether the operation must be executed
	 *                      synchronously with the display
	 */
	public static void runOnUIThread(Runnable job, boolean synchronous) {
		Display display = getWorkbenchDisplay();
    	// Both branches need a display. Without one the job is not run at all and the caller gets
    	// an exception.
    	if (display == null) {
    		throw new IllegalStateException("Could not get a Workbench Display to run on.");
    	}
    	
    	// syncExec blocks the caller until the job has finished on the UI thread. asyncExec queues
    	// the job and returns at once.
    	if (synchronous) {
    		display.syncExec(job);
    	} else {
    		display.asyncExec(job);
    	}
	}
}
