package events;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/** App-wide events: what is published reaches the listeners of its class. */
public class EventBus {
    public static final EventBus INSTANCE = new EventBus();
    public static final EventBus instance = INSTANCE;

    /** Callers publish through {@code bus.subject} as well. */
    public final EventBus subject = this;
    /**
     * Serialized so events published from several threads reach listeners one at a time.
     */
    private final Subject<Object> events = PublishSubject.create().toSerialized();

    public void publish(Object event) {
        events.onNext(event);
    }

    public static <T> Observable<T> listen(Class<T> type) {
        // ofType also passes events whose class is a subclass of type.
        return INSTANCE.events.ofType(type);
    }
}
