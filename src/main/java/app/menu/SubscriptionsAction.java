/*
 * On each call, clears the router's back stack to its root and pushes a new
 * SubscriptionsController, built with a null argument, carrying the hideToolbar flag. The generic
 * invoke unboxes its arguments and forwards them; service and link are never read. A null router
 * skips both the pop and the push, but the controller is still constructed and configured.
 */
package app.menu;

import kotlin.jvm.functions.Function4;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;

import app.registration.SubscriptionsController;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionsAction extends Lambda implements Function4 {
    public static final SubscriptionsAction INSTANCE = new SubscriptionsAction();

    @Override
    public Object invoke(Object router, Object service, Object hideToolbar, Object link) {
        this.invoke((Router)router, (Service)service, ((Boolean)hideToolbar).booleanValue(), (String)link);
        return Unit.INSTANCE;
    }

    public final void invoke(Router router, Service service, boolean hideToolbar, String link) {
        // Popping first places the subscriptions screen directly above the root; for example, a
        // stack of root, catalog, article becomes root then subscriptions.
        if (router != null) {
            router.popToRoot();
        }

        SubscriptionsController controller = new SubscriptionsController(null);
        controller.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        // The flag is set on the controller before the push, so it already carries the flag when
        // the router attaches it.
        controller.setToolbarHidden(hideToolbar);
        if (router != null) {
            Intrinsics.checkNotNullExpressionValue(controller, "controller");
            router.pushController(RouterTransaction.with(controller));
        }

    }


    public SubscriptionsAction() {
        super(4);
    }
}
