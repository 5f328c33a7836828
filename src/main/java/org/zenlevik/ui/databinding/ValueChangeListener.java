/*
 * Callback that receives each ValueChangeEvent through its single method.
 */
package org.zenlevik.ui.databinding;

public interface ValueChangeListener {

	public void valueChange(ValueChangeEvent event);
	
}
