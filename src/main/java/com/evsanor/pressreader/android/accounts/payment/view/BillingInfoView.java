/*
 * Inflates the billing form once into this frame; setup then fills it: saved values go into the
 * labeled fields by view id, a summary line combines the promotion and the trial note, and the
 * country field's Done key is wired to the callback. Calling setup again rewrites the fields and
 * summary and replaces the listener.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;
import com.pressreader.lethbridgeherald.R;

import java.util.Map;

import callbacks.BillingInfoCallback;
import validation.FieldAnalyser;

/** The card form: the fields (in {@link #form}), filled from the known billing details, and what is being paid for. */
public class BillingInfoView extends FrameLayout {
    public final View form;

    public BillingInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflating without attaching and then adding the view keeps form pointing at the inflated
        // root rather than at this frame.
        form = LayoutInflater.from(context).inflate(R.layout.billing_info_form, this, false);
        addView(form);
    }

    /** Fills the form; Done on the keyboard's last field submits it through callback. */
    public void setup(Activity activity, FieldAnalyser analyser, BillingInfoUiData billingInfo, Subscription promo, boolean isForTrial, BillingInfoCallback callback) {
        if (billingInfo != null) {
            for (Map.Entry<Integer, String> field : billingInfo.fields.entrySet()) {
                View view = form.findViewById(field.getKey());
                // Ids missing from the form or belonging to other kinds of view are skipped.
                if (view instanceof LabeledEditTextLayout) {
                    ((LabeledEditTextLayout) view).getTextView().setText(field.getValue());
                }
            }
        }
        TextView summary = form.findViewById(R.id.billing_summary);
        // Promo "Monthly" with fee "$9.99" gives "Monthly, $9.99"; an empty fee leaves just the
        // name, and no promo gives an empty summary.
        String text = promo == null ? "" : promo.name + (TextUtils.isEmpty(promo.fee) ? "" : ", " + promo.fee);
        if (isForTrial) {
            // The trial note goes on its own line after the promo text, or stands alone when there
            // is no promo.
            text = TextUtils.isEmpty(text) ? activity.getString(R.string.billing_trial_note) : text + "\n" + activity.getString(R.string.billing_trial_note);
        }
        summary.setText(text);
        // An empty summary is hidden so it takes no space.
        summary.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
        ((LabeledEditTextLayout) form.findViewById(R.id.user_credit_card_country)).getTextView().setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_DONE) return false;
            callback.onDone();
            return true;
        });
    }
}
