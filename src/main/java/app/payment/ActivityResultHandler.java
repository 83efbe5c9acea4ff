package app.payment;

import android.content.Intent;

/** Receives the result of a controller it opened, when that controller finishes. */
public interface ActivityResultHandler {
    /**
     * from is the controller that finished and sent the result.
     */
    boolean onActivityResult(BaseController from, int resultCode, Intent data);
}
