package dialogs;

import android.content.DialogInterface;

import app.core.ErrorEvent;

/** Cancelling an error dialog counts as its negative button: that action's callback runs. */
public final class CancelListener implements DialogInterface.OnCancelListener {
    private final ErrorEvent event;

    public CancelListener(ErrorEvent event) {
        this.event = event;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Either the action or its callback may be missing; then cancelling does nothing.
        Runnable callback = event.negativeAction == null ? null : event.negativeAction.callback;
        if (callback != null) callback.run();
    }
}
