package org.zenlevik.ui.providers;

import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.graphics.Image;
import org.zenlevik.ui.images.ImageId;
import org.zenlevik.ui.images.SharedImages;
import org.zenlevik.ui.tables.CellEditablePolicy;

/**
 * {@link ILabelProvider Label provider} of checkbox which value is taken from
 * elements' {@link EObject#eGet(org.eclipse.emf.ecore.EStructuralFeature)
 * feature} they are parametrized with. It paints enabled and disabled checkbox
 * image depending on the {@link #editablePolicy}, i.e. the “enabled” state of
 * cell editor should mirror the enabled state of label provider for seamless
 * edit UI operations.
 */
public class EMFCheckboxLabelProvider extends CenteredImageLabelProvider {

	/**
	 * Fixed model object EMF feature (or attribute) used to retrieve and show
	 * the label value
	 */
	private EStructuralFeature modelFeature;

	/**
	 * Policy that determines which cell value should be drawn as a disabled
	 * checkbox
	 */
	private CellEditablePolicy editablePolicy;

	/**
	 * "Mirror" cell editor
	 */
	private CellEditor cellEditor;

	/**
	 * Policy that enables all cell values that can be returned by our label
	 * provider
	 */
	private static final CellEditablePolicy DefaultEditPolicy = new CellEditablePolicy() {
		// Answers true for any editor, including null, so every checkbox is drawn enabled.
		@Override
		public boolean isEditable(CellEditor editor, Object selectedObject) {
			return true;
		}
	};

	/**
	 * Creates simple one-attribute label provider
	 *
	 * @param modelFeature {@link #modelFeature} to use
	 * @see #EMFCheckboxLabelProvider(EStructuralFeature, CellEditablePolicy,
	 *      CellEditor)
	 */
	public EMFCheckboxLabelProvider(EStructuralFeature modelFeature) {
		// A null policy falls back to the enable-all default. The cell editor stays null.
		this(modelFeature, null, null);
	}

	/**
	 * Creates one-attribute label provider with custom edit policy and cell
	 * editor
	 *
	 * @param modelFeature {@link #modelFeature} to use
	 * @param editPolicy {@link #editablePolicy}
	 * @param editor {@link #cellEditor}
	 */
	public EMFCheckboxLabelProvider(EStructuralFeature modelFeature, CellEditablePolicy editPolicy,
			CellEditor editor) {
		super();
		// The feature is read on every paint. Rejecting null here fails at construction rather
		// than at the first repaint.
		Assert.isNotNull(modelFeature, "modelFeature"); //$NON-NLS-1$
		this.modelFeature = modelFeature;
		setEditablePolicy(editPolicy);
		cellEditor = editor;
	}

	/**
	 * Changes {@link #editablePolicy effective policy} to determine image
	 * enablement
	 *
	 * @param editPolicy policy to install or <code>null</code> for default (all
	 *        cell values are enabled)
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

	/**
	 * Rather than the text label, correct represented feature's value should be
	 * visible here.
	 */
	@Override
	protected Image getPaintImage(Object element) {
		// The element must be an EObject, else ClassCastException. The feature is read again on
		// each paint, so the image follows model changes.
		Object value = ((EObject) element).eGet(modelFeature);
		if (editablePolicy.isEditable(cellEditor, element)) {
			// Boolean.TRUE.equals treats null, FALSE and any non-Boolean value as unchecked, so an
			// unset feature shows an empty box.
			return getEnabledImage(Boolean.TRUE.equals(value));
		}
		return getDisabledImage(Boolean.TRUE.equals(value));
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
	 * @param modelValue state of rendered {@link Boolean} object
	 * @return the checkbox image for given state
	 */
	protected Image getEnabledImage(boolean modelValue) {
		if (modelValue) {
			return SharedImages.getInstance().getImage(ImageId.EDIT_SMALL__CHECKBOX_CHECKED);
		}
		return SharedImages.getInstance().getImage(ImageId.EDIT_SMALL__CHECKBOX_EMPTY);
	}

	/**
	 * Returns checkbox image rendered in disabled state
	 *
	 * @param modelValue state of rendered {@link Boolean} object
	 * @return the checkbox image for given state
	 */
	protected Image getDisabledImage(boolean modelValue) {
		if (modelValue) {
			return SharedImages.getInstance().getImage(ImageId.EDIT_SMALL__CHECKBOX_CHECKED_DISABLED);
		}
		return SharedImages.getInstance().getImage(ImageId.EDIT_SMALL__CHECKBOX_EMPTY_DISABLED);
	}
}
