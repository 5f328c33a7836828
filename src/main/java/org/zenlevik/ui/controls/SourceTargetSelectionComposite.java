/*
 * A two-column picker widget: a source viewer and a target viewer sit side by side, with a column
 * of buttons between them, and items move from one side to the other by double-click or by button.
 * Subclasses supply both viewers through createViewer. Every move goes through moveItems or
 * moveAll, which either delegates to the optional move handler or edits the viewers' List inputs
 * directly, then refreshes both viewers. The public move paths then call fireEvents, which
 * notifies the source and target content listeners. Label text set before the controls exist is
 * stored in fields and applied when the labels are created.
 */
package org.zenlevik.ui.controls;

import java.util.List;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Subclasses implement createViewer, which is called once per side, so each call must return a new
 * viewer; the move code tells the sides apart by comparing a viewer to getSourceViewer() by
 * identity.
 */
public abstract class SourceTargetSelectionComposite extends Composite {

	/**
	 * Optional; while null, moves fall back to removing and adding elements on the viewers' List
	 * inputs.
	 */
	private ISourceTargetMoveHandler moveHandler;
	private StructuredViewer sourceViewer;
	private StructuredViewer targetViewer;
	private Composite buttonComposite;
	private Label sourceLabel;
	private Label targetLabel;
	/**
	 * Holds label text given before the labels exist; createSourceLabel and createTargetLabel read
	 * these once, and later calls go straight to the labels.
	 */
	private String sourceText;
	private String targetText;

	/**
	 * Both lists are notified after every move, whichever direction the items went.
	 */
	private ListenerList sourceContentListeners = new ListenerList();
	private ListenerList targetContentListeners = new ListenerList();

	/**
	 * With createControls false, no child widgets or viewers exist and the viewer getters return
	 * null until createControls is called.
	 */
	public SourceTargetSelectionComposite(Composite parent, int style, boolean createControls) {
		super(parent, style);
		if (createControls) {
			createControls(parent, style);
		}
	}

	/**
	 * Children are added to this widget, not to parent. GridLayout fills cells row by row, so the
	 * creation order matters: the first row holds the source label, spacer and target label; the
	 * second holds the source viewer, button column and target viewer.
	 */
	protected void createControls(Composite parent, int style) {
		GridLayout gridLayout = new GridLayout(1, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		setLayout(gridLayout);

		// three columns:
		// left column with items, middle column with a spacer label and the buttons,
		// right column with items
		Composite composite = new Composite(this, SWT.NONE);
		gridLayout = new GridLayout(3, false);
		gridLayout.marginHeight = 0;
		gridLayout.marginWidth = 0;
		composite.setLayout(gridLayout);
		composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// Source Label
		createSourceLabel(composite);

		// Middle column (spacer)
		Label label = new Label(composite, SWT.NONE);
		// The empty spacer occupies the middle cell of the label row, so the target label lands
		// above the target viewer instead of above the buttons.
		label.setText("");
		label.setLayoutData(new GridData(GridData.CENTER, GridData.FILL, false, false));

		// Target Label
		createTargetLabel(composite);

		// Source viewer
		sourceViewer = createSourceViewer(composite);
		sourceViewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				doubleClickFromSourceToTarget(event);
			}
		});

		// Button composite
		buttonComposite = createButtonComposite(composite);

		// Target viewer
		targetViewer = createTargetViewer(composite);
		targetViewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				doubleClickFromTargetToSource(event);
			}
		});
	}

	/**
	 * Sets the text for the source label
	 * 
	 * @param text
	 *            the new label text
	 */
	public void setSourceText(String text) {
		// Before createControls runs the label is null, so the text is kept in sourceText for
		// createSourceLabel to apply.
		if (sourceLabel == null) {
			sourceText = text;
		} else {
			sourceLabel.setText(text);
		}
	}

	/**
	 * Sets the text for the target label
	 * 
	 * @param text
	 *            the new label text
	 */
	public void setTargetText(String text) {
		if (targetLabel == null) {
			targetText = text;
		} else {
			targetLabel.setText(text);
		}
	}

	/**
	 * Creates the Source Label
	 * 
	 * @param parent
	 *            the parent for this Label
	 */
	protected void createSourceLabel(Composite parent) {
		// label on text row
		sourceLabel = new Label(parent, SWT.NONE);
		// A label created before any text was set shows an empty string instead of null.
		sourceLabel.setText(sourceText == null ? "" : sourceText);
		sourceLabel.setLayoutData(new GridData(GridData.CENTER, GridData.FILL, false, false));
	}

	/**
	 * Creates the Target Label
	 * 
	 * @param parent
	 *            the parent for this Label
	 */
	protected void createTargetLabel(Composite parent) {
		// label on text row
		targetLabel = new Label(parent, SWT.NONE);
		targetLabel.setText(targetText == null ? "" : targetText);
		targetLabel.setLayoutData(new GridData(GridData.CENTER, GridData.FILL, false, false));
	}

	/**
	 * The source and target arguments are not read. Each call notifies every source listener first
	 * and then every target listener.
	 */
	protected void fireEvents(StructuredViewer source, StructuredViewer target) {
		Object[] listeners = getSourceContentListeners().getListeners();
		for (int i = 0; i < listeners.length; i++) {
			((IStructuredViewerContentListener) listeners[i]).contentChanged();
		}
		listeners = getTargetContentListeners().getListeners();
		for (int i = 0; i < listeners.length; i++) {
			((IStructuredViewerContentListener) listeners[i]).contentChanged();
		}
	}

	/**
	 * The cast requires an IStructuredSelection; any other ISelection throws ClassCastException.
	 * The items come back in the selection's order.
	 */
	protected Object[] getItemsFromSelection(ISelection selection) {
		return ((IStructuredSelection) selection).toArray();
	}

	/**
	 * The items moved are those in the double-click event's selection, not a re-read of the
	 * viewer's selection.
	 */
	protected void doubleClickFromTargetToSource(DoubleClickEvent event) {
		moveItems(getTargetViewer(), getSourceViewer(), getItemsFromSelection(event.getSelection()));
		fireEvents(getSourceViewer(), getTargetViewer());
	}

	protected void doubleClickFromSourceToTarget(DoubleClickEvent event) {
		moveItems(getSourceViewer(), getTargetViewer(), getItemsFromSelection(event.getSelection()));
		fireEvents(getSourceViewer(), getTargetViewer());
	}

	protected abstract StructuredViewer createViewer(Composite composite);

	protected void moveSelectionsFromTargetToSource() {
		moveSelections(getTargetViewer(), getSourceViewer());
		fireEvents(getSourceViewer(), getTargetViewer());
	}

	protected void moveSelectionsFromSourceToTarget() {
		moveSelections(getSourceViewer(), getTargetViewer());
		fireEvents(getSourceViewer(), getTargetViewer());
	}

	/**
	 * Moves whatever is currently selected in from; an empty selection yields an empty array and
	 * only the refresh happens.
	 */
	protected void moveSelections(StructuredViewer from, StructuredViewer to) {
		moveItems(from, to, ((IStructuredSelection) from.getSelection()).toArray());
	}

	public ISourceTargetMoveHandler getMoveHandler() {
		return moveHandler;
	}

	public void setMoveHandler(ISourceTargetMoveHandler moveHandler) {
		this.moveHandler = moveHandler;
	}

	/**
	 * The handler gets the index of the viewer moved to: 0 for the source, else 1. Viewers do not
	 * observe their List inputs, so both are refreshed after the change. Tree viewers are fully
	 * expanded again after each move.
	 */
	protected void moveItems(StructuredViewer from, StructuredViewer to, Object[] itemsToMove) {
		// The handler does the moving itself; the direction passed is worked out by comparing the
		// target viewer with the source viewer.
		if (getMoveHandler() != null) {
			getMoveHandler().moveItems(to == getSourceViewer() ? ISourceTargetMoveHandler.SOURCE
					: ISourceTargetMoveHandler.TARGET, from, to, itemsToMove);
		} else {
			// Without a handler, both viewer inputs must be mutable Lists. Example: with source
			// input [a, b, c], target input [] and items [b], the result is source [a, c] and
			// target [b].
			moveItems((List) from.getInput(), (List) to.getInput(), itemsToMove);
		}
		// Runs on both paths, because neither the handler nor the List edits update the viewers.
		from.refresh();
		to.refresh();

		if (to instanceof TreeViewer) {
			((TreeViewer) to).expandAll();
		}
		if (from instanceof TreeViewer) {
			((TreeViewer) from).expandAll();
		}
	}

	/**
	 * A null array is a no-op. List.remove drops the first equal element, while to.add appends
	 * even when from held no equal element.
	 */
	protected void moveItems(List from, List to, Object[] itemsToMove) {
		if (itemsToMove != null) {
			for (Object fromItem : itemsToMove) {
				from.remove(fromItem);
				to.add(fromItem);
			}
		}
	}

	protected void moveAllFromTargetToSource() {
		moveAll(getTargetViewer(), getSourceViewer());
		fireEvents(getSourceViewer(), getTargetViewer());
	}

	protected void moveAllFromSourceToTarget() {
		moveAll(getSourceViewer(), getTargetViewer());
		fireEvents(getSourceViewer(), getTargetViewer());
	}

	/**
	 * On the handler path this method refreshes and expands the viewers itself. The fallback gets
	 * the same refresh and expansion through moveItems.
	 */
	protected void moveAll(StructuredViewer from, StructuredViewer to) {
		if (getMoveHandler() != null) {
			getMoveHandler().moveAll(to == getSourceViewer() ? ISourceTargetMoveHandler.SOURCE
					: ISourceTargetMoveHandler.TARGET, from, to);
			from.refresh();
			to.refresh();
			if (to instanceof TreeViewer) {
				((TreeViewer) to).expandAll();
			}
			if (from instanceof TreeViewer) {
				((TreeViewer) from).expandAll();
			}
		} else {
			// getAllItemsFromViewer returns a copy made by toArray, so removing from the input
			// list while iterating over that array is safe.
			moveItems(from, to, getAllItemsFromViewer(from));
		}
	}

	/**
	 * Requires the viewer's input to be a List; otherwise the cast throws ClassCastException.
	 */
	protected Object[] getAllItemsFromViewer(StructuredViewer viewer) {
		return ((List) viewer.getInput()).toArray();
	}

	/**
	 * Builds the middle column as four stacked push buttons; each button's default selection is
	 * routed to widgetSelected, so both events run the same move.
	 */
	protected Composite createButtonComposite(Composite parent) {
		// button column
		Composite buttonComposite = new Composite(parent, SWT.None);
		GridLayout buttonLayout = new GridLayout(1, false);
		buttonComposite.setLayout(buttonLayout);
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		// BEGINNING keeps the buttons at the top of the middle cell instead of stretching them
		// over the viewer's height.
		gridData.verticalAlignment = GridData.BEGINNING;
		buttonComposite.setLayoutData(gridData);

		// add button
		final Button addButton = new Button(buttonComposite, SWT.PUSH);
		addButton.setText("Add >");
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		addButton.setLayoutData(gridData);
		addButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				moveSelectionsFromSourceToTarget();
			}
		});

		// remove button
		final Button removeButton = new Button(buttonComposite, SWT.PUSH);
		removeButton.setText("< Remove");
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		removeButton.setLayoutData(gridData);
		removeButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				moveSelectionsFromTargetToSource();
			}
		});

		// select all button
		final Button selectAllButton = new Button(buttonComposite, SWT.PUSH);
		selectAllButton.setText("Add All >>");
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		selectAllButton.setLayoutData(gridData);
		selectAllButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				moveAllFromSourceToTarget();
			}
		});

		// deselect all button
		final Button deselectAllButton = new Button(buttonComposite, SWT.PUSH);
		deselectAllButton.setText("<< Remove All");
		gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		deselectAllButton.setLayoutData(gridData);
		deselectAllButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}

			@Override
			public void widgetSelected(SelectionEvent e) {
				moveAllFromTargetToSource();
			}
		});
		return buttonComposite;
	}

	/**
	 * Returns the buttonComposite.
	 * 
	 * @return Composite
	 */
	public Composite getButtonComposite() {
		return buttonComposite;
	}

	/**
	 * Creates the source viewer
	 * 
	 * @param parent
	 *            the parent for the source viewer
	 * @return the source viewer
	 */
	protected StructuredViewer createSourceViewer(Composite parent) {
		// Grab in both directions lets the viewer take free space in the second row. The small
		// width hint keeps the preferred width from being driven by the content, so long items do
		// not widen one side.
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		StructuredViewer viewer = createViewer(parent);
		gridData.widthHint = 50;
		viewer.getControl().setLayoutData(gridData);
		return viewer;
	}

	/**
	 * Returns the sourceViewer.
	 * 
	 * @return StructuredViewer
	 */
	public StructuredViewer getSourceViewer() {
		return sourceViewer;
	}

	/**
	 * Creates the target viewer
	 * 
	 * @param parent
	 *            the parent for the target viewer
	 * @return the target viewer
	 */
	protected StructuredViewer createTargetViewer(Composite parent) {
		// Same layout as the source viewer, so the two sides get matching hints.
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		StructuredViewer viewer = createViewer(parent);
		gridData.widthHint = 50;
		viewer.getControl().setLayoutData(gridData);
		return viewer;
	}

	/**
	 * Returns the targetViewer.
	 * 
	 * @return StructuredViewer
	 */
	public StructuredViewer getTargetViewer() {
		return targetViewer;
	}

	/**
	 * Adds a listener notified when the viewer contents change
	 */
	public void addSourceContentListener(IStructuredViewerContentListener listener) {
		// Notified after moves in either direction, not only after changes to the source.
		sourceContentListeners.add(listener);
	}

	public void removeSourceContentListener(IStructuredViewerContentListener listener) {
		sourceContentListeners.remove(listener);
	}

	protected ListenerList getSourceContentListeners() {
		return sourceContentListeners;
	}

	/**
	 * Adds a listener notified when the viewer contents change
	 */
	public void addTargetContentListener(IStructuredViewerContentListener listener) {
		targetContentListeners.add(listener);
	}

	public void removeTargetContentListener(IStructuredViewerContentListener listener) {
		targetContentListeners.remove(listener);
	}

	protected ListenerList getTargetContentListeners() {
		return targetContentListeners;
	}

	/**
	 * Both listener lists are emptied before the widget is disposed, so they hold no references
	 * afterwards.
	 */
	@Override
	public void dispose() {
		sourceContentListeners.clear();
		targetContentListeners.clear();
		super.dispose();
	}

}
