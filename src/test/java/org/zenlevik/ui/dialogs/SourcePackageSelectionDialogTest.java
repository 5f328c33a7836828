/*
 * Builds a Java project with two source folders and a class folder, then reads the rows of the
 * source package dialog. The dialog is read from its table once a background job has filled it,
 * after which the shell is closed. Only packages from source folders appear: org.lib in the class
 * folder never shows. With duplicates folded, each package name appears once and the default
 * package is included. With duplicate names shown and the default package hidden, each source
 * folder contributes its own packages. A closed project gives no rows.
 */
package org.zenlevik.ui.dialogs;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class SourcePackageSelectionDialogTest extends Fixtures.WithShell {

	/**
	 * @param name the project's name
	 * @return a new Java project with source folders src (org.demo, org.demo.util) and gen (org.demo),
	 *         and the class folder lib (org.lib)
	 */
	private static IJavaProject javaProject(String name) throws Exception {
		IJavaProject javaProject = Fixtures.javaProject(name);
		IProject project = javaProject.getProject();
		// lib/org/lib are plain folders; in the library class folder they form package org.lib,
		// which no expected row contains.
		for (String folder : new String[] { "src", "gen", "lib", "lib/org", "lib/org/lib" }) {
			project.getFolder(folder).create(true, true, null);
		}
		javaProject.setRawClasspath(new IClasspathEntry[] { JavaCore.newSourceEntry(project.getFolder("src").getFullPath()),
				JavaCore.newSourceEntry(project.getFolder("gen").getFullPath()),
				JavaCore.newLibraryEntry(project.getFolder("lib").getFullPath(), null, null) },
				project.getFolder("bin").getFullPath(), null);
		// Creating org.demo.util makes the folders org and org/demo as well, so src holds org,
		// org.demo and org.demo.util, while gen holds org and org.demo.
		javaProject.getPackageFragmentRoot(project.getFolder("src")).createPackageFragment("org.demo.util", true, null);
		javaProject.getPackageFragmentRoot(project.getFolder("gen")).createPackageFragment("org.demo", true, null);
		return javaProject;
	}

	/** @return the rows the dialog shows */
	private static List<String> rows(SourcePackageSelectionDialog dialog) {
		List<String> rows = new ArrayList<String>();
		Fixtures.onNextShell(s -> {
			// A background job fills the list.
			Table table = Fixtures.widgets(s, Table.class).get(0);
			// Waits up to 2000 ms for the first row. For a closed project no row arrives, so the
			// condition never holds and the wait lasts its whole limit.
			Fixtures.waitFor(() -> table.getItemCount() > 0, 2000);
			for (TableItem item : table.getItems()) {
				rows.add(item.getText());
			}
			s.close();
		});
		dialog.open();
		return rows;
	}

	@Test
	public void listsTheSourcePackagesWithDefaultAndWithoutDuplicates() throws Exception {
		SourcePackageSelectionDialog dialog = new SourcePackageSelectionDialog(shell, javaProject("packages").getProject());
		// The list would fold equal names itself.
		dialog.setAllowDuplicates(true);
		// Folded: src and gen both have org and org.demo, yet each name appears once, and
		// "(default package)" comes first.
		assertEquals(List.of("(default package)", "org", "org.demo", "org.demo.util"), rows(dialog));
	}

	@Test
	public void duplicatesWithoutDefaultAndClosedProjectsListNothing() throws Exception {
		IProject project = javaProject("closedPackages").getProject();
		SourcePackageSelectionDialog dialog = new SourcePackageSelectionDialog(shell, project);
		// The setter's name is used as it is spelled.
		dialog.setShowDefaultPacakge(false);
		dialog.setShowDuplicateNames(true);
		dialog.setAllowDuplicates(true);
		// Trace: org comes from src and gen, org.demo from src and gen, and org.demo.util from src
		// only, giving five rows with no default package.
		assertEquals(List.of("org", "org", "org.demo", "org.demo", "org.demo.util"), rows(dialog));

		project.close(null);
		// A fresh dialog on the closed project lists nothing.
		assertEquals(List.of(), rows(new SourcePackageSelectionDialog(shell, project)));
	}
}
