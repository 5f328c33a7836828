/*
 * Exposes the EObject that an EMFDataBindingComposite is editing as an observable value, so it can
 * be bound like any other value. The constructor registers as the composite's model listener, and
 * dispose unregisters it. Reads and writes go straight to the composite. Change events come only
 * from modelSet callbacks, which compare against a cached copy of the last model seen.
 */
package org.zenlevik.ui.databinding.emf;

import org.eclipse.core.databinding.observable.Diffs;
import org.eclipse.core.databinding.observable.Realm;
import org.eclipse.core.databinding.observable.value.AbstractObservableValue;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.zenlevik.ui.controls.EMFDataBindingComposite;
import org.zenlevik.ui.controls.ModelEditorListener;

/**
 * Binds to the EObject that a composite is editing.
 */
public class EMFDataBindingCompositeObservableValue extends AbstractObservableValue 
    implements ModelEditorListener 
{
    private EMFDataBindingComposite composite;
    /**
     * Last model reported through modelSet. It starts as null, so the first non-null model fires a
     * diff whose old value is null.
     */
    private EObject value;

    public EMFDataBindingCompositeObservableValue(EMFDataBindingComposite aComposite) {
        super(Realm.getDefault());
        this.composite = aComposite;
        composite.addModelEditorListener(this);
    }

    /**
     * Reads the composite live rather than returning the cached field, so it can differ from the
     * field until modelSet runs.
     */
    protected Object doGetValue() {
        return composite.getModel();
    }

    /**
     * The type follows the current model's EClass, so it can change when the model changes, and it
     * is null while no model is set.
     */
    public Object getValueType() {
        EObject compositeModel = composite.getModel();
        if (compositeModel == null)
            return null;
        else
            return compositeModel.eClass().getInstanceClass();
    }

    public void doSetValue(Object value) {
        composite.setModel((EObject) value);
    }

    public void modelSet(EObject newModel) {
        EObject oldValue = value;
        this.value = newModel;
        // The check is by identity, so setting the same instance again fires no event.
        if (oldValue != value) {
            fireValueChange(Diffs.createValueDiff(oldValue, value));
        }
    }

    public void editingDomainSet(EditingDomain editingDomain) {
        // We don't care.
    }
    
    @Override
    public synchronized void dispose() {
        // Unregisters first, so the composite no longer calls back into a disposed observable.
        composite.removeModelEditorListener(this);
        super.dispose();
    }

}
