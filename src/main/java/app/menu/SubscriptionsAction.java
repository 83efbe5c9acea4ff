package app.menu;

import functions.ActionHandler;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;

import app.registration.SubscriptionsController;

import common.VoidResult;

import runtime.ActionLambda;
import runtime.Checks;

/**
 * Opens SubscriptionsController for the SUBSCRIPTIONS menu item. That item has no screen type in
 * MenuConfig, so it is reached only through this action.
 */
public final class SubscriptionsAction extends ActionLambda implements ActionHandler {
    public static final SubscriptionsAction INSTANCE = new SubscriptionsAction();

    @Override
    public Object invoke(Object router, Object service, Object hideToolbar, Object link) {
        this.invoke((Router)router, (Service)service, ((Boolean)hideToolbar).booleanValue(), (String)link);
        return VoidResult.INSTANCE;
    }

    public final void invoke(Router router, Service service, boolean hideToolbar, String link) {
        // When the router is null, the controller is created and then dropped, and no screen is
        // shown.
        if (router != null) {
            router.B();
        }

        SubscriptionsController controller = new SubscriptionsController(null);
        controller.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        // The toolbar state is set on the controller before the push, so it already applies on the
        // first attach.
        controller.setToolbarHidden(hideToolbar);
        if (router != null) {
            Checks.checkNotNullExpressionValue(controller, "controller");
            router.E(new RouterTransaction(controller, null, null, null, false, 0, 62));
        }

    }


    public SubscriptionsAction() {
        super(4);
    }
}
