// Stand-in for a social sign-in provider's SDK (Facebook, Google, Twitter...), which is an outside
// service that can't be had here. Instead of the provider's own sign-in page it shows a plain dialog
// where the user types the key of their provider account; OK hands that key on as the provider's
// auth key, Cancel cancels, an empty key is an error. The app's back end checks the key
// (auth/SocialSignIn, see login.SocialLogin) or links it to the signed-in account
// (profile/ExternalSystems, see f3.SocialAccountClickListener).
package social;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.core.Service;
import com.pressreader.lethbridgeherald.R;

public class AuthProvider {
    /** The provider whose sign-in page is open, if any. */
    static AuthProvider pending;

    public final String id;
    private final String name;

    public AuthProvider(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String displayName() {
        return name;
    }

    public int backgroundColorRes() {
        return R.color.social_button_background;
    }

    public int textColorRes() {
        return R.color.social_button_text;
    }

    public int iconRes() {
        return R.drawable.auth_placeholder;
    }

    public String contentDescription(Context context) {
        return context.getString(R.string.continue_with) + " " + name;
    }

    /** Opens the provider's sign-in page; signUp asks the provider to link a new identity, which then needs associating. */
    public <T extends AuthErrorCallback & AuthSuccessCallback> void authorize(Activity activity, Service service, boolean signUp, Object options, T callback) {
        pending = this;
        EditText key = new EditText(activity);
        key.setId(R.id.social_account_key);
        new AlertDialog.Builder(activity).setTitle(contentDescription(activity)).setView(key)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    pending = null;
                    String authKey = key.getText().toString().trim();
                    if (authKey.isEmpty()) callback.onError(null); else callback.onSuccess(authKey, signUp);
                })
                .setNegativeButton(android.R.string.cancel, (d, w) -> d.cancel())
                .setOnCancelListener(d -> {
                    pending = null;
                    callback.onCancel();
                })
                .show();
    }

    /** The stand-in asks for no permissions. */
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
    }

    public interface AuthErrorCallback {
        void onError(String message);
    }

    public interface AuthSuccessCallback {
        void onSuccess(String authKey, boolean isAssociationRequired);

        void onCancel();
    }
}
