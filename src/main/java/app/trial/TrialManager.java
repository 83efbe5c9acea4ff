package app.trial;

import android.app.Activity;
import android.os.Bundle;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import app.core.Trial;
import navigation.Navigator;

/**
 * Shows the free-trial screen over an activity's pages. The expired screen shows once per activity
 * (its attach records it) until a running trial's screen shows there again. A trial runs only
 * until the end its record from the server gives, on the clock.
 */
public class TrialManager {
    public static final int REQUEST_TRIAL = 3001;
    /**
     * Weak keys, so a destroyed activity drops out of the set even when hideExpired is never
     * called for it.
     */
    private final Set<Activity> expiredShown = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Opens the trial screen for the service's trial on the dialog router: the days left while it
     * runs, "expired" once it has ended. Null when the service has no trial or the expired screen
     * has already shown in that activity. Its buttons and back report to the listener.
     */
    public FreeTrialExpiredController show(Router dialogRouter, Service service, FreeTrialExpiredController.FreeTrialListener listener) {
        Trial trial = service == null ? null : service.trial;
        if (trial == null || dialogRouter == null) {
            return null;
        }
        // Zero days left counts as expired. That value alone picks the expired screen and applies
        // the once-per-activity rule.
        long daysLeft = trial.daysLeft(System.currentTimeMillis());
        if (daysLeft == 0 && expiredShown.contains(dialogRouter.getActivity())) {
            return null;
        }
        Bundle args = new Bundle();
        args.putBoolean("IS_FREE_TRIAL_EXPIRED", daysLeft == 0);
        args.putLong("DAYS_LEFT_ON_FREE_TRIAL", daysLeft);
        FreeTrialExpiredController screen = new FreeTrialExpiredController(args);
        screen.setListener(listener);
        return Navigator.getInstance().push(dialogRouter, screen, REQUEST_TRIAL);
    }

    /**
     * Until hideExpired is called for the same activity, show returns null there for an ended
     * trial.
     */
    public void showExpired(Activity activity) {
        expiredShown.add(activity);
    }

    public void hideExpired(Activity activity) {
        expiredShown.remove(activity);
    }
}
