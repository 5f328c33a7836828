package org.zenlevik.ui.databinding;

import org.eclipse.core.runtime.IStatus;

/**
 * Similar to the {@link ITargetBindingListener}, it hooks onto the model 
 * observable of the binding.
 * 
 */
public interface IModelBindingListener extends IBindingListener {

	/**
	 * validationType is one of the IBindingListener VALIDATION_TYPE_ constants; the delegators
	 * treat a null result as OK.
	 */
	public IStatus validateModel(int validationType, Object value);
	
	public Object convertModelToTarget(Object fromType, Object toType, Object from);
}
