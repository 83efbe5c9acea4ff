/*
 * Loads the account's plans from profile/Subscription through the ApiClient and maps each entry of
 * the reply's subscriptions array to a Subscription with a formatted price, emitted as one list on
 * the io scheduler.
 */
package repository;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.registration.Subscription;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import formatting.Formatter;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import network.ApiClient;

/** The account's bundles and subscriptions. */
public class BundleRepository {
    public final ApiClient apiClient;

    public BundleRepository(ApiClient apiClient) {
        this.apiClient = apiClient;
    }

    /** The plans the account has now. */
    public Observable<List<Subscription>> loadSubscriptions(Service service, Boolean refresh) {
        return apiClient.send(new RestRequest(service, "profile/Subscription")).map(reply -> {
            List<Subscription> plans = new ArrayList<>();
            for (JsonElement e : reply.getAsJsonObject().getAsJsonArray("subscriptions")) {
                JsonObject p = e.getAsJsonObject();
                // id, title, price and currency must all be present; a missing one makes get
                // return null and the mapping fails with an error; the last Subscription argument
                // is always null.
                plans.add(new Subscription(p.get("id").getAsString(), p.get("title").getAsString(), Formatter.price(p.get("price").getAsDouble(), p.get("currency").getAsString()), null));
            }
            // toObservable turns the single reply into a one-item stream, and subscribeOn moves
            // the work off the caller's thread.
            return plans;
        }).toObservable().subscribeOn(Schedulers.io());
    }
}
