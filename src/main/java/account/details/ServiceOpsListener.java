/*
 * Both actions open one of the service's account pages, with addresses from
 * DetailsClickListener.page. Kind 0 launches the profile page as an ACTION_VIEW intent for a
 * result; the other kind opens the password page in the app's page controller.
 */
package account.details;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evsanor.pressreader.android.view.model.UserInfo;

/** For the profile shown: kind 0 opens the profile editor (its result, 20002, reloads the profile); kind 1 the password page. */
public class ServiceOpsListener implements View.OnClickListener {
    private final AccountDetailsController controller;
    private final UserInfo info;
    private final int kind;

    public ServiceOpsListener(AccountDetailsController controller, UserInfo info, int kind) {
        this.controller = controller;
        this.info = info;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Any kind other than 0 takes the password branch.
        if (kind == 0) {
            // The page is started for a result, and the intent goes to whatever activity handles
            // the address.
            controller.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(DetailsClickListener.page(controller.service, "profile"))), 20002);
        } else {
            controller.getPageController().openUrl(controller.getActivity(), DetailsClickListener.page(controller.service, "password"));
        }
    }
}
