/*
 * Adds two entries to the given category: a "debug_command" text field whose submitted value goes
 * to DebugPreferenceHandler kind 0, and a "reset" entry using the shared reset click handler.
 */
package app.settings;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.EditTextPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.pressreader.lethbridgeherald.R;

/** The debug settings: a field for debug commands, and resetting the app's state. */
public final class DebugSettings {
    private DebugSettings() {
    }

    public static void populate(FragmentActivity activity, PreferenceCategory category) {
        EditTextPreference command = new EditTextPreference(activity);
        command.setKey("debug_command");
        command.setTitle(R.string.debug_command);
        command.setDialogTitle(R.string.debug_command);
        // Because it is not persistent, the typed command is never saved to shared preferences; it
        // only reaches the change listener.
        command.setPersistent(false);
        command.setOnPreferenceChangeListener(new DebugPreferenceHandler(activity, 0));
        Preference reset = new Preference(activity);
        reset.setKey("reset");
        reset.setTitle(R.string.debug_reset);
        reset.setOnPreferenceClickListener(ErrorAndResetActions.RESET_CLICK_HANDLER);
        // Both entries get the same treatment: no reserved icon space, and they are added in this
        // order.
        for (Preference preference : new Preference[] {command, reset}) {
            preference.setIconSpaceReserved(false);
            category.addPreference(preference);
        }
    }
}
