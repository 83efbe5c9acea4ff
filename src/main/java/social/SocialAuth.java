package social;

import android.content.Intent;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.net.RestRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import app.core.ServiceManager;
import io.reactivex.Maybe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;
import providers.Provider;
import services.AppServices;

/** The sign-in providers the app offers: the back end's sign-in systems, then email. */
public class SocialAuth {

    /** The providers of auth/ExternalSystems, then email (email alone when the list can't be had), on the main thread. */
    public Single<List<AuthProvider>> loadProviders() {
        // A new request on every call, for loadProviders and for findProvider alike.
        return new RestRequest(ServiceManager.Companion.current(), "auth/ExternalSystems").get()
                .map(json -> {
                    List<AuthProvider> providers = new ArrayList<>();
                    for (JsonElement e : json.getAsJsonArray()) {
                        JsonObject o = e.getAsJsonObject();
                        // Each entry needs providerId and name; if one lacks them the parse fails,
                        // and only email is offered.
                        providers.add(new AuthProvider(o.get("providerId").getAsString(), o.get("name").getAsString()));
                    }
                    return providers;
                })
                .onErrorReturn(e -> new ArrayList<>())
                .map(providers -> {
                    // Added after the error fallback, so email is present even when the request or
                    // parse fails.
                    providers.add(new Provider(AppServices.getInstance().context));
                    return providers;
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Single<AuthProvider> findProvider(String id) {
        return loadProviders().map(providers -> {
            for (AuthProvider p : providers) {
                if (p.id.equals(id)) return p;
            }
            // An unknown id ends as this error; nothing here catches it.
            throw new NoSuchElementException("No sign-in provider " + id);
        });
    }

    /** The providers' sign-in pages are dialogs here, so no activity result is theirs to take. */
    public Disposable handleActivityResult(int requestCode, int resultCode, Intent data) {
        // An already disposed handle, so callers can keep or dispose it harmlessly.
        return Disposables.disposed();
    }

    /** The provider whose sign-in page is open. */
    public Maybe<AuthProvider> pendingProvider() {
        // Read when subscribed, not when built; a null pending completes empty.
        return Maybe.fromCallable(() -> AuthProvider.pending);
    }
}
