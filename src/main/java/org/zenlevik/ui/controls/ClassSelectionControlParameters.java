package org.zenlevik.ui.controls;

/**
 * A set of parameters to control the creation and rendering of type selection controls.
 */
public class ClassSelectionControlParameters {

	/**
	 * The parameters to control the creation of a type selection dialog in a consistent manner.
	 * May be <code>null</code>.
	 */
	private ClassSelectionLauncherParameters launcherParameters;

	/**
	 * Flag used to determine whether the selection button is displayed or not.
	 */
	private boolean showButton = true;

	/**
	 * Flag used to determine whether the control's text is displayed or not.
	 */
	private boolean showText = true;

	/**
	 * Flag used to determine whether the selection button is enabled or not.
	 */
	private boolean enableButton = true;

	/**
	 * Flag used to determine whether the control's text is enabled or not.
	 */
	private boolean enableText = true;

	/**
	 * The initial text to display in the control.
	 */
	private String initialText;

	/**
	 * The text to be displayed on the button, if shown.
	 */
	private String buttonText;

	/**
	 * Constructor for class <code>ClassSelectionControlParameters</code>. Uses the default text
	 * on the button.
	 */
	public ClassSelectionControlParameters() {
		// Delegates with null text and no launcher parameters. Every display and enable flag keeps
		// its default of true.
		this(null);
	}

	/**
	 * Constructor for class <code>ClassSelectionControlParameters</code>. Specifies text
	 * to be displayed on the button and no launcher parameters.
	 * 
	 * @param buttonText the button text - may be <code>null</code> in which case the default text
	 *        appears on the button
	 */
	public ClassSelectionControlParameters(String buttonText) {
		this(buttonText, null);
	}

	/**
	 * Constructor for class <code>ClassSelectionControlParameters</code>. Specifies text
	 * to be displayed on the button and the launcher parameters.
	 * 
	 * @param buttonText the button text - may be <code>null</code> in which case the default text
	 *        appears on the button
	 * @param launcherParameters a set of launcher parameters - may be <code>null</code> in which case
	 *        a default set is used
	 */
	public ClassSelectionControlParameters(String buttonText, ClassSelectionLauncherParameters launcherParameters) {
		// Neither argument is checked or copied. Null launcher parameters make
		// ClassSelectionLauncher.launch build a default set each time a dialog opens.
		this.launcherParameters = launcherParameters;
		this.buttonText = buttonText;
	}

	// ==============================================================
	// getters and setters
	// ==============================================================

	/**
	 * Fetches the parameters that are used to control the type selection
	 * dialog.
	 * 
	 * @return the currently configured launcher parameters (may be <code>null</code>)
	 */
	public ClassSelectionLauncherParameters getLauncherParameters() {
		return this.launcherParameters;
	}

	/**
	 * Changes the set of parameters used to generate the dialog box.
	 * 
	 * @param tlParams the replacement set of parameters (may be <code>null</code>)
	 */
	public void setLauncherParameters(ClassSelectionLauncherParameters tlParams) {
		this.launcherParameters = tlParams;
	}

	/**
	 * Fecthes the text to use on the selection button. If <code>null</code>, then the default text
	 * appears on the button.
	 * 
	 * @return the text for the selection button
	 */
	public String getButtonText() {
		return buttonText;
	}

	/**
	 * Changes the text to appear on the button. If <code>null</code>, then the default text appears
	 * on the button.
	 * 
	 * @param buttonText the text to display on the button or <code>null</code> to display the default text
	 */
	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	/**
	 * Fetches the initial text to display when first rendering the control.
	 * 
	 * @return the initial text (empty if none is set)
	 */
	public String getInitialText() {
		// Normalized to an empty string so callers can hand the value straight to SWT
		// Text.setText, which rejects null.
		return (initialText == null) ? "" : initialText; //$NON-NLS-1$
	}

	/**
	 * @param initialText the initialText to set
	 */
	public void setInitialText(String initialText) {
		this.initialText = initialText;
	}

	/**
	 * @return the showButton
	 */
	public boolean isShowButton() {
		// All four flags default to true, so a new instance asks for both parts to be shown and
		// enabled.
		return showButton;
	}

	/**
	 * @param showButton the showButton to set
	 */
	public void setShowButton(boolean showButton) {
		this.showButton = showButton;
	}

	/**
	 * @return the showText
	 */
	public boolean isShowText() {
		return showText;
	}

	/**
	 * @param showText the showText to set
	 */
	public void setShowText(boolean showText) {
		this.showText = showText;
	}

	/**
	 * @return the enableButton
	 */
	public boolean isEnableButton() {
		return enableButton;
	}

	/**
	 * @param enableButton the enableButton to set
	 */
	public void setEnableButton(boolean enableButton) {
		this.enableButton = enableButton;
	}

	/**
	 * @return the enableText
	 */
	public boolean isEnableText() {
		return enableText;
	}

	/**
	 * @param enableText the enableText to set
	 */
	public void setEnableText(boolean enableText) {
		this.enableText = enableText;
	}

}
