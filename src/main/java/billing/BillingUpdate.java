package billing;

import android.util.Pair;

import java.util.LinkedHashMap;
import java.util.Map;

/** The billing fields to send, by view id: (XML tag, value), in form order. */
public class BillingUpdate {
    public final Map<Integer, Pair<String, String>> fields = new LinkedHashMap<>();

    public boolean has(int id) {
        // Checks by view id only. A field present with a null value still counts.
        return fields.containsKey(id);
    }
}
