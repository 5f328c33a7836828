package org.zenlevik.ui.databinding.swt;

import org.eclipse.swt.widgets.Text;

/**
 * Interface for helping use of the data binding generator with SWT composites.
 * By implementing this interface your custom SWT classes you can use them
 * in data binding without implementing your own SWTObservableProvider.
 */

public interface ITextControl {
    
    /**
     * Provide the text control of this custom composite class.
     * @return the text control
     */
    public Text getTextControl();

}
