package authorization;

/** Callbacks of a sign-in or profile request in progress. */
public final class AuthorizationCallbacks {
    private AuthorizationCallbacks() {
    }

    /**
     * A request's start and end, for showing progress, and its failure.
     */
    public interface Listener {
        void onLoadingStarted();

        void onLoadingFinished();

        void onError();
    }
}
