package config;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import java.io.File;

/** The user's preferences: the app's default SharedPreferences, which the settings screens write. */
public class UserPreferences {
    public final SharedPreferences preferences;
    /** A storage folder the user chose instead of the default one, or null. */
    public File customStorageDir;

    public UserPreferences(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String dir = preferences.getString("custom_storage_dir", null);
        // A stored path becomes a File again; nothing checks that the folder still exists.
        customStorageDir = dir == null ? null : new File(dir);
    }

    public boolean isDevMode() {
        return preferences.getBoolean("dev_mode", false);
    }

    /** Forgets everything stored here. */
    public void resetState() {
        // apply() updates the in-memory values at once and writes to disk later, so reads right
        // after see the reset.
        preferences.edit().clear().apply();
        // Kept in step with the cleared key; otherwise the old folder would stay in use until the
        // next start.
        customStorageDir = null;
    }

    /** Keeps downloads in {@code dir}; null goes back to the default folder. */
    public void setCustomStorageDir(File dir) {
        customStorageDir = dir;
        // Putting null removes the key, so the next start reads null and uses the default folder.
        preferences.edit().putString("custom_storage_dir", dir == null ? null : dir.getAbsolutePath()).apply();
    }

    public void setSessionTimestamp(long time) {
        preferences.edit().putLong("session_timestamp", time).apply();
    }

    public void setSyncTimestamp(long time) {
        preferences.edit().putLong("sync_timestamp", time).apply();
    }
}
