/*
 * End-to-end tests of MainActivity against a local ContentServer, using the config and preferences
 * that AppServices shares. Before each test, start points the config at a fresh server, makes
 * every RxJava io lookup return one TestScheduler, and marks the onboarding intro as already
 * shown; stop undoes the scheduler hook and stops the server. launch builds the activity, which
 * must show its progress bar, and loadService then runs the queued io work and the main-thread
 * callbacks it posted. top unwraps a DialogController to the screen it shows, so view and the
 * assertions look at what the user sees. The tests cover splash buttons, sign-in with the trial,
 * the intro and tabs of a service that needs no account, the library, both trial states, the
 * splash variants and the retry offered for an unreachable server.
 */
package ui;

import static org.junit.Assert.*;
import static account.details.StandInFixture.drag;
import static account.details.StandInFixture.post;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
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

import java.time.Duration;
import java.util.Set;

import app.dialog.OptionsDialog;
import app.home.HomeViewController;
import app.payment.DialogController;
import app.registration.BillingInfoFragment;
import app.registration.SubscriptionsController;
import app.trial.ClassicSplashController;
import app.trial.CollapsingTitleController;
import app.trial.SplashController;
import config.ContentTypes;
import authorization.AuthorizationController;
import events.EventBus;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import services.AppServices;
import standin.ContentServer;
import trial.NavigateToTrialEvent;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Work queued here runs only when triggerActions is called, so each test decides when a
     * service load happens.
     */
    private final TestScheduler io = new TestScheduler();
    private ContentServer server;
    private MainActivity activity;
    /**
     * Both objects come from AppServices, so a change made through them, such as serviceName, is
     * seen by code that reads them from AppServices later.
     */
    private final ContentTypes config = AppServices.getInstance().getConfig();
    private final SharedPreferences intro = AppServices.getInstance().userPreferences().preferences;

    @Before
    public void start() throws Exception {
        server = ContentServer.start(0);
        config.serviceUrl = server.url();
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> io);
        // With the intro marked as shown, the intro test has to clear these preferences to see it
        // again.
        intro.edit().putBoolean("onboarding_intro_shown", true).apply();
    }

    @After
    public void stop() {
        // Restores the default schedulers, so the TestScheduler hook does not carry over into
        // later tests.
        RxJavaPlugins.reset();
        server.stop();
    }

    private static Controller top(Router router) {
        Controller top = router.getBackstack().get(router.getBackstackSize() - 1).controller();
        // When the top entry is a DialogController, its child is returned, so callers see the
        // screen the box shows.
        return top instanceof DialogController ? ((DialogController) top).child : top;
    }

    private View view(int id) {
        // Searches only the view of the controller on top of the main router, and that controller
        // must have a view.
        return top(activity.getMainRouter()).getView().findViewById(id);
    }

    /** Starts the launcher activity (loading), then lets it load the service. */
    private void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A visible progress bar confirms that nothing has loaded before the io work is triggered.
        assertEquals(View.VISIBLE, view(R.id.progressBar).getVisibility());
        loadService();
    }

    private void loadService() {
        // triggerActions runs the queued io work on this thread, and idle then runs the
        // main-thread callbacks it posted.
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts on the service, signs in (as the sign-in dialog reports it) and returns the trial screen over the home. */
    private Controller trialAfterSignIn(String service) {
        config.serviceName = service;
        launch();
        SplashController splash = (SplashController) top(activity.getMainRouter());
        AppServices.getInstance().getServiceManager().getCurrentService().setActivationId("token");
        // splash gets its own RESULT_OK after the service has an activation id. After the idle,
        // home is on the main router and the dialog router's top holds the trial screen.
        splash.onActivityResult(splash, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(top(activity.getMainRouter()) instanceof HomeViewController);
        return top(activity.getDialogRouter());
    }

    private static View button(Controller trial, int id) {
        return trial.getView().findViewById(id);
    }

    private static String text(Controller trial, int id) {
        return ((TextView) button(trial, id)).getText().toString();
    }

    @Test
    public void serviceThatNeedsAnAccountGetsTheButtonsWhichOpenSignInWithOrWithoutTheTrial() {
        launch();
        assertEquals("Herald Daily", AppServices.getInstance().getServiceManager().getCurrentService().getName());
        assertEquals(View.VISIBLE, view(R.id.splash_try_for_free).getVisibility());
        view(R.id.splash_sign_in).performClick();
        // Sign in opens without the trial flag. Back closes it, and Try for free opens an
        // AuthorizationController with the flag set.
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
        // Without an activation id the result is refused, giving false. Once an id is set and a
        // NavigateToTrialEvent for this service is published, the same call returns true, and home
        // opens with BillingInfoFragment over it carrying the trial flag.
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
    public void serviceThatNeedsNoAccountOpensTheIntroOnlyOnTheFirstStartThenHomeWithTheNavigationBar() {
        config.serviceName = "Open Reader";
        // Clearing the preferences removes the intro-shown flag that start wrote, so this launch
        // shows the intro.
        intro.edit().clear().apply();
        launch();
        View content = activity.findViewById(android.R.id.content);
        // The banner host's tag is in the view tree while the intro shows, and choosing an option
        // removes it.
        assertNotNull(content.findViewWithTag(AppServices.getInstance().bannerHost));
        view(R.id.btn_onboarding_intro_choose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(content.findViewWithTag(AppServices.getInstance().bannerHost));
        assertTrue(top(activity.getMainRouter()) instanceof HomeViewController);
        assertTrue(top(activity.getDialogRouter()) instanceof navigation.ContentPage);
        // Back closes the ContentPage on the dialog router before the tabs are tapped.
        activity.onBackPressed();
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
        // A drag of 28 on the catalog toolbar moves the title by 20 and scales it to 0.8. With
        // collapsedTitle set, a drag of 14 moves it up by 14 at a scale of 0.6. With titleFixed
        // set, the asserted translationY stays at -14.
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
        // The home tab brings the main router back to a single entry.
        assertEquals(1, activity.getMainRouter().getBackstackSize());
        // The intro is shown now, so launching again goes straight to home.
        launch();
        assertTrue(top(activity.getMainRouter()) instanceof HomeViewController);
    }

    /** Taps the row of the library's options. */
    private void option(int row) {
        view(R.id.options_button).performClick();
        // The tap on row passes no view, and it uses row as both the position and the id. The
        // options dialog has to close after it.
        OptionsDialog options = (OptionsDialog) ShadowDialog.getLatestDialog();
        ((ListView) options.findViewById(android.R.id.list)).performItemClick(null, row, row);
        assertFalse(options.isShowing());
    }

    @Test
    public void myLibraryTabListsTheBoughtIssueWhoseOptionsEditOrSetTheCleanupPeriod() {
        AppServices.getInstance().getConfig().serviceName = "Open Reader";
        launch();
        Service service = AppServices.getInstance().getServiceManager().getCurrentService();
        // Signs in through the server's auth/SignIn endpoint and uses the token it returns as the
        // activation id.
        service.setActivationId(post(service, "auth/SignIn", "logonName", "reader@example.com", "password", "reader-pass").get("token").getAsString());
        // Paid is switched on only around the purchase request and switched off straight after it.
        ContentServer.setPaid(true);
        post(service, "billing/PurchaseIssue", "cid", "sp03", "issueDate", "2024-03-04");
        ContentServer.setPaid(false);
        activity.findViewById(R.id.tab_my_library).performClick();
        // The tab switch queues io work, which has to be triggered by hand before the list is
        // filled.
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.tab_my_library).isSelected());
        ListView issues = (ListView) view(R.id.list);
        // A row reads as the publication title, an em dash, and the issue date.
        assertEquals("Sports Extra — 2024-03-04", ((TextView) issues.getChildAt(0)).getText().toString());
        TextView title = drag(issues.getRootView(), R.id.app_bar, 28);
        assertEquals(20f, title.getTranslationX(), 0.01f);
        assertEquals(22.4f, title.getTextSize(), 0.01f);

        // After option row 0, tapping the issue checks it, and the selection model holds
        // "cid/date". Back then clears the check.
        option(0);
        issues.performItemClick(null, 0, 0);
        assertTrue(issues.isItemChecked(0));
        CollapsingTitleController library = (CollapsingTitleController) top(activity.getMainRouter());
        assertEquals(Set.of("sp03/2024-03-04"), library.getSelectionModel().selectedItems);
        activity.onBackPressed();
        assertFalse(issues.isItemChecked(0));

        // With the period at 14, the dialog checks row 2, and tapping row 3 stores 30.
        AppServices.getInstance().getUserSettings().setCleanupPeriod(14);
        option(1);
        AlertDialog periods = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(2, periods.getListView().getCheckedItemPosition());
        periods.getListView().performItemClick(null, 3, 3);
        assertEquals(30, AppServices.getInstance().getUserSettings().getCleanupPeriod());

        // With no selection active, tapping the row opens the issue whose cid is sp03.
        issues.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("sp03", top(activity.getMainRouter()).getArgs().getString("cid"));
    }

    @Test
    public void runningTrialShowsItsDaysLeftAfterSignInAndContinueLeavesTheHome() {
        Controller trial = trialAfterSignIn("Trial Times");
        assertEquals("3 days of free access left", text(trial, R.id.free_trial_title));
        button(trial, R.id.btn_yes).performClick();
        assertEquals(0, activity.getDialogRouter().getBackstackSize());
        assertTrue(top(activity.getMainRouter()) instanceof HomeViewController);
    }

    @Test
    public void endedTrialSubscribeOpensTheSubscriptionsWithTheirProgressAndErrorsAndMaybeLaterCloses() {
        Controller trial = trialAfterSignIn("Lapsed Ledger");
        Service service = AppServices.getInstance().getServiceManager().getCurrentService();
        assertEquals("Your free trial has ended", text(trial, R.id.free_trial_title));
        // Subscribe opens SubscriptionsController. Its ProgressDialog stays up until loadService
        // runs the io work, and then another dialog is the latest one showing.
        button(trial, R.id.btn_yes).performClick();
        assertTrue(top(activity.getMainRouter()) instanceof SubscriptionsController);
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        loadService();
        assertFalse(progress.isShowing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Asked again for this service at this point, trialManager.show returns null.
        assertNull(AppServices.getInstance().trialManager.show(activity.getDialogRouter(), service, activity));

        // A new launch shows the ended-trial card over home again, and its cancel button empties
        // the dialog router.
        launch();
        button(top(activity.getDialogRouter()), R.id.btn_cancel).performClick();
        assertEquals(0, activity.getDialogRouter().getBackstackSize());
        assertTrue(top(activity.getMainRouter()) instanceof HomeViewController);
    }

    @Test
    public void configuredClassicOrLaunchSplashShowsFromTheStart() {
        // The classic variant with lottieLogo set shows a drawable in logo1 and keeps the lottie
        // overlay GONE.
        config.splashSettings.lottieLogo = true;
        config.splashSettings.variant = "classic";
        launch();
        assertTrue(top(activity.getMainRouter()) instanceof ClassicSplashController);
        assertNotNull(((ImageView) view(R.id.logo1)).getDrawable());
        assertEquals(View.GONE, view(R.id.logo_lottie_overlay).getVisibility());
        view(R.id.splash_try_for_free).performClick();
        assertTrue(top(activity.getDialogRouter()).getArgs().getBoolean("navigate_to_trial_dialog"));

        config.splashSettings.variant = "viewcontroller_launch_splash";
        // Built without launch(), so the progress check and the io trigger are skipped until
        // loadService below. One simulated second lets the splash settle, after which logo lines
        // up with logo2's y to within half a pixel and is INVISIBLE.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View logo = activity.findViewById(R.id.logo);
        assertEquals(activity.findViewById(R.id.logo2).getY(), logo.getY(), 0.5f);
        assertEquals(View.INVISIBLE, logo.getVisibility());
        assertEquals(0.9f, activity.findViewById(R.id.powered_by_pressreader).getScaleX(), 0f);
        loadService();
        assertEquals(View.VISIBLE, view(R.id.splash_sign_in).getVisibility());
    }

    @Test
    public void unreachableServerOffersRetryWhichLoadsTheServiceOnceItIsBackAndOkGivesUp() throws Exception {
        config.serviceName = "Open Reader";
        server.stop();
        launch();
        server = ContentServer.start(Integer.parseInt(server.url().replaceAll(".*:", "")));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        loadService();
        assertTrue(top(activity.getMainRouter()) instanceof HomeViewController);
        assertFalse(activity.isFinishing());

        server.stop();
        // With the server down again, BUTTON_POSITIVE on the new dialog makes the activity finish.
        launch();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
