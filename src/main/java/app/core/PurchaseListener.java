package app.core;

import androidx.fragment.app.d0_2;

import callbacks.Completion;
import checks.Checks;
import functions.EventConsumer;
import logging.Logger;
import payment.PurchaseResult;
import services.AppServices;
import app.payment.BaseController;

/**
 * Handles the bundle purchase result: hides progress, records analytics on success, then notifies
 * the owner and the completion.
 */
public final class PurchaseListener implements EventConsumer {

    public final d0_2 owner;

    public final double amount;

    public final String currency;

    public final boolean trackByPrice;

    public final Completion completion;

    public PurchaseListener(d0_2 owner, double d, String str, boolean z, Completion completion) {
        this.owner = owner;
        this.amount = d;
        this.currency = str;
        this.trackByPrice = z;
        this.completion = completion;
    }

    @Override
    public final void accept(Object obj) {
        d0_2 owner = this.owner;
        double d = this.amount;
        String str = this.currency;
        boolean z = this.trackByPrice;
        Completion completion = this.completion;
        PurchaseResult purchaseResult = (PurchaseResult) obj;
        Checks.checkParameterNotNull(owner, "this$0");
        Checks.checkParameterNotNull(str, "$currency");
        Checks.checkParameterNotNull(completion, "$completion");
        ((BaseController) owner.b).hideProgressDialog();
        // A null result counts as a failure and is still passed on.
        boolean z2 = purchaseResult != null && purchaseResult.isSuccess();
        Logger.info("Payment", Checks.concat("bundle purchased, isSuccess: ", Boolean.valueOf(z2)));
        if (z2) {
            AppServices.getInstance().analytics.trackRevenue(d, str);
            // With trackByPrice a price of 0 or less counts as a free purchase and anything more
            // as a paid one.
            if (z) {
                if (d <= 0.0d) {
                    AppServices.getInstance().analytics.trackFreePurchase();
                } else {
                    AppServices.getInstance().analytics.trackPaidPurchase();
                }
            } else {
                AppServices.getInstance().analytics.trackPurchaseCompleted();
            }
        }
        owner.u(purchaseResult);
        // The completion always receives the result with a null second argument.
        completion.invoke(purchaseResult, null);
    }
}
