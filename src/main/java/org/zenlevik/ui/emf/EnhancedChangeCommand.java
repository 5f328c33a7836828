package org.zenlevik.ui.emf;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.ecore.change.util.ChangeRecorder;
import org.eclipse.emf.edit.command.ChangeCommand;

/**
 * Enhances the default EMF change command with convenience methods for checking
 * model changes (as opposed to ui changes - the only basis upon which a "dirty" state
 * should be judged).
 * @see #hasChanges ()
 */
public abstract class EnhancedChangeCommand
    extends ChangeCommand {
    /**
     * All constructors pass straight through to ChangeCommand. The choice of recorder and
     * notifiers is left entirely to the superclass.
     */
    public EnhancedChangeCommand(ChangeRecorder changeRecorder) {
        super(changeRecorder);
    }

    public EnhancedChangeCommand(Notifier notifier) {
        super(notifier);
    }

    public EnhancedChangeCommand(Collection<Notifier> notifiers) {
        super(notifiers);
    }

    public EnhancedChangeCommand(ChangeRecorder changeRecorder, Notifier notifier) {
        super(changeRecorder, notifier);
    }

    public EnhancedChangeCommand(ChangeRecorder changeRecorder, Collection<Notifier> notifiers) {
        super(changeRecorder, notifiers);
    }

    /**
     * Determines whether the recorded changes in this change command actually made
     * any modifications to the model's state.  This is useful to determine whether the
     * model should be flagged as "dirty" following this change.
     * @return
     * {@code true} if the model's state changed;
     * {@code false} otherwise.
     */
    public boolean hasChanges() {
        // A null description, meaning nothing has been recorded yet, counts as no change. Only
        // object changes are consulted, so a description holding just resource-level changes still
        // reports false.
        if (this.getChangeDescription() == null || this.getChangeDescription().getObjectChanges().isEmpty()) {
            return false;
        } else {
            return true;
        }
    }
}
