/*
 * The listener serves a list dialog: which is the tapped row and indexes periods.days, so the rows
 * must be in the same order as days.
 */
package app.cleanup;

import android.content.DialogInterface;

import app.storage.StorageSettings;
import services.AppServices;

/** Saves the cleanup period chosen in the list and closes the dialog. */
public final class CleanupOptionClickListener implements DialogInterface.OnClickListener {
    private final StorageSettings.CleanupPeriods periods;

    public CleanupOptionClickListener(StorageSettings.CleanupPeriods periods) {
        this.periods = periods;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The chosen number of days is saved to the user settings at once; a row index past the
        // end of days throws.
        AppServices.getInstance().getUserSettings().setCleanupPeriod(periods.days[which]);
        dialog.dismiss();
    }
}
