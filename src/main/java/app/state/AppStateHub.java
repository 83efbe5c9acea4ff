package app.state;

import core.Holder;

import subjects.ValueSubject;

/**
 * Holds the shared visibility, enabled and error streams; errors arrive wrapped in Holder.
 */
public class AppStateHub {

    /**
     * Always null, so callers reading this get no hub.
     */
    public static final AppStateHub DEFAULT_NONE = null;
    public static AppStateHub sharedInstance = new AppStateHub();

    public final ValueSubject<Boolean> visibilitySubject = new ValueSubject<>();
    public final ValueSubject<Boolean> enabledSubject = new ValueSubject<>();
    public final ValueSubject<Holder<Throwable>> errorSubject = new ValueSubject<>();
}
