package org.zenlevik.example;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.zenlevik.core.persistence.tools.ConnectionProfileFactoryRegistry;
import org.zenlevik.stubs.ConnectionProfileStore;
import org.zenlevik.ui.controls.ClassSelectionControl;
import org.zenlevik.ui.controls.ConnectionSelectionComposite;
import org.zenlevik.ui.controls.ResourceSelectionControl;
import org.zenlevik.ui.databinding.emf.EMFDataBindingProvider;
import org.zenlevik.ui.databinding.table.BoundList;
import org.zenlevik.ui.databinding.table.TableDescriptor;
import org.zenlevik.ui.databinding.table.emf.EMFBoundTableSupport;

/**
 * One window that uses org.zenlevik.ui as a calling plug-in would: a customer of a small dynamic
 * EMF model edited through bound fields and a bound list of its orders, a class, a workspace file
 * and a database connection to pick. The host's main method opens it once the IDE is up.
 */
public final class Example {

	private static final EcoreFactory FACTORY = EcoreFactory.eINSTANCE;

	private Example() {
	}

	/** Opens the window; runs on the UI thread. */
	public static void open() throws CoreException {
		// The model: a Customer (name, email) holding its Orders (number, product)
		EPackage pkg = FACTORY.createEPackage();
		pkg.setName("example"); //$NON-NLS-1$
		pkg.setNsURI("http://zenlevik.org/example"); //$NON-NLS-1$
		EClass customerClass = eClass(pkg, "Customer"); //$NON-NLS-1$
		EClass orderClass = eClass(pkg, "Order"); //$NON-NLS-1$
		feature(customerClass, "name", EcorePackage.Literals.ESTRING); //$NON-NLS-1$
		feature(customerClass, "email", EcorePackage.Literals.ESTRING); //$NON-NLS-1$
		EReference orders = (EReference) feature(customerClass, "orders", orderClass); //$NON-NLS-1$
		orders.setUpperBound(-1);
		orders.setContainment(true);
		EStructuralFeature number = feature(orderClass, "number", EcorePackage.Literals.EINT); //$NON-NLS-1$
		EStructuralFeature product = feature(orderClass, "product", EcorePackage.Literals.ESTRING); //$NON-NLS-1$

		EObject customer = pkg.getEFactoryInstance().create(customerClass);
		customer.eSet(customerClass.getEStructuralFeature("name"), "Ada Lovelace"); //$NON-NLS-1$ //$NON-NLS-2$
		customer.eSet(customerClass.getEStructuralFeature("email"), "ada@example.org"); //$NON-NLS-1$ //$NON-NLS-2$
		@SuppressWarnings("unchecked")
		List<EObject> orderList = (List<EObject>) customer.eGet(orders);
		orderList.add(order(orderClass, 1, "Desk lamp")); //$NON-NLS-1$
		orderList.add(order(orderClass, 2, "Chair")); //$NON-NLS-1$

		// Every edit goes through the editing domain's command stack, so it can be undone
		AdapterFactoryEditingDomain domain = new AdapterFactoryEditingDomain(
				new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE), new BasicCommandStack());
		Resource resource = new ResourceImpl(URI.createURI("example:/customer")); //$NON-NLS-1$
		domain.getResourceSet().getResources().add(resource);
		resource.getContents().add(customer);

		seedWorkspaceAndProfiles();

		Shell shell = new Shell(Display.getCurrent());
		shell.setText("org.zenlevik.ui example"); //$NON-NLS-1$
		shell.setLayout(new GridLayout(2, false));
		EMFDataBindingProvider provider = new EMFDataBindingProvider(domain);

		provider.addBinding(fill(new Text(labeled(shell, "Name:"), SWT.BORDER)), "name"); //$NON-NLS-1$ //$NON-NLS-2$
		provider.addBinding(fill(new Text(labeled(shell, "E-mail:"), SWT.BORDER)), "email"); //$NON-NLS-1$ //$NON-NLS-2$

		// Add creates a numbered order; Remove, Up and Down act on the selected one
		TableDescriptor descriptor = new TableDescriptor("orders", BoundList.BUTTON_ALL); //$NON-NLS-1$
		EMFBoundTableSupport support = new EMFBoundTableSupport(descriptor, null) {
			@Override
			public Object createNewItem() {
				int last = getModelList().stream().mapToInt(o -> (Integer) ((EObject) o).eGet(number)).max().orElse(0);
				return order(orderClass, last + 1, "New order"); //$NON-NLS-1$
			}
		};
		support.setEditingDomain(domain);
		descriptor.setTableSupport(support);
		BoundList list = new BoundList(labeled(shell, "Orders:"), SWT.NONE, descriptor) { //$NON-NLS-1$
			// Read while the list is built: the list viewer shows each order by its number and product
			@Override
			public IBaseLabelProvider getLabelProvider() {
				return LabelProvider.createTextProvider(
						o -> "#" + ((EObject) o).eGet(number) + " " + ((EObject) o).eGet(product)); //$NON-NLS-1$ //$NON-NLS-2$
			}
		};
		list.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).hint(SWT.DEFAULT, 110).create());
		provider.addBinding(list, "orders"); //$NON-NLS-1$
		provider.bind(customer);

		fill(new ClassSelectionControl(labeled(shell, "Class:"), SWT.NONE)); //$NON-NLS-1$
		fill(new ResourceSelectionControl(labeled(shell, "File:"), SWT.NONE)); //$NON-NLS-1$
		fill(new ConnectionSelectionComposite(labeled(shell, "Connection:"), SWT.NONE)); //$NON-NLS-1$

		// The window is no workbench part, so the IDE's Edit > Undo does not reach this stack
		Composite buttons = new Composite(shell, SWT.NONE);
		buttons.setLayout(new GridLayout(2, true));
		buttons.setLayoutData(new GridData(SWT.END, SWT.CENTER, false, false, 2, 1));
		button(buttons, "Undo", domain.getCommandStack()::undo); //$NON-NLS-1$
		button(buttons, "Redo", domain.getCommandStack()::redo); //$NON-NLS-1$

		shell.addDisposeListener(e -> provider.dispose());
		shell.setSize(560, 600);
		shell.open();
	}

	// A project with a Java class to pick and a text file, and two connection profiles
	private static void seedWorkspaceAndProfiles() throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("example"); //$NON-NLS-1$
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(description, null);
		// Without a .classpath file, the project itself is its source folder
		IJavaProject javaProject = JavaCore.create(project);
		javaProject.getPackageFragmentRoot(project).createPackageFragment("org.acme", true, null).createCompilationUnit( //$NON-NLS-1$
				"Invoice.java", "package org.acme; public class Invoice { }", true, null); //$NON-NLS-1$ //$NON-NLS-2$
		project.getFile("notes.txt").create( //$NON-NLS-1$
				new ByteArrayInputStream("Orders ship on Mondays.".getBytes(StandardCharsets.UTF_8)), true, null); //$NON-NLS-1$

		// The stand-in store (stubs/) that the host handed to the plug-in's registry
		ConnectionProfileStore store = (ConnectionProfileStore) ConnectionProfileFactoryRegistry.getInstance()
				.getConnectionProfileFactory();
		store.add("Orders DB", "jdbc:h2:mem:orders"); //$NON-NLS-1$ //$NON-NLS-2$
		store.add("Archive DB", "jdbc:h2:mem:archive"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static EClass eClass(EPackage pkg, String name) {
		EClass eClass = FACTORY.createEClass();
		eClass.setName(name);
		pkg.getEClassifiers().add(eClass);
		return eClass;
	}

	// An attribute, or a reference when the type is a class
	private static EStructuralFeature feature(EClass owner, String name, EClassifier type) {
		EStructuralFeature feature = type instanceof EClass ? FACTORY.createEReference() : FACTORY.createEAttribute();
		feature.setName(name);
		feature.setEType(type);
		owner.getEStructuralFeatures().add(feature);
		return feature;
	}

	private static EObject order(EClass orderClass, int number, String product) {
		EObject order = orderClass.getEPackage().getEFactoryInstance().create(orderClass);
		order.eSet(orderClass.getEStructuralFeature("number"), number); //$NON-NLS-1$
		order.eSet(orderClass.getEStructuralFeature("product"), product); //$NON-NLS-1$
		return order;
	}

	// Puts a label in the first column and returns the shell, as the parent of the row's control
	private static Composite labeled(Composite parent, String text) {
		Label label = new Label(parent, SWT.NONE);
		label.setText(text);
		label.setLayoutData(new GridData(SWT.BEGINNING, SWT.BEGINNING, false, false));
		return parent;
	}

	private static <C extends Control> C fill(C control) {
		control.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		return control;
	}

	private static void button(Composite parent, String text, Runnable action) {
		Button button = new Button(parent, SWT.PUSH);
		button.setText(text);
		button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		button.addListener(SWT.Selection, e -> action.run());
	}
}
