package ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.pressreader.lethbridgeherald.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.home.HomeViewController;
import app.payment.DialogController;
import app.registration.BillingInfoFragment;
import authorization.AuthorizationController;
import com.evsanor.pressreader.android.core.Service;
import events.EventBus;
import trial.NavigateToTrialEvent;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import app.trial.SplashController;
import services.AppServices;
import standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final ContentServer server = start();
    private MainActivity activity;

    private static ContentServer start() {
        try {
            ContentServer server = ContentServer.start(0);
            AppServices.getInstance().getConfig().serviceUrl = server.url();
            return server;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private final TestScheduler io = new TestScheduler();

    @Before
    public void holdTheLoad() {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
    }

    @After
    public void stop() {
        RxJavaPlugins.reset();
        server.stop();
    }

    private static Controller top(Router router) {
        return router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }

    private int visibility(int id) {
        return top(activity.getMainRouter()).getView().findViewById(id).getVisibility();
    }

    /** Starts the launcher activity, then lets it load the service. */
    private void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, visibility(R.id.progressBar));
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void startsLoadingThenOffersSignInAndTheTrialForAServiceThatNeedsAnAccount() {
        launch();
        assertTrue(top(activity.getMainRouter()) instanceof SplashController);
        assertEquals(View.VISIBLE, visibility(R.id.splash_sign_in));
        assertEquals(View.VISIBLE, visibility(R.id.splash_try_for_free));
        assertEquals("Herald Daily", AppServices.getInstance().getServiceManager().getCurrentService().getName());

        top(activity.getMainRouter()).getView().findViewById(R.id.splash_sign_in).performClick();
        assertFalse(signIn().getArgs().getBoolean("navigate_to_trial_dialog"));
        activity.onBackPressed();
        top(activity.getMainRouter()).getView().findViewById(R.id.splash_try_for_free).performClick();
        assertTrue(signIn().getArgs().getBoolean("navigate_to_trial_dialog"));
        assertEquals(1, activity.getDialogRouter().getBackstackSize());
    }

    private Controller signIn() {
        shadowOf(Looper.getMainLooper()).idle();
        Controller signIn = ((DialogController) top(activity.getDialogRouter())).child;
        assertTrue(signIn instanceof AuthorizationController);
        return signIn;
    }

    @Test
    public void signedInAccountGoesHomeAndTheTrialRequestOpensTheTrialCardForm() {
        launch();
        Service service = AppServices.getInstance().getServiceManager().getCurrentService();
        SplashController splash = (SplashController) top(activity.getMainRouter());
        assertFalse(splash.onActivityResult(splash, Activity.RESULT_OK, null));
        service.setActivationId("token");
        EventBus.INSTANCE.publish(new NavigateToTrialEvent(service));
        assertTrue(splash.onActivityResult(splash, Activity.RESULT_OK, null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertTrue(top(activity.getMainRouter()) instanceof HomeViewController);
        Controller trial = ((DialogController) top(activity.getDialogRouter())).child;
        assertTrue(trial instanceof BillingInfoFragment);
        assertTrue(trial.getArgs().getBoolean("navigate_to_trial_dialog"));
        assertEquals(service, trial.getArgs().getParcelable("extra_service"));
    }

    @Test
    public void serviceThatNeedsNoAccountOpensHome() {
        AppServices.getInstance().getConfig().serviceName = "Open Reader";
        launch();
        assertTrue(top(activity.getMainRouter()) instanceof HomeViewController);
        assertEquals(1, activity.getMainRouter().getBackstackSize());
    }

    @Test
    public void unreachableServerShowsTheErrorAndTheButtons() {
        server.stop();
        launch();
        assertNotNull(ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, visibility(R.id.splash_sign_in));
    }
}
