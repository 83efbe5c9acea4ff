package ej;

import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import app.core.ServiceManager;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

/** The sign-in systems an account can be linked with. */
public class ServiceSources {
    /** The systems built into the app, offered without asking the service. */
    public Single<Collection<SocialProvider>> getDefaultSources() {
        // A fixed list with no network call, so it emits at once.
        return Single.just(Arrays.asList(new SocialProvider("facebook", "Facebook"), new SocialProvider("google", "Google")));
    }

    /** Every system the current service supports. */
    public Single<Collection<SocialProvider>> getAllSources() {
        // The reply must be an array of objects with string providerId and name; anything else
        // makes the Single fail.
        return new RestRequest(ServiceManager.current(), "auth/ExternalSystems").get().<Collection<SocialProvider>>map(json -> {
            List<SocialProvider> providers = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                providers.add(new SocialProvider(o.get("providerId").getAsString(), o.get("name").getAsString()));
            }
            return providers;
        }).subscribeOn(Schedulers.io());
    }
}
