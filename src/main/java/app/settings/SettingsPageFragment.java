/*
 * Base for the settings pages. Each page builds a screen with one category, titles it, lets the
 * subclass fill it through populate, and then installs the screen.
 */
package app.settings;

import android.os.Bundle;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceScreen;

/** A page of the two-pane settings: one section of the settings list, under its title. */
public abstract class SettingsPageFragment extends PreferenceFragmentCompat {
    private final int titleRes;
    private final String title;

    protected SettingsPageFragment(int titleRes, String title) {
        this.titleRes = titleRes;
        this.title = title;
    }

    /** Fills the page's category. */
    protected abstract void populate(PreferenceCategory category);

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(requireContext());
        PreferenceCategory category = new PreferenceCategory(requireContext(), null);
        // A literal title takes priority over the resource. For example, AboutSettingsFragment
        // passes 0 and "DEBUG MODE", so resource 0 is never looked up.
        if (title != null) {
            category.setTitle(title);
        } else {
            category.setTitle(titleRes);
        }
        category.setIconSpaceReserved(false);
        // The category is added to the screen before populate, so it is already attached to the
        // preference manager when its entries are added.
        screen.addPreference(category);
        populate(category);
        setPreferenceScreen(screen);
    }
}
