/*
 * Checks the plug-in activator in the running framework: it is the instance bound to its own
 * active bundle, and its warning and error helpers reach the platform log with the expected
 * severity, plugin ID and message. It also checks that dialog settings sections are kept by name,
 * and that SharedImages serves both images from the bundle and images from the workbench's shared
 * registry.
 */
package org.zenlevik.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ILogListener;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.PlatformUI;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;
import org.zenlevik.ui.host.HostRunner;
import org.zenlevik.ui.images.ImageId;
import org.zenlevik.ui.images.SharedImages;

@RunWith(HostRunner.class)
public class ZenlevikUIPluginTest {

	@Test
	public void activatorIsTheFrameworksAndLogsUnderItsId() {
		ZenlevikUIPlugin plugin = ZenlevikUIPlugin.getDefault();
		Bundle bundle = FrameworkUtil.getBundle(ZenlevikUIPlugin.class);
		// The bundle FrameworkUtil finds for the class must be the very one the activator holds,
		// and ACTIVE, as the host has started it.
		assertSame(bundle, plugin.getBundle());
		assertEquals(Bundle.ACTIVE, bundle.getState());

		List<IStatus> logged = new ArrayList<IStatus>();
		ILogListener listener = (status, id) -> logged.add(status);
		Platform.addLogListener(listener);
		try {
			// The log calls are made in this order, so the assertions below read the warning at
			// index 0 and the error at index 1.
			plugin.logWarning("careful");
			plugin.logError("broken", new IllegalStateException());
		} finally {
			Platform.removeLogListener(listener);
		}
		assertEquals(2, logged.size());
		assertEquals(IStatus.WARNING, logged.get(0).getSeverity());
		assertEquals(ZenlevikUIPlugin.PLUGIN_ID, logged.get(0).getPlugin());
		assertEquals(IStatus.ERROR, logged.get(1).getSeverity());
		assertEquals("broken", logged.get(1).getMessage());
	}

	@Test
	public void dialogSettingsSectionIsCreatedOnce() {
		IDialogSettings section = ZenlevikUIPlugin.getDefault().getDialogSettingsSection("pluginTest");
		assertNotNull(section);
		// A second request for the same name returns the same section, not a new one.
		assertSame(section, ZenlevikUIPlugin.getDefault().getDialogSettingsSection("pluginTest"));
	}

	@Test
	public void sharedImagesComeFromTheBundleAndTheWorkbench() {
		ImageDescriptor key = SharedImages.getInstance().getImageDescriptor(ImageId.EDIT_SMALL__KEY);
		assertNotNull(key);
		assertNotSame(ImageDescriptor.getMissingImageDescriptor(), key);
		// Image data at 100 percent zoom that is 16 pixels wide shows a real small icon was
		// loaded, not the missing-image placeholder.
		assertEquals(16, key.getImageData(100).width);
		assertNotNull(SharedImages.getInstance().getImage(ImageId.EDIT_SMALL__KEY));
		// A workbench image ID yields the identical Image the workbench registry holds, so no
		// separate copy is created.
		assertSame(PlatformUI.getWorkbench().getSharedImages().getImage(org.eclipse.ui.ISharedImages.IMG_OBJ_ELEMENT),
				SharedImages.getInstance().getImage(ImageId.WORKBENCH__IMG_OBJ_ELEMENTS));
	}
}
