package org.zenlevik.ui.forms;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.Hyperlink;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.EditorActionBarContributor;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.util.EclipseUIUtils;

/**
 * The form editor of the tests (see fragment.xml): two pages, each with a Text and a link to the
 * other page; the first has the tests' help context.
 */
public class TestFormEditor extends BaseFormEditor {

	public static final String ID = "org.zenlevik.ui.tests.formEditor";

	public Page first;
	public Page second;

	/**
	 * @param fileName a file of the project "forms", made empty
	 * @return the editor opened on it and activated
	 * @throws CoreException when the workspace or the workbench refuses
	 */
	public static TestFormEditor open(String fileName) throws CoreException {
		return (TestFormEditor) IDE.openEditor(EclipseUIUtils.getActiveWorkbenchPage(),
				Fixtures.file(Fixtures.project("forms"), fileName, ""), ID);
	}

	@Override
	protected void addPages() {
		first = new Page(this, "first", "second");
		first.setHelpContextID("org.zenlevik.ui.helpTest");
		second = new Page(this, "second", "first");
		try {
			addPage(first);
			addPage(second);
		} catch (PartInitException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
	}

	@Override
	public void doSaveAs() {
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	public static class Page extends BaseFormPage {

		private final String other;
		public Text text;
		public Hyperlink link;

		Page(TestFormEditor editor, String id, String other) {
			super(editor, id, id);
			this.other = other;
		}

		@Override
		protected void createFormContent(IManagedForm managedForm) {
			super.createFormContent(managedForm);
			Composite body = managedForm.getForm().getBody();
			body.setLayout(new GridLayout());
			text = managedForm.getToolkit().createText(body, "hello world");
			link = managedForm.getToolkit().createHyperlink(body, other, SWT.NONE);
			link.setHref(other);
			link.addHyperlinkListener(getShowPageHyperlinkListener());
		}

		@Override
		protected void setWidgetIDs() {
		}
	}

	/** The editor's action bar contributor: records the selections it is given. */
	public static class Contributor extends EditorActionBarContributor implements SelectionDrivenActionContributor {

		public static final List<ISelection> SELECTIONS = new ArrayList<ISelection>();

		@Override
		public void updateSelectableActions(ISelection selection) {
			SELECTIONS.add(selection);
		}
	}
}
