package app.trial;

import android.app.Activity;

import java.lang.ref.WeakReference;

import services.AppServices;

/** Reports the activity the app's screens are shown in to analytics, once per activity. */
public class ActivityTracker {
    /**
     * Weak, so a tracked activity can still be collected; after that, the next call reports again.
     */
    private WeakReference<Activity> tracked = new WeakReference<>(null);

    public void track(Activity activity) {
        // Reference comparison: the same activity is reported only once in a row.
        if (tracked.get() != activity) {
            tracked = new WeakReference<>(activity);
            AppServices.getInstance().analytics.trackScreen(activity, activity.getClass().getSimpleName());
        }
    }
}
