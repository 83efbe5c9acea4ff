/*
 * Tests the debug "reset" preference, which clears stored preferences, writes Long.MIN_VALUE to
 * the session and sync timestamps and posts a SettingsChangedEvent. A second test checks two
 * RxJava helpers from ErrorAndResetActions: the filter that keeps only enabled catalog entries,
 * and the error consumer that logs deep-link failures.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import catalog.CatalogEntry;
import config.ContentTypes;
import events.EventBus;
import io.reactivex.Observable;
import io.reactivex.observers.TestObserver;
import services.AppServices;

@RunWith(RobolectricTestRunner.class)
public class ErrorAndResetActionsTest {

    @Test
    public void resetForgetsTheStateAndTellsTheApp() {
        SettingsScreens s = new SettingsScreens();
        ContentTypes.debugModeEnabled = true;
        s.open(1);
        SharedPreferences prefs = AppServices.instance().userPreferences().preferences;
        prefs.edit().putString("subscription_country", "CA").commit();
        // The observer subscribes before the click, so the event posted during the reset is
        // recorded.
        TestObserver<SettingsChangedEvent> events = EventBus.listen(SettingsChangedEvent.class).test();

        s.preference("reset").performClick();

        assertFalse(prefs.contains("subscription_country"));
        // Long.MIN_VALUE differs from the default of 0 passed to getLong, so the assert proves the
        // reset wrote the value rather than leaving the key absent.
        assertEquals(Long.MIN_VALUE, prefs.getLong("session_timestamp", 0));
        assertEquals(Long.MIN_VALUE, prefs.getLong("sync_timestamp", 0));
        assertEquals(2, events.values().get(0).type);
    }

    @Test
    public void rxHelpersFilterEnabledEntriesAndLogDeepLinkErrors() {
        CatalogEntry.Source on = new CatalogEntry.Source();
        on.enabled = true;
        CatalogEntry shown = new CatalogEntry(on);
        // The second entry's source never has enabled set, so only the first entry passes the
        // filter.
        Observable.just(shown, new CatalogEntry(new CatalogEntry.Source()))
                .filter(ErrorAndResetActions.ENABLED_FILTER).test().assertValues(shown);

        // The logger receives the error from the failing Observable and writes the throwable's
        // message under the "DeepLink" tag. The assert reads the first entry logged for that tag.
        Observable.error(new IllegalStateException("bad link")).subscribe(o -> { }, ErrorAndResetActions.DEEP_LINK_ERROR_LOGGER);
        assertEquals(Arrays.asList("bad link"), Arrays.asList(ShadowLog.getLogsForTag("DeepLink").get(0).msg));
    }
}
