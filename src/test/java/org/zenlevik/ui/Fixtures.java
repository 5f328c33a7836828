package org.zenlevik.ui;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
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
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;
import org.junit.After;
import org.zenlevik.core.provider.datatype.IDataTypeInput;
import org.zenlevik.core.provider.datatype.IDataTypeInputField;
import org.zenlevik.core.provider.datatype.IDataTypeInputProvider;

/**
 * Set-up shared by the tests, which run on the workbench's UI thread.
 */
public final class Fixtures {

	/** The dynamic model's class: name, kind (EString), count (EInt), active (EBoolean), tags (many EString), children (many Item) and child (one Item), both containment. */
	public static final EClass ITEM;
	static {
		EcoreFactory f = EcoreFactory.eINSTANCE;
		EPackage pkg = f.createEPackage();
		pkg.setName("test");
		pkg.setNsURI("http://zenlevik.org/test");
		pkg.setNsPrefix("test");
		ITEM = f.createEClass();
		ITEM.setName("Item");
		pkg.getEClassifiers().add(ITEM);
		EcorePackage e = EcorePackage.eINSTANCE;
		attribute("name", e.getEString(), 1);
		attribute("kind", e.getEString(), 1);
		attribute("count", e.getEInt(), 1);
		attribute("active", e.getEBoolean(), 1);
		attribute("tags", e.getEString(), -1);
		reference("children", -1);
		reference("child", 1);
	}

	private Fixtures() {
	}

	/**
	 * Base of the tests that put their widgets on a shell of their own, disposed after each test.
	 */
	public abstract static class WithShell {
		protected final Shell shell = shell();

		@After
		public void disposeShell() {
			shell.dispose();
		}
	}

	/**
	 * @param name the name of a feature of ITEM
	 * @return that feature
	 */
	public static EStructuralFeature feature(String name) {
		return ITEM.getEStructuralFeature(name);
	}

	private static void attribute(String name, org.eclipse.emf.ecore.EDataType type, int upper) {
		EAttribute a = EcoreFactory.eINSTANCE.createEAttribute();
		a.setName(name);
		a.setEType(type);
		a.setUpperBound(upper);
		ITEM.getEStructuralFeatures().add(a);
	}

	private static void reference(String name, int upper) {
		EReference r = EcoreFactory.eINSTANCE.createEReference();
		r.setName(name);
		r.setEType(ITEM);
		r.setUpperBound(upper);
		r.setContainment(true);
		ITEM.getEStructuralFeatures().add(r);
	}

	/**
	 * @param name the item's name
	 * @return a new Item
	 */
	public static EObject item(String name) {
		EObject item = ITEM.getEPackage().getEFactoryInstance().create(ITEM);
		item.eSet(ITEM.getEStructuralFeature("name"), name);
		return item;
	}

	/**
	 * @param root an object, put in a resource of the new domain
	 * @return an editing domain with a command stack, in which root is edited
	 */
	public static AdapterFactoryEditingDomain domain(EObject root) {
		AdapterFactoryEditingDomain domain = new AdapterFactoryEditingDomain(
				new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE), new BasicCommandStack());
		Resource resource = new ResourceImpl(org.eclipse.emf.common.util.URI.createURI("test:/model"));
		domain.getResourceSet().getResources().add(resource);
		resource.getContents().add(root);
		return domain;
	}

	/**
	 * @return a new shell for a test's widgets
	 */
	public static Shell shell() {
		Shell shell = new Shell(Display.getCurrent());
		shell.setLayout(new FillLayout());
		return shell;
	}

	/** Runs the UI loop until no event is left. */
	public static void drain() {
		Display display = Display.getCurrent();
		while (display.readAndDispatch()) {
			// nothing more
		}
	}

	/**
	 * @param widget a widget
	 * @return the widget after a Selection event was sent to it
	 */
	public static <W extends Widget> W click(W widget) {
		widget.notifyListeners(SWT.Selection, new Event());
		return widget;
	}

	/**
	 * Runs the action on the next shell that opens, e.g. a modal dialog, from within its event loop.
	 * 
	 * @param action what to do with the shell, e.g. press its OK button
	 */
	public static void onNextShell(Consumer<Shell> action) {
		Display display = Display.getCurrent();
		List<Shell> before = Arrays.asList(display.getShells());
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			for (Shell s : display.getShells()) {
				if (!before.contains(s) && s.isVisible()) {
					action.accept(s);
					return;
				}
			}
			display.timerExec(50, poll[0]);
		};
		display.timerExec(50, poll[0]);
	}

	/**
	 * @param name a project's name
	 * @return the open workspace project of that name, created when missing
	 * @throws CoreException when the workspace refuses
	 */
	public static IProject project(String name) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		return project;
	}

	/**
	 * @param name a project's name
	 * @return that project, given the Java nature
	 * @throws CoreException when the workspace refuses
	 */
	public static IJavaProject javaProject(String name) throws CoreException {
		IProject project = project(name);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { JavaCore.NATURE_ID });
		project.setDescription(description, null);
		return JavaCore.create(project);
	}

	/**
	 * @param project a project
	 * @param path the file's project-relative path
	 * @param content its text
	 * @return the file, created or replaced
	 * @throws CoreException when the workspace refuses
	 */
	public static IFile file(IProject project, String path, String content) throws CoreException {
		IFile file = project.getFile(path);
		ByteArrayInputStream in = new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
		if (file.exists()) {
			file.setContents(in, true, false, null);
		} else {
			file.create(in, true, null);
		}
		return file;
	}

	/**
	 * Runs the action from the UI loop once the condition holds (e.g. a dialog's list is filled),
	 * or after 30 s anyway, so that a test fails instead of hanging.
	 * 
	 * @param ready the condition
	 * @param action what to do then
	 */
	public static void when(BooleanSupplier ready, Runnable action) {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + 30000;
		Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			if (ready.getAsBoolean() || System.currentTimeMillis() > end) {
				action.run();
			} else {
				display.timerExec(50, poll[0]);
			}
		};
		display.timerExec(50, poll[0]);
	}

	/**
	 * @param root a widget
	 * @param type a widget class
	 * @return root and its descendants of that class, in tree order
	 */
	public static <W extends Control> List<W> widgets(Control root, Class<W> type) {
		List<W> found = new ArrayList<W>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Composite) {
			for (Control child : ((Composite) root).getChildren()) {
				found.addAll(widgets(child, type));
			}
		}
		return found;
	}

	/** A data type input for the selection controls: fields named with a leading '_' are not displayable. */
	public static class Input implements IDataTypeInput {
		public final String source;
		public String name;
		public Object original;
		public boolean needsKeys;
		public final List<String> keys = new ArrayList<String>();
		public final List<IDataTypeInputField> fields = new ArrayList<IDataTypeInputField>();

		public Input(String source, String... fieldNames) {
			this.source = source;
			this.name = source;
			for (String f : fieldNames) {
				fields.add(new IDataTypeInputField() {
					public String getName() {
						return f;
					}

					public boolean isDisplayable() {
						return !f.startsWith("_");
					}
				});
			}
		}

		public String getSourceName() {
			return source;
		}

		public String getDataTypeName() {
			return name;
		}

		public void setDataTypeName(String dataTypeName) {
			name = dataTypeName;
		}

		public Object getOriginal() {
			return original;
		}

		public List<IDataTypeInputField> getFields() {
			return fields;
		}

		public List<String> getPrimaryKeyColumnNames() {
			return keys;
		}

		public boolean needsPrimaryKeys() {
			return needsKeys;
		}
	}

	/**
	 * @param inputs data type inputs
	 * @return a provider holding a mutable list of them
	 */
	public static IDataTypeInputProvider provider(IDataTypeInput... inputs) {
		List<IDataTypeInput>[] held = new List[] { new ArrayList<IDataTypeInput>(Arrays.asList(inputs)) };
		return new IDataTypeInputProvider() {
			public List<IDataTypeInput> getDataTypeInputs() {
				return held[0];
			}

			public void setDataTypeInputs(List<IDataTypeInput> dataTypeInputs) {
				held[0] = dataTypeInputs;
			}
		};
	}

	/**
	 * Opens the shell and waits until it is active, as a window the user works in (dialogs take
	 * the active shell as their parent; cell editors need the focus).
	 * 
	 * @param shell a shell
	 */
	public static void activate(Shell shell) {
		shell.open();
		shell.forceActive();
		long end = System.currentTimeMillis() + 5000;
		while (shell.getDisplay().getActiveShell() != shell && System.currentTimeMillis() < end) {
			drain();
		}
	}

	/**
	 * @param root a widget
	 * @param text a button's text, e.g. IDialogConstants.OK_LABEL
	 * @return the first button below root with that text
	 */
	public static Button button(Control root, String text) {
		return widgets(root, Button.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	/**
	 * @param shell the parent
	 * @param editing gives the editing support of a column from the viewer and the column's feature, or null
	 * @param features the names of ITEM's features shown, one column each
	 * @return a table viewer of Items, with no input yet
	 */
	public static TableViewer table(Shell shell,
			BiFunction<TableViewer, EStructuralFeature, EditingSupport> editing,
			String... features) {
		TableViewer viewer = new TableViewer(shell, SWT.FULL_SELECTION | SWT.BORDER);
		viewer.setContentProvider(ArrayContentProvider.getInstance());
		for (String feature : features) {
			TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
			column.getColumn().setWidth(80);
			column.setLabelProvider(new ColumnLabelProvider() {
				@Override
				public String getText(Object element) {
					return String.valueOf(((EObject) element).eGet(ITEM.getEStructuralFeature(feature)));
				}
			});
			column.setEditingSupport(editing.apply(viewer, ITEM.getEStructuralFeature(feature)));
		}
		return viewer;
	}

	/**
	 * Runs the UI loop until the condition holds or the time is up, e.g. for background jobs.
	 * 
	 * @param condition what is waited for
	 * @param millis the longest wait
	 * @return whether the condition holds
	 */
	public static boolean waitFor(BooleanSupplier condition, long millis) {
		Display display = Display.getCurrent();
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				display.timerExec(20, () -> {
				});
				display.sleep();
			}
		}
		return condition.getAsBoolean();
	}

	/**
	 * Types into a Text and leaves it, as Text bindings wait for focus out.
	 * 
	 * @param text a Text
	 * @param value what to type
	 */
	public static void type(Text text, String value) {
		text.setText(value);
		text.notifyListeners(SWT.FocusOut, new Event());
	}
}
