package org.zenlevik.ui;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.help.IContext;
import org.eclipse.ui.help.AbstractHelpUI;

/**
 * The host's help UI (see fragment.xml): records the contexts and hrefs it is asked to show.
 */
public class RecordingHelpUI extends AbstractHelpUI {

	/** What was shown: IContext or href String, in order. */
	public static final List<Object> SHOWN = new ArrayList<Object>();

	@Override
	public void displayHelp() {
	}

	@Override
	public void displayContext(IContext context, int x, int y) {
		SHOWN.add(context);
	}

	@Override
	public void displayHelpResource(String href) {
		SHOWN.add(href);
	}

	@Override
	public boolean isContextHelpDisplayed() {
		return false;
	}
}
