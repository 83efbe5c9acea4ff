// Stand-in for the social sign-in SDKs (Facebook, Google, Twitter), outside services that can't be
// had here. authorize() never gets a provider's key: it always answers that this sign-in is not
// available, so no account is linked through it.
package signin;

import android.app.Activity;

import com.evsanor.pressreader.android.core.net.ServiceException;

import io.reactivex.Single;

public final class SocialSignIn {
    private SocialSignIn() {
    }

    /** The provider's auth key for the user signed in there. */
    public static Single<String> authorize(Activity activity, String providerId) {
        return Single.error(new ServiceException(3, "Sign-in with " + providerId + " is not available"));
    }
}
