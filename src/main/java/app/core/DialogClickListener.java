/*
 * Click handler for the error dialog's buttons; it runs the positive or negative ErrorAction
 * callback of an ErrorEvent, chosen by the which value fixed at construction.
 */
package app.core;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final ErrorEvent errorEvent;
    // 0 runs the positive action, anything else the negative one
    public final int which;

    public DialogClickListener(ErrorEvent errorEvent, int i) {
        this.which = i;
        this.errorEvent = errorEvent;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The button index passed to onClick is not consulted; a null callback means the click
        // runs nothing.
        switch (this.which) {
            case 0:
                Intrinsics.checkNotNullParameter(this.errorEvent, "$this_showDialog");
                Runnable positiveCallback = this.errorEvent.positiveAction.callback;
                if (positiveCallback != null) {
                    positiveCallback.run();
                    return;
                }
                return;
            default:
                Intrinsics.checkNotNullParameter(this.errorEvent, "$this_showDialog");
                Runnable negativeCallback = this.errorEvent.negativeAction.callback;
                if (negativeCallback != null) {
                    negativeCallback.run();
                    return;
                }
                return;
        }
    }
}
