/*
 * A settings page with the general title whose entries come from GeneralSettings.populate;
 * requireActivity throws if populate runs while the fragment is detached.
 */
package app.settings;

import androidx.preference.PreferenceCategory;

import com.pressreader.lethbridgeherald.R;

/** Section 1 of the two-pane settings: General. */
public class GeneralSettingsFragment extends SettingsPageFragment {
    public GeneralSettingsFragment() {
        super(R.string.general, null);
    }

    @Override
    protected void populate(PreferenceCategory category) {
        GeneralSettings.populate(requireActivity(), category);
    }
}
