package billing;

/** What a card payment is for and the card that pays it. */
public class PaymentDetails {
    public final String productId;
    /**
     * Raw as typed. PaymentModel strips spaces and dashes before checking it.
     */
    public final String cardNumber;

    public PaymentDetails(String productId, String cardNumber) {
        this.productId = productId;
        this.cardNumber = cardNumber;
    }
}
