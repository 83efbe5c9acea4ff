package config;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import services.AppServices;

/** The user's settings kept on the device: the name of this device (client) that sign-ins are made with. */
public class UserSettings {
    private static SharedPreferences prefs() {
        // A separate private file from the default preferences, so UserPreferences.resetState
        // leaves these settings alone.
        return AppServices.getInstance().context.getSharedPreferences("user_settings", Context.MODE_PRIVATE);
    }

    /** The device's model until the user names it. */
    public String getClientName() {
        // Build.MODEL is used only while no name has been saved.
        return prefs().getString("client_name", Build.MODEL);
    }

    public void setClientName(String name) {
        prefs().edit().putString("client_name", name).apply();
    }

    /** Days after which downloaded issues are deleted; 0 = never. */
    public int getCleanupPeriod() {
        // 7 days until the user picks another period.
        return prefs().getInt("cleanup_period", 7);
    }

    public void setCleanupPeriod(int days) {
        prefs().edit().putInt("cleanup_period", days).apply();
    }
}
