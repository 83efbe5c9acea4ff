/*
 * Adds a single "feedback" entry to the given category; a click is passed to
 * DebugPreferenceHandler with kind 0, built on the given activity.
 */
package app.settings;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.pressreader.lethbridgeherald.R;

/** The Information settings: sending feedback. */
public final class InformationSettings {
    private InformationSettings() {
    }

    public static void populate(FragmentActivity activity, PreferenceCategory category) {
        Preference feedback = new Preference(activity);
        feedback.setKey("feedback");
        feedback.setTitle(R.string.more_send_us_feedback);
        // No icon space is reserved, so the entry lines up with the other settings, which also
        // turn it off.
        feedback.setIconSpaceReserved(false);
        feedback.setOnPreferenceClickListener(new DebugPreferenceHandler(activity, 0));
        category.addPreference(feedback);
    }
}
