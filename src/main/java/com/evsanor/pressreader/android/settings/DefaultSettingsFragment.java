/*
 * Settings page titled with the hotspots string; it fills its preference category by handing the
 * fragment's context to HotspotSettings.populate.
 */
package com.evsanor.pressreader.android.settings;

import androidx.preference.PreferenceCategory;

import com.pressreader.lethbridgeherald.R;

import app.settings.SettingsPageFragment;

/** Section 3 of the two-pane settings: Hotspots. */
public class DefaultSettingsFragment extends SettingsPageFragment {
    public DefaultSettingsFragment() {
        super(R.string.hotspots, null);
    }

    @Override
    protected void populate(PreferenceCategory category) {
        // requireContext throws when the fragment is not attached, so this must run while it is.
        HotspotSettings.populate(requireContext(), category);
    }
}
