package org.zenlevik.ui.databinding;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.IObservable;

/**
 * Binding descriptor used to identify target parameters and values to be bound.
 *
 */
public class BindingDescriptor
{
    /**
     * String containing the property name of the component.
     */
    private String propertyName;
    
    /**
     * String containing the property name used to bind to the target component.
     */
    private String bindPropertyName;
    
    /**
     * Target component whose value is to be bound.
     */
    private Object target;
    
    /**
     * Update value strategy used to push data from the target to the model.
     */
    private UpdateValueStrategy targetToModel;
    
    /**
     * Update value strategy used to push data from the model to the target.
     */    
    private UpdateValueStrategy modelToTarget;
    
    /**
     * Target observable value.
     */
    private IObservable targetObservable;
    
    /**
     * Model observable value.
     */
    private IObservable modelObservable;
    
    /**
     * List of addional UI components that share this binding, but fall outside 
     * of the current binding.
     */
    private List<Object> additionalTargets;

    /**
     * Flag to indicate whether the binding target is
     * a list.
     */
    private boolean listBinding = false;
    
    /**
     * Constructor.
     * @param target
     * @param propertyName
     */
    public BindingDescriptor(Object target, String propertyName)
    {
        // Both update strategies start null. AbstractDataBindingProvider may fill them in during
        // binding.
        this(target, propertyName, null, null);
    }
    
    /**
     * Constructor.
     * @param target
     * @param propertyName
     * @param targetToModel
     */
    public BindingDescriptor(Object target, String propertyName, UpdateValueStrategy targetToModel)
    {
        this(target, propertyName, targetToModel, null);
    }
    
    /**
     * Constructor.
     * @param target
     * @param propertyName
     * @param targetToModel
     * @param modelToTarget
     */
    public BindingDescriptor(Object target, String propertyName, UpdateValueStrategy targetToModel, UpdateValueStrategy modelToTarget)
    {
        this.target = target;
        this.propertyName = propertyName;
        this.targetToModel = targetToModel;
        this.modelToTarget = modelToTarget;
    }
    
    public String getPropertyName()
    {
        return propertyName;
    }
    
    public Object getTarget()
    {
        return target;
    }
    
    public void setTarget(Object target)
    {
        this.target = target;
    }
    
    public UpdateValueStrategy getTargetToModel()
    {
        return targetToModel;
    }
    
    public void setTargetToModel(UpdateValueStrategy targetToModel)
    {
        this.targetToModel = targetToModel;
    }

    public UpdateValueStrategy getModelToTarget()
    {
        return modelToTarget;
    }
    
    public void setModelToTarget(UpdateValueStrategy modelToTarget)
    {
        this.modelToTarget = modelToTarget;
    }
    
    public String getBindPropertyName()
    {
        // A null or empty bind property name falls back to propertyName. For example, propertyName
        // "name" with bindPropertyName "" gives "name".
        return (bindPropertyName == null || bindPropertyName.length() == 0) ? this.propertyName : this.bindPropertyName;
    }

    public void setBindPropertyName(String bindPropertyName)
    {
        this.bindPropertyName = bindPropertyName;
    }

    /**
     * Set once by AbstractDataBindingProvider and reused across bind() calls.
     */
    public IObservable getTargetObservable()
    {
        return targetObservable;
    }

    public void setTargetObservable(IObservable targetObservable)
    {
        this.targetObservable = targetObservable;
    }

    public IObservable getModelObservable()
    {
        return modelObservable;
    }

    public void setModelObservable(IObservable modelObservable)
    {
        // The previous observable is not disposed here. AbstractDataBindingProvider disposes it
        // before replacing it.
        this.modelObservable = modelObservable;
    }

    /**
     * Get a list of all the targets participating in this binding.
     * Includes the primary target as well as any additional targets.
     * @return List
     */
    public List<Object> getAllTargets()
    {
        List<Object> targets = new ArrayList<Object>();
        // The primary target is always first, even when null. The result is a fresh list, so
        // editing it does not change the descriptor.
        targets.add(target);
        if (additionalTargets != null)
            targets.addAll(additionalTargets);
        
        return targets;
    }
    
    /**
     * Get a list containing additional targets, creating it if necessary.
     * Additional targets are components that share this binding but fall outside of the
     * current binding.
     * @return List
     */
    public List<Object> getAdditionalTargets()
    {
        // Returns the live list, so adding to it changes what getAllTargets reports.
        if (additionalTargets == null )
            additionalTargets = new ArrayList<Object>();
        return additionalTargets;
    }

    /**
     * Define the additional targets.
     * @param additionalTargets
     */
    public void setAdditionalTargets(List<Object> additionalTargets)
    {
        // Stored as given. With null, getAllTargets returns only the primary target.
        this.additionalTargets = additionalTargets;
    }
    
    public boolean isListBinding()
    {
        return listBinding;
    }

    public void setListBinding(boolean listBinding)
    {
        this.listBinding = listBinding;
    }    
}
