package providers;

import android.content.Context;

import com.pressreader.lethbridgeherald.R;

import social.AuthProvider;

/** The email entry of the provider list: choosing it opens the email form rather than a provider's sign-in. */
public class Provider extends AuthProvider {
    public Provider(Context context) {
        // findProvider("email") matches this entry; the label comes from resources.
        super("email", context.getString(R.string.provider_email));
    }
}
