// Stand-in for the app's analytics tracker, whose back end (an outside analytics service) can't
// be had here. It sends nothing: it keeps each event it is handed, in order, in `events`, each as
// the event name followed by its values, and the consent last set.
package analytics;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Analytics {
    public enum PurchaseEvent { PremiumSubscription, BundleSubscription, SingleCopy }

    public final List<List<Object>> events = new ArrayList<>();
    public AnalyticsEvents.Consent consent;

    private void track(Object... event) {
        events.add(Arrays.asList(event));
    }

    public void trackRevenue(double amount, String currency) {
        track("revenue", amount, currency);
    }

    public void trackPurchase(double amount, String currency) {
        trackRevenue(amount, currency);
    }

    public void trackFreePurchase() {
        track("free_purchase");
    }

    public void trackPaidPurchase() {
        track("paid_purchase");
    }

    public void trackPurchaseCompleted() {
        track("purchase_completed");
    }

    public void trackPaymentCompleted() {
        track("payment_completed");
    }

    public void trackSubscription(PurchaseEvent event) {
        track("subscription", event);
    }

    public void trackScreen(String screen) {
        track("screen", screen);
    }

    public void trackScreen(Activity activity, String screen) {
        trackScreen(screen);
    }

    public void trackAutoTranslationRemoved(String to, String from, AnalyticsEvents.Source source) {
        track("auto_translation_removed", to, from, source);
    }

    public void trackMediaEvent(Enum<?> type, String action, Object collectionId, Object issueId, Object articleId) {
        track("media", type, action, collectionId, issueId, articleId);
    }

    public void setConsent(AnalyticsEvents.Consent consent) {
        this.consent = consent;
    }

    public void trackBillingInfo() {
        trackScreen("billing_info");
    }

    public void trackPageView(String pageUrl) {
        track("page_view", pageUrl);
    }

    public void trackArticleShared(String articleId) {
        track("article_shared", articleId);
    }

    /** A controller's screen view, by its class, on the app's tracker. */
    public static void track(com.bluelinelabs.conductor.Controller screen) {
        services.AppServices.getInstance().analytics.track("screen_view", screen.getClass().getSimpleName());
    }
}
