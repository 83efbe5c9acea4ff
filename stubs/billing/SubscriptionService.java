// Stand-in for the store's subscription billing (the app store's purchase flow can't be had here).
// It charges through the stand-in server's billing/Subscribe call, which refuses until a test sets it paid.
package billing;

import android.app.Activity;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public final class SubscriptionService {
    /** Emits true once the plan is bought; a refusal arrives as the error. */
    public static Single<Boolean> subscribe(Activity activity, Service service, String subscriptionId, String offer) {
        JsonObject body = new JsonObject();
        body.addProperty("subscriptionId", subscriptionId);
        RestRequest request = new RestRequest(service, "billing/Subscribe");
        request.setJsonBody(body);
        return request.execute().map(reply -> reply.getAsJsonObject().get("data").getAsBoolean()).subscribeOn(Schedulers.io());
    }
}
