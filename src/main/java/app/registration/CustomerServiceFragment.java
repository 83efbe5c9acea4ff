/*
 * Shows the customer service phone and email from the app's content configuration, hiding each
 * when its value is null or empty, and wires them to ContactClickListener so a tap opens the mail
 * or dialer app. Toolbar visibility follows the hideToolbar argument, which setToolbarHidden also
 * updates for the current or a later view.
 */
package app.registration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.pressreader.lethbridgeherald.R;

import config.ContentTypes;

import navigation.CloseClickListener;

import kotlin.jvm.internal.Intrinsics;

import services.AppServices;

import app.payment.BaseController;

public final class CustomerServiceFragment extends BaseController {
    /**
     * Captured once when the fragment is constructed; onCreateView reads phone and email from it
     * each time.
     */
    public final ContentTypes.CustomerService contactInfo = AppServices.get().contentTypes().customerService;

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A null container fails here, so this fragment must be inflated into a parent.
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Intrinsics.checkNotNullParameter(viewGroup, "container");
        View view = layoutInflater.inflate(R.layout.pr_customer_service, viewGroup, false);
        ((Toolbar) view.findViewById(R.id.toolbar)).setNavigationOnClickListener(new CloseClickListener(this));
        // The default of false keeps the toolbar visible when the argument was never set.
        view.findViewById(R.id.toolbar).setVisibility(getArgs().getBoolean("hideToolbar", false) ? View.GONE : View.VISIBLE);
        TextView customerServicePhone = view.findViewById(R.id.customer_service_phone);
        String phoneNumber = contactInfo.phone;
        boolean phoneNumberIsEmpty = false;
        if (!(null == phoneNumber || phoneNumber.length() == 0)) {
            customerServicePhone.setText(contactInfo.phone);
        } else {
            Intrinsics.checkNotNullExpressionValue(customerServicePhone, "customerServicePhone");
            customerServicePhone.setVisibility(View.GONE);
        }
        TextView customerServiceEmail = view.findViewById(R.id.customer_service_email);
        String feedbackAddress = contactInfo.email;
        if (null == feedbackAddress || feedbackAddress.length() == 0) {
            Intrinsics.checkNotNullExpressionValue(customerServiceEmail, "customerServiceEmail");
            customerServiceEmail.setVisibility(View.GONE);
        } else {
            customerServiceEmail.setText(contactInfo.email);
        }
        // The listener is attached even when the email view is hidden; a gone view receives no
        // taps.
        customerServiceEmail.setOnClickListener(new ContactClickListener(customerServiceEmail, this, 0));
        // The phone view shows only when a phone number is configured.
        if (null == phoneNumber || phoneNumber.length() == 0) {
            phoneNumberIsEmpty = true;
        }
        // This gives the same result as the branch above, since both checks use the same
        // phoneNumber value.
        customerServicePhone.setVisibility(phoneNumberIsEmpty ? View.GONE : View.VISIBLE);
        customerServicePhone.setOnClickListener(new ContactClickListener(customerServicePhone, this, 1));

        return view;
    }

    /**
     * Stores the flag in the arguments so a later onCreateView uses it, then applies it to the
     * current toolbar when a view exists; before the view is created, only the argument changes.
     */
    public final void setToolbarHidden(boolean hidden) {
        Bundle args = getArgs();
        args.putBoolean("hideToolbar", hidden);
        View view = getView();
        Toolbar toolbar = null == view ? null : (Toolbar) view.findViewById(R.id.toolbar);
        if (null != toolbar) {
            boolean hideToolbar = getArgs().getBoolean("hideToolbar", false);
            int visibility = View.VISIBLE;
            if (hideToolbar) {
                visibility = View.GONE;
            }
            toolbar.setVisibility(visibility);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.customer_service);
    }
}
