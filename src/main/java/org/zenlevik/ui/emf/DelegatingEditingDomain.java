/*
 * An abstract EditingDomain that forwards every interface method to a wrapped domain given at
 * construction, so a subclass only overrides what it wants to change. Each forwarding method reads
 * the target through getDelegate() rather than the field, so overriding that accessor redirects
 * all calls at once. There is no state of its own beyond the wrapped domain: command stack,
 * clipboard, resource set and tree navigation all come from the delegate.
 */
package org.zenlevik.ui.emf;

import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.edit.command.CommandParameter;
import org.eclipse.emf.edit.command.OverrideableCommand;
import org.eclipse.emf.edit.domain.EditingDomain;

/**
 * Delegates all methods in an {@link EditingDomain} to another <code>EditingDomain</code>.
 */
public abstract class DelegatingEditingDomain
    implements EditingDomain {

    /**
     * Assigned once in the constructor and never replaced; with no setter, subclasses reach it
     * only through getDelegate().
     */
    private EditingDomain delegate;

    /**
     * A null rootDomain is stored as is, and then every forwarding call fails with a
     * NullPointerException.
     */
    public DelegatingEditingDomain(EditingDomain rootDomain) {
        delegate = rootDomain;
    }

    /**
     * All methods below go through this accessor, so a subclass that overrides it changes the
     * target of every forwarded call.
     */
    public EditingDomain getDelegate() {
        return delegate;
    }

    public Command createCommand(Class<? extends Command> commandClass, CommandParameter commandParameter) {
        return getDelegate().createCommand(commandClass, commandParameter);
    }

    public Command createOverrideCommand(OverrideableCommand command) {
        return getDelegate().createOverrideCommand(command);
    }

    public Resource createResource(String fileNameURI) {
        return getDelegate().createResource(fileNameURI);
    }

    public Collection<?> getChildren(Object object) {
        return getDelegate().getChildren(object);
    }

    public Collection<Object> getClipboard() {
        return getDelegate().getClipboard();
    }

    /**
     * No stack is kept here, so commands executed through this domain run on, and undo from, the
     * delegate's stack.
     */
    public CommandStack getCommandStack() {
        return getDelegate().getCommandStack();
    }

    public Collection<?> getNewChildDescriptors(Object object, Object sibling) {
        return getDelegate().getNewChildDescriptors(object, sibling);
    }

    public boolean getOptimizeCopy() {
        return getDelegate().getOptimizeCopy();
    }

    public Object getParent(Object object) {
        return getDelegate().getParent(object);
    }

    public ResourceSet getResourceSet() {
        return getDelegate().getResourceSet();
    }

    public Object getRoot(Object object) {
        return getDelegate().getRoot(object);
    }

    public List<?> getTreePath(Object object) {
        return getDelegate().getTreePath(object);
    }

    public boolean isControllable(Object object) {
        return getDelegate().isControllable(object);
    }

    public boolean isReadOnly(Resource resource) {
        return getDelegate().isReadOnly(resource);
    }

    public Resource loadResource(String fileNameURI) {
        return getDelegate().loadResource(fileNameURI);
    }

    /**
     * The clipboard is stored by the delegate, not here, so getClipboard afterwards returns
     * whatever the delegate then reports.
     */
    public void setClipboard(Collection<Object> clipboard) {
        getDelegate().setClipboard(clipboard);
    }

    public TreeIterator<?> treeIterator(Object object) {
        return getDelegate().treeIterator(object);
    }
}
