/*
 * Edits a multi-valued feature of an EMF object through undoable commands run on the editing
 * domain's command stack: AddCommand for adds, MoveCommand for reordering and RemoveCommand for
 * removal. Both the model and the editing domain must be set before any list operation. The
 * feature is found by name on the model's class on first use and cached, so a later model must
 * share that class. observeList exposes the same feature as an observable list tied to the same
 * domain.
 */
package org.zenlevik.ui.databinding.table.emf;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.databinding.edit.EMFEditObservables;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.MoveCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.zenlevik.ui.databinding.table.BoundListSupport;

public class EMFBoundListSupport implements BoundListSupport
{
    /**
     * Cached lookup result for itemsContainerFeatureName; stays null until first needed.
     */
    private EStructuralFeature itemsContainerFeature;

    private String itemsContainerFeatureName;

    private EditingDomain editingDomain;

    private EObject model;

    public EMFBoundListSupport()
    {
    }

    public EMFBoundListSupport(String itemsContainerFeatureName)
    {
        this.itemsContainerFeatureName = itemsContainerFeatureName;
    }

    public EditingDomain getEditingDomain()
    {
        return editingDomain;
    }

    public void setEditingDomain(EditingDomain editingDomain)
    {
        this.editingDomain = editingDomain;
    }

    protected CommandStack getCommandStack()
    {
        // Returns null when no editing domain has been set.
        if(getEditingDomain() != null)
        {
            return getEditingDomain().getCommandStack();
        }
        return null;
    }

    @Override
    public void addItem(Object item)
    {
        // A null item is ignored and no command is run.
        if(item != null)
        {
            Command command;
            // An array is added through one collection command, so all its elements go in, and are
            // undone, as a single step.
            if(item.getClass().isArray())
            {
                List<?> newItemList = Arrays.asList((Object[])item);
                command = createAddCommand(newItemList);
            }
            else
            {
                command = createAddCommand(item);
            }

            getCommandStack().execute(command);
        }
    }

    protected String getItemsContainerFeatureName()
    {
        return itemsContainerFeatureName;
    }

    protected EStructuralFeature getItemsContainerFeature()
    {
        if(itemsContainerFeature == null)
        {
            // Resolved once from the current model's class; a name not defined there leaves the
            // field null and a later call tries again.
            itemsContainerFeature = getModel().eClass().getEStructuralFeature(getItemsContainerFeatureName());
        }

        return itemsContainerFeature;
    }

    protected Command createAddCommand(Object newItem)
    {
        return AddCommand.create(getEditingDomain(), getModel(), getItemsContainerFeature(), newItem);
    }

    protected Command createAddCommand(Collection<?> newItem)
    {
        return AddCommand.create(getEditingDomain(), getModel(), getItemsContainerFeature(), newItem);
    }

    @Override
    public Object createNewItem()
    {
        // Only a concrete class can be instantiated; otherwise null cancels the add. The new item
        // is not added here: BoundList passes it to addItem, which runs an undoable command.
        EClassifier itemType = getItemsContainerFeature().getEType();
        if(itemType instanceof EClass && !((EClass)itemType).isAbstract() && !((EClass)itemType).isInterface())
        {
            return EcoreUtil.create((EClass)itemType);
        }
        return null;
    }

    @Override
    public void move(Object object, int newIndex)
    {
        // An index past either end gives a command that cannot execute, which the stack ignores.
        getCommandStack().execute(MoveCommand.create(getEditingDomain(), getModel(), getItemsContainerFeature(), object, newIndex));
    }

    @Override
    public void remove(Object object)
    {
        getCommandStack().execute(RemoveCommand.create(getEditingDomain(), getModel(), getItemsContainerFeature(), object));
    }

    @Override
    public int indexOf(Object item)
    {
        // Searches the whole feature list from index 0 and returns -1 when the item is not found.
        return ECollections.indexOf(getModelList(), item, 0);
    }

    protected List<?> getModelList()
    {
        // The cast requires the feature to be multi-valued.
        return (List<?>)getModel().eGet(getItemsContainerFeature());
    }

    public EObject getModel()
    {
        return model;
    }

    @Override
    public void setModel(Object model)
    {
        // A model that is not an EObject fails here with ClassCastException.
        this.model = (EObject)model;
    }

    @Override
    public IObservableList observeList()
    {
        return EMFEditObservables.observeList(getEditingDomain(), getModel(), getItemsContainerFeature());
    }
}
