/*
 * Runs a master-details part over an item's children and checks which details page each selected
 * child brings up. The part maps ITEM to a page with Name and OTHER to a page with Kind. THIRD
 * subclasses ITEM but has no entry, and the test expects no page for it. Edits on a shown page go
 * through the domain and can be undone, and the two toolbar items in the master section switch the
 * sash between vertical and horizontal.
 */
package org.zenlevik.ui.forms;

import static org.junit.Assert.*;

import java.util.List;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.forms.IDetailsPage;
import org.eclipse.ui.forms.ManagedForm;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.zenlevik.ui.Fixtures;
import org.zenlevik.ui.controls.EMFDataBoundListComposite;
import org.zenlevik.ui.forms.EMFDataBoundDetailsPageTest.Kind;
import org.zenlevik.ui.forms.EMFDataBoundDetailsPageTest.Name;
import org.zenlevik.ui.host.HostRunner;

@RunWith(HostRunner.class)
public class EMFDataBoundMasterDetailsPartTest {

	/** Items of other classes: Other has its own details page, Third none. */
	static final EClass OTHER = EcoreFactory.eINSTANCE.createEClass();
	static final EClass THIRD = EcoreFactory.eINSTANCE.createEClass();
	static {
		// Both classes go into one named package with an nsURI and take ITEM as supertype, so they
		// inherit ITEM's features; that is why an OTHER instance can be given a kind.
		EPackage pkg = EcoreFactory.eINSTANCE.createEPackage();
		pkg.setName("other");
		pkg.setNsURI("http://zenlevik.org/test/other");
		OTHER.setName("Other");
		THIRD.setName("Third");
		for (EClass c : new EClass[] { OTHER, THIRD }) {
			c.getESuperTypes().add(Fixtures.ITEM);
			pkg.getEClassifiers().add(c);
		}
	}

	private static final EStructuralFeature NAME = Fixtures.feature("name");

	/** The list of an Item's children. */
	static class Children extends EMFDataBoundListComposite {
		Children(Composite parent) {
			super(parent, SWT.NONE);
		}

		@Override
		protected IBaseLabelProvider createLabelProvider() {
			return new LabelProvider() {
				@Override
				public String getText(Object element) {
					// Each row shows the item's name feature.
					return (String) ((EObject) element).eGet(NAME);
				}
			};
		}

		@Override
		protected Object createNewItem() {
			return Fixtures.item("new");
		}

		@Override
		protected EStructuralFeature getItemsContainerFeature() {
			// The master list shows the members of the root's children feature.
			return Fixtures.feature("children");
		}
	}

	static class Part extends EMFDataBoundMasterDetailsPart {
		Children list;

		@Override
		protected void initializeDetailPages(Map<EClass, EMFDataBoundDetailsPage> pageMap) {
			// Pages are keyed by exact class; OTHER and THIRD are not covered by the ITEM entry.
			pageMap.put(Fixtures.ITEM, new EMFDataBoundDetailsPage(Name.class));
			pageMap.put(OTHER, new EMFDataBoundDetailsPage(Kind.class));
		}

		@Override
		protected void configureMasterSection(Section masterSection) {
			masterSection.setText("Children");
		}

		@Override
		protected EMFDataBoundListComposite createMasterList(Section masterSection, FormToolkit toolkit) {
			// The list is kept so that the test can drive its selection.
			return list = new Children(masterSection);
		}

		IDetailsPage shown() {
			// The page that the details part is currently showing, or null when none is shown.
			return detailsPart.getCurrentPage();
		}
	}

	private final Shell shell = Fixtures.shell();
	private final FormToolkit toolkit = new FormToolkit(shell.getDisplay());
	private final ManagedForm form = new ManagedForm(toolkit, toolkit.createScrolledForm(shell));

	@After
	public void tearDown() {
		EMFDataBoundDetailsPageTest.close(form);
	}

	/** @return the Text of the details page shown */
	private Text shownText() {
		// Several Text widgets can be in the shell, so the first visible one is taken as the shown
		// page's. get() throws if no Text is visible.
		return Fixtures.widgets(shell, Text.class).stream().filter(Text::isVisible).findFirst().get();
	}

	@Test
	public void masterSelectionShowsItsClassPage() {
		EObject root = Fixtures.item("root");
		EObject a = Fixtures.item("a");
		EObject b = EcoreUtil.create(OTHER);
		b.eSet(Fixtures.feature("kind"), "big");
		@SuppressWarnings("unchecked")
		List<EObject> children = (List<EObject>) root.eGet(Fixtures.feature("children"));
		children.add(a);
		children.add(b);
		EObject c = EcoreUtil.create(THIRD);
		children.add(c);
		EditingDomain domain = Fixtures.domain(root);

		Part part = new Part();
		part.createContent(form);
		part.setEditingDomain(domain);
		part.setModel(root);
		shell.open();

		part.list.setSelection(a);
		assertSame(part.getPage(Fixtures.ITEM), part.shown());
		assertEquals("a", shownText().getText());
		// Typing goes through the domain, so a single undo restores "a".
		Fixtures.type(shownText(), "a2");
		assertEquals("a2", a.eGet(NAME));
		domain.getCommandStack().undo();
		assertEquals("a", a.eGet(NAME));

		part.list.setSelection(b);
		assertSame(part.getPage(OTHER), part.shown());
		assertEquals("big", shownText().getText());
		// a class of no page, even one derived from a class with a page, shows none
		part.list.setSelection(c);
		assertNull(part.shown());

		SashForm sash = Fixtures.widgets(shell, SashForm.class).get(0);
		// The orientation toolbar is the text client of the master section that holds the list.
		ToolBar tools = (ToolBar) ((Section) part.list.getParent()).getTextClient();
		ToolItem horizontal = tools.getItem(0);
		ToolItem vertical = tools.getItem(1);
		// setSelection sends no event, so the item states are first set to what a user's click
		// would leave them in; then the click is sent, and the sash changes its orientation.
		vertical.setSelection(true);
		horizontal.setSelection(false);
		Fixtures.click(vertical);
		assertEquals(SWT.VERTICAL, sash.getOrientation());
		horizontal.setSelection(true);
		vertical.setSelection(false);
		Fixtures.click(horizontal);
		assertEquals(SWT.HORIZONTAL, sash.getOrientation());
	}
}
