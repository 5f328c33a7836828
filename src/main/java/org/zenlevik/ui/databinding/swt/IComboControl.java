package org.zenlevik.ui.databinding.swt;

import org.eclipse.swt.widgets.Combo;

/**
 * Interface for helping use of the data binding generator with SWT composites.
 * By implementing this interface your custom SWT classes you can use them
 * in data binding without implementing your own SWTObservableProvider.
 */

public interface IComboControl {
    
    /**
     * Provide the combo control of this custom composite class.
     * @return the combo control
     */
    public Combo getComboControl();

}
