/*
 * Converts model values by asking an IModelBindingListener, which gets the from and to types the
 * delegator already holds.
 */
package org.zenlevik.ui.databinding;

import org.eclipse.core.databinding.conversion.IConverter;

/**
 * Wraps an IConverter and delegates its conversion to an IModelBindingListener's
 * convertModelToTarget method.
 * 
 */
public class ModelConverterDelegator extends ConverterDelegator {

	IModelBindingListener modelListener;

	public ModelConverterDelegator(BindingDescriptor descriptor, IModelBindingListener bindingListener) {
		this(descriptor, bindingListener, null);
	}

	public ModelConverterDelegator(BindingDescriptor descriptor,
			IModelBindingListener bindingListener, IConverter converter) {
		this(descriptor, bindingListener, converter, null);
	}
	
	public ModelConverterDelegator(BindingDescriptor descriptor,
			IModelBindingListener bindingListener, IConverter converter, ValueChangeListener valueChangeListener) {
		// The converter and value change listener are passed to the superclass before the null
		// check. This means a null binding listener fails only after the superclass has been set
		// up.
		super(descriptor, converter, valueChangeListener);
		if (bindingListener == null)
			throw new NullPointerException(
					Messages.ConverterDelegator_EXCEPTION_NULL_BINDING_HANDLER);
		this.modelListener = bindingListener;
	}

	/**
	 * The listener's result is returned directly, without going through the inherited convert. Any
	 * converter given to the constructor is therefore not applied here.
	 */
	public Object convert(Object model) {
		return modelListener.convertModelToTarget(getFromType(), getToType(),
				model);
	}
}
