/*
 * Consumer for the end of feedback log gathering: kind 1 treats the value as the gathered log text
 * and opens the feedback email with it; any other kind treats it as the failure, logs it and shows
 * a long toast.
 */
package callbacks;

import android.content.Context;
import android.widget.Toast;

import com.pressreader.lethbridgeherald.R;

import app.settings.FeedbackHelper;
import io.reactivex.functions.Consumer;
import logging.Logger;

/** Ends the log gathering for feedback: 1 = the logs are ready, send the email; 2 = gathering failed. */
public final class ContextCallback implements Consumer<Object> {
    public final Context context;
    public final int kind;

    public ContextCallback(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void accept(Object value) {
        if (kind == 1) {
            FeedbackHelper.sendFeedbackEmail((String) value, context);
        } else {
            Logger.error("Feedback", (Throwable) value);
            Toast.makeText(context, R.string.gathering_logs_failed, Toast.LENGTH_LONG).show();
        }
    }
}
