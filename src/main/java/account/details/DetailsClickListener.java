/*
 * One listener class serves every tappable row of the account screen, and the kind given at
 * construction picks the branch in onClick. Most branches hand off to the controller. Delete and
 * sign-out go to the parent controller when it implements AccountDetailsHost. Account pages open
 * through the controller's page controller, with addresses built by page. The subscription branch
 * loads plans over the network and feeds the chosen plan back into the controller's
 * onActivityResult; that request is held in the controller's disposables.
 */
package account.details;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.registration.Subscription;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pressreader.lethbridgeherald.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import endpoints.ServiceUrls;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import zj.AvatarUploadPresenter;

/**
 * The account screen's taps: 0 toolbar back, 1 delete account, 2 pick a photo, 3 take a photo,
 * 4 sign out (reset activation for a device account), 5 auto-delivery, 6 device management,
 * 7 payment method, 8 subscription row, 9 the "reset activation" error row, 10 the inactive
 * account's name row (rename).
 */
public class DetailsClickListener implements View.OnClickListener {
    private final AccountDetailsController controller;
    private final int kind;

    public DetailsClickListener(AccountDetailsController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    /** The address of one of the account pages on the service's site. */
    static String page(Service service, String name) {
        // The address carries the service's auth token, so the page opens for the signed-in
        // account; name is appended under apphtml/htmlview/, so "devices" gives a path ending in
        // apphtml/htmlview/devices.
        return ServiceUrls.instance.buildUrl(service, AuthService.getAuthToken(service), "apphtml/htmlview/" + name);
    }

    @Override
    public void onClick(View view) {
        Activity activity = controller.getActivity();
        // The parent is checked on each tap, not cached. When it is not an AccountDetailsHost,
        // host stays null and the delete and sign-out taps do nothing.
        AccountDetailsController.AccountDetailsHost host = controller.getParentController() instanceof AccountDetailsController.AccountDetailsHost
                ? (AccountDetailsController.AccountDetailsHost) controller.getParentController() : null;
        switch (kind) {
            case 0:
                controller.finish();
                break;
            case 1:
                if (host != null) host.onDeleteAccountClicked();
                break;
            case 2:
                // The picked or taken photo comes back to the controller's onActivityResult under
                // AvatarUploadPresenter's request codes.
                controller.startActivityForResult(AvatarUploadPresenter.pickPhotoIntent(), AvatarUploadPresenter.REQUEST_PICK_PHOTO);
                break;
            case 3:
                controller.startActivityForResult(AvatarUploadPresenter.takePhotoIntent(), AvatarUploadPresenter.REQUEST_TAKE_PHOTO);
                break;
            case 4:
            // Kind 9 shares kind 4's branch, so the error row opens the same sign-out dialog.
            case 9:
                if (host != null) host.showSignOutDialog();
                break;
            case 5:
                controller.getPageController().openUrl(activity, page(controller.service, "autodelivery"));
                break;
            case 6:
                controller.getPageController().openUrl(activity, page(controller.service, "devices"));
                break;
            case 7:
                controller.getPageController().showPaymentOptions(controller.getDialogRouter(), null, controller.service, 2000);
                break;
            case 8:
                chooseSubscription();
                break;
            default:
                // This default branch covers kind 10 and any other unlisted kind. It edits the
                // service's short name in a dialog, and OK passes the trimmed text to
                // renameAccount, so "  Home " becomes "Home" and an all-blank entry becomes an
                // empty string.
                EditText name = new EditText(activity);
                name.setText(controller.service.shortName);
                new AlertDialog.Builder(activity).setTitle(R.string.account_name).setView(name)
                        .setPositiveButton(android.R.string.ok, (d, w) -> controller.renameAccount(name.getText().toString().trim()))
                        .setNegativeButton(android.R.string.cancel, null).show();
        }
    }

    /** Lists the service's subscription plans; the one chosen comes back as a 2001 result. */
    private void chooseSubscription() {
        RestRequest request = new RestRequest(controller.service, "billing/Products");
        request.uriBuilder.appendQueryParameter("kind", "subscription");
        // The request is made on io and handled on the main thread; it is added to the
        // controller's disposables along with the screen's other calls.
        controller.disposables.add(request.get().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(json -> {
            List<Subscription> plans = new ArrayList<>();
            List<String> names = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                // Each plan needs id, title, price and currency, or the parse throws; paywallOffer
                // is optional. The fee uses Locale.US with two decimals, so price 9.5 and currency
                // CAD give "9.50 CAD".
                plans.add(new Subscription(o.get("id").getAsString(), o.get("title").getAsString(),
                        String.format(Locale.US, "%.2f %s", o.get("price").getAsDouble(), o.get("currency").getAsString()),
                        o.has("paywallOffer") ? o.get("paywallOffer").getAsString() : null));
                // The label pairs the plan just added with its fee, for example "Monthly, 9.50
                // CAD". Labels and plans share indexes, and the item click relies on that.
                names.add(plans.get(plans.size() - 1).name + ", " + plans.get(plans.size() - 1).fee);
            }
            // The tapped index picks the plan from plans. It is handed to onActivityResult as
            // request 2001 with RESULT_OK under "selected_subscription", just as a returning
            // screen would deliver it.
            new AlertDialog.Builder(controller.getActivity()).setTitle(R.string.select_subscription)
                    .setItems(names.toArray(new String[0]), (d, which) -> controller.onActivityResult(2001, Activity.RESULT_OK,
                            new Intent().putExtra("selected_subscription", plans.get(which)))).show();
        }, e -> controller.showErrorAlertDialog(e.getMessage())));
    }
}
