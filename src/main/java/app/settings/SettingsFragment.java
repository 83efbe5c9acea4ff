/*
 * Builds the main settings screen in code as a list of titled categories, each filled by its own
 * settings helper. General and reading always appear. Hotspots and publisher sections are left out
 * in restricted or enterprise mode. Information appears only when the app configuration enables
 * it, and debug only when the debug flag is on or developer mode is set. The finished screen
 * replaces the fragment's preference screen in one step at the end.
 */
package app.settings;

import android.content.Context;
import android.os.Bundle;

import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;

import com.evsanor.pressreader.android.settings.HotspotSettings;
import com.pressreader.lethbridgeherald.R;

import config.ContentTypes;

import services.AppServices;

public class SettingsFragment extends androidx.preference.PreferenceFragmentCompat {
    /**
     * Handed to ReadingSettings while the screen is built, so it must be set before
     * onCreatePreferences runs to reach the reading section.
     */
    public ReadingSettings.AutoTranslationListener autoTranslationPrefs;

    @Override
    public void onCreatePreferences(final Bundle savedInstanceState, final String rootKey) {
        final PreferenceScreen screen = this.getPreferenceManager().createPreferenceScreen(this.getActivity());
        final PreferenceCategory preferenceCategory = new PreferenceCategory(this.getActivity(), null);
        preferenceCategory.setTitle(R.string.general);
        // Without reserved icon space, category titles sit at the left edge instead of leaving
        // room for an icon.
        preferenceCategory.setIconSpaceReserved(false);
        screen.addPreference(preferenceCategory);
        // Adding the category to the screen before its helper adds preferences gives the category
        // the PreferenceManager its children need when attached.
        GeneralSettings.populate(this.getActivity(), preferenceCategory);
        final PreferenceCategory preferenceCategory2 = new PreferenceCategory(this.getActivity(), null);
        preferenceCategory2.setTitle(R.string.reading);
        preferenceCategory2.setIconSpaceReserved(false);
        screen.addPreference(preferenceCategory2);
        ReadingSettings.AutoTranslationListener autoTranslationPrefs = this.autoTranslationPrefs;
        ReadingSettings.populate((Context)this.getActivity(), preferenceCategory2, autoTranslationPrefs);
        // The configuration is read once, and its restriction flags are checked twice with the
        // same test, so hotspots and publisher sections appear or vanish together.
        final ContentTypes n = AppServices.instance().appConfig();
        if (!n.restrictions.restrictedMode && !n.restrictions.enterpriseMode) {
            final PreferenceCategory preferenceCategory3 = new PreferenceCategory(this.getActivity(), null);
            preferenceCategory3.setTitle(R.string.hotspots);
            preferenceCategory3.setIconSpaceReserved(false);
            screen.addPreference(preferenceCategory3);
            HotspotSettings.populate((Context)this.getActivity(), preferenceCategory3);
        }
        if (n.information.enabled) {
            final PreferenceCategory preferenceCategory4 = new PreferenceCategory((Context)this.getActivity(), null);
            preferenceCategory4.setTitle(R.string.information);
            preferenceCategory4.setIconSpaceReserved(false);
            screen.addPreference(preferenceCategory4);
            InformationSettings.populate(this.getActivity(), preferenceCategory4);
        }
        if (!n.restrictions.restrictedMode && !n.restrictions.enterpriseMode) {
            final PreferenceCategory preferenceCategory5 = new PreferenceCategory(this.getActivity(), null);
            preferenceCategory5.setTitle(R.string.for_publishers);
            preferenceCategory5.setIconSpaceReserved(false);
            screen.addPreference(preferenceCategory5);
            PublisherSettings.populate((Context)this.getActivity(), preferenceCategory5);
        }
        if (ContentTypes.debugModeEnabled || AppServices.instance().userPreferences().isDevMode()) {
            final PreferenceCategory preferenceCategory6 = new PreferenceCategory(this.getActivity(), null);
            preferenceCategory6.setTitle("DEBUG MODE");
            preferenceCategory6.setIconSpaceReserved(false);
            screen.addPreference(preferenceCategory6);
            DebugSettings.populate(this.getActivity(), preferenceCategory6);
        }
        this.setPreferenceScreen(screen);
    }
    
    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // The screen is tracked under its name.
        AppServices.instance().analytics.trackScreen(this.getActivity(), "Settings");
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
