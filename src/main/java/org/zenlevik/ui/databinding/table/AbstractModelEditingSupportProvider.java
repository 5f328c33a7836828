package org.zenlevik.ui.databinding.table;

import org.apache.commons.lang.ObjectUtils;

/**
 * Convenience class to be used as super class for model editing
 * support providers.
 */
public abstract class AbstractModelEditingSupportProvider implements ModelEditingSupportProvider {

	/**
	 * A separate String object, so a check with == can tell this marker apart from any other empty
	 * string, while equals() cannot.
	 */
	public static final Object NULL_VALUE = new String(""); //$NON-NLS-1$
	
	/**
	 * Null-safe: two nulls count as unchanged, and null against a non-null value counts as
	 * changed.
	 */
	protected boolean isValueChanged(Object newValue, Object oldValue) {
		return !ObjectUtils.equals(oldValue, newValue);
	}
	
}
