/*
 * Carries out the confirmed deletion of an auto-translation pair. On click it reports the removal
 * to analytics with both language names and a settings source. It then deletes the pair from the
 * auto-translation storage, drops the pair's row from its container and closes the dialog. The
 * button index is not checked.
 */
package app.settings;

import analytics.AnalyticsEvents;
import analytics.Analytics;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import services.AppServices;

import translation.AutoTranslationManager;
import translation.LanguagePair;

public final class AutoTranslationPairRemoveListener implements DialogInterface.OnClickListener {
    public final String to;
    public final String from;
    public final LanguagePair pair;
    public final ViewGroup container;
    public final View pairView;
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final Analytics analytics = AppServices.instance().analytics;
        analytics.trackAutoTranslationRemoved(this.to, this.from, AnalyticsEvents.Source.SETTINGS);
        final AutoTranslationManager manager = AppServices.instance().languageServices.autoTranslation;
        // If the storage call throws, the row stays on screen and the dialog stays open.
        manager.storage.remove(this.pair);
        this.container.removeView(this.pairView);
        dialogInterface.dismiss();
    }

    public AutoTranslationPairRemoveListener(final String to, final String from, final LanguagePair pair, final ViewGroup container, final View pairView) {
        this.to = to;
        this.from = from;
        this.pair = pair;
        this.container = container;
        this.pairView = pairView;
    }
}
