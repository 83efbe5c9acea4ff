package f3;

import android.view.View;

import account.details.AccountDetailsController;
import ej.SocialAccount;
import ej.SocialProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import services.AppServices;
import signin.SocialSignIn;

/** A sign-in system row: a linked one opens its menu; an unlinked one signs in with that system and links it. */
public class SocialAccountClickListener implements View.OnClickListener {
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
        if (account != null) {
            controller.showSocialAccountMenu(view, provider, account.displayName, account.extraId);
            return;
        }
        controller.disposables.add(SocialSignIn.authorize(controller.getActivity(), provider.getId())
                .flatMap(key -> AppServices.getInstance().userProfileRepositoryProvider.get()
                        .post(controller.service, "profile/ExternalSystems", "providerId", provider.getId(), "authKey", key))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> controller.refreshAccountData(), e -> controller.showErrorAlertDialog(e.getMessage())));
    }
}
