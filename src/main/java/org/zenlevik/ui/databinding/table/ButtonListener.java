package org.zenlevik.ui.databinding.table;

import org.eclipse.swt.events.SelectionEvent;

/**
 * Acts on a BoundList when one of its descriptor buttons is pressed.
 */
public interface ButtonListener {

	/**
	 * @param e the button's selection event
	 * @param boundList the list the button belongs to
	 */
	void widgetSelected(SelectionEvent e, BoundList boundList);
}
