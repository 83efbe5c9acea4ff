package onsuccess;

import android.util.SparseArray;

import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.pressreader.lethbridgeherald.R;

import billinginfo.BillingInfoViewModel;
import fields.FormField;
import io.reactivex.functions.Consumer;

/**
 * The service answered the card update: on success the saved details (the form's values over the
 * earlier ones, the card number masked, no CVV) go to billingInfoSaved, otherwise errorMessage.
 */
public class BillingUpdateSuccess implements Consumer<Boolean> {
    private final SparseArray<FormField> fields;
    private final String errorMessage;
    private final BillingInfoViewModel model;
    private final BillingInfoUiData billingInfo;

    public BillingUpdateSuccess(SparseArray<FormField> fields, String errorMessage, BillingInfoViewModel model, BillingInfoUiData billingInfo) {
        this.fields = fields;
        this.errorMessage = errorMessage;
        this.model = model;
        this.billingInfo = billingInfo;
    }

    @Override
    public void accept(Boolean success) {
        model.progress.setValue(false);
        // success must be non-null; it is unboxed here.
        if (!success) {
            model.errorMessage.setValue(errorMessage);
            return;
        }
        BillingInfoUiData saved = new BillingInfoUiData();
        if (billingInfo != null) {
            // The earlier details go in first so the form's values override them.
            saved.fields.putAll(billingInfo.fields);
        }
        for (int i = 0; i < fields.size(); i++) {
            FormField field = fields.valueAt(i);
            // Empty fields keep the earlier value. The CVV is never stored.
            if (field.value != null && !field.value.isEmpty() && field.id != R.id.payment_credit_cvv) {
                saved.fields.put(field.id, field.id == R.id.payment_credit_card_number ? mask(field.value) : field.value);
            }
        }
        model.billingInfoSaved.setValue(saved);
    }

    /** The first four and last four digits with eight asterisks between, as stored numbers are shown. */
    private static String mask(String number) {
        // Strips all but digits, '#' and '*', so a number that is already masked keeps its mask.
        // "1234 5678 9012 3456" becomes 16 digits, then "1234********3456".
        String digits = number.replaceAll("[^0-9#*]", "");
        // Fewer than 12 characters left are returned unmasked, e.g. "1234-5678" gives "12345678".
        return digits.length() < 12 ? digits : digits.substring(0, 4) + "********" + digits.substring(digits.length() - 4);
    }
}
