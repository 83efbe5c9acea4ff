package qh;

import android.content.Intent;

/** Takes the result of a screen or activity started for a result. */
public interface ResultReceiver {
    /**
     * Same arguments as Activity.onActivityResult; data may be null.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
