/*
 * Shows and edits the auto-translation settings. The master state comes from
 * "auto_translation_in_settings" (default true) and only enables or disables the title and the
 * notice checkbox. The notice checkbox writes straight back to "auto_translation_notify". The
 * master and consent switches use SettingsToggleListener with kinds 0 and 1, each given this
 * fragment. Each stored language pair gets a row whose delete action knows the container and the
 * row.
 */
package app.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evsanor.pressreader.android.settings.AutoTranslationPairSettingsView;
import com.pressreader.lethbridgeherald.R;

import services.AppServices;
import translation.AutoTranslationManager;
import translation.LanguagePair;

/**
 * The auto-translation page: the master switch (which enables the rest), the notice option, the
 * language pairs, each removable, and the consent to use the translation service.
 */
public class AutoTranslationSettingsFragment extends Fragment {
    /**
     * Public so the toggle listener can enable or disable these views when the master switch
     * changes; both are null once the view is destroyed.
     */
    public TextView titleView;
    public CheckBox optionCheckBox;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auto_translate_settings, container, false);
        AutoTranslationManager manager = AppServices.instance().languageServices.autoTranslation;
        SharedPreferences preferences = manager.storage.preferences;
        boolean on = preferences.getBoolean("auto_translation_in_settings", true);
        titleView = view.findViewById(R.id.auto_translate_title);
        titleView.setEnabled(on);
        optionCheckBox = view.findViewById(R.id.auto_translate_option);
        optionCheckBox.setEnabled(on);
        optionCheckBox.setChecked(preferences.getBoolean("auto_translation_notify", true));
        optionCheckBox.setOnCheckedChangeListener((button, checked) -> preferences.edit().putBoolean("auto_translation_notify", checked).apply());
        CompoundButton master = view.findViewById(R.id.auto_translate_switch);
        // The switches are set before their listeners are attached, so the initial state does not
        // fire a toggle.
        master.setChecked(on);
        master.setOnCheckedChangeListener(new SettingsToggleListener(this, 0));
        CompoundButton consent = view.findViewById(R.id.translation_consent_switch);
        consent.setChecked(manager.isTranslationAllowed());
        consent.setOnCheckedChangeListener(new SettingsToggleListener(this, 1));
        ViewGroup pairs = view.findViewById(R.id.auto_translate_pairs);
        for (LanguagePair pair : manager.storage.pairs()) {
            AutoTranslationPairSettingsView row = new AutoTranslationPairSettingsView(requireContext());
            row.bind(pair, new AutoTranslationPairDeleteAction(this, pairs, row));
            pairs.addView(row);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are released with the view hierarchy; after this, anything still holding the
        // fragment sees null here.
        titleView = null;
        optionCheckBox = null;
    }
}
