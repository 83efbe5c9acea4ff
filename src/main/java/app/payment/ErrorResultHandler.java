package app.payment;

import java.util.Objects;

import com.evsanor.pressreader.android.core.net.ServiceErrors;

import kotlin.jvm.functions.Function2;
import payment.PurchaseResult;
import results.ResultState;

/**
 * Takes a result and an error. A successful result shows the receipt; a refused one shows its
 * status. A null result comes with the error, which PurchaseSession has already shown.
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
        } else if (resultState instanceof PurchaseResult) {
            paymentConfirmationFragment.showErrorAlertDialog(ServiceErrors.messages.get(5) + ": " + ((PurchaseResult) resultState).status);
        }
        return null;
    }
}
