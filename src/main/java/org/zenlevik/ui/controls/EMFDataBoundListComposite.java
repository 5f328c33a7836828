/*
 * Shows the items of one many-valued feature of an EMF model object in a JFace viewer, and edits
 * that list through EMF commands run on the command stack. The constructor records where the
 * buttons go and can call initContents, which builds the viewer and the add, remove and optional
 * up and down buttons. setModel then points the viewer at an observable list of the feature.
 * Button enablement is bound to one shared single-selection observable. Subclasses supply the
 * label provider, the feature and how new items are made, and registered contents listeners are
 * told after each add or remove.
 */
package org.zenlevik.ui.controls;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.list.IObservableList;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.Assert;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.databinding.edit.EMFEditObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.command.AddCommand;
import org.eclipse.emf.edit.command.MoveCommand;
import org.eclipse.emf.edit.command.RemoveCommand;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ObservableListContentProvider;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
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
import org.zenlevik.ui.databinding.ValueNotNullUpdateStrategy;

/**
 * List whose contents is data bound to the value of a feature in the model and supports contents manipulation
 * commands: add, remove and move to a certain position.
 */
public abstract class EMFDataBoundListComposite extends EMFDataBindingComposite {
	/**
	 * Tags attached to the viewer control and buttons through WidgetIdentifier.setID, so each
	 * control can be found by a fixed string.
	 */
	public static final String VIEWER_WIDGET_ID = "List";
	public static final String ADD_BUTTON_WIDGET_ID = "AddButton";
	public static final String REMOVE_BUTTON_WIDGET_ID = "RemoveButton";
	public static final String UP_BUTTON_WIDGET_ID = "UpButton";
	public static final String DOWN_BUTTON_WIDGET_ID = "DownButton";
	
	private Button removeButton;
	private Button addButton;
	private Button upButton;
	private Button downButton;
	/**
	 * Created only in initContents; most public methods dereference it, so they need initContents
	 * to have run first.
	 */
	private StructuredViewer viewer;
	private ObservableListContentProvider contentProvider;
	/**
	 * Observable over the current model's feature; replaced and the old one disposed each time
	 * observeList runs.
	 */
	private IObservableList listObservable;
	/**
	 * Created lazily from the viewer and shared by getObservable and every enablement binding;
	 * disposed in dispose.
	 */
	private IObservableValue listSelectionObservable;
	private int buttonPosition = SWT.BOTTOM;
	/**
	 * Receives itemAdded and itemRemoved calls after the add and remove commands run; cleared on
	 * dispose.
	 */
	private ListenerList contentsListeners;
	
	public EMFDataBoundListComposite(Composite parent, int style) {
		this(parent, style, SWT.RIGHT);
	}
	
	public EMFDataBoundListComposite(Composite parent, int style, int buttonsPosition) {
		this(parent, style, buttonsPosition, true);
	}
	
	/**
	 * When autoInit is false nothing is built here, so the caller must run initContents before
	 * using the viewer, the selection or addFilter.
	 */
	public EMFDataBoundListComposite(Composite parent, int style, int buttonsPosition, boolean autoInit) {
		super(parent, style, false);
		Assert.isLegal(buttonsPosition == SWT.RIGHT 
						|| buttonsPosition == SWT.BOTTOM
						|| buttonsPosition == SWT.NONE, 
						"buttonsPosition must be either SWT.RIGHT or SWT.BOTTOM or SWT.NONE"); //$NON-NLS-1$
		buttonPosition = buttonsPosition;
		contentsListeners = new ListenerList();
		if (autoInit)
			initContents();
	}
	

	/**
	 * Both SWT.RIGHT and SWT.BOTTOM give buttons; only SWT.NONE leaves the list without add and
	 * remove controls.
	 */
	protected boolean includeAddRemove() {
		if (buttonPosition != SWT.NONE)
			return true;
		return false;
	}
	
	protected boolean buttonsOnBottom() {
		if (buttonPosition == SWT.BOTTOM)
			return true;
		return false;
	}
	
	/**
	 * Subclasses override this to return true to get up and down buttons; by default they are not
	 * created.
	 */
	protected boolean includeMoveUpDown() {
		return false;
	}
	
	@Override
	protected void initContents() {
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		setLayout(gridLayout);
		
		// Spans one column and two rows and grabs spare space. A widthHint of 1 keeps long item
		// labels from widening the whole composite.
		viewer = createViewer();
		Control viewerWidget = viewer.getControl();
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 2);
		gridData.widthHint = 1;
		viewerWidget.setLayoutData(gridData);
		
		WidgetIdentifier.setID(viewerWidget, VIEWER_WIDGET_ID);
		
		// The create methods assign removeButton, so they must run before its enablement is bound.
		// The key listener fires only when MOD1 is the sole modifier held with the 'a' key.
		if (includeAddRemove()) {
			if (buttonsOnBottom())
				createButtonsOnBottom(this, gridLayout);
			else
				createButtonsOnRight(this, gridLayout);
	
			bindRemoveButtonEnablement(removeButton);
			
			viewerWidget.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					if (e.stateMask == SWT.MOD1 && e.keyCode == 'a')
						addItem();
				};
			});
		}
	}


	protected void bindRemoveButtonEnablement(Button theRemoveButton) {
		bindEnablementToListSelection(theRemoveButton);
	}

	/**
	 * bind the enabled state of aControl to a value not null selection in the list
	 * @param aControl
	 */
	protected Binding bindEnablementToListSelection(Control aControl) {
		if (aControl == null)
			return null;
		
		return bindEnablementToListSelection(aControl, new ValueNotNullUpdateStrategy());
	}

	/**
	 * bind the enabled state of aControl to the selection in the list, using the given strategy
	 * @param aControl
	 */
	protected Binding bindEnablementToListSelection(Control aControl, 
			UpdateValueStrategy strategy) {
		// Only the model-to-target strategy is given: the list selection drives the enabled state,
		// and the widget never writes back to the selection. The binding belongs to the context
		// from getDataBindingContext.
		IObservableValue widgetEnabledState = SWTObservables.observeEnabled(aControl);
		return getDataBindingContext().bindValue(widgetEnabledState, getListSelectionObservable(), null, 
				strategy);
	}

	@Override
	public IObservableValue getObservable() {
		return getListSelectionObservable();
	}

	/**
	 * Needs the viewer, so calling this before initContents would observe a null viewer.
	 */
	public IObservableValue getListSelectionObservable() {
		if (listSelectionObservable == null)
			listSelectionObservable = ViewersObservables.observeSingleSelection(viewer);
		return listSelectionObservable;
	}

	protected Composite createButtonsOnRight(Composite parent, GridLayout parentLayout) {
		Composite buttonsContainer = createRightSideButtonsContainer(parent, parentLayout);
		
		addButton = createAddButton(buttonsContainer);
		setButtonLayoutData(addButton);
		
		removeButton = createRemoveButton(buttonsContainer);
		setButtonLayoutData(removeButton);
		
		createUpDownButtons(buttonsContainer);
		return buttonsContainer;
	}

	protected Composite createRightSideButtonsContainer(Composite parent,
			GridLayout parentLayout) {
		// Resets the parent grid to two columns, the viewer in the first and the button column in
		// the second.
		parentLayout.numColumns = 2;
		Composite buttonsContainer = new Composite(parent, SWT.NONE);
		GridLayout gridLayout_1 = new GridLayout();
		gridLayout_1.marginWidth = 0;
		gridLayout_1.marginHeight = 0;
		buttonsContainer.setLayout(gridLayout_1);
		buttonsContainer.setLayoutData(new GridData(SWT.LEFT, SWT.FILL, false, true));
		return buttonsContainer;
	}


	/**
	 * The bottom container uses a RowLayout, so grid layout data is set only when the buttons sit
	 * on the right.
	 */
	protected void setButtonLayoutData(Button aButton) {
		if (buttonsOnBottom())
			return;
		
		aButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
	}

	protected Composite createBottomSideButtonsContainer(Composite parent,
			GridLayout parentLayout) {
		// One column puts the button row in a grid row below the viewer, aligned right.
		parentLayout.numColumns = 1;
		Composite buttonsContainer = new Composite(this, SWT.NONE);
		RowLayout rowLayout = new RowLayout();
		rowLayout.spacing = 5;
		rowLayout.marginTop = 0;
		rowLayout.marginRight = 0;
		rowLayout.marginLeft = 0;
		rowLayout.marginBottom = 0;
		buttonsContainer.setLayout(rowLayout);
		GridData gd_buttonsContainer = new GridData(SWT.RIGHT, SWT.TOP, false, false);
		buttonsContainer.setLayoutData(gd_buttonsContainer);
		return buttonsContainer;
	}

	protected Composite createButtonsOnBottom(Composite parent, GridLayout parentLayout) {
		Composite buttonsContainer = createBottomSideButtonsContainer(parent, parentLayout);
		
		addButton = createAddButton(buttonsContainer);
		setButtonLayoutData(addButton);
		
		removeButton = createRemoveButton(buttonsContainer);
		setButtonLayoutData(removeButton);
		
		createUpDownButtons(buttonsContainer);
		return buttonsContainer;
	}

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

	protected Button createRemoveButton(Composite parent) {
		removeButton = new Button(parent, SWT.NONE);
		// Starts disabled, since nothing is selected yet; the selection binding enables it later.
		removeButton.setEnabled(false);
		removeButton.setText(Messages.EMFDataBoundListComposite_RemoveButton_label);
		removeButton.addSelectionListener(new SelectionAdapter() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				removedSelectedItems();
			}
			
		});
		WidgetIdentifier.setID(removeButton, REMOVE_BUTTON_WIDGET_ID);
		
		return removeButton;
	}

	protected Composite createUpDownButtons(Composite buttonsContainer) {
		if (includeMoveUpDown()) {
			
			// An offset of -1 moves the item one place up and +1 one place down.
			upButton = createMoveButton(buttonsContainer, Messages.EMFDataBoundListComposite_UpButton_label, -1);
			setButtonLayoutData(upButton);
			WidgetIdentifier.setID(upButton, UP_BUTTON_WIDGET_ID);
			
			downButton = createMoveButton(buttonsContainer, Messages.EMFDataBoundListComposite_DownButton_label, 1);
			setButtonLayoutData(downButton);
			WidgetIdentifier.setID(downButton, DOWN_BUTTON_WIDGET_ID);
	
			bindEnablementToListSelection(upButton);
			bindEnablementToListSelection(downButton);
		}
		return buttonsContainer;
	}

	protected Button createMoveButton(Composite parent, String text, final int offset) {
		Button button = new Button(parent, SWT.NONE);
		button.setText(text);
		button.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Reads the selection when the button is pressed, not when the button is made.
				moveSelectedItem(getSelection(), offset);
			}
		});
		return button;
	}
	

	/**
	 * Moves only the first selected element. Example: an item at index 3 with offset -1 gets
	 * newIndex 2. The viewer is then refreshed and the item selected again and revealed, so it
	 * stays selected after the move.
	 */
	protected void moveSelectedItem(IStructuredSelection selection, int offset) {
		if (selection.isEmpty() || offset == 0)
			return;
		
		EObject itemToMove = (EObject) selection.getFirstElement();
		int newIndex = indexOf(itemToMove) + offset;
		Command command = createMoveCommand(itemToMove, newIndex);
		getCommandStack().execute(command);
		viewer.refresh();
		viewer.setSelection(new StructuredSelection(itemToMove), true);
	}
	


	protected Command createMoveCommand(EObject itemToMove, int newIndex) {
		return MoveCommand.create(getEditingDomain(), getModel(), 
				getItemsContainerFeature(), itemToMove, newIndex);
	}

	protected StructuredViewer createViewer() {
		ListViewer list = new ListViewer(this, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		// The content provider is built once and kept; the viewer's input becomes the observable
		// list in observeList.
		list.setContentProvider(getContentProvider());
		list.setLabelProvider(createLabelProvider());
		return list;
	}

	protected ObservableListContentProvider getContentProvider() {
		if (contentProvider == null)
			contentProvider = createContentProvider();
		return contentProvider;
	}

	protected ObservableListContentProvider createContentProvider() {
		return new ObservableListContentProvider();
	}

	protected abstract IBaseLabelProvider createLabelProvider();

	public IStructuredSelection getSelection() {
		return (IStructuredSelection) viewer.getSelection();
	}
	
	public void setSelection(Object selection) {
		viewer.setSelection(new StructuredSelection(selection), true);
	}
	
	public Object getSelectedObject() {
		return getSelection().getFirstElement();
	}
	
	/**
	 * createNewItem may return one object or an array. An array goes through Arrays.asList so the
	 * Collection overload builds a single AddCommand for all its elements. For example, an array
	 * of two EObjects becomes a list of two, one undoable add, and a selection of both items.
	 * Listeners get the returned object itself, array included. A null result adds nothing and
	 * notifies no one.
	 */
	public Object addItem() {
		Object newItem = createNewItem();
		
		if (newItem != null) {
			Command command;
			
			if (newItem.getClass().isArray()) {
				List<?> newItemList = Arrays.asList((Object[]) newItem);
				command = createAddCommand(newItemList);
			} else
				command = createAddCommand(newItem);
			
			getCommandStack().execute(command);
			// An array result selects its items, not the array itself.
			viewer.setSelection(newItem.getClass().isArray() ? new StructuredSelection((Object[]) newItem)
					: new StructuredSelection(newItem), true);
		
			//call the trigger methods of every list contents listener
			Object[] listeners = getContentsListeners().getListeners();
			// getListeners returns a snapshot array, so a listener may remove itself during this
			// loop.
			for (int i = 0; i < listeners.length; i++) {
				ListContentsListener aListener = (ListContentsListener) listeners[i];
				aListener.itemAdded(newItem);
			}
		}

		return newItem;
	}

	/**
	 * Subclasses implement this method to create the new item.
	 * The new object will be added to the collection.
	 * 
	 * @return the new item created by this method. An object or an array 
	 * of objects.
	 */
	protected abstract Object createNewItem();

	public void refresh() {
		viewer.refresh(true);
	}
	
	protected Command createAddCommand(Object newItem) {
		return AddCommand.create(getEditingDomain(), getModel(), getItemsContainerFeature(), newItem);
	}

	protected Command createAddCommand(Collection<?> newItem) {
		return AddCommand.create(getEditingDomain(), getModel(), getItemsContainerFeature(), newItem);
	}
	

	/**
	 * confirmRemoval sees the whole selection, but the command and the listener calls use only the
	 * first selected element. Nothing happens when nothing is selected or confirmation returns
	 * false.
	 */
	protected void removedSelectedItems() {
		Object selected = getSelectedObject();
		
		if (selected != null && confirmRemoval(getSelection())) {
			Command command = createRemoveCommand(selected);
			getCommandStack().execute(command);
		
			//call the trigger methods of every list contents listener
			Object[] listeners = getContentsListeners().getListeners();
			for (int i = 0; i < listeners.length; i++) {
				ListContentsListener aListener = (ListContentsListener) listeners[i];
				aListener.itemRemoved(selected);
			}
		}
		
		
	}

	/**
	 * Hook for subclasses, for example to ask the user; the default always confirms.
	 */
	protected boolean confirmRemoval(IStructuredSelection selection) {
		return true;
	}

	protected Command createRemoveCommand(IStructuredSelection selection) {
		// Removes every selected element with one command.
		return RemoveCommand.create(getEditingDomain(), getModel(), getItemsContainerFeature(), selection.toList());
	}

	protected Command createRemoveCommand(Object anObject) {
		return RemoveCommand.create(getEditingDomain(), getModel(), getItemsContainerFeature(), anObject);
	}
	
	/**
	 * This method must be implemented by subclasses to tell this class which feature of the model holds the list.
	 */
	protected abstract EStructuralFeature getItemsContainerFeature();
	
	/**
	 * ECollections.indexOf searches from index 0 and returns -1 when the element is absent.
	 */
	protected int indexOf(Object anElement) {
		return ECollections.indexOf(getModelList(), anElement, 0);
	}

	protected List<?> getModelList() {
		// The feature must be many-valued and the model set, since the value is cast to List.
		return (List<?>) getModel().eGet(getItemsContainerFeature());
	}
	
	@Override
	public void setModel(EObject model) {
		// The superclass stores the model first, then the viewer is rebound to the new model's
		// list.
		super.setModel(model);
		observeList(model);
	}

	protected void observeList(EObject model) {
		// Disposes the previous observable first so it stops tracking the old model. A null model
		// clears the viewer input.
		disposeListBinding();

		if (model == null)
			viewer.setInput(null);
		else {
			listObservable = EMFEditObservables.observeList(getEditingDomain(), 
					model, 
					getItemsContainerFeature()); 
			viewer.setInput(listObservable);
		}
	}
	
	protected void disposeListBinding() {
		if (listObservable != null)
			listObservable.dispose();
	}
	
	@Override
	public void dispose() {
		// Observables are disposed before super.dispose so they stop listening before the widgets
		// go away.
		if (listSelectionObservable != null)
			listSelectionObservable.dispose();
		
		contentsListeners.clear();
		disposeListBinding();
		
		super.dispose();
	}
	
	public void addFilter(ViewerFilter aFilter) {
		// Filters can only be added after initContents has created the viewer.
		Assert.isNotNull(viewer, "Viewer not yet initialized; addfilter() was called before initComponents()"); //$NON-NLS-1$
		viewer.addFilter(aFilter);
	}
	
	public void addSelectionListener(ISelectionChangedListener listener) {
		viewer.addSelectionChangedListener(listener); 
	}

	public void removeSelectionListener(ISelectionChangedListener listener) {
		viewer.removeSelectionChangedListener(listener); 
	}
	
	public void addContentsListener(ListContentsListener aListener) {
		contentsListeners.add(aListener);
	}
	
	public void removeContentsListener(ListContentsListener aListener) {
		contentsListeners.remove(aListener);
	}
	
	protected ListenerList getContentsListeners() {
		return contentsListeners;
	}

	public Button getAddButton() {
		return addButton;
	}
}
