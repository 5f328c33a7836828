/*
 * Reads and writes one cell value of an EMF object through the editing domain's command stack.
 * When a feature is known, the value is that feature and a write runs SetCommand. When no feature
 * is known, or the name matches none, the row object itself is the value and a write replaces it
 * in its container with ReplaceCommand. A feature given by name is resolved on the first getValue
 * call and cached. The domain is fetched from the provider on each use.
 */
package org.zenlevik.ui.databinding.table.emf;

import java.util.Collections;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.ReplaceCommand;
import org.eclipse.emf.edit.command.SetCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.zenlevik.ui.ZenlevikUIPlugin;
import org.zenlevik.ui.databinding.table.AbstractModelEditingSupportProvider;

public class EMFEditingSupportProvider extends AbstractModelEditingSupportProvider
{
    /**
     * Asked on each use, so a domain set after construction is still used.
     */
    private IEditingDomainProvider editingDomainProvider;

    private EStructuralFeature feature;

    private String featureName;

    public EMFEditingSupportProvider(IEditingDomainProvider editingDomainProvider, EStructuralFeature feature)
    {
        this.editingDomainProvider = editingDomainProvider;
        this.feature = feature;
    }

    /**
     * The feature is looked up by name on the first row's class, for a provider made for a column.
     */
    public EMFEditingSupportProvider(IEditingDomainProvider editingDomainProvider, String featureName)
    {
        this.editingDomainProvider = editingDomainProvider;
        this.featureName = featureName;
    }

    protected EditingDomain getEditingDomain()
    {
        return editingDomainProvider.getEditingDomain();
    }

    protected EStructuralFeature getFeature()
    {
        return feature;
    }

    @Override
    public Object getValue(Object element)
    {
        // The looked-up feature is cached in the field and then applies to every later element.
        if(feature == null && featureName != null)
        {
            feature = ((EObject)element).eClass().getEStructuralFeature(featureName);
        }
        // Without a feature the element is its own value, which is what makes setValue choose a
        // replace command.
        if(getFeature() == null)
        {
            return element;
        }

        return ((EObject)element).eGet(getFeature());
    }

    @Override
    public void setValue(Object element, Object newValue)
    {
        // The inherited NULL_VALUE marker stands for a chosen empty value and is turned into a
        // real null before comparing.
        if(NULL_VALUE == newValue)
        {
            newValue = null;
        }

        // An unchanged value runs no command, so no empty undo step is recorded; getValue also
        // resolves the feature before it is tested below.
        if(isValueChanged(newValue, getValue(element)))
        {
            Command command;
            if(getFeature() == null)
            {
                command = createReplaceCommand(element, newValue);
            }
            else
            {
                command = createSetCommand(element, newValue);
            }
            getEditingDomain().getCommandStack().execute(command);

            // A command that cannot execute is not run by the stack, so the failed edit is logged
            // with the object's class, the feature and the value.
            if(!command.canExecute())
            {
                EObject modelObject = (EObject)element;
                StringBuilder message = new StringBuilder(
                        "Could not execute command to set value from UI to the model");
                message.append(" | Model class = ").append(modelObject.eClass().getName());
                message.append(" | Model feature = ").append(getFeature());
                message.append(" | Value = ").append(newValue);
                ZenlevikUIPlugin.getDefault().logError(message.toString());
            }
        }
    }

    public Command createSetCommand(Object owningObject, Object newValue)
    {
        return SetCommand.create(getEditingDomain(), owningObject, getFeature(), newValue);
    }

    public Command createReplaceCommand(Object oldValue, Object newValue)
    {
        // The element is swapped for newValue at its own position in its container's containing
        // feature.
        return ReplaceCommand.create(getEditingDomain(), ((EObject)oldValue).eContainer(),
                ((EObject)oldValue).eContainingFeature(), oldValue, Collections.singleton(newValue));
    }
}
