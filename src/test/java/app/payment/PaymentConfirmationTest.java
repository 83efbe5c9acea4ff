/*
 * Drives PaymentConfirmationFragment through subscription, bundle-product and single-issue
 * purchases against a local ContentServer. setUp points the config at the server, signs a Service
 * in through its auth/SignIn endpoint to get an activation token, pushes an Opener that records
 * the result code and collects each PurchaseEvent from EventBus into events. Most purchases are
 * first refused while the server reports unpaid, then retried after ContentServer.setPaid(true);
 * the tests check alert text, the receipt view, analytics events and published events. await polls
 * up to 200 times with 20 ms sleeps, idling the main looper between them.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.bundles.NewspaperBundleInfo;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.pressreader.android.view.model.UserInfo;
import com.google.gson.JsonObject;
import com.pressreader.lethbridgeherald.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import billing.SubscriptionService;
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle.PeriodType;
import events.EventBus;
import navigation.Navigator;
import purchases.PurchaseEvent;
import services.AppServices;
import standin.ContentServer;
import ui.BaseActivity;

@RunWith(RobolectricTestRunner.class)
public class PaymentConfirmationTest {
    public static class Opener extends BaseController {
        int resultCode;

        @Override
        protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
            return new FrameLayout(container.getContext());
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.resultCode = resultCode;
        }
    }

    private ContentServer server;
    private Service service;
    private BaseActivity activity;
    private Opener opener;
    /**
     * Filled by the EventBus subscription in setUp, so it holds every PurchaseEvent published
     * during the test.
     */
    private final List<Object> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        AppServices.init(RuntimeEnvironment.getApplication());
        AppServices.getInstance().getConfig().serviceUrl = server.url();
        service = new Service();
        service.setName("Herald Daily");
        service.setDisplayName("Herald");
        // The user name here and the display name above make the receipt's "Herald (Reader)" line.
        service.userInfo = new UserInfo("{\"userName\":\"Reader\"}");
        JsonObject credentials = new JsonObject();
        credentials.addProperty("logonName", "reader@example.com");
        credentials.addProperty("password", "reader-pass");
        RestRequest signIn = new RestRequest(service, "auth/SignIn");
        signIn.setJsonBody(credentials);
        // The sign-in runs blocking against the server and its token becomes the activation id, so
        // later payment requests are made signed in; the last test uses an unsigned Service to get
        // "Not signed in".
        service.setActivationId(signIn.execute().blockingGet().getAsJsonObject().get("token").getAsString());
        activity = Robolectric.buildActivity(BaseActivity.class).setup().visible().get();
        opener = Navigator.getInstance().push(activity.getMainRouter(), new Opener());
        // Subscribing before any purchase runs ensures no PurchaseEvent is missed.
        EventBus.listen(PurchaseEvent.class).subscribe(events::add);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static BillingInfoUiData card() {
        BillingInfoUiData b = new BillingInfoUiData();
        // Fields are keyed by view ids; the summary shows the type with the number masked to its
        // last four digits, the holder, street, state with the country name, and the zip, one per
        // line.
        b.fields.put(R.id.payment_credit_card_type, "Visa");
        b.fields.put(R.id.payment_credit_card_number, "4111111111111111");
        b.fields.put(R.id.payment_credit_card_holder, "Ann Reader");
        b.fields.put(R.id.payment_credit_card_street, "1 Main St");
        b.fields.put(R.id.payment_credit_card_state, "BC");
        b.fields.put(R.id.user_credit_card_country, "Canada;CA");
        b.fields.put(R.id.payment_credit_card_zip, "V1V");
        return b;
    }

    private static GetIssuesResponse issue() {
        Calendar c = Calendar.getInstance();
        // clear() zeroes every field first, so only the year, month and day set next remain and
        // the time of day is midnight.
        c.clear();
        c.set(2024, Calendar.MARCH, 2);
        // The price shows with the price-currency attribute, giving "USD 1.99".
        GetIssuesResponse r = new GetIssuesResponse("wk02", "Weekend Edition", c.getTime(), 1.99, null);
        r.attributes.put("price-currency", "USD");
        return r;
    }

    /**
     * The purchase goes under the key given, next to the service and billing info; billing may be
     * null to test the prompt.
     */
    private Bundle args(String key, android.os.Parcelable value, BillingInfoUiData billing) {
        Bundle args = new Bundle();
        args.putParcelable(PaymentConfirmationFragment.EXTRA_SERVICE, service);
        args.putParcelable(key, value);
        args.putParcelable("billing_info", billing);
        return args;
    }

    private PaymentConfirmationFragment open(Bundle args) {
        // Request code 7 is used when opening the confirmation; closing it later reports the
        // result to Opener.
        PaymentConfirmationFragment f = Navigator.getInstance().openPaymentConfirmation(activity.getDialogRouter(), args, 7);
        idle();
        return f;
    }

    private static void idle() {
        // idle() runs only tasks already due on the main looper; await adds real sleeps so
        // background replies can arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // At most 200 passes of 20 ms, about four seconds, before the final assertion fails.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static String text(PaymentConfirmationFragment f, int id) {
        return ((TextView) f.getView().findViewById(id)).getText().toString();
    }

    private static boolean showsReceipt(PaymentConfirmationFragment f) {
        // The receipt is recognised by its done button, which is absent from the payment form.
        return f.getView().findViewById(R.id.receipt_done_button) != null;
    }

    private static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Only a dialog still showing is read, so a dismissed alert gives null rather than its old
        // message.
        TextView message = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private List<List<Object>> analytics() {
        return AppServices.getInstance().analytics.events;
    }

    @Test
    public void subscriptionIsRefusedUntilPaidThenShowsTheReceiptAndCloses() throws Exception {
        Subscription plan = new Subscription("201", "Monthly", "USD 9.99", null);
        PaymentConfirmationFragment f = open(args("selected_subscription", plan, card()));
        assertEquals("Monthly", text(f, R.id.payment_issue));
        assertEquals("USD 9.99", text(f, R.id.payment_total_price));
        assertEquals("Visa ***1111\nAnn Reader\n1 Main St\nBC Canada\nV1V", text(f, R.id.payment_billing_info));
        assertTrue(f.getView().findViewById(R.id.billing_info_process_button).isEnabled());
        // No premium subscription event may be logged before the purchase succeeds.
        assertFalse(analytics().toString().contains("PremiumSubscription"));

        f.getView().findViewById(R.id.billing_info_process_button).performClick();
        // While the server reports unpaid, the purchase ends in a "Payment refused" alert and the
        // receipt is not shown.
        await(() -> "Payment refused".equals(alert()));
        assertFalse(showsReceipt(f));

        // After the server is set to paid, the alert's confirm button retries the purchase, which
        // then reaches the receipt.
        ContentServer.setPaid(true);
        ((TextView) f.getView().findViewById(R.id.dialog_confirm)).performClick();
        await(() -> showsReceipt(f));
        assertTrue(text(f, R.id.receipt_user_info).endsWith("\nHerald (Reader)"));
        assertTrue(text(f, R.id.receipt_billing_info).startsWith("Visa ***1111"));
        assertEquals("Monthly", text(f, R.id.payment_issue));
        // The receipt hides the close button, leaving the done button as the way out.
        assertEquals(View.GONE, f.getView().findViewById(R.id.dialog_close).getVisibility());
        assertTrue(analytics().contains(Arrays.asList("subscription", analytics.Analytics.PurchaseEvent.PremiumSubscription)));

        // Done closes the confirmation and Opener receives RESULT_OK.
        f.getView().findViewById(R.id.receipt_done_button).performClick();
        idle();
        assertEquals(0, activity.getDialogRouter().getBackstackSize());
        assertEquals(Activity.RESULT_OK, opener.resultCode);
    }

    @Test
    public void withoutBillingInfoAsksForItAndBuysOnceItComesBackUnlessAlreadySubscribed() throws Exception {
        Subscription plan = new Subscription("202", "Yearly", "USD 99.00", null);
        PaymentConfirmationFragment f = open(args("selected_subscription", plan, null));
        TextView billing = f.getView().findViewById(R.id.payment_billing_info);
        // Without billing info the field prompts for it in the error colour and the process button
        // is disabled.
        assertEquals("Enter billing info", billing.getText().toString());
        assertEquals(activity.getResources().getColor(R.color.design_textinput_error_color), billing.getCurrentTextColor());
        assertFalse(f.getView().findViewById(R.id.billing_info_process_button).isEnabled());

        // Tapping the billing field opens a second dialog screen over the confirmation, making the
        // stack size 2.
        billing.performClick();
        idle();
        assertEquals(2, activity.getDialogRouter().getBackstackSize());
        activity.getDialogRouter().popCurrentController();
        idle();

        ContentServer.setPaid(true);
        // Subscribing to plan 202 directly first puts the user in an already-subscribed state
        // before billing info comes back.
        SubscriptionService.subscribe(activity, service, "202", null).blockingGet();
        // Billing info returned with request code 1000 in the billing_info extra enables the
        // button and starts the purchase without a click.
        f.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("billing_info", card()));
        assertTrue(f.getView().findViewById(R.id.billing_info_process_button).isEnabled());
        await(() -> showsReceipt(f));
        // With the plan already subscribed, the receipt appears and no alert dialog is ever
        // created.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void bundleProductIsBoughtAfterBillingInfoWithoutAnIssueAndPublishesThePurchase() throws Exception {
        // A 7-day duration yields the label "Fee for 7 days", and price and currency give "USD
        // 3.99".
        BundleProduct product = new BundleProduct(101, "Weekend bundle", 3.99, "USD", new BundleProduct.Duration(BundleProduct.Duration.Unit.Days, 7), false);
        PaymentConfirmationFragment f = open(args("selected_bundle_product", product, null));
        assertEquals("Fee for 7 days", text(f, R.id.payment_price_label));
        assertEquals("USD 3.99", text(f, R.id.payment_price));

        // Billing info arriving starts the bundle purchase at once; the refusal alert here adds
        // the reason after a colon.
        f.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("billing_info", card()));
        await(() -> "Payment refused: declined".equals(alert()));
        assertFalse(showsReceipt(f));
        // A refused purchase publishes no PurchaseEvent.
        assertTrue(events.isEmpty());

        ContentServer.setPaid(true);
        f.getView().findViewById(R.id.billing_info_process_button).performClick();
        await(() -> showsReceipt(f));
        // The published order id comes from the server and includes the product id 101.
        assertEquals("order-101", ((PurchaseEvent) events.get(0)).result.orderId);
        // A bundle purchase logs revenue, purchase_completed and the bundle subscription event.
        assertTrue(analytics().containsAll(Arrays.asList(Arrays.asList("revenue", 3.99, "USD"), Arrays.asList("purchase_completed"),
                Arrays.asList("subscription", analytics.Analytics.PurchaseEvent.BundleSubscription))));

        // Product 999 is one the server does not know, so the purchase ends in an "Unknown
        // product" alert.
        BundleProduct unknown = new BundleProduct(999, "Gone", 1, "USD", product.duration, false);
        open(args("selected_bundle_product", unknown, card())).getView().findViewById(R.id.billing_info_process_button).performClick();
        await(() -> "Unknown product".equals(alert()));
    }


    @Test
    public void singleIssueChecksAccessThenBuysAndAnErrorReplyIsShown() throws Exception {
        GetIssuesResponse issue = issue();
        // The issue carries the signed-in service, which the purchase uses for its access check.
        issue.service = service;
        PaymentConfirmationFragment f = open(args("get_issues_response", issue, null));
        // The issue line starts with the title followed by " (".
        assertTrue(text(f, R.id.payment_issue).startsWith("Weekend Edition ("));
        assertEquals("USD 1.99", text(f, R.id.payment_total_price));

        f.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("billing_info", card()));
        await(() -> "Payment refused".equals(alert()));
        assertFalse(showsReceipt(f));
        // Dismissing the refusal means alert() returns null until a new alert appears.
        ShadowDialog.getLatestDialog().dismiss();

        ContentServer.setPaid(true);
        f.getView().findViewById(R.id.billing_info_process_button).performClick();
        await(() -> showsReceipt(f));
        // A single issue logs payment_completed rather than the bundle's purchase_completed, plus
        // revenue of 1.99 USD.
        assertTrue(analytics().containsAll(Arrays.asList(Arrays.asList("revenue", 1.99, "USD"), Arrays.asList("payment_completed"))));

        // A fresh Service with the same name but no activation id makes the access check fail with
        // "Not signed in".
        issue.service = new Service();
        issue.service.setName("Herald Daily");
        PaymentConfirmationFragment signedOut = open(args("get_issues_response", issue, null));
        signedOut.onActivityResult(1000, Activity.RESULT_OK, new Intent().putExtra("billing_info", card()));
        await(() -> "Not signed in".equals(alert()));
    }

}
