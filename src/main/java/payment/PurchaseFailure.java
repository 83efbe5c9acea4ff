package payment;

/** A purchase made without a title (no cid was sent). */
public class PurchaseFailure extends PurchaseResult {
}
