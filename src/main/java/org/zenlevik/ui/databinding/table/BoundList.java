package org.zenlevik.ui.databinding.table;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.Assert;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.zenlevik.ui.WidgetIdentifier;
import org.zenlevik.ui.controls.BaseComposite;
import org.zenlevik.ui.controls.Messages;
import org.zenlevik.ui.databinding.ValueNotNullUpdateStrategy;
import org.zenlevik.ui.databinding.swt.IDataBoundTable;

/**
 * A reusable composite that shows an observable list in a list viewer. The
 * list items are created, added, moved and removed through a
 * {@link BoundListSupport}. Buttons for adding and removing items can be
 * placed to the right of or below the list.
 */
public class BoundList extends BaseComposite implements IDataBoundTable {

	/**
	 * Bit flags meant to be combined with |. For example, BUTTON_ADD_REMOVE is 1|2 = 3,
	 * BUTTON_UP_DOWN is 4|8 = 12, and BUTTON_ALL is 15.
	 */
	public static final int BUTTON_ADD = 1;
	public static final int BUTTON_REMOVE = 1 << 1;
	public static final int BUTTON_MOVE_UP = 1 << 2;
	public static final int BUTTON_MOVE_DOWN = 1 << 3;

	public static final int BUTTON_ADD_REMOVE = BUTTON_ADD | BUTTON_REMOVE;
	public static final int BUTTON_UP_DOWN = BUTTON_MOVE_UP | BUTTON_MOVE_DOWN;
	public static final int BUTTON_ALL = BUTTON_ADD_REMOVE | BUTTON_UP_DOWN;

	public static final String VIEWER_WIDGET_ID = "List";
	public static final String ADD_BUTTON_WIDGET_ID = "AddButton";
	public static final String REMOVE_BUTTON_WIDGET_ID = "RemoveButton";
	public static final String UP_BUTTON_WIDGET_ID = "UpButton";
	public static final String DOWN_BUTTON_WIDGET_ID = "DownButton";

	/**
	 * Buttons container
	 */
	Composite buttonComposite;
	/**
	 * The field button for removing features in the list.
	 */
	private Button removeButton;
	/**
	 * The field button for adding features in the list.
	 */
	private Button addButton;
	/**
	 * The field button for moving features up in the list.
	 */
	private Button upButton;
	/**
	 * The field button for moving features down in the list.
	 */
	private Button downButton;
	/**
	 * The content provider for the viewer; it observes the list set as input.
	 */
	private ObservableListContentProvider contentProvider;
	/**
	 * A Value that holds the list's single selection.
	 */
	private IObservableValue listSelectionObservable;
	/**
	 * A List that holds the contents of the viewer.
	 */
	private IObservableList listObservable;
	/**
	 * The list viewer for this composite.
	 */
	private StructuredViewer viewer;
	/**
	 * Button position
	 */
	private int buttonPosition = SWT.BOTTOM;

	/**
	 * Read only in createViewer, which runs during construction unless initContents is false.
	 */
	private IBaseLabelProvider labelProvider;

	/**
	 * Stays null with the constructor that takes a boolean; it must be set before any add, remove,
	 * move, bind or setModel call.
	 */
	private BoundListSupport listSupport;

	private ListDescriptor listDescriptor;

	/**
	 * The data binding context that manages all the bindings in this composite.
	 */
	private DataBindingContext dataBindingContext;

	/**
	 * Constructor for {@link BoundList}.
	 *
	 * @param parent
	 *            parent SWT composite
	 * @param style
	 *            style for the composite
	 */
	public BoundList(Composite parent, int style, ListDescriptor listDescriptor) {
		this(parent, style, SWT.RIGHT, listDescriptor);
	}

	/**
	 * Constructor for {@link BoundList}.
	 *
	 * @param parent
	 *            parent SWT composite
	 * @param style
	 *            style for the composite
	 */
	public BoundList(Composite parent, int style, int buttonsPosition, ListDescriptor listDescriptor) {
		super(parent, style, false);
		Assert.isLegal(buttonsPosition == SWT.RIGHT || buttonsPosition == SWT.BOTTOM || buttonsPosition == SWT.NONE,
				"buttonsPosition must be either SWT.RIGHT or SWT.BOTTOM or SWT.NONE");
		// A descriptor without buttons gets no button container; other buttons go where asked.
		this.buttonPosition = listDescriptor.getButtonPosition() == SWT.NONE ? SWT.NONE : buttonsPosition;
		this.listSupport = listDescriptor.getListSupport();
		this.listDescriptor = listDescriptor;
		// Must run last, because initContents reads buttonPosition and the descriptor assigned
		// above.
		initContents();
	}

	/**
	 * Constructor for {@link BoundList}.
	 *
	 * @param parent
	 *            parent SWT composite
	 * @param style
	 *            style for the composite
	 */
	public BoundList(Composite parent, int style, int buttonsPosition, BoundListSupport listSupport) {
		super(parent, style, false);
		Assert.isLegal(buttonsPosition == SWT.RIGHT || buttonsPosition == SWT.BOTTOM || buttonsPosition == SWT.NONE,
				"buttonsPosition must be either SWT.RIGHT or SWT.BOTTOM or SWT.NONE");
		this.buttonPosition = buttonsPosition;
		this.listSupport = listSupport;
		// No descriptor is set here, so initContents builds the fixed Add and Remove buttons
		// instead of descriptor buttons.
		initContents();
	}

	/**
	 * Constructor for {@link BoundList}.
	 *
	 * @param parent
	 *            parent SWT composite
	 * @param style
	 *            style for the composite
	 */
	public BoundList(Composite parent, int style, int buttonsPosition, boolean initContents) {
		super(parent, style, false);
		Assert.isLegal(buttonsPosition == SWT.RIGHT || buttonsPosition == SWT.BOTTOM || buttonsPosition == SWT.NONE,
				"buttonsPosition must be either SWT.RIGHT or SWT.BOTTOM or SWT.NONE");
		this.buttonPosition = buttonsPosition;
		// When initContents is false, viewer stays null until initContents is called, and
		// addFilter asserts on that.
		if (initContents)
			initContents();
	}

	public ListDescriptor getListDescriptor() {
		return listDescriptor;
	}

	public BoundListSupport getListSupport() {
		return listSupport;
	}

	public void setListSupport(BoundListSupport support) {
		this.listSupport = support;
	}

	protected boolean includeAddRemove() {
		// SWT.NONE means no button container and no keyboard shortcut for adding.
		if (buttonPosition != SWT.NONE)
			return true;
		else
			return false;
	}

	protected boolean buttonsOnBottom() {
		if (buttonPosition == SWT.BOTTOM)
			return true;
		else
			return false;
	}

	protected boolean includeMoveUpDown() {
		// Always false here, so the up and down buttons are only created when a subclass overrides
		// this.
		return false;
	}

	/**
	 * Creates and lays out the widgets for this composite. The list viewer
	 * takes up all the available space; the buttons are placed either to the
	 * right of or below the list, depending on the button position.
	 */
	@Override
	protected void initContents() {
		final GridLayout gridLayout = new GridLayout();
		// Two columns put the buttons beside the viewer; the bottom layout resets this to one.
		gridLayout.numColumns = 2;
		this.setLayout(gridLayout);

		final Control viewerWidget;
		viewer = createViewer();
		viewerWidget = viewer.getControl();
		// The viewer spans one column and two rows.
		final GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
		// We want to use the whole space and the viewer contents should not
		// affect the size.
		gridData.widthHint = 1;
		viewerWidget.setLayoutData(gridData);

		WidgetIdentifier.setID(viewerWidget, VIEWER_WIDGET_ID);

		if (includeAddRemove()) {
			if (buttonsOnBottom()) {
				this.createButtonsOnBottom(this, gridLayout, getListDescriptor());
			} else {
				this.createButtonsOnRight(this, gridLayout, getListDescriptor());
			}

			viewerWidget.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// The state mask must equal MOD1 exactly, so MOD1+Shift+A is ignored. MOD1 is
					// Ctrl on most platforms and Command on macOS.
					if (e.stateMask == SWT.MOD1 && e.keyCode == 97) // CTRL+A
						addItem();
				}
			});
		}
	}

	protected DataBindingContext createDataBindingContext() {
		return new DataBindingContext();
	}

	public DataBindingContext getDataBindingContext() {
		// Created lazily so subclasses can supply their own context through
		// createDataBindingContext.
		if (dataBindingContext == null) {
			dataBindingContext = createDataBindingContext();
		}
		return dataBindingContext;
	}

	/**
	 * Binds the enablement of the aControl to a value that describes whether
	 * the Viewer has a selection.
	 * 
	 * @param aControl
	 *            The control for which the enablement is bound.
	 */
	protected Binding bindEnablementToListSelection(Control aControl) {
		final IObservableValue widgetEnabledState = SWTObservables.observeEnabled(aControl);
		// connect the widget enablement state to the model value of wether the
		// viewer has a selection
		return getDataBindingContext().bindValue(widgetEnabledState, getListSelectionObservable(), null, new ValueNotNullUpdateStrategy());
	}

	/**
	 * Returns an IObservableValue that represents the list selection.
	 * 
	 * @return The IObservable value that represents the list selection.
	 */
	public IObservableValue getObservable() {
		return getListSelectionObservable();
	}
	
	protected IObservableValue getListSelectionObservable() {
		// Needs the viewer to exist, so call this only after createViewer. One observable is
		// created and shared by every enablement binding, and dispose releases it.
		if (listSelectionObservable == null) {
			// create an observable value on the viewer
			listSelectionObservable = ViewersObservables.observeSingleSelection(viewer);
		}
		return listSelectionObservable;
	}

	/**
	 * Create the side buttons (Add and Remove along with up/down as appropriate
	 * for the widget type).
	 * 
	 * @param parent
	 *            the container where the buttons will be added.
	 * @return A new composite containing the created buttons.
	 */
	protected Composite createButtonsOnRight(Composite parent, GridLayout parentLayout) {
		parentLayout.numColumns = 2;
		final Composite buttonsContainer = new Composite(parent, SWT.NONE);
		final GridLayout gridLayout_1 = new GridLayout();
		gridLayout_1.marginWidth = 0;
		gridLayout_1.marginHeight = 0;
		buttonsContainer.setLayout(gridLayout_1);
		// The container takes no extra width but stretches to the viewer's full height.
		buttonsContainer.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, true));

		addButton = createAddButton(buttonsContainer);
		setButtonLayoutData(addButton);
		removeButton = createRemoveButton(buttonsContainer);
		setButtonLayoutData(removeButton);
		createUpDownButtons(buttonsContainer);

		return buttonsContainer;
	}

	protected void setButtonLayoutData(Button aButton) {
		// Only the right-side container uses GridLayout. The bottom container uses RowLayout,
		// which expects RowData rather than GridData.
		if (!buttonsOnBottom()) {
			aButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		}
	}

	/**
	 * Create the bottom buttons (Add and Remove along with up/down as
	 * appropriate for the widget type).
	 * 
	 * @param parent
	 *            the container where the buttons will be added.
	 * @return A new composite containing the created buttons.
	 */
	protected Composite createButtonsOnBottom(Composite parent, GridLayout parentLayout) {
		// One column places the button row under the viewer.
		parentLayout.numColumns = 1;
		final Composite buttonsContainer = new Composite(this, SWT.NONE);
		final RowLayout rowLayout = new RowLayout();
		rowLayout.spacing = 5;
		rowLayout.marginTop = 0;
		rowLayout.marginRight = 0;
		rowLayout.marginLeft = 0;
		rowLayout.marginBottom = 0;
		buttonsContainer.setLayout(rowLayout);
		final GridData gd_buttonsContainer = new GridData(SWT.RIGHT, SWT.TOP, false, false);
		buttonsContainer.setLayoutData(gd_buttonsContainer);

		addButton = createAddButton(buttonsContainer);
		setButtonLayoutData(addButton);
		removeButton = createRemoveButton(buttonsContainer);
		setButtonLayoutData(removeButton);
		createUpDownButtons(buttonsContainer);

		return buttonsContainer;
	}

	/**
	 * Creates a add button in the given container.
	 * 
	 * @param parent
	 *            the container to create the add button in.
	 * @return The add button.
	 */
	protected Button createAddButton(Composite parent) {
		addButton = new Button(parent, SWT.NONE);
		addButton.setText(Messages.EMFDataBoundListComposite_AddButton_label);
		addButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				addItem();
			}

		});
		WidgetIdentifier.setID(addButton, ADD_BUTTON_WIDGET_ID);
		return addButton;
	}

	/**
	 * Creates a remove button in the given container.
	 * 
	 * @param parent
	 *            the container to create the remove button in.
	 * @return The remove button.
	 */
	protected Button createRemoveButton(Composite parent) {
		removeButton = new Button(parent, SWT.NONE);
		// Starts disabled; the selection binding below enables it once an item is selected.
		removeButton.setEnabled(false);
		removeButton.setText(Messages.EMFDataBoundListComposite_RemoveButton_label);
		removeButton.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				removedSelectedItems();
			}
		});

		WidgetIdentifier.setID(removeButton, REMOVE_BUTTON_WIDGET_ID);

		bindEnablementToListSelection(removeButton);

		return removeButton;
	}

	/**
	 * Creates buttons to move items up and down in the given composite, if
	 * moving is supported.
	 * 
	 * @param buttonsContainer
	 *            the composite to create the buttons in.
	 */
	protected Composite createUpDownButtons(Composite buttonsContainer) {
		if (includeMoveUpDown()) {
			// An offset of -1 moves the item one place up, and 1 moves it one place down.
			upButton = createMoveButton(buttonsContainer, Messages.EMFDataBoundListComposite_UpButton_label, -1);
			setButtonLayoutData(upButton);
			WidgetIdentifier.setID(upButton, UP_BUTTON_WIDGET_ID);

			// Create the down button
			downButton = createMoveButton(buttonsContainer, Messages.EMFDataBoundListComposite_DownButton_label, 1);
			setButtonLayoutData(downButton);
			WidgetIdentifier.setID(downButton, DOWN_BUTTON_WIDGET_ID);

			bindEnablementToListSelection(upButton);
			bindEnablementToListSelection(downButton);
		}
		return buttonsContainer;
	}

	protected Button createMoveButton(Composite parent, String text, final int offset) {
		final Button button = new Button(parent, SWT.NONE);
		button.setText(text);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				moveSelectedItem(getSelection(), offset);
			}
		});
		return button;
	}

	/**
	 * Moves the selected item in the list up/down (based on the value of the
	 * offset).
	 * 
	 * @param selection
	 *            the selection to move in the list.
	 * @param offset
	 *            how far/in which direction to move the selection.
	 */
	protected void moveSelectedItem(IStructuredSelection selection, int offset) {
		// Does nothing when there is no selection or the offset is zero. Only the first selected
		// element moves.
		if (!selection.isEmpty() && offset != 0) {
			final Object itemToMove = selection.getFirstElement();
			// There is no bounds check here. Moving the first item up passes -1, and moving the
			// last of n items down passes n, so BoundListSupport.move must handle both.
			final int newIndex = indexOf(itemToMove) + offset;
			listSupport.move(itemToMove, newIndex);
			// Refresh first so the viewer shows the new order, then reselect so repeated presses
			// keep moving the same item.
			viewer.refresh();
			setSelection(itemToMove);
		}
	}

	/**
	 * Creates the viewer.
	 * 
	 * @return the structured viewer.
	 */
	protected StructuredViewer createViewer() {

		// Without SWT.MULTI the list allows only a single selection.
		final ListViewer list = new ListViewer(this, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		final ObservableListContentProvider cp = getContentProvider();
		list.setContentProvider(cp);
		// The list viewer refuses a null label provider: without one it keeps its default,
		// which shows each item's toString().
		if (getLabelProvider() != null)
			list.setLabelProvider(getLabelProvider());

		return list;
	}

	/**
	 * Returns the content provider for this viewer.
	 * 
	 * @return A ViewerContentProvider.
	 */
	protected ObservableListContentProvider getContentProvider() {
		// A single content provider is kept and reused for the lifetime of this composite.
		if (contentProvider == null) {
			contentProvider = new ObservableListContentProvider();
		}
		return contentProvider;
	}
	
	public IBaseLabelProvider getLabelProvider() {
		return labelProvider;
	}
	
	/**
	 * Has no effect on a viewer that already exists. To use it, call it before initContents, for
	 * example through the constructor with initContents set to false.
	 */
	public void setLabelProvider(IBaseLabelProvider labelProvider) {
		this.labelProvider = labelProvider;
	}

	/**
	 * Returns a structured selection representing the list's current selection.
	 * 
	 * @return the selection.
	 */
	public IStructuredSelection getSelection() {
		return (IStructuredSelection) viewer.getSelection();
	}

	/**
	 * Sets the selection of the viewer.
	 * 
	 * @param selection
	 */
	public void setSelection(Object selection) {
		viewer.setSelection(new StructuredSelection(selection), true);
	}

	/**
	 * Returns the first selected object from the selection returned from
	 * getSelection().
	 * 
	 * @return the selected object.
	 */
	public Object getSelectedObject() {
		// Returns null when nothing is selected.
		return getSelection().getFirstElement();
	}

	/**
	 * Add item to the list
	 */
	public Object addItem() {
		Object newItem = listSupport.createNewItem();
		// A null from createNewItem cancels the add; nothing is added and the selection is left as
		// it was.
		if (newItem != null) {
			listSupport.addItem(newItem);
			setSelection(newItem);
		}
		return newItem;
	}

	public void refresh() {
		viewer.refresh(true);
	}

	/**
	 * Removes the list's current selection from the feature's list.
	 */
	protected void removedSelectedItems() {
		final Object selected = getSelectedObject();
		if (selected != null) {
			// The whole selection is passed for confirmation, but only the first element is
			// removed.
			if (confirmRemoval(getSelection())) {
				listSupport.remove(selected);
			}
		}
	}

	/**
	 * Hook for subclasses; by default removal goes ahead without asking.
	 */
	protected boolean confirmRemoval(IStructuredSelection selection) {
		return true;
	}

	protected int indexOf(Object item) {
		return listSupport.indexOf(item);
	}

	/**
	 * Binds the list to the given model and observable list.
	 * 
	 * @param model
	 *            the model passed to the list support.
	 * @param observableList
	 *            the list used as input to the viewer.
	 */
	public void bind(Object model, IObservableList observableList) {
		// The list passed in stays owned by the caller and is not disposed here. Only lists
		// obtained through setModel are disposed by this class.
		listSupport.setModel(model);
		viewer.setInput(observableList);
	}
	
	public void setModel(Object model) {
		listSupport.setModel(model);
		observeList(model);
	}
	
	protected void observeList(Object model) {
		// Releases the observable from the previous model before a new one replaces it.
		disposeListBinding();
		if (model == null) {
			// A null model clears the viewer without asking the list support for a list.
			viewer.setInput(null);
		} else {
			listObservable = listSupport.observeList();
			viewer.setInput(listObservable);
		}
	}
	
	protected void disposeListBinding() {
		if (listObservable != null)
			listObservable.dispose();
	}

	@Override
	public void dispose() {
		// Observables are released before super.dispose() disposes the widgets they observe.
		if (listSelectionObservable != null) {
			listSelectionObservable.dispose();
		}
		disposeListBinding();
		super.dispose();
	}

	/**
	 * Adds a filter to the viewer.
	 * 
	 * @param aFilter
	 */
	public void addFilter(ViewerFilter aFilter) {
		Assert.isNotNull(viewer, "Viewer not yet initialized; addfilter() was called before initComponents()");
		viewer.addFilter(aFilter);
	}
	
	public Composite getButtonComposite() {
		return buttonComposite;
	}
	
	public Composite createButtonsOnRightComposite(Composite parent, GridLayout parentLayout) {
		parentLayout.numColumns = 2;
		final Composite buttonsContainer = new Composite(parent, SWT.NONE);
		final GridLayout gridLayout_1 = new GridLayout();
		gridLayout_1.marginWidth = 0;
		gridLayout_1.marginHeight = 0;
		buttonsContainer.setLayout(gridLayout_1);
		buttonsContainer.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, true));
		// createButton uses this container as the parent, so descriptor buttons can only be
		// created after this runs. The fixed Add and Remove path never sets it.
		buttonComposite = buttonsContainer;
		return buttonsContainer;
	}
	
	protected Composite createButtonsOnRight(Composite parent, GridLayout parentLayout, ListDescriptor listDescriptor) {
		if (listDescriptor != null) {
			Composite buttonsComposite = createButtonsOnRightComposite(parent, parentLayout);
			// Buttons are created in descriptor order. addButton and removeButton stay null on
			// this path.
			for (TableButtonDescriptor buttonDescriptor : listDescriptor.getButtonDescriptors()) {
				createButton(buttonDescriptor);
			}
			return buttonsComposite;
		} else {
			return createButtonsOnRight(parent, parentLayout);
		}
	}
	
	protected Composite createButtonsOnBottomComposite(Composite parent, GridLayout parentLayout) {
		parentLayout.numColumns = 1;
		final Composite buttonsContainer = new Composite(this, SWT.NONE);
		final RowLayout rowLayout = new RowLayout();
		rowLayout.spacing = 5;
		rowLayout.marginTop = 0;
		rowLayout.marginRight = 0;
		rowLayout.marginLeft = 0;
		rowLayout.marginBottom = 0;
		buttonsContainer.setLayout(rowLayout);
		final GridData gd_buttonsContainer = new GridData(SWT.RIGHT, SWT.TOP, false, false);
		buttonsContainer.setLayoutData(gd_buttonsContainer);
		buttonComposite = buttonsContainer;
		return buttonsContainer;
	}
	
	protected Composite createButtonsOnBottom(Composite parent, GridLayout parentLayout, ListDescriptor listDescriptor) {
		if (listDescriptor != null) {
			Composite buttonsComposite = createButtonsOnBottomComposite(parent, parentLayout);
			for (TableButtonDescriptor buttonDescriptor : listDescriptor.getButtonDescriptors()) {
				createButton(buttonDescriptor);
			}
			return buttonsComposite;
		} else {
			return createButtonsOnBottom(parent, parentLayout);
		}
	}
	
	protected Button createButton(TableButtonDescriptor buttonDescriptor) {
		return createButton(buttonDescriptor.getId(), buttonDescriptor.getText(), buttonDescriptor.getStyle(), buttonDescriptor.getButtonListener(), buttonDescriptor.isBindEnablement());
	}
	
	protected Button createButton(String id, String text, int style, ButtonListener buttonListener, boolean bindEnablement) {
		// getButtonComposite() must already be set by one of the *Composite methods.
		Button button = new Button(getButtonComposite(), style);
		button.setText(text);
		WidgetIdentifier.setID(button, id);
		setButtonLayoutData(button);
		// With no listener, the button does nothing when clicked.
		if (buttonListener != null) { 
			button.addSelectionListener(new ButtonAdapter(buttonListener));
		}
		if (bindEnablement) {
			bindEnablementToListSelection(button);
		}
		return button;
	}
	
	private class ButtonAdapter extends SelectionAdapter {
		private ButtonListener buttonListener;
		public ButtonAdapter(ButtonListener buttonListener) {
			this.buttonListener = buttonListener;
		}
		public void widgetSelected(SelectionEvent e) {
			// Passes this list so the listener can act on it, for example through addItem or
			// getSelectedObject.
			buttonListener.widgetSelected(e, BoundList.this);
		}
	}

}
