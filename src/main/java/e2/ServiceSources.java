package e2;

import com.evsanor.pressreader.android.core.Service;

import app.core.ServiceManager;
import events.EventBus;
import io.reactivex.Observable;

/**
 * The current service and its changes, as far as the mask given asks for them: 1 the connection
 * (sign-in or sign-out), 2 the rights it obtained, 4 the service itself.
 */
public class ServiceSources {
    /**
     * Bit flags, so kinds combine: 3 means connection and rights.
     */
    public static final int CONNECTION = 1, RIGHTS = 2, SERVICE = 4;

    /** A change of one kind to a service, sent through the event bus. */
    public static final class Change {
        public final int kind;
        public final Service service;

        public Change(int kind, Service service) {
            this.kind = kind;
            this.service = service;
        }
    }

    public final Observable<Change> onConnectionChanged;
    public final Observable<Change> onObtainRights;
    public final Observable<Change> onServiceChanged;

    public ServiceSources(int mask) {
        onConnectionChanged = of(mask & CONNECTION);
        onObtainRights = of(mask & RIGHTS);
        onServiceChanged = of(mask & SERVICE);
    }

    private static Observable<Change> of(int kind) {
        // A kind not asked for gets a stream that never emits; a Change of kinds 6 reaches both
        // the rights and the service stream.
        return kind == 0 ? Observable.never() : EventBus.listen(Change.class).filter(c -> (c.kind & kind) != 0);
    }

    public Service getCurrent() {
        return ServiceManager.current();
    }

    /** Tells every listener of these kinds (a mask) that the service changed. */
    public static void publish(int kinds, Service service) {
        // Only current listeners get it; the bus keeps no past events.
        EventBus.INSTANCE.publish(new Change(kinds, service));
    }
}
