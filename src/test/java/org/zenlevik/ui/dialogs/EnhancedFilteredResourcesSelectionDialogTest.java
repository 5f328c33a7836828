/*
 * Opens the resource selection dialog on a new project with the pattern "*" and checks that it
 * lists exactly the project's files. The expected set comes from walking the project with a
 * visitor. The dialog is filled by background jobs, so the checks poll the table inside the hook
 * that runs on the dialog's shell, then close the shell, which lets open() return.
 */
package org.zenlevik.ui.dialogs;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class EnhancedFilteredResourcesSelectionDialogTest extends Fixtures.WithShell {

	@Test
	public void starListsEveryFileOfTheContainer() throws Exception {
		IProject project = Fixtures.project("enhancedFilter");
		project.getFolder("sub").create(true, true, null);
		Fixtures.file(project, "a.txt", "a");
		Fixtures.file(project, "sub/c.xml", "c");
		// Every file, .project included.
		Set<Object> files = new HashSet<Object>();
		// Returning true for containers makes the visitor descend. For files, add returns true the
		// first time each file is seen, so the walk carries on.
		project.accept(resource -> resource.getType() != IResource.FILE || files.add(resource));
		EnhancedFilteredResourcesSelectionDialog dialog = new EnhancedFilteredResourcesSelectionDialog(shell, true,
				project, IResource.FILE);
		dialog.setInitialPattern("*");
		Set<Object> listed = new HashSet<Object>();
		Fixtures.onNextShell(s -> {
			// The list is filled by background jobs: wait up to 10 s for them.
			Table table = Fixtures.widgets(s, Table.class).get(0);
			Fixtures.waitFor(() -> {
				// Cleared on each poll so that rows listed by an earlier poll do not remain once
				// the table changes.
				listed.clear();
				for (TableItem item : table.getItems()) {
					if (item.getData() instanceof IResource) {
						listed.add(item.getData());
					}
				}
				// The poll ends only when the listed set equals the expected set exactly; missing
				// files and extra files both keep it waiting.
				return listed.equals(files);
			}, 10000);
			s.close();
		});
		dialog.open();
		// Asserted again after open() returns, so a wait that ran out still fails here with both
		// sets shown.
		assertEquals(files, listed);
	}
}
