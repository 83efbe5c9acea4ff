package app.payment;

import java.util.Objects;

import kotlin.jvm.functions.Function2;
import results.ResultState;

/**
 * Takes a result and an error. Only a successful result shows the receipt; a null result is
 * ignored and the error is never read.
 */
public final class ErrorResultHandler implements Function2 {
    public final PaymentConfirmationFragment fragment;

    public ErrorResultHandler(PaymentConfirmationFragment paymentConfirmationFragment) {
        this.fragment = paymentConfirmationFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        PaymentConfirmationFragment paymentConfirmationFragment = this.fragment;
        ResultState resultState = (ResultState) obj;
        Throwable th = (Throwable) obj2;
        Objects.requireNonNull(paymentConfirmationFragment);
        if (resultState != null && resultState.isSuccessful()) {
            paymentConfirmationFragment.showReceipt();
        }
        return null;
    }
}
