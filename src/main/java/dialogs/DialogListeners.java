package dialogs;

import android.content.DialogInterface;
import android.view.View;

public final class DialogListeners {
    private DialogListeners() {
    }

    /** A dialog button that just closes the dialog. */
    public static final DialogInterface.OnClickListener DISMISS = (dialog, which) -> dialog.dismiss();

    /** A click listener that does nothing: it makes a view consume taps. */
    public static final View.OnClickListener NO_OP = view -> { };
}
