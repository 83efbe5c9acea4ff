/*
 * An RxJava action that, for kind 0, hides the soft keyboard from the focused view of the activity
 * given as context; any other kind, a non-activity context or no focused view does nothing.
 */
package billinginfo;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import io.reactivex.functions.Action;

/** Kind 0: when the request ends, closes the keyboard of the activity the form is in. */
public class ContextAction implements Action {
    private final Context context;
    private final int kind;

    public ContextAction(Context context, int kind) {
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        View focus = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (kind == 0 && focus != null) {
            ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
