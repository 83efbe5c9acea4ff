package ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.pressreader.lethbridgeherald.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.home.HomeViewController;
import app.payment.DialogController;
import app.registration.BillingInfoFragment;
import app.trial.SplashController;
import authorization.AuthorizationController;
import events.EventBus;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import services.AppServices;
import standin.ContentServer;
import trial.NavigateToTrialEvent;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final TestScheduler io = new TestScheduler();
    private ContentServer server;
    private MainActivity activity;

    @Before
    public void start() throws Exception {
        server = ContentServer.start(0);
        AppServices.getInstance().getConfig().serviceUrl = server.url();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
    }

    @After
    public void stop() {
        RxJavaPlugins.reset();
        server.stop();
    }

    private static Controller top(Router router) {
        Controller top = router.getBackstack().get(router.getBackstackSize() - 1).controller();
        return top instanceof DialogController ? ((DialogController) top).child : top;
    }

    private View view(int id) {
        return top(activity.getMainRouter()).getView().findViewById(id);
    }

    /** Starts the launcher activity (loading), then lets it load the service. */
    private void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, view(R.id.progressBar).getVisibility());
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void serviceThatNeedsAnAccountGetsTheButtonsWhichOpenSignInWithOrWithoutTheTrial() {
        launch();
        assertEquals("Herald Daily", AppServices.getInstance().getServiceManager().getCurrentService().getName());
        assertEquals(View.VISIBLE, view(R.id.splash_try_for_free).getVisibility());
        view(R.id.splash_sign_in).performClick();
        assertFalse(top(activity.getDialogRouter()).getArgs().getBoolean("navigate_to_trial_dialog"));
        activity.onBackPressed();
        view(R.id.splash_try_for_free).performClick();
        assertTrue(top(activity.getDialogRouter()) instanceof AuthorizationController);
        assertTrue(top(activity.getDialogRouter()).getArgs().getBoolean("navigate_to_trial_dialog"));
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
        view(R.id.btn_maybe_later).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top(activity.getMainRouter()) instanceof HomeViewController);
        Controller trial = top(activity.getDialogRouter());
        assertTrue(trial instanceof BillingInfoFragment);
        assertTrue(trial.getArgs().getBoolean("navigate_to_trial_dialog"));
    }

    @Test
    public void serviceThatNeedsNoAccountOpensTheIntroOnlyOnTheFirstStartThenHomeWithTheNavigationBar() {
        AppServices.getInstance().getConfig().serviceName = "Open Reader";
        launch();
        View content = activity.findViewById(android.R.id.content);
        assertNotNull(content.findViewWithTag(AppServices.getInstance().bannerHost));
        view(R.id.btn_onboarding_intro_choose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(content.findViewWithTag(AppServices.getInstance().bannerHost));
        assertTrue(top(activity.getMainRouter()) instanceof HomeViewController);
        assertTrue(top(activity.getDialogRouter()) instanceof navigation.ContentPage);
        activity.onBackPressed();
        activity.findViewById(R.id.tab_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top(activity.getMainRouter()) instanceof app.trial.MoreFragment);
        assertTrue(activity.findViewById(R.id.tab_more).isSelected());
        assertFalse(activity.findViewById(R.id.tab_home).isSelected());
        activity.findViewById(R.id.tab_local_store).performClick();
        assertTrue(top(activity.getMainRouter()) instanceof store.LocalStoreController);
        assertTrue(activity.findViewById(R.id.tab_local_store).isSelected());
        activity.findViewById(R.id.tab_home).performClick();
        assertEquals(1, activity.getMainRouter().getBackstackSize());
        launch();
        assertTrue(top(activity.getMainRouter()) instanceof HomeViewController);
    }

    @Test
    public void unreachableServerShowsTheErrorAndTheButtons() {
        server.stop();
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, view(R.id.splash_sign_in).getVisibility());
    }
}
