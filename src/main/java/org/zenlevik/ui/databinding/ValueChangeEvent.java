package org.zenlevik.ui.databinding;

/**
 * Carries a converted value to a ValueChangeListener, which may replace it, together with the
 * binding it belongs to.
 */
public class ValueChangeEvent {

	private BindingDescriptor bindingDescriptor;

	private Object value;

	public ValueChangeEvent(BindingDescriptor bindingDescriptor) {
		this.bindingDescriptor = bindingDescriptor;
	}

	public BindingDescriptor getBindingDescriptor() {
		return bindingDescriptor;
	}

	public Object getValue() {
		return value;
	}

	/**
	 * The value set here is the one the binding passes on.
	 */
	public void setValue(Object value) {
		this.value = value;
	}
}
