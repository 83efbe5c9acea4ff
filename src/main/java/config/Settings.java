/*
 * Reads once, at construction, the app's version name and label from the package manager, the
 * device's maker and model from Build, and the ANDROID_ID secure setting.
 */
package config;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

/** What the app knows about itself and the device it runs on. */
public class Settings {
    public final String version;
    public final String manufacturer = Build.MANUFACTURER;
    public final String model = Build.MODEL;
    public final String deviceId;
    public final String appName;

    public Settings(Context context) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // If the app's own package can't be found, version stays null.
            versionName = null;
        }
        version = versionName;
        deviceId = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
