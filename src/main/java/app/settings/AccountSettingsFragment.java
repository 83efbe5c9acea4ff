package app.settings;

import androidx.preference.PreferenceCategory;

import com.pressreader.lethbridgeherald.R;

/** Section 2 of the two-pane settings: Reading. */
public class AccountSettingsFragment extends SettingsPageFragment {
    /** The settings host, which shows the auto-translation page. */
    public ReadingSettings.AutoTranslationListener listener;

    public AccountSettingsFragment() {
        super(R.string.reading, null);
    }

    @Override
    protected void populate(PreferenceCategory category) {
        // The listener is captured when the page is built; if it is null then, the entry's click
        // does nothing.
        ReadingSettings.populate(requireContext(), category, listener);
    }
}
