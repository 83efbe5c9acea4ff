package notifications;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The listeners of each in-app notification, by its name. */
public final class Listeners {
    /**
     * A ConcurrentHashMap takes no null names or lists. The lists themselves are guarded by
     * nothing here.
     */
    public static final Map<String, List<Function1<Event<Object>, Unit>>> registry = new ConcurrentHashMap<>();
}
