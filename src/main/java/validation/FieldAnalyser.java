package validation;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.pressreader.lethbridgeherald.R;

import fields.FormField;
import forms.FormHelper;

/** Checks a form's fields and marks the ones in error. */
public class FieldAnalyser {
    /** Shows message on the field; null clears it. */
    public void showError(TextView field, String message) {
        field.setError(message);
        if (message != null) {
            // Only an error takes focus, so after validate the last field in error holds it.
            field.requestFocus();
        }
    }

    /** True when every required field has a value: a form field its text, any other its stored value. */
    public boolean validate(Activity activity, View form, int[] requiredFields, SparseArray<FormField> fields) {
        boolean valid = true;
        for (int id : requiredFields) {
            View view = form.findViewById(id);
            // A required id missing from the layout falls back to its stored value; fields must
            // then hold that id, or this throws.
            boolean empty = TextUtils.isEmpty(view != null ? FormHelper.getText(form, id) : fields.get(id).value);
            if (view instanceof LabeledEditTextLayout) {
                showError(((LabeledEditTextLayout) view).getTextView(), empty ? activity.getString(R.string.error_field_required) : null);
            }
            // Keeps going after a failure so every empty field gets marked, not just the first.
            valid &= !empty;
        }
        return valid;
    }
}
