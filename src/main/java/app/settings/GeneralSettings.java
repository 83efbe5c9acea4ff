package app.settings;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.pressreader.lethbridgeherald.R;

import java.io.File;

import services.AppServices;

/** The General settings: where downloads are kept, and clearing the app's data. */
public final class GeneralSettings {
    private GeneralSettings() {
    }

    public static void populate(FragmentActivity activity, PreferenceCategory category) {
        Preference storage = new Preference(activity);
        storage.setKey("storage_location");
        storage.setTitle(R.string.data_storage_path);
        File custom = AppServices.instance().userPreferences().customStorageDir;
        // A null custom folder means the default storage, which is shown by name instead of by
        // path.
        storage.setSummary(custom == null ? activity.getString(R.string.default_storage) : custom.getAbsolutePath());
        storage.setOnPreferenceClickListener(new DebugPreferenceHandler(activity, 1));
        Preference clear = new Preference(activity);
        clear.setKey("clear_data");
        clear.setTitle(R.string.pref_application_data_management);
        clear.setOnPreferenceClickListener(new DebugPreferenceHandler(activity, 2));
        // Both rows skip the icon space so their text lines up with the category title.
        for (Preference preference : new Preference[] {storage, clear}) {
            preference.setIconSpaceReserved(false);
            category.addPreference(preference);
        }
    }

    /** A place downloads can be kept: the app's folder ({@code directory}) on a volume ({@code root}). */
    public static class StorageLocation {
        public final File directory;
        public final File root;
        public final String title;
        /** The app's internal storage, always usable. */
        public boolean isDefault;

        public StorageLocation(File directory, File root, String title) {
            this.directory = directory;
            this.root = root;
            this.title = title;
        }

        /** Two locations are the same when they name the same folder. */
        @Override
        public boolean equals(Object o) {
            // Locations are compared by absolute path, so relative and absolute Files for one
            // folder are equal; root and title are ignored.
            return o instanceof StorageLocation && ((StorageLocation) o).directory.getAbsoluteFile().equals(directory.getAbsoluteFile());
        }

        @Override
        public int hashCode() {
            // Hashes the same absolute file that equals compares, so equal locations share a hash
            // in sets and maps.
            return directory.getAbsoluteFile().hashCode();
        }
    }
}
