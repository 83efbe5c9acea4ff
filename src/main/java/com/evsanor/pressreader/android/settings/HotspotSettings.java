package com.evsanor.pressreader.android.settings;

import android.content.Context;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.pressreader.lethbridgeherald.R;

import activities.ActivityUtils;
import services.AppServices;

/**
 * The Hotspots settings: finding hotspots near the device. The tap starts the hotspot session
 * (request 22002), whose result the settings screen hands back to the session.
 */
public final class HotspotSettings {
    private HotspotSettings() {
    }

    public static void populate(Context context, PreferenceCategory category) {
        Preference nearby = new Preference(context);
        // The key names this preference within the settings screen.
        nearby.setKey("hotspots_nearby");
        nearby.setTitle(R.string.pref_hotspots_nearby);
        nearby.setSummary(R.string.pref_hotspots_nearby_summary);
        // No icon space is reserved, so the title lines up with the left edge.
        nearby.setIconSpaceReserved(false);
        nearby.setOnPreferenceClickListener(preference -> {
            // The result comes back under request code 22002.
            AppServices.getInstance().getSessionProvider().launch(ActivityUtils.findActivity(context), 22002, null);
            // True marks the click as handled.
            return true;
        });
        category.addPreference(nearby);
    }
}
