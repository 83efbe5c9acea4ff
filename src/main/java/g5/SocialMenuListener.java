/*
 * Handles a linked sign-in account's popup menu. Item 1 posts an unlink of the account's extraId
 * for the provider on an io thread. Back on the main thread, it refreshes the account data or
 * shows the error.
 */
package g5;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import account.details.AccountDetailsController;
import ej.SocialProvider;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import services.AppServices;

/** A linked sign-in account's menu: item 1 unlinks it; item 2 only shows its name. */
public class SocialMenuListener implements PopupMenu.OnMenuItemClickListener {
    private final AccountDetailsController controller;
    private final SocialProvider provider;
    private final String extraId;

    public SocialMenuListener(AccountDetailsController controller, SocialProvider provider, String extraId) {
        this.controller = controller;
        this.provider = provider;
        this.extraId = extraId;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == 1) {
            // A null extraId is sent as an empty string. The request is kept in the controller's
            // disposables.
            controller.disposables.add(AppServices.getInstance().userProfileRepositoryProvider.get()
                    .post(controller.service, "profile/ExternalSystems", "providerId", provider.getId(), "unlink", extraId == null ? "" : extraId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(r -> controller.refreshAccountData(), e -> controller.showErrorAlertDialog(e.getMessage())));
        }
        // Ids 1 and 2 count as handled, though 2 does nothing here. Any other id is passed on.
        return item.getItemId() == 1 || item.getItemId() == 2;
    }
}
