/*
 * Drives ClassSelectionControl and ClassSelectionLauncher through the real type selection dialog
 * on Java projects created in the workspace, then checks the control's parameters and button
 * listeners with a stubbed launcher. Each dialog step schedules its answer with pickFirstType or
 * onNextShell before the call that opens the modal dialog, because that call returns only once the
 * dialog is closed. The same launcher parameters are changed step by step, so later assertions
 * show which setting decides the search: the filter, then the scope, then a project.
 */
package org.zenlevik.ui.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.ui.dialogs.TypeSelectionExtension;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class ClassSelectionControlTest extends Fixtures.WithShell {

	@Test
	public void buttonOpensTheTypeDialogAndTheChosenClassFillsTheText() throws Exception {
		IPackageFragmentRoot src = sourceRoot("classes");
		src.createPackageFragment("org.acme", true, null).createCompilationUnit(
				"Zz7Outer.java", "package org.acme; public class Zz7Outer { public static class Zz7Nested {} }", true, null);

		ClassSelectionLauncherParameters launch = new ClassSelectionLauncherParameters();
		// The filter names the nested type, so the dialog offers it alone, and the chosen class
		// comes back in binary form with a $.
		launch.setFilter("Zz7Nested");
		ClassSelectionControl control = new ClassSelectionControl(shell, SWT.NONE,
				new ClassSelectionControlParameters(null, launch));
		// bindings that commit on focus loss read the text on FocusOut
		List<String> focusOut = new ArrayList<String>();
		control.getTextControl().addListener(SWT.FocusOut, e -> focusOut.add(control.getText()));
		assertEquals(ClassSelectionControl.DEFAULT_BUTTON_TEXT, control.getButtonControl().getText());
		// The shell must be active, since dialogs take the active shell as parent.
		Fixtures.activate(shell);

		// Scheduled before the click, since the click blocks in the dialog's event loop.
		pickFirstType();
		Fixtures.click(control.getButtonControl());
		assertEquals("org.acme.Zz7Outer$Zz7Nested", control.getText());
		// The last FocusOut saw the new text, so a binding that commits on focus loss gets the
		// chosen class.
		assertEquals(control.getText(), focusOut.get(focusOut.size() - 1));

		Fixtures.activate(shell);
		// Closing the dialog cancels it, and launch then answers null.
		Fixtures.onNextShell(Shell::close);
		assertNull(new ClassSelectionLauncher(launch).launch());

		// the parameters' scope (a package with a type of its own) and extension reach the dialog
		IPackageFragment own = src.createPackageFragment("org.own", true, null);
		own.createCompilationUnit("Zz7Own.java", "package org.own; public class Zz7Own {}", true, null);
		// With this scope, the filter Zz7 finds only Zz7Own, though Zz7Outer and Zz7Nested also
		// match the name elsewhere in the workspace.
		launch.setSearchScope(SearchEngine.createJavaSearchScope(new IJavaElement[] { own }));
		launch.setTypeSelectionExtension(new TypeSelectionExtension() {
		});
		launch.setFilter("Zz7");
		Fixtures.activate(shell);
		pickFirstType();
		assertEquals("org.own.Zz7Own", new ClassSelectionLauncher(launch).launch());
		// The extension's component is set only if the dialog used the extension.
		assertNotNull(launch.getTypeSelectionExtension().getTypeSelectionComponent());

		// a set project is searched instead of the scope
		IPackageFragmentRoot others = sourceRoot("others");
		others.createPackageFragment("org.b", true, null).createCompilationUnit("Zz7B.java",
				"package org.b; public class Zz7B {}", true, null);
		// The scope still points at org.own, so getting Zz7B shows the project replaces the scope.
		launch.setProject(others.getJavaProject().getProject());
		Fixtures.activate(shell);
		pickFirstType();
		assertEquals("org.b.Zz7B", new ClassSelectionLauncher(launch).launch());
	}

	/** @return the source folder "src" of a new Java project */
	private static IPackageFragmentRoot sourceRoot(String name) throws Exception {
		IJavaProject javaProject = Fixtures.javaProject(name);
		IProject project = javaProject.getProject();
		IFolder src = project.getFolder("src");
		src.create(true, true, null);
		javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(src.getFullPath()) },
				project.getFolder("bin").getFullPath(), null);
		return javaProject.getPackageFragmentRoot(src);
	}

	/** Chooses the first type the next type dialog offers. */
	private static void pickFirstType() {
		// The search fills the list in the background, so the OK button is pressed only once it is
		// enabled and the first table has rows.
		Fixtures.onNextShell(dialog -> Fixtures.when(
				() -> dialog.getDefaultButton().isEnabled() && Fixtures.widgets(dialog, Table.class).get(0).getItemCount() > 0,
				() -> Fixtures.click(dialog.getDefaultButton())));
	}

	@Test
	public void parametersShapeTheButtonAndListenersCanReplaceItsDefault() {
		ClassSelectionControlParameters params = new ClassSelectionControlParameters("Pick");
		params.setEnableButton(false);
		params.setShowText(false);
		ClassSelectionControl control = new ClassSelectionControl(shell, SWT.NONE, params);
		Button button = control.getButtonControl();
		assertEquals("Pick", button.getText());
		assertFalse(button.getEnabled());
		assertFalse(control.getTextControl().getVisible());

		// the default listener asks the launcher; its cancel (null) keeps the text
		List<String> answers = new ArrayList<String>(Arrays.asList("c.D", null));
		control.setLauncher(new ClassSelectionLauncher() {
			@Override
			public Object launch(ClassSelectionLauncherParameters launchParams) {
				return answers.remove(0);
			}
		});
		// The first click takes c.D from the list, and the second gets null, which leaves the text
		// at c.D.
		Fixtures.click(Fixtures.click(button));
		assertEquals("c.D", control.getText());

		// With true this listener replaces the default one. The list is empty after the two
		// earlier answers, so a result of exactly own shows the launcher was not asked again.
		control.addButtonSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				answers.add("own");
			}
		}, true);
		Fixtures.click(button);
		assertEquals(List.of("own"), answers);

		params.setShowButton(false);
		// With showButton off no button is created, and the getter returns null.
		assertNull(new ClassSelectionControl(shell, SWT.NONE, params).getButtonControl());
	}
}
