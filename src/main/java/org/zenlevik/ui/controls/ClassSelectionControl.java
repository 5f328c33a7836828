package org.zenlevik.ui.controls;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.zenlevik.ui.databinding.IModelBindingListener;
import org.zenlevik.ui.databinding.ITargetBindingListener;
import org.zenlevik.ui.databinding.swt.ITextControl;

/**
 * A (management) widget to launch and display the results of a type dialog, typically showing a
 * text control with the chosen value and a button to launch the type selection dialog.
 */
public class ClassSelectionControl extends Composite implements ITextControl,
		IModelBindingListener, ITargetBindingListener {

	/**
	 * The default text for the selection button.
	 */
	public static String DEFAULT_BUTTON_TEXT = Messages.ClassSelectionControl_DEFAULT_BUTTON_TEXT;

	/**
	 * Various parameters to use when constructing this control.
	 */
	private ClassSelectionControlParameters parameters;

	/**
	 * The (injected) launcher that displays dialogs.
	 */
	private ClassSelectionLauncher launcher;

	/**
	 * The widget listener responding to the 'Select' button being clicked.
	 */
	private SelectionListener listener;

	/**
	 * The selection button.
	 */
	private Button button;

	/**
	 * The text widget displaying choices.
	 */
	private Text text;

	/**
	 * Constructor for class <code>ClassSelectionControl</code>.
	 * 
	 * @param parent a parent control
	 * @param style the style to be applied
	 * @param parameters a set of parameters to control this control's creation (may be
	 *        <code>null</code>)
	 */
	public ClassSelectionControl(Composite parent, int style, ClassSelectionControlParameters parameters) {
		super(parent, style);
		this.initialize(parameters);
	}

	/**
	 * Constructor for class <code>ClassSelectionControl</code>.
	 * 
	 * @param parent a parent control
	 * @param style the style to be applied
	 */
	public ClassSelectionControl(Composite parent, int style) {
		this(parent, style, null);
	}

	/*
	 * Creates the widget based on the incoming parameters, if any.
	 */
	private void initialize(ClassSelectionControlParameters incomingParams) {

		GridLayout gridLayout = new GridLayout();

		// a non-existent set of parameters must be changed to defaults
		if (incomingParams == null) {
			// After this, parameters is non-null, which showDialog relies on when it reads the
			// launcher parameters.
			incomingParams = new ClassSelectionControlParameters();
		}
		this.parameters = incomingParams;

		// determine the button's text
		String buttonText = incomingParams.getButtonText();
		buttonText = (buttonText == null || (buttonText.length() == 0)) ? DEFAULT_BUTTON_TEXT
				: buttonText;

		// configure the layout
		gridLayout = new GridLayout(2, false);
		gridLayout.horizontalSpacing = 5;
		gridLayout.verticalSpacing = 0;
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		this.setLayout(gridLayout);

		// create the text
		text = new Text(this, SWT.BORDER);
		// getInitialText never returns null, so SWT cannot reject the value here.
		text.setText(incomingParams.getInitialText());
		// The text grabs all spare horizontal space and stays vertically centred in its row.
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		text.setVisible(incomingParams.isShowText());
		text.setEnabled(incomingParams.isEnableText());

		// create the button, whose default listener opens the dialog
		if (incomingParams.isShowButton()) {
			button = new Button(this, SWT.FLAT | SWT.PUSH);
			button.setText(buttonText);
			button.setEnabled(incomingParams.isEnableButton());
			listener = new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					showDialog();
				}
			};
			button.addSelectionListener(listener);
		}
	}

	/**
	 * Displays a dialog to select classes based on the current settings.
	 */
	public void showDialog() {

		Object result = showDialog(null);
		// Only String results are applied. Null from a cancel or a logged error leaves the current
		// text unchanged.
		if (result != null && result instanceof String) {
			this.setText((String) result);
		}
	}

	/**
	 * Launches the type selection dialog. If the launcher parameters are <code>null</code>, then the
	 * launcher parameters of this control's parameters are used.
	 * 
	 * @param launcherParameters the parameters for the dialog (may be <code>null</code>)
	 * @return the fully qualified name of the selected type or <code>null</code> if no type is selected
	 */
	public Object showDialog(ClassSelectionLauncherParameters launcherParameters) {

		// create the launcher if none exists - this can be set externally to provide
		// alternate behavior, an interface for metadata retrieval, etc.
		if (launcher == null) {
			// Created lazily, so a launcher supplied through setLauncher before the first dialog
			// is used instead.
			launcher = new ClassSelectionLauncher();
		}

		// if no launcher parm object is specified, use the parms configured during init
		if (launcherParameters == null) {
			// This can still be null when the parameters carry no launcher parameters. The
			// launcher then builds a default set.
			launcherParameters = parameters.getLauncherParameters();
		}
		// Blocks until the modal dialog is closed.
		return launcher.launch(launcherParameters);
	}

	/**
	 * Adds a selection listener to be notified when invoking the button.
	 * 
	 * @param selectionListener the selection listener to add
	 * @param replaceDefault if <code>true</code> then this listener replaces the default listener that is
	 *        invoked when the button is clicked and <code>false</code> if it is to be added to the current
	 *        listeners
	 */
	public void addButtonSelectionListener(SelectionListener selectionListener, boolean replaceDefault) {

		// if replacing default, then remove that first - no checking for an existing listener required
		if (replaceDefault && button != null) {
			// The removal happens before the add, so the listener passed in is never the one
			// removed. With no button, both steps are skipped and the listener is dropped.
			button.removeSelectionListener(listener);
		}

		if (selectionListener != null && button != null) {
			button.addSelectionListener(selectionListener);
		}
	}

	/**
	 * A handy method to set the selected text - most often applied externally or from the dialog.
	 * 
	 * @param text the text value
	 */
	public void setText(String text) {
		// A null text makes SWT throw IllegalArgumentException.
		this.text.setText(text);
		// The synthetic FocusOut lets listeners registered for that event, such as bindings that
		// commit on focus loss, see the new value as if the user had typed it.
		this.text.notifyListeners(SWT.FocusOut, null);
	}

	/**
	 * A handy method to get the selected text - most often used to retrieve the value in clients.
	 * 
	 * @return the selected text
	 */
	public String getText() {
		return text.getText();
	}

	/**
	 * Fetches the text control contained by this control.
	 * 
	 * @return the contained text control
	 * @see org.zenlevik.ui.databinding.swt.ITextControl#getTextControl()
	 */
	@Override
	public Text getTextControl() {
		return this.text;
	}

	/**
	 * Fetches the button control contained by this control.
	 * 
	 * @return the contained button control (will be <code>null</code> if the button was not rendered)
	 */
	public Button getButtonControl() {
		return this.button;
	}

	// ==============================================================
	// helpful behaviors
	// ==============================================================

	/**
	 * Changes the button's text. No operation if this control does not have a button; a
	 * <code>null</code> text is shown as empty text.
	 * 
	 * @param text the text to display on the button
	 */
	public void setButtonText(String text) {
		if (button == null) {
			return;
		}
		text = text == null ? "" : text; //$NON-NLS-1$
		this.button.setText(text);
	}

	/**
	 * Changes the enablement of this button and text control.
	 * 
	 * @param enabled the new enablement state
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// Deliberately skips super, so the composite's own enabled flag is unchanged. Only the
		// inner controls are toggled.
		text.setEnabled(enabled);
		if (button != null) {
			button.setEnabled(enabled);
		}
	}

	/**
	 * Changes the enablement of this button control.
	 * 
	 * @param enabled the new enablement state of the button (if displayed)
	 */
	public void setButtonEnabled(boolean enabled) {
		if (button != null) {
			button.setEnabled(enabled);
		}
	}

	/**
	 * Changes the enablement of this text control.
	 * 
	 * @param enabled the new enablement state for the text control
	 */
	public void setTextEnabled(boolean enabled) {
		text.setEnabled(enabled);
	}

	/**
	 * Changes the visibility of this button control.
	 * 
	 * @param visible the new visibility state of the button (if displayed)
	 */
	public void setButtonVisible(boolean visible) {
		if (button != null) {
			button.setVisible(visible);
		}
	}

	/**
	 * Changes the visibility of this text control.
	 * 
	 * @param visible the new visibility state for the text control
	 */
	public void setTextVisible(boolean visible) {
		text.setVisible(visible);
	}

	// ==============================================================
	// getters and setters
	// ==============================================================

	/**
	 * Fetches the parameters for this type selection control.
	 * 
	 * @return the currently configured set of parameters
	 */
	public ClassSelectionControlParameters getParameters() {
		return parameters;
	}

	/**
	 * Changes the parameters for this class selection control.
	 * 
	 * @param parameters new set of parameters
	 */
	public void setParameters(ClassSelectionControlParameters parameters) {
		// showDialog reads launcher parameters from this object without a null check, so it must
		// be non-null whenever a dialog is shown.
		this.parameters = parameters;
	}

	/**
	 * Fetches the launcher that is used to launch modal dialogs.
	 * 
	 * @return the launcher for the modal dialogs
	 */
	public ClassSelectionLauncher getLauncher() {
		return launcher;
	}

	/**
	 * Changes the launcher used launch the modal dialogs.
	 * 
	 * @param launcher new launcher to use when launching modal dialogs
	 */
	public void setLauncher(ClassSelectionLauncher launcher) {
		this.launcher = launcher;
	}

	/**
	 * No-op - this is required by the <code>IModelBindingListener</code> interface.
	 * 
	 * @param validationType
	 * @param value
	 */
	@Override
	public IStatus validateModel(int validationType, Object value) {
		return null;
	}

	/**
	 * No-op - this is required by the <code>ITargetBindingListener</code> interface.
	 * 
	 * @param validationType
	 * @param value
	 */
	@Override
	public IStatus validateTarget(int validationType, Object value) {
		return null;
	}

	/**
	 * No conversion - passes the value through unchanged.
	 * 
	 * @return the value passed in (the <code>value</code> argument value)
	 */
	@Override
	public Object convertModelToTarget(Object fromType, Object toType, Object value) {
		// Identity conversion in both directions, so the model and the text hold the same value
		// unchanged.
		return value;
	}

	/**
	 * No conversion - passes the value through unchanged.
	 * 
	 * @return the value passed in (the <code>value</code> argument value)
	 */
	@Override
	public Object convertTargetToModel(Object fromType, Object toType, Object value) {
		return value;
	}
}
