/*
 * Asks the user to confirm removing one auto-translation language pair. The action is a
 * one-argument Kotlin function holding the fragment, the container of pair rows and the row for
 * this pair. When invoked with a LanguagePair, it shows a themed alert. The confirm button hands
 * everything to an AutoTranslationPairRemoveListener, which does the removal; cancel only
 * dismisses.
 */
package app.settings;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.evsanor.pressreader.android.settings.AutoTranslationPairSettingsView;
import com.pressreader.lethbridgeherald.R;

import dialogs.DialogListeners;

import kotlin.jvm.internal.Lambda;

import java.util.Locale;

import kotlin.jvm.functions.Function1;

import markup.MarkupUtils;

import kotlin.Unit;

import translation.LanguagePair;

public final class AutoTranslationPairDeleteAction extends Lambda implements Function1 {
    public final AutoTranslationSettingsFragment fragment;
    public final ViewGroup container;
    public final AutoTranslationPairSettingsView pairView;
    
    @Override
    public final Object invoke(final Object o) {
        final LanguagePair autoTranslationLanguagePair = (LanguagePair)o;
        final Fragment fragment = this.fragment;
        final ViewGroup group = this.container;
        final AutoTranslationPairSettingsView autoTranslationPairSettingsView = this.pairView;
        // Language codes become names in the device's default locale, for example the code "de"
        // shown as "German" on an English device.
        final String fromName = new Locale(autoTranslationLanguagePair.fromLanguage).getDisplayName();
        final String toName = new Locale(autoTranslationLanguagePair.toLanguage).getDisplayName();
        final androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(fragment.requireContext(), R.style.Theme_Pressreader_Info_Dialog_Alert);
        builder.setTitle(R.string.pref_auto_translate_delete_alert_title);
        final Context requireContext = fragment.requireContext();
        // Both names fill the message template, in from-then-to order, and MarkupUtils turns the
        // result into the CharSequence shown as the message.
        final CharSequence message = MarkupUtils.format(requireContext, fragment.getString(R.string.pref_auto_translate_delete_alert_message, new Object[] { fromName, toName }));
        builder.setMessage(message);
        builder.setPositiveButton(fragment.getString(R.string.pref_auto_translate_delete_alert_positive_button), new AutoTranslationPairRemoveListener(toName, fromName, autoTranslationLanguagePair, group, autoTranslationPairSettingsView));
        builder.setNegativeButton(fragment.getString(R.string.pref_auto_translate_delete_alert_negative_button), DialogListeners.DISMISS);
        builder.create().show();
        // Returns Unit, because the caller expects a value from the function.
        return Unit.INSTANCE;
    }

    public AutoTranslationPairDeleteAction(final AutoTranslationSettingsFragment fragment, final ViewGroup container, final AutoTranslationPairSettingsView pairView) {
        // Arity 1 tells the Kotlin runtime that this lambda takes one argument.
        super(1);
        this.fragment = fragment;
        this.container = container;
        this.pairView = pairView;
    }
}
