package org.zenlevik.ui.databinding;

import org.eclipse.core.runtime.IStatus;

/**
 * Allows clients to hook onto the target observable of the binding and add
 * conversions and validation 
 * 
 */
public interface ITargetBindingListener extends IBindingListener {

	/**
	 * validationType is one of the IBindingListener VALIDATION_TYPE_ constants; the delegators
	 * treat a null result as OK.
	 */
	public IStatus validateTarget(int validationType, Object value);
	
	public Object convertTargetToModel(Object fromType, Object toType, Object from);
}
