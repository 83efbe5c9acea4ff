/*
 * Receives the results of payment steps for a PaymentConfirmationFragment, with type telling which
 * step it serves. As a consumer it acts on an access check (type 0) or shows an error. As a
 * payment listener it records a finished purchase in analytics and tells the fragment, and it
 * merges loaded issue attributes into the fragment's response before binding the issue again.
 */
package app.payment;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import services.AppServices;
import logging.Logger;
import app.core.PaymentService;
import analytics.Analytics;
import io.reactivex.functions.Consumer;

public final class PurchaseCallback implements Consumer, PaymentService.PaymentListener {
    public PurchaseCallback(PaymentConfirmationFragment paymentConfirmationController, int type) {
        this.controller = paymentConfirmationController;
        this.type = type;
    }

    @Override
    public void onPaymentDone(boolean purchased) {
        PaymentConfirmationFragment confirmation = this.controller;
        // Nothing happens when the purchase did not go through.
        if (purchased) {
            Analytics analytics = AppServices.instance().analytics;
            double price = confirmation.issuesResponse.getPrice();
            GetIssuesResponse response = confirmation.issuesResponse;
            String currency = "";
            // The currency falls back to an empty string when reading the attribute throws; the
            // price comes from the same response.
            try {
                currency = response.attributes.get("price-currency");
            } catch (Exception e) {
            }
            analytics.trackPurchase(price, currency);
            AppServices.instance().analytics.trackPaymentCompleted();
            Logger.info("Payment", "item purchased: " + confirmation.issuesResponse.getProductId() + " " + confirmation.issuesResponse.getProductName());
            confirmation.onPurchaseCompleted();
        }
    }

    @Override
    public void onIssuesLoaded(Object result, Object error) {
        PaymentConfirmationFragment confirmation = this.controller;
        GetIssuesResponse issuesResponse = (GetIssuesResponse) result;
        // A null result leaves the fragment unchanged; otherwise the loaded attributes replace
        // those on the fragment's own response, and then the issue is bound again with false.
        if (issuesResponse != null) {
            confirmation.issuesResponse.setAttributes(issuesResponse.attributes);
            confirmation.bindIssue(confirmation.issue, false);
        }
    }

    @Override
    public void accept(Object error) {
        PaymentConfirmationFragment confirmation = this.controller;
        // Type 0 gets checkAccess's answer: an issue already owned shows the receipt, else it is bought.
        if (this.type == 0) {
            if ((Boolean) error) confirmation.showReceipt();
            else confirmation.startPurchase();
            return;
        }
        // For any other type the argument must be a Throwable; the progress dialog is hidden
        // before the alert shows its message.
        Throwable throwable = (Throwable) error;
        confirmation.hideProgressDialog();
        confirmation.showErrorAlertDialog(throwable.getMessage());
    }

    public final PaymentConfirmationFragment controller;

    /** 0: the access check's answer, 1: the issue purchase's listener, 2: an error to show. */
    public final int type;
}
