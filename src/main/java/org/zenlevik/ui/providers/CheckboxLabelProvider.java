package org.zenlevik.ui.providers;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.graphics.Image;
import org.zenlevik.ui.images.ImageId;
import org.zenlevik.ui.images.SharedImages;
import org.zenlevik.ui.tables.CellEditablePolicy;

/**
 * This {@link ILabelProvider label provider} draws enabled and disabled checkbox images in the returned cell
 */
public abstract class CheckboxLabelProvider extends CenteredImageLabelProvider {

	/**
	 * Policy that determines which cell value should be drawn as a disabled checkbox
	 */
	private CellEditablePolicy editablePolicy;

	/**
	 * "Mirror" cell editor, if any
	 */
	private CellEditor cellEditor;

	/**
	 * Policy that enables all cell values that can be returned by our label provider
	 */
	private static final CellEditablePolicy DefaultEditPolicy = new CellEditablePolicy() {

		// The default policy answers true for any editor, including a null one, and for any
		// element, so every checkbox is drawn enabled.
		@Override
		public boolean isEditable(CellEditor editor, Object selectedObject) {
			return true;
		}
	};

	/**
	 * Creates label provider which uses the default helpers
	 */
	public CheckboxLabelProvider() {
		// With both helpers null, setEditablePolicy installs the enable-all default. The cell
		// editor stays null and is handed to the policy as null.
		this(null, null);
	}

	/**
	 * Creates label provider with custom helpers
	 *
	 * @param editPolicy {@link #editablePolicy}
	 * @param editor {@link #cellEditor}
	 */
	public CheckboxLabelProvider(CellEditablePolicy editPolicy, CellEditor editor) {
		setEditablePolicy(editPolicy);
		cellEditor = editor;
	}

	/**
	 * Changes {@link #editablePolicy effective policy} to determine image enablement
	 *
	 * @param editPolicy policy to install or <code>null</code> for default (all cell values are enabled)
	 */
	public void setEditablePolicy(CellEditablePolicy editPolicy) {
		editablePolicy = editPolicy;
		if (editablePolicy == null) {
			// Keeps editablePolicy non-null, so getPaintImage can call it without a check.
			editablePolicy = DefaultEditPolicy;
		}
	}

	/**
	 * The checkbox is painted through {@link #getPaintImage(Object)} instead.
	 *
	 * @return <code>null</code>
	 */
	@Override
	public Image getImage(Object element) {
		return null;
	}

	@Override
	protected Image getPaintImage(Object element) {
		// Checked state and enablement are decided independently, which gives four possible
		// images.
		boolean isChecked = isChecked(element);
		// The mirror cell editor, possibly null, is passed so the policy can match the editor's
		// own enablement.
		if (editablePolicy.isEditable(cellEditor, element)) {
			return getEnabledImage(isChecked);
		}
		return getDisabledImage(isChecked);
	}

	/**
	 * The checkbox is painted through {@link #getPaintImage(Object)} instead.
	 *
	 * @return <code>null</code>
	 */
	@Override
	public String getText(Object element) {
		return null;
	}

	/**
	 * Returns checkbox image rendered in enabled state
	 *
	 * @param checked state of rendered {@link Boolean} object
	 * @return the checkbox image for given state
	 */
	protected Image getEnabledImage(boolean checked) {
		if (checked) {
			return SharedImages.getInstance().getImage(ImageId.EDIT_SMALL__CHECKBOX_CHECKED);
		}
		return SharedImages.getInstance().getImage(ImageId.EDIT_SMALL__CHECKBOX_EMPTY);
	}

	/**
	 * Returns checkbox image rendered in disabled state
	 *
	 * @param checked state of rendered {@link Boolean} object
	 * @return the checkbox image for given state
	 */
	protected Image getDisabledImage(boolean checked) {
		if (checked) {
			return SharedImages.getInstance().getImage(ImageId.EDIT_SMALL__CHECKBOX_CHECKED_DISABLED);
		}
		return SharedImages.getInstance().getImage(ImageId.EDIT_SMALL__CHECKBOX_EMPTY_DISABLED);
	}

	/**
	 * Queries label provider about “checked” state of underlying {@link Boolean} object
	 *
	 * @param modelObject model (or other source) object that contains the Boolean value
	 * @return its state
	 */
	protected abstract boolean isChecked(Object modelObject);

}
