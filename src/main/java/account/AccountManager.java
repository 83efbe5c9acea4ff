package account;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.view.model.UserInfo;
import com.google.gson.JsonObject;

import app.core.ServiceManager;
import e2.ServiceSources;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import services.AppServices;

/**
 * Signs users in against the back end. The token an authorization answers becomes the activation
 * id of the account's service, which is made the current one; the profile it answers with becomes
 * the service's user info.
 */
public class AccountManager {

    public void onAuthorizationOpened() {
        AppServices.getInstance().analytics.trackScreen("authorization");
    }

    public void onAuthorizationAttached(Activity activity) {
        AppServices.getInstance().analytics.trackScreen(activity, "authorization_social");
    }

    public void onSocialAuthCancelled(String providerId, Service service) {
        AppServices.getInstance().analytics.trackScreen("authorization_cancelled_" + providerId);
    }

    /** auth/SignIn on serverUrl when one is given (a custom server), else on the current service's server. */
    public Single<Service> signIn(String serverUrl, String logonName, String password, String clientName) {
        return authorize(serverUrl, "auth/SignIn", body("logonName", logonName, "password", password, "clientName", clientName), clientName);
    }

    public Single<Service> socialSignIn(String providerId, String authKey, String clientName) {
        return authorize(null, "auth/SocialSignIn", body("providerId", providerId, "authKey", authKey, "clientName", clientName), clientName);
    }

    public Single<Service> signUp(String email, String password, String clientName) {
        return authorize(null, "auth/SignUp", body("email", email, "password", password, "clientName", clientName), clientName);
    }

    /** Runs on io; the account is stored and handed on on the main thread. */
    private Single<Service> authorize(String serverUrl, String path, JsonObject body, String clientName) {
        ServiceManager services = AppServices.getInstance().getServiceManager();
        // A null or empty serverUrl means the current service. Otherwise the service must match
        // serverUrl exactly; a trailing slash or a change of case finds none.
        Service service = TextUtils.isEmpty(serverUrl) ? services.getCurrentService() : find(services, serverUrl);
        // When no service matches, a new one is made. It is stored only when the answer succeeds,
        // because setCurrentService adds it.
        Service account = service != null ? service : newService(services, serverUrl);
        RestRequest request = new RestRequest(account, path);
        request.setJsonBody(body);
        // Because of observeOn, the map below runs on the main thread, so the account and user
        // state change there.
        return request.execute().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(reply -> {
            JsonObject o = reply.getAsJsonObject();
            // Gson's get returns null for a missing "token", and getAsString on it throws, which
            // fails the Single.
            account.setActivationId(o.get("token").getAsString());
            account.accountType = Service.AccountType.RegisteredUser;
            // The whole reply, token included, is kept as the profile's JSON.
            account.userInfo = new UserInfo(o.toString());
            services.setCurrentService(account);
            // This is published after setCurrentService, so subscribers run with the new account
            // already current.
            UserProfile.current().onNext(new UserProfile(AppServices.getInstance().getUserManager().getUserId()));
            AppServices.getInstance().getUserSettings().setClientName(clientName);
            return account;
        });
    }

    /** Keeps service as signed out (a device account with no profile or activation), clears the signed-in reader and tells the service's listeners. */
    public void signOut(Service service) {
        // The service stays in the list under its own id; only its sign-in state is cleared.
        service.accountType = Service.AccountType.DeviceAccount;
        service.userInfo = null;
        service.setActivationId("");
        // add replaces the stored copy and saves the list.
        AppServices.getInstance().getServiceManager().add(service);
        // A null userId marks that nobody is signed in.
        UserProfile.current().onNext(new UserProfile(null));
        ServiceSources.publish(ServiceSources.CONNECTION | ServiceSources.SERVICE, service);
    }

    private static Service find(ServiceManager services, String url) {
        for (Service s : services.services()) {
            if (url.equals(s.url)) return s;
        }
        return null;
    }

    /** A service for an account on url (null: the app's own server). */
    private static Service newService(ServiceManager services, String url) {
        Service s = new Service();
        // The new id is set above the largest stored id, so it clashes with none. For example,
        // stored ids 1 and 4 give 5.
        for (Service other : services.services()) s.serviceId = Math.max(s.serviceId, other.serviceId);
        s.serviceId++;
        // Without a url the package name is used; otherwise the url's authority (host, plus port
        // if one is given).
        s.setName(url == null ? AppServices.getInstance().context.getPackageName() : Uri.parse(url).getAuthority());
        s.url = url;
        return s;
    }

    private static JsonObject body(String... keysAndValues) {
        JsonObject o = new JsonObject();
        // Keys and values alternate. An odd count throws ArrayIndexOutOfBoundsException, and a
        // null value is stored as JSON null.
        for (int i = 0; i < keysAndValues.length; i += 2) o.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        return o;
    }
}
