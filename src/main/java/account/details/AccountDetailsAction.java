/*
 * Each instance binds one result kind to one controller. Kinds 0 to 2 store a loaded value in the
 * controller's fields and then refresh its content. Kind 3 and every other kind handle a failure
 * and return without a refresh.
 */
package account.details;

import android.util.Pair;
import android.util.SparseArray;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import aj.ActivationProvider;
import app.core.SubscriptionDetails;
import ej.SocialAccount;
import ej.SocialProvider;
import io.reactivex.functions.Consumer;
import qd.ProductItem;

/**
 * Results of the account screen's loads: 0 the activation providers and plan, 1 the owned
 * products, 2 the sign-in systems and linked accounts, 3 the linked accounts failed (the section
 * is hidden), 6 the rename failed.
 */
public class AccountDetailsAction implements Consumer<Object> {
    private final AccountDetailsController controller;
    private final int kind;

    public AccountDetailsAction(AccountDetailsController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void accept(Object result) {
        // Kinds 0 and 2 expect an android.util.Pair and split it over two controller fields; a
        // result of any other shape fails the cast with a ClassCastException.
        switch (kind) {
            case 0:
                controller.activationProviders = (SparseArray<ActivationProvider>) ((Pair<?, ?>) result).first;
                controller.subscription = (SubscriptionDetails) ((Pair<?, ?>) result).second;
                break;
            case 1:
                controller.products = (List<ProductItem>) result;
                break;
            case 2:
                controller.socialAccounts = (Collection<SocialProvider>) ((Pair<?, ?>) result).first;
                controller.linkedAccounts = (Map<String, SocialAccount>) ((Pair<?, ?>) result).second;
                break;
            case 3:
                // A failed linked-accounts load only hides that section and returns before
                // refreshContent, so the other sections keep what they show.
                controller.setSocialAccountsVisible(false);
                return;
            default:
                // Every unlisted kind, 6 included, treats result as a Throwable and shows its
                // message in an error dialog.
                controller.showErrorAlertDialog(((Throwable) result).getMessage());
                return;
        }
        // Reached only after kinds 0, 1 and 2, so the screen redraws once each successful load
        // lands.
        controller.refreshContent();
    }
}
