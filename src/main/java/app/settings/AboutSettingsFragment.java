package app.settings;

import androidx.preference.PreferenceCategory;

/** Section 6 of the two-pane settings: the debug settings, shown once unlocked from About. */
public class AboutSettingsFragment extends SettingsPageFragment {
    public AboutSettingsFragment() {
        // A literal title is passed, so the title resource 0 is never read.
        super(0, "DEBUG MODE");
    }

    @Override
    protected void populate(PreferenceCategory category) {
        DebugSettings.populate(requireActivity(), category);
    }
}
