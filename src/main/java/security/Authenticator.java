package security;

/** Signs an account in for an {@link com.evsanor.pressreader.android.core.auth.AuthManager}. */
public interface Authenticator {
}
