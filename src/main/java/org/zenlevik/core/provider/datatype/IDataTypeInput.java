package org.zenlevik.core.provider.datatype;

import java.util.List;

/**
 * A source (for example a database table) from which a Java data type is made.
 */
public interface IDataTypeInput {

	/**
	 * @return the name of the source, e.g. the table's name
	 */
	public String getSourceName();

	/**
	 * @return the name of the Java type made from the source
	 */
	public String getDataTypeName();

	public void setDataTypeName(String dataTypeName);

	/**
	 * @return the object this input wraps, e.g. an ITableAdapter
	 */
	public Object getOriginal();

	public List<IDataTypeInputField> getFields();

	/**
	 * @return the names of the primary key columns; callers add and remove names in place
	 */
	public List<String> getPrimaryKeyColumnNames();

	/**
	 * @return true when the source has no primary key, so one must be chosen
	 */
	public boolean needsPrimaryKeys();
}
