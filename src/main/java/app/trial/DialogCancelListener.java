package app.trial;

import android.content.DialogInterface;

/** "No" in the More screen's sign-out (0) or delete-account (1) confirmation: closes it, nothing changes. */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public final MoreFragment fragment;
    public final int kind;

    public DialogCancelListener(MoreFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Both kinds only close the dialog; no account state changes.
        dialog.dismiss();
    }
}
