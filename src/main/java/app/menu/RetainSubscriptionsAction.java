/*
 * On each call, clears the router's back stack to its root and pushes a new
 * CustomerServiceFragment controller over it, handing the hideToolbar flag to that controller. The
 * generic invoke unboxes its arguments and forwards them; service and link are never read. If the
 * router is null, nothing is popped or pushed, although the controller is still created and
 * configured.
 */
package app.menu;

import kotlin.jvm.functions.Function4;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;

import app.registration.CustomerServiceFragment;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public final class RetainSubscriptionsAction extends Lambda implements Function4 {
    public static final RetainSubscriptionsAction INSTANCE = new RetainSubscriptionsAction();

    @Override
    public Object invoke(Object router, Object service, Object hideToolbar, Object link) {
        this.invoke((Router)router, (Service)service, ((Boolean)hideToolbar).booleanValue(), (String)link);
        return Unit.INSTANCE;
    }

    public final void invoke(Router router, Service service, boolean hideToolbar, String link) {
        // Popping first means the customer service screen sits directly above the root; for
        // example, a stack of root then article becomes root then customer service.
        if (router != null) {
            router.popToRoot();
        }

        CustomerServiceFragment controller = new CustomerServiceFragment();
        // RETAIN_DETACH keeps the controller's view while it is detached instead of rebuilding it.
        controller.setRetainViewMode(Controller.RetainViewMode.RETAIN_DETACH);
        controller.setToolbarHidden(hideToolbar);
        if (router != null) {
            Intrinsics.checkNotNullExpressionValue(controller, "controller");
            router.pushController(RouterTransaction.with(controller));
        }

    }


    public RetainSubscriptionsAction() {
        super(4);
    }
}
