package app.core;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

/**
 * Routes a dialog button tap to the matching action of the event.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final ErrorEvent this_showDialog;
    // 0 runs the positive action, anything else the negative one
    public final int which;

    public DialogClickListener(ErrorEvent errorEvent, int i) {
        this.which = i;
        this.this_showDialog = errorEvent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.which) {
            case 0:
                ErrorEvent errorEvent = this.this_showDialog;
                Intrinsics.checkNotNullParameter(errorEvent, "$this_showDialog");
                // A null callback makes the tap close the dialog without running anything.
                Runnable runnable = errorEvent.positiveAction.callback;
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            default:
                ErrorEvent errorEvent2 = this.this_showDialog;
                Intrinsics.checkNotNullParameter(errorEvent2, "$this_showDialog");
                Runnable runnable2 = errorEvent2.negativeAction.callback;
                if (runnable2 != null) {
                    runnable2.run();
                    return;
                }
                return;
        }
    }
}
