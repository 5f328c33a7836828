package org.zenlevik.ui.databinding;

/**
 * Binding Listeners allow clients to listen to changes propagating through a Binding. 
 * They can also be used to "plug" into the Binding and perform validations or conversions.
 * 
 */
public interface IBindingListener {

	/**
	 * Validate newly gotten value, before the update it is 
	 * converted or setValue() is executed.
	 * {@link ITargetBindingListener#validateTarget(int, Object)}
	 * {@link IModelBindingListener#validateModel(int, Object)}
	 */
	int VALIDATION_TYPE_AFTER_GET = 1;
	
	/**
	 * Validate converted value, before setValue() is executed.
	 * {@link ITargetBindingListener#validateTarget(int, Object)}
	 * {@link IModelBindingListener#validateModel(int, Object)}
	 */
	int VALIDATION_TYPE_AFTER_CONVERT = 2;
	/**
	 * Validate value right before setValue() is executed
	 * {@link ITargetBindingListener#validateTarget(int, Object)}
	 * {@link IModelBindingListener#validateModel(int, Object)}
	 */
	int VALIDATION_TYPE_BEFORE_SET = 3;
}
