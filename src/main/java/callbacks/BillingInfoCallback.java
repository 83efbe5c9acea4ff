package callbacks;

import app.registration.BillingInfoFragment;

/** The card form asks its screen to submit it. */
public class BillingInfoCallback {
    private final BillingInfoFragment fragment;

    public BillingInfoCallback(BillingInfoFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The form's done action submits the payment at once.
     */
    public void onDone() {
        fragment.submitPayment();
    }
}
