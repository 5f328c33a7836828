package org.zenlevik.core.provider.datatype;

/**
 * A field of a data type input, e.g. a table's column.
 */
public interface IDataTypeInputField {

	public String getName();

	/**
	 * @return false for fields that are not shown to the user
	 */
	public boolean isDisplayable();
}
