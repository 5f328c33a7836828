/*
 * Contract for a control that takes a provider of data type inputs and hands it back with the
 * user's choice applied.
 */
package org.zenlevik.ui.controls;

import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;

public interface IDataTypeSelectionComposite
  {
    public void setInput(IDataTypeInputProvider provider);
    public IDataTypeInputProvider getSelectionProvider();
  }
