package app.menu;

import kotlin.jvm.functions.Function4;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.Service;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;

/**
 * Registered as the action for the ORDER item. Its typed invoke has an empty body, so selecting
 * the item opens nothing and changes no state.
 */
public final class OrderAction extends Lambda implements Function4 {
    public static final OrderAction INSTANCE = new OrderAction();

    @Override
    public Object invoke(Object router, Object service, Object hideToolbar, Object link) {
        this.invoke((Router)router, (Service)service, ((Boolean)hideToolbar).booleanValue(), (String)link);
        return Unit.INSTANCE;
    }

    /**
     * All four arguments are ignored here, null ones included.
     */
    public final void invoke(Router router, Service service, boolean hideToolbar, String link) {
    }


    public OrderAction() {
        super(4);
    }
}
