/*
 * Handles a tap on one sign-in system row of the account details. If an account is linked, the tap
 * opens that account's menu. Otherwise it starts the system's authorization with this object as
 * callback. A returned key is posted to the profile's external systems on an io thread. Back on
 * the main thread, the result refreshes the account data or shows the error.
 */
package f3;

import android.text.TextUtils;
import android.view.View;

import com.pressreader.lethbridgeherald.R;

import account.details.AccountDetailsController;
import ej.SocialAccount;
import ej.SocialProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import services.AppServices;
import social.AuthProvider;

/** A sign-in system row: a linked one opens its menu; an unlinked one signs in with that system and links it. */
public class SocialAccountClickListener implements View.OnClickListener, AuthProvider.AuthErrorCallback, AuthProvider.AuthSuccessCallback {
    private final AccountDetailsController controller;
    private final SocialAccount account;
    private final SocialProvider provider;

    public SocialAccountClickListener(AccountDetailsController controller, SocialAccount account, SocialProvider provider) {
        this.controller = controller;
        this.account = account;
        this.provider = provider;
    }

    @Override
    public void onClick(View view) {
        // A null account marks the system as not linked yet. A linked account passes its display
        // name and extraId to the menu.
        if (account != null) {
            controller.showSocialAccountMenu(view, provider, account.displayName, account.extraId);
            return;
        }
        new AuthProvider(provider.getId(), provider.getTitle()).authorize(controller.getActivity(), controller.service, false, null, this);
    }

    /** The provider's key for the reader signed in there is linked to the account. */
    @Override
    public void onSuccess(String authKey, boolean isAssociationRequired) {
        // Adding the request to the controller's disposables lets the controller dispose of it
        // along with its other work.
        controller.disposables.add(AppServices.getInstance().userProfileRepositoryProvider.get()
                .post(controller.service, "profile/ExternalSystems", "providerId", provider.getId(), "authKey", authKey)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> controller.refreshAccountData(), e -> controller.showErrorAlertDialog(e.getMessage())));
    }

    @Override
    public void onError(String message) {
        // A null or empty message falls back to the generic authorization error text.
        controller.showErrorAlertDialog(TextUtils.isEmpty(message) ? controller.getString(R.string.error_user_authorization) : message);
    }

    /**
     * A cancelled sign-in leaves the row as it was and shows no message.
     */
    @Override
    public void onCancel() {
    }
}
