/*
 * Bean that holds a text value and a list of choices. Each setter fires a property change under
 * "text" or "choices". It also supplies a factory that copies a collection target into a writable
 * observable list of strings.
 */
package org.zenlevik.ui.controls;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.core.databinding.observable.masterdetail.IObservableFactory;

public class DynamicListModel extends AbstractJavaBean {

	public static final String LIST_VALUES = "choices"; //$NON-NLS-1$
	public static final String TEXT_VALUE = "text"; //$NON-NLS-1$

	private String text = ""; //$NON-NLS-1$
	/**
	 * Value of text before the latest setText; it starts as "" so the first change reports "" as
	 * the old value.
	 */
	private String previousText = ""; //$NON-NLS-1$
	private List<String> dynamicChoices;

	public DynamicListModel() {
	}

	public String getText() {
		return this.text;
	}

	public void setText(String text) {
		// The old value is saved first, so the event carries old and new and getPreviousText
		// returns it afterwards.
		this.previousText = this.text;
		this.text = text;
		this.firePropertyChange(TEXT_VALUE, this.previousText, text);
	}

	public List<String> getChoices() {
		return this.dynamicChoices;
	}

	public void setChoices(List<String> aList) {
		List<String> old = this.dynamicChoices;
		this.dynamicChoices = aList;
		this.firePropertyChange(LIST_VALUES, old, this.dynamicChoices);
	}

	public static IObservableFactory getListDetailFactory() {

		return new IObservableFactory() {
			public IObservable createObservable(Object target) {
				WritableList list = WritableList.withElementType(String.class);
				// The target is cast without a check, so a target that is not a Collection throws
				// ClassCastException. Elements are copied, so later changes to the source are not
				// reflected.
				list.addAll((Collection<? extends String>) target);
				return list;
			}
		};
	}

	public String getPreviousText() {
		return previousText;
	}
}
