/*
 * Wraps an optional IValidator and ties it to one of the three IBindingListener validation stages.
 * The stage is checked once when the object is built.
 */
package org.zenlevik.ui.databinding;

import org.eclipse.core.databinding.validation.IValidator;
import org.eclipse.core.databinding.validation.ValidationStatus;
import org.eclipse.core.runtime.IStatus;

public class ValidatorDelegator implements IValidator {

	/**
	 * Both fields are package-visible so that subclasses can read the stage when they delegate to
	 * their listeners.
	 */
	IValidator validator;
	int validationType;
	
	public ValidatorDelegator(int validationType, IValidator validator) {
		// Only the values 1, 2 and 3, the three stage constants, are accepted.
		if (!isValidationTypeValid(validationType))
			throw new IllegalArgumentException(Messages.ValidatorDelegator_EXCEPTION_INVALID_VALIDATION_TYPE);
		this.validationType = validationType;
		this.validator = validator;
	}
	
	public boolean isValidationTypeValid(int validationType) {
		if (validationType != IBindingListener.VALIDATION_TYPE_AFTER_GET &&
			validationType != IBindingListener.VALIDATION_TYPE_AFTER_CONVERT &&
			validationType != IBindingListener.VALIDATION_TYPE_BEFORE_SET)
			return false;
		return true;
	}

	@Override
	public IStatus validate(Object value) {
		IStatus status = null;
		// With no wrapped validator, or when it returns null, the result is an OK status, so
		// callers never receive null.
		if (validator != null)
			status = validator.validate(value);
		if (status == null)
			status = ValidationStatus.ok();
		return status;
	}
	
}
