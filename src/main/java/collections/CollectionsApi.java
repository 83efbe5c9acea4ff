package collections;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import network.ApiClient;

/** Collection calls on the back end. */
public final class CollectionsApi {
    /** Renames the collection id on the server; returns it as stored there. */
    public static JsonElement updateCollection(Service service, int id, String name) {
        JsonObject body = new JsonObject();
        body.addProperty("name", name);
        // The id goes into the path: id 7 gives collections/7.
        RestRequest request = new RestRequest(service, "collections/" + id);
        // Setting a body makes the request a POST when it is executed.
        request.setJsonBody(body);
        return ApiClient.send(service, request);
    }
}
