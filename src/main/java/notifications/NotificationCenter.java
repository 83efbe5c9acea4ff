package notifications;

/** The app's in-app notifications: posted by name to the listeners in Listeners.registry. */
public final class NotificationCenter {
    /**
     * The only instance; the private constructor stops others from being made.
     */
    public static final NotificationCenter INSTANCE = new NotificationCenter();

    private NotificationCenter() {
    }
}
