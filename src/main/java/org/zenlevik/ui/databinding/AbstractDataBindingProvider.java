package org.zenlevik.ui.databinding;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.swt.widgets.Widget;
import org.zenlevik.ui.IdentifiableWidget;
import org.zenlevik.ui.ZenlevikUIPlugin;
import org.zenlevik.ui.WidgetIdentifier;
import org.zenlevik.ui.databinding.swt.IDataBoundTable;
import org.zenlevik.ui.databinding.swt.SWTObservableValueProvider;

/**
 * Abstract provider used to register binding descriptors.
 * 
 * 
 */
public abstract class AbstractDataBindingProvider implements DataBindingProvider
{
    /**
     * List of providers used to obtain values from targets.
     */
    private List<ObservableValueProvider> targetObservableValueProviders = new ArrayList<ObservableValueProvider>();

    /**
     * List of providers used to obtain values from model objects.
     */
    private List<ObservableValueProvider> modelObservableValueProviders = new ArrayList<ObservableValueProvider>();
    
    /**
     * List of binding descriptors registered.
     */
    private List<BindingDescriptor> bindings = new ArrayList<BindingDescriptor>();
    /**
     * Data binding context used to bind observables together.
     */
    private DataBindingContext dataBindingContext;
    /**
     * Listener for value changes of bound controls.
     */
    private ValueChangeListener listener;

    /**
     * Constructor.
     */
    public AbstractDataBindingProvider()
    {
        // Registered first, so the SWT provider is always asked before any target provider added
        // later; getTargetObservable stops at the first non-null result.
        this.addTargetObservableValueProvider(new SWTObservableValueProvider());
    }

    @Override
    public ValueChangeListener getValueChangeListener()
    {
        return listener;
    }

    @Override
    public void setValueChangeListener(ValueChangeListener listener)
    {
        this.listener = listener;
    }

    /**
     * Resolve the model context used when applying the binding.
     * 
     * @param bindingDescriptor
     * @param propertyName
     * @param model
     * @return
     */
    protected abstract Object resolveModelContext(BindingDescriptor bindingDescriptor, String propertyName, Object model);

    @Override
    public DataBindingContext getDataBindingContext()
    {
        // Created on first use. bind() disposes whatever context this returns before it binds
        // again.
        if (dataBindingContext == null)
        {
            dataBindingContext = new DataBindingContext();
        }
        return dataBindingContext;
    }

    /**
     * Set the data binding context used to bind two or more observables together.
     * 
     * @param dataBindingContext
     */
    public void setDataBindingContext(DataBindingContext dataBindingContext)
    {
        this.dataBindingContext = dataBindingContext;
    }

    @Override
    public BindingDescriptor addBinding(Object target, String propertyName)
    {
        return this.addBinding(target, propertyName, null);
    }
    @Override
    public BindingDescriptor addListBinding(Object target, String propertyName)
    {
        // This only marks the descriptor. The widget ID is still set through the three-argument
        // addBinding path.
        BindingDescriptor descriptor = this.addBinding(target, propertyName, null);
        descriptor.setListBinding(true);
        return descriptor;
    }

    @Override
    public BindingDescriptor addBinding(Object target, String propertyName, UpdateValueStrategy targetToModel)
    {
        return this.addBinding(target, propertyName, targetToModel, null);
    }

    @Override
    public BindingDescriptor addBinding(Object target, String propertyName, UpdateValueStrategy targetToModel, UpdateValueStrategy modelToTarget)
    {
        BindingDescriptor bindingDescriptor = new BindingDescriptor(target, propertyName, targetToModel, modelToTarget);

        // Set the ID of the Widget to ensure data bindings are able to
        // uniquely identify components/bindings
        if (target instanceof Widget)
        {
            // Only SWT widgets get an ID here. Other targets are stored without one.
            setWidgetId((Widget) target, propertyName);
        }

        bindings.add(bindingDescriptor);
        return bindingDescriptor;
    }

    @Override
    public void addBinding(BindingDescriptor bindingDescriptor)
    {
        if (bindingDescriptor == null)
        {
            // Null descriptors are dropped without error. This overload never sets a widget ID.
            return;
        }
        bindings.add(bindingDescriptor);
    }

    /**
     * Set the unique property ID for the supplied target component.
     * 
     * @param widget
     * @param propertyName
     */
    private void setWidgetId(Widget widget, String propertyName)
    {
        // An IdentifiableWidget receives its ID even when propertyName is null. Other widgets are
        // left alone if either argument is null.
        if (widget instanceof IdentifiableWidget)
        {
            ((IdentifiableWidget) widget).setID(propertyName);
        }
        else if (widget != null && propertyName != null)
        {
            WidgetIdentifier.setID(widget, propertyName);
        }
    }

    @Override
    public List<BindingDescriptor> getBindings()
    {
        // Returns the live list, not a copy. bind() iterates it, so changes made through it affect
        // this provider directly.
        return this.bindings;
    }

    @Override
    public BindingDescriptor getBindingByPropertyName(String propertyName)
    {
        for (BindingDescriptor d : bindings)
        {
            // Every registered descriptor needs a non-null property name here. The match is
            // case-sensitive and the earliest registered match wins.
            if (d.getPropertyName().equals(propertyName))
            {
                return d;
            }
        }
        return null;
    }
    
    @Override
    public List<BindingDescriptor> getBindingsByPropertyName(String propertyName)
    {
    	List<BindingDescriptor> bindingDescriptors = new ArrayList<BindingDescriptor>();
        for (BindingDescriptor d : bindings)
        {
            if (d.getPropertyName().equals(propertyName))
            {
            	bindingDescriptors.add(d);
            }
        }
        return bindingDescriptors;
    }

    @Override
    public BindingDescriptor getBindingByTarget(Object target)
    {
        for (BindingDescriptor d : this.bindings)
        {
            // Compares by identity, not equals(). The first descriptor registered for the target
            // wins.
            if (d.getTarget() == target)
            {
                return d;
            }
        }
        return null;
    }
    
    @Override
    public List<BindingDescriptor> getBindingsByTarget(Object target)
    {
    	List<BindingDescriptor> bindingDescriptos = new ArrayList<BindingDescriptor>();
        for (BindingDescriptor d : this.bindings)
        {
            if (d.getTarget() == target)
            {
            	bindingDescriptos.add(d);
            }
        }
        return bindingDescriptos;
    }    
    
    @Override
    public boolean removeBindingByPropertyName(String propertyName)
    {
        // Only the first matching descriptor is removed. With no match, null is passed to remove,
        // which returns false because null descriptors are never added.
        return this.bindings.remove(getBindingByPropertyName(propertyName));
    }

    @Override
    public boolean removeBindingByTarget(Object target)
    {
        return this.bindings.remove(getBindingByTarget(target));
    }

    @Override
    public void clear()
    {
        // Only the descriptors are dropped. The context and its existing bindings remain until the
        // next bind() or dispose().
        this.bindings.clear();
    }

    @Override
    public void addTargetObservableValueProvider(ObservableValueProvider observableValueProvider)
    {
        if (observableValueProvider == null)
        {
            return;
        }

        // Add the observable value provider
        targetObservableValueProviders.add(observableValueProvider);
    }

    @Override
    public void addModelObservableValueProvider(ObservableValueProvider observableValueProvider)
    {
        if (observableValueProvider == null)
        {
            return;
        }

        // Add the observable value provider
        modelObservableValueProviders.add(observableValueProvider);
    }

    /**
     * Find the appropriate observable provider for the supplied target object.
     * 
     * @param bindingDescriptor
     * @return null if no observable value provider can be located for the supplied target, non-null if a observable value provider can be located.
     */
    protected IObservable getTargetObservable(BindingDescriptor bindingDescriptor)
    {
        // Loop through the possible registered observable value providers and
        // return the first one found.
        IObservable observable = null;

        // Cycle through each possible binding ovserver. Binding observers may
        // return null values, as such we need to continue iterating through
        // them to find a valid value.
        for (ObservableValueProvider provider : this.targetObservableValueProviders)
        {
            // Providers are asked in registration order, so the constructor's SWT provider takes
            // precedence.
            observable = provider.getObservable(bindingDescriptor, bindingDescriptor.getTarget());

            if (observable != null)
            {
                break;
            }
        }

        return observable;
    }

    /**
     * Get the model observable value for the supplied target.
     * 
     * @param bindingDescriptor
     * @param context
     * @return
     */
    protected IObservable getModelObservableValue(BindingDescriptor bindingDescriptor, Object context)
    {
        // Loop through the possible registered observable value providers and
        // return the first one found.
        IObservable observable = null;

        // Cycle through each possible binding ovserver. Binding observers may
        // return null values, as such we need to continue iterating through
        // them to find a valid value.
        for (ObservableValueProvider provider : this.modelObservableValueProviders)
        {
            // The same first-non-null rule applies. With no model providers registered this yields
            // null, and bindDescriptor skips the binding.
            observable = provider.getObservable(bindingDescriptor, context);

            if (observable != null)
            {
                break;
            }
        }

        return observable;
    }

    @Override
    public void bind(Object model)
    {
        // Before binding, clear/destroy the existing context
        getDataBindingContext().dispose();

        // Each descriptor binds on its own. A failure is logged inside bindDescriptor and does not
        // stop the loop.
        for (BindingDescriptor bindingDescriptor : getBindings())
        {
            bindDescriptor(bindingDescriptor, model);
        }
    }

    /**
     * Bind the supplied binding descriptor instance.
     * 
     * @param bindingDescriptor
     * @param model
     */
    protected void bindDescriptor(BindingDescriptor bindingDescriptor, Object model)
    {
        IObservable targetObservable = null;

        try
        {
            // Resolve the immediate model context of the binding. If unable to resolve a context we cannot invoke the binding
            model = resolveModelContext(bindingDescriptor, bindingDescriptor.getPropertyName(), model);
            // From here on, model is the resolved context, so the list binding and the error
            // message use the resolved object.
            if (model == null)
            {
                return;
            }

            // Get the target observable
            if (!(bindingDescriptor.getTarget() instanceof IDataBoundTable))
            {
                // Tables get no target observable; they are bound through IDataBoundTable.bind.
                // For other targets the observable is cached on the descriptor and reused on every
                // later bind(); only the model observable is recreated.
                targetObservable = bindingDescriptor.getTargetObservable();
                if (targetObservable == null)
                {
                    targetObservable = getTargetObservable(bindingDescriptor);
                    if (targetObservable == null)
                    {
                        return;
                    }
                    bindingDescriptor.setTargetObservable(targetObservable);
                }
            }

            // Dispose and superceded model observable value provider
            IObservable modelObservable = bindingDescriptor.getModelObservable();
            // The old model observable is disposed before the new lookup. If that lookup returns
            // null, the descriptor is left without one.
            if (modelObservable != null)
            {
                modelObservable.dispose();
                bindingDescriptor.setModelObservable(null);
            }

            // Get the model observable value
            modelObservable = getModelObservableValue(bindingDescriptor, model);
            if (modelObservable == null)
            {
                return;
            }
            bindingDescriptor.setModelObservable(modelObservable);

            if (modelObservable instanceof IObservableValue)
            {
                // Prepare value update strategies
                if (bindingDescriptor.getModelToTarget() == null)
                {
                    // Runs only while no modelToTarget strategy exists. Once
                    // prepareUpdateValueStrategy installs one, later bind() calls reuse the
                    // converters and the listener captured on that first call.
                    prepareUpdateValueStrategy(bindingDescriptor, (IObservableValue) targetObservable, (IObservableValue) modelObservable);
                }

                // Bind it to the Databding context
                getDataBindingContext().bindValue((IObservableValue) targetObservable, (IObservableValue) modelObservable,
                        bindingDescriptor.getTargetToModel(), bindingDescriptor.getModelToTarget());
            }
            else if (modelObservable instanceof IObservableList && bindingDescriptor.getTarget() instanceof IDataBoundTable)
            {
                ((IDataBoundTable) bindingDescriptor.getTarget()).bind(model, (IObservableList) modelObservable);
            }
            else if (modelObservable instanceof IObservableList)
            {
                // Any other list target, e.g. a viewer's multi-selection, is bound both ways.
                getDataBindingContext().bindList((IObservableList) targetObservable, (IObservableList) modelObservable);
            }
        }
        catch (Exception ex)
        {
            // Any exception is logged and swallowed so that one failing binding does not abort the
            // others.
            ZenlevikUIPlugin.getDefault().logError(
                    "Error attempting to bind target property [" + bindingDescriptor.getBindPropertyName() + "] of binding ["
                            + bindingDescriptor.getPropertyName() + "] to model [" + model + "]", ex);
        }
    }

    /**
     * Return an instance of an UpdateValueStrategy. Allows for externalized implementations of the UpdateValueStrategy class to be used.
     * 
     * @return
     */
    protected UpdateValueStrategy getUpdateValueStrategy()
    {
        // Override point. It is called once per direction, because each direction gets its own
        // converter and validators.
        return new UpdateValueStrategy();
    }

    /**
     * Prepare the update value strategy to apply the supplied binding descriptor instances.
     * 
     * @param bindingDescriptor
     * @param targetObservableValue
     * @param modelObservableValue
     */
    private void prepareUpdateValueStrategy(BindingDescriptor bindingDescriptor, IObservableValue targetObservableValue,
            IObservableValue modelObservableValue)
    {
        ITargetBindingListener targetBindingListener = null;
        IModelBindingListener modelBindingListener = null;
        UpdateValueStrategy updateValueStrategy;
        ConverterDelegator converter;

        /**
         * If none of the binding validation listeners or value change listeners are present, only the strategies are set.
         */
        if (bindingDescriptor.getTarget() instanceof IModelBindingListener)
        {
            modelBindingListener = (IModelBindingListener) bindingDescriptor.getTarget();
        }

        if (bindingDescriptor.getTarget() instanceof ITargetBindingListener)
        {
            targetBindingListener = (ITargetBindingListener) bindingDescriptor.getTarget();
        }

        // With no listener of any kind no converter or validator is installed, but missing
        // strategies still come from getUpdateValueStrategy, so EMF data types are converted.
        if (modelBindingListener == null && targetBindingListener == null && listener == null)
        {
            bindingDescriptor.setModelToTarget(getUpdateValueStrategy());
            if (bindingDescriptor.getTargetToModel() == null)
            {
                bindingDescriptor.setTargetToModel(getUpdateValueStrategy());
            }
            return;
        }

        /**
         * Prepare the Model to Target update strategy
         */
        if (bindingDescriptor.getModelToTarget() == null)
        {
            updateValueStrategy = getUpdateValueStrategy();
            bindingDescriptor.setModelToTarget(updateValueStrategy);
        }
        else
        {
            updateValueStrategy = bindingDescriptor.getModelToTarget();
        }

        // Set the converter to convert the values before the validator is
        // invoked
        if (modelBindingListener != null)
        {
            // A null inner converter means only the type coercion and the value change listener
            // apply.
            converter = new ModelConverterDelegator(bindingDescriptor, modelBindingListener, null, listener);
        }
        else
        {
            converter = new ConverterDelegator(bindingDescriptor, null, listener);
        }
        // Model to target converts from the model value type to the target value type. The reverse
        // direction below swaps them.
        converter.setFromType(modelObservableValue.getValueType());
        converter.setToType(targetObservableValue.getValueType());

        updateValueStrategy.setConverter(converter);

        // Apply in the validators to the Strategy
        if (modelBindingListener != null)
        {
            updateValueStrategy.setAfterGetValidator(new ModelValidatorDelegator(IBindingListener.VALIDATION_TYPE_AFTER_GET, modelBindingListener));
            updateValueStrategy.setAfterConvertValidator(new ModelValidatorDelegator(IBindingListener.VALIDATION_TYPE_AFTER_CONVERT, modelBindingListener));
            updateValueStrategy.setBeforeSetValidator(new ModelValidatorDelegator(IBindingListener.VALIDATION_TYPE_BEFORE_SET, modelBindingListener));
        }

        /**
         * Prepare the Target to Model update value strategy
         */
        if (bindingDescriptor.getTargetToModel() == null)
        {
            updateValueStrategy = getUpdateValueStrategy();
            bindingDescriptor.setTargetToModel(updateValueStrategy);
        }
        else
        {
            // A caller-supplied targetToModel strategy is reused, but its converter is always
            // replaced. Its validators are replaced only when the target implements
            // ITargetBindingListener.
            updateValueStrategy = bindingDescriptor.getTargetToModel();
        }

        // Set the converter to convert the values before the validator is
        // invoked
        if (targetBindingListener != null)
        {
            converter = new TargetConverterDelegator(bindingDescriptor, targetBindingListener, null, listener);
        }
        else
        {
            converter = new ConverterDelegator(bindingDescriptor, null, listener);
        }
        converter.setFromType(targetObservableValue.getValueType());

        converter.setToType(modelObservableValue.getValueType());

        updateValueStrategy.setConverter(converter);

        // Apply in the validators to the Strategy
        if (targetBindingListener != null)
        {
            updateValueStrategy.setAfterGetValidator(new TargetValidatorDelegator(IBindingListener.VALIDATION_TYPE_AFTER_GET, targetBindingListener));
            updateValueStrategy.setAfterConvertValidator(new TargetValidatorDelegator(IBindingListener.VALIDATION_TYPE_AFTER_CONVERT, targetBindingListener));
            updateValueStrategy.setBeforeSetValidator(new TargetValidatorDelegator(IBindingListener.VALIDATION_TYPE_BEFORE_SET, targetBindingListener));
        }
    }

    @Override
    public void dispose()
    {
        // Dispose the observable value providers
        this.targetObservableValueProviders.clear();
        // The lists are nulled, so any later add or bind call on this provider throws
        // NullPointerException. The context is disposed but kept, and getDataBindingContext still
        // returns it.
        this.targetObservableValueProviders = null;
        this.modelObservableValueProviders.clear();
        this.modelObservableValueProviders = null;

        this.bindings.clear();
        this.bindings = null;
        
        if (dataBindingContext != null)
        {
            dataBindingContext.dispose();
        }
        listener = null;
    }
}
