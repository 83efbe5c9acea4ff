/*
 * Robolectric tests of BillingInfoFragment inside the payment dialog, using StandInFixture's
 * activity, signIn and idle. open() signs in, pushes an Opener onto the main router, shows the
 * payment options on the dialog router with request code 1000 and returns the form held by the
 * DialogController. Opener keeps whatever onActivityResult receives, so tests can see what the
 * form reports back. The tests cover brand detection from the card number, required-field errors,
 * a refused update, a saved result returned to the opener, and the box's size and close button.
 */
package app.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.RestRequest;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.pressreader.lethbridgeherald.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import account.details.StandInFixture;
import app.payment.BaseController;
import app.payment.DialogController;
import navigation.Navigator;
import standin.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class BillingInfoFragmentTest extends StandInFixture {

    /**
     * Controller beneath the dialog that captures the result the form sends back.
     */
    public static class Opener extends BaseController {
        int requestCode, resultCode;
        Intent data;

        @Override
        protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedViewState) {
            return new FrameLayout(container.getContext());
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    private Service service;
    private Opener opener;

    private BillingInfoFragment open(BillingInfoUiData known) {
        service = signIn("reader@example.com", "reader-pass");
        opener = Navigator.getInstance().push(activity.getMainRouter(), new Opener());
        // 1000 is the request code that the opener should get back on success.
        DialogController box = (DialogController) Navigator.getInstance().showPaymentOptions(activity.getDialogRouter(), known, service, 1000);
        // Lets the dialog controller build its view and its child form before the form is
        // returned.
        idle();
        return (BillingInfoFragment) box.child;
    }

    private static TextView field(BillingInfoFragment form, int id) {
        // Each field is a LabeledEditTextLayout; its text and error live on the inner TextView.
        return ((LabeledEditTextLayout) form.getView().findViewById(id)).getTextView();
    }

    /** Fills every field but the one with id skip, and presses Done. */
    private static void submit(BillingInfoFragment form, String number, int skip) {
        int[] ids = {R.id.payment_credit_card_holder, R.id.payment_credit_cvv, R.id.payment_credit_card_expire_month, R.id.payment_credit_card_expire_year,
                R.id.payment_credit_card_zip, R.id.user_credit_card_country};
        String[] values = {"Rita Reader", "123", "04", "2031", "T1J 0N1", "CA"};
        // An empty value is written only for the id equal to skip; callers pass 0 to fill every
        // field.
        for (int i = 0; i < ids.length; i++) field(form, ids[i]).setText(ids[i] == skip ? "" : values[i]);
        // The card number is set after the other fields, then Done is pressed and the looper
        // drained.
        field(form, R.id.payment_credit_card_number).setText(number);
        form.toolbar.findViewById(R.id.dialog_confirm).performClick();
        idle();
    }

    @Test
    public void eachCardBrandIsRecognisedFromTheNumber() {
        BillingInfoFragment form = open(null);
        // Dashed and masked numbers must still read as Visa, and so must a 13-digit Visa; the rest
        // cover one number per other brand.
        String[][] cards = {{"4111111111111111", "Visa"}, {"4111-1111-1111-1111", "Visa"}, {"4111********1111", "Visa"}, {"4222222222222", "Visa"},
                {"5500000000000004", "MasterCard"}, {"340000000000009", "Amex"}, {"30000000000004", "Diners Club"},
                {"6011000000000004", "Discover"}, {"3530111333300000", "JCB"}};
        for (String[] card : cards) {
            field(form, R.id.payment_credit_card_number).setText(card[0]);
            form.toolbar.findViewById(R.id.dialog_confirm).performClick();
            // The detected brand is stored in fieldsMapping under the card type id, and the number
            // is used as the failure message.
            assertEquals(card[0], card[1], form.fieldsMapping.get(R.id.payment_credit_card_type).value);
        }
        // Cleared first, so the null check below shows that an unrecognised number sets no brand
        // rather than keeping the last one.
        form.fieldsMapping.get(R.id.payment_credit_card_type).value = null;
        field(form, R.id.payment_credit_card_number).setText("1234567890123456");
        form.toolbar.findViewById(R.id.dialog_confirm).performClick();
        assertNull(form.fieldsMapping.get(R.id.payment_credit_card_type).value);
        assertEquals("This card number is not valid", field(form, R.id.payment_credit_card_number).getError().toString());
    }

    @Test
    public void missingRequiredFieldIsMarkedAndNothingIsSent() {
        BillingInfoFragment form = open(null);
        submit(form, "4111111111111111", R.id.payment_credit_card_zip);
        // Only the blank field is marked, and the filled holder field carries no error.
        assertEquals("Required", field(form, R.id.payment_credit_card_zip).getError().toString());
        assertNull(field(form, R.id.payment_credit_card_holder).getError());
        // No dialog means no progress or alert was shown, and the box stays open on the dialog
        // router.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, activity.getDialogRouter().getBackstackSize());
    }

    @Test
    public void refusedUpdateShowsTheServiceReason() {
        BillingInfoFragment form = open(null);
        // All fields are filled, but the server refuses this update.
        submit(form, "4111111111111111", 0);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The card was refused", ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        // Any progress dialog shown during the request must be gone once the refusal arrives.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof ProgressDialog && d.isShowing());
        assertEquals(1, activity.getDialogRouter().getBackstackSize());
        // A refused update sends nothing back to the opener.
        assertEquals(0, opener.requestCode);
    }

    @Test
    public void savedDetailsGoBackToTheOpener() {
        BillingInfoUiData known = new BillingInfoUiData();
        // Known details prefill the form, so the street value should appear without being typed.
        known.fields.put(R.id.payment_credit_card_street, "1 Main St");
        BillingInfoFragment form = open(known);
        assertEquals("1 Main St", field(form, R.id.payment_credit_card_street).getText().toString());
        // Makes the server accept the update.
        ContentServer.setPaid(true);
        submit(form, "4111-1111-1111-1111", 0);

        assertEquals(0, activity.getDialogRouter().getBackstackSize());
        assertEquals(1000, opener.requestCode);
        assertEquals(Activity.RESULT_OK, opener.resultCode);
        BillingInfoUiData saved = opener.data.getParcelableExtra("billing_info");
        // The saved number keeps only the first four and last four digits, and the CVV is left out
        // of the result.
        assertEquals("4111********1111", saved.fields.get(R.id.payment_credit_card_number));
        assertEquals("Visa", saved.fields.get(R.id.payment_credit_card_type));
        assertEquals("1 Main St", saved.fields.get(R.id.payment_credit_card_street));
        assertFalse(saved.fields.containsKey(R.id.payment_credit_cvv));
        // The server's profile now reports the brand plus the last four digits.
        assertEquals("Visa ****1111", new RestRequest(service, "profile/Subscription").get().blockingGet()
                .getAsJsonObject().getAsJsonObject("plan").get("paymentMethod").getAsString());
    }

    @Test
    public void boxIsSizedToTheFormAndClosed() {
        BillingInfoFragment form = open(null);
        Point size = new Point();
        // Fills the Point with the box size: the width comes from the dialog_width dimension, and
        // the height is the toolbar plus the form body.
        form.onPointChanged(0, size);
        assertEquals(activity.getResources().getDimensionPixelOffset(R.dimen.dialog_width), size.x);
        assertEquals(form.toolbar.getHeight() + form.billingInfoView.getHeight(), size.y);
        // Checks that the form body adds height beyond the toolbar.
        assertTrue(size.y > form.toolbar.getHeight());
        // The close button pops the box off the dialog router.
        form.toolbar.findViewById(R.id.dialog_close).performClick();
        idle();
        assertEquals(0, activity.getDialogRouter().getBackstackSize());
    }
}
