package formatting;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

/** Dates and prices as the payment screens show them. */
public final class Formatter {
    public static String format(Date date) {
        // Medium style in the device's default locale, so the text differs from locale to locale.
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(date);
    }

    /** e.g. 4.99 and "USD" give "USD 4.99". */
    public static String price(double amount, String currency) {
        // Locale.US keeps the dot as the decimal separator. A null currency gives only the number,
        // e.g. "4.99".
        return (currency == null ? "" : currency + " ") + String.format(Locale.US, "%.2f", amount);
    }
}
