/*
 * Routes BillingInfoFragment's view model LiveData updates by kind. Kind 0 shows or hides the
 * progress dialog from a Boolean, kind 1 shows an error alert with a String, and any other kind
 * finishes with RESULT_OK and the saved BillingInfoUiData.
 */
package app.registration;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Observer;

import app.payment.BaseController;

import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import java.util.Objects;

public final class ResultObserver implements Observer {
    public final int kind;

    public final BillingInfoFragment owner;

    public ResultObserver(BillingInfoFragment billingInfoFragment, int i) {
        this.kind = i;
        this.owner = billingInfoFragment;
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.kind) {
            case 0:
                BaseController baseController = (BaseController) this.owner;
                Boolean bool = (Boolean) obj;
                Objects.requireNonNull(baseController);
                if (bool) {
                    baseController.showProgressDialog((String) null, true);
                } else {
                    baseController.hideProgressDialog();
                }
                return;
            case 0x1:
                this.owner.showErrorAlertDialog((String) obj);
                return;
            default:
                // The extra uses the same billing_info key the fragment reads its initial data
                // from.
                this.owner.finish(Activity.RESULT_OK, new Intent().putExtra("billing_info", (BillingInfoUiData) obj));
                return;
        }
    }
}
