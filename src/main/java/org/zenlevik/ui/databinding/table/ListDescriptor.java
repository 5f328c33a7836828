package org.zenlevik.ui.databinding.table;

/**
 * Describes a bound list: the property it shows and the support that edits it.
 */
public class ListDescriptor {

	private String propertyName;

	private BoundListSupport listSupport;

	/**
	 * @param buttons mask of BoundList.BUTTON_* values
	 */
	public ListDescriptor(String propertyName, int buttons) {
		this.propertyName = propertyName;
	}

	public String getPropertyName() {
		return propertyName;
	}

	public BoundListSupport getListSupport() {
		return listSupport;
	}

	public void setListSupport(BoundListSupport listSupport) {
		this.listSupport = listSupport;
	}
}
