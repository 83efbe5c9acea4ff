/*
 * Gathers four small callbacks in one class, exposed as four shared instances that differ only by
 * mode. The mode changes only accept: mode 1 logs a throwable under a deep-link tag, and every
 * other mode prints its stack trace. test and onPreferenceClick behave the same whatever the mode.
 */
package app.settings;

import androidx.preference.Preference;

import catalog.CatalogEntry;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import events.EventBus;

import services.AppServices;

import logging.Logger;

public final class ErrorAndResetActions implements Preference.OnPreferenceClickListener, Consumer, Predicate {
    public static final ErrorAndResetActions STACK_TRACE_PRINTER = new ErrorAndResetActions(0);
    public static final ErrorAndResetActions DEEP_LINK_ERROR_LOGGER = new ErrorAndResetActions(1);
    public static final ErrorAndResetActions ENABLED_FILTER = new ErrorAndResetActions(2);
    public static final ErrorAndResetActions RESET_CLICK_HANDLER = new ErrorAndResetActions(3);
    public final int mode;

    @Override
    public void accept(final Object o) {
        switch (this.mode) {
            case 1:
                Logger.error("DeepLink", (Throwable) o);
                return;
            default:
                ((Throwable) o).printStackTrace();
                return;
        }
    }

    @Override
    public boolean test(final Object o) {
        final CatalogEntry entry = (CatalogEntry) o;
        // Keeps only catalog entries whose source is enabled.
        return entry.source.enabled;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        AppServices.instance().userPreferences().resetState();
        // Long.MIN_VALUE is the smallest long, so both timestamps compare lower than any other
        // stored value.
        AppServices.instance().userPreferences().setSessionTimestamp(Long.MIN_VALUE);
        AppServices.instance().userPreferences().setSyncTimestamp(Long.MIN_VALUE);
        final EventBus bus = EventBus.INSTANCE;
        // Publishing on the shared event bus tells subscribers that the settings changed; the
        // event carries the code 2.
        final SettingsChangedEvent event = new SettingsChangedEvent(2);
        bus.subject.publish(event);
        return true;
    }

    public ErrorAndResetActions(final int mode) {
        this.mode = mode;
    }
}
