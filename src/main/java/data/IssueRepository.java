package data;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonElement;

import app.core.ServiceManager;
import network.ApiClient;
import services.AppServices;

/** Issues of the catalog, loaded from the back end. */
public class IssueRepository {
    /** One issue: the title's cid and the issue date (yyyy-MM-dd). */
    public static class Request {
        public final String cid;
        public final String date;

        public Request(String cid, String date) {
            this.cid = cid;
            this.date = date;
        }
    }

    /** The issue as the named service has it (the current service when no service has that name). */
    public JsonElement load(Request request, String serviceName) {
        ServiceManager services = AppServices.getInstance().getServiceManager();
        // Used when no service's name equals serviceName.
        Service service = services.getCurrentService();
        for (Service s : services.services()) {
            // There is no break, so if several services share the name, the last one wins.
            if (s.getName().equals(serviceName)) service = s;
        }
        RestRequest rest = new RestRequest(service, "catalog/v1/issue");
        rest.uriBuilder.appendQueryParameter("cid", request.cid).appendQueryParameter("date", request.date);
        // The response is the return value, so the calling thread waits for the server.
        return ApiClient.send(service, rest);
    }
}
