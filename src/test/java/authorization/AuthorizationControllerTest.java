/*
 * Tests the sign-in dialog that Navigator.showLogin opens on the dialog router, run against a
 * local ContentServer started for each test. setUp points the config's service URL at that server,
 * makes a device-account service with id 1 the current one, and pushes an Opener onto the main
 * router to receive the dialog's result. The extras passed to showLogin choose the starting page:
 * providers, email, recovery, a custom server, or a direct provider sign-in. Server replies arrive
 * on other threads, so waitFor alternates idling the main looper with real sleeps until a
 * condition holds.
 */
package authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.InputType;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;
import com.google.android.material.textfield.TextInputLayout;
import com.pressreader.lethbridgeherald.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.payment.BaseController;
import app.payment.DialogController;
import bookmarks.BookmarksController;
import events.EventBus;
import navigation.Navigator;
import services.AppServices;
import standin.ContentServer;
import store.LocalStoreController;
import trial.NavigateToTrialEvent;
import ui.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class AuthorizationControllerTest {

    public static class Opener extends BaseController {
        /**
         * Starts at 99 so a result never delivered stays distinct from RESULT_OK (-1) and
         * RESULT_CANCELED (0).
         */
        int resultCode = 99;
        Intent data;

        @Override
        protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
            return new FrameLayout(container.getContext());
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    private ContentServer server;
    private AppServices services;
    private ActivityController<BaseActivity> activityController;
    private BaseActivity activity;
    private Opener opener;
    private AuthorizationController auth;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; url() returns the address to use.
        server = ContentServer.start(0);
        services = AppServices.init(RuntimeEnvironment.getApplication());
        services.getConfig().serviceUrl = server.url();
        // The current service starts as an unregistered device account with id 1, which later
        // tests check against.
        Service service = new Service();
        service.serviceId = 1;
        service.setName("Herald Daily");
        service.accountType = Service.AccountType.DeviceAccount;
        services.getServiceManager().setCurrentService(service);
        activityController = Robolectric.buildActivity(BaseActivity.class).setup().visible();
        activity = activityController.get();
        opener = Navigator.getInstance().push(activity.getMainRouter(), new Opener());
    }

    @After
    public void tearDown() {
        // Stops the server after each test so its port and threads are released.
        server.stop();
    }

    private static void settle() {
        // Advances one simulated second so transitions and posted tasks finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Tries up to 200 rounds of 100 ms simulated time plus 20 ms real sleep, about 4 s of real
        // waiting, then asserts, so a condition still false fails the test.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    private void open(String... booleanArgs) {
        Bundle extras = new Bundle();
        // Each named key is put into the extras as true.
        for (String key : booleanArgs) extras.putBoolean(key, true);
        open(extras);
    }

    private void open(Bundle extras) {
        auth = Navigator.getInstance().showLogin(activity.getDialogRouter(), false, false, extras);
        settle();
    }

    private <T extends View> T v(int id) {
        return auth.getView().findViewById(id);
    }

    private int page() {
        // The id of the ViewFlipper's current child tells which page is showing.
        return ((ViewFlipper) v(R.id.view_flipper)).getCurrentView().getId();
    }

    private void type(int layout, String text) {
        ((TextInputLayout) v(layout)).getEditText().setText(text);
    }

    private void click(int id) {
        v(id).performClick();
        settle();
    }

    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when there is no dialog, it is not showing, or it has no standard message view.
        TextView message = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        settle();
    }

    private static Controller top(Router router) {
        // Null when the router is empty, otherwise the controller on top of its backstack.
        return router.getBackstackSize() == 0 ? null : router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }

    private Service current() {
        return services.getServiceManager().getCurrentService();
    }

    private void signIn(String user, String password) throws InterruptedException {
        type(R.id.authorization_user_name, user);
        type(R.id.authorization_password, password);
        click(R.id.authorization_btn_authorize);
        // The sign-in button is re-enabled once the request ends, unless success closed the dialog
        // and its view is gone.
        waitFor(() -> auth.getView() == null || v(R.id.authorization_btn_authorize).isEnabled());
    }

    private static List<String> lines(Controller page) {
        ListView list = (ListView) page.getView();
        List<String> lines = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) lines.add(list.getAdapter().getItem(i).toString());
        return lines;
    }

    @Test
    public void opensOnTheProviderPageWithOneButtonPerProvider() throws Exception {
        open();
        ViewGroup buttons = v(R.id.authorization_onboarding_container);
        // The provider buttons are added asynchronously; four are expected, with Facebook first
        // and Email last.
        waitFor(() -> buttons.getChildCount() == 4);

        assertEquals(R.id.authorization_onboarding_root_view, page());
        assertEquals("Continue with Facebook", ((TextView) buttons.getChildAt(0)).getText().toString());
        assertEquals("Continue with Email", ((TextView) buttons.getChildAt(3)).getText().toString());
        // A layout pass settles the progress view's visibility before it is checked.
        v(R.id.view_flipper).requestLayout();
        settle();
        assertEquals(View.GONE, v(R.id.onboarding_authorization_progress).getVisibility());
        Spanned agree = (Spanned) ((TextView) v(R.id.user_agree_text)).getText();
        // The terms link is a relative URL span inside the agreement text.
        assertEquals("apphtml/htmlview/terms", agree.getSpans(0, agree.length(), URLSpan.class)[0].getURL());
        assertEquals(View.VISIBLE, v(R.id.authorization_btn_signup).getVisibility());
        assertTrue(services.analytics.events.contains(Arrays.asList("screen", "authorization")));
    }


    @Test
    public void sdkThatForbidsNewAccountsClosesTheDialog() {
        // With account adding forbidden, the dialog shows a toast and closes before any page is
        // used.
        services.getConfig().sdk.canAddAccount = false;
        open();

        assertEquals("SDK does not permit to add account", ShadowToast.getTextOfLatestToast());
        assertEquals(0, activity.getDialogRouter().getBackstackSize());
    }

    @Test
    public void providerSignInLinksTheAccountThenConfirms() throws Exception {
        Bundle extras = new Bundle();
        // The provider extra skips the provider page and asks straight away for the social account
        // key.
        extras.putString("provider", "facebook");
        open(extras);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.social_account_key)).setText("fb-1001");
        press(DialogInterface.BUTTON_POSITIVE);
        // Waits until the DialogController on top shows PostAuthorizationController, which happens
        // only after linking succeeds.
        waitFor(() -> top(activity.getDialogRouter()) != null && ((DialogController) top(activity.getDialogRouter())).getCurrentController() instanceof PostAuthorizationController);

        assertTrue(current().isRegisteredUser());
        assertFalse(current().getActivationId().isEmpty());
        BaseController post = ((DialogController) top(activity.getDialogRouter())).getCurrentController();
        assertEquals("You are signed in as reader.", ((TextView) post.getView().findViewById(R.id.post_authorization_text)).getText().toString());
        // Confirming closes the dialog router and gives the opener RESULT_OK.
        post.getView().findViewById(R.id.post_authorization_confirm).performClick();
        settle();
        assertEquals(0, activity.getDialogRouter().getBackstackSize());
        assertEquals(Activity.RESULT_OK, opener.resultCode);
    }

    @Test
    public void cancelledProviderSignInFinishesCancelled() throws Exception {
        open();
        ViewGroup buttons = v(R.id.authorization_onboarding_container);
        waitFor(() -> buttons.getChildCount() == 4);
        // Child 0 is the Facebook button; the negative button cancels, the opener gets
        // RESULT_CANCELED and an analytics screen event names the provider.
        buttons.getChildAt(0).performClick();
        settle();
        press(DialogInterface.BUTTON_NEGATIVE);

        assertEquals(Activity.RESULT_CANCELED, opener.resultCode);
        assertEquals(0, activity.getDialogRouter().getBackstackSize());
        assertTrue(services.analytics.events.contains(Arrays.asList("screen", "authorization_cancelled_facebook")));
    }

    @Test
    public void failedProviderSignInShowsTheError() throws Exception {
        open();
        ViewGroup buttons = v(R.id.authorization_onboarding_container);
        waitFor(() -> buttons.getChildCount() == 4);
        // Child 1 with no key entered gives "Sign-in failed"; an unknown key then gets the
        // not-linked message, and the sign-in controller stays open.
        buttons.getChildAt(1).performClick();
        settle();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Sign-in failed", dialogMessage());

        buttons.getChildAt(1).performClick();
        settle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.social_account_key)).setText("g-unknown");
        press(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "This google sign-in is not linked to an account".equals(dialogMessage()));
        assertFalse(current().isRegisteredUser());
        assertEquals(1, activity.getDialogRouter().getBackstackSize());
    }

    @Test
    public void emailSignInStoresTheTokenAndFinishes() throws Exception {
        open("is_skipping_to_email_login");
        // The skip flag opens the email form directly.
        assertEquals(R.id.main_frame, page());
        type(R.id.authorization_client_name, "Kitchen tablet");
        type(R.id.authorization_user_name, "reader@example.com");
        type(R.id.authorization_password, "reader-pass");
        // Clicked without settle() so the button can be seen disabled while the request runs.
        v(R.id.authorization_btn_authorize).performClick();
        assertFalse(v(R.id.authorization_btn_authorize).isEnabled());
        waitFor(() -> activity.getDialogRouter().getBackstackSize() == 0);

        // Email sign-in keeps service id 1 and stores the device name in user settings.
        assertEquals(1, current().serviceId);
        assertTrue(current().isRegisteredUser());
        assertEquals("reader", current().getUserName());
        assertEquals("Kitchen tablet", services.getUserSettings().getClientName());
        assertEquals(Activity.RESULT_OK, opener.resultCode);
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        open("is_skipping_to_email_login");
        signIn("reader@example.com", "not-it");

        // A wrong password shows the server's message; the user stays unregistered and the dialog
        // stays open.
        assertEquals("Wrong user name or password", dialogMessage());
        assertFalse(current().isRegisteredUser());
        assertEquals(1, activity.getDialogRouter().getBackstackSize());
    }

    @Test
    public void emptyFieldsGetTheirErrorsAndNothingIsSent() {
        open("is_skipping_to_email_login");
        // The empty device name and the untyped password each get a field error, the user name
        // none, and the button stays enabled because nothing was sent.
        type(R.id.authorization_client_name, "");
        type(R.id.authorization_user_name, "reader@example.com");
        click(R.id.authorization_btn_authorize);

        assertEquals("Enter a name for this device", ((TextInputLayout) v(R.id.authorization_client_name)).getError().toString());
        assertEquals("Enter your password", ((TextInputLayout) v(R.id.authorization_password)).getError().toString());
        assertNull(((TextInputLayout) v(R.id.authorization_user_name)).getError());
        assertTrue(v(R.id.authorization_btn_authorize).isEnabled());
    }

    @Test
    public void offlineSignInSaysSoAndSendsNothing() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the sign-in only shows a toast and leaves the button enabled.
        shadowOf(cm).setActiveNetworkInfo(null);
        open("is_skipping_to_email_login");
        type(R.id.authorization_user_name, "reader@example.com");
        type(R.id.authorization_password, "reader-pass");
        click(R.id.authorization_btn_authorize);

        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(v(R.id.authorization_btn_authorize).isEnabled());
        assertFalse(current().isRegisteredUser());
    }

    @Test
    public void customServerModeSignsInAgainstThatServer() throws Exception {
        // Port 1 cannot be reached, so a working sign-in must use the SERVER_URL extra.
        services.getConfig().serviceUrl = "http://127.0.0.1:1/";
        Bundle extras = new Bundle();
        extras.putString("SERVER_URL", server.url());
        open(extras);

        assertEquals(R.id.main_frame, page());
        // In custom-server mode sign-up and recovery are hidden, and the user field asks for a
        // plain-text login ID.
        assertEquals(View.GONE, v(R.id.authorization_btn_signup).getVisibility());
        assertEquals(View.GONE, v(R.id.authorization_btn_recovery).getVisibility());
        assertEquals("Login ID", ((TextInputLayout) v(R.id.authorization_user_name)).getHint().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT, ((EditText) v(R.id.authorization_user_name_edit)).getInputType());
        signIn("sam@example.com", "sam-pass");
        waitFor(() -> activity.getDialogRouter().getBackstackSize() == 0);
        // The current service is now bound to the custom server, and service 1 is left without an
        // activation id.
        assertEquals(server.url(), current().url);
        assertEquals("sam", current().getUserName());
        assertTrue(services.getServiceManager().getService(1).getActivationId().isEmpty());
    }

    @Test
    public void recoveryModeSendsTheRecoveryRequest() throws Exception {
        // The recovery flag opens the recovery page; an unknown user gets the no-account message.
        open("recovery_password");
        assertEquals(R.id.recovery_view_frame, page());
        type(R.id.recovery_user_name, "nobody@example.com");
        click(R.id.recovery_btn_recovery);
        waitFor(() -> "No account with this user name".equals(dialogMessage()));

        type(R.id.recovery_user_name, "reader@example.com");
        // The button is disabled during the request and enabled again once the success message
        // shows.
        v(R.id.recovery_btn_recovery).performClick();
        assertFalse(v(R.id.recovery_btn_recovery).isEnabled());
        waitFor(() -> "Instructions to reset your password were sent to reader@example.com.".equals(dialogMessage()));
        assertTrue(v(R.id.recovery_btn_recovery).isEnabled());
    }


    @Test
    public void signUpMakesTheAccountAndClosesTheSignIn() throws Exception {
        open("is_skipping_to_email_login");
        // Sign-up pushes a SignUpController on top of the dialog router; a successful sign-up
        // closes every dialog and gives the opener RESULT_OK.
        click(R.id.authorization_btn_signup);
        Controller signUp = top(activity.getDialogRouter());
        assertTrue(signUp instanceof SignUpController);
        ((EditText) signUp.getView().findViewById(R.id.sign_up_email)).setText("new@example.com");
        ((EditText) signUp.getView().findViewById(R.id.sign_up_password)).setText("new-pass");
        signUp.getView().findViewById(R.id.sign_up_button).performClick();
        waitFor(() -> activity.getDialogRouter().getBackstackSize() == 0);

        assertEquals("new", current().getUserName());
        assertTrue(current().isRegisteredUser());
        assertEquals(Activity.RESULT_OK, opener.resultCode);
    }





}
