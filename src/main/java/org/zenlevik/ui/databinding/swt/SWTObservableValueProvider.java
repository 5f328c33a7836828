package org.zenlevik.ui.databinding.swt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Text;
import org.zenlevik.ui.databinding.BindingDescriptor;
import org.zenlevik.ui.databinding.ObservableValueProvider;

/**
 * Base implementation for SWT data binding.
 * It supports basic SWT fields: Text, Combo, Button and Viewer
 * If your classes do not extend these basic SWT classes, the classes 
 * should directly implement one of the interfaces found from this
 * package to help creation of data binding classes.
 */
public class SWTObservableValueProvider implements ObservableValueProvider {

    /**
     * Picks an observable by the target's type; plain SWT widgets are tested before the I*Control
     * interfaces. Unsupported targets yield null.
     */
    public IObservable getObservable(BindingDescriptor bindingDescriptor, Object target) {
        IObservable result = null;
        if (target instanceof Text) {
            // Text pushes to the model on focus loss, not on each keystroke.
            result = SWTObservables.observeText((Text)target, SWT.FocusOut);
        } else if (target instanceof Combo) {
            result = new CustomComboObservableValue((Combo)target);
        } else if (target instanceof Button) {
            if ((((Button)target).getStyle() & SWT.RADIO) != 0) {
                // Radio buttons need special handling, since only one is selected at time.
                result = new RadioButtonObservableValue(convertTargetsToRadioButtons(bindingDescriptor.getAllTargets()));
            } else {
                result = SWTObservables.observeSelection((Button)target);
            }
        } else if (target instanceof ITextControl) {
            result = SWTObservables.observeText(((ITextControl)target).getTextControl(), SWT.FocusOut);
        } else if (target instanceof IComboControl) {
            // Unlike a plain Combo, this uses the standard text observable, without disableBinding
            // or SELECTION handling.
            result = SWTObservables.observeText(((IComboControl)target).getComboControl());
        } else if (target instanceof IButtonControl) {
            result = SWTObservables.observeSelection(((IButtonControl)target).getButtonControl());
        } else if (target instanceof ITreeViewer) {
            result = new TreeViewerObservableValue((ITreeViewer)target);
        } else if (target instanceof Viewer) {
            // List bindings observe the whole selection, others only a single selected element.
            if (bindingDescriptor.isListBinding()) {
                result = ViewersObservables.observeMultiSelection((Viewer)target);
            } else {
                result = ViewersObservables.observeSingleSelection((Viewer)target);
            }
        }
        return result;
    }
    
    private List<Button> convertTargetsToRadioButtons(List<Object> targets) {
        List<Button> buttons = new ArrayList<Button>();
        for (Object target : targets) {
            buttons.add((Button)target);
        }
        return buttons;
    }

}
