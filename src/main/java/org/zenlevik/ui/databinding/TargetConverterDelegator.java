/*
 * Converts target values through an ITargetBindingListener before the inherited conversion runs.
 */
package org.zenlevik.ui.databinding;

import org.eclipse.core.databinding.conversion.IConverter;

/**
 * Wraps an IConverter and delegates its conversion to an IBindingListener's
 * convertTargetToModel method.
 * 
 */
public class TargetConverterDelegator extends ConverterDelegator {

	ITargetBindingListener targetListener;
	
	public TargetConverterDelegator(BindingDescriptor descriptor, ITargetBindingListener bindingListener) {
		this(descriptor, bindingListener, null);
	}
	
	public TargetConverterDelegator(BindingDescriptor descriptor, ITargetBindingListener bindingListener, 
			IConverter converter) {
		this(descriptor, bindingListener, converter, null);
	}
	
	public TargetConverterDelegator(BindingDescriptor descriptor, ITargetBindingListener bindingListener, 
			IConverter converter, ValueChangeListener valueChangeListener) {
		// The value change listener is passed on to the superclass.
		super(descriptor, converter, valueChangeListener);
		// A missing listener is rejected with a NullPointerException that carries the localized
		// message.
		if (bindingListener == null)
			throw new NullPointerException(Messages.ConverterDelegator_EXCEPTION_NULL_BINDING_HANDLER);
		this.targetListener = bindingListener;
	}

	@Override
	public Object convert(Object target) {
		// The order is: first the listener converts using the delegator's from and to types, then
		// its result goes to the inherited convert. This differs from the model side, which
		// returns the listener result alone.
		return super.convert(targetListener.convertTargetToModel(getFromType(), getToType(), target));
	}
}
