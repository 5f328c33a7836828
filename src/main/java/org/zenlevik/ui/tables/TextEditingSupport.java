package org.zenlevik.ui.tables;

import java.text.MessageFormat;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * Editing support that edits a model feature through a TextCellEditor whose
 * input can be verified and formatted.
 *
 */
public class TextEditingSupport extends EMFEditingSupport {

	/**
	 * The text widget of the cell editor; verifiers are added to it.
	 */
	private Text textWidget;

	/**
	 * The format used to convert text from the cell editor to a model value.
	 */
	private MessageFormat valueToModelFormat;

	public TextEditingSupport(ColumnViewer viewer,
			IEditingDomainProvider editProvider,
			EStructuralFeature modelFeature) {
		super(viewer, editProvider, modelFeature);
		// The editor is built on the viewer's control, and its Text is kept so verifiers can be
		// attached later. The cast relies on TextCellEditor's control being a Text.
		TextCellEditor cellEditor = new TextCellEditor((Composite) viewer
				.getControl());
		textWidget = (Text) cellEditor.getControl();
		setCellEditor(cellEditor);
	}

	/**
	 * Add a text verifier to the cell editor.
	 * @param verifier may allow only certain key strokes, or further filter
	 * contents.
	 */
	public void addTextVerifier(VerifyListener verifier) {
		// All rows edited through this support share one widget, so a verifier applies to every
		// row.
		textWidget.addVerifyListener(verifier);
	}

	/**
	 * Remove a text verifier from the cell editor.
	 */
	public void removeTextVerifier(VerifyListener verifier) {
		textWidget.removeVerifyListener(verifier);
	}

	/**
	 * Set the format used to convert text from the cell editor to a model value.
	 * It should have one {0} parameter.
	 * @param format the format applied to the editor value, or null to use it as is.
	 */
	public void setValueToModelFormat(MessageFormat format) {
		// Null turns conversion off and passes the editor value through unchanged.
		valueToModelFormat = format;
	}
	
	/**
	 * An unset value is edited as empty text, since TextCellEditor takes Strings only.
	 */
	@Override
	protected Object getValue(Object element) {
		Object value = super.getValue(element);
		return value == null ? "" : value; //$NON-NLS-1$
	}

	@Override
	protected Object getValueFromEditor(CellEditor cellEditor) {
		Object rawValue = super.getValueFromEditor(cellEditor);
		
		if (valueToModelFormat == null) return rawValue;
		
		// The result is always a String. For example, the pattern "{0}%" with raw value "12" gives
		// "12%".
		return valueToModelFormat.format(new Object[]{rawValue});
	}
}
