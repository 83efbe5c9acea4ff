package config;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.io.File;

/** The user's preferences: the app's default SharedPreferences, which the settings screens write. */
public class UserPreferences {
    public final SharedPreferences preferences;
    /** A storage folder the user chose instead of the default one, or null. */
    public final File customStorageDir;

    public UserPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String dir = preferences.getString("custom_storage_dir", null);
        customStorageDir = dir == null ? null : new File(dir);
    }

    public boolean isDevMode() {
        return preferences.getBoolean("dev_mode", false);
    }

    /** Forgets everything stored here. */
    public void resetState() {
        preferences.edit().clear().apply();
    }

    public void setSessionTimestamp(long time) {
        preferences.edit().putLong("session_timestamp", time).apply();
    }

    public void setSyncTimestamp(long time) {
        preferences.edit().putLong("sync_timestamp", time).apply();
    }

    /** Days after which downloaded issues are deleted; 0 = never. */
    public int getCleanupPeriod() {
        return preferences.getInt("cleanup_period", 7);
    }

    public void setCleanupPeriod(int days) {
        preferences.edit().putInt("cleanup_period", days).apply();
    }
}
