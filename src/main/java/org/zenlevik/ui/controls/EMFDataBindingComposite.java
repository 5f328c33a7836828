/*
 * Abstract composite base that binds SWT widgets and JFace viewers to features of an EMF object
 * through EMF edit observables, which route model writes through the editing domain. Callers must
 * supply the editing domain through init and the object through setModel before binding. Most bind
 * methods record their binding so disposeBindings can release it with both observables, and
 * dispose runs that before disposing the lazily created data binding context. Listeners hear when
 * the domain or model is set. Helper methods create labeled checkbox, text and combo fields
 * sharing one grid layout data factory.
 */
package org.zenlevik.ui.controls;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.databinding.Binding;
import org.eclipse.core.databinding.DataBindingContext;
import org.eclipse.core.databinding.UpdateValueStrategy;
import org.eclipse.core.databinding.observable.IObservable;
import org.eclipse.core.databinding.observable.value.IObservableValue;
import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.databinding.edit.EMFEditObservables;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.jface.databinding.swt.SWTObservables;
import org.eclipse.jface.databinding.viewers.ViewersObservables;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.zenlevik.eclipse.emf.ModelProvider;
import org.zenlevik.ui.databinding.EMFUpdateValueStrategy;
import org.zenlevik.ui.databinding.ValueNotNullUpdateStrategy;
import org.zenlevik.ui.databinding.emf.EMFDataBindingCompositeObservableValue;
import org.zenlevik.ui.databinding.emf.FormattedAttributesObservable;

public abstract class EMFDataBindingComposite extends BaseComposite implements ModelProvider, IEditingDomainProvider {

	/**
	 * Target of every overload that takes only a feature ID; replaced by setModel.
	 */
	private EObject model;

	private DataBindingContext dataBindingContext;

	private EditingDomain editingDomain;

	/**
	 * Created on first use as a synchronized set, and emptied by disposeBindings.
	 */
	private Set<Binding> disposableBindings;

	/**
	 * A HashSet, so adding the same listener twice notifies it once; cleared in dispose.
	 */
	private Set<ModelEditorListener> modelListeners = new HashSet<ModelEditorListener>();


	private GridDataFactory fieldLayoutFactory;

	public EMFDataBindingComposite(Composite parent, int style) {
		this(parent, style, true);
	}

	protected EMFDataBindingComposite(Composite parent, int style, boolean autoInit) {
		super(parent, style, autoInit);
	}


	public void addModelEditorListener(ModelEditorListener aListener) {
		this.modelListeners.add(aListener);
	}

	public void removeModelEditorListener(ModelEditorListener aListener) {
		this.modelListeners.remove(aListener);
	}

	protected Set<Binding> getDisposableBindings() {
		if (this.disposableBindings == null) {
			// Wrapped as a synchronized set, which is why disposeBindings locks on it while
			// iterating.
			this.disposableBindings = Collections
					.synchronizedSet(new HashSet<Binding>());
		}
		return this.disposableBindings;
	}

	protected void addDisposableBinding(Binding aBinding) {
		// init must have supplied an editing domain, otherwise Assert throws
		// AssertionFailedException.
		Assert.isTrue(getEditingDomain() != null,
				"EditingDomain must be set before binding to the model"); //$NON-NLS-1$
		getDisposableBindings().add(aBinding);
	}

	protected Binding bindObservableToModel(IObservableValue observable,
			EStructuralFeature modelFeature) {
		return bindObservableToModel(observable, getModel(), modelFeature);
	}

	protected Binding bindObservableToModel(IObservableValue observable,
			EObject modelObject, EStructuralFeature modelFeature) {
		IObservableValue modelObservable = EMFEditObservables.observeValue(getEditingDomain(), modelObject, modelFeature);

		// Null strategies make the context use default update strategies in both directions.
		Binding binding = getDataBindingContext().bindValue(observable,
				modelObservable, null, null);

		addDisposableBinding(binding);

		return binding;
	}

	protected Binding bindSelectControlToModel(Control widget, int featureID) {
		return bindSelectControlToModel(widget, getModel(), featureID);
	}

	protected Binding bindSelectControlToModel(Control widget, EObject model,
			int featureID) {
		IObservableValue tSWTObservable = SWTObservables
				.observeSelection(widget);

		// The feature ID is resolved against the given object's EClass, so the object must be
		// non-null and define that ID.
		IObservableValue tEMFObservable = EMFEditObservables.observeValue(
				getEditingDomain(), model, model.eClass()
				.getEStructuralFeature(featureID));

		// Only the widget-to-model strategy is given; the model-to-widget direction gets the
		// context default.
		Binding binding = getDataBindingContext()
				.bindValue(
						tSWTObservable,
						tEMFObservable,
						new EMFUpdateValueStrategy(
								UpdateValueStrategy.POLICY_UPDATE), null);
		addDisposableBinding(binding);

		return binding;
	}

	protected Binding bindSelectViewerToModel(Viewer widget, int featureID) {
		return bindSelectViewerToModel(widget, getModel(), featureID);
	}

	protected Binding bindSelectViewerToModel(Viewer widget, EObject model,
			int featureID) {
		IObservableValue tSWTObservable = ViewersObservables
				.observeSingleSelection(widget);

		IObservableValue tEMFObservable = EMFEditObservables.observeValue(
				getEditingDomain(), model, model.eClass()
				.getEStructuralFeature(featureID));

		Binding binding = getDataBindingContext()
				.bindValue(
						tSWTObservable,
						tEMFObservable,
						new EMFUpdateValueStrategy(
								UpdateValueStrategy.POLICY_UPDATE),
						new EMFUpdateValueStrategy(
								UpdateValueStrategy.POLICY_UPDATE));
		addDisposableBinding(binding);

		return binding;
	}

	protected Binding bindTextControlToModel(Text widget, int featureID) {
		return bindTextControlToModel(widget, getModel(), featureID);
	}

	protected Binding bindTextControlToModel(Text widget, EObject model,
			int featureID) {
		// Observing on FocusOut means typed text reaches the model only when the field loses
		// focus, not on every keystroke.
		IObservableValue tSWTObservable = SWTObservables.observeText(widget,
				SWT.FocusOut);

		IObservableValue tEMFObservable = EMFEditObservables.observeValue(
				getEditingDomain(), model, model.eClass()
				.getEStructuralFeature(featureID));

		Binding binding = getDataBindingContext()
				.bindValue(
						tSWTObservable,
						tEMFObservable,
						new EMFUpdateValueStrategy(
								UpdateValueStrategy.POLICY_UPDATE),
						new EMFUpdateValueStrategy(
								UpdateValueStrategy.POLICY_UPDATE));
		addDisposableBinding(binding);

		return binding;
	}

	/**
	 * Binds the model's attribute to the widgets text
	 */
	protected Binding bindLabelToModel(Widget widget, int featureID) {
		return bindLabelToModel(widget, getModel(), featureID);
	}

	/**
	 * Binds the model's attribute to a widget text
	 */
	protected Binding bindLabelToModel(Widget widget, EObject model, int featureID) {

		IObservableValue widgetObservable = SWTObservables.observeText(widget);

		IObservableValue modelObservable = EMFEditObservables.observeValue(
				getEditingDomain(), model, model.eClass().getEStructuralFeature(featureID));

		// The read-only strategy stops label text from ever being written to the model; only model
		// changes flow to the widget.
		Binding binding = getDataBindingContext().bindValue(widgetObservable,
				modelObservable, getReadOnlyStrategy(),
				new EMFUpdateValueStrategy(UpdateValueStrategy.POLICY_UPDATE));

		addDisposableBinding(binding);

		return binding;
	}

	/**
	 * Binds a model attribute to a widget's enablement, handles fields containing
	 * boolean values.
	 */
	protected Binding bindEnablementToModel(Control widget, int featureID){
		return bindEnablementToModel(widget, getModel(), featureID);
	}

	/**
	 * {@link #bindEnablementToModel(Control, int)}
	 */
	protected Binding bindEnablementToModel(Control widget, EObject model, int featureID) {
		IObservableValue modelObservable = EMFEditObservables.observeValue(
				getEditingDomain(), model, model.eClass().getEStructuralFeature(featureID));
		IObservableValue widgetEnablement = SWTObservables.observeEnabled(widget);

		// Enablement follows the model value, and the read-only strategy keeps the widget state
		// from being written back.
		Binding binding = getDataBindingContext().bindValue(widgetEnablement,
				modelObservable, getReadOnlyStrategy(),null);

		addDisposableBinding(binding);

		return binding;
	}

	/**
	 * Binds a model attribute to a widget's enablement, checking if the value is not null!
	 */
	protected Binding bindEnablementToModelNotNull(Control widget, int featureID){
		return bindEnablementToModelNotNull(widget, getModel(), featureID);
	}

	/**
	 * {@link #bindEnablementToModelNotNull(Control, int)}
	 */
	protected Binding bindEnablementToModelNotNull(Control widget, EObject model, int featureID) {
		IObservableValue modelObservable = EMFEditObservables.observeValue(
				getEditingDomain(), model, model.eClass().getEStructuralFeature(featureID));
		// Passes true so this binding is recorded for disposeBindings.
		return bindEnablementToModelNotNull(widget, modelObservable, true);
	}

	protected Binding bindEnablementToModelNotNull(Control widget){
		// Binds to a new observable of this composite itself and is not recorded, so
		// disposeBindings leaves it. Disposing the data binding context in dispose releases it.
		return bindEnablementToModelNotNull(widget, getObservable(), false);
	}

	protected Binding bindEnablementToModelNotNull(Control widget, IObservableValue model, boolean disposableBinding) {

		IObservableValue widgetEnablement = SWTObservables.observeEnabled(widget);

		Binding binding = getDataBindingContext().bindValue(widgetEnablement,
				model, getReadOnlyStrategy(), new ValueNotNullUpdateStrategy());

		if (disposableBinding) {
			addDisposableBinding(binding);
		}

		return binding;
	}

	/**
	 * Binds the controls visibility to the value being not null
	 */
	protected Binding bindVisibilityToModelNotNull(Control widget, int featureID){
		return bindVisibilityToModelNotNull(widget, getModel(), featureID);
	}

	/**
	 * {@link #bindVisibilityToModelNotNull(Control, int)}
	 */
	protected Binding bindVisibilityToModelNotNull(Control widget, EObject model, int featureID) {
		IObservableValue modelObservable = EMFEditObservables.observeValue(
				getEditingDomain(), model, model.eClass().getEStructuralFeature(featureID));
		IObservableValue widgetEnablement = SWTObservables.observeVisible(widget);

		Binding binding = getDataBindingContext().bindValue(widgetEnablement,
				modelObservable, getReadOnlyStrategy(), new ValueNotNullUpdateStrategy());

		// Recorded so disposeBindings releases it with its observables.
		addDisposableBinding(binding);

		return binding;
	}

	protected FormattedAttributesObservable bindToFormattedValue(
			Text widget, String format, int... featureIDs) {

		// Widget edits never reach the model, because the widget-to-model strategy is read-only.
		IObservableValue widgetObservable = SWTObservables.observeText(widget,
				SWT.None);

		FormattedAttributesObservable modelObservable = new FormattedAttributesObservable(
				format, getModel(), getEditingDomain(), featureIDs);

		// Only the binding is recorded; the observable is also returned so the caller can use it
		// directly.
		addDisposableBinding( getDataBindingContext().bindValue(widgetObservable,
				modelObservable, getReadOnlyStrategy(), null) );

		return modelObservable;
	}

	protected UpdateValueStrategy getReadOnlyStrategy() {
		// provideDefaults false with POLICY_NEVER means no converter, no validation and no value
		// copied in that direction.
		return new UpdateValueStrategy(false, UpdateValueStrategy.POLICY_NEVER);
	}

	protected void disposeBindings() {
		// Holding the set's lock keeps concurrent adds from corrupting the iteration.
		synchronized (this.getDisposableBindings()) {
			Iterator<Binding> iterator = getDisposableBindings().iterator();
			while (iterator.hasNext()) {
				Binding binding = iterator.next();
				// Bindings already disposed elsewhere are skipped but still removed from the set.
				if (!binding.isDisposed()) {
					IObservable model = binding.getModel();
					IObservable target = binding.getTarget();

					// The binding is disposed before its observables so it detaches from them
					// first. Each observable was created inside the bind methods that recorded the
					// binding.
					binding.dispose();
					model.dispose();
					target.dispose();
				}

				// Every entry is removed, so the set is empty afterwards and can take new
				// bindings.
				iterator.remove();
			}
		}
	}

	/**
	 * Must be called before any bind method; listeners are told after the field is set.
	 */
	public void init(EditingDomain anEditingDomain) {
		this.editingDomain = anEditingDomain;

		for (ModelEditorListener aListener : this.modelListeners) {
			aListener.editingDomainSet(anEditingDomain);
		}
	}



	@Override
	public void dispose() {
		// Bindings and their observables go first, then the context, then the listener set, and
		// the widget itself last.
		this.disposeBindings();

		if (this.dataBindingContext != null) {
			this.dataBindingContext.dispose();
		}

		this.modelListeners.clear();

		super.dispose();
	}

	public EObject getModel() {
		return model;
	}

	public void setModel(EObject model) {
		this.model = model;

		// Listeners run after the field changes, so getModel inside a callback returns the new
		// object. Existing bindings stay attached to the object they were made with.
		for (ModelEditorListener aListener : this.modelListeners) {
			aListener.modelSet(model);
		}
	}

	public EditingDomain getEditingDomain() {
		return editingDomain;
	}

	protected DataBindingContext createDataBindingContext() {
		return new DataBindingContext();
	}

	public DataBindingContext getDataBindingContext() {
		if (this.dataBindingContext == null) {
			// Created on first use through the overridable createDataBindingContext, so a subclass
			// can supply its own context.
			this.dataBindingContext = createDataBindingContext();
		}
		return this.dataBindingContext;
	}

	protected CommandStack getCommandStack() {
		// Null until init has supplied an editing domain.
		if (getEditingDomain() != null) {
			return getEditingDomain().getCommandStack();
		}
		return null;
	}

	@Override
	public IObservableValue getObservable() {
		// Returns a new observable on each call.
		return new EMFDataBindingCompositeObservableValue(this);
	}


	protected Button createLabeledCheckbox(String label) {
		return createLabeledCheckbox(this, label);
	}

	protected Button createLabeledCheckbox(Composite parent, String label) {
		Label l = new Label(parent, SWT.NONE);
		l.setText(label);

		// Label then field, in that order, so in a grid parent the label takes the cell before the
		// field.
		Button field = new Button(parent, SWT.CHECK);
		getFieldLayoutFactory().applyTo(field);
		return field;
	}


	protected Text createLabeledTextField(String label) {
		return createLabeledTextField(this, label);
	}

	protected Text createLabeledTextField(Composite parent, String label) {
		Label l = new Label(parent, SWT.NONE);
		l.setText(label);

		Text field = new Text(parent, SWT.BORDER);
		getFieldLayoutFactory().applyTo(field);
		return field;
	}

	protected ComboViewer createLabeledComboViewer(String label, java.util.List data) {
		return createLabeledComboViewer(this, label, data);
	}

	protected ComboViewer createLabeledComboViewer(Composite parent, String label, java.util.List data) {
		Label l = new Label(parent, SWT.NONE);
		l.setText(label);

		ComboViewer viewer = new ComboViewer(parent, SWT.READ_ONLY | SWT.BORDER);
		getFieldLayoutFactory().applyTo(viewer.getControl());

		viewer.setContentProvider(new ArrayContentProvider());
		// ArrayContentProvider takes the List input and shows each element as a combo entry.
		viewer.setInput(data);
		return viewer;
	}

	protected GridDataFactory getFieldLayoutFactory() {
		if (this.fieldLayoutFactory==null) {
			// Fill horizontally, center vertically and grab extra width. The width hint of 1 keeps
			// the preferred width small, so the field's width comes from grabbing space rather
			// than from its content.
			this.fieldLayoutFactory = GridDataFactory.swtDefaults();
			this.fieldLayoutFactory.align(SWT.FILL, SWT.CENTER);
			this.fieldLayoutFactory.grab(true, false);
			this.fieldLayoutFactory.hint(1, SWT.DEFAULT);
		}
		return this.fieldLayoutFactory;
	}


}
