package network;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.core.net.ServiceRequest;
import com.google.gson.JsonElement;

import io.reactivex.Single;

/** Runs requests of either kind against the back end. */
public class ApiClient implements Network {
    /** The XML call against its endpoint; emits the reply's text once its listeners have run. */
    public Single<String> send(ServiceRequest request) {
        // fromCallable runs nothing until subscription, and runs again for each subscriber. Both
        // limits are 30000 ms (30 s).
        return Single.fromCallable(() -> request.execute(30000, 30000));
    }

    public Single<JsonElement> send(RestRequest request) {
        return request.execute();
    }

    /** Runs the call for service on the calling thread; a refusal is thrown. */
    public static JsonElement send(Service service, RestRequest request) {
        // Overwrites any service the request already had, then blocks for the reply.
        request.service = service;
        return request.execute().blockingGet();
    }
}
