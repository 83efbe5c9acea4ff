package purchases;

import payment.PurchaseResult;

/** Published on the event bus when a bundle has been bought. */
public class PurchaseEvent {
    public final PurchaseResult result;

    /**
     * The result carries the status; isSuccess() tells whether the purchase succeeded.
     */
    public PurchaseEvent(PurchaseResult result) {
        this.result = result;
    }
}
