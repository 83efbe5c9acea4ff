package onerror;

import com.evsanor.pressreader.android.core.net.ServiceException;

import billinginfo.BillingInfoViewModel;
import io.reactivex.functions.Consumer;
import logging.Logger;

/** The card update failed: the service's reason, or errorMessage when it gave none, goes to the form. */
public class BillingUpdateError implements Consumer<Throwable> {
    private final BillingInfoViewModel model;
    private final String errorMessage;

    public BillingUpdateError(BillingInfoViewModel model, String errorMessage) {
        this.model = model;
        this.errorMessage = errorMessage;
    }

    @Override
    public void accept(Throwable error) {
        Logger.error("Billing", error);
        // Progress is turned off first so the form can be used again.
        model.progress.setValue(false);
        // Only a ServiceException's message reaches the user. Any other failure, or one with no
        // message, shows errorMessage.
        model.errorMessage.setValue(error instanceof ServiceException && error.getMessage() != null ? error.getMessage() : errorMessage);
    }
}
