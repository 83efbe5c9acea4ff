/*
 * Consumer of the purchase result: it always hides the progress dialog and logs the subscription
 * id with the result, and shows the receipt only when the result is Boolean true; false, null or
 * other values leave it hidden.
 */
package callbacks;

import com.evsanor.pressreader.android.registration.Subscription;

import app.payment.PaymentConfirmationFragment;
import logging.Logger;
import io.reactivex.functions.Consumer;

/** The plan is bought: the progress goes and the receipt shows. */
public class SubscriptionSuccessCallback implements Consumer<Object> {
    private final PaymentConfirmationFragment fragment;
    private final Subscription subscription;

    public SubscriptionSuccessCallback(PaymentConfirmationFragment fragment, Subscription subscription) {
        this.fragment = fragment;
        this.subscription = subscription;
    }

    @Override
    public void accept(Object result) {
        fragment.hideProgressDialog();
        Logger.info("Payment", "subscribed: " + subscription.id + " " + result);
        if (Boolean.TRUE.equals(result)) fragment.showReceipt();
    }
}
