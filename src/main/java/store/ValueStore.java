package store;

import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

/** Holds the latest value; observers get it at once and then every update. */
public class ValueStore<T> {
    /**
     * It starts empty and replays its last value to each new observer.
     */
    private final BehaviorSubject<T> subject = BehaviorSubject.create();

    public void update(T value) {
        // RxJava rejects a null value here with a NullPointerException.
        subject.onNext(value);
    }

    /** The latest value, or null before the first update. */
    public T get() {
        return subject.getValue();
    }

    public Observable<T> observe() {
        return subject;
    }
}
