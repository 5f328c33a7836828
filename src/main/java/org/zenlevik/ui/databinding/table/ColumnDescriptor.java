package org.zenlevik.ui.databinding.table;

/**
 * Describes a column of a bound table by the model property it shows.
 */
public class ColumnDescriptor {

	private String propertyName;

	/**
	 * @param propertyName the property of the row shown in this column
	 */
	public ColumnDescriptor(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getPropertyName() {
		return propertyName;
	}
}
