package app.menu;

import functions.ActionHandler;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;

import app.registration.CustomerServiceFragment;

import common.VoidResult;

import runtime.ActionLambda;
import runtime.Checks;

/**
 * Opens CustomerServiceFragment, the screen wired to the CUSTOMER_SUPPORT menu item. A single
 * shared INSTANCE is used because the action keeps no state between calls.
 */
public final class RetainSubscriptionsAction extends ActionLambda implements ActionHandler {
    public static final RetainSubscriptionsAction INSTANCE = new RetainSubscriptionsAction();

    @Override
    public Object invoke(Object router, Object service, Object hideToolbar, Object link) {
        this.invoke((Router)router, (Service)service, ((Boolean)hideToolbar).booleanValue(), (String)link);
        return VoidResult.INSTANCE;
    }

    public final void invoke(Router router, Service service, boolean hideToolbar, String link) {
        // With a null router, the fragment is still created but never pushed, so nothing is shown.
        if (router != null) {
            router.B();
        }

        CustomerServiceFragment controller = new CustomerServiceFragment();
        controller.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        // The toolbar state is set on the fragment before the push, so it already applies when the
        // screen is first attached.
        controller.setToolbarHidden(hideToolbar);
        if (router != null) {
            Checks.checkNotNullExpressionValue(controller, "controller");
            router.E(new RouterTransaction(controller, null, null, null, false, 0, 62));
        }

    }


    public RetainSubscriptionsAction() {
        super(4);
    }
}
