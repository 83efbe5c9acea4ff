/*
 * Ties one table-of-contents row to its section when the row is built, so a tap needs no position
 * lookup.
 */
package og;

import android.view.View;

import app.toc.TocAdapter;
import xc.TocSection;

/** A table-of-contents row tapped: its section goes to the listener. */
public final class TocItemClickListener implements View.OnClickListener {
    private final TocAdapter.OnSectionClickListener listener;
    private final TocSection section;

    public TocItemClickListener(TocAdapter.OnSectionClickListener listener, TocSection section) {
        this.listener = listener;
        this.section = section;
    }

    @Override
    public void onClick(View v) {
        // The tapped view is not used; only the stored section goes to the listener.
        listener.onSectionClick(section);
    }
}
