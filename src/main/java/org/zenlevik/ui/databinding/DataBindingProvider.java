package org.zenlevik.ui.databinding;

import java.util.List;

import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.zenlevik.ui.databinding.table.BoundTableSupport;
import org.zenlevik.ui.databinding.table.TableDescriptor;

/**
 * Interface used to define a class or type that provides data binding functionality to a disjoint set of controls of the underlying user interface.
 * 
 */

public interface DataBindingProvider
{
    /**
     * Get the data binding context used to bind controls to model objects.
     * 
     * @return DataBindingContext
     */
    public DataBindingContext getDataBindingContext();

    /**
     * Add a data binding for the target component. This component must be applied to the model.
     * 
     * @param target
     * @param propertyName
     * @return
     */
    public BindingDescriptor addBinding(Object target, String propertyName);

    /**
     * Convenience method to indicate that the target is a list. Allows list bindings to be
     * distinguished from other bindings.
     * 
     * @param target
     * @param propertyName
     * @return
     */
    public BindingDescriptor addListBinding(Object target, String propertyName);

    /**
     * Add a data binding for the target component. This component must be applied to the model.
     * 
     * @param target
     * @param propertyName
     * @param targetToModel
     * @return
     */
    public BindingDescriptor addBinding(Object target, String propertyName, UpdateValueStrategy targetToModel);

    /**
     * Add a data binding for the target component.
     * 
     * @param target
     * @param propertyName
     * @param targetToModel
     * @param modelToTarget
     * @return
     */
    public BindingDescriptor addBinding(Object target, String propertyName, UpdateValueStrategy targetToModel, UpdateValueStrategy modelToTarget);

    /**
     * Add a data binding for the target component.
     * 
     * @param binding
     */
    public void addBinding(BindingDescriptor binding);

    /**
     * Get the value change listener instance used by this binding provider.
     * 
     * @return
     */
    public ValueChangeListener getValueChangeListener();

    /**
     * Set the value change listener instance used by this binding provider.
     * 
     * @param listener
     */
    public void setValueChangeListener(ValueChangeListener listener);

    /**
     * Get the list of binding descriptors associated with the supplied property name.
     * 
     * @param propertyName
     * @return
     */
    public List<BindingDescriptor> getBindingsByPropertyName(String propertyName);
    
    /**
     * Get the binding descriptor associated with the supplied property name.
     * 
     * @param propertyName
     * @return
     */
    public BindingDescriptor getBindingByPropertyName(String propertyName);
    
    /**
     * Get the list of binding descriptors associated with the supplied target object.
     * 
     * @param target
     * @return
     */
    public List<BindingDescriptor> getBindingsByTarget(Object target);    

    /**
     * Get the binding descriptor associated with the supplied target object.
     * 
     * @param target
     * @return
     */
    public BindingDescriptor getBindingByTarget(Object target);
    
    /**
     * Get the list of all binding descriptors that have been added to this
     * binding provider.
     * 
     * @return
     */
    public List<BindingDescriptor> getBindings();
    
    /**
     * Remove the descriptor associated with the supplied property name.
     * 
     * @param propertyName
     * @return boolean
     */
    public boolean removeBindingByPropertyName(String propertyName);
    
    /**
     * Remove the descriptor associated with the supplied target.
     * 
     * @param target
     * @return boolean
     */
    public boolean removeBindingByTarget(Object target);    
    
    /**
     * Bind the collection of controls to the supplied model.
     * 
     * @param model
     */
    public void bind(Object model);
    
    /**
     * Add an observable value provider to the list of those used to obtain target observables.
     * 
     * @param observableValueProvider
     */
    public void addTargetObservableValueProvider(ObservableValueProvider observableValueProvider);
    
    /**
     * Add an observable value provider to the list of those used to obtain model observables.
     * 
     * @param observableValueProvider
     */
    public void addModelObservableValueProvider(ObservableValueProvider observableValueProvider);
    
    /**
     * Create custom binding support for the supplied Table Descriptor.
     * 
     * @param descriptor
     * @return
     */
    public BoundTableSupport createBoundTableSupport(TableDescriptor descriptor);
    
    /**
     * Clear the bindings from the context.
     */
    public void clear();
    
    /**
     * Properly dispose the databinding provider and its resources.
     */
    public void dispose();
}
