package billing;

import android.util.Pair;

import java.util.ArrayList;

/** The (tag, value) pairs of an update in the order they are sent; the caller adds them in that order. */
public class OrderedFields extends ArrayList<Pair<String, String>> {
    /**
     * The update these pairs were taken from. This list never reads it.
     */
    public final BillingUpdate update;

    public OrderedFields(BillingUpdate update) {
        this.update = update;
    }
}
