package notifications;

/** One posted notification: its name and what it carries. */
public class Event<T> {
    /**
     * The payload can be replaced after construction; the name cannot.
     */
    public T payload;
    public final String name;

    public Event(T payload, String name) {
        this.payload = payload;
        this.name = name;
    }
}
