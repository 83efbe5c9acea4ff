/*
 * Robolectric tests of AutoTranslationSettingsFragment, opened through the SettingsScreens helper.
 * page() opens settings screen 1, clicks the "auto_translate" preference, drains the looper and
 * returns the fragment in the settings container. One test checks that a language pair row is
 * removed only after the confirmation dialog's positive button, and that the removal updates
 * storage and analytics. The other checks that the master switch writes its preference and
 * disables the options, and that the consent switch records consent and allows translation.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.settings.AutoTranslationPairSettingsView;
import com.pressreader.lethbridgeherald.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.HashSet;

import analytics.AnalyticsEvents;
import services.AppServices;
import translation.AutoTranslationManager;

@RunWith(RobolectricTestRunner.class)
public class AutoTranslationTest {

    private static AutoTranslationSettingsFragment page(SettingsScreens s) {
        s.open(1).preference("auto_translate").performClick();
        SettingsScreens.idle();
        return (AutoTranslationSettingsFragment) s.fragment(R.id.settings_fragment_container);
    }

    @Test
    public void aPairIsRemovedOnlyAfterConfirming() {
        SettingsScreens s = new SettingsScreens();
        AutoTranslationManager manager = AppServices.instance().languageServices.autoTranslation;
        // Committed synchronously before the page opens, so the rows are built from two "from:to"
        // pairs.
        manager.storage.preferences.edit().putStringSet("pairs", new HashSet<>(Arrays.asList("de:en", "en:fr"))).commit();
        ViewGroup rows = page(s).getView().findViewById(R.id.auto_translate_pairs);
        AutoTranslationPairSettingsView enFr = (AutoTranslationPairSettingsView) rows.getChildAt(1);
        assertEquals("English → French", enFr.label.getText().toString());

        enFr.removeButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals("Stop translating English into French?", message.getText().toString());
        // Cancelling keeps both rows.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        SettingsScreens.idle();
        assertEquals(2, rows.getChildCount());

        enFr.removeButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SettingsScreens.idle();
        assertEquals(1, rows.getChildCount());
        assertEquals("de", manager.storage.pairs().get(0).fromLanguage);
        assertEquals(1, manager.storage.pairs().size());
        // The last analytics event names the removal, then French and English, then the settings
        // source.
        assertEquals(Arrays.asList("auto_translation_removed", "French", "English", AnalyticsEvents.Source.SETTINGS),
                AppServices.instance().analytics.events.get(AppServices.instance().analytics.events.size() - 1));
    }

    @Test
    public void masterSwitchEnablesTheOptionsAndConsentSwitchAllowsTranslation() {
        SettingsScreens s = new SettingsScreens();
        AutoTranslationSettingsFragment page = page(s);
        SharedPreferences prefs = AppServices.instance().languageServices.autoTranslation.storage.preferences;
        CompoundButton master = page.getView().findViewById(R.id.auto_translate_switch);
        // The master switch starts checked, and unchecking it disables both the title and the
        // option checkbox.
        assertTrue(master.isChecked());
        master.setChecked(false);
        // The default is true, so reading false proves the preference was written.
        assertFalse(prefs.getBoolean("auto_translation_in_settings", true));
        assertFalse(page.titleView.isEnabled());
        assertFalse(page.optionCheckBox.isEnabled());

        CompoundButton consent = page.getView().findViewById(R.id.translation_consent_switch);
        // Turning consent on records ALLOWED and lets the manager translate.
        consent.setChecked(true);
        assertEquals(AnalyticsEvents.Consent.ALLOWED, AppServices.instance().analytics.consent);
        assertTrue(AppServices.instance().languageServices.autoTranslation.isTranslationAllowed());
    }
}
