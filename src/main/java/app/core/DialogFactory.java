package app.core;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import dialogs.DialogListeners;

/** The app's standard message and error dialogs: a title, a message and one button that closes. */
public class DialogFactory {

    public AlertDialog create(Activity activity, String title, String message) {
        // OK goes on the positive button.
        return createMessageDialog(activity, DialogInterface.BUTTON_POSITIVE, title, message);
    }

    /** {@code button} is which of the dialog's buttons (DialogInterface.BUTTON_…) carries the OK. */
    public AlertDialog createMessageDialog(Activity activity, int button, String title, String message) {
        // The dialog is created but not shown; the caller must show it.
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(message).create();
        // The button's text is the platform's OK string.
        dialog.setButton(button, activity.getString(android.R.string.ok), DialogListeners.DISMISS);
        return dialog;
    }

    public AlertDialog createErrorDialog(Activity activity, String title, String message) {
        AlertDialog dialog = create(activity, title, message);
        // The same message dialog, plus the platform's alert icon.
        dialog.setIcon(android.R.drawable.ic_dialog_alert);
        return dialog;
    }
}
