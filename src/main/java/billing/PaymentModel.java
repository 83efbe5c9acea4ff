/*
 * Validates a card number on the device, then sends it with the product id to the back end's
 * billing/Payment call and turns the JSON reply into a result. submitPayment refuses the number
 * before any request unless it has 12 to 19 digits and passes the Luhn check. onPaymentSucceeded
 * is separate and only records the completed payment in analytics.
 */
package billing;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.registration.NotValidCCException;
import com.google.gson.JsonObject;

import java.io.IOException;

import results.ResultState;
import services.AppServices;

/** Card payments for a service's account, made through the back end's billing. */
public class PaymentModel {
    public final Service service;
    /** Why the last payment failed. */
    public Throwable lastError;

    public PaymentModel(Service service) {
        this.service = service;
    }

    /** Sends the payment; blocks until the back end answers. A refusal is thrown as a ServiceException. */
    public ResultState<Boolean> submitPayment(PaymentDetails details) throws NotValidCCException, IOException {
        // Spaces and dashes are stripped so "4111 1111-1111 1111" is checked as 16 digits; a null
        // number becomes empty and fails the digit check.
        String number = details.cardNumber == null ? "" : details.cardNumber.replaceAll("[ -]", "");
        if (!number.matches("\\d{12,19}") || !luhn(number)) throw new NotValidCCException("Not a card number");
        JsonObject body = new JsonObject();
        body.addProperty("productId", details.productId);
        body.addProperty("cardNumber", number);
        RestRequest request = new RestRequest(service, "billing/Payment");
        request.setJsonBody(body);
        JsonObject reply;
        try {
            reply = request.execute().blockingGet().getAsJsonObject();
        } catch (RuntimeException e) {
            // A RuntimeException caused by an IOException is unwrapped so callers handle network
            // failures through the declared IOException.
            if (e.getCause() instanceof IOException) throw (IOException) e.getCause();
            throw e;
        }
        return new ResultState<>(reply.get("data").getAsBoolean(), reply.get("pending").getAsBoolean(), null, null, null, false);
    }

    public void onPaymentSucceeded() {
        AppServices.getInstance().analytics.trackPaymentCompleted();
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            // Counting from the rightmost digit, every second digit is doubled, minus 9 when the
            // double exceeds 9: for "59", 9 adds 9 and 5 adds 10-9=1, sum 10, so it passes.
            sum += i % 2 == 0 ? d : d * 2 - (d > 4 ? 9 : 0);
        }
        return sum % 10 == 0;
    }
}
