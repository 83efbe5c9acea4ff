package apirequests;

import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonObject;

/** Creates a collection of the given name; the reply is the new collection with its id. */
public class CreateCollectionRequest extends RestRequest {
    public CreateCollectionRequest(String name) {
        super(null, "collections");
        JsonObject body = new JsonObject();
        // The body is {"name": name}; a null name is sent as JSON null.
        body.addProperty("name", name);
        setJsonBody(body);
    }
}
