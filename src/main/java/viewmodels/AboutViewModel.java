package viewmodels;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import config.Settings;

/** What the About screen shows about the app: its logo and version. */
public class AboutViewModel {
    /** The app's logo (its icon when it has none), or null with neither. */
    public final Integer logoResId;
    public final String versionName;

    public AboutViewModel(Context context, Settings settings) {
        ApplicationInfo info = context.getApplicationInfo();
        // A resource id of 0 means none, so a missing logo falls back to the icon.
        int logo = info.logo != 0 ? info.logo : info.icon;
        // Null rather than 0 when neither exists, so callers can test for it.
        logoResId = logo != 0 ? logo : null;
        versionName = settings.version;
    }
}
