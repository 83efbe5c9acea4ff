package app.core;

/** Payments made through the store. */
public interface PaymentService {
    /** Told when the store has the item's details and when the payment is done (or not). */
    interface PaymentListener {
        /**
         * purchased is false when the payment did not go through.
         */
        void onPaymentDone(boolean purchased);

        void onIssuesLoaded(Object result, Object error);
    }
}
