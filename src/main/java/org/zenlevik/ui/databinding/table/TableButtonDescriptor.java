package org.zenlevik.ui.databinding.table;

/**
 * Describes a button that a BoundList creates beside its list.
 */
public class TableButtonDescriptor {

	private String id;

	private String text;

	private int style;

	private ButtonListener buttonListener;

	private boolean bindEnablement;

	/**
	 * @param id the button's widget ID
	 * @param text its label
	 * @param style its SWT style
	 * @param buttonListener what it does when pressed
	 * @param bindEnablement true when it is enabled only while the list has a selection
	 */
	public TableButtonDescriptor(String id, String text, int style, ButtonListener buttonListener, boolean bindEnablement) {
		this.id = id;
		this.text = text;
		this.style = style;
		this.buttonListener = buttonListener;
		this.bindEnablement = bindEnablement;
	}

	public String getId() {
		return id;
	}

	public String getText() {
		return text;
	}

	public int getStyle() {
		return style;
	}

	public ButtonListener getButtonListener() {
		return buttonListener;
	}

	public boolean isBindEnablement() {
		return bindEnablement;
	}
}
