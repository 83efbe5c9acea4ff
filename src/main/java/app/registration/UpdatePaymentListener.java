/*
 * A dialog button handler that closes its dialog and then asks the navigator to show payment
 * options for the given service on the dialog router, tagged with REQUEST_BILLING_UPDATE. The
 * dialog is dismissed first, so the payment options never open behind it.
 */
package app.registration;

import android.content.DialogInterface;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

import services.AppServices;

/** The "update payment details" button: closes the dialog and opens the service's billing update. */
public final class UpdatePaymentListener implements DialogInterface.OnClickListener {
    /**
     * The request code passed with showPaymentOptions, so the result can be told apart from other
     * requests.
     */
    public static final int REQUEST_BILLING_UPDATE = 1000;
    private final Router dialogRouter;
    private final Service service;

    public UpdatePaymentListener(Router dialogRouter, Service service) {
        this.dialogRouter = dialogRouter;
        this.service = service;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        AppServices.getInstance().getNavigator().showPaymentOptions(dialogRouter, null, service, REQUEST_BILLING_UPDATE);
    }
}
