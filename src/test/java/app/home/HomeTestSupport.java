package app.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.payment.BaseController;
import config.ContentTypes;
import io.reactivex.android.plugins.RxAndroidPlugins;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import navigation.Navigator;
import services.AppServices;
import standin.ContentServer;
import ui.BaseActivity;

/** The stand-in server, the app's services and an activity for the home screens' tests; loads run at once. */
final class HomeTestSupport {
    /** A page to cover the home with. */
    public static class Page extends BaseController {
        @Override
        protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
            return new FrameLayout(container.getContext());
        }
    }

    final ContentServer server;
    final ContentTypes config;
    BaseActivity activity;
    private int services;

    HomeTestSupport() throws Exception {
        // Port 0 lets the server take a free port, which the config URL then points at.
        server = ContentServer.start(0);
        AppServices.init(RuntimeEnvironment.getApplication());
        config = AppServices.get().getConfig();
        config.serviceUrl = server.url();
        // Trampoline runs io and main-thread work inline, so loads finish inside the call that
        // starts them. stop() resets both handlers, or later tests would keep them.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        RxAndroidPlugins.setMainThreadSchedulerHandler(s -> Schedulers.trampoline());
    }

    void stop() {
        server.stop();
        RxJavaPlugins.reset();
        RxAndroidPlugins.reset();
    }

    /** Opens the home the config selects and returns it. */
    <T extends Controller> T openHome() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        Navigator.getInstance().openHome(activity.getMainRouter());
        settle();
        return top(activity.getMainRouter());
    }

    /** Makes a service current with user's sign-in, or with no user a token the server does not know. */
    Service signIn(String user, String password) {
        Service service = new Service();
        service.setName("Herald Daily");
        // Each call gets a new service id, so repeated sign-ins never share a service.
        service.serviceId = ++services;
        String token = "stale";
        if (user != null) {
            JsonObject credentials = new JsonObject();
            credentials.addProperty("logonName", user);
            credentials.addProperty("password", password);
            RestRequest request = new RestRequest(service, "auth/SignIn");
            request.setJsonBody(credentials);
            token = request.execute().blockingGet().getAsJsonObject().get("token").getAsString();
        }
        service.setActivationId(token);
        AppServices.get().getServiceManager().setCurrentService(service);
        return service;
    }

    @SuppressWarnings("unchecked")
    static <T extends Controller> T top(Router router) {
        // The top is the last backstack entry. An empty router gives null.
        return router.getBackstackSize() == 0 ? null : (T) router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }

    /** The screen shown in the dialog router, inside its dialog box if it has one. */
    <T extends Controller> T dialogScreen() {
        Controller top = top(activity.getDialogRouter());
        // Screens shown in a dialog box are wrapped in a BaseController, so the inner controller
        // is returned.
        return top instanceof BaseController ? (T) ((BaseController) top).getCurrentController() : (T) top;
    }

    static void settle() {
        // Runs everything posted to the main looper within 2 seconds, delayed posts included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The texts of the text views under view, in order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return out;
    }

    /** Taps the text view under view showing text (or the row holding it that takes taps). */
    static void tap(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
            view.performClick();
        }
        else if (view instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) tap(((ViewGroup) view).getChildAt(i), text);
        settle();
    }
}
