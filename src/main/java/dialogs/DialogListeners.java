package dialogs;

import android.content.DialogInterface;

/**
 * Shared listeners for dialog buttons; this class can't be instantiated.
 */
public final class DialogListeners {
    private DialogListeners() {
    }

    /** A dialog button that just closes the dialog. */
    public static final DialogInterface.OnClickListener DISMISS = (dialog, which) -> dialog.dismiss();
}
