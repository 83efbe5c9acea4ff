/*
 * One click listener with two modes chosen by the constructor that ran: exactly one of check and
 * product is non-null, and onClick branches on check.
 */
package l3;

import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import account.details.AccountDetailsController;
import qd.ProductItem;

/** The offline switch (turns keeping the service's issues offline on or off) or a product row (shows its details). */
public class ItemClickListener implements View.OnClickListener {
    private final AccountDetailsController controller;
    private final SwitchCompat check;
    private final ProductItem product;

    public ItemClickListener(AccountDetailsController controller, SwitchCompat check) {
        this.controller = controller;
        this.check = check;
        this.product = null;
    }

    public ItemClickListener(AccountDetailsController controller, ProductItem product) {
        this.controller = controller;
        this.check = null;
        this.product = product;
    }

    @Override
    public void onClick(View view) {
        if (check != null) {
            check.setChecked(!check.isChecked());
            // The flag sent is the inverse of the switch after it flips, so turning the switch on
            // sends false and turning it off sends true.
            controller.service.setOptOut(!check.isChecked());
        } else {
            // The OK button has no listener, so it only closes the dialog.
            new AlertDialog.Builder(controller.getActivity()).setTitle(product.product.title).setMessage(product.product.description)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }
}
