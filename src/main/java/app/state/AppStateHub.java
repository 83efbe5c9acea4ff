/*
 * Holds three shared BehaviorSubjects, for visibility, enabled state and errors wrapped in a
 * Holder. Each new subscriber first gets the latest value, if one was sent.
 */
package app.state;

import core.Holder;

import io.reactivex.subjects.BehaviorSubject;

public class AppStateHub {

    public static final AppStateHub DEFAULT_NONE = null;
    public static AppStateHub sharedInstance = new AppStateHub();

    public final BehaviorSubject<Boolean> visibilitySubject = BehaviorSubject.create();
    public final BehaviorSubject<Boolean> enabledSubject = BehaviorSubject.create();
    public final BehaviorSubject<Holder<Throwable>> errorSubject = BehaviorSubject.create();
}
