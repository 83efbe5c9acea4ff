/*
 * Adds a single "publishers" entry. A click opens the app config's links.publishers URL through
 * the navigator, using the activity ActivityUtils finds from the context the entry was built with.
 */
package app.settings;

import android.content.Context;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.pressreader.lethbridgeherald.R;

import activities.ActivityUtils;
import services.AppServices;

/** The For publishers settings: the publishers' page of the config ({@code links.publishers}). */
public final class PublisherSettings {
    private PublisherSettings() {
    }

    public static void populate(Context context, PreferenceCategory category) {
        Preference publishers = new Preference(context);
        publishers.setKey("publishers");
        publishers.setTitle(R.string.pref_publishers);
        publishers.setIconSpaceReserved(false);
        publishers.setOnPreferenceClickListener(preference -> {
            AppServices.instance().navigator().openUrl(ActivityUtils.findActivity(context), AppServices.instance().appConfig().links.publishers);
            // Returning true marks the click as handled.
            return true;
        });
        category.addPreference(publishers);
    }
}
