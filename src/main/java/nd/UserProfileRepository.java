package nd;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.AuthService;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import app.core.SubscriptionDetails;
import endpoints.ServiceUrls;
import http.MultipartRequest;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;
import qd.ProductItem;

/** The signed-in user's account on a service: plan, products, profile changes and avatar. */
public class UserProfileRepository {
    /**
     * Dates are read and written as year-month-day text. A date in any other form fails to parse.
     */
    private static final Gson GSON = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
    /**
     * Plans are kept by service id for the repository's lifetime. A reload replaces the entry.
     */
    private final Map<Long, SubscriptionDetails> subscriptions = new HashMap<>();

    /** One repository, made on first use. */
    public static Supplier<UserProfileRepository> provider() {
        // The array is the slot the lambda can fill. Each provider() call has its own slot, so
        // only suppliers from the same call share one repository.
        UserProfileRepository[] one = new UserProfileRepository[1];
        return () -> one[0] != null ? one[0] : (one[0] = new UserProfileRepository());
    }

    /** The account's plan; reload: ask the service even when it was loaded before; async: on the io scheduler. */
    public Single<SubscriptionDetails> loadSubscription(Service service, boolean reload, boolean async) {
        SubscriptionDetails known = subscriptions.get(service.serviceId);
        // The cache is used only without reload and when a plan is already known. A fresh load
        // stores its result.
        Single<SubscriptionDetails> load = !reload && known != null ? Single.just(known)
                : new RestRequest(service, "profile/Subscription").get().map(json -> {
                    SubscriptionDetails details = GSON.fromJson(json.getAsJsonObject().get("plan"), SubscriptionDetails.class);
                    subscriptions.put(service.serviceId, details);
                    return details;
                });
        // subscribeOn moves only the request. Results still arrive on whatever thread the
        // subscriber chooses.
        return async ? load.subscribeOn(Schedulers.io()) : load;
    }

    /** The products the account owns; runs on the calling thread. */
    public List<ProductItem> loadProducts(Service service) throws IOException {
        List<ProductItem> products = new ArrayList<>();
        // Blocks. Uses the same endpoint as loadSubscription but reads its "subscriptions" array.
        for (JsonElement e : await(new RestRequest(service, "profile/Subscription").get()).getAsJsonObject().getAsJsonArray("subscriptions")) {
            // The renewal date is parsed apart from the product, with the same date format.
            products.add(new ProductItem(GSON.fromJson(e, ProductItem.Product.class), GSON.fromJson(e.getAsJsonObject().get("renewalDate"), Date.class)));
        }
        return products;
    }

    /** Renames the account; returns the name the service kept. Runs on the calling thread. */
    public String rename(Service service, String name) throws IOException {
        return await(post(service, "profile/Rename", "name", name)).getAsString();
    }

    /** The call's answer; a refusal is thrown as it came. */
    private static JsonElement await(Single<JsonElement> call) throws IOException {
        try {
            return call.blockingGet();
        } catch (RuntimeException e) {
            // blockingGet wraps checked exceptions in a RuntimeException. An IOException cause is
            // unwrapped so callers can catch it; other errors are rethrown unchanged.
            if (e.getCause() instanceof IOException) throw (IOException) e.getCause();
            throw e;
        }
    }

    /** Posts the values (key, value, …) to path on the service. */
    public Single<JsonElement> post(Service service, String path, Object... keysAndValues) {
        JsonObject body = new JsonObject();
        // Arguments come as key/value pairs, e.g. ("name", "x") sends {"name":"x"}. Keys must be
        // Strings, and an odd count throws at the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        }
        RestRequest request = new RestRequest(service, path);
        request.setJsonBody(body);
        return request.execute();
    }

    /** Uploads the picture as the account's avatar; returns its address. Runs on the calling thread. */
    public String uploadAvatar(Service service, byte[] image) throws IOException {
        // The auth token goes into the request address.
        MultipartRequest request = new MultipartRequest(new URL(ServiceUrls.instance.buildUrl(service, AuthService.getAuthToken(service), "profile/Avatar")), false, null);
        request.addFile("fileToUpload", "avatar.jpg", new ByteArrayInputStream(image), null);
        HttpURLConnection connection = request.send();
        try (InputStreamReader in = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().get("url").getAsString();
        } finally {
            // Runs even when reading or parsing the reply throws.
            connection.disconnect();
        }
    }
}
