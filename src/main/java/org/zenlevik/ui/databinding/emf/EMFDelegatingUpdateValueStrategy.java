package org.zenlevik.ui.databinding.emf;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.conversion.IConverter;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.emf.databinding.EMFUpdateValueStrategy;

/**
 * This class collects <code>Converter</code>s and applies them
 * in reverse order of registration.
 */
public class EMFDelegatingUpdateValueStrategy extends EMFUpdateValueStrategy {
    private List<IConverter> converters = new ArrayList<IConverter>();

    private boolean defaultsFilled;
    
    public EMFDelegatingUpdateValueStrategy() {
        this(true, POLICY_UPDATE);
    }

    public EMFDelegatingUpdateValueStrategy(int updatePolicy) {
        this(true, updatePolicy);
    }

    public EMFDelegatingUpdateValueStrategy(boolean provideDefaults, int updatePolicy) {
        super(provideDefaults, updatePolicy);
    }
    
    @Override
    public UpdateValueStrategy setConverter(IConverter converter) {
        // Converters accumulate instead of replacing each other; every call adds one more to the
        // chain.
        converters.add(converter);
        return this;
    }

    @Override
    protected void fillDefaults(IObservableValue source, IObservableValue destination) {
        // Every bindValue calls this, and setConverter appends, so the default converter is added
        // on the first bind only; a provider rebinding the same strategy would stack another.
        if (!defaultsFilled) {
            defaultsFilled = true;
            super.fillDefaults(source, destination);
        }
    }

    /**
     * @return the converters
     */
    public List<IConverter> getConverters() {
        return converters;
    }

    public Object convert(Object value) {
        Object convertedObject = value;

        // Newest converter runs first: after registering A then B, the value passes through B,
        // then A. With none, the value comes back unchanged.
        for (int index = converters.size() - 1; index >= 0; index--) {
            convertedObject = converters.get(index).convert(convertedObject);
        }
        
        return convertedObject;
    }
}
