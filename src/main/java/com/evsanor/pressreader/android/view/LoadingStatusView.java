package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** Shows that content is loading (spinner and message) or failed (message, and a button to retry). */
public class LoadingStatusView extends LinearLayout {
    private final ProgressBar progress;
    private final TextView message;
    private final Button button;

    public LoadingStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        addView(progress = new ProgressBar(context));
        addView(message = new TextView(context));
        addView(button = new Button(context));
        // The button is labelled with the platform's OK string. Callers add its click handling
        // through getButton().
        button.setText(android.R.string.ok);
        // Starts hidden, so nothing shows until showLoading or showError is called.
        hide();
    }

    public Button getButton() {
        return button;
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    /** The spinner, with the message under it when there is one. */
    public void showLoading(String text) {
        show(true, text, false);
    }

    /** The message, with the retry button when the failure can be retried. */
    public void showError(String text, boolean retryable) {
        show(false, text, retryable);
    }

    private void show(boolean loading, String text, boolean retryable) {
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        message.setText(text);
        // Only null hides the message. An empty string keeps an empty message line visible.
        message.setVisibility(text == null ? View.GONE : View.VISIBLE);
        button.setVisibility(retryable ? View.VISIBLE : View.GONE);
        // The view itself turns visible last, once its parts are set for this state.
        setVisibility(View.VISIBLE);
    }
}
