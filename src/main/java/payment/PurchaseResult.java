package payment;

import results.ResultState;

/** The reply to a bundle purchase, slot by slot as the reply is parsed; "success" in status means bought. */
public class PurchaseResult extends ResultState<Object> {
    public String status, fullPrice, discount, adjustedPrice, price, challengeUrl, orderId;

    public PurchaseResult() {
        // Starts with no data, not pending, no error and not initial; the slots are filled later
        // through set().
        super(null, false, null, null, null, false);
    }

    /** 0 status, 1 full price, 2 discount, 3 adjusted price, 4 price, 5 challenge URL, 6 order id. */
    public void set(int slot, String value) {
        switch (slot) {
            case 0: status = value; break;
            case 1: fullPrice = value; break;
            case 2: discount = value; break;
            case 3: adjustedPrice = value; break;
            case 4: price = value; break;
            case 5: challengeUrl = value; break;
            // Any slot other than 0 to 5, negative ones included, lands in orderId.
            default: orderId = value;
        }
    }

    public boolean isSuccess() {
        return "success".equals(status);
    }

    /**
     * The base check needs non-null data, which this class never sets, so success is read from
     * status instead.
     */
    @Override
    public boolean isSuccessful() {
        return isSuccess();
    }
}
