package org.zenlevik.core.provider.datatype;

import java.util.List;

/**
 * Holds the data type inputs that a selection control offers and, once the user has chosen, the
 * chosen ones.
 */
public interface IDataTypeInputProvider {

	public List<IDataTypeInput> getDataTypeInputs();

	public void setDataTypeInputs(List<IDataTypeInput> dataTypeInputs);
}
