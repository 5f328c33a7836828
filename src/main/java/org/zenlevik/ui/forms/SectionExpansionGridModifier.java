package org.zenlevik.ui.forms;

import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * Enforces the rule that when a section's layout data is given to a grid's "vertical grab", an expanded section must
 * have "vertical grab", but a collapsed one cannot.
 */
@SuppressWarnings("javadoc")
public class SectionExpansionGridModifier
   extends ExpansionAdapter {

    /**
     * Holds no state, so this one instance can be attached to any number of sections.
     */
    public static final SectionExpansionGridModifier INSTANCE = new SectionExpansionGridModifier();

    public SectionExpansionGridModifier() {
        super();
    }

    public static void attachTo(ExpandableComposite section) {
        section.addExpansionListener(INSTANCE);
    }

    @Override
    public void expansionStateChanging(ExpansionEvent event) {
        Control source = (Control) event.getSource();
        // The section's layout data must be GridData. A section in another layout throws
        // ClassCastException, and one without layout data throws NullPointerException.
        GridData data = (GridData) source.getLayoutData();
        // The event carries the new state, so an expanding section grabs extra height and a
        // collapsing one gives it up before the layout is redone.
        data.grabExcessVerticalSpace = event.getState();
    }

}
