/*
 * The toggle is optimistic: the controller's consent flag and the checkbox flip at once, then the
 * new value is posted to profile/UserInfo. On success the value is copied into the service's
 * cached UserInfo; on failure both flip back and the error is shown. The controller's consent
 * fields, not the checkbox, are what each tap reads.
 */
package account.details;

import android.view.View;

import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;
import com.evsanor.pressreader.android.view.model.UserInfo;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import services.AppServices;

/** The e-mail consent switches: kind 0 news digest, 1 offers and promotions; a change the service refuses is undone. */
public class ToggleClickListener implements View.OnClickListener {
    private final AccountDetailsController controller;
    private final SettingsCheckBoxView view;
    private final int kind;

    public ToggleClickListener(AccountDetailsController controller, SettingsCheckBoxView view, int kind) {
        this.controller = controller;
        this.view = view;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // Inverts this kind's current flag, so newsDigestConsent true gives value false, the state
        // that is posted.
        boolean value = !(kind == 0 ? controller.newsDigestConsent : controller.offersConsent);
        set(value);
        controller.disposables.add(AppServices.getInstance().userProfileRepositoryProvider.get()
                .post(controller.service, "profile/UserInfo", kind == 0 ? "newsDigest" : "offersAndPromotions", value)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(r -> {
                    // userInfo is read when the reply arrives; if the account has no profile by
                    // then, only the controller flag holds the change.
                    UserInfo info = controller.service.userInfo;
                    if (info != null && kind == 0) info.newsDigest = value;
                    if (info != null && kind != 0) info.offersAndPromotions = value;
                }, e -> {
                    set(!value);
                    controller.showErrorAlertDialog(e.getMessage());
                }));
    }

    /**
     * Keeps the controller flag and the checkbox in step; the tap and the rollback both go through
     * here.
     */
    private void set(boolean value) {
        if (kind == 0) controller.newsDigestConsent = value;
        else controller.offersConsent = value;
        view.getCheckBox().setChecked(value);
    }
}
