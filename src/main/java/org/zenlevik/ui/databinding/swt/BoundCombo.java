package org.zenlevik.ui.databinding.swt;

import java.util.List;

import org.eclipse.swt.widgets.Combo;

/**
 * Helper class for setting a list of values for a combo box with correct data binding behaviour.
 */
public class BoundCombo {

	/**
	 * Constructor.
	 * 
	 * @param combo
	 */
	public BoundCombo(Combo combo) {
		this.combo = combo;
	}

	/**
	 * Set the new values for the combo.
	 * 
	 * @param texts
	 */
	public void setItems(List<String> texts) {
		this.setItems(texts.toArray(new String[texts.size()]));
	}

    public void setItems(String[] texts) {
        // The text is saved and restored around setItems, and the disableBinding flag makes
        // CustomComboObservableValue ignore the modify events this causes.
        String comboText = combo.getText();
        combo.setData("disableBinding", Boolean.TRUE);
        combo.setItems(texts);
        combo.setText(comboText);
        combo.setData("disableBinding", Boolean.FALSE);
    }
	
	private Combo combo;
}
