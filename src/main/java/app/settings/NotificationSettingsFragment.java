/*
 * A settings page titled "For publishers" whose entry comes from PublisherSettings.populate, built
 * on the fragment's context.
 */
package app.settings;

import androidx.preference.PreferenceCategory;

import com.pressreader.lethbridgeherald.R;

/** Section 5 of the two-pane settings: For publishers. */
public class NotificationSettingsFragment extends SettingsPageFragment {
    public NotificationSettingsFragment() {
        super(R.string.for_publishers, null);
    }

    @Override
    protected void populate(PreferenceCategory category) {
        PublisherSettings.populate(requireContext(), category);
    }
}
