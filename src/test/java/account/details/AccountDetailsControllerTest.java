/*
 * Tests, run under Robolectric, of the account details screen. Each test signs in against the
 * fixture's content server and opens the controller on the main router, or as the child of a small
 * Host controller that records its callbacks. It then taps views and checks text, visibility and
 * state, calling idle() before reading anything asynchronous. Helpers flatten visible text, find
 * views by class, read the latest alert dialog and pop a pushed web viewer.
 */
package account.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsCheckBoxView;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.registration.ProviderLookup;
import com.pressreader.lethbridgeherald.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.payment.BaseController;
import app.payment.DialogController;
import app.registration.BillingInfoFragment;
import app.trial.MoreFragment;
import ej.SocialProvider;
import g5.SocialMenuListener;
import navigation.Navigator;
import services.AppServices;
import standin.ContentServer;
import ui.MainActivity;
import zj.AvatarUploadPresenter;

@RunWith(RobolectricTestRunner.class)
public class AccountDetailsControllerTest extends StandInFixture {

    /**
     * Parent controller for the screen under test, implementing its host interface. The three
     * callbacks the tests check (service updated, delete and sign-out) append a name to calls in
     * call order; the others do nothing.
     */
    public static class Host extends BaseController implements AccountDetailsController.AccountDetailsHost {
        final List<String> calls = new ArrayList<>();
        /**
         * This must be set before the host is pushed, because onCreateView makes it the root of a
         * child router on a new frame.
         */
        Controller child;

        @Override
        protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
            FrameLayout frame = new FrameLayout(container.getContext());
            // The child router is tied to this frame as its container, so the frame gets a
            // generated id first.
            frame.setId(View.generateViewId());
            if (child != null) getChildRouter(frame).setRoot(RouterTransaction.with(child));
            return frame;
        }

        public void refresh() {
        }

        public void onServiceUpdated(Service service) {
            calls.add("updated");
        }

        public void onServiceRemoved(Service service) {
        }

        public boolean isHeaderShown() {
            return true;
        }

        public void onServiceUpdated2(Service service) {
        }

        public void onDeleteAccountClicked() {
            calls.add("delete");
        }

        public void showSignOutDialog() {
            calls.add("signOut");
        }
    }

    /**
     * Pushes the screen as the main router's top controller through the navigator, then calls
     * idle() so its view exists before the test reads it.
     */
    private AccountDetailsController open(Service service) {
        AccountDetailsController controller = Navigator.getInstance().push(activity.getMainRouter(), AccountDetailsController.newInstance(service));
        idle();
        return controller;
    }

    /**
     * Works like open, but the screen is the Host's child, so whatever it asks of its host shows
     * up in host.calls. The test reaches the screen through host.child.
     */
    private Host openInHost(Service service) {
        Host host = new Host();
        host.child = AccountDetailsController.newInstance(service);
        Navigator.getInstance().push(activity.getMainRouter(), host);
        idle();
        return host;
    }

    /** The texts shown in view and below it, in order. */
    private static String texts(View view) {
        // A view that is not VISIBLE adds nothing, children included. A TextView, which includes
        // buttons and edit fields, ends the descent with its text and a bar. Example: a visible
        // group holding TextViews 'A' and 'B' and a gone 'C' gives 'A|B|'.
        if (view.getVisibility() != View.VISIBLE) return "";
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) sb.append(texts(((ViewGroup) view).getChildAt(i)));
        return sb.toString();
    }

    private static int visibility(Controller c, int id) {
        return c.getView().findViewById(id).getVisibility();
    }

    /** The address of the in-app web viewer on top of the main router, which is then closed. */
    private String webViewerUrl() {
        // After idle(), the viewer pushed by the tap is the top of the backstack. Its URL argument
        // is read and it is popped, so the screen is on top again for the next tap.
        idle();
        List<RouterTransaction> backstack = activity.getMainRouter().getBackstack();
        String url = backstack.get(backstack.size() - 1).controller().getArgs().getString(app.payment.BaseViewController.EXTRA_URL);
        activity.getMainRouter().popCurrentController();
        idle();
        return url;
    }

    private static AlertDialog dialog() {
        // Only the most recently shown dialog is seen; earlier ones are not checked.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Searches depth-first in child order: returns the view itself if it matches, otherwise the
     * first match below it, otherwise null.
     */
    private static <T> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Goes through the real activity: signs in through the account manager, opens More, checks the
     * profile name, then taps the account button, which shows the details screen as More's current
     * child.
     */
    @Test
    public void afterSignInMoreShowsTheReaderAndTheAccountItsPlanLinkedAccountsAndProfile() {
        Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        AppServices.getInstance().accountManager.signIn(null, "reader@example.com", "reader-pass", "Tablet").subscribe();
        idle();
        MoreFragment more = (MoreFragment) Navigator.getInstance().navigateTo(activity.getMainRouter(), MoreFragment.class);
        idle();
        assertEquals("Rita Reader|", texts(more.getView().findViewById(R.id.profile_name)));
        more.getView().findViewById(R.id.button_account).performClick();
        idle();
        AccountDetailsController c = (AccountDetailsController) more.getCurrentChildController();
        View v = c.getView();

        assertEquals("Herald Daily", c.toolbar.getTitle());
        // Each expected string is a block's visible labels and values in layout order, so moving
        // or hiding a row changes it.
        assertEquals("Subscription|Premium|Name|31 Jan 2030|Expiration date|", texts(v.findViewById(R.id.subcription_container)));
        assertEquals(View.GONE, visibility(c, R.id.payment_container_holder));
        assertEquals("Facebook|Rita R.|Google|Twitter|", texts(v.findViewById(R.id.social_accounts_container)));
        assertEquals("Service|Herald Daily|Name|Rita Reader|Nickname|rita|Email address|reader@example.com|Edit profile|",
                texts(v.findViewById(R.id.info_container)));
        assertTrue(((SettingsCheckBoxView) v.findViewById(R.id.news_digest_switch)).getCheckBox().isChecked());
        SettingsCheckBoxView offers = v.findViewById(R.id.offers_and_promotions_switch);
        assertFalse(offers.getCheckBox().isChecked());
        assertEquals("News about offers and promotions from Newspaper.", offers.getDescription().getText().toString());
        assertEquals(1, ProviderLookup.find(c.activationProviders).id);
        assertEquals(View.VISIBLE, visibility(c, R.id.delete_account_block));

        // Signing out from More and confirming the dialog replaces the screen with one for an
        // unregistered account. On that screen, password, photo, linked accounts and deletion are
        // hidden.
        more.getView().findViewById(R.id.sign_in_button).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        c = (AccountDetailsController) more.getCurrentChildController();
        assertEquals("Unregistered", c.getTitle());
        assertEquals("Reset activation|", texts(c.getView().findViewById(R.id.sign_out_action_view)));
        for (int id : new int[] {R.id.password_block, R.id.btn_take_photo, R.id.social_accounts_container, R.id.delete_account_block}) {
            assertEquals(View.GONE, visibility(c, id));
        }
    }


    /**
     * When offline, only the service row is left in the info block; rows that need the server are
     * hidden, or disabled in the case of payment.
     */
    @Test
    public void offlineShowsOnlyTheServiceName() {
        Service service = signIn("reader@example.com", "reader-pass");
        // A null active network is set before the screen opens, so the screen is built already
        // offline.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        AccountDetailsController c = open(service);

        assertEquals(View.GONE, visibility(c, R.id.social_accounts_container));
        assertEquals(View.GONE, visibility(c, R.id.subcription_container_holder));
        assertFalse(c.getView().findViewById(R.id.payment_container).isEnabled());
        assertEquals(View.GONE, visibility(c, R.id.delete_account_block));
        assertEquals(View.GONE, visibility(c, R.id.password_block));
        assertEquals(View.GONE, visibility(c, R.id.btn_take_photo));
        assertEquals("Service|Herald Daily|", texts(c.getView().findViewById(R.id.info_container)));
    }

    /**
     * An account signed in without a password, then signed out and marked inactive, is offered a
     * reset of its activation instead of its plan.
     */
    @Test
    public void deviceAccountIsOfferedAResetOfItsActivation() {
        Service service = signIn("reader@example.com", null);
        AppServices.getInstance().accountManager.signOut(service);
        service.active = false;
        Host host = openInHost(service);
        AccountDetailsController c = (AccountDetailsController) host.child;

        assertEquals("Unregistered", c.getTitle());
        assertEquals("Reset activation|", texts(c.getView().findViewById(R.id.sign_out_action_view)));
        assertEquals(View.VISIBLE, visibility(c, R.id.avatar_container));
        assertEquals(View.GONE, visibility(c, R.id.info_header));
        assertEquals(View.GONE, visibility(c, R.id.payment_container_holder));
        assertEquals(View.GONE, visibility(c, R.id.delete_account_block));
        ViewGroup plan = c.getView().findViewById(R.id.subcription_container);
        assertEquals("Subscription|Your account can't be reached|Please reset the activation|", texts(plan));
        // Child 1 of the plan block is the reset row. Tapping it asks the host to show the
        // sign-out dialog, so the screen shows none itself.
        plan.getChildAt(1).performClick();
        assertEquals("[signOut]", host.calls.toString());
    }

    /**
     * An inactive account's plan row shows its short name; tapping it opens a rename dialog
     * prefilled with that name.
     */
    @Test
    public void inactiveAccountRowRenamesTheAccount() {
        Service service = signIn("reader@example.com", "reader-pass");
        String token = service.getActivationId();
        // With the activation id replaced, the rename sent from the dialog is refused, and the
        // newest dialog's message is 'Not signed in'.
        service.setActivationId("expired");
        service.active = false;
        service.shortName = "Home reader";
        Host host = openInHost(service);
        AccountDetailsController c = (AccountDetailsController) host.child;
        ViewGroup plan = c.getView().findViewById(R.id.subcription_container);
        assertEquals("Subscription|Home reader|Account name|", texts(plan));

        plan.getChildAt(1).performClick();
        EditText name = find(dialog().getWindow().getDecorView(), EditText.class);
        assertEquals("Home reader", name.getText().toString());
        name.setText("Kitchen tablet");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Not signed in", message());

        // With the real id back, renameAccount succeeds: the toolbar title changes, the host hears
        // one onServiceUpdated, and the profile read back from the server has the new user name.
        service.setActivationId(token);
        c.renameAccount("Kitchen tablet");
        idle();
        assertEquals("Kitchen tablet", c.toolbar.getTitle());
        assertEquals("[updated]", host.calls.toString());
        assertEquals("Kitchen tablet", new RestRequest(service, "profile/UserInfo").get().blockingGet().getAsJsonObject().get("userName").getAsString());
    }

    /**
     * Each row is tapped in turn on the same screen; webViewerUrl pops every web viewer so the
     * next tap reaches the screen again.
     */
    @Test
    public void tapsOpenTheirScreens() {
        Service service = signIn("reader@example.com", "reader-pass");
        Host host = openInHost(service);
        AccountDetailsController c = (AccountDetailsController) host.child;
        View v = c.getView();

        v.findViewById(R.id.avatar).performClick();
        // The avatar starts a gallery pick and the photo button starts a camera capture, matching
        // the actions of the intents AvatarUploadPresenter builds.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(activity).getNextStartedActivity().getAction());
        v.findViewById(R.id.btn_take_photo).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivity().getAction());
        v.findViewById(R.id.autodelivery_action_view).performClick();
        assertTrue(webViewerUrl().startsWith(server.url() + "/apphtml/htmlview/autodelivery?token="));
        v.findViewById(R.id.device_management_action_view).performClick();
        assertTrue(webViewerUrl().startsWith(server.url() + "/apphtml/htmlview/devices?token="));
        v.findViewById(R.id.password_action_view).performClick();
        assertTrue(webViewerUrl().startsWith(server.url() + "/apphtml/htmlview/password?token="));
        // Delete and sign-out are handed to the host and recorded in tap order.
        v.findViewById(R.id.delete_account_block).performClick();
        v.findViewById(R.id.sign_out_block).performClick();
        assertEquals("[delete, signOut]", host.calls.toString());

        v.findViewById(R.id.payment_container).performClick();
        idle();
        // The payment row opens billing info wrapped in a dialog controller, the first on the
        // dialog router, with the service as its extra_service argument.
        DialogController box = (DialogController) activity.getDialogRouter().getBackstack().get(0).controller();
        assertTrue(box.child instanceof BillingInfoFragment);
        assertEquals(service, box.child.getArgs().getParcelable("extra_service"));

        // The toolbar's first ImageButton closes the screen, leaving the host's child router
        // empty.
        find(c.toolbar, ImageButton.class).performClick();
        idle();
        assertEquals(0, host.getChildRouters().get(0).getBackstackSize());
    }

    /**
     * The plan picker has two entries: the first buys through the store and the second opens the
     * paywall. The server's paid flag decides how the purchase ends.
     */
    @Test
    public void chosenPlanIsBoughtThroughTheStoreOrThePaywall() {
        AccountDetailsController c = open(signIn("reader@example.com", "reader-pass"));
        c.getView().findViewById(R.id.subcription_container).performClick();
        idle();
        assertEquals(2, dialog().getListView().getAdapter().getCount());
        assertEquals("Monthly, 9.99 USD", dialog().getListView().getAdapter().getItem(0));
        // While the server refuses payment, choosing the first entry ends in a 'Payment refused'
        // message with no dialog controller left open.
        dialog().getListView().performItemClick(null, 0, 0);
        idle();
        assertEquals("Payment refused", message());
        assertEquals(0, activity.getDialogRouter().getBackstackSize());

        // Once the server accepts payment, the same choice fills the products block, and tapping
        // the product row shows a message with its description text.
        ContentServer.setPaid(true);
        c.getView().findViewById(R.id.subcription_container).performClick();
        idle();
        dialog().getListView().performItemClick(null, 0, 0);
        idle();
        ViewGroup products = c.getView().findViewById(R.id.products_container);
        assertTrue(texts(products).startsWith("Products|Monthly|All titles, renews monthly | Auto-renewed "));
        products.getChildAt(1).performClick();
        assertEquals("All titles, renews monthly", message());

        c.getView().findViewById(R.id.subcription_container).performClick();
        idle();
        // The second entry opens the paywall, again leaving no dialog controller open.
        dialog().getListView().performItemClick(null, 1, 1);
        idle();
        assertNotNull(c.paywall);
        assertEquals(0, activity.getDialogRouter().getBackstackSize());
    }

    /**
     * The offline switch is shown for a service that keeps issues offline. With optOut set, it
     * starts off, and turning it on stores false under the service name followed by _optout.
     */
    @Test
    public void offlineSwitchTurnsKeepingIssuesOnAndOff() {
        Service service = signIn("reader@example.com", "reader-pass");
        service.offline = true;
        service.optOut = true;
        AccountDetailsController c = open(service);
        SettingsCheckBoxView row = c.getView().findViewById(R.id.offline_row);
        assertEquals(View.VISIBLE, visibility(c, R.id.offline_block));
        assertFalse(row.getCheckBox().isChecked());
        row.performClick();
        assertTrue(row.getCheckBox().isChecked());
        assertFalse(activity.getSharedPreferences("services", Context.MODE_PRIVATE).getBoolean("Herald Daily_optout", true));

        // When reopened for the same service, the block is hidden until a subfolder exists under
        // files/offline/<service name>; creating one makes it show again.
        activity.getMainRouter().popCurrentController();
        idle();
        assertEquals(View.GONE, visibility(open(service), R.id.offline_block));
        assertTrue(new File(activity.getFilesDir(), "offline/Herald Daily").mkdirs() && new File(activity.getFilesDir(), "offline/Herald Daily/hd01").mkdir());
        assertEquals(View.VISIBLE, visibility(open(service), R.id.offline_block));
    }

    @Test
    public void linkedAccountsAreUnlinkedAndOthersAreLinkedThroughTheirSignIn() {
        Service service = signIn("reader@example.com", "reader-pass");
        AccountDetailsController c = open(service);
        ViewGroup rows = c.getView().findViewById(R.id.social_accounts_container);
        rows.getChildAt(0).performClick();
        SocialProvider facebook = c.socialAccounts.iterator().next();
        // The popup choice is made by calling the menu listener with a new item of id 1; it
        // returns true when it handles the item, and the row then loses the linked name.
        assertTrue(new SocialMenuListener(c, facebook, "fb-1001").onMenuItemClick(new PopupMenu(activity, rows).getMenu().add(0, 1, 0, "Unlink")));
        idle();
        assertEquals("Facebook|Google|Twitter|", texts(rows));

        // An unlinked provider's row asks for its key in a dialog; after confirmation, the row
        // shows the entered key.
        rows.getChildAt(1).performClick();
        ((EditText) dialog().findViewById(R.id.social_account_key)).setText("g-7");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Facebook|Google|g-7|Twitter|", texts(rows));
    }




}
