package org.zenlevik.ui.databinding;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.ArrayUtils;
import org.eclipse.core.databinding.observable.value.ComputedValue;
import org.eclipse.core.databinding.observable.value.IObservableValue;

/**
 * This class is used to aggregate a series of observables for which only a 
 * specified value for each is a valid state. If any of the observables have
 * an invalid state this observable value will be false, otherwise true. 
 *
 */
public class AggregateBooelanObservableValue extends ComputedValue
{
    /** Collection of the observables keyed to their disallowed value **/
    private Map<IObservableValue, Object[]> observablesAndValues =
            new HashMap<IObservableValue, Object[]>();

    /**
     * Adds an observable that is invalid if null is its value. 
     * @param observable
     */
    public void addObservable(IObservableValue observable)
    {
        // The lone null is wrapped explicitly. Passing null as the varargs would store a null
        // array, which ArrayUtils.contains treats as containing nothing.
        addObservable(observable, new Object[] {null});
    }
    
    /**
     * Adds an observable that is invalid if  <code>disallowed</code>
     * is its value. 
     * @param observable
     */
    public void addObservable(IObservableValue observable, Object... disallowed)
    {
        // Adding the same observable again replaces its disallowed values.
        observablesAndValues.put(observable, disallowed);
    }
    
    /**
     * Removes an observable from the collection of observables.
     * @param observable
     */
    public void removeObservable(IObservableValue observable)
    {
        observablesAndValues.remove(observable);
    }
    
    @Override
    protected Object calculate()
    {
        // With no observables the result is true. Reading each value inside calculate lets
        // ComputedValue track it and recompute when it changes.
        for (IObservableValue anObservable : observablesAndValues.keySet())
        {
            Object value = anObservable.getValue();
            if (isDisallowedValue(anObservable, value))
                return  false;
        }

        return true;
    }
    
    /**
     * Determines if the value of the observable is disallowed.
     * @param observable
     * @param value
     * @return
     */
    protected boolean isDisallowedValue(Object observable, Object value)
    {
        Object[] disallowed = observablesAndValues.get(observable);
        // ArrayUtils.contains uses equals(), and a null entry matches a null value.
        return ArrayUtils.contains(disallowed, value);
    }
}
