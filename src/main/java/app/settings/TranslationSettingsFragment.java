package app.settings;

import androidx.preference.PreferenceCategory;

import com.pressreader.lethbridgeherald.R;

/** Section 4 of the two-pane settings: Information. */
public class TranslationSettingsFragment extends SettingsPageFragment {
    /**
     * Whether the device translates on its own, which adds the last section to the menu; this
     * build has no on-device translation.
     */
    public static boolean isAutoTranslateSupported;

    public TranslationSettingsFragment() {
        // Titled by resource; the category is filled with the Information rows.
        super(R.string.information, null);
    }

    @Override
    protected void populate(PreferenceCategory category) {
        InformationSettings.populate(requireActivity(), category);
    }
}
