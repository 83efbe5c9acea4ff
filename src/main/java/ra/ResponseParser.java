/*
 * Turns the JSON array of linked sign-in accounts into a map keyed by each entry's providerId,
 * holding its display name and optional auth key.
 */
package ra;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import ej.SocialAccount;
import io.reactivex.functions.Function;

/** Reads the linked sign-in accounts reply into accounts by provider id. */
public final class ResponseParser implements Function<JsonElement, Map<String, SocialAccount>> {
    public static final ResponseParser INSTANCE = new ResponseParser();

    @Override
    public Map<String, SocialAccount> apply(JsonElement json) {
        Map<String, SocialAccount> accounts = new HashMap<>();
        // A reply that is not an array makes getAsJsonArray throw, failing the whole mapping.
        for (JsonElement e : json.getAsJsonArray()) {
            JsonObject o = e.getAsJsonObject();
            // A repeated providerId overwrites the earlier entry, so the last one in the array
            // wins; an absent authKey becomes null.
            accounts.put(o.get("providerId").getAsString(), new SocialAccount(o.get("displayName").getAsString(),
                    o.has("authKey") ? o.get("authKey").getAsString() : null));
        }
        return accounts;
    }
}
