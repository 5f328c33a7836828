/*
 * Validates model values by asking an IModelBindingListener. The validation type is passed along,
 * so one listener can handle all three stages.
 */
package org.zenlevik.ui.databinding;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class ModelValidatorDelegator extends ValidatorDelegator {

	IModelBindingListener modelListener;
	
	public ModelValidatorDelegator(int validationType, IModelBindingListener bindingListener) {
		this(validationType, bindingListener, null);
	}
	
	public ModelValidatorDelegator(int validationType, IModelBindingListener bindingListener, 
			IValidator validator) {
		// The superclass rejects any validation type outside the three IBindingListener constants
		// before the listener check runs.
		super(validationType, validator);
		if (bindingListener == null)
			throw new NullPointerException(Messages.ValidatorDelegator_EXCEPTION_NULL_BINDING_HANDLER);
		this.modelListener = bindingListener;
	}

	@Override
	public IStatus validate(Object value) {
		IStatus status = null;
		status = modelListener.validateModel(validationType, value);
		// A listener may return null to mean "no objection", and that becomes an OK status.
		if (status == null)
			status = ValidationStatus.ok();
		return status;
	}
	
}
