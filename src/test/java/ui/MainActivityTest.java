package ui;

import static org.junit.Assert.*;
import static account.details.StandInFixture.drag;
import static account.details.StandInFixture.post;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar;
import com.pressreader.lethbridgeherald.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Set;

import app.dialog.OptionsDialog;
import app.home.HomeViewController;
import app.payment.DialogController;
import app.registration.BillingInfoFragment;
import app.trial.CollapsingTitleController;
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
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top(activity.getMainRouter()) instanceof HomeViewController);
        Controller trial = top(activity.getDialogRouter());
        assertTrue(trial instanceof BillingInfoFragment);
        assertTrue(trial.getArgs().getBoolean("navigate_to_trial_dialog"));
    }

    @Test
    public void serviceThatNeedsNoAccountOpensHomeWithTheNavigationBar() {
        AppServices.getInstance().getConfig().serviceName = "Open Reader";
        launch();
        assertTrue(top(activity.getMainRouter()) instanceof HomeViewController);
        activity.findViewById(R.id.tab_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top(activity.getMainRouter()) instanceof app.trial.MoreFragment);
        assertTrue(activity.findViewById(R.id.tab_more).isSelected());
        assertFalse(activity.findViewById(R.id.tab_home).isSelected());
        activity.findViewById(R.id.tab_local_store).performClick();
        assertTrue(top(activity.getMainRouter()) instanceof store.LocalStoreController);
        assertTrue(activity.findViewById(R.id.tab_local_store).isSelected());
        shadowOf(Looper.getMainLooper()).idle();
        View catalog = top(activity.getMainRouter()).getView();
        TextView title = drag(catalog, R.id.publications_toolbar, 28);
        assertEquals(20f, title.getTranslationX(), 0.01f);
        assertEquals(0.8f, title.getScaleX(), 0.01f);
        AppServices.getInstance().getConfig().toolbarSettings.collapsedTitle = true;
        drag(catalog, R.id.publications_toolbar, 14);
        assertEquals(-14f, title.getTranslationY(), 0.01f);
        assertEquals(0.6f, title.getScaleY(), 0.01f);
        ((PublicationsToolbar) catalog.findViewById(R.id.publications_toolbar)).titleFixed = true;
        drag(catalog, R.id.publications_toolbar, 14);
        assertEquals(-14f, title.getTranslationY(), 0.01f);
        activity.findViewById(R.id.tab_home).performClick();
        assertEquals(1, activity.getMainRouter().getBackstackSize());
    }

    /** Taps the row of the library's options. */
    private void option(int row) {
        view(R.id.options_button).performClick();
        OptionsDialog options = (OptionsDialog) ShadowDialog.getLatestDialog();
        ((ListView) options.findViewById(android.R.id.list)).performItemClick(null, row, row);
        assertFalse(options.isShowing());
    }

    @Test
    public void myLibraryTabListsTheBoughtIssueWhoseOptionsEditOrSetTheCleanupPeriod() {
        AppServices.getInstance().getConfig().serviceName = "Open Reader";
        launch();
        Service service = AppServices.getInstance().getServiceManager().getCurrentService();
        service.setActivationId(post(service, "auth/SignIn", "logonName", "reader@example.com", "password", "reader-pass").get("token").getAsString());
        ContentServer.setPaid(true);
        post(service, "billing/PurchaseIssue", "cid", "sp03", "issueDate", "2024-03-04");
        ContentServer.setPaid(false);
        activity.findViewById(R.id.tab_my_library).performClick();
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.tab_my_library).isSelected());
        ListView issues = (ListView) view(R.id.list);
        assertEquals("Sports Extra — 2024-03-04", ((TextView) issues.getChildAt(0)).getText().toString());
        TextView title = drag(issues.getRootView(), R.id.app_bar, 28);
        assertEquals(20f, title.getTranslationX(), 0.01f);
        assertEquals(22.4f, title.getTextSize(), 0.01f);

        option(0);
        issues.performItemClick(null, 0, 0);
        assertTrue(issues.isItemChecked(0));
        CollapsingTitleController library = (CollapsingTitleController) top(activity.getMainRouter());
        assertEquals(Set.of("sp03/2024-03-04"), library.getSelectionModel().selectedItems);
        activity.onBackPressed();
        assertFalse(issues.isItemChecked(0));

        AppServices.getInstance().getUserSettings().setCleanupPeriod(14);
        option(1);
        AlertDialog periods = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, periods.getListView().getCheckedItemPosition());
        periods.getListView().performItemClick(null, 3, 3);
        assertEquals(30, AppServices.getInstance().getUserSettings().getCleanupPeriod());

        issues.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sp03", top(activity.getMainRouter()).getArgs().getString("cid"));
    }

    @Test
    public void unreachableServerShowsTheErrorAndTheButtons() {
        server.stop();
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, view(R.id.splash_sign_in).getVisibility());
    }
}
