/*
 * Builds and shows a new alert dialog on every tap, using the view's context; both answers are
 * handled by FeedbackDialogClickListener.
 */
package k3;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.pressreader.lethbridgeherald.R;

import app.settings.FeedbackDialogClickListener;

/** The More screen's feedback button: asks whether to send the feedback with the logs. */
public final class FeedbackClickListener implements View.OnClickListener {
    private final View view;

    public FeedbackClickListener(View view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        // The context comes from the view given at construction, not the tapped view; 0 goes with
        // yes and 1 with no, so one listener class can tell the answers apart.
        new AlertDialog.Builder(view.getContext(), R.style.Theme_Pressreader_Info_Dialog_Alert)
                .setTitle(R.string.more_send_us_feedback)
                .setMessage(R.string.more_send_us_feedback_logs)
                .setPositiveButton(R.string.btn_yes, new FeedbackDialogClickListener(view.getContext(), 0))
                .setNegativeButton(R.string.btn_no, new FeedbackDialogClickListener(view.getContext(), 1))
                .show();
    }
}
