package app.registration;

import android.view.View;

/** The card form's toolbar: kind 0 (Done) submits the form, any other kind closes it. */
public final class ToolbarClickListener implements View.OnClickListener {
    private final BillingInfoFragment fragment;
    private final int kind;

    public ToolbarClickListener(BillingInfoFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        // Only kind 0 submits; every other value closes the form.
        if (kind == 0) {
            fragment.submitPayment();
        } else {
            fragment.finish();
        }
    }
}
