package login;

/** Sign-in with an outside provider; its outcome comes back through a Callback. */
public final class LoginManager {
    public interface Callback {
        void onFailure(String message);

        void onSuccess(String token, boolean newAccount);

        /**
         * byUser separates a cancel by the user from any other.
         */
        void onCancel(boolean byUser);
    }
}
