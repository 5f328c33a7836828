/*
 * Shows the connection profile names offered by the registry's connection profile factory in a
 * single-selection list, with a hyperlink under it that starts creating a new profile. The
 * constructor builds the widgets first and then fills the list. When enabled, it preselects the
 * name stored in the deployer default-connection preference. Callers read the current choice
 * either as a name or as a profile adapter built from that name by the same factory, and can
 * listen for selection changes on the list. After the link yields a new profile, the list is
 * refilled and the new profile is selected.
 */
package org.zenlevik.ui.controls;

import org.apache.commons.lang.StringUtils;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.ui.forms.HyperlinkGroup;
import org.eclipse.ui.forms.events.HyperlinkAdapter;
import org.eclipse.ui.forms.events.HyperlinkEvent;
import org.eclipse.ui.forms.widgets.ImageHyperlink;
import org.zenlevik.core.persistence.tools.ConnectionProfileFactoryRegistry;
import org.zenlevik.core.persistence.tools.IConnectionProfileAdapter;
import org.zenlevik.core.preferences.CorePreferences;

public class ConnectionSelectionComposite extends Composite {

	private ImageHyperlink createNewConnectionLink = null;
	/**
	 * When true, populateConnectionCombo preselects the connection named in the preferences; the
	 * two-argument constructor passes true.
	 */
	private boolean setDefaultFromPreferences;

	/**
	 * A single-selection SWT List; every accessor reads the current selection from it.
	 */
	private List connectionCombo = null;

	/**
	 * Holds the group made by the most recent createHyperlink call, because each call replaces it.
	 */
	private HyperlinkGroup hyperlinkGroup;


	public ConnectionSelectionComposite(final Composite parent, int style) {
		this(parent, style, true);
	}
	
	
	public ConnectionSelectionComposite(final Composite parent, int style, boolean setDefaultFromPreferences) {
		super(parent, style);
		this.setDefaultFromPreferences = setDefaultFromPreferences;
		// Must run before populateConnectionCombo, because filling the list uses connectionCombo,
		// which is still null until initContents creates it.
		this.initContents();

		this.populateConnectionCombo();
	}



	/**
	 * Initializes the connection list and the new connection link
	 *
	 */
	protected void initContents() {
		// Two columns with no margins; the inner composite and the link each span both columns, so
		// they stack vertically.
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;

		layout.marginWidth = 0;
		layout.marginHeight = 0;

		this.setLayout(layout);

		Composite comboComp = new Composite(this, SWT.NONE);


		layout = new GridLayout(2, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;

		comboComp.setLayout(layout);
		GridData cSectionGD = new GridData(GridData.FILL_HORIZONTAL);
		cSectionGD.horizontalSpan = 2;

		comboComp.setLayoutData(cSectionGD);


		this.connectionCombo = new List (comboComp, SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
		this.connectionCombo.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		// Replaces the layout data set just above. The 50-pixel height hint limits the visible
		// rows, and the scroll styles reach the rest.
		GridData listGD = new GridData(GridData.FILL_HORIZONTAL);
		listGD.heightHint = 50;
		listGD.horizontalSpan = 2;
		
		this.connectionCombo.setLayoutData(listGD);

		this.createNewConnectionLink = this.createHyperlink(this, Messages.DataStoreBindingComposite_CreateNewConnection);

		this.createNewConnectionLink.addHyperlinkListener(new HyperlinkAdapter() {
			@Override
			public void linkActivated(final HyperlinkEvent event) {
				openNewConnectionWizard();

			}
		});

		GridData nlinkGD = new GridData(GridData.HORIZONTAL_ALIGN_END);
		nlinkGD.horizontalSpan = 2;

		this.createNewConnectionLink.setLayoutData(nlinkGD);
	}

	/**
	 * Generic implementation for creating Hyperlinks
	 */
	private ImageHyperlink createHyperlink(Composite container, final String text) {
		ImageHyperlink hyperlink = new ImageHyperlink(container, SWT.NONE);
		hyperlink.setText(text);
		hyperlink.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));


		// Creates a new group for each hyperlink, so only the last one stays reachable through the
		// field.
		this.hyperlinkGroup = new HyperlinkGroup( getDisplay());
		this.hyperlinkGroup.add( hyperlink );

		return hyperlink;
	}

	protected void populateConnectionCombo() {

		String defaultConnection = null;
		// Stays -1 when no name matches, including when the preference is off: defaultConnection
		// is then null and equals(null) is false.
		int foundIndex = -1;
		int index=0;
		if ( setDefaultFromPreferences )
			defaultConnection = CorePreferences.INSTANCE
					.getString( "preferences.deployer.defaultDatasourceConnection", null );

		// Clearing first keeps a refill, such as the one after a new profile is added, from
		// duplicating entries.
		this.connectionCombo.removeAll();

		java.util.List<String> profileNames = ConnectionProfileFactoryRegistry.getInstance().getConnectionProfileFactory().connectionProfileNames();
		for (String profileName: profileNames) {
			// If the same name appears twice, the later index wins.
			if ( profileName.equals(defaultConnection) )
				foundIndex = index;
			this.connectionCombo.add(profileName);
			index++;
		}

		if (foundIndex>-1) {
			this.connectionCombo.select(foundIndex);
			// Scrolls the list so the preselected item is visible within the short list height.
			this.connectionCombo.showSelection();
		}


	}

	public void addSelectionListener(SelectionListener selectionListener) {
		this.connectionCombo.addSelectionListener(selectionListener);
	}

	public IConnectionProfileAdapter getSelectedConnectionProfile() {
		IConnectionProfileAdapter connectionProfile = null;
		// getSelectionIndex is -1 when nothing is selected, and the method then returns null.
		if (connectionCombo.getSelectionIndex()>=0) {
			String profileName = connectionCombo.getItem(connectionCombo.getSelectionIndex());
			// Builds a new adapter from the name on each call rather than caching one.
			connectionProfile = ConnectionProfileFactoryRegistry.getInstance()
					.getConnectionProfileFactory().buildConnectionProfile(profileName);

		}
		return connectionProfile;
	}

	public String getSelectedConnectionProfileName() {
		String profileName=null;
		if (connectionCombo.getSelectionIndex()>=0)
				profileName = connectionCombo.getItem(connectionCombo.getSelectionIndex());
		return profileName;
	}

	/**
	 * Opens the add connection wizard and sets selected the profile selected
	 */
	private void openNewConnectionWizard() {
		// Open the new connection wizard
		String addedProfileName = ConnectionProfileFactoryRegistry.getInstance()
				.getConnectionProfileFactory().createNewConnectionProfile();
		// A null or blank name from the factory leaves the list untouched.
		if (!StringUtils.isBlank(addedProfileName)) {

				IConnectionProfileAdapter addedProfile = ConnectionProfileFactoryRegistry.getInstance()
						.getConnectionProfileFactory().buildConnectionProfile(addedProfileName);
				// The list is refilled and the new name is then selected; if indexOf finds no such
				// name it returns -1, which List.select ignores, so the preference default stays
				// selected. SWT does not notify selection listeners of this programmatic select.
				if (addedProfile!=null) {

					// Populate the combo values
					populateConnectionCombo();

					// Set the profile combo to the new added profile
					this.connectionCombo.select(this.connectionCombo.indexOf( addedProfile.getName() ) );

				}
		}
	}


}
