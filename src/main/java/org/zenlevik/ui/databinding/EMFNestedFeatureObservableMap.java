package org.zenlevik.ui.databinding;

import org.eclipse.core.databinding.observable.Diffs;
import org.eclipse.core.databinding.observable.set.IObservableSet;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.databinding.EObjectObservableMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Provides a mechanism for extending the base EObjectObservableMap to provide 
 * access to nested feature bindings.
 *
 */
public class EMFNestedFeatureObservableMap extends EObjectObservableMap
{
    /**
     * The nested feature to use to get/set values in the nested context
     */
    private EStructuralFeature nestedFeature;
    
    /**
     * Flag that suppresses change notifications while set.
     */
    private boolean updating = false;

    /**
     * {@link Adapter} that hooks to changes of the primary objects of the domain elements
     */
    private Adapter elementListener = new AdapterImpl() {
        @Override
        public void notifyChanged(Notification msg)
        {
            // Touch notifications report no change and are skipped, as are other features.
            if (msg.isTouch() || updating || msg.getFeature() != nestedFeature)
            {
                return;
            }
            
            // Add the changes, keyed by each domain element whose primary object changed
            for (Object domainElement : keySet())
            {
                if (EMFNestedFeatureObservableMap.super.doGet(domainElement) == msg.getNotifier())
                {
                    fireMapChange(Diffs.createMapDiffSingleChange(domainElement, msg.getOldValue(), msg.getNewValue()));
                }
            }
        }
    };

    /**
     * {@link Adapter} on the domain elements that moves {@link #elementListener} to a newly assigned
     * primary object and reports the nested value that changes with it
     */
    private Adapter primaryListener = new AdapterImpl() {
        @Override
        public void notifyChanged(Notification msg)
        {
            if (msg.isTouch() || msg.getFeature() != eStructuralFeature)
            {
                return;
            }
            EObject oldPrimary = (EObject) msg.getOldValue();
            EObject newPrimary = (EObject) msg.getNewValue();
            if (oldPrimary != null)
            {
                oldPrimary.eAdapters().remove(elementListener);
            }
            if (newPrimary != null)
            {
                newPrimary.eAdapters().add(elementListener);
            }
            fireMapChange(Diffs.createMapDiffSingleChange(msg.getNotifier(),
                    oldPrimary == null ? null : oldPrimary.eGet(nestedFeature), doGet(msg.getNotifier())));
        }
    };
    
    /**
     * Constructor.
     * @param domain
     * @param primaryFeature - the primary Observable feature of interest. This is advertised as "the"
     * feature of the context.
     * @param nestedFeature - the nested Observable feature of interest, read from and written to the
     * value of the primary feature.
     */
    public EMFNestedFeatureObservableMap(IObservableSet domain, EStructuralFeature primaryFeature, EStructuralFeature nestedFeature)
    {
        // The superclass observes primaryFeature on each domain element. This class reads and
        // writes nestedFeature on that feature's value.
        super(domain, primaryFeature);
        this.nestedFeature = nestedFeature;
    }
    
    @Override
	protected void hookListener(Object domainElement)
    {
        // Elements without a primary object have nothing to listen to
        Object primaryObject = super.doGet(domainElement);
        // The adapter goes on the primary object, not the domain element, so changes to the nested
        // value reach this map. Elements without a primary object are not listened to.
        if (primaryObject != null)
        {
            ((EObject)primaryObject).eAdapters().add(elementListener);
        }
        // The domain element tells when its primary object is replaced
        ((EObject)domainElement).eAdapters().add(primaryListener);
    }

	@Override
	protected void unhookListener(Object domainElement)
	{
		Object primaryObject = super.doGet(domainElement);
		// Must mirror hookListener, which attached the adapter to the primary object.
		if (primaryObject != null)
		{
			((EObject)primaryObject).eAdapters().remove(elementListener);
		}
		((EObject)domainElement).eAdapters().remove(primaryListener);
	}

	@Override
	protected Object doGet(Object key)
    {
        // Get the primary object to use
        Object primaryObject = super.doGet(key);
        
        // Using the primary object, query nested object if it is available
        Object value = null;
        if (primaryObject != null)
        {
            // A missing primary object yields null instead of an exception.
            value = ((EObject)primaryObject).eGet(nestedFeature);
        }

        return value;	  
	}
    
    @Override
    protected Object doPut(Object key, Object value)
    {
        // Get the primary object
        Object primaryObject = super.doGet(key);
        
        // Using the primary object, update the nested object
        Object result = null;
        if (primaryObject != null)
        {
            // The previous nested value is returned as the old value. Without a primary object the
            // put is dropped and null returned.
            result = ((EObject)primaryObject).eGet(nestedFeature);
            ((EObject)primaryObject).eSet(nestedFeature, value);
        }
        
        return result;      
    }
}
