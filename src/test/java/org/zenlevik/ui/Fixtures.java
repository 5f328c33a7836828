package org.zenlevik.ui;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceImpl;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;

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
	 * Types into a Text and leaves it, as Text bindings wait for focus out.
	 * 
	 * @param text a Text
	 * @param value what to type
	 */
	public static void type(org.eclipse.swt.widgets.Text text, String value) {
		text.setText(value);
		text.notifyListeners(SWT.FocusOut, new Event());
	}
}
