/*
 * Adds the auto-translate entry only when translation is enabled in the app config; otherwise the
 * category is left empty. A click is forwarded to the given listener, which is the host that opens
 * the auto-translation page.
 */
package app.settings;

import android.content.Context;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;

import com.pressreader.lethbridgeherald.R;

import services.AppServices;

/** The Reading settings: the entry to the auto-translation page when translation is on. */
public final class ReadingSettings {
    private ReadingSettings() {
    }

    public static void populate(Context context, PreferenceCategory category, AutoTranslationListener listener) {
        // The config is checked only when the page is built, so a change to the setting takes
        // effect only when the page is next built.
        if (!AppServices.instance().appConfig().translation.enabled) {
            return;
        }
        Preference autoTranslate = new Preference(context);
        autoTranslate.setKey("auto_translate");
        autoTranslate.setTitle(R.string.pref_auto_translate_title);
        autoTranslate.setIconSpaceReserved(false);
        autoTranslate.setOnPreferenceClickListener(preference -> {
            // The listener may be null (AccountSettingsFragment passes its public field as it
            // stands); in that case the click does nothing but is still consumed.
            if (listener != null) {
                listener.showAutoTranslateSettings();
            }
            return true;
        });
        category.addPreference(autoTranslate);
    }

    /** The settings host, which shows the auto-translation page. */
    public interface AutoTranslationListener {
        void showAutoTranslateSettings();
    }
}
