/*
 * Receives login outcomes for an AuthFlow. On success it stores the current user id under this
 * callback's key. Success and cancel both clear the session user and finish the flow, and failure
 * shows an error dialog unless the activity is finishing.
 */
package app.core;

import android.text.TextUtils;

import com.pressreader.lethbridgeherald.R;

import login.LoginManager;
import services.AppServices;

public class AuthCallback implements LoginManager.Callback {
    public final String key;
    public final AuthFlow owner;

    public AuthCallback(AuthFlow authFlow, String str) {
        this.owner = authFlow;
        this.key = str;
    }

    @Override
    public void onFailure(String str) {
        if (this.owner.activity.isFinishing()) {
            return;
        }
        DialogFactory dialogFactory = this.owner.dialogs;
        AuthFlow authFlow = this.owner;
        // A null or empty failure text falls back to the generic authorization error string.
        dialogFactory.create(authFlow.activity, authFlow.activity.getString(R.string.error_dialog_title), TextUtils.isEmpty(str) ? this.owner.activity.getString(R.string.error_user_authorization) : str).show();
    }

    @Override
    public void onSuccess(String str, boolean z) {
        this.owner.accountStore.save(this.key, AppServices.getInstance().getUserManager().getUserId());
        AuthFlow authFlow = this.owner;
        authFlow.session.user = null;
        authFlow.finish();
    }

    @Override
    public void onCancel(boolean z) {
        AuthFlow authFlow = this.owner;
        authFlow.session.user = null;
        authFlow.finish();
    }
}
