package org.zenlevik.ui.databinding;

import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EReference;
import org.zenlevik.ui.util.ConversionUtils;

/**
 * Converter used to provide additional functionality to the AbstractDataBindingProvider class.
 * 
 */
public class ConverterDelegator implements IConverter
{
    /**
     * The from type.
     */
    private Object fromType;
    /**
     * The to type.
     */
    private Object toType;
    /**
     * Binding descriptor associated with this object.
     */
    private BindingDescriptor descriptor;
    /**
     * Converter used internally to perform the data conversion.
     */
    private IConverter converter;
    /**
     * Value change listener instance.
     */
    private ValueChangeListener valueChangeListener;

    /**
     * Constructor.
     * 
     * @param descriptor
     * @param converter
     */
    public ConverterDelegator(BindingDescriptor descriptor, IConverter converter)
    {
        // Leaves no value change listener, so convert only delegates and coerces.
        this(descriptor, converter, null);
    }

    /**
     * Constructor.
     * 
     * @param descriptor
     * @param converter
     * @param listener
     */
    public ConverterDelegator(BindingDescriptor descriptor, IConverter converter, ValueChangeListener listener)
    {
        super();
        this.descriptor = descriptor;
        this.converter = converter;
        this.valueChangeListener = listener;
    }

    /**
     * Convert.
     * 
     * @param value
     * @return
     */
    @Override
    public Object convert(Object value)
    {
        // Invoke the converter if its non-null
        if (converter != null)
        {
            // The order is inner converter, then coercion to getToType, then listener. The
            // listener sees the coerced value, and whatever it returns is passed on without
            // further conversion.
            value = converter.convert(value);
        }

        // Convert the value to the correct type
        value = convert(value, getToType());

        // Notify the value change listener if its present and allow the listener to override the value
        if (valueChangeListener != null)
        {
            ValueChangeEvent event = new ValueChangeEvent(this.descriptor);
            event.setValue(value);
            this.valueChangeListener.valueChange(event);

            value = event.getValue();
        }

        return value;
    }

    /**
     * Convert the underlying value to match the supplied type.
     * 
     * @param value
     * @param target
     * @return
     */
    public Object convert(Object value, Object target)
    {
        // If the target is not available, return the value now
        if (target == null)
        {
            // With no target type the value passes through unchanged. An unset toType therefore
            // leaves only the inner converter and the listener.
            return value;
        }

        // Determine the type of the target and set it on the supplied value
        Class<?> type = null;
        if (target instanceof EReference)
        {
            // EReference and EAttribute are structural features, so their class comes from the
            // feature's type rather than from the feature itself.
            type = ((EReference) target).getEType().getInstanceClass();
        }
        else if (target instanceof EAttribute)
        {
            EAttribute attribute = (EAttribute) target;
            EDataType dataType = attribute.getEAttributeType();
            type = dataType.getInstanceClass();
        }
        else if (target instanceof EClassifier)
        {
            type = ((EClassifier) target).getInstanceClass();
        }
        else if (target instanceof Class)
        {
            type = (Class<?>) target;
        }
        else
        {
            // Any other object stands for its own class. For example, a String type object
            // converts the value to String.
            type = target.getClass();
        }

        // Convert each value to the supplied type
        return ConversionUtils.safeConvert(value, type);
    }

    @Override
    public Object getFromType()
    {
        // A wrapped converter's types take precedence, so values passed to setFromType and
        // setToType are ignored while one is present.
        if (converter != null)
        {
            return converter.getFromType();
        }
        return fromType;
    }

    @Override
    public Object getToType()
    {
        if (converter != null)
        {
            return converter.getToType();
        }
        return toType;
    }

    /**
     * Set the type converted from.
     * 
     * @param fromType
     */
    public void setFromType(Object fromType)
    {
        this.fromType = fromType;
    }

    /**
     * Set the type converted to.
     * 
     * @param toType
     */
    public void setToType(Object toType)
    {
        this.toType = toType;
    }
}
