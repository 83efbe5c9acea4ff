/*
 * Routes clicks on the payment confirmation screen by the id given at construction. Id 0 opens
 * payment options through the navigator with the fragment's dialog router, billing info and
 * service. Ids 1 and 2 both start the purchase, and id 3 calls the fragment's plain finish(). Id 4
 * and any other id call finish(-1, null).
 */
package app.payment;

import android.view.View;

import java.util.Objects;

import services.AppServices;

public final class ActionClickListener implements View.OnClickListener {
    public final int id;
    public final PaymentConfirmationFragment fragment;

    public ActionClickListener(PaymentConfirmationFragment paymentConfirmationFragment, int i) {
        this.id = i;
        this.fragment = paymentConfirmationFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                PaymentConfirmationFragment paymentConfirmationFragment = this.fragment;
                Objects.requireNonNull(paymentConfirmationFragment);
                AppServices.getInstance().getNavigator().showPaymentOptions(paymentConfirmationFragment.getDialogRouter(), paymentConfirmationFragment.getBillingInfo(), paymentConfirmationFragment.getService(), 1000);
                return;
            case 1:
                this.fragment.startPurchase();
                return;
            case 2:
                this.fragment.startPurchase();
                return;
            case 3:
                this.fragment.finish();
                return;
            case 4:
                this.fragment.finish(-1, null);
                return;
            default:
                this.fragment.finish(-1, null);
                return;
        }
    }
}
