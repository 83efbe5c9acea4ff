package app.settings;

import analytics.AnalyticsEvents;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import services.AppServices;

/**
 * Serves two switches on the auto-translation settings screen, chosen by mode. Mode 0 saves
 * whether auto-translation is on and enables or disables the fragment's title and option box to
 * match. Any other mode treats the switch as analytics consent and sets translation permission to
 * the same value.
 */
public final class SettingsToggleListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final AutoTranslationSettingsFragment fragment;

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean b) {
        switch (this.mode) {
            case 0: {
                final AutoTranslationSettingsFragment f = this.fragment;
                AppServices.instance().languageServices.autoTranslation.storage.preferences.edit().putBoolean("auto_translation_in_settings", b).apply();
                final TextView a = f.titleView;
                // Either view may be null, so each is checked before its enabled state follows the
                // switch.
                if (a != null) {
                    a.setEnabled(b);
                }
                final CheckBox b2 = f.optionCheckBox;
                if (b2 != null) {
                    b2.setEnabled(b);
                }
                return;
            }
            default: {
                // Checked gives ALLOWED, unchecked DENIED.
                final AnalyticsEvents.Consent allowed = b ? AnalyticsEvents.Consent.ALLOWED : AnalyticsEvents.Consent.DENIED;
                AppServices.instance().analytics.setConsent(allowed);
                AppServices.instance().languageServices.autoTranslation.setTranslationAllowed(b);
                return;
            }
        }
    }

    public SettingsToggleListener(final AutoTranslationSettingsFragment fragment, final int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }
}
