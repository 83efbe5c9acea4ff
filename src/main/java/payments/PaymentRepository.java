package payments;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import api.PaymentApi;

/** The account's payment details on its service. */
public class PaymentRepository {
    /**
     * Takes the text of the first status element only; a nested tag inside it stops the match.
     */
    private static final Pattern STATUS = Pattern.compile("<status>([^<]*)</status>");
    public final PaymentApi api;

    public PaymentRepository(PaymentApi api) {
        this.api = api;
    }

    /** The status a payment call's reply gives, or "" when it gives none. */
    public String parseStatus(String reply) {
        // With no status element the result is "", never null.
        Matcher m = STATUS.matcher(reply);
        return m.find() ? m.group(1) : "";
    }
}
