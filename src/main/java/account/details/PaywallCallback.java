package account.details;

import io.reactivex.functions.Consumer;

/** The paywall closed; kind 0: when the account now has access, its data is reloaded. */
public class PaywallCallback implements Consumer<Boolean> {
    private final AccountDetailsController controller;
    private final int kind;

    public PaywallCallback(AccountDetailsController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void accept(Boolean hasAccess) {
        // Other kinds, no access, or a screen whose view is gone all do nothing.
        if (kind == 0 && hasAccess && controller.getView() != null) {
            controller.refreshAccountData();
        }
    }
}
