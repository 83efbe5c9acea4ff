package payment;

/** A purchase made for a title (a cid was sent). */
public class PurchaseSuccess extends PurchaseResult {
}
