package activities;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

public final class ActivityUtils {
    private ActivityUtils() {
    }

    /** The activity a context belongs to, unwrapping context wrappers; null if there is none. */
    public static Activity findActivity(Context context) {
        // The loop stops at the first context that is not a wrapper, e.g. an application's base
        // context, and then returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
