package org.zenlevik.ui.databinding.swt;

import org.eclipse.core.databinding.observable.Diffs;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Combo;
import org.zenlevik.ui.ZenlevikUIConstants;
import org.zenlevik.ui.databinding.AbstractSWTObservableValue;

/**
 * 
 * Custom data binding implementation for a Combo object.
 * It supports setting a combo to text entry or drop down list mode (TEXT/SELECTION-attributes).
 * When setting the value in text entry mode, the given value is directly set to the combo box text (if not null),
 * but in drop down box mode the given string is first matched to one of the combo item strings and
 * the selection is changed to that item.
 * Case is respected, so the given string must equal one of the combo item strings.
 *
 */
public class CustomComboObservableValue extends AbstractSWTObservableValue implements ZenlevikUIConstants {
	
	/** 
	 * Attribute name for binding to text of the combo. In text entry mode, set and get the combo text directly
	 * (set to empty string if given value is null).
	 */
	public final static String TEXT = "TEXT";
	
	/** 
	 * Attribute name for binding to selection of the combo. In this mode, the combo is assumed to be in 
	 * drop down box mode and the selection is changed to the item matching the given string exactly
	 * (or the combo text is set to the given string if no matching item could be found).
	 */
	public final static String SELECTION = "SELECTION";
	
	private final Combo combo;
	private final String attribute;
	private boolean updating = false;
	private String currentValue;
	
	public CustomComboObservableValue(Combo combo) {
	    this(combo, TEXT);
	}
	
	public CustomComboObservableValue(Combo combo, String attribute) {
		super(combo);
		this.combo = combo;
		this.attribute = attribute;

		// Only TEXT and SELECTION are accepted, since doSetValue and doGetValue branch on exactly
		// these two.
		if (!attribute.equals(SELECTION) && !attribute.equals(TEXT)) {
			throw new IllegalArgumentException();
		}
		// Seeds the cached value so the first user edit reports the text at construction as its
		// old value.
		currentValue = combo.getText();
		
		modifyListener = new ModifyListener() {
			@Override
			public void modifyText(ModifyEvent e) {
				// Ignores edits made by doSetValue (updating) and by BoundCombo (disableBinding
				// true); a missing flag counts as binding enabled.
				if (!updating && (combo.getData("disableBinding") == null || 
				        !(Boolean)combo.getData("disableBinding"))) {
					String oldValue = currentValue;
					currentValue = combo.getText();
				    fireValueChange(Diffs.createValueDiff(
				            oldValue, currentValue));
				}
			}
		};
		combo.addModifyListener(modifyListener);
	}

	@Override
	public void doSetValue(Object value) {
		// The old text is read before any change, and the single diff fired after finally covers
		// both modes.
		String oldValue = combo.getText();
		try {
			updating = true;

			if (attribute.equals(TEXT)) {
				String stringValue = value != null ? value.toString() : "";
				combo.setText(stringValue);
                currentValue = stringValue;
			}
			else if (attribute.equals(SELECTION)) {
				String[] items = combo.getItems();

				int index = -1;
				// With a null value or no items, the combo is left unchanged in SELECTION mode.
				if (items != null && value != null) {
					for (int i = 0; i < items.length; i++) {
						if (value.equals(items[i])) {
							index = i;
							break;
						}
					}
					if (index == -1) {
						// No exact, case-sensitive match, so the text is set directly; the cast
						// requires value to be a String.
						combo.setText((String)value);
					} else {
						combo.select(index);
					}
				}
				// The next user edit reports this value as its old value.
				currentValue = combo.getText();
			}
		} finally {
			updating = false;
		}
        fireValueChange(Diffs.createValueDiff(
                oldValue, combo.getText()));
	}

	@Override
	public Object doGetValue() {
		if (attribute.equals(TEXT)) {
			return combo.getText();
		}		
		assert (attribute.equals(SELECTION)) : "unexpected attribute: " + attribute;

    	// Both modes report the combo text as the value.
    	return combo.getText();
	}

	@Override
	public Object getValueType() {
		assert (attribute.equals(TEXT) || attribute.equals(SELECTION)) : "unexpected attribute: " + attribute;
		return String.class;
	}
	
	public String getAttribute() {
		return attribute;
	}

    private ModifyListener modifyListener = null;

    @Override
    public synchronized void dispose() {
        super.dispose();
        // Removing a listener from a disposed SWT widget throws, so that case is skipped.
        if (modifyListener != null && !combo.isDisposed()) {
            combo.removeModifyListener(modifyListener);
        }
    }

}
