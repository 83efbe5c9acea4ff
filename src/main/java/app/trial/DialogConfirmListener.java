package app.trial;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonObject;

import account.details.AccountDetailsController;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import services.AppServices;

/**
 * "Yes" in the More screen's confirmation: 0 signs out (a device account's activation is reset on
 * the device, with no server call), 1 deletes the account. Either way the service is then kept as signed out, the header
 * is told, and an open account screen is reopened for it.
 */
public final class DialogConfirmListener implements DialogInterface.OnClickListener {
    public final MoreFragment fragment;
    public final Activity activity;
    public final Service service;
    public final int kind;

    public DialogConfirmListener(MoreFragment fragment, Activity activity, Service service, int kind) {
        this.fragment = fragment;
        this.activity = activity;
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only sign-out takes this shortcut; deleting a device account still calls the server.
        if (kind == 0 && service.isDeviceAccount()) {
            // A device account has no reader's token to sign out with: only its activation here is reset.
            signedOut();
            return;
        }
        // The progress dialog is hidden on both the success and the error paths.
        fragment.showProgressDialog(null);
        // Kind 1 calls the delete endpoint; any other kind signs out.
        RestRequest request = new RestRequest(service, kind == 1 ? "profile/Delete" : "auth/SignOut");
        request.setJsonBody(new JsonObject());
        // Added to the fragment's disposables, so the request is dropped when they are disposed.
        fragment.getDisposables().add(request.execute()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    fragment.hideProgressDialog();
                    signedOut();
                }, e -> {
                    fragment.hideProgressDialog();
                    // On failure the account stays signed in; only the error message is shown.
                    Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
                }));
    }

    private void signedOut() {
        AppServices.getInstance().accountManager.signOut(service);
        // Only an open account screen is told that the service is gone.
        if (fragment.getCurrentChildController() instanceof AccountDetailsController) fragment.onServiceRemoved(service);
    }
}
