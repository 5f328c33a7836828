package org.zenlevik.ui.databinding;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.IStatus;

/**
 * In this subclass of {@link UpdateValueStrategy}, if the value set is <code>Boolean.TRUE</code>, that value
 * is changed to <code>Object trueValue</code>. Any other value is changed to null.
 * This would be useful for example, in changing a boolean to its object representation.
 *
 */
public class BooleanToObjectUpdateStrategy extends UpdateValueStrategy
{
    private Object trueValue;
    
    public BooleanToObjectUpdateStrategy(Object trueValue)
    {
        super();
        this.trueValue = trueValue;
    }
    
    @Override
    protected IStatus doSet(IObservableValue observableValue, Object value)
    {
        // Only the final write is remapped; conversion and validators have already run on the
        // original value. False, null and non-Boolean values all write null.
        if (Boolean.TRUE.equals(value))
            return super.doSet(observableValue, trueValue);
        
        return super.doSet(observableValue, null);
    }
}
