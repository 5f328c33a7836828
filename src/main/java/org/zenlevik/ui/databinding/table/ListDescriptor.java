package org.zenlevik.ui.databinding.table;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.zenlevik.ui.controls.Messages;

/**
 * Describes a bound list: the model property it shows, its list support and the buttons that a
 * BoundList creates for it.
 */
public class ListDescriptor {

	private String propertyName;

	/**
	 * A mask of BoundList.BUTTON_ADD, BUTTON_REMOVE, BUTTON_MOVE_UP and BUTTON_MOVE_DOWN.
	 */
	private int buttons;

	private BoundListSupport listSupport;

	/**
	 * @param propertyName the name of the model's list property
	 * @param buttons a mask of BoundList.BUTTON_* flags (0: no buttons)
	 */
	public ListDescriptor(String propertyName, int buttons) {
		this.propertyName = propertyName;
		this.buttons = buttons;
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

	/**
	 * @return SWT.RIGHT when there are buttons, SWT.NONE when there are none
	 */
	public int getButtonPosition() {
		return buttons == 0 ? SWT.NONE : SWT.RIGHT;
	}

	/**
	 * @return the buttons the mask asks for, in the order add, remove, up, down
	 */
	public List<TableButtonDescriptor> getButtonDescriptors() {
		List<TableButtonDescriptor> result = new ArrayList<TableButtonDescriptor>();
		if ((buttons & BoundList.BUTTON_ADD) != 0) {
			result.add(new TableButtonDescriptor(BoundList.ADD_BUTTON_WIDGET_ID,
					Messages.EMFDataBoundListComposite_AddButton_label, SWT.PUSH, (e, list) -> list.addItem(), false));
		}
		if ((buttons & BoundList.BUTTON_REMOVE) != 0) {
			result.add(new TableButtonDescriptor(BoundList.REMOVE_BUTTON_WIDGET_ID,
					Messages.EMFDataBoundListComposite_RemoveButton_label, SWT.PUSH,
					(e, list) -> list.removedSelectedItems(), true));
		}
		if ((buttons & BoundList.BUTTON_MOVE_UP) != 0) {
			result.add(new TableButtonDescriptor(BoundList.UP_BUTTON_WIDGET_ID,
					Messages.EMFDataBoundListComposite_UpButton_label, SWT.PUSH,
					(e, list) -> list.moveSelectedItem(list.getSelection(), -1), true));
		}
		if ((buttons & BoundList.BUTTON_MOVE_DOWN) != 0) {
			result.add(new TableButtonDescriptor(BoundList.DOWN_BUTTON_WIDGET_ID,
					Messages.EMFDataBoundListComposite_DownButton_label, SWT.PUSH,
					(e, list) -> list.moveSelectedItem(list.getSelection(), 1), true));
		}
		return result;
	}
}
