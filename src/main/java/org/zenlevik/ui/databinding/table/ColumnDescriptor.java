package org.zenlevik.ui.databinding.table;

/**
 * Describes a table column by the property it shows.
 */
public class ColumnDescriptor {

	private String propertyName;

	public ColumnDescriptor(String propertyName) {
		this.propertyName = propertyName;
	}

	public String getPropertyName() {
		return propertyName;
	}
}
