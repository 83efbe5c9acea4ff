/*
 * Consumer that handles a finished bundle purchase. It hides the controller's progress dialog,
 * logs the outcome and records revenue and purchase analytics on success. Then it passes the
 * result to the session and to the completion callback.
 */
package app.core;

import app.payment.PurchaseSession;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import io.reactivex.functions.Consumer;
import logging.Logger;
import payment.PurchaseResult;
import services.AppServices;
import app.payment.BaseController;

public final class PurchaseListener implements Consumer {

    public final PurchaseSession owner;

    public final double amount;

    public final String currency;

    public final boolean trackByPrice;

    public final Function2 completion;

    public PurchaseListener(PurchaseSession owner, double d, String str, boolean z, Function2 completion) {
        this.owner = owner;
        this.amount = d;
        this.currency = str;
        this.trackByPrice = z;
        this.completion = completion;
    }

    @Override
    public final void accept(Object obj) {
        PurchaseSession owner = this.owner;
        double d = this.amount;
        String str = this.currency;
        boolean z = this.trackByPrice;
        Function2 completion = this.completion;
        PurchaseResult purchaseResult = (PurchaseResult) obj;
        Intrinsics.checkNotNullParameter(owner, "this$0");
        Intrinsics.checkNotNullParameter(str, "$currency");
        Intrinsics.checkNotNullParameter(completion, "$completion");
        ((BaseController) owner.controller).hideProgressDialog();
        // A null result counts as failure, but it is still passed on below.
        boolean z2 = purchaseResult != null && purchaseResult.isSuccess();
        Logger.info("Payment", Intrinsics.stringPlus("bundle purchased, isSuccess: ", Boolean.valueOf(z2)));
        if (z2) {
            AppServices.getInstance().analytics.trackRevenue(d, str);
            // With trackByPrice the amount decides the event: 0.0 or less is a free purchase, 4.99
            // a paid one; otherwise a generic completed purchase is tracked.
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
        // The session sees the result before the completion callback, which always gets null as
        // its second argument.
        owner.onResult(purchaseResult);
        completion.invoke(purchaseResult, null);
    }
}
