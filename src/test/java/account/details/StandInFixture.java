package account.details;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.JsonObject;
import com.pressreader.lethbridgeherald.R;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import services.AppServices;
import standin.ContentServer;
import ui.BaseActivity;

/** The stand-in server, the app's services pointed at it, an activity, and network calls run in place (results still arrive through the main looper). */
public abstract class StandInFixture {
    protected ContentServer server;
    protected BaseActivity activity;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port; url() then gives the real address.
        server = ContentServer.start(0);
        AppServices.init(RuntimeEnvironment.getApplication());
        // The app is pointed at the test server before the activity is built, so the first
        // requests already reach it.
        AppServices.getInstance().getConfig().serviceUrl = server.url();
        // The io scheduler runs work on the calling thread; results sent through observeOn still
        // queue on the main looper, which is why tests call idle().
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        activity = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();
    }

    @After
    public void stopServer() {
        server.stop();
        // Static flag; resetting it keeps one test's paid state out of the next.
        ContentServer.setPaid(false);
        // Restores the real schedulers for the next test.
        RxJavaPlugins.reset();
    }

    /** The current service, a registered account signed in with these credentials (no token when password is null). */
    protected Service signIn(String email, String password) {
        Service service = new Service();
        service.serviceId = 7;
        service.setName("Herald Daily");
        service.accountType = Service.AccountType.RegisteredUser;
        service.enabled = true;
        if (password != null) {
            // The token from the server's sign-in becomes the activation id; a null password
            // leaves the service without one.
            service.setActivationId(post(service, "auth/SignIn", "logonName", email, "password", password).get("token").getAsString());
        }
        // Made the current service, so screens that read the current account see this one.
        AppServices.getInstance().getServiceManager().setCurrentService(service);
        return service;
    }

    public static JsonObject post(Service service, String path, String... keysAndValues) {
        JsonObject body = new JsonObject();
        // Arguments go in key and value pairs; an odd count throws ArrayIndexOutOfBoundsException
        // on the last key.
        for (int i = 0; i < keysAndValues.length; i += 2) body.addProperty(keysAndValues[i], keysAndValues[i + 1]);
        RestRequest request = new RestRequest(service, path);
        request.setJsonBody(body);
        // blockingGet waits for the answer; a failed request throws here.
        return request.execute().blockingGet().getAsJsonObject();
    }

    /** The screen's title after a drag up by dy px on its list, which collapses the app bar with id bar as far. */
    public static TextView drag(View screen, int bar, int dy) {
        AppBarLayout appBar = screen.findViewById(bar);
        ((AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBar.getLayoutParams()).getBehavior())
                .onNestedPreScroll((CoordinatorLayout) appBar.getParent(), appBar, screen.findViewById(R.id.list), 0, dy, new int[2], 0);
        return screen.findViewById(R.id.toolbar_title);
    }

    protected static void idle() {
        // Runs everything due within one second of simulated time on the main looper, which covers
        // posted work and short delays.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
