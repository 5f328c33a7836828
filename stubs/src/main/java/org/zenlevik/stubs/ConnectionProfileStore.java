package org.zenlevik.stubs;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.zenlevik.core.persistence.tools.ConnectionProfileFactoryRegistry;
import org.zenlevik.core.persistence.tools.IConnectionProfileAdapter;
import org.zenlevik.core.persistence.tools.IConnectionProfileFactory;

/**
 * STAND-IN for the IDE's database tooling, which keeps the database connection profiles and which
 * no registry serves: a store of profiles (a name and a JDBC URL) kept in memory while the IDE
 * runs, with a plain dialog to add one. The host hands it to the plug-in's registry at start-up
 * through {@link #register()}, as the IDE would.
 */
public class ConnectionProfileStore implements IConnectionProfileFactory {

	private final Map<String, Profile> profiles = new LinkedHashMap<String, Profile>();

	/** Called by the host once the workbench runs. */
	public static void register() {
		ConnectionProfileFactoryRegistry.getInstance().setConnectionProfileFactory(new ConnectionProfileStore());
	}

	/**
	 * Adds or replaces the profile of that name.
	 */
	public Profile add(String name, String url) {
		Profile profile = new Profile(name, url);
		profiles.put(name, profile);
		return profile;
	}

	@Override
	public List<String> connectionProfileNames() {
		return new ArrayList<String>(profiles.keySet());
	}

	@Override
	public IConnectionProfileAdapter buildConnectionProfile(String name) {
		return profiles.get(name);
	}

	@Override
	public String createNewConnectionProfile() {
		NewConnectionDialog dialog = new NewConnectionDialog(Display.getCurrent().getActiveShell());
		if (dialog.open() != Window.OK || dialog.name.isBlank()) {
			return null;
		}
		return add(dialog.name.trim(), dialog.url.trim()).getName();
	}

	/** A connection profile: a name and a JDBC URL. */
	public static class Profile implements IConnectionProfileAdapter {
		private final String name;
		private final String url;

		Profile(String name, String url) {
			this.name = name;
			this.url = url;
		}

		@Override
		public String getName() {
			return name;
		}

		public String getURL() {
			return url;
		}
	}

	/** Asks for the new profile's name and JDBC URL. */
	static class NewConnectionDialog extends Dialog {
		private Text nameText;
		private Text urlText;
		String name = ""; //$NON-NLS-1$
		String url = ""; //$NON-NLS-1$

		NewConnectionDialog(Shell parent) {
			super(parent);
		}

		@Override
		protected void configureShell(Shell shell) {
			super.configureShell(shell);
			shell.setText("New Connection Profile"); //$NON-NLS-1$
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Composite area = (Composite) super.createDialogArea(parent);
			area.setLayout(new GridLayout(2, false));
			new Label(area, SWT.NONE).setText("Name:"); //$NON-NLS-1$
			nameText = new Text(area, SWT.BORDER);
			nameText.setLayoutData(new GridData(300, SWT.DEFAULT));
			new Label(area, SWT.NONE).setText("JDBC URL:"); //$NON-NLS-1$
			urlText = new Text(area, SWT.BORDER);
			urlText.setLayoutData(new GridData(300, SWT.DEFAULT));
			return area;
		}

		@Override
		protected void okPressed() {
			// The texts are disposed with the dialog, so their values are kept first
			name = nameText.getText();
			url = urlText.getText();
			super.okPressed();
		}
	}
}
